/*
 * Write DAO that binds SaasTenantPo to the SAAS_TENANT table. SaasTenantQueryDao maps the same
 * table.
 */
package com.lc.ibps.saas.persistence.dao;

import org.springframework.stereotype.Repository;

import com.lc.ibps.base.framework.persistence.dao.JdbcDao;
import com.lc.ibps.saas.persistence.entity.SaasTenantPo;

/** 租户 写入 DAO */
@Repository
public class SaasTenantDao extends JdbcDao<SaasTenantPo> {
	public SaasTenantDao() {
		super(SaasTenantPo.class, "SAAS_TENANT");
	}
}
