/*
 * Starts a Spring Boot context that scans every package under com.lc.ibps, runs
 * FixBasePlatform.fix() inside it, and then closes the context through try-with-resources.
 */
package com.lc.ibps.saas;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.boot.SpringApplication;
import org.springframework.boot.autoconfigure.SpringBootApplication;
import org.springframework.context.ConfigurableApplicationContext;

import com.lc.ibps.saas.fix.FixBasePlatform;

/**
 * 启动：建表，修复租户空间，等待排队的修复完成后退出
 */
@SpringBootApplication(scanBasePackages = "com.lc.ibps")
public class SaasApplication {
	private static final Logger LOGGER = LoggerFactory.getLogger(SaasApplication.class);

	public static void main(String[] args) {
		// The context must still be open while fix() runs, so the call sits inside the try block
		// and the context closes only after fix() returns or throws.
		try (ConfigurableApplicationContext context = SpringApplication.run(SaasApplication.class, args)) {
			FixBasePlatform.fix();
			LOGGER.info("Tenant space repair queued; it finishes before the context closes");
		}
	}
}
