/*
 * Draws the guide overlay in onDraw. It fills its area with a dim colour in a separate layer and
 * clears a rounded rect over each target passed to setHightLightAreas. Its child views are drawn
 * after onDraw, so they stay on top of the dimming. clear empties both the targets and the
 * children for the next step.
 */
package com.tornetec.event.utils.ease_guide.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.widget.RelativeLayout;

import com.tornetec.event.utils.guide.bean.HighlightTarget;

import java.util.ArrayList;
import java.util.List;

/**
 * The guide overlay: dims everything under it and cuts a clear hole over each highlighted view;
 * the guide's images and tips are its children, drawn above the dimming.
 */
public class EasyGuideView extends RelativeLayout {
    private static final int DIM_COLOR = 0xB3000000;
    private final List<HighlightTarget> highlights = new ArrayList<>();
    private final Paint holePaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public EasyGuideView(Context context) {
        super(context);
        // A RelativeLayout skips onDraw unless this flag is turned off.
        setWillNotDraw(false);
        holePaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
    }

    public void setHightLightAreas(List<HighlightTarget> targets) {
        highlights.clear();
        if (targets != null) highlights.addAll(targets);
        invalidate();
    }

    /** Drops the highlights and the guide's views. */
    public void clear() {
        highlights.clear();
        removeAllViews();
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int[] location = new int[2];
        getLocationOnScreen(location);
        // The CLEAR mode then empties pixels only inside this layer, so the holes uncover what
        // lies under the overlay instead of erasing other drawing on the same canvas.
        int layer = canvas.saveLayer(0, 0, getWidth(), getHeight(), null);
        canvas.drawColor(DIM_COLOR);
        float radius = 8 * getResources().getDisplayMetrics().density;
        for (HighlightTarget target : highlights) {
            // the targets' rects are on screen; this view may sit below a status bar
            RectF rect = target.getRect();
            // Example: a target at screen y 300, with this view at screen y 72, is drawn from y
            // 228.
            rect.offset(-location[0], -location[1]);
            canvas.drawRoundRect(rect, radius, radius, holePaint);
        }
        canvas.restoreToCount(layer);
    }
}
