/*
 * TextView that sets Typeface.DEFAULT_BOLD after the superclass constructor, so it replaces any
 * typeface or textStyle given in XML.
 */
package com.app.libs.utils.typeface;

import android.content.Context;
import android.graphics.Typeface;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;

/**
 * A TextView in the bold typeface.
 */
public class TextViewBold extends AppCompatTextView {

    public TextViewBold(Context context) {
        this(context, null);
    }

    public TextViewBold(Context context, AttributeSet attrs) {
        super(context, attrs);
        setTypeface(Typeface.DEFAULT_BOLD);
    }
}
