/*
 * Query DAO that binds SaasTenantPo to the SAAS_TENANT table, which SaasTenantDao also writes.
 */
package com.lc.ibps.saas.persistence.dao;

import org.springframework.stereotype.Repository;

import com.lc.ibps.base.framework.persistence.dao.JdbcDao;
import com.lc.ibps.saas.persistence.entity.SaasTenantPo;

/** 租户 查询 DAO */
@Repository
public class SaasTenantQueryDao extends JdbcDao<SaasTenantPo> {
	public SaasTenantQueryDao() {
		super(SaasTenantPo.class, "SAAS_TENANT");
	}
}
