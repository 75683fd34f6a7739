// Stand-in: null, "" and "0" mark an empty (root) id.
package com.lc.ibps.base.core.util.string;

public class StringValidator {
	public static boolean isZeroEmpty(String s) {
		return StringUtil.isEmpty(s) || "0".equals(s);
	}
}
