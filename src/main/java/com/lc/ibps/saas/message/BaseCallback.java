/*
 * Stands in for a notification channel by writing each message to the info log, with the subject
 * before the content.
 */
package com.lc.ibps.saas.message;

import java.io.Serializable;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 空间操作通知：这里没有消息服务，通知写入日志
 */
public class BaseCallback implements Serializable {
	private static final long serialVersionUID = 1L;
	private static final Logger LOGGER = LoggerFactory.getLogger(BaseCallback.class);

	public void send(String content, String subject) {
		// The parameters arrive as (content, subject) but are logged as subject first.
		LOGGER.info("{} {}", subject, content);
	}
}
