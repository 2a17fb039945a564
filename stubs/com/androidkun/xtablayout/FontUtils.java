// Stand-in for the FontUtils added to the app's XTabLayout copy: the typeface for figures (rates,
// scores). Its font file is not available, so a condensed bold system face takes its place.
package com.androidkun.xtablayout;

import android.content.Context;
import android.graphics.Typeface;

/**
 * Returns one cached condensed bold system face and ignores the context.
 */
public class FontUtils {
    private static Typeface typeface;

    public static Typeface getTypeface(Context context) {
        if (typeface == null) {
            typeface = Typeface.create("sans-serif-condensed", Typeface.BOLD);
        }
        return typeface;
    }
}
