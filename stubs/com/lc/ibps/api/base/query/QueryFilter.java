package com.lc.ibps.api.base.query;

import java.util.List;

// Stand-in: conditions on column names, ANDed.
public interface QueryFilter {
	void addFilterWithRealValue(String column, Object value, Object realValue, QueryOP op);

	String getWhereSql();

	List<Object> getParams();
}
