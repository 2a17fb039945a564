/*
 * Describes one view placed freely on the guide overlay. Its margins use addGuideView's encoding:
 * CENTER_POSITION centers, and negative values measure from the right or bottom edge.
 */
package com.tornetec.event.utils.guide.bean;

import android.view.View;
import android.widget.RelativeLayout;

import static com.tornetec.event.utils.guide.constant.GuideConstants.CENTER_POSITION;

/**
 * Description 引导项
 *
 */
public class GuideItem {
    public int resId = -1;
    public int leftMargin = CENTER_POSITION;
    public int topMargin = CENTER_POSITION;
    public View view;
    /**
     * Null makes addGuideView build WRAP_CONTENT params; non-null params are modified when shown.
     */
    public RelativeLayout.LayoutParams layoutParams;

    public GuideItem(int resId, int leftMargin, int topMargin) {
        this.resId = resId;
        this.leftMargin = leftMargin;
        this.topMargin = topMargin;
    }

    public GuideItem(View view, int leftMargin, int topMargin) {
        this.view = view;
        this.leftMargin = leftMargin;
        this.topMargin = topMargin;
    }

    public GuideItem(View view, int leftMargin, int topMargin, RelativeLayout.LayoutParams layoutParams) {
        this.view = view;
        this.leftMargin = leftMargin;
        this.topMargin = topMargin;
        this.layoutParams = layoutParams;
    }
}
