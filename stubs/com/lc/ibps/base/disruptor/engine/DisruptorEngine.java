// Stand-in for the platform's async engine: one worker thread; queued work finishes on close.
package com.lc.ibps.base.disruptor.engine;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

import javax.annotation.PreDestroy;

import org.slf4j.MDC;
import org.springframework.stereotype.Component;

import com.lc.ibps.base.disruptor.model.DisruptorModel;

@Component
public class DisruptorEngine {
	private final ExecutorService worker = Executors.newSingleThreadExecutor();

	public <T> void publishEvent(DisruptorModel<T> model) {
		worker.execute(() -> {
			if (Boolean.TRUE.equals(model.getCopy()) && model.getContext() != null) {
				MDC.setContextMap(model.getContext());
			}
			try {
				model.getExecution().apply(model.getExecutionInput());
			} finally {
				MDC.clear();
			}
		});
	}

	@PreDestroy
	public void close() throws InterruptedException {
		worker.shutdown();
		worker.awaitTermination(1, TimeUnit.MINUTES);
	}
}
