package com.tornetec.event.utils;

import static org.junit.Assert.assertEquals;

import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The exchange rate label reduces by the gcd; the ranking colours and sizes only the "%"; the
 * player clock reads mm:ss.
 */
@RunWith(RobolectricTestRunner.class)
public class UtilsTest {

    @Test
    public void gcdReducesTheRatePair() {
        assertEquals(10, MathUtils.gcd(100, 10));
        assertEquals(1, MathUtils.gcd(7, 3));
        assertEquals(25, MathUtils.gcd(75, 100));
    }

    @Test
    public void highlighterSpansOnlyTheRange() {
        Spanned text = (Spanned) TextHighlighter.highlight("86.5%", 4, 5, 0xffff6600, 36);
        assertEquals("86.5%", text.toString());
        ForegroundColorSpan color = text.getSpans(0, 5, ForegroundColorSpan.class)[0];
        AbsoluteSizeSpan size = text.getSpans(0, 5, AbsoluteSizeSpan.class)[0];
        assertEquals(0xffff6600, color.getForegroundColor());
        assertEquals(36, size.getSize());
        assertEquals(4, text.getSpanStart(color));
        assertEquals(5, text.getSpanEnd(size));
        assertEquals(0, text.getSpans(0, 4, ForegroundColorSpan.class).length);
    }

    @Test
    public void playerTimeReadsMinutesAndSeconds() {
        assertEquals("01:23", TimeUtils.format(83999));
        assertEquals("00:00", TimeUtils.format(0));
        assertEquals("61:01", TimeUtils.format(3661000));
    }
}
