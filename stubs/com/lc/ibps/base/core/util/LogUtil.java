// Stand-in for the platform's logging helper.
package com.lc.ibps.base.core.util;

import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.MDC;

public class LogUtil {
	public static Map<String, String> getMDC() {
		return MDC.getCopyOfContextMap();
	}

	public static void error(Logger logger, Throwable e, String message) {
		logger.error(message, e);
	}
}
