// Stand-in for the authorisation module: a menu resource.
package com.lc.ibps.org.auth.persistence.entity;

import com.lc.ibps.base.framework.persistence.entity.AbstractPo;

public class ResourcesPo extends AbstractPo {
	private static final long serialVersionUID = 1L;
	protected String name;
	protected String parentId;
	protected String path;
	protected String systemId;
	protected String tenantId;
	protected String tenantType;

	public String getName() { return name; }

	public void setName(String name) { this.name = name; }

	public String getParentId() { return parentId; }

	public void setParentId(String parentId) { this.parentId = parentId; }

	public String getPath() { return path; }

	public void setPath(String path) { this.path = path; }

	public String getSystemId() { return systemId; }

	public void setSystemId(String systemId) { this.systemId = systemId; }

	public String getTenantId() { return tenantId; }

	public void setTenantId(String tenantId) { this.tenantId = tenantId; }

	public String getTenantType() { return tenantType; }

	public void setTenantType(String tenantType) { this.tenantType = tenantType; }
}
