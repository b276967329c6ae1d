/*
 * Unchecked exception whose no-argument form carries the default concurrent-change message;
 * errorCode stays null unless the two-argument constructor sets it.
 */
package com.lorvotro.ecommerce.core.exception;

/**
 * 业务回滚异常, 抛出本异常，应用服务层处理时应当全部 rollback.
 * <p>
 */
public class BusinessRollbackException extends RuntimeException {
    private static final long serialVersionUID = 6181686828135636551L;

    public static final String MESSAGE = "操作失败, 数据已经被其他人更改，请重新查询数据";

    /**
     * Boxed, so a missing code reads as null rather than zero.
     */
    private Integer errorCode;

    public BusinessRollbackException() {
        this(MESSAGE);
    }

    public BusinessRollbackException(String msg) {
        super(msg);
    }

    public BusinessRollbackException(int errorCode, String msg) {
        super(msg);
        this.errorCode = errorCode;
    }

    public Integer getErrorCode() {
        return errorCode;
    }
}
