/*
 * Query DAO that binds SaasTenantUserPo to SAAS_TENANT_USER. SaasTenantUser returns it as its
 * internal query DAO.
 */
package com.lc.ibps.saas.persistence.dao;

import org.springframework.stereotype.Repository;

import com.lc.ibps.base.framework.persistence.dao.JdbcDao;
import com.lc.ibps.saas.persistence.entity.SaasTenantUserPo;

/** 租户用户 查询 DAO */
@Repository
public class SaasTenantUserQueryDao extends JdbcDao<SaasTenantUserPo> {
	public SaasTenantUserQueryDao() {
		super(SaasTenantUserPo.class, "SAAS_TENANT_USER");
	}
}
