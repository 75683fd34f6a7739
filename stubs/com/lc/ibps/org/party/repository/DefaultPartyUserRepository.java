// Stand-in for the organisation module's default user repository; third-platform accounts are bound in IBPS_PARTY_USER_THIRD.
package com.lc.ibps.org.party.repository;

import org.springframework.stereotype.Repository;

import com.lc.ibps.base.framework.repository.AbstractRepository;
import com.lc.ibps.org.party.persistence.entity.DefaultPartyUserPo;

@Repository
public class DefaultPartyUserRepository extends AbstractRepository<DefaultPartyUserPo> {
	public DefaultPartyUserRepository() {
		super(DefaultPartyUserPo.class, "IBPS_PARTY_USER");
	}

	public DefaultPartyUserPo getByAccount(String account) {
		return getOne("ACCOUNT_=?", account);
	}

	public DefaultPartyUserPo getByHyThirdPlatformAccount(String platformCode, String account) {
		return getOne("ID_ IN (SELECT USER_ID_ FROM IBPS_PARTY_USER_THIRD WHERE PLATFORM_CODE_=? AND THIRD_ACCOUNT_=?)", platformCode, account);
	}

	public DefaultPartyUserPo getByHyThirdPlatformUserId(String platformCode, String thirdUserId) {
		return getOne("ID_ IN (SELECT USER_ID_ FROM IBPS_PARTY_USER_THIRD WHERE PLATFORM_CODE_=? AND THIRD_USER_ID_=?)", platformCode, thirdUserId);
	}
}
