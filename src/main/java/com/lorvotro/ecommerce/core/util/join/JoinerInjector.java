package com.lorvotro.ecommerce.core.util.join;

import java.util.Map;

/**
 * Last join step: writes the loaded values back onto the target.
 */
public interface JoinerInjector<T, K, V> {

    /**
     * inject value to the target
     * 将原数据和补充数据聚合返回
     *
     * @param valueMap
     */
    void inject(T target, Map<K, V> valueMap);

}
