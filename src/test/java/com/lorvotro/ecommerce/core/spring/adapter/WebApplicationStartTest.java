/*
 * Runs the two startup listeners in order against a MockServletContext rooted at
 * target/test-classes. The Log4j2 listener must resolve the ${...} in log4jConfig from system
 * properties, store the result as a file URL in log4jConfiguration, and start a logger context
 * from it. The Spring listener must then register the servlet context in ServletContextHolder and
 * start the root context that ContextBeanFactory serves from.
 */
package com.lorvotro.ecommerce.core.spring.adapter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import com.lorvotro.ecommerce.core.log4j2.Log4j2ServletContextListener;
import com.lorvotro.ecommerce.core.spring.tx.AfterCommitExecutorService;

import java.io.File;

import javax.servlet.ServletContextEvent;

import org.apache.logging.log4j.core.LoggerContext;
import org.apache.logging.log4j.web.WebLoggerContextUtils;
import org.junit.Test;
import org.springframework.core.io.FileSystemResourceLoader;
import org.springframework.mock.web.MockServletContext;
import org.springframework.web.context.support.WebApplicationContextUtils;

public class WebApplicationStartTest {

	@Test
	public void listenersStartLog4j2AndSpring() throws Exception {
		// FileSystemResourceLoader makes resource paths resolve to files under
		// target/test-classes.
		MockServletContext servletContext = new MockServletContext("target/test-classes", new FileSystemResourceLoader());
		// Turns off log4j-web's automatic start, so only the listener under test configures
		// logging.
		servletContext.addInitParameter("isLog4jAutoInitializationDisabled", "true");
		servletContext.addInitParameter("log4jConfig", "/${ecommerce.test.log4j}");
		servletContext.addInitParameter("contextConfigLocation", "classpath:web-context.xml");
		ServletContextEvent event = new ServletContextEvent(servletContext);
		// Set before contextInitialized runs, because the placeholder in log4jConfig is resolved
		// then.
		System.setProperty("ecommerce.test.log4j", "log4j2-test.xml");

		new Log4j2ServletContextListener().contextInitialized(event);
		// /${ecommerce.test.log4j} becomes /log4j2-test.xml, which is expected as the absolute
		// file URL of target/test-classes/log4j2-test.xml.
		assertEquals(new File("target/test-classes/log4j2-test.xml").getAbsoluteFile().toURI().toURL().toString(),
				servletContext.getInitParameter("log4jConfiguration"));
		LoggerContext loggerContext = WebLoggerContextUtils.getWebLoggerContext(servletContext);
		assertEquals("ecommerce-core-test", loggerContext.getConfiguration().getName());

		SpringContextLoaderListener springListener = new SpringContextLoaderListener();
		springListener.contextInitialized(event);
		try {
			assertSame(servletContext, ServletContextHolder.getContext());
			// The same instance, so ContextBeanFactory hands out beans of this root context rather
			// than loading a context of its own.
			assertSame(WebApplicationContextUtils.getRequiredWebApplicationContext(servletContext).getBean("afterCommitExecutor"),
					ContextBeanFactory.getInstance().getBean(AfterCommitExecutorService.class));
		} finally {
			// In finally, so the Spring context is closed even when an assertion fails.
			springListener.contextDestroyed(event);
		}
	}
}
