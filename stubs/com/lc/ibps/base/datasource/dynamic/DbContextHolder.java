// Stand-in: the thread's datasource alias; null or blank is the default database.
package com.lc.ibps.base.datasource.dynamic;

public class DbContextHolder {
	private static final ThreadLocal<String> ALIAS = new ThreadLocal<>();

	public static void setDataSource(String alias, String dbType) {
		ALIAS.set(alias);
	}

	public static void setDefaultDataSource() {
		ALIAS.remove();
	}

	public static void clearDataSource() {
		ALIAS.remove();
	}

	public static String getDataSource() {
		return ALIAS.get();
	}
}
