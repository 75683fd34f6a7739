// Stand-in for the organisation module: a role; projectAuthorization lists project ids, comma-separated.
package com.lc.ibps.org.party.persistence.entity;

import com.lc.ibps.base.framework.persistence.entity.AbstractPo;

public class DefaultPartyRolePo extends AbstractPo {
	private static final long serialVersionUID = 1L;
	protected String name;
	protected String projectAuthorization;

	public String getName() { return name; }

	public void setName(String name) { this.name = name; }

	public String getProjectAuthorization() { return projectAuthorization; }

	public void setProjectAuthorization(String projectAuthorization) { this.projectAuthorization = projectAuthorization; }
}
