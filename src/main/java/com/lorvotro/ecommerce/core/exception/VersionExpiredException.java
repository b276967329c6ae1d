/*
 * Unchecked exception carrying only a message, so callers need not declare it.
 */
package com.lorvotro.ecommerce.core.exception;

public class VersionExpiredException extends RuntimeException {
    private static final long serialVersionUID = -2581673763815657652L;

    public VersionExpiredException(String msg) {
        super(msg);
    }
}
