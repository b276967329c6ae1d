/*
 * Checks that LocalCacheDefinition resolves its class-name argument: a loadable name gives that
 * Class, while a name not on the classpath gives null instead of throwing.
 */
package com.lorvotro.ecommerce.core.cache;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.junit.Test;

public class LocalCacheDefinitionTest {

    @Test
    public void resolvesVOClassOrLeavesItNull() {
        assertEquals(String.class, new LocalCacheDefinition("t_name", "selectAll", "java.lang.String", "id", null, false)
                .getVOClassObject());
        assertNull(new LocalCacheDefinition("t_name", "selectAll", "com.example.Missing", "id", null, false)
                .getVOClassObject());
    }
}
