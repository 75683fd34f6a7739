// Stand-in: a property mapped to a table column.
package com.lc.ibps.base.framework.table.model;

public interface Column {
	String getName();

	String getColumn();

	String getLabel();
}
