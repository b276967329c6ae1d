/*
 * Unchecked, so DAO code can throw it without a throws clause.
 */
package com.lorvotro.ecommerce.core.mybatis.dao;

/**
 * DB 操作出错时的异常.
 * <p>
 */
public class DatabaseException extends RuntimeException {

	private static final long serialVersionUID = 1L;

	public DatabaseException() {
		super();
	}

	/**
	 * enableSuppression and writableStackTrace go straight to RuntimeException; passing false
	 * turns off suppressed exceptions or the captured stack trace.
	 */
	public DatabaseException(String message, Throwable cause,
			boolean enableSuppression, boolean writableStackTrace) {
		super(message, cause, enableSuppression, writableStackTrace);
	}

	public DatabaseException(String message, Throwable cause) {
		super(message, cause);
	}

	public DatabaseException(String message) {
		super(message);
	}

	public DatabaseException(Throwable cause) {
		super(cause);
	}

}
