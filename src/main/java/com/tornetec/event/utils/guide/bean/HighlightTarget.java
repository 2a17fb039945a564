/*
 * Pairs a view to spotlight with a GuideAnchor value and reports the view's bounds in screen
 * coordinates.
 */
package com.tornetec.event.utils.guide.bean;

import android.graphics.RectF;
import android.view.View;

import com.tornetec.event.utils.guide.callback.GuideAnchor;

/**
 * Description 高亮目标控件
 *
 */
public class HighlightTarget {
    //高亮控件
    public View view;

    //锚点
    @GuideAnchor
    public int anchor;

    public HighlightTarget(View view, @GuideAnchor int anchor) {
        this.view = view;
        this.anchor = anchor;
    }

    //获取View的Rect
    public RectF getRect(){
        // With a null view the rect stays all zero; otherwise, e.g., a 50x30 view at screen (100,
        // 200) gives left 100, top 200, right 150, bottom 230.
        RectF rectF = new RectF();
        if (view != null){
            int[] location = new int[2];
            view.getLocationOnScreen(location);
            rectF.left       = location[0];
            rectF.top        = location[1];
            rectF.right      = location[0] + view.getWidth();
            rectF.bottom     = location[1] + view.getHeight();
        }
        return rectF;
    }
}
