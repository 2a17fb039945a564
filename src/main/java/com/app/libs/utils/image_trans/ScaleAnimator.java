/*
 * Viewer callback that acts only on the open event.
 */
package com.app.libs.utils.image_trans;

import android.widget.ImageView;

import it.liuting.imagetrans.ImageTransAdapter;

/**
 * Grows the first picture into place when the viewer opens.
 */
public class ScaleAnimator extends ImageTransAdapter {

    @Override
    public void onOpen(ImageView imageView) {
        // Starts at 60% size and scales to full over 250 ms around the view's pivot, which
        // defaults to its centre.
        imageView.setScaleX(0.6f);
        imageView.setScaleY(0.6f);
        imageView.animate().scaleX(1f).scaleY(1f).setDuration(250).start();
    }
}
