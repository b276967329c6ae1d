/*
 * Hands out one lazily created ContextBeanFactory, which passes WEB_ROOT_CONTEXT to its parent
 * constructor.
 */
package com.lorvotro.ecommerce.core.spring.adapter;

public class ContextBeanFactory extends AbstractBeanFactory {
	
	protected static volatile ContextBeanFactory INSTANCE;
	
	protected ContextBeanFactory(){
		super(WEB_ROOT_CONTEXT);
	}

	public static ContextBeanFactory getInstance() {
		if (INSTANCE == null) {
			// Rechecked under the lock so two racing threads create only one instance.
			synchronized (ContextBeanFactory.class) {
				if (INSTANCE == null) {
					INSTANCE = new ContextBeanFactory();
				}
			}
		}
		return INSTANCE;
	}

	@Override
	public String getConfigLocation() {
		return null;
	}

}
