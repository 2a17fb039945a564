package com.tornetec.event.utils.ease_guide.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.tornetec.event.utils.guide.GuideManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/**
 * The first-use guide dims the screen and leaves the highlighted view clear.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class EasyGuideViewTest {

    @Test
    public void dimsAllButTheHighlight() {
        Activity activity = Robolectric.setupActivity(Activity.class);
        FrameLayout content = new FrameLayout(activity);
        View target = new View(activity);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(200, 100);
        params.leftMargin = 100;
        params.topMargin = 300;
        content.addView(target, params);
        activity.setContentView(content);
        shadowOf(Looper.getMainLooper()).idle();

        GuideManager guide = new GuideManager.Builder(activity).addHighlight(target, 1).build();
        guide.show();
        shadowOf(Looper.getMainLooper()).idle();
        ViewGroup decor = (ViewGroup) activity.getWindow().getDecorView();
        View overlay = decor.getChildAt(decor.getChildCount() - 1);
        assertTrue(overlay instanceof EasyGuideView);

        Bitmap bitmap = Bitmap.createBitmap(overlay.getWidth(), overlay.getHeight(), Bitmap.Config.ARGB_8888);
        overlay.draw(new Canvas(bitmap));
        int[] at = new int[2];
        target.getLocationOnScreen(at);
        int[] own = new int[2];
        overlay.getLocationOnScreen(own);
        assertEquals(0, Color.alpha(bitmap.getPixel(at[0] - own[0] + 100, at[1] - own[1] + 50)));
        assertEquals(0xB3, Color.alpha(bitmap.getPixel(at[0] - own[0] + 100, at[1] - own[1] - 100)));
    }
}
