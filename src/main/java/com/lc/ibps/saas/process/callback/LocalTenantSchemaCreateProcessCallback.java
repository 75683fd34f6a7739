/*
 * Hooks into tenant schema creation. run() marks the schema record CREATING. success() marks the
 * records CREATED, or clones one for a different provider. For results of this application's
 * provider it then copies the "init" resources and their role links into the tenant's datasource.
 * After that it creates optional Elasticsearch indexes, initialises desktop columns and sends a
 * success notice. error() marks the record FAILED with the stack trace and sends a failure notice.
 * Each hook calls the superclass first. Every schema record is read inside a
 * setForUpdate/removeForUpdate pair, and each forced tenant context is cleared in a finally block.
 */
package com.lc.ibps.saas.process.callback;

import cn.hutool.core.exceptions.ExceptionUtil;

import com.lc.ibps.auth.persistence.entity.AuthApiInvokePo;
import com.lc.ibps.auth.repository.AuthApiInvokeRepository;
import com.lc.ibps.base.core.exception.BaseException;
import com.lc.ibps.base.core.util.AppUtil;
import com.lc.ibps.base.core.util.BeanUtils;
import com.lc.ibps.base.core.util.LogUtil;
import com.lc.ibps.base.core.util.string.StringUtil;
import com.lc.ibps.base.core.util.string.StringValidator;
import com.lc.ibps.base.datasource.dynamic.DbContextHolder;
import com.lc.ibps.base.datasource.util.DbUtil;
import com.lc.ibps.base.db.tenant.utils.TenantQueryUtil;
import com.lc.ibps.base.db.tenant.utils.TenantUtil;
import com.lc.ibps.base.framework.id.UniqueIdUtil;
import com.lc.ibps.base.framework.model.OperatorParamter;
import com.lc.ibps.base.saas.constants.TenantSchemaStatus;
import com.lc.ibps.base.saas.context.TenantContext;
import com.lc.ibps.common.desktop.domain.DesktopColumn;
import com.lc.ibps.common.log.persistence.entity.DataLogPo;
import com.lc.ibps.common.log.persistence.entity.LogPo;
import com.lc.ibps.common.log.repository.DataLogRepository;
import com.lc.ibps.common.log.repository.LogRepository;
import com.lc.ibps.elasticsearch.utils.ElasticsearchUtil;
import com.lc.ibps.org.auth.domain.Resources;
import com.lc.ibps.org.auth.domain.RoleResource;
import com.lc.ibps.org.auth.persistence.entity.ResourcesPo;
import com.lc.ibps.org.auth.persistence.entity.RoleResourcePo;
import com.lc.ibps.org.auth.repository.ResourcesRepository;
import com.lc.ibps.org.auth.repository.RoleResourceRepository;
import com.lc.ibps.saas.base.db.tenant.entity.SchemaResultEntity;
import com.lc.ibps.saas.base.db.tenant.process.callback.impl.BaseTenantSchemaCreateProcessCallback;
import com.lc.ibps.saas.base.db.tenant.thread.jd.entity.SchemaCreateEntity;
import com.lc.ibps.saas.domain.SaasTenantSchema;
import com.lc.ibps.saas.message.BaseCallback;
import com.lc.ibps.saas.persistence.entity.SaasTenantSchemaPo;
import com.lc.ibps.saas.repository.SaasTenantSchemaRepository;

import java.util.ArrayList;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 *
 * <pre>
 *
 * 租户空间创建回调，更新schema记录状态并写入初始资源数据
 * </pre>
 *
 */
public class LocalTenantSchemaCreateProcessCallback extends BaseTenantSchemaCreateProcessCallback {
    private static final long serialVersionUID = 1L;
    private static final Logger LOGGER = LoggerFactory.getLogger(LocalTenantSchemaCreateProcessCallback.class);
    /**
     * Carries the notices built by send().
     */
    private BaseCallback baseCallback = new BaseCallback();

    protected void send(String tenantName, String content, String msg) {
        String msgPrefix = "租户【%s】空间操作【%s】%s";
        // For example, tenant name "demo" and msg "成功" give the subject 租户【demo】空间操作【<type>】成功,
        // where the type comes from getType().
        String subject = String.format(msgPrefix, tenantName, this.getType(), msg);
        baseCallback.send(content, subject);

    }

