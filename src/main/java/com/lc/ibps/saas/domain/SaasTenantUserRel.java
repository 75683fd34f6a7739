/*
 * Domain service for the links between accounts and tenants. It offers two deletes: one removes
 * the links of a single account in one tenant, and the other removes every link of a tenant. Both
 * find rows with a SQL condition and delete them one at a time through delete(id). It shares the
 * "ibps.tenant" cache name with the other tenant domains.
 */
package com.lc.ibps.saas.domain;

import com.lc.ibps.base.framework.domain.AbstractDomain;
import com.lc.ibps.base.framework.persistence.dao.IDao;
import com.lc.ibps.base.framework.persistence.dao.IQueryDao;
import com.lc.ibps.saas.persistence.dao.SaasTenantUserRelDao;
import com.lc.ibps.saas.persistence.dao.SaasTenantUserRelQueryDao;
import com.lc.ibps.saas.persistence.entity.SaasTenantUserRelPo;
import com.lc.ibps.saas.repository.SaasTenantUserRelRepository;

import javax.annotation.Resource;

import org.springframework.context.annotation.Lazy;
import org.springframework.stereotype.Service;

/**
 * 租户用户关系 处理实现类
 */
@Service
public class SaasTenantUserRel extends AbstractDomain<String, SaasTenantUserRelPo> {
	private static final long serialVersionUID = 1L;
	@Resource
	@Lazy
	private SaasTenantUserRelDao saasTenantUserRelDao;
	@Resource
	@Lazy
	private SaasTenantUserRelQueryDao saasTenantUserRelQueryDao;
	@Resource
	@Lazy
	private SaasTenantUserRelRepository saasTenantUserRelRepository;

	@Override
	public Class<SaasTenantUserRelPo> getPoClass() {
		return SaasTenantUserRelPo.class;
	}

	@Override
	protected IDao<String, SaasTenantUserRelPo> getInternalDao() {
		return this.saasTenantUserRelDao;
	}

	@Override
	protected IQueryDao<String, SaasTenantUserRelPo> getInternalQueryDao() {
		return this.saasTenantUserRelQueryDao;
	}

	@Override
	public String getInternalCacheName() {
		return "ibps.tenant";
	}

	/** 删除账号与租户的关系 */
	public void deleteByTenantIdAccout(String tenantId, String account) {
		// Both conditions must match, so the same account's links to other tenants are kept.
		for (SaasTenantUserRelPo po : saasTenantUserRelRepository.findBySql("TENANT_ID_=? AND ACCOUNT_=?", tenantId, account)) {
			delete(po.getId());
		}
	}

	/** 删除租户下所有的用户关系 */
	public void deleteByTenantId(String tenantId) {
		for (SaasTenantUserRelPo po : saasTenantUserRelRepository.findBySql("TENANT_ID_=?", tenantId)) {
			delete(po.getId());
		}
	}
}
