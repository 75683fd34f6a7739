// Stand-in for the tenancy constants.
package com.lc.ibps.base.saas.constants;

public enum TenantApproveStatus {
	WAIT("wait"), PASSED("passed");

	private final String value;

	TenantApproveStatus(String value) {
		this.value = value;
	}

	public String getValue() { return value; }
}
