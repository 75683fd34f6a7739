// Stand-in: a request to make a tenant's space for a provider.
package com.lc.ibps.saas.base.db.tenant.thread.jd.entity;

import com.lc.ibps.base.framework.model.OperatorParamter;

public class SchemaCreateEntity {
	private final String tenantId;
	private final String providerId;
	private final OperatorParamter[] operatorParamters;

	public SchemaCreateEntity(String tenantId, String providerId, OperatorParamter... operatorParamters) {
		this.tenantId = tenantId;
		this.providerId = providerId;
		this.operatorParamters = operatorParamters;
	}

	public String getTenantId() { return tenantId; }

	public String getProviderId() { return providerId; }

	public OperatorParamter[] getOperatorParamters() { return operatorParamters; }
}
