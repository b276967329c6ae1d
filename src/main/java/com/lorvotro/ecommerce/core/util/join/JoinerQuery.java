/*
 * Package-private source that returns the list of targets to process.
 */
package com.lorvotro.ecommerce.core.util.join;

import java.util.List;

interface JoinerQuery<T> {

    /**
     * query targets
     */
    List<T> query();
}
