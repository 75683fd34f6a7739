// Stand-in for the platform's dynamic datasource: the default alias goes to spring.datasource.*, any
// other alias is that tenant space's own H2 in-memory database, made on first use.
package com.lc.ibps.base.datasource.dynamic;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import javax.sql.DataSource;

import org.springframework.boot.autoconfigure.jdbc.DataSourceProperties;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.jdbc.datasource.DriverManagerDataSource;
import org.springframework.jdbc.datasource.lookup.AbstractRoutingDataSource;
import org.springframework.stereotype.Component;

import com.lc.ibps.base.core.util.string.StringUtil;

@Component
public class DynamicDataSource extends AbstractRoutingDataSource {
	private final DataSource defaultDataSource;
	private final Map<String, DataSource> spaces = new ConcurrentHashMap<>();

	public DynamicDataSource(DataSourceProperties properties) {
		this.defaultDataSource = properties.initializeDataSourceBuilder().build();
		setTargetDataSources(new HashMap<>());
	}

	@Override
	protected Object determineCurrentLookupKey() {
		return DbContextHolder.getDataSource();
	}

	@Override
	protected DataSource determineTargetDataSource() {
		String alias = DbContextHolder.getDataSource();
		if (StringUtil.isBlank(alias)) {
			return defaultDataSource;
		}
		return spaces.computeIfAbsent(alias, a -> new DriverManagerDataSource("jdbc:h2:mem:" + a + ";DB_CLOSE_DELAY=-1"));
	}

	public DataSource getDefaultDataSource() {
		return defaultDataSource;
	}

	/** Drops a space's database and forgets its alias. */
	public void drop(String alias) {
		DataSource space = spaces.remove(alias);
		if (space != null) {
			new JdbcTemplate(space).execute("SHUTDOWN");
		}
	}
}
