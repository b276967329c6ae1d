package com.lorvotro.ecommerce.core.util.tree;

/**
 * Reads id, display name and parent id from a node of type V.
 */
public interface TreeNodeMapper<K, V> {

    /**
     * 获取节点ID
     * @param node
     * @return
     */
    K mapId(V node);

    /**
     * 获取节点名称
     * @param node
     * @return
     */
    String mapName(V node);

    /**
     * 获取父节点ID
     * @param node
     * @return
     */
    K mapPid(V node);

}
