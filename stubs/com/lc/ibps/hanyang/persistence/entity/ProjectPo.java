// Stand-in for the project module: a project; its id is its tenant's id.
package com.lc.ibps.hanyang.persistence.entity;

import com.lc.ibps.base.framework.persistence.entity.AbstractPo;

public class ProjectPo extends AbstractPo {
	private static final long serialVersionUID = 1L;
	protected String projectName;
	protected String projectCode;
	protected String projectAdmin;
	protected String isMain;

	public String getProjectName() { return projectName; }

	public void setProjectName(String projectName) { this.projectName = projectName; }

	public String getProjectCode() { return projectCode; }

	public void setProjectCode(String projectCode) { this.projectCode = projectCode; }

	public String getProjectAdmin() { return projectAdmin; }

	public void setProjectAdmin(String projectAdmin) { this.projectAdmin = projectAdmin; }

	public String getIsMain() { return isMain; }

	public void setIsMain(String isMain) { this.isMain = isMain; }
}
