// Stand-in for the tenancy constants.
package com.lc.ibps.base.saas.constants;

public enum TenantSchemaStatus {
	WAIT("wait"), CREATING("creating"), CREATED("created"), FAILED("failed");

	private final String value;

	TenantSchemaStatus(String value) {
		this.value = value;
	}

	public String getValue() { return value; }
}
