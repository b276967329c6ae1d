/*
 * Lists the three input shapes that JsonParam's type attribute can name.
 */
package com.lorvotro.ecommerce.core.annotation;

/**
 * json参数类型
 */
public enum ParamTypes {
    JSON_OBJECT,
    JSON_ARRAY,
    JSON_STRING
}
