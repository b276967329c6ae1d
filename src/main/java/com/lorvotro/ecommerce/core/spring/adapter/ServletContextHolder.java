/*
 * A static, volatile slot: getContext returns null until setContext is called, and each later call
 * replaces the value.
 */
package com.lorvotro.ecommerce.core.spring.adapter;

import javax.servlet.ServletContext;

/**
 * Holds the web application's servlet context for code outside Spring; SpringContextLoaderListener
 * sets it.
 */
public class ServletContextHolder {

	private static volatile ServletContext CONTEXT;

	public static void setContext(ServletContext context) {
		CONTEXT = context;
	}

	public static ServletContext getContext() {
		return CONTEXT;
	}

}
