/*
 * Static string helpers that share no state except one Collator. They cover placeholder message
 * formatting, mobile number masking, truncation, strict or lenient parsing of comma-separated
 * integer ids, Chinese-locale ordering, and removal of characters outside an allowed set.
 */
package com.lorvotro.ecommerce.core.util;

import com.google.common.collect.Lists;

import java.text.Collator;
import java.text.MessageFormat;
import java.util.List;
import java.util.Locale;

import org.apache.commons.lang3.StringUtils;

public class StringUtil {
    // 中文排序规则
    private static final Collator chineseCollator = Collator.getInstance(Locale.CHINA);

    /**
     * <pre>
     * instead, you may be better off with Slf4j's message format:
     * <code>
        logger.debug("Value x: {}",x);
     * </code>
     * </pre>
     */
    public static String formatMessage(String message, Object... params){
        // With no params the message comes back untouched, so MessageFormat quoting and braces are
        // only interpreted when something is substituted; e.g. ("Value {0}", 5) gives "Value 5".
        if(message == null || params==null || params.length==0) return message;
        return MessageFormat.format(message, params);
    }

    public static String maskMobile(String mobile){
        if(StringUtils.isBlank(mobile)) return "";
        // Strings shorter than 8 stay unmasked; otherwise the first 3 and last 4 chars surround
        // four stars, e.g. "12345678901" becomes "123****8901" and "12345678" becomes
        // "123****5678".
        if(mobile.length() < 8) return mobile;
        String head = mobile.substring(0, 3);
        String end = mobile.substring(mobile.length()-4, mobile.length());
        return new StringBuilder(head).append("****").append(end).toString();
    }

    public static String truncate(String s, int len){
        if(s == null) return "";
        return s.length() > len ? s.substring(0, len) : s;
    }

    public static List<Integer> splitIds(String ids) throws NumberFormatException{
        List<Integer> idList = Lists.newArrayList();
        if(ids == null) return idList;
        // Blank parts are skipped, so " 1, ,2" gives [1, 2], but any non-integer part such as "a"
        // throws NumberFormatException and no list is returned.
        for(String part: ids.split(",")){
            if(StringUtils.isNotBlank(part)){
                Integer id = Integer.valueOf(part.trim());
                idList.add(id);
            }
        }
        return idList;
    }

    public static List<Integer> splitIdsSafe(String ids){
        List<Integer> idList = Lists.newArrayList();
        if(ids == null) return idList;
        for(String part: ids.split(",")){
            if(StringUtils.isNotBlank(part)){
                try {
                    Integer id = Integer.valueOf(part.trim());
                    idList.add(id);
                } catch (NumberFormatException e) {
                    // Unlike splitIds, an unparsable or out-of-int-range part is dropped, so
                    // "1,a,3" gives [1, 3].
                    continue;
                }
            }
        }
        return idList;
    }

    /**
     * 中文排序
     */
    public static int chineseCompare(String s1, String s2){
        return chineseCollator.compare(s1, s2);
    }

    public static String filterUnsafeUnicode(String str){
        if(StringUtils.isBlank(str)) return null;
        // Blank input yields null, not "". Each run of characters outside printable ASCII, the 一-龥
        // ideograph range and the listed full-width punctuation and curly quotes is removed.
        return str.replaceAll("[^ -~一-龥，。？“”]+", "");
    }
}
