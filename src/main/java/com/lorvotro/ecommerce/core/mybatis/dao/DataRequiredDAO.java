package com.lorvotro.ecommerce.core.mybatis.dao;

import java.util.List;

/** 
 * 业务功能和数据相关的接口。
 * <p>
 * 这些接口的方法一般根据业务需要，提供数据的额外补充信息。
 */
public interface DataRequiredDAO {

    /**
     * 为 对象 设置 请求数据类型 对应的扩展数据属性值。比如设置操作人的名称、操作的权限等数据。
     * @param item 要设置扩展信息的对象
     * @param superType 要设置的那些字段的类型
     * @param userId 操作人ID
     */
    void setObjectInfo(Object item, Class superType, String userId);

    /**
     * 为 对象List 设置 请求数据类型 对应的扩展数据属性值。比如设置操作人的名称、操作的权限等数据。
     * @param items 要设置扩展信息的对象List
     * @param superType 要设置的那些字段的类型
     * @param userId 操作人ID
     */
    void setListInfos(List items, Class superType, String userId);

    /**
     * 为 对象的特定属性值 设置 请求数据类型 对应的扩展数据属性值。比如设置操作人的名称、操作的权限等数据。
     * @param item 要设置扩展信息的属性值所在的对象
     * @param property 要设置扩展属性的属性名
     * @param superType 要设置的那些字段的类型
     * @param userId 操作人ID
     */
    void setObjectInfo(Object item, String property, Class superType, String userId);

    /**
     * 为 对象List的特定属性值 设置 请求数据类型 对应的扩展数据属性值。比如设置操作人的名称、操作的权限等数据。
     * @param items 要设置扩展信息的对象List
     * @param property 要设置扩展属性的属性名
     * @param superType 要设置的那些字段的类型
     * @param userId 操作人ID
     */
    void setListInfos(List items, String property, Class superType, String userId);

}
