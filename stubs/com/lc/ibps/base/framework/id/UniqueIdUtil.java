// Stand-in: 16-digit ids that grow with time, so ordering by id is ordering by creation.
package com.lc.ibps.base.framework.id;

import java.util.concurrent.atomic.AtomicLong;

public class UniqueIdUtil {
	private static final AtomicLong LAST = new AtomicLong();

	public static String getId() {
		return String.valueOf(LAST.updateAndGet(last -> Math.max(last + 1, System.currentTimeMillis() * 1000)));
	}
}
