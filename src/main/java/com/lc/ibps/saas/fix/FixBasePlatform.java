/*
 * When tenant mode is on, finds each passed tenant whose schema records have no
 * "platform-provider" entry and publishes one job per such tenant on the disruptor engine. The job
 * runs the base DDL increment script against the datasource alias and schema taken from the
 * tenant's record for the running application (matched by spring.application.name with CREATED
 * status). It then stores a new platform-provider schema record that copies that record's type,
 * location and statuses. fix() is the entry point and fixSchemas() does the scan. Errors inside a
 * job are logged and not rethrown.
 */
package com.lc.ibps.saas.fix;

import com.google.common.collect.Lists;
import com.lc.ibps.base.core.util.AppUtil;
import com.lc.ibps.base.core.util.BeanUtils;
import com.lc.ibps.base.core.util.LogUtil;
import com.lc.ibps.base.disruptor.engine.DisruptorEngine;
import com.lc.ibps.base.disruptor.model.DisruptorModel;
import com.lc.ibps.base.framework.builder.Builder;
import com.lc.ibps.base.saas.constants.TenantSchemaStatus;
import com.lc.ibps.base.saas.context.TenantContext;
import com.lc.ibps.saas.base.db.tenant.process.ITenantSchemaProcess;
import com.lc.ibps.saas.base.db.tenant.thread.jd.entity.IncrementCreateEntity;
import com.lc.ibps.saas.domain.SaasTenantSchema;
import com.lc.ibps.saas.persistence.entity.SaasTenantPo;
import com.lc.ibps.saas.persistence.entity.SaasTenantSchemaPo;
import com.lc.ibps.saas.persistence.entity.SaasTenantSchemaTbl;
import com.lc.ibps.saas.repository.SaasTenantRepository;

import java.util.List;
import java.util.function.Function;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 为底座单独创建内置资源及数据的provider
 *
 *
 */
public class FixBasePlatform {

    private static final Logger LOGGER = LoggerFactory.getLogger(FixBasePlatform.class);

    /**
     * 执行修复
     */
    public static void fix() {
        // Without tenant mode there are no tenant schema records to repair, so nothing is scanned.
        if(!TenantContext.isTenantEnabled()){
            return;
        }
        fixSchemas();
    }

    /**
     * 为缺少platform-provider记录的租户执行基础DDL增量脚本，并插入对应的schema记录
     */
    private static void fixSchemas() {
        SaasTenantRepository saasTenantRepository = AppUtil.getBean(SaasTenantRepository.class);
        // The OAuth server id, with a default when the property is absent, is passed to the
        // repository query that selects the tenants to check.
        String oauthProviderId = AppUtil.getProperty("app.oauth2server.id", "ibps-oauthserver-provider");
        List<SaasTenantPo> allPassed = saasTenantRepository.findAllPassedNew(oauthProviderId);
        if (BeanUtils.isEmpty(allPassed)) {
            return;
        }
        String fixProviderId = "platform-provider";

        SaasTenantSchema saasTenantSchema = AppUtil.getBean(SaasTenantSchema.class);
        ITenantSchemaProcess tenantSchemaProcess = AppUtil.getBean(ITenantSchemaProcess.class);

        // This application's own schema record supplies the datasource alias and schema that the
        // platform-provider entry will reuse.
        String currentProviderId = AppUtil.getProperty("spring.application.name");

        for (SaasTenantPo passed : allPassed) {
            List<SaasTenantSchemaPo> saasTenantSchemaPos = passed.getSaasTenantSchemaPos();
            // Tenants without any schema records have nothing to copy from and are skipped.
            if (BeanUtils.isEmpty(saasTenantSchemaPos)) {
                continue;
            }

            SaasTenantSchemaPo saasTenantSchemaPo = null;
            SaasTenantSchemaPo currentSaasTenantSchemaPo = null;

            // If several items match, the last one wins. An item that meets the first condition
            // never reaches the second, and a platform-provider item counts whatever its status.
            for (SaasTenantSchemaPo saasTenantSchemaItem : saasTenantSchemaPos) {
                if (currentProviderId.equals(saasTenantSchemaItem.getProviderId()) && TenantSchemaStatus.CREATED.getValue().equals(saasTenantSchemaItem.getSchemaStatus())) {
                    currentSaasTenantSchemaPo = saasTenantSchemaItem;
                } else if (fixProviderId.equals(saasTenantSchemaItem.getProviderId())) {
                    saasTenantSchemaPo = saasTenantSchemaItem;
                }
            }

            // Only tenants still lacking a platform-provider record get a job, so a later run
            // skips tenants that were repaired successfully.
            if (BeanUtils.isEmpty(saasTenantSchemaPo)) {
                DisruptorModel<SaasTenantSchemaPo> disruptorModel = new DisruptorModel<>();
                DisruptorEngine disruptorEngine = AppUtil.getBean(DisruptorEngine.class);

                // The job receives the record set as execution input below. If the tenant had no
                // CREATED record for this application, that input is empty and the job does
                // nothing.
                final Function<SaasTenantSchemaPo, Void> execution = (saasTenantSchemaPoFinal) -> {
                    try {
                        if (BeanUtils.isNotEmpty(saasTenantSchemaPoFinal)) {
                            IncrementCreateEntity param =
                                    new IncrementCreateEntity(
                                            passed.getId(),
                                            fixProviderId,
                                            saasTenantSchemaPoFinal.getDsAlias(),
                                            saasTenantSchemaPoFinal.getSchema(),
                                            Lists.newArrayList("1_DDL_base.sql"),
                                            Lists.newArrayList()
                                    );
                            // The script runs before the record is created. If it throws, no
                            // record is stored and the tenant is picked up again on the next fix
                            // run.
                            tenantSchemaProcess.increment(param);
                            SaasTenantSchemaPo fixTenantSchemaPo = Builder.of(SaasTenantSchemaPo::new)
                                    .with(SaasTenantSchemaTbl::setTenantId, passed.getId())
                                    .with(SaasTenantSchemaTbl::setProviderId, fixProviderId)
                                    .with(SaasTenantSchemaTbl::setSchemaType, saasTenantSchemaPoFinal.getSchemaType())
                                    .with(SaasTenantSchemaTbl::setDsAlias, saasTenantSchemaPoFinal.getDsAlias())
                                    .with(SaasTenantSchemaTbl::setSchema, saasTenantSchemaPoFinal.getSchema())
                                    .with(SaasTenantSchemaTbl::setBusinessStatus, saasTenantSchemaPoFinal.getBusinessStatus())
                                    .with(SaasTenantSchemaTbl::setSchemaStatus, saasTenantSchemaPoFinal.getSchemaStatus())
                                    .build();
                            saasTenantSchema.create(fixTenantSchemaPo);
                        }
                    } catch (Exception ex) {
                        // Swallowed after logging so one tenant's failure does not propagate out
                        // of the engine's job.
                        LOGGER.error("修复失败日志:{}", ex.getMessage(), ex);
                    }

                    return null;
                };
                // Carries the caller's logging context into the thread that runs the job.
                disruptorModel.setContext(LogUtil.getMDC());
                disruptorModel.setExecution(execution);
                disruptorModel.setExecutionInput(currentSaasTenantSchemaPo);
                disruptorModel.setCopy(Boolean.TRUE);

                // Nothing in this loop waits for the published job before moving on to the next
                // tenant.
                disruptorEngine.publishEvent(disruptorModel);
            }
        }
    }
}
