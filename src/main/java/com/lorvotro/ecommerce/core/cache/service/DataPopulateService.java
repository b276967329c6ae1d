/*
 * Declares two pairs of overloads that set information on a single object or on a list, given a
 * class and a method name. Each pair has one form with a mapper statement id and one without.
 */
package com.lorvotro.ecommerce.core.cache.service;

import java.util.List;

public interface DataPopulateService {
    
    public void setObjectInfo(Object obj, Class objClass, String methodName);
    
    public void setListInfos(List list, Class objClass, String methodName);
    
    public void setObjectInfo(Object obj, String mapperSqlId, Class objClass, String methodName);
    
    public void setListInfos(List list, String mapperSqlId, Class objClass, String methodName);
}
