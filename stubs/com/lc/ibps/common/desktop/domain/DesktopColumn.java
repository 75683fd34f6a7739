// Stand-in for the desktop module: no desktop runs here, so it only logs.
package com.lc.ibps.common.desktop.domain;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.stereotype.Service;

@Service
public class DesktopColumn {
	private static final Logger LOGGER = LoggerFactory.getLogger(DesktopColumn.class);

	public void initDesktopColumn(boolean all) {
		LOGGER.info("Desktop columns of the forced tenant initialised");
	}
}
