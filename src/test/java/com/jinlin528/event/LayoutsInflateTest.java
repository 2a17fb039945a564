package com.jinlin528.event;

import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * Every layout of the app (src/main/res/layout; R.layout also holds the libraries' layouts)
 * inflates and lays out under the app theme.
 */
@RunWith(RobolectricTestRunner.class)
public class LayoutsInflateTest {

    @Test
    public void everyLayoutInflates() throws Exception {
        Activity activity = Robolectric.setupActivity(Activity.class);
        ContextThemeWrapper context = new ContextThemeWrapper(activity, R.style.AppTheme);
        LayoutInflater inflater = LayoutInflater.from(context);
        FrameLayout parent = new FrameLayout(context);
        List<String> failures = new ArrayList<>();
        String[] layouts = new File("src/main/res/layout").list();
        for (String file : layouts) {
            String name = file.substring(0, file.indexOf('.'));
            try {
                View view = inflater.inflate(R.layout.class.getField(name).getInt(null), parent, false);
                view.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                        View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.AT_MOST));
                view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
            } catch (Throwable e) {
                Throwable cause = e;
                while (cause.getCause() != null) cause = cause.getCause();
                failures.add(name + ": " + cause);
            }
        }
        assertTrue(layouts.length > 0);
        assertTrue(failures.size() + " of " + layouts.length + " layouts fail:\n" + String.join("\n", failures),
                failures.isEmpty());
    }
}
