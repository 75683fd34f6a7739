// Stand-in for the platform's state codes.
package com.lc.ibps.api.base.constants;

public enum StateEnum {
	ERROR_SAAS_PARENT(6001, "租户管理员创建租户时必须填写父租户"),
	ERROR_SAAS_DATA(6002, "数据为空"),
	ERROR_SAAS_CREATING_UNDELETE(6003, "租户空间创建中，不能删除"),
	ERROR_SUB_TENANT_UNDELETE_MUST_DELETES_SUB(6004, "存在子租户，请先删除子租户"),
	ERROR_SAAS_TENANT_USER_NOT_REVIEWED(6005, "租户账号未审核"),
	ERROR_SAAS_TENANT_NOT_REVIEWED(6006, "租户未审核"),
	ERROR_SAAS_TENANT_DISABLED(6007, "租户已禁用"),
	ERROR_SAAS_TENANT_SPACE_NOT_CREATED(6008, "租户空间未创建");

	private final int code;
	private final String text;

	StateEnum(int code, String text) {
		this.code = code;
		this.text = text;
	}

	public int getCode() { return code; }

	public String getText() { return text; }
}
