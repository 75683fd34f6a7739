package com.lc.ibps.base.saas.constants;

// Stand-in for the tenancy constants.
public enum TenantUserRel {
	MASTER("master");

	private final String value;

	TenantUserRel(String value) {
		this.value = value;
	}

	public String getValue() { return value; }
}
