package com.lorvotro.ecommerce.core.util.join;

import java.util.List;

/**
 * First join step: gathers the keys a target needs loaded.
 */
public interface JoinerCollector<T, K, V> {
    /**
     * collect ids to load for the specified target
     *
     * @param target  target object
     * @return ids to load
     */
    List<K> collect(T target);

}
