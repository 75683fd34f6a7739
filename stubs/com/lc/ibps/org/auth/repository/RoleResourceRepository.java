// Stand-in for the authorisation module's role-resource repository.
package com.lc.ibps.org.auth.repository;

import java.util.List;

import org.springframework.stereotype.Repository;

import com.lc.ibps.base.framework.repository.AbstractRepository;
import com.lc.ibps.org.auth.persistence.entity.RoleResourcePo;

@Repository
public class RoleResourceRepository extends AbstractRepository<RoleResourcePo> {
	public RoleResourceRepository() {
		super(RoleResourcePo.class, "IBPS_AUTH_ROLE_RES");
	}

	public List<RoleResourcePo> findByPcResIds(List<String> resIds) {
		return findIn("RES_ID_", resIds);
	}
}
