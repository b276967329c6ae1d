/*
 * Contract for view objects that fill themselves from a persistence object.
 */
package com.lorvotro.ecommerce.core.util.vo;

public interface BaseVO {
    void convertPOToVO(Object po);
}
