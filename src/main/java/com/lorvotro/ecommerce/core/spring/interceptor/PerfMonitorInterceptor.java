package com.lorvotro.ecommerce.core.spring.interceptor;

/**
 * currently empty.
 */
public class PerfMonitorInterceptor {

}
