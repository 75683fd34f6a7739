// Stand-in for the platform's per-thread tenant state, which the host sets for each request.
package com.lc.ibps.base.saas.context;

import com.lc.ibps.base.core.util.AppUtil;
import com.lc.ibps.base.db.tenant.utils.TenantUtil;

public class TenantContext {
	private static final ThreadLocal<String> TENANT_ID = new ThreadLocal<>();
	private static final ThreadLocal<Boolean> TENANT_ADMIN = new ThreadLocal<>();
	private static final ThreadLocal<Boolean> IGNORE = new ThreadLocal<>();
	private static final ThreadLocal<Object> FORCE_TENANT = new ThreadLocal<>();
	private static final ThreadLocal<Boolean> STOP_PROPAGATION = new ThreadLocal<>();

	public static boolean isTenantEnabled() {
		return AppUtil.getProperty("db.tenant.enabled", Boolean.class, false);
	}

	public static boolean isTenantAdmin() {
		return Boolean.TRUE.equals(TENANT_ADMIN.get());
	}

	public static void setTenantAdmin(boolean tenantAdmin) {
		TENANT_ADMIN.set(tenantAdmin);
	}

	public static void setTenantId(String tenantId) {
		TENANT_ID.set(tenantId);
	}

	/** The datasource alias of the tenant the request runs for, null when there is none. */
	public static String getTenantDsAlias() {
		String tenantId = TENANT_ID.get();
		return tenantId == null ? null : TenantUtil.TenantSchemaUtil.getRealDsAlias(tenantId, TenantUtil.getProviderId());
	}

	public static void ignore() {
		IGNORE.set(true);
	}

	public static void clearIgnore() {
		IGNORE.remove();
	}

	public static void forceTenantObject(Object tenant) {
		FORCE_TENANT.set(tenant);
	}

	public static void clearForceTenantObject() {
		FORCE_TENANT.remove();
	}

	public static void setStopPropagation(boolean stopPropagation) {
		STOP_PROPAGATION.set(stopPropagation);
	}

	public static void clearStopPropagation() {
		STOP_PROPAGATION.remove();
	}
}
