/*
 * Marks failures caused by concurrent database updates so callers can catch them apart from other
 * DatabaseException cases; every constructor passes its arguments unchanged to DatabaseException,
 * including the suppression and writable-stack-trace flags.
 */
package com.lorvotro.ecommerce.core.mybatis.dao;

/**
 * DB 并发更新数据的时候可能出现的异常.
 * <p>
 */
public class DatabaseConcurrentException extends DatabaseException {

	private static final long serialVersionUID = -403070101351179269L;

	public DatabaseConcurrentException() {
		super();
	}

	public DatabaseConcurrentException(String message, Throwable cause,
			boolean enableSuppression, boolean writableStackTrace) {
		super(message, cause, enableSuppression, writableStackTrace);
	}

	public DatabaseConcurrentException(String message, Throwable cause) {
		super(message, cause);
	}

	public DatabaseConcurrentException(String message) {
		super(message);
	}

	public DatabaseConcurrentException(Throwable cause) {
		super(cause);
	}
	
	

}
