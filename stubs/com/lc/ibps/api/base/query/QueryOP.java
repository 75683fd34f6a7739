package com.lc.ibps.api.base.query;

// Stand-in: query operators.
public enum QueryOP {
	EQUAL("="), LIKE("LIKE");

	private final String op;

	QueryOP(String op) {
		this.op = op;
	}

	public String getOp() { return op; }
}
