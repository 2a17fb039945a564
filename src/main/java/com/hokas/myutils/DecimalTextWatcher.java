/*
 * Input cleanup for amount fields. afterTextChanged passes the text through limit and either
 * rewrites the field or, when nothing changed, notifies the listener. setup and setListener return
 * the watcher so the calls can be chained.
 */
package com.hokas.myutils;

import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.widget.EditText;

/**
 * Keeps an EditText holding a plain decimal amount: no leading zeros ("05" becomes "5"), a leading
 * point gets a zero ("." becomes "0."), at most one point and at most two digits after it. After
 * each change the listener gets the field. The caller adds the watcher to the field.
 */
public class DecimalTextWatcher implements TextWatcher {
    private static final int DECIMAL_DIGITS = 2;
    private final EditText editText;
    /**
     * May stay null; changes are then only corrected, not reported.
     */
    private OnDecimalChangeListener listener;

    public interface OnDecimalChangeListener {
        void onDecimalChanged(EditText editText);
    }

    public DecimalTextWatcher(EditText editText) {
        this.editText = editText;
    }

    /** Makes the field take decimal numbers only. */
    public DecimalTextWatcher setup() {
        // The decimal flag enables the point key; the digit and point limits still come from
        // limit.
        editText.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
        return this;
    }

    public DecimalTextWatcher setListener(OnDecimalChangeListener listener) {
        this.listener = listener;
        return this;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        String text = s.toString();
        String fixed = limit(text);
        // Only text that needs no fixing reaches the listener, so it never sees an uncorrected
        // value.
        if (!fixed.equals(text)) {
            // replace() calls this watcher again with the fixed text, which then reaches the listener
            s.replace(0, s.length(), fixed);
            return;
        }
        if (listener != null) {
            listener.onDecimalChanged(editText);
        }
    }

    private static String limit(String text) {
        int point = text.indexOf('.');
        if (point >= 0) {
            // Keeps everything after the first point with any further points dropped: "1.2.3"
            // gives decimals "23" and then "1.23", and "12.345" is cut to "12.34".
            String decimals = text.substring(point + 1).replace(".", "");
            text = text.substring(0, point + 1) + decimals.substring(0, Math.min(DECIMAL_DIGITS, decimals.length()));
        }
        if (text.startsWith(".")) {
            text = "0" + text;
        }
        // Strips zeros before another digit but keeps a single "0" and a "0." prefix: "007" gives
        // "7" and "00.5" gives "0.5".
        while (text.length() > 1 && text.charAt(0) == '0' && text.charAt(1) != '.') {
            text = text.substring(1);
        }
        return text;
    }
}
