// Stand-in for the tenancy module's space-creation callback: logs each step.
package com.lc.ibps.saas.base.db.tenant.process.callback.impl;

import java.io.Serializable;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import com.lc.ibps.saas.base.db.tenant.entity.SchemaResultEntity;
import com.lc.ibps.saas.base.db.tenant.thread.jd.entity.SchemaCreateEntity;

public class BaseTenantSchemaCreateProcessCallback implements Serializable {
	private static final long serialVersionUID = 1L;
	private static final Logger LOGGER = LoggerFactory.getLogger(BaseTenantSchemaCreateProcessCallback.class);

	public void run(SchemaCreateEntity param) {
		LOGGER.info("Tenant<{}> space of <{}>: {} started", param.getTenantId(), param.getProviderId(), getType());
	}

	public void success(SchemaCreateEntity param, List<SchemaResultEntity> result) {
		LOGGER.info("Tenant<{}> space of <{}>: {} succeeded", param.getTenantId(), param.getProviderId(), getType());
	}

	public void error(Throwable e, SchemaCreateEntity param) {
		LOGGER.error("Tenant<{}> space of <{}>: {} failed", param.getTenantId(), param.getProviderId(), getType(), e);
	}

	public String getType() {
		return "创建";
	}
}
