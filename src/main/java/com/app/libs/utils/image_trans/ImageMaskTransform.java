/*
 * Viewer configuration that overrides only the background colour: black at alpha 230 of 255, about
 * 90% opaque.
 */
package com.app.libs.utils.image_trans;

import android.graphics.Color;

import it.liuting.imagetrans.ITConfig;

/**
 * A dark, slightly see-through mask behind the viewer's pictures.
 */
public class ImageMaskTransform extends ITConfig {

    @Override
    public int getBackgroundColor() {
        return Color.argb(230, 0, 0, 0);
    }
}
