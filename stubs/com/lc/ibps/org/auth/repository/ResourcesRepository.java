// Stand-in for the authorisation module's resource repository.
package com.lc.ibps.org.auth.repository;

import java.util.List;

import org.springframework.stereotype.Repository;

import com.lc.ibps.base.framework.repository.AbstractRepository;
import com.lc.ibps.org.auth.persistence.entity.ResourcesPo;

@Repository
public class ResourcesRepository extends AbstractRepository<ResourcesPo> {
	public ResourcesRepository() {
		super(ResourcesPo.class, "IBPS_AUTH_RES");
	}

	public List<ResourcesPo> findByTenantType(String tenantType) {
		return findBySql("TENANT_TYPE_=?", tenantType);
	}
}
