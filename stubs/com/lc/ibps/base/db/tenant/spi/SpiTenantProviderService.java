// Stand-in: the provider services that take part in tenancy.
package com.lc.ibps.base.db.tenant.spi;

import java.util.List;
import java.util.Map;

public interface SpiTenantProviderService {
	List<Map<String, String>> loadProviders();
}
