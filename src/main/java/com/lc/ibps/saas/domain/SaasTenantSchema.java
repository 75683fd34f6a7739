/*
 * Domain service for tenant space records, with three jobs: queue new spaces, drop created ones
 * and delete the records. saveAndCreate stores a WAIT record for each request and then hands the
 * space build to ITenantSchemaProcess, passing a callback and the record ID. dropByTenantIds and
 * deleteByTenantId both read the same records through SaasTenantSchemaRepository, so a caller
 * doing both must drop first, because the drop needs each record's dsAlias. All DAO and process
 * fields are lazy proxies, which Spring resolves on first use.
 */
package com.lc.ibps.saas.domain;

import com.lc.ibps.base.core.util.AppUtil;
import com.lc.ibps.base.core.util.string.StringUtil;
import com.lc.ibps.base.framework.builder.Builder;
import com.lc.ibps.base.framework.domain.AbstractDomain;
import com.lc.ibps.base.framework.model.OperatorParamter;
import com.lc.ibps.base.framework.persistence.dao.IDao;
import com.lc.ibps.base.framework.persistence.dao.IQueryDao;
import com.lc.ibps.base.saas.constants.TenantSchemaStatus;
import com.lc.ibps.saas.base.db.tenant.process.ITenantSchemaProcess;
import com.lc.ibps.saas.base.db.tenant.thread.jd.entity.SchemaCreateEntity;
import com.lc.ibps.saas.persistence.dao.SaasTenantSchemaDao;
import com.lc.ibps.saas.persistence.dao.SaasTenantSchemaQueryDao;
import com.lc.ibps.saas.persistence.entity.SaasTenantPo;
import com.lc.ibps.saas.persistence.entity.SaasTenantSchemaPo;
import com.lc.ibps.saas.persistence.entity.SaasTenantSchemaTbl;
import com.lc.ibps.saas.persistence.vo.SchemaBuilderVo;
import com.lc.ibps.saas.process.callback.LocalTenantSchemaCreateProcessCallback;
import com.lc.ibps.saas.repository.SaasTenantRepository;
import com.lc.ibps.saas.repository.SaasTenantSchemaRepository;

import javax.annotation.Resource;

import org.springframework.context.annotation.Lazy;
import org.springframework.stereotype.Service;

/**
 * 租户空间 处理实现类
 */
@Service
public class SaasTenantSchema extends AbstractDomain<String, SaasTenantSchemaPo> {
	private static final long serialVersionUID = 1L;
	@Resource
	@Lazy
	private SaasTenantSchemaDao saasTenantSchemaDao;
	@Resource
	@Lazy
	private SaasTenantSchemaQueryDao saasTenantSchemaQueryDao;
	@Resource
	@Lazy
	private SaasTenantSchemaRepository saasTenantSchemaRepository;
	@Resource
	@Lazy
	private SaasTenantRepository saasTenantRepository;
	@Resource
	@Lazy
	private ITenantSchemaProcess tenantSchemaProcess;

	@Override
	public Class<SaasTenantSchemaPo> getPoClass() {
		return SaasTenantSchemaPo.class;
	}

	@Override
	protected IDao<String, SaasTenantSchemaPo> getInternalDao() {
		return this.saasTenantSchemaDao;
	}

	@Override
	protected IQueryDao<String, SaasTenantSchemaPo> getInternalQueryDao() {
		return this.saasTenantSchemaQueryDao;
	}

	@Override
	public String getInternalCacheName() {
		// SaasTenantUser and SaasTenantUserRel return this same cache name, so the three domains
		// share one cache region.
		return "ibps.tenant";
	}

	/** 删除租户的空间记录 */
	public void deleteByTenantId(String tenantId) {
		// Each record is removed through the domain's own delete(id), one at a time, rather than
		// by a bulk statement. An unknown tenant yields an empty list and does nothing.
		for (SaasTenantSchemaPo po : saasTenantSchemaRepository.findByTenantId(tenantId)) {
			delete(po.getId());
		}
	}

	/** 删除租户已创建的空间 */
	public void dropByTenantIds(String... tenantIds) {
		for (String tenantId : tenantIds) {
			for (SaasTenantSchemaPo po : saasTenantSchemaRepository.findByTenantId(tenantId)) {
				// Only records in CREATED status with a non-blank dsAlias have a space to drop.
				// WAIT or CREATING records are skipped. The records themselves are kept here.
				if (TenantSchemaStatus.CREATED.getValue().equals(po.getSchemaStatus()) && StringUtil.isNotBlank(po.getDsAlias())) {
					tenantSchemaProcess.drop(po.getDsAlias());
				}
			}
		}
	}

	/** 保存等待中的空间记录，然后创建空间，回调读取schemaId与tenantName */
	public void saveAndCreate(SchemaBuilderVo... vos) {
		// Read once per call, not once per request. It defaults to "ds" when the property is
		// unset.
		String schemaType = AppUtil.getProperty("db.tenant.schema.type", "ds");
		for (SchemaBuilderVo vo : vos) {
			SaasTenantSchemaPo po = Builder.of(SaasTenantSchemaPo::new)
					.with(SaasTenantSchemaTbl::setTenantId, vo.getTenantId())
					.with(SaasTenantSchemaTbl::setProviderId, vo.getProviderId())
					.with(SaasTenantSchemaTbl::setDsAlias, vo.getDsAlias())
					.with(SaasTenantSchemaTbl::setSchemaType, schemaType)
					.with(SaasTenantSchemaTbl::setSchemaStatus, TenantSchemaStatus.WAIT.getValue())
					.build();
			// The record is stored before the space is requested, so the schemaId parameter
			// carries po.getId() as it stands after create. The callback uses it to find this
			// record again.
			create(po);
			// Each request's tenantId must name an existing tenant, because its name goes into the
			// tenantName parameter.
			SaasTenantPo tenant = saasTenantRepository.get(vo.getTenantId());
			SchemaCreateEntity entity = new SchemaCreateEntity(vo.getTenantId(), vo.getProviderId(),
					new OperatorParamter("schemaId", po.getId()), new OperatorParamter("tenantName", tenant.getName()));
			tenantSchemaProcess.create(entity, new LocalTenantSchemaCreateProcessCallback());
		}
	}
}
