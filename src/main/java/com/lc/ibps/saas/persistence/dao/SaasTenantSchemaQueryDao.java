/*
 * Query DAO that binds SaasTenantSchemaPo to SAAS_TENANT_SCHEMA. SaasTenantSchema uses it for its
 * internal queries.
 */
package com.lc.ibps.saas.persistence.dao;

import org.springframework.stereotype.Repository;

import com.lc.ibps.base.framework.persistence.dao.JdbcDao;
import com.lc.ibps.saas.persistence.entity.SaasTenantSchemaPo;

/** 租户空间 查询 DAO */
@Repository
public class SaasTenantSchemaQueryDao extends JdbcDao<SaasTenantSchemaPo> {
	public SaasTenantSchemaQueryDao() {
		super(SaasTenantSchemaPo.class, "SAAS_TENANT_SCHEMA");
	}
}
