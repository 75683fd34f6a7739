/*
 * Write DAO that binds SaasTenantUserPo to SAAS_TENANT_USER. SaasTenantUser saves through it after
 * hashing passwords.
 */
package com.lc.ibps.saas.persistence.dao;

import org.springframework.stereotype.Repository;

import com.lc.ibps.base.framework.persistence.dao.JdbcDao;
import com.lc.ibps.saas.persistence.entity.SaasTenantUserPo;

/** 租户用户 写入 DAO */
@Repository
public class SaasTenantUserDao extends JdbcDao<SaasTenantUserPo> {
	public SaasTenantUserDao() {
		super(SaasTenantUserPo.class, "SAAS_TENANT_USER");
	}
}
