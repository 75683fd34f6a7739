// Stand-in for the platform's base exception: a RuntimeException that keeps a state code.
package com.lc.ibps.base.core.exception;

public class BaseException extends RuntimeException {
	private static final long serialVersionUID = 1L;
	private final int state;

	public BaseException(int state, String message) {
		super(message);
		this.state = state;
	}

	public BaseException(Throwable cause) {
		super(cause.getMessage(), cause);
		this.state = cause instanceof BaseException ? ((BaseException) cause).getState() : 500;
	}

	public int getState() { return state; }
}
