// Stand-in for the auth module: an API call log entry.
package com.lc.ibps.auth.persistence.entity;

import com.lc.ibps.base.framework.persistence.entity.AbstractPo;

public class AuthApiInvokePo extends AbstractPo {
	private static final long serialVersionUID = 1L;
}