    @Override
    public void run(SchemaCreateEntity param) {
        super.run(param);
        SaasTenantSchemaRepository saasTenantSchemaRepository = AppUtil.getBean(SaasTenantSchemaRepository.class);
        // The for-update mode is set around this single lookup only and removed right after it.
        saasTenantSchemaRepository.setForUpdate();
        SaasTenantSchemaPo tenantSchemaPo = saasTenantSchemaRepository.get(OperatorParamter.Builder.create().get("schemaId", param.getOperatorParamters()));
        saasTenantSchemaRepository.removeForUpdate();
        tenantSchemaPo.setSchemaStatus(TenantSchemaStatus.CREATING.getValue());
        // The schema type defaults to "ds" when the property is absent. success() uses the same
        // property to decide how resource rows are copied.
        String schemaType = AppUtil.getProperty("db.tenant.schema.type", "ds");
        tenantSchemaPo.setSchemaType(schemaType);
        // Clears any stack trace that error() stored on an earlier failed attempt.
        tenantSchemaPo.setCause("");
        SaasTenantSchema saasTenantSchema = AppUtil.getBean(SaasTenantSchema.class);
        saasTenantSchema.update(tenantSchemaPo);
    }

    //租户创建成功
    @Override
    public void success(SchemaCreateEntity param, List<SchemaResultEntity> result) {
        super.success(param, result);
        // 更新开通记录状态，provider不同时另建一条已创建记录
        String schemaType = AppUtil.getProperty("db.tenant.schema.type", "ds");
        for (SchemaResultEntity entity : result) {
            String dsAlias = entity.getDsAlias();
            String schema = entity.getSchema();
            // Each result names the schema record it belongs to through the "schemaId" operator
            // parameter.
            String schemaId = OperatorParamter.Builder.create().get("schemaId", entity.getOperatorParamters());

            SaasTenantSchemaRepository saasTenantSchemaRepository = AppUtil.getBean(SaasTenantSchemaRepository.class);
            saasTenantSchemaRepository.setForUpdate();
            SaasTenantSchemaPo tenantSchemaPo = saasTenantSchemaRepository.get(schemaId);
            saasTenantSchemaRepository.removeForUpdate();

            // If the loaded record belongs to the result's provider, it is updated in place.
            // Otherwise its id is cleared and a new CREATED record is inserted for the result's
            // provider, leaving the loaded record unchanged. For example, a record for provider A
            // and a result for provider B keep A's row as it was and add a CREATED row for B.
            if (tenantSchemaPo.getProviderId().equals(entity.getProviderId())) {
                tenantSchemaPo.setSchemaStatus(TenantSchemaStatus.CREATED.getValue());
                tenantSchemaPo.setSchemaType(schemaType);
                tenantSchemaPo.setDsAlias(dsAlias);
                tenantSchemaPo.setSchema(schema);
                SaasTenantSchema saasTenantSchema = AppUtil.getBean(SaasTenantSchema.class);
                saasTenantSchema.update(tenantSchemaPo);

            } else {
                tenantSchemaPo.setId(null);
                tenantSchemaPo.setSchemaStatus(TenantSchemaStatus.CREATED.getValue());
                tenantSchemaPo.setSchemaType(schemaType);
                tenantSchemaPo.setDsAlias(dsAlias);
                tenantSchemaPo.setSchema(schema);
                tenantSchemaPo.setProviderId(entity.getProviderId());
                SaasTenantSchema saasTenantSchema = AppUtil.getBean(SaasTenantSchema.class);
                saasTenantSchema.create(tenantSchemaPo);
            }
        }

        ResourcesRepository resourcesRepository = AppUtil.getBean(ResourcesRepository.class);
        Resources resources = AppUtil.getBean(Resources.class);

        RoleResourceRepository roleResourceRepository = AppUtil.getBean(RoleResourceRepository.class);
        RoleResource roleResource = AppUtil.getBean(RoleResource.class);

        //写入资源数据（仅当前provider的租户schema，直接本地写入）
        for (SchemaResultEntity entity : result) {
            // Resources are seeded only for results of the provider this application runs as,
            // compared case-insensitively.
            if (TenantUtil.getProviderId().equalsIgnoreCase(entity.getProviderId())) {
                // The init resources and their role links are read before the tenant context and
                // datasource are switched, so they come from the current context. They are written
                // after the switch.
                List<ResourcesPo> resourcesPos = resourcesRepository.findByTenantType("init");
                List<RoleResourcePo> roleResList = null;
                if (BeanUtils.isNotEmpty(resourcesPos)) {
                    List<String> resIds = new ArrayList<>();
                    for (ResourcesPo resourcesPo : resourcesPos) {
                        resIds.add(resourcesPo.getId());
                    }
                    roleResList = roleResourceRepository.findByPcResIds(resIds);
                }

                try {
                    // Forces the tenant so that the writes below run as this tenant.
                    TenantContext.forceTenantObject(TenantQueryUtil.get(entity.getTenantId()));

                    // When no real alias is found, the datasource is left unchanged.
                    String dsAlias = TenantUtil.TenantSchemaUtil.getRealDsAlias(entity.getTenantId(), TenantUtil.getProviderId());
                    if (StringUtil.isNotBlank(dsAlias)) {
                        DbContextHolder.setDataSource(dsAlias, DbUtil.getCurDBtype());
                    }

                    if (BeanUtils.isNotEmpty(resourcesPos)) {


                        // In "table" mode, ids, parent ids, paths and system ids are rebuilt with
                        // the tenant id. In any other mode the rows are written with their
                        // original values.
                        if("table".equalsIgnoreCase(schemaType)){
                            for (ResourcesPo resourcesPo : resourcesPos) {
                                // The original id is kept because role links still point at it and
                                // are matched against it below.
                                String oresId = resourcesPo.getId();
                                // 重置资源数据信息
                                resourcesPo.setId(StringUtil.build(entity.getTenantId(), resourcesPo.getId()));
                                resourcesPo.setTenantId(entity.getTenantId());

                                // A zero or empty parent id is left unchanged.
                                if (!StringValidator.isZeroEmpty(resourcesPo.getParentId())) {
                                    resourcesPo.setParentId(StringUtil.build(entity.getTenantId(), resourcesPo.getParentId()));
                                }

                                String path = resourcesPo.getPath();
                                if (!StringValidator.isZeroEmpty(path)) {
                                    // Each non-blank segment gets the tenant id in front. For
                                    // example, with tenant "t1" the path "1.2" becomes "t11.t12.",
                                    // and the trailing dot is trimmed next. Blank segments, as in
                                    // "1..2", are dropped.
                                    String[] pathArray = path.split("\\.");
                                    StringBuilder pathBuilder = new StringBuilder();
                                    for (String pathItem : pathArray) {
                                        if (StringUtil.isNotBlank(pathItem)) {
                                            pathBuilder.append(entity.getTenantId()).append(pathItem).append(".");
                                        }
                                    }

                                    // 干掉小尾巴
                                    pathBuilder.setLength(pathBuilder.length() - 1);

                                    resourcesPo.setPath(pathBuilder.toString());
                                }

                                resourcesPo.setSystemId(StringUtil.build(entity.getTenantId(), resourcesPo.getSystemId()));

                                if (BeanUtils.isNotEmpty(roleResList)) {
                                    // Links are updated in place in roleResList. Each link of the
                                    // original resource gets a fresh id, the rebuilt resource id,
                                    // and a role id and system id rebuilt with the tenant id.
                                    for (RoleResourcePo roleRes : roleResList) {
                                        if (oresId.equals(roleRes.getResId())) {
                                            roleRes.setId(UniqueIdUtil.getId());
                                            roleRes.setResId(resourcesPo.getId());
                                            roleRes.setRoleId(StringUtil.build(entity.getTenantId(), roleRes.getRoleId()));
                                            roleRes.setSystemId(StringUtil.build(entity.getTenantId(), roleRes.getSystemId()));
                                        }
                                    }
                                }
                            }
                        }


                        // Writes through the tenant datasource set above. Outside "table" mode,
                        // all links found earlier are inserted unchanged.
                        resources.createBatch(resourcesPos);

                        if (BeanUtils.isNotEmpty(roleResList)) {
                            roleResource.createBatch(roleResList);
                        }

                        if (LOGGER.isInfoEnabled()) {
                            LOGGER.info("Writing resource datas into tenant<{}> finished!", entity.getTenantId(), entity.getSchema());
                        }
                    }
                } catch (Exception e) {
                    // Any failure aborts success() as a BaseException. The finally block still
                    // resets the datasource and the forced tenant, so the caller is not left in
                    // this tenant's context.
                    throw new BaseException(e);
                } finally {
                    DbContextHolder.clearDataSource();
                    TenantContext.clearForceTenantObject();
                }


            }
        }

        // 创建es索引
        createElasticsearchIndex(param.getTenantId());
        // Both the index and desktop steps use the tenant id from param rather than from each
        // result, and both log their own failures instead of throwing.
        initDesktopColumn(param.getTenantId());

        // The tenant name for the notice is read from the first result's operator parameters.
        String tenantName = OperatorParamter.Builder.create().get("tenantName", result.get(0).getOperatorParamters());
        send(tenantName, "", "成功");
    }

