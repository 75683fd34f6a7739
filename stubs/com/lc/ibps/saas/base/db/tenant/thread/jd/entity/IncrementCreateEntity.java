// Stand-in: scripts to run on an existing tenant space.
package com.lc.ibps.saas.base.db.tenant.thread.jd.entity;

import java.util.List;

public class IncrementCreateEntity {
	private final String dsAlias;
	private final List<String> scripts;

	public IncrementCreateEntity(String tenantId, String providerId, String dsAlias, String schema, List<String> scripts, List<String> others) {
		this.dsAlias = dsAlias;
		this.scripts = scripts;
	}

	public String getDsAlias() { return dsAlias; }

	public List<String> getScripts() { return scripts; }
}
