// Stand-in for the search module: no search server runs here, so it logs the index it would create.
package com.lc.ibps.elasticsearch.utils;

import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class ElasticsearchUtil {
	private static final Logger LOGGER = LoggerFactory.getLogger(ElasticsearchUtil.class);

	public static void createIndex(Object repository, Class<?> poClass, String idAttribute, Map<String, Object> setting) {
		LOGGER.info("Index of {} (id {}) for the forced tenant", poClass.getSimpleName(), idAttribute);
	}
}