    /**
     * Runs as the given tenant. A failure is only logged, so success() still goes on to send its
     * notice.
     */
    private void initDesktopColumn(String tenantId) {
        try {
            TenantContext.forceTenantObject(TenantQueryUtil.get(tenantId));
            DesktopColumn deskCol = AppUtil.getBean(DesktopColumn.class);
            deskCol.initDesktopColumn(false);
        } catch (Exception ignore) {
            LogUtil.error(LOGGER, ignore, "Init desktop column failed");
        } finally {
            TenantContext.clearForceTenantObject();
        }
    }

    /**
     * Each index is created only when the matching repository property is true, with false as the
     * default. The first exception stops the remaining index steps and is logged, and the forced
     * tenant is cleared either way.
     */
    private void createElasticsearchIndex(String tenantId) {
        try {
            TenantContext.forceTenantObject(TenantQueryUtil.get(tenantId));

            // 只有启用后才创建索引
            if (AppUtil.getProperty("elasticsearch.com.lc.ibps.auth.repository.impl.AuthApiInvokeRepositoryImpl.query.enabled", Boolean.class, false)) {
                createApiLogElasticsearchIndex();
            }

            if (AppUtil.getProperty("elasticsearch.com.lc.ibps.common.log.repository.impl.LogRepositoryImpl.query.enabled", Boolean.class, false)) {
                createLogElasticsearchIndex();
            }

            if (AppUtil.getProperty("elasticsearch.com.lc.ibps.common.log.repository.impl.DataLogRepositoryImpl.query.enabled", Boolean.class, false)) {
                createDataLogElasticsearchIndex();
            }
        } catch (Exception ignore) {
            LogUtil.error(LOGGER, ignore, "Create index failed");
        } finally {
            TenantContext.clearForceTenantObject();
        }
    }

