/*
 * Converts request strings to Dates: null or blank input gives null, all-digit text is read as
 * epoch milliseconds, and a layout picked by length is parsed strictly before any configured
 * patterns. Parse failures are logged and give null, not an exception.
 */
package com.lorvotro.ecommerce.core.spring.converter;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.Set;

import org.apache.commons.lang3.time.DateUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.core.convert.converter.Converter;

/**
 * string to date converter.
 */
public class String2DateConverter implements Converter<String, Date> {

    private static final Logger LOGGER = LoggerFactory.getLogger(String2DateConverter.class);

    /**
     * Extra formats, tried with DateUtils.parseDateStrictly only when no fixed layout matched;
     * null skips them.
     */
    private Set<String> patterns;

    public void setPatterns(Set<String> patterns) {
        this.patterns = patterns;
    }

    @Override
    public Date convert(String originalText) {
        if (originalText == null) {
            return null;
        }
        String text = originalText.trim();
        if (text.length() == 0) {
            return null;
        }
        // Digit strings beyond the long range make Long.parseLong throw NumberFormatException to
        // the caller.
        if (isNumeric(text)) {
            // treated as long number string
            long timestamp = Long.parseLong(text);
            return new Date(timestamp);
        }
        Date date = null;
        SimpleDateFormat formatter = null;
        // Length 7 picks year-month, 10 a date, 19 date and time; any other length leaves
        // formatter null.
        switch (text.length()) {
            case 7:
                formatter = new SimpleDateFormat("yyyy-MM", Locale.ENGLISH);
                break;
            case 10:
                formatter = new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH);
                break;
            case 19:
                formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ENGLISH);
                break;
        }
        if (formatter != null) {
            // Out-of-range fields, such as a thirteenth month, fail instead of rolling over.
            formatter.setLenient(false);
            try {
                date = formatter.parse(text);
            } catch (ParseException ignore) {
                LOGGER.error("IGNORE: invalid date string" + text, ignore);
            }
        }
        if (date == null && patterns != null) {
            try {
                date = DateUtils.parseDateStrictly(text, patterns.toArray(new String[patterns.size()]));
            } catch (Exception ignore) {
                LOGGER.error("IGNORE: invalid date string" + text, ignore);
            }
        }
        return date;
    }

    /**
     * The regex also matches the empty string, but convert calls this only on non-empty trimmed
     * text.
     */
    public boolean isNumeric(String s) {
        return s.matches("^[0-9]*$");
    }
}
