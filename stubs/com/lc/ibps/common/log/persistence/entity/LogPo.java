// Stand-in for the log module: a log entry.
package com.lc.ibps.common.log.persistence.entity;

import com.lc.ibps.base.framework.persistence.entity.AbstractPo;

public class LogPo extends AbstractPo {
	private static final long serialVersionUID = 1L;
}
