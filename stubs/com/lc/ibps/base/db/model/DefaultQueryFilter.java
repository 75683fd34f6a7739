// Stand-in: builds the condition with ? parameters.
package com.lc.ibps.base.db.model;

import java.util.ArrayList;
import java.util.List;

import com.lc.ibps.api.base.query.QueryFilter;
import com.lc.ibps.api.base.query.QueryOP;

public class DefaultQueryFilter implements QueryFilter {
	private final StringBuilder where = new StringBuilder("1=1");
	private final List<Object> params = new ArrayList<>();

	@Override
	public void addFilterWithRealValue(String column, Object value, Object realValue, QueryOP op) {
		where.append(" AND ").append(column).append(' ').append(op.getOp()).append(" ?");
		params.add(realValue);
	}

	@Override
	public String getWhereSql() { return where.toString(); }

	@Override
	public List<Object> getParams() { return params; }
}
