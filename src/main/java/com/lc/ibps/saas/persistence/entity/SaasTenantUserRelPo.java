/*
 * Entity mapped to SAAS_TENANT_USER_REL that links an account to a tenant. relType tells a master
 * link from the others, and findBySql conditions on TENANT_ID_ and ACCOUNT_ are used to delete
 * these links.
 */
package com.lc.ibps.saas.persistence.entity;

import com.lc.ibps.base.framework.persistence.entity.AbstractPo;

/** 租户用户关系 实体对象 */
public class SaasTenantUserRelPo extends AbstractPo {
	private static final long serialVersionUID = 1L;
	protected String tenantId;
	protected String account;
	/**
	 * Compared with TenantUserRel.MASTER by getMasterByAccount.
	 */
	protected String relType;
	protected String type;

	public SaasTenantUserRelPo() {
	}

	/**
	 * Leaves relType and type null, so they must be set before the link counts as a master link.
	 */
	public SaasTenantUserRelPo(String tenantId, String account) {
		this.tenantId = tenantId;
		this.account = account;
	}

	public String getTenantId() { return tenantId; }

	public void setTenantId(String tenantId) { this.tenantId = tenantId; }

	public String getAccount() { return account; }

	public void setAccount(String account) { this.account = account; }

	public String getRelType() { return relType; }

	public void setRelType(String relType) { this.relType = relType; }

	public String getType() { return type; }

	public void setType(String type) { this.type = type; }
}
