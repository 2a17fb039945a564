/*
 * Puts a NumberPicker subclass into the common dialog's body. The host loads names with setData,
 * can preselect a position, and reads getSelectedItemPosition when its listener on the confirm
 * view fires.
 */
package com.tornetec.event.utils.dialog;

import android.content.Context;
import android.view.View;
import android.widget.NumberPicker;

import java.util.List;

/**
 * Picks one of a list of names on a wheel; the host reads the choice from the confirm button.
 */
public class WheelPickerDialog extends CommonDialog {
    private final WheelPicker picker;

    public WheelPickerDialog(Context context) {
        super(context);
        titleText.setText("请选择");
        contentText.setVisibility(View.GONE);
        picker = new WheelPicker(context);
        body.addView(picker);
    }

    public WheelPicker getPicker() {
        return picker;
    }

    public View getConfirmView() {
        return confirmButton;
    }

    public static class WheelPicker extends NumberPicker {

        public WheelPicker(Context context) {
            super(context);
            // Blocking descendant focus keeps the picker's text field from taking focus, so the
            // value can't be typed in.
            setDescendantFocusability(FOCUS_BLOCK_DESCENDANTS);
        }

        public void setData(List<String> data) {
            // The old names are cleared first, as the picker checks them against the new range.
            setDisplayedValues(null);
            setMinValue(0);
            // An empty list still gets the range 0 to 0, because NumberPicker rejects a maximum
            // below the minimum; three names give the range 0 to 2.
            setMaxValue(Math.max(data.size() - 1, 0));
            setDisplayedValues(data.isEmpty() ? null : data.toArray(new String[0]));
        }

        public void setSelectedItemPosition(int position) {
            setValue(position);
        }

        public int getSelectedItemPosition() {
            return getValue();
        }
    }
}
