/*
 * Defers tasks until the current Spring transaction commits, then runs them on a fixed pool sized
 * to the processor count; without active synchronization a task runs at once on the caller's
 * thread. Pending tasks live in a thread-local list, set aside on suspend and restored on resume,
 * submitted in afterCommit and dropped in afterCompletion.
 */
package com.lorvotro.ecommerce.core.spring.tx;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Deque;
import java.util.List;
import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.apache.commons.collections4.CollectionUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.DisposableBean;
import org.springframework.stereotype.Component;
import org.springframework.transaction.support.TransactionSynchronizationAdapter;
import org.springframework.transaction.support.TransactionSynchronizationManager;

@Component
public class AfterCommitExecutorService extends TransactionSynchronizationAdapter implements Executor, DisposableBean {

	private static final Logger LOGGER = LoggerFactory.getLogger(AfterCommitExecutorService.class);
	private static final ThreadLocal<List<Runnable>> TLS = new ThreadLocal<List<Runnable>>();
	/**
	 * Task lists of outer transactions suspended by a new inner one on this thread.
	 */
	private static final ThreadLocal<Deque<List<Runnable>>> SUSPENDED = ThreadLocal.withInitial(ArrayDeque::new);

	private ExecutorService executorService = Executors.newFixedThreadPool(Runtime.getRuntime().availableProcessors());

	@Override
	public void execute(Runnable task) {
		LOGGER.info("submitting new task {} to run after commit", task);
		if (task == null) {
			LOGGER.error("task is null, ignored");
			return;
		}
		if (!TransactionSynchronizationManager.isSynchronizationActive()) {
			LOGGER.info("transaction synchronization is NOT ACTIVE. executing task immediately {}", task);
			task.run();
			return;
		}
		List<Runnable> tasks = TLS.get();
		// The first task of a transaction registers this bean once; later tasks only join the
		// list. A new inner transaction starts its own list, as the outer one is suspended.
		if (tasks == null) {
			tasks = new ArrayList<Runnable>();
			TLS.set(tasks);
			TransactionSynchronizationManager.registerSynchronization(this);
		}
		tasks.add(task);
	}

	@Override
	public void suspend() {
		SUSPENDED.get().push(TLS.get());
		// With the list cleared, a task in the new inner transaction starts and registers a fresh
		// list.
		TLS.remove();
	}

	@Override
	public void resume() {
		TLS.set(SUSPENDED.get().pop());
	}

	@Override
	public void afterCommit() {
		List<Runnable> tasks = TLS.get();
		// Null or empty lists submit nothing; tasks run on pool threads, not the committing
		// thread.
		if (CollectionUtils.isNotEmpty(tasks)) {
			LOGGER.info("transaction committed, executing tasks, size: {}", tasks.size());
			for (Runnable runnable : tasks) {
				executorService.execute(runnable);
			}
		}
	}

	@Override
	public void afterCompletion(int status) {
		LOGGER.info("transaction completed with status {}", status == STATUS_COMMITTED ? "COMMITTED" : "ROLLED_BACK");
		// Called after commit and rollback alike, so tasks of a rolled-back transaction are
		// dropped and the thread-local is freed for reused threads.
		TLS.remove();
	}

	@Override
	public void destroy() throws Exception {
		// Lets already submitted tasks finish but accepts no new ones.
		executorService.shutdown();
	}
}
