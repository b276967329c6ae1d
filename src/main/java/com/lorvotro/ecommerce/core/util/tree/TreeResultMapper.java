/*
 * Turns a flat list of tree node VOs into one result.
 */
package com.lorvotro.ecommerce.core.util.tree;

import com.lorvotro.ecommerce.core.util.vo.TreeNodeVO;

import java.util.List;

public interface TreeResultMapper<E, K, V> {
    E map(List<TreeNodeVO<K, V>> nodes);
}
