/*
 * Request to create one tenant space: which tenant, which provider and which data source alias.
 * saveAndCreate copies all three into a WAIT space record.
 */
package com.lc.ibps.saas.persistence.vo;

/** 创建租户空间的请求 */
public class SchemaBuilderVo {
	private String providerId;
	private String dsAlias;
	private String tenantId;

	public String getProviderId() { return providerId; }

	public void setProviderId(String providerId) { this.providerId = providerId; }

	public String getDsAlias() { return dsAlias; }

	public void setDsAlias(String dsAlias) { this.dsAlias = dsAlias; }

	public String getTenantId() { return tenantId; }

	public void setTenantId(String tenantId) { this.tenantId = tenantId; }
}
