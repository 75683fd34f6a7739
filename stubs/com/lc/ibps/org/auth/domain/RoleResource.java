// Stand-in for the authorisation module's role-resource domain; its repository serves as its DAO.
package com.lc.ibps.org.auth.domain;

import javax.annotation.Resource;

import org.springframework.stereotype.Service;

import com.lc.ibps.base.framework.domain.AbstractDomain;
import com.lc.ibps.base.framework.persistence.dao.IDao;
import com.lc.ibps.base.framework.persistence.dao.IQueryDao;
import com.lc.ibps.org.auth.persistence.entity.RoleResourcePo;
import com.lc.ibps.org.auth.repository.RoleResourceRepository;

@Service
public class RoleResource extends AbstractDomain<String, RoleResourcePo> {
	private static final long serialVersionUID = 1L;
	@Resource
	private RoleResourceRepository roleResourceRepository;

	@Override
	public Class<RoleResourcePo> getPoClass() {
		return RoleResourcePo.class;
	}

	@Override
	protected IDao<String, RoleResourcePo> getInternalDao() {
		return roleResourceRepository;
	}

	@Override
	protected IQueryDao<String, RoleResourcePo> getInternalQueryDao() {
		return roleResourceRepository;
	}

	@Override
	public String getInternalCacheName() {
		return "ibps.auth";
	}
}
