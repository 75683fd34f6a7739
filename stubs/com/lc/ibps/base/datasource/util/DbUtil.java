// Stand-in: every database here is H2.
package com.lc.ibps.base.datasource.util;

public class DbUtil {
	public static String getCurDBtype() {
		return "h2";
	}
}
