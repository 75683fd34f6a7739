// Stand-in for the tenancy module's space process: makes, extends and drops tenant spaces.
package com.lc.ibps.saas.base.db.tenant.process;

import com.lc.ibps.saas.base.db.tenant.process.callback.impl.BaseTenantSchemaCreateProcessCallback;
import com.lc.ibps.saas.base.db.tenant.thread.jd.entity.IncrementCreateEntity;
import com.lc.ibps.saas.base.db.tenant.thread.jd.entity.SchemaCreateEntity;

public interface ITenantSchemaProcess {
	void create(SchemaCreateEntity entity, BaseTenantSchemaCreateProcessCallback callback);

	void increment(IncrementCreateEntity entity);

	void drop(String dsAlias);
}
