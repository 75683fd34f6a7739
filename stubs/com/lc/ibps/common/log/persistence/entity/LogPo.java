package com.lc.ibps.common.log.persistence.entity;

import com.lc.ibps.base.framework.persistence.entity.AbstractPo;

// Stand-in for the log module: a log entry.
public class LogPo extends AbstractPo {
	private static final long serialVersionUID = 1L;
}
