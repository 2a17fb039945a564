package com.hokas.myutils;

import static org.junit.Assert.assertEquals;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import java.util.TimeZone;

/**
 * Server times are Unix seconds, as strings or numbers. formatDate is the day key the sticky
 * lists group by; getWeek reads the day back from formatDate/formatTime output.
 */
public class DateUtilsTest {
    private TimeZone saved;

    @Before
    public void shanghai() {
        saved = TimeZone.getDefault();
        TimeZone.setDefault(TimeZone.getTimeZone("Asia/Shanghai"));
    }

    @After
    public void restore() {
        TimeZone.setDefault(saved);
    }

    @Test
    public void formatsSecondsGivenAsStringOrNumber() {
        assertEquals("2024-05-03", DateUtils.formatDate("1714716000", true));
        assertEquals("2024-05-03 14:00", DateUtils.formatTime(1714716000L, true));
        assertEquals("2024-05-03 14:00", DateUtils.formatTime("1714716000"));
        assertEquals("14:00", DateUtils.formatHourMinute(1714716000L));
        assertEquals("2024-05-03", DateUtils.formatDate("1714716000000", false));
        assertEquals("", DateUtils.formatTime("null", true));
    }

    @Test
    public void dayKeyChangesAtMidnightAndNamesTheWeekDay() {
        assertEquals(DateUtils.formatDate("1714716000", true), DateUtils.formatDate("1714751999", true));
        assertEquals("2024-05-04", DateUtils.formatDate("1714752000", true));
        assertEquals("周五", DateUtils.getWeek(DateUtils.formatDate("1714716000", true)));
        assertEquals("周六", DateUtils.getWeek(DateUtils.formatTime("1714752000", true)));
        assertEquals(" 周五", DateUtils.getWeekDay(1714716000L));
    }

    @Test
    public void createTimeIsRelativeWithinADay() {
        long now = DateUtils.currentTimeMillis() / 1000;
        assertEquals("刚刚", DateUtils.formatCreateTime(String.valueOf(now - 30)));
        assertEquals("5分钟前", DateUtils.formatCreateTime(String.valueOf(now - 300)));
        assertEquals("3小时前", DateUtils.formatCreateTime(String.valueOf(now - 3 * 3600 - 5)));
        assertEquals(DateUtils.formatDate(now - 2 * 86400), DateUtils.formatCreateTime(now - 2 * 86400));
        assertEquals(" 今天", DateUtils.getDateTag(DateUtils.formatDate(now)));
        assertEquals(" 明天", DateUtils.getDateTag(DateUtils.formatDate(now + 86400)));
    }
}
