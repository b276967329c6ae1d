/*
 * Declares cache access keyed by a value class. It covers refreshing, with a synchronous variant,
 * and reading whole lists or pages. It also covers reading entries by one key, by an array of keys
 * as a list or a map, and by a group key as a list or a page.
 */
package com.lorvotro.ecommerce.core.cache.service;

import com.lorvotro.ecommerce.core.mybatis.page.Page;

import java.util.List;
import java.util.Map;

public interface DataCacheService {
    
    public <T> void refreshCache(Class<T> cls);
    
    public <T> void refreshCacheSync(Class<T> cls);
    
    public <T> List<T> getDataListByType(Class<T> cls);
    
    public <T> Page<T> getPageDataByType(Class<T> cls, int pageNum, int pageSize);
    
    public <T> T getDataByTypeKey(Class<T> cls, Object key);
    
    public <T> List<T> getDataByTypeKeys(Class<T> cls, Object[] keys);
    
    public <T> Map<Object, T> getDataMapByTypeKeys(Class<T> cls, Object[] keys);
    
    public <T> List<T> getDataListByGroup(Class<T> cls, Object groupKey);
    
    public <T> Page<T> getPageDataByGroup(Class<T> cls, Object groupKey, int pageNum, int pageSize);
}
