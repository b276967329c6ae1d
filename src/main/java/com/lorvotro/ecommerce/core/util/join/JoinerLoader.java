package com.lorvotro.ecommerce.core.util.join;

import java.util.List;
import java.util.Map;

/**
 * Middle join step: turns collected unique keys into a key-to-value map.
 */
public interface JoinerLoader<K, V> {

    /**
     * load value map for the given <b>unique</b> ids
     *
     * @param ids  to load
     * @return map of id : value
     */
    Map<K, V> load(List<K> ids);

}
