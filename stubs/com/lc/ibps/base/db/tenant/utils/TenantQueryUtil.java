// Stand-in: the tenant's row, read in the default database.
package com.lc.ibps.base.db.tenant.utils;

import java.util.List;
import java.util.Map;

public class TenantQueryUtil {
	public static Map<String, Object> get(String tenantId) {
		List<Map<String, Object>> rows = TenantUtil.defaultJdbc().queryForList("SELECT * FROM SAAS_TENANT WHERE ID_=?", tenantId);
		return rows.isEmpty() ? null : rows.get(0);
	}
}