    private void createApiLogElasticsearchIndex() {
        AuthApiInvokeRepository logRepository = AppUtil.getBean(AuthApiInvokeRepository.class);
        // The index is built from the repository's id attribute and its field settings. The next
        // two methods follow the same pattern for the log and data log repositories.
        ElasticsearchUtil.createIndex(logRepository, AuthApiInvokePo.class, logRepository.getIdAttribute(), logRepository.createFieldAttributeSetting());
    }

    private void createLogElasticsearchIndex() {
        LogRepository logRepository = AppUtil.getBean(LogRepository.class);
        ElasticsearchUtil.createIndex(logRepository, LogPo.class, logRepository.getIdAttribute(), logRepository.createFieldAttributeSetting());
    }

    private void createDataLogElasticsearchIndex() {
        DataLogRepository logRepository = AppUtil.getBean(DataLogRepository.class);
        ElasticsearchUtil.createIndex(logRepository, DataLogPo.class, logRepository.getIdAttribute(), logRepository.createFieldAttributeSetting());
    }

    @Override
    public void error(Throwable e, SchemaCreateEntity param) {
        super.error(e, param);
        SaasTenantSchemaRepository saasTenantSchemaRepository = AppUtil.getBean(SaasTenantSchemaRepository.class);
        saasTenantSchemaRepository.setForUpdate();
        SaasTenantSchemaPo tenantSchemaPo = saasTenantSchemaRepository.get(OperatorParamter.Builder.create().get("schemaId", param.getOperatorParamters()));
        saasTenantSchemaRepository.removeForUpdate();
        // The full stack trace is stored as the cause. The next run() call clears it.
        tenantSchemaPo.setSchemaStatus(TenantSchemaStatus.FAILED.getValue());
        tenantSchemaPo.setCause(ExceptionUtil.stacktraceToString(e));
        SaasTenantSchema saasTenantSchema = AppUtil.getBean(SaasTenantSchema.class);
        saasTenantSchema.update(tenantSchemaPo);

        String tenantName = OperatorParamter.Builder.create().get("tenantName", param.getOperatorParamters());
        StringBuilder content = new StringBuilder();
        // The same stack trace is sent as the body of the failure notice.
        content.append("异常信息：").append(ExceptionUtil.stacktraceToString(e));
        send(tenantName, content.toString(), "失败");
    }
}
