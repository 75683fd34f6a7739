// Stand-in for the authorisation module's resource domain; its repository serves as its DAO.
package com.lc.ibps.org.auth.domain;

import javax.annotation.Resource;

import org.springframework.stereotype.Service;

import com.lc.ibps.base.framework.domain.AbstractDomain;
import com.lc.ibps.base.framework.persistence.dao.IDao;
import com.lc.ibps.base.framework.persistence.dao.IQueryDao;
import com.lc.ibps.org.auth.persistence.entity.ResourcesPo;
import com.lc.ibps.org.auth.repository.ResourcesRepository;

@Service
public class Resources extends AbstractDomain<String, ResourcesPo> {
	private static final long serialVersionUID = 1L;
	@Resource
	private ResourcesRepository resourcesRepository;

	@Override
	public Class<ResourcesPo> getPoClass() {
		return ResourcesPo.class;
	}

	@Override
	protected IDao<String, ResourcesPo> getInternalDao() {
		return resourcesRepository;
	}

	@Override
	protected IQueryDao<String, ResourcesPo> getInternalQueryDao() {
		return resourcesRepository;
	}

	@Override
	public String getInternalCacheName() {
		return "ibps.auth";
	}
}
