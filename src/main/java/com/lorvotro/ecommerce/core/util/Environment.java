/*
 * Three fixed constants, declared in the order DEV, QA, PROD.
 */
package com.lorvotro.ecommerce.core.util;

public enum Environment {
    DEV,QA,PROD
}
