// Stand-in: what the search module asks of a repository whose rows it indexes.
package com.lc.ibps.elasticsearch.utils;

import java.util.HashMap;
import java.util.Map;

public abstract class ElasticsearchRepository {
	public String getIdAttribute() {
		return "id";
	}

	public Map<String, Object> createFieldAttributeSetting() {
		return new HashMap<>();
	}
}
