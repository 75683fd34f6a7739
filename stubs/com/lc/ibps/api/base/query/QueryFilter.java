// Stand-in: conditions on column names, ANDed.
package com.lc.ibps.api.base.query;

import java.util.List;

public interface QueryFilter {
	void addFilterWithRealValue(String column, Object value, Object realValue, QueryOP op);

	String getWhereSql();

	List<Object> getParams();
}
