/*
 * Loads network images into ImageViews through Glide, reached through one shared instance.
 * loadImage and displayImage forward to the two load variants, with or without a placeholder.
 */
package com.tornetec.event.utils;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;

/**
 * Loads network images into views through Glide.
 */
public class ImageLoader {
    /**
     * One eager instance; the class keeps no state of its own.
     */
    private static final ImageLoader INSTANCE = new ImageLoader();

    public static ImageLoader getInstance() {
        return INSTANCE;
    }

    public void load(Context context, String url, ImageView view) {
        // Without a placeholder, the view shows nothing until the image arrives.
        Glide.with(context).load(url).into(view);
    }

    /**
     * The placeholder shows while loading and stays when the url is empty or fails.
     */
    public void load(Context context, String url, ImageView view, int placeholder) {
        Glide.with(context).load(url)
                .apply(new RequestOptions().placeholder(placeholder).error(placeholder).fallback(placeholder))
                .into(view);
    }

    /**
     * Same as load without a placeholder.
     */
    public void loadImage(Context context, String url, ImageView view) {
        load(context, url, view);
    }

    public void loadImage(Context context, String url, ImageView view, int placeholder) {
        load(context, url, view, placeholder);
    }

    public void displayImage(Context context, String url, ImageView view) {
        load(context, url, view);
    }
}
