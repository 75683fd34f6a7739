// Stand-in for the tenancy constants.
package com.lc.ibps.base.saas.constants;

public enum TenantUserRel {
	MASTER("master");

	private final String value;

	TenantUserRel(String value) {
		this.value = value;
	}

	public String getValue() { return value; }
}
