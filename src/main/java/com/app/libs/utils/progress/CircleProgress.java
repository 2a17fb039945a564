/*
 * Custom view drawing a grey full ring with a coloured arc over it, clockwise from 12 o'clock. It
 * draws in the top-left square whose side is the view's smaller dimension. setProgress clamps the
 * target and either animates shown up to it or sets it at once. onDraw reads shown for the arc and
 * the target for the label.
 */
package com.app.libs.utils.progress;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * A ring filled to a percentage (0-100) with the value written in its middle.
 */
public class CircleProgress extends View {
    private final Paint ringPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF oval = new RectF();
    private int progressColor = Color.parseColor("#417505");
    private boolean animEnabled = true;
    private float progress;
    /**
     * The arc value being drawn; it lags behind progress while an animation runs.
     */
    private float shown;

    public CircleProgress(Context context) {
        this(context, null);
    }

    public CircleProgress(Context context, AttributeSet attrs) {
        super(context, attrs);
        ringPaint.setStyle(Paint.Style.STROKE);
        ringPaint.setStrokeCap(Paint.Cap.ROUND);
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setColor(progressColor);
    }

    public void setProgressColor(int color) {
        progressColor = color;
        invalidate();
    }

    public void setValueColor(int color) {
        textPaint.setColor(color);
        invalidate();
    }

    public void setAnimEnabled(boolean enabled) {
        animEnabled = enabled;
    }

    public void setProgress(float progress) {
        // Clamped: 120 becomes 100 and -5 becomes 0.
        this.progress = Math.max(0, Math.min(100, progress));
        if (animEnabled) {
            // Starts at 0 each time, not from the arc's current value, and lasts 600 ms.
            ValueAnimator animator = ValueAnimator.ofFloat(0, this.progress).setDuration(600);
            animator.addUpdateListener(a -> {
                shown = (float) a.getAnimatedValue();
                invalidate();
            });
            animator.start();
        } else {
            shown = this.progress;
            invalidate();
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float size = Math.min(getWidth(), getHeight());
        float stroke = size / 10;
        ringPaint.setStrokeWidth(stroke);
        // Inset by half the stroke so the ring stays inside: size 200 gives a stroke of 20 and an
        // oval from 10 to 190.
        oval.set(stroke / 2, stroke / 2, size - stroke / 2, size - stroke / 2);
        ringPaint.setColor(Color.parseColor("#E4E4E4"));
        canvas.drawArc(oval, 0, 360, false, ringPaint);
        ringPaint.setColor(progressColor);
        // The sweep starts at -90°, the top: shown 25 gives 90°.
        canvas.drawArc(oval, -90, 360 * shown / 100, false, ringPaint);
        textPaint.setTextSize(size / 4);
        // ascent is negative, so subtracting half of descent plus ascent puts the baseline where
        // the text's box is centred on size/2.
        float y = size / 2 - (textPaint.descent() + textPaint.ascent()) / 2;
        canvas.drawText(Math.round(progress) + "%", size / 2, y, textPaint);
    }
}
