package com.lorvotro.ecommerce.core.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.util.Arrays;

import org.junit.Test;

public class StringUtilTest {

    @Test
    public void maskMobile() {
        assertEquals("138****5678", StringUtil.maskMobile("13812345678"));
        assertEquals("1234567", StringUtil.maskMobile("1234567"));
        assertEquals("", StringUtil.maskMobile(" "));
    }

    @Test
    public void splitIds() {
        assertEquals(Arrays.asList(1, 2), StringUtil.splitIds(" 1, ,2"));
        assertEquals(Arrays.asList(1, 2), StringUtil.splitIdsSafe("1,x,2"));
        try {
            StringUtil.splitIds("1,x,2");
            fail("a non-integer entry must throw");
        } catch (NumberFormatException expected) {
        }
    }

    @Test
    public void truncateAndFormat() {
        assertEquals("abc", StringUtil.truncate("abcdef", 3));
        assertEquals("ab", StringUtil.truncate("ab", 3));
        assertEquals("", StringUtil.truncate(null, 3));
        assertEquals("a=1, b=x", StringUtil.formatMessage("a={0}, b={1}", 1, "x"));
        assertEquals("it's {0}", StringUtil.formatMessage("it's {0}"));
    }

    @Test
    public void filterUnsafeUnicodeAndChineseOrder() {
        assertEquals("a中，b?", StringUtil.filterUnsafeUnicode("a\uD83D\uDE00中，b\u0001?"));
        assertNull(StringUtil.filterUnsafeUnicode("  "));
        assertTrue(StringUtil.chineseCompare("阿", "北") < 0);
        assertTrue(StringUtil.chineseCompare("中", "北") > 0);
    }
}
