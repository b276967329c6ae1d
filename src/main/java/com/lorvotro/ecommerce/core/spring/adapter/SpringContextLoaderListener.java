/*
 * Starts Spring's root web context as usual, then passes the servlet context to
 * ServletContextHolder, so it is set only after the context has loaded.
 */
package com.lorvotro.ecommerce.core.spring.adapter;

import javax.servlet.ServletContextEvent;

import org.springframework.web.context.ContextLoaderListener;

public class SpringContextLoaderListener extends ContextLoaderListener{

	@Override
	public void contextInitialized(ServletContextEvent event) {
		super.contextInitialized(event);
		
		//init servlet context holder
		ServletContextHolder.setContext(event.getServletContext());
	}

}
