// Stand-in for the tenancy constants.
package com.lc.ibps.base.saas.constants;

public enum TenantUserType {
	SUPER_MANAGER("superManager"), MANAGER("manager"), USER("user");

	private final String value;

	TenantUserType(String value) {
		this.value = value;
	}

	public String getValue() { return value; }
}
