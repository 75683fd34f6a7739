/*
 * Looks up a tenant user by account and converts it into the platform's PartyUserPo. The password
 * it carries is the stored SHA-256 hash, not plain text.
 */
package com.lc.ibps.saas.executor;

import com.lc.ibps.base.core.util.AppUtil;
import com.lc.ibps.org.party.persistence.entity.PartyUserPo;
import com.lc.ibps.saas.repository.SaasTenantUserRepository;

/**
 * 租户用户登录
 */
public class TenantLoginExecutors {
	/** 按账号取得租户用户，没有时为null */
	public static PartyUserPo login(String account) {
		// The repository is fetched from the application context on each call, because this static
		// class is not a Spring bean.
		SaasTenantUserRepository saasTenantUserRepository = AppUtil.getBean(SaasTenantUserRepository.class);
		return saasTenantUserRepository.toPartyUserPo(saasTenantUserRepository.getByAccount(account));
	}
}
