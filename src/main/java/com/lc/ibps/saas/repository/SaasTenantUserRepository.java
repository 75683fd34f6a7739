/*
 * Repository over SAAS_TENANT_USER that finds users by mobile or by account and turns a tenant
 * user into a platform PartyUserPo for login.
 */
package com.lc.ibps.saas.repository;

import org.springframework.stereotype.Repository;

import com.lc.ibps.base.framework.repository.AbstractRepository;
import com.lc.ibps.org.party.persistence.entity.PartyUserPo;
import com.lc.ibps.saas.persistence.entity.SaasTenantUserPo;

/** 租户用户 仓库 */
@Repository
public class SaasTenantUserRepository extends AbstractRepository<SaasTenantUserPo> {
	public SaasTenantUserRepository() {
		super(SaasTenantUserPo.class, "SAAS_TENANT_USER");
	}

	public SaasTenantUserPo getByPhone(String mobile) {
		return getOne("MOBILE_=?", mobile);
	}

	public SaasTenantUserPo getByAccount(String account) {
		return getOne("ACCOUNT_=?", account);
	}

	/** 转换为平台用户对象 */
	public PartyUserPo toPartyUserPo(SaasTenantUserPo tenantUser) {
		// Lets callers pass a lookup result straight in, so an unknown account gives null instead
		// of failing.
		if (tenantUser == null) {
			return null;
		}
		// Only the ID, account, password hash and name are copied. Mobile, status, isSuper and the
		// tenant ID are dropped.
		PartyUserPo user = new PartyUserPo();
		user.setId(tenantUser.getId());
		user.setAccount(tenantUser.getAccount());
		user.setPassword(tenantUser.getPassword());
		user.setName(tenantUser.getName());
		return user;
	}
}
