/*
 * TextView that sets Typeface.DEFAULT after the superclass constructor. This replaces any typeface
 * or textStyle from XML, so a bold style set there is dropped.
 */
package com.app.libs.utils.typeface;

import android.content.Context;
import android.graphics.Typeface;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;

/**
 * A TextView in the regular typeface.
 */
public class TextViewRegular extends AppCompatTextView {

    public TextViewRegular(Context context) {
        this(context, null);
    }

    public TextViewRegular(Context context, AttributeSet attrs) {
        super(context, attrs);
        setTypeface(Typeface.DEFAULT);
    }
}
