/*
 * Wraps a trivial Callable in a Spring AOP proxy advised by MethodCallLogInterceptor, and captures
 * what the interceptor logs through an appender attached to its logger. Each test moves the two
 * thresholds: meeting simpleLogElapse gives one WARN line, and meeting stackTrackLogElapse makes
 * that single message carry the call stack. The tests treat 0 as a threshold every call meets and
 * Long.MAX_VALUE as one no call meets.
 */
package com.lorvotro.ecommerce.core.spring.interceptor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.Callable;

import org.apache.logging.log4j.Level;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.core.LogEvent;
import org.apache.logging.log4j.core.LoggerContext;
import org.apache.logging.log4j.core.appender.AbstractAppender;
import org.apache.logging.log4j.core.config.LoggerConfig;
import org.apache.logging.log4j.core.config.Property;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.springframework.aop.framework.ProxyFactory;

public class MethodCallLogInterceptorTest {

	private final List<LogEvent> events = new CopyOnWriteArrayList<>();
	/**
	 * JUnit builds a new test instance for each test, so each test gets its own interceptor and
	 * proxy.
	 */
	private final MethodCallLogInterceptor interceptor = new MethodCallLogInterceptor();
	private AbstractAppender appender;
	private LoggerConfig loggerConfig;
	private Callable<String> proxy;

	@SuppressWarnings("unchecked")
	@Before
	public void setUp() {
		appender = new AbstractAppender("capture", null, null, true, Property.EMPTY_ARRAY) {
			@Override
			public void append(LogEvent event) {
				// toImmutable keeps a copy, since Log4j may reuse mutable event objects after
				// append returns.
				events.add(event.toImmutable());
			}
		};
		appender.start();
		LoggerContext context = (LoggerContext) LogManager.getContext(false);
		loggerConfig = context.getConfiguration().getLoggerConfig(MethodCallLogInterceptor.class.getName());
		loggerConfig.addAppender(appender, null, null);
		// updateLoggers makes loggers that already exist pick up the added appender.
		context.updateLoggers();

		ProxyFactory factory = new ProxyFactory(new Callable<String>() {
			@Override
			public String call() {
				return "done";
			}
		});
		factory.addAdvice(interceptor);
		// Proxying an interface target gives a JDK proxy, so the logged method is Callable.call,
		// as the stack test expects.
		proxy = (Callable<String>) factory.getProxy();
	}

	@After
	public void tearDown() {
		// Detached by name, so the capture appender does not outlive the test.
		loggerConfig.removeAppender("capture");
		interceptor.setSimpleLogElapse(15);
		interceptor.setStackTrackLogElapse(50);
	}

	@Test
	public void slowCallLogsOneLine() throws Exception {
		interceptor.setSimpleLogElapse(0);
		// The stack threshold is out of reach, so only the one-line warning can appear.
		interceptor.setStackTrackLogElapse(Long.MAX_VALUE);
		assertEquals("done", proxy.call());
		assertEquals(1, events.size());
		assertEquals(Level.WARN, events.get(0).getLevel());
		String message = events.get(0).getMessage().getFormattedMessage();
		assertTrue(message, message.contains("Invocation took") && message.endsWith(".call-----"));
	}

	@Test
	public void verySlowCallLogsCallStack() throws Exception {
		interceptor.setSimpleLogElapse(0);
		// With both thresholds met there is still one event, so the stack message replaces the
		// one-line warning rather than adding to it.
		interceptor.setStackTrackLogElapse(0);
		proxy.call();
		assertEquals(1, events.size());
		String message = events.get(0).getMessage().getFormattedMessage();
		// The stack begins with the method's qualified name and a newline, followed by frames in
		// the usual tab-at form.
		assertTrue(message, message.contains("Call stack: java.util.concurrent.Callable.call\n"));
		assertTrue(message, message.contains("\tat "));
	}

	@Test
	public void fastCallLogsNothing() throws Exception {
		interceptor.setSimpleLogElapse(Long.MAX_VALUE);
		proxy.call();
		assertTrue(events.isEmpty());
	}
}
