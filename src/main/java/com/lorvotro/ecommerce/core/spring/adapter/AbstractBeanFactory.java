/*
 * Every getBean call goes through getContext, which picks the context by contextType. For
 * WEB_ROOT_CONTEXT the root web context is looked up on each call through the servlet context in
 * ServletContextHolder, so that holder must be set first. Any other type builds a
 * ClassPathXmlApplicationContext from the subclass's getConfigLocation on first use and keeps it.
 */
package com.lorvotro.ecommerce.core.spring.adapter;

import org.springframework.context.ApplicationContext;
import org.springframework.context.support.ClassPathXmlApplicationContext;
import org.springframework.web.context.support.WebApplicationContextUtils;

/**
 * Gives code outside Spring the beans of a context. The context is found on first use, so an
 * instance may be built before or outside a running context.
 */
public abstract class AbstractBeanFactory {

	/**
	 * the running web application's root context, found from ServletContextHolder.
	 */
	public static final int WEB_ROOT_CONTEXT = 3;

	private final int contextType;
	/**
	 * Volatile, so a thread that sees it non-null also sees a fully built context. It stays null
	 * for WEB_ROOT_CONTEXT.
	 */
	private volatile ApplicationContext context;

	/**
	 * @param contextType WEB_ROOT_CONTEXT, or any other value to load, once, the classpath XML
	 *        that getConfigLocation() names
	 */
	protected AbstractBeanFactory(int contextType) {
		this.contextType = contextType;
	}

	/**
	 * classpath location of the XML config, for context types other than WEB_ROOT_CONTEXT.
	 */
	public abstract String getConfigLocation();

	public Object getBean(String name) {
		return getContext().getBean(name);
	}

	public <T> T getBean(Class<T> requiredType) {
		return getContext().getBean(requiredType);
	}

	protected ApplicationContext getContext() {
		if (contextType == WEB_ROOT_CONTEXT) {
			// Not cached: each call finds the context registered at that moment. A missing root
			// context throws IllegalStateException.
			return WebApplicationContextUtils.getRequiredWebApplicationContext(ServletContextHolder.getContext());
		}
		if (context == null) {
			synchronized (this) {
				// The second check under the lock keeps two threads that both saw null from
				// building two contexts.
				if (context == null) {
					context = new ClassPathXmlApplicationContext(getConfigLocation());
				}
			}
		}
		return context;
	}

}
