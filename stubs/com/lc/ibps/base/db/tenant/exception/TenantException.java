// Stand-in for the tenancy module's exception.
package com.lc.ibps.base.db.tenant.exception;

import com.lc.ibps.base.core.exception.BaseException;

public class TenantException extends BaseException {
	private static final long serialVersionUID = 1L;

	public TenantException(Throwable cause) {
		super(cause);
	}
}
