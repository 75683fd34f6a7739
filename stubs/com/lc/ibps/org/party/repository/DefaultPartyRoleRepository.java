// Stand-in for the organisation module's role repository.
package com.lc.ibps.org.party.repository;

import java.util.List;

import org.springframework.stereotype.Repository;

import com.lc.ibps.base.framework.repository.AbstractRepository;
import com.lc.ibps.org.party.persistence.entity.DefaultPartyRolePo;

@Repository
public class DefaultPartyRoleRepository extends AbstractRepository<DefaultPartyRolePo> {
	public DefaultPartyRoleRepository() {
		super(DefaultPartyRolePo.class, "IBPS_PARTY_ROLE");
	}

	public List<DefaultPartyRolePo> findUserRolesByUserId(String userId) {
		return findBySql("ID_ IN (SELECT ROLE_ID_ FROM IBPS_PARTY_USER_ROLE WHERE USER_ID_=?)", userId);
	}
}
