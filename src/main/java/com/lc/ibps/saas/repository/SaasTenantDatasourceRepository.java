/*
 * Generic repository over SAAS_TENANT_DATASOURCE, with no queries of its own beyond the inherited
 * ones.
 */
package com.lc.ibps.saas.repository;

import org.springframework.stereotype.Repository;

import com.lc.ibps.base.framework.repository.AbstractRepository;
import com.lc.ibps.saas.persistence.entity.SaasTenantDatasourcePo;

/** 租户数据源 仓库 */
@Repository
public class SaasTenantDatasourceRepository extends AbstractRepository<SaasTenantDatasourcePo> {
	public SaasTenantDatasourceRepository() {
		super(SaasTenantDatasourcePo.class, "SAAS_TENANT_DATASOURCE");
	}
}
