/*
 * Repository over SAAS_TENANT_USER_REL that finds links by account, either all of them or only the
 * one marked MASTER.
 */
package com.lc.ibps.saas.repository;

import java.util.List;

import org.springframework.stereotype.Repository;

import com.lc.ibps.base.framework.repository.AbstractRepository;
import com.lc.ibps.base.saas.constants.TenantUserRel;
import com.lc.ibps.saas.persistence.entity.SaasTenantUserRelPo;

/** 租户用户关系 仓库 */
@Repository
public class SaasTenantUserRelRepository extends AbstractRepository<SaasTenantUserRelPo> {
	public SaasTenantUserRelRepository() {
		super(SaasTenantUserRelPo.class, "SAAS_TENANT_USER_REL");
	}

	public List<SaasTenantUserRelPo> findByAccount(String account) {
		// Returns the account's links in every tenant.
		return findBySql("ACCOUNT_=?", account);
	}

	/** 账号的主租户关系 */
	public SaasTenantUserRelPo getMasterByAccount(String account) {
		// The MASTER value is compared against REL_TYPE_, so links made with the two-argument
		// constructor and never given a relType do not match.
		return getOne("ACCOUNT_=? AND REL_TYPE_=?", account, TenantUserRel.MASTER.getValue());
	}
}
