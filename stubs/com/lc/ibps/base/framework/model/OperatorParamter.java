// Stand-in: a key/value pair passed along with an operation.
package com.lc.ibps.base.framework.model;

public class OperatorParamter {
	private final String key;
	private final Object value;

	public OperatorParamter(String key, Object value) {
		this.key = key;
		this.value = value;
	}

	public static class Builder {
		public static Builder create() {
			return new Builder();
		}

		/** The value of the last pair with that key, or null. */
		public String get(String key, OperatorParamter... params) {
			String result = null;
			for (OperatorParamter param : params) {
				if (key.equals(param.key)) {
					result = param.value == null ? null : String.valueOf(param.value);
				}
			}
			return result;
		}
	}
}
