/*
 * Picture loader for the image viewer; it hands each page's url to Glide, bound to the ImageView's
 * context.
 */
package com.app.libs.utils.image_trans;

import android.widget.ImageView;

import com.bumptech.glide.Glide;

import it.liuting.imagetrans.ImageLoad;

/**
 * Loads a viewer page's picture whole (fit centre), keeping the thumbnail shown until it arrives.
 */
public class ImageShapeTransform extends ImageLoad {

    @Override
    public void loadImage(String url, ImageView imageView) {
        // The drawable already in the view becomes the placeholder, and fitCenter avoids cropping.
        Glide.with(imageView.getContext()).load(url).placeholder(imageView.getDrawable()).fitCenter().into(imageView);
    }
}
