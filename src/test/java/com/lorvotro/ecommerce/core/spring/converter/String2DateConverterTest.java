/*
 * Registers String2DateConverter with one extra pattern in a DefaultConversionService and checks
 * the shapes it accepts: year-month, date, date-time with surrounding spaces trimmed, epoch
 * milliseconds, and the configured pattern. Blank or unparseable text becomes null.
 */
package com.lorvotro.ecommerce.core.spring.converter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.text.SimpleDateFormat;
import java.util.Collections;
import java.util.Date;

import org.junit.Test;
import org.springframework.core.convert.support.DefaultConversionService;

public class String2DateConverterTest {

    @Test
    public void convertsKnownShapesAndConfiguredPatterns() throws Exception {
        String2DateConverter converter = new String2DateConverter();
        converter.setPatterns(Collections.singleton("dd.MM.yyyy HH:mm"));
        DefaultConversionService conversionService = new DefaultConversionService();
        conversionService.addConverter(converter);

        // The expected dates are parsed in the default time zone as well, so the comparisons do
        // not depend on a fixed zone.
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        // A year-month alone means the first day of that month at midnight.
        assertEquals(format.parse("2024-05-01 00:00:00"), conversionService.convert("2024-05", Date.class));
        assertEquals(format.parse("2024-05-06 00:00:00"), conversionService.convert("2024-05-06", Date.class));
        assertEquals(format.parse("2024-05-06 07:08:09"), conversionService.convert(" 2024-05-06 07:08:09 ", Date.class));
        // All digits are read as epoch milliseconds, so "1000" is one second after the epoch, not
        // a year.
        assertEquals(new Date(1000L), conversionService.convert("1000", Date.class));
        // The configured pattern has no seconds field, so seconds come out as zero.
        assertEquals(format.parse("2024-05-06 07:08:00"), conversionService.convert("06.05.2024 07:08", Date.class));

        assertNull(conversionService.convert("   ", Date.class));
        assertNull(conversionService.convert("not a date", Date.class));
    }
}
