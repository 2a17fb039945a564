/*
 * Callbacks for the guide overlay being shown, being dismissed, or having a highlighted target
 * tapped.
 */
package com.tornetec.event.utils.guide.callback;

import android.view.View;

/**
 * Description 蒙层事件
 *
 */
public interface GuideListener {
    void onDismiss();

    void onShow();

    void onTargetClick(View v);
}
