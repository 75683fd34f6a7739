/*
 * Write DAO that binds SaasTenantDatasourcePo to the SAAS_TENANT_DATASOURCE table. The query DAO
 * of the same entity maps that table too.
 */
package com.lc.ibps.saas.persistence.dao;

import org.springframework.stereotype.Repository;

import com.lc.ibps.base.framework.persistence.dao.JdbcDao;
import com.lc.ibps.saas.persistence.entity.SaasTenantDatasourcePo;

/** 租户数据源 写入 DAO */
@Repository
public class SaasTenantDatasourceDao extends JdbcDao<SaasTenantDatasourcePo> {
	public SaasTenantDatasourceDao() {
		super(SaasTenantDatasourcePo.class, "SAAS_TENANT_DATASOURCE");
	}
}
