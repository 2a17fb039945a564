/*
 * Plots integer percentages as a polyline. setXValues and setYValues store the lists, and onDraw
 * maps each pair to a point inside a margin of two text heights. It then draws the zero line, the
 * path, a dot for each point, the value above it and the x label along the bottom.
 */
package com.tornetec.event.utils.quxian;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * The income-rate curve: one point per x label, the y values (percent) scaled between their
 * lowest and highest (0 always inside the range, drawn as a base line), each point labelled with
 * its value.
 */
public class MyLineChartView extends View {
    private List<String> xValues = new ArrayList<>();
    private List<Integer> yValues = new ArrayList<>();
    private final Paint linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint axisPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public MyLineChartView(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = getResources().getDisplayMetrics().density;
        linePaint.setColor(Color.parseColor("#FFC765"));
        linePaint.setStrokeWidth(2 * density);
        linePaint.setStyle(Paint.Style.STROKE);
        axisPaint.setColor(Color.parseColor("#E4E4E4"));
        axisPaint.setStrokeWidth(density);
        textPaint.setColor(Color.parseColor("#999999"));
        textPaint.setTextSize(10 * density);
        textPaint.setTextAlign(Paint.Align.CENTER);
    }

    public void setXValues(List<String> xValues) {
        // Both setters only store the list by reference; the chart shows it at its next onDraw.
        this.xValues = xValues;
    }

    public void setYValues(List<Integer> yValues) {
        this.yValues = yValues;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Lists of different lengths draw only the pairs they share; an empty list draws nothing.
        int count = Math.min(xValues.size(), yValues.size());
        if (count == 0) return;
        float text = textPaint.getTextSize();
        float left = getPaddingLeft() + 2 * text, right = getWidth() - getPaddingRight() - 2 * text;
        float top = getPaddingTop() + 2 * text, bottom = getHeight() - getPaddingBottom() - 2 * text;
        // Starting both bounds at 0 keeps zero in the range. Values 5 and 20 give min 0 and max
        // 20; values -10, 20 and 5 give min -10 and max 20.
        int min = 0, max = 0;
        for (int i = 0; i < count; i++) {
            min = Math.min(min, yValues.get(i));
            max = Math.max(max, yValues.get(i));
        }
        // The range is at least 1, so all-zero values don't divide by zero; they lie on the zero
        // line at the bottom.
        float range = Math.max(1, max - min);
        float step = count > 1 ? (right - left) / (count - 1) : 0;
        // With min -10 and a range of 30, zero sits a third of the way up from the bottom.
        float zeroY = bottom - (0 - min) / range * (bottom - top);
        canvas.drawLine(left, zeroY, right, zeroY, axisPaint);
        Path path = new Path();
        for (int i = 0; i < count; i++) {
            // A single point is centred, because step is 0.
            float x = count > 1 ? left + i * step : (left + right) / 2;
            float y = bottom - (yValues.get(i) - min) / range * (bottom - top);
            if (i == 0) path.moveTo(x, y);
            else path.lineTo(x, y);
            canvas.drawCircle(x, y, linePaint.getStrokeWidth() * 1.5f, textPaint);
            canvas.drawText(yValues.get(i) + "%", x, y - text / 2, textPaint);
            // The x labels sit just above the bottom padding, below the plot area's margin.
            canvas.drawText(xValues.get(i), x, getHeight() - getPaddingBottom() - text / 2, textPaint);
        }
        canvas.drawPath(path, linePaint);
    }
}
