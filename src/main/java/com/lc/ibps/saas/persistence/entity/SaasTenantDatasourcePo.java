/*
 * Entity mapped to SAAS_TENANT_DATASOURCE that ties a tenant and a provider to a data source
 * alias.
 */
package com.lc.ibps.saas.persistence.entity;

import com.lc.ibps.base.framework.persistence.entity.AbstractPo;

/** 租户数据源 实体对象 */
public class SaasTenantDatasourcePo extends AbstractPo {
	private static final long serialVersionUID = 1L;
	/**
	 * The test shows that saving a second row with the same tenantId, providerId and dsAlias is
	 * refused.
	 */
	protected String tenantId;
	protected String providerId;
	protected String dsAlias;

	public String getTenantId() { return tenantId; }

	public void setTenantId(String tenantId) { this.tenantId = tenantId; }

	public String getProviderId() { return providerId; }

	public void setProviderId(String providerId) { this.providerId = providerId; }

	public String getDsAlias() { return dsAlias; }

	public void setDsAlias(String dsAlias) { this.dsAlias = dsAlias; }
}
