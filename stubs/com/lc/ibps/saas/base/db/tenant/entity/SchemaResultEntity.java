// Stand-in: a space that the process made.
package com.lc.ibps.saas.base.db.tenant.entity;

import com.lc.ibps.base.framework.model.OperatorParamter;

public class SchemaResultEntity {
	private final String tenantId;
	private final String providerId;
	private final String dsAlias;
	private final String schema;
	private final OperatorParamter[] operatorParamters;

	public SchemaResultEntity(String tenantId, String providerId, String dsAlias, String schema, OperatorParamter[] operatorParamters) {
		this.tenantId = tenantId;
		this.providerId = providerId;
		this.dsAlias = dsAlias;
		this.schema = schema;
		this.operatorParamters = operatorParamters;
	}

	public String getTenantId() { return tenantId; }

	public String getProviderId() { return providerId; }

	public String getDsAlias() { return dsAlias; }

	public String getSchema() { return schema; }

	public OperatorParamter[] getOperatorParamters() { return operatorParamters; }
}
