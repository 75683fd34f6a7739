package com.lc.ibps.base.framework.table.model;

// Stand-in: a property mapped to a table column.
public interface Column {
	String getName();

	String getColumn();

	String getLabel();
}
