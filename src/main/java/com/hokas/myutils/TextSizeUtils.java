/*
 * Pixel conversion and text sizing helpers; dp2px delegates to DensityUtil.
 */
package com.hokas.myutils;

import android.content.Context;
import android.util.TypedValue;
import android.widget.TextView;

/**
 * Unit conversions and text sizes taken from dimension resources.
 */
public class TextSizeUtils {

    public static int dp2px(Context context, int dp) {
        return DensityUtil.dp2px(context, dp);
    }

    public static int spToPx(Context context, float sp) {
        // scaledDensity includes the user's font scale, so sp values grow with it; adding 0.5
        // rounds to the nearest pixel.
        return (int) (sp * context.getResources().getDisplayMetrics().scaledDensity + 0.5f);
    }

    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    /**
     * Sets the text size in pixels from a dimension resource, so an sp dimension follows the
     * user's font scale once and only once.
     */
    public static void setTextSize(Context context, TextView textView, int dimenRes) {
        // getDimension already returns pixels with sp scaling applied, so the size is set in
        // pixels; setting it in sp would scale it a second time.
        textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, context.getResources().getDimension(dimenRes));
    }
}
