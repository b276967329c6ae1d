/*
 * Generic tree node: K types both id and pid, V is the wrapped object, and children holds nodes of
 * the same types.
 */
package com.lorvotro.ecommerce.core.util.vo;

import java.util.ArrayList;
import java.util.List;

/**
 * A tree node as TreeNodeMapper reads it: id, parent id, name, the node itself and its children.
 */
public class TreeNodeVO<K, V> {

    private K id;
    /**
     * Parent's id; nothing here links it to children, so whatever builds the tree must fill the
     * lists.
     */
    private K pid;
    private String name;
    private V node;
    /**
     * Starts empty, so a leaf returns an empty list rather than null.
     */
    private List<TreeNodeVO<K, V>> children = new ArrayList<>();

    public K getId() {
        return id;
    }

    public void setId(K id) {
        this.id = id;
    }

    public K getPid() {
        return pid;
    }

    public void setPid(K pid) {
        this.pid = pid;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public V getNode() {
        return node;
    }

    public void setNode(V node) {
        this.node = node;
    }

    public List<TreeNodeVO<K, V>> getChildren() {
        return children;
    }

    public void setChildren(List<TreeNodeVO<K, V>> children) {
        this.children = children;
    }
}
