/*
 * Domain service for tenant user accounts that hashes passwords on the way in. save hashes only
 * records with a blank ID, which are new ones, so an update through save keeps whatever password
 * the object holds. updatePassword always re-hashes, so it must be given the new plain-text
 * password. Both go through encryptPassword, which derives a check value and then a password hash.
 */
package com.lc.ibps.saas.domain;

import com.lc.ibps.base.core.encrypt.EncryptUtil;
import com.lc.ibps.base.core.util.string.StringUtil;
import com.lc.ibps.base.framework.domain.AbstractDomain;
import com.lc.ibps.base.framework.persistence.dao.IDao;
import com.lc.ibps.base.framework.persistence.dao.IQueryDao;
import com.lc.ibps.saas.persistence.dao.SaasTenantUserDao;
import com.lc.ibps.saas.persistence.dao.SaasTenantUserQueryDao;
import com.lc.ibps.saas.persistence.entity.SaasTenantUserPo;
import com.lc.ibps.saas.repository.SaasTenantUserRepository;

import javax.annotation.Resource;

import org.springframework.context.annotation.Lazy;
import org.springframework.stereotype.Service;

/**
 * 租户用户 处理实现类
 */
@Service
public class SaasTenantUser extends AbstractDomain<String, SaasTenantUserPo> {
	private static final long serialVersionUID = 1L;
	@Resource
	@Lazy
	private SaasTenantUserDao saasTenantUserDao;
	@Resource
	@Lazy
	private SaasTenantUserQueryDao saasTenantUserQueryDao;
	@Resource
	@Lazy
	private SaasTenantUserRepository saasTenantUserRepository;

	@Override
	public Class<SaasTenantUserPo> getPoClass() {
		return SaasTenantUserPo.class;
	}

	@Override
	protected IDao<String, SaasTenantUserPo> getInternalDao() {
		return this.saasTenantUserDao;
	}

	@Override
	protected IQueryDao<String, SaasTenantUserPo> getInternalQueryDao() {
		return this.saasTenantUserQueryDao;
	}

	@Override
	public String getInternalCacheName() {
		return "ibps.tenant";
	}

	/** 新用户的密码以SHA-256保存 */
	@Override
	public void save(SaasTenantUserPo po) {
		// An existing user's password field already holds the stored hash, and hashing it again
		// here would make the stored value unusable.
		if (StringUtil.isBlank(po.getId())) {
			encryptPassword(po);
		}
		super.save(po);
	}

	/** 用户携带新的明文密码 */
	public void updatePassword(SaasTenantUserPo po) {
		encryptPassword(po);
		update(po);
	}

	private void encryptPassword(SaasTenantUserPo po) {
		// The check value must be built from the plain password before the next line overwrites
		// it. For example, account "a1", password "secret" and isSuper "Y" give SHA-256 of
		// "a1secretY". Swapping the two lines would hash the hash instead.
		po.setDataCheck(EncryptUtil.encryptSha256(StringUtil.build(po.getAccount(), po.getPassword(), po.getIsSuper())));
		po.setPassword(EncryptUtil.encryptSha256(po.getPassword()));
	}

	/** 删除租户下所有的用户 */
	public void deleteByTenantId(String tenantId) {
		// Every user row whose TENANT_ID_ matches is deleted one by one through delete(id).
		for (SaasTenantUserPo po : saasTenantUserRepository.findBySql("TENANT_ID_=?", tenantId)) {
			delete(po.getId());
		}
	}
}
