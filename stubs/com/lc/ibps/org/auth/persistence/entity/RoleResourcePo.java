// Stand-in for the authorisation module: a role's link to a resource.
package com.lc.ibps.org.auth.persistence.entity;

import com.lc.ibps.base.framework.persistence.entity.AbstractPo;

public class RoleResourcePo extends AbstractPo {
	private static final long serialVersionUID = 1L;
	protected String roleId;
	protected String resId;
	protected String systemId;

	public String getRoleId() { return roleId; }

	public void setRoleId(String roleId) { this.roleId = roleId; }

	public String getResId() { return resId; }

	public void setResId(String resId) { this.resId = resId; }

	public String getSystemId() { return systemId; }

	public void setSystemId(String systemId) { this.systemId = systemId; }
}
