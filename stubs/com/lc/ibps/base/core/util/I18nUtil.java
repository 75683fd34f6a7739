// Stand-in: messages from messages.properties, the key itself when there is none.
package com.lc.ibps.base.core.util;

import java.util.Locale;

import org.springframework.context.MessageSource;

public class I18nUtil {
	public static String getMessage(String key, Object... args) {
		return AppUtil.getBean(MessageSource.class).getMessage(key, args, key, Locale.getDefault());
	}
}
