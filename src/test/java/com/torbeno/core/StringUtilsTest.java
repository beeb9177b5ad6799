package com.torbeno.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.junit.Test;

import java.util.Calendar;
import java.util.Date;

public class StringUtilsTest {

    @Test
    public void truncateToDayGivesMidnight() {
        Calendar cal = Calendar.getInstance();
        cal.set(2024, Calendar.MARCH, 9, 17, 45, 12);
        Date day = StringUtils.truncate(cal.getTime(), Calendar.DAY_OF_MONTH);
        assertEquals("20240309 00:00:00.000", StringUtils.formatDate(day, "yyyyMMdd HH:mm:ss.SSS"));
    }

    @Test
    public void parseDateGivesNullOnBadText() {
        assertNull(StringUtils.parseDate("9/3", "yyyyMMdd"));
        assertEquals("20240309", StringUtils.dayFormat.format(StringUtils.parseDate("2024-03-09", "yyyy-MM-dd")));
    }
}
