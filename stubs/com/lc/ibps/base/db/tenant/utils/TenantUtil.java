// Stand-in for the platform's tenancy helpers.
package com.lc.ibps.base.db.tenant.utils;

import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import org.springframework.jdbc.core.JdbcTemplate;

import com.lc.ibps.base.core.util.AppUtil;
import com.lc.ibps.base.datasource.dynamic.DynamicDataSource;
import com.lc.ibps.base.db.tenant.spi.SpiTenantProviderService;
import com.lc.ibps.base.saas.constants.TenantSchemaStatus;

public class TenantUtil {
	public static String getProviderId() {
		return AppUtil.getProperty("spring.application.name");
	}

	/** The default database, whatever the thread's current datasource. */
	static JdbcTemplate defaultJdbc() {
		return new JdbcTemplate(AppUtil.getBean(DynamicDataSource.class).getDefaultDataSource());
	}

	public static class TenantSchemaUtil {
		/** The alias of the tenant's newest CREATED space for the provider. */
		public static String getRealDsAlias(String tenantId, String providerId) {
			List<String> aliases = defaultJdbc().queryForList("SELECT DS_ALIAS_ FROM SAAS_TENANT_SCHEMA WHERE TENANT_ID_=? AND PROVIDER_ID_=? AND SCHEMA_STATUS_=? ORDER BY ID_ DESC",
					String.class, tenantId, providerId, TenantSchemaStatus.CREATED.getValue());
			return aliases.isEmpty() ? null : aliases.get(0);
		}
	}

	public static class SpiTenantProviderUtil {
		/** No registry of services runs here: the providers are listed in db.tenant.providers. */
		public static SpiTenantProviderService load() {
			return () -> Stream.of(AppUtil.getProperty("db.tenant.providers", "").split(","))
					.map(id -> Collections.singletonMap("providerId", id.trim())).collect(Collectors.toList());
		}
	}
}
