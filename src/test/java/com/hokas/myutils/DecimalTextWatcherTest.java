package com.hokas.myutils;

import static org.junit.Assert.assertEquals;

import android.widget.EditText;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

/**
 * The exchange amount field: no leading zeros, a zero before a leading point, two decimals at
 * most; the listener sees the field's final text.
 */
@RunWith(RobolectricTestRunner.class)
public class DecimalTextWatcherTest {

    @Test
    public void keepsAPlainAmountWithTwoDecimals() {
        EditText field = new EditText(RuntimeEnvironment.getApplication());
        List<String> seen = new ArrayList<>();
        field.addTextChangedListener(new DecimalTextWatcher(field).setup()
                .setListener(editText -> seen.add(editText.getText().toString())));
        String[][] cases = {{"05", "5"}, {"00", "0"}, {".5", "0.5"}, {"0.5", "0.5"}, {"1.239", "1.23"}, {"1.2.3", "1.23"}, {"", ""}};
        for (String[] c : cases) {
            field.setText(c[0]);
            assertEquals(c[0], c[1], field.getText().toString());
            assertEquals(c[0], c[1], seen.get(seen.size() - 1));
        }
    }
}
