/*
 * Marks a method parameter or field as a value to be built from JSON input. It is kept at runtime
 * so reflection can read it. Its attributes set the target class, the input shape from ParamTypes,
 * the separators and the property filters.
 */
package com.lorvotro.ecommerce.core.annotation;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * json转参注解, 
 * 适用于json array参数，json对象参数或者json array字符串
 */
@Target({ElementType.PARAMETER, ElementType.FIELD})
@Retention(RetentionPolicy.RUNTIME)
@Documented
public @interface JsonParam {
    
    // Class the JSON is converted to; defaults to String when not set.
    Class<?> value() default String.class;

    //参数类型, 默认为jsonarray
    ParamTypes type() default ParamTypes.JSON_ARRAY;
    
    //分隔符, 默认为,
    String[] separator() default {","};
    
    //包含所需要的属性
    String[] include() default {};
    
    //不包含所需要的属性
    String[] exclude() default {};
}
