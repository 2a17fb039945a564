/*
 * Code entry built from two stacked layers: a row of LENGTH bordered TextViews and, added later so
 * it lies on top, an EditText with transparent text, background and cursor that receives taps and
 * typing. The field's TextWatcher copies each character into its box and then reports to the
 * listener; getEditContent reads the field directly.
 */
package com.hokas.myutils.views.verificationCode;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * A row of boxes showing a numeric SMS code as it is typed into a hidden field on top of them.
 * The listener hears inputComplete once all boxes are filled and invalidContent on any other
 * change.
 */
public class VerifyCodeView extends FrameLayout {
    /**
     * Sets both the number of boxes and the field's maximum length.
     */
    private static final int LENGTH = 6;
    private final TextView[] boxes = new TextView[LENGTH];
    private final EditText editText;
    private InputCompleteListener listener;

    public interface InputCompleteListener {
        void inputComplete();

        void invalidContent();
    }

    public VerifyCodeView(Context context) {
        this(context, null);
    }

    public VerifyCodeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        LinearLayout row = new LinearLayout(context);
        float density = getResources().getDisplayMetrics().density;
        for (int i = 0; i < LENGTH; i++) {
            TextView box = new TextView(context);
            box.setGravity(Gravity.CENTER);
            box.setTextSize(22);
            box.setTextColor(Color.parseColor("#1A1A1A"));
            GradientDrawable frame = new GradientDrawable();
            // The border is one dp wide, truncated to whole pixels: density 2.75 gives 2 px.
            frame.setStroke((int) density, Color.parseColor("#CCCCCC"));
            box.setBackground(frame);
            // Zero width with weight 1 splits the row equally among the boxes; each is 48 dp high
            // with 6 dp on either side.
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(0, (int) (48 * density), 1);
            lp.setMargins((int) (6 * density), 0, (int) (6 * density), 0);
            row.addView(box, lp);
            boxes[i] = box;
        }
        addView(row, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        editText = new EditText(context);
        editText.setInputType(InputType.TYPE_CLASS_NUMBER);
        // The length filter stops typing past LENGTH, so the boxes never overflow.
        editText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(LENGTH)});
        // Transparent text and cursor hide the field's own digits, leaving only the boxes visible
        // behind it.
        editText.setTextColor(Color.TRANSPARENT);
        editText.setBackgroundColor(Color.TRANSPARENT);
        editText.setCursorVisible(false);
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                for (int i = 0; i < LENGTH; i++) {
                    // Boxes past the current length are cleared, which also handles deletions:
                    // "123" fills boxes 0 to 2 and empties 3 to 5.
                    boxes[i].setText(i < s.length() ? String.valueOf(s.charAt(i)) : "");
                }
                // The boxes update even when no listener is set.
                if (listener == null) return;
                // Every change that leaves fewer than LENGTH digits, including deleting one,
                // reports invalidContent.
                if (s.length() == LENGTH) {
                    listener.inputComplete();
                } else {
                    listener.invalidContent();
                }
            }
        });
        addView(editText, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void setInputCompleteListener(InputCompleteListener listener) {
        this.listener = listener;
    }

    public String getEditContent() {
        return editText.getText().toString();
    }
}
