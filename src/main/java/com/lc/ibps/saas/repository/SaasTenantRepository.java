/*
 * Tenant repository that fills each returned tenant's space list from SaasTenantSchemaRepository.
 * Only get and findBySql do this; the other queries here go through findBySql, so their results
 * carry the list too. Each tenant costs one more query.
 */
package com.lc.ibps.saas.repository;

import java.util.List;

import javax.annotation.Resource;

import org.springframework.context.annotation.Lazy;
import org.springframework.stereotype.Repository;

import com.lc.ibps.base.framework.repository.AbstractRepository;
import com.lc.ibps.base.saas.constants.TenantApproveStatus;
import com.lc.ibps.base.saas.constants.TenantSchemaStatus;
import com.lc.ibps.saas.persistence.entity.SaasTenantPo;

/** 租户 仓库：返回的每个租户都重新挂上其空间记录（旧的在前） */
@Repository
public class SaasTenantRepository extends AbstractRepository<SaasTenantPo> {
	@Resource
	@Lazy
	private SaasTenantSchemaRepository saasTenantSchemaRepository;

	public SaasTenantRepository() {
		super(SaasTenantPo.class, "SAAS_TENANT");
	}

	private SaasTenantPo attach(SaasTenantPo po) {
		if (po != null) {
			// A missing tenant stays null and triggers no schema query.
			po.setSaasTenantSchemaPos(saasTenantSchemaRepository.findByTenantId(po.getId()));
		}
		return po;
	}

	@Override
	public SaasTenantPo get(String id) {
		return attach(super.get(id));
	}

	@Override
	public List<SaasTenantPo> findBySql(String where, Object... args) {
		List<SaasTenantPo> list = super.findBySql(where, args);
		// attach changes each element in place, so the same list is returned.
		list.forEach(this::attach);
		return list;
	}

	/** 子租户，status为null时不限状态 */
	public List<SaasTenantPo> findChildrens(String parentId, String status) {
		// Only a Java null skips the status filter. Any other string, even an empty one, is
		// compared with STATUS_.
		if (status == null) {
			return findBySql("PARENT_ID_=?", parentId);
		}
		return findBySql("PARENT_ID_=? AND STATUS_=?", parentId, status);
	}

	/** 审核通过且该服务空间已创建的租户 */
	public List<SaasTenantPo> findAllPassedNew(String providerId) {
		// A tenant matches when its approval has PASSED and at least one of its space rows for
		// this provider is CREATED. The subquery reads SAAS_TENANT_SCHEMA column names directly.
		return findBySql("APPROVE_STATUS_=? AND ID_ IN (SELECT TENANT_ID_ FROM SAAS_TENANT_SCHEMA WHERE PROVIDER_ID_=? AND SCHEMA_STATUS_=?)",
				TenantApproveStatus.PASSED.getValue(), providerId, TenantSchemaStatus.CREATED.getValue());
	}
}
