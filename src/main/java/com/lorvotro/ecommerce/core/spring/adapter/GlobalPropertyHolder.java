/*
 * The superclass resolves placeholders before the Properties are published statically.
 */
package com.lorvotro.ecommerce.core.spring.adapter;

import java.util.Properties;

import org.springframework.beans.BeansException;
import org.springframework.beans.factory.config.ConfigurableListableBeanFactory;
import org.springframework.beans.factory.config.PropertyPlaceholderConfigurer;

/**
 * The application's property placeholder. Keeps the properties it loads, so that code can read
 * them through getProperty; as a bean factory post-processor it is filled before other beans start.
 */
public class GlobalPropertyHolder extends PropertyPlaceholderConfigurer {

	/**
	 * Shared by all instances and empty until processProperties runs, so getProperty returns null
	 * before then. Volatile lets other threads see the replaced reference.
	 */
	private static volatile Properties PROPERTIES = new Properties();

	@Override
	protected void processProperties(ConfigurableListableBeanFactory beanFactoryToProcess,
			Properties props) throws BeansException {
		super.processProperties(beanFactoryToProcess, props);
		// Replaced, not merged: if several holders run, the last one processed wins.
		PROPERTIES = props;
	}

	public static String getProperty(String key) {
		return PROPERTIES.getProperty(key);
	}

}
