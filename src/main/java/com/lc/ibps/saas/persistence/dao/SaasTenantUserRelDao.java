/*
 * Write DAO that binds SaasTenantUserRelPo to SAAS_TENANT_USER_REL. SaasTenantUserRel deletes link
 * rows through it.
 */
package com.lc.ibps.saas.persistence.dao;

import org.springframework.stereotype.Repository;

import com.lc.ibps.base.framework.persistence.dao.JdbcDao;
import com.lc.ibps.saas.persistence.entity.SaasTenantUserRelPo;

/** 租户用户关系 写入 DAO */
@Repository
public class SaasTenantUserRelDao extends JdbcDao<SaasTenantUserRelPo> {
	public SaasTenantUserRelDao() {
		super(SaasTenantUserRelPo.class, "SAAS_TENANT_USER_REL");
	}
}
