/*
 * Drives AfterCommitExecutorService with a transaction manager that holds no resource, so only
 * Spring's transaction synchronization matters. The tests check three things: a task runs at once
 * on the caller when no transaction is active; inside a transaction it waits for commit and is
 * dropped on rollback; and a REQUIRES_NEW transaction runs its own tasks at its own commit while
 * the outer transaction's tasks still wait. The after-commit checks wait on latches with timeouts
 * rather than assuming the task ran on the test thread.
 */
package com.lorvotro.ecommerce.core.spring.tx;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

import org.junit.After;
import org.junit.Test;
import org.springframework.transaction.TransactionDefinition;
import org.springframework.transaction.support.AbstractPlatformTransactionManager;
import org.springframework.transaction.support.DefaultTransactionStatus;
import org.springframework.transaction.support.TransactionTemplate;

public class AfterCommitExecutorServiceTest {

	/**
	 * a transaction manager without a resource: only its synchronization is driven.
	 */
	private static class ResourcelessTransactionManager extends AbstractPlatformTransactionManager {
		@Override
		protected Object doGetTransaction() {
			// A fresh object serves as the transaction handle; doBegin, doCommit and doRollback
			// ignore it.
			return new Object();
		}

		@Override
		protected void doBegin(Object transaction, TransactionDefinition definition) {
		}

		@Override
		protected void doCommit(DefaultTransactionStatus status) {
		}

		@Override
		protected void doRollback(DefaultTransactionStatus status) {
		}
	}

	private final AfterCommitExecutorService service = new AfterCommitExecutorService();
	private final TransactionTemplate transaction = new TransactionTemplate(new ResourcelessTransactionManager());

	@After
	public void tearDown() throws Exception {
		service.destroy();
	}

	@Test
	public void outsideTransactionRunsAtOnceOnCaller() {
		Thread caller = Thread.currentThread();
		final Thread[] ranOn = new Thread[1];
		service.execute(() -> ranOn[0] = Thread.currentThread());
		// Set before execute returned, and on the same thread.
		assertEquals(caller, ranOn[0]);
	}

	@Test
	public void insideTransactionRunsOnlyAfterCommit() throws Exception {
		AtomicInteger rolledBackRuns = new AtomicInteger();
		transaction.executeWithoutResult(status -> {
			service.execute(rolledBackRuns::incrementAndGet);
			// Marks the transaction for rollback, so the template rolls back and the task
			// registered with it must never run.
			status.setRollbackOnly();
		});

		CountDownLatch committed = new CountDownLatch(1);
		transaction.executeWithoutResult(status -> {
			service.execute(committed::countDown);
			// Still inside the transaction, so the task has not run yet.
			assertEquals("not before commit", 1, committed.getCount());
		});
		assertTrue(committed.await(5, TimeUnit.SECONDS));
		// A short grace period after the committed task ran, giving a task from the rolled-back
		// transaction time to run if it were going to.
		Thread.sleep(100);
		assertEquals(0, rolledBackRuns.get());
	}

	@Test
	public void taskOfNewInnerTransactionRunsAfterInnerCommit() throws Exception {
		CountDownLatch outerRan = new CountDownLatch(1);
		CountDownLatch innerRan = new CountDownLatch(1);
		TransactionTemplate inner = new TransactionTemplate(transaction.getTransactionManager());
		// REQUIRES_NEW suspends the outer transaction and commits the inner one on its own when
		// its callback ends.
		inner.setPropagationBehavior(TransactionDefinition.PROPAGATION_REQUIRES_NEW);
		boolean innerRanBeforeOuterCommit = transaction.execute(status -> {
			service.execute(outerRan::countDown);
			inner.executeWithoutResult(innerStatus -> service.execute(innerRan::countDown));
			try {
				// True only if the inner task ran while the outer task still waits, so each task
				// follows the transaction it was registered in.
				return innerRan.await(5, TimeUnit.SECONDS) && outerRan.getCount() == 1;
			}
			catch (InterruptedException e) {
				throw new IllegalStateException(e);
			}
		});
		assertTrue(innerRanBeforeOuterCommit);
		// The outer task runs once the outer transaction commits.
		assertTrue(outerRan.await(5, TimeUnit.SECONDS));
	}
}
