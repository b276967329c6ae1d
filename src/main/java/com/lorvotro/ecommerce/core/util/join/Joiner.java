/*
 * Three-step contract: collect keys from a target, load values, inject them back.
 */
package com.lorvotro.ecommerce.core.util.join;

import java.util.List;
import java.util.Map;

interface Joiner<T, K, V> {

    List<K> collect(T target);

    Map<K,V> load(List<K> collectIdList);

    void inject(T target, Map<K, V> valueMap);
}
