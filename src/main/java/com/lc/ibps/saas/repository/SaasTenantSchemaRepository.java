/*
 * Repository over SAAS_TENANT_SCHEMA whose one query lists a tenant's space records in ID order.
 * SaasTenantRepository and SaasTenantSchema both rely on that order.
 */
package com.lc.ibps.saas.repository;

import java.util.List;

import org.springframework.stereotype.Repository;

import com.lc.ibps.base.framework.repository.AbstractRepository;
import com.lc.ibps.saas.persistence.entity.SaasTenantSchemaPo;

/** 租户空间 仓库 */
@Repository
public class SaasTenantSchemaRepository extends AbstractRepository<SaasTenantSchemaPo> {
	public SaasTenantSchemaRepository() {
		super(SaasTenantSchemaPo.class, "SAAS_TENANT_SCHEMA");
	}

	/** 租户的空间记录，旧的在前 */
	public List<SaasTenantSchemaPo> findByTenantId(String tenantId) {
		// The ORDER BY is what lets getNewSchemaByProviderId take the last match as the newest.
		return findBySql("TENANT_ID_=? ORDER BY ID_", tenantId);
	}
}
