// Stand-in for the project module: a user's application.
package com.lc.ibps.hanyang.persistence.entity;

import com.lc.ibps.base.framework.persistence.entity.AbstractPo;

public class ApplicationPo extends AbstractPo {
	private static final long serialVersionUID = 1L;
	protected String code;
	protected String name;
	protected String userId;

	public String getCode() { return code; }

	public void setCode(String code) { this.code = code; }

	public String getName() { return name; }

	public void setName(String name) { this.name = name; }

	public String getUserId() { return userId; }

	public void setUserId(String userId) { this.userId = userId; }
}
