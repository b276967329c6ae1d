/*
 * Checked business exception whose constructors pass their arguments straight to Exception, so
 * callers must declare or catch it, unlike the unchecked exceptions beside it.
 */
package com.lorvotro.ecommerce.core.exception;

/**
 *  业务专用异常.
 */
public class BusinessRpcException extends Exception {
	private static final long serialVersionUID = 1L;

	public BusinessRpcException() {
		super();
	}

	public BusinessRpcException(String message, Throwable cause,
			boolean enableSuppression, boolean writableStackTrace) {
		super(message, cause, enableSuppression, writableStackTrace);
	}

	public BusinessRpcException(String message, Throwable cause) {
		super(message, cause);
	}

	public BusinessRpcException(String message) {
		super(message);
	}

	public BusinessRpcException(Throwable cause) {
		super(cause);
	}
}
