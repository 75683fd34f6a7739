/*
 * Write DAO that binds SaasTenantSchemaPo to SAAS_TENANT_SCHEMA. SaasTenantSchema uses it as its
 * internal DAO.
 */
package com.lc.ibps.saas.persistence.dao;

import org.springframework.stereotype.Repository;

import com.lc.ibps.base.framework.persistence.dao.JdbcDao;
import com.lc.ibps.saas.persistence.entity.SaasTenantSchemaPo;

/** 租户空间 写入 DAO */
@Repository
public class SaasTenantSchemaDao extends JdbcDao<SaasTenantSchemaPo> {
	public SaasTenantSchemaDao() {
		super(SaasTenantSchemaPo.class, "SAAS_TENANT_SCHEMA");
	}
}
