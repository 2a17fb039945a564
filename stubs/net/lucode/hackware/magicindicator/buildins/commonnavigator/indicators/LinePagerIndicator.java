// Stand-in for MagicIndicator's LinePagerIndicator: a rounded line under the selected title, drawn
// by the navigator's TabLayout (which also animates it between tabs).
package net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.support.design.widget.TabLayout;
import android.view.animation.Interpolator;

import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;

public class LinePagerIndicator implements IPagerIndicator {
    public static final int MODE_EXACTLY = 2;

    private int mode;
    private float lineHeight;
    private float lineWidth;
    private float roundRadius;
    private Integer color;

    public LinePagerIndicator(Context context) {
        lineHeight = 3 * context.getResources().getDisplayMetrics().density;
    }

    public void setMode(int mode) {
        this.mode = mode;
    }

    public void setLineHeight(float lineHeight) {
        this.lineHeight = lineHeight;
    }

    /** Only MODE_EXACTLY uses the width; otherwise the line spans the tab. */
    public void setLineWidth(float lineWidth) {
        this.lineWidth = lineWidth;
    }

    public void setRoundRadius(float roundRadius) {
        this.roundRadius = roundRadius;
    }

    /** The TabLayout moves the line with its own easing. */
    public void setStartInterpolator(Interpolator interpolator) {
    }

    /**
     * The interpolator is ignored in this stub, as is the start one; MagicIndicator eases the
     * line's left and right edges with them.
     */
    public void setEndInterpolator(Interpolator interpolator) {
    }

    /** The line takes the first colour. */
    public void setColors(Integer... colors) {
        // Only the first colour is kept; MagicIndicator gives each page its colour from this list
        // in turn and blends them while scrolling.
        color = colors.length > 0 ? colors[0] : null;
    }

    public void applyTo(TabLayout tabs) {
        final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        tabs.setSelectedTabIndicator(new Drawable() {
            @Override
            public void draw(Canvas canvas) {
                Rect bounds = getBounds();
                float width = mode == MODE_EXACTLY ? Math.min(lineWidth, bounds.width()) : bounds.width();
                float left = bounds.exactCenterX() - width / 2;
                canvas.drawRoundRect(left, bounds.top, left + width, bounds.bottom, roundRadius, roundRadius, paint);
            }

            @Override
            public void setAlpha(int alpha) {
                paint.setAlpha(alpha);
            }

            @Override
            public void setColorFilter(ColorFilter colorFilter) {
                paint.setColorFilter(colorFilter);
            }

            @Override
            public int getOpacity() {
                return PixelFormat.TRANSLUCENT;
            }
        });
        tabs.setSelectedTabIndicatorHeight((int) lineHeight);
        if (color != null) {
            tabs.setSelectedTabIndicatorColor(color);
        }
    }
}
