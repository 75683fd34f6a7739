/*
 * Tenant user entity mapped to SAAS_TENANT_USER. Once saved through SaasTenantUser, password holds
 * a SHA-256 hex digest and dataCheck holds the digest of account, plain password and isSuper
 * joined together.
 */
package com.lc.ibps.saas.persistence.entity;

import com.lc.ibps.base.framework.persistence.entity.AbstractPo;

/** 租户用户 实体对象 */
public class SaasTenantUserPo extends AbstractPo {
	private static final long serialVersionUID = 1L;
	protected String tenantId;
	protected String account;
	/**
	 * Plain text only until SaasTenantUser hashes it. After that it holds the hash, which the
	 * login conversion passes on.
	 */
	protected String password;
	protected String name;
	protected String mobile;
	protected String status;
	/**
	 * A flag string, "Y" in the tests, that is part of the dataCheck input.
	 */
	protected String isSuper;
	/**
	 * Derived, never set by hand. Changing account or isSuper without going through updatePassword
	 * leaves it stale.
	 */
	protected String dataCheck;

	public String getTenantId() { return tenantId; }

	public void setTenantId(String tenantId) { this.tenantId = tenantId; }

	public String getAccount() { return account; }

	public void setAccount(String account) { this.account = account; }

	public String getPassword() { return password; }

	public void setPassword(String password) { this.password = password; }

	public String getName() { return name; }

	public void setName(String name) { this.name = name; }

	public String getMobile() { return mobile; }

	public void setMobile(String mobile) { this.mobile = mobile; }

	public String getStatus() { return status; }

	public void setStatus(String status) { this.status = status; }

	public String getIsSuper() { return isSuper; }

	public void setIsSuper(String isSuper) { this.isSuper = isSuper; }

	public String getDataCheck() { return dataCheck; }

	public void setDataCheck(String dataCheck) { this.dataCheck = dataCheck; }
}
