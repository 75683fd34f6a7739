package com.lc.ibps.base.datasource.util;

// Stand-in: every database here is H2.
public class DbUtil {
	public static String getCurDBtype() {
		return "h2";
	}
}
