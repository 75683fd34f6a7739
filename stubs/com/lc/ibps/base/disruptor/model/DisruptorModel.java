// Stand-in: a piece of work for the async engine, with the MDC context to run it under.
package com.lc.ibps.base.disruptor.model;

import java.util.Map;
import java.util.function.Function;

public class DisruptorModel<T> {
	private Map<String, String> context;
	private Function<T, Void> execution;
	private T executionInput;
	private Boolean copy;

	public Map<String, String> getContext() { return context; }

	public void setContext(Map<String, String> context) { this.context = context; }

	public Function<T, Void> getExecution() { return execution; }

	public void setExecution(Function<T, Void> execution) { this.execution = execution; }

	public T getExecutionInput() { return executionInput; }

	public void setExecutionInput(T executionInput) { this.executionInput = executionInput; }

	public Boolean getCopy() { return copy; }

	public void setCopy(Boolean copy) { this.copy = copy; }
}
