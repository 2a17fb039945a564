package com.hokas.myutils.views;

import static org.junit.Assert.assertEquals;

import android.widget.EditText;

import com.hokas.myutils.views.verificationCode.VerifyCodeView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The SMS code box: complete at six digits (the login button turns on), invalid otherwise.
 */
@RunWith(RobolectricTestRunner.class)
public class VerifyCodeViewTest {

    @Test
    public void reportsCompleteOnlyAtSixDigits() {
        VerifyCodeView view = new VerifyCodeView(RuntimeEnvironment.getApplication());
        StringBuilder heard = new StringBuilder();
        view.setInputCompleteListener(new VerifyCodeView.InputCompleteListener() {
            @Override
            public void inputComplete() {
                heard.append("C");
            }

            @Override
            public void invalidContent() {
                heard.append("I");
            }
        });
        EditText input = (EditText) view.getChildAt(1);
        input.setText("12345");
        input.setText("123456");
        assertEquals("123456", view.getEditContent());
        input.setText("1234567");
        input.setText("12");
        assertEquals("ICCI", heard.toString());
        assertEquals("12", view.getEditContent());
    }
}
