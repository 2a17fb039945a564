/*
 * Builds styled text in which one character range gets a colour and an absolute pixel size.
 */
package com.tornetec.event.utils;

import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;

public class TextHighlighter {
    /**
     * The text with the characters from start (inclusive) to end (exclusive) in the given colour
     * and size in pixels.
     */
    public static CharSequence highlight(String text, int start, int end, int color, int sizePx) {
        SpannableString span = new SpannableString(text);
        // Both spans cover the same range. Indices outside the text make setSpan throw
        // IndexOutOfBoundsException.
        span.setSpan(new ForegroundColorSpan(color), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        // EXCLUSIVE_EXCLUSIVE keeps text inserted at either edge of the range unstyled.
        span.setSpan(new AbsoluteSizeSpan(sizePx), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return span;
    }
}
