/*
 * Glide bitmap transformation whose identity is its pixel radius. equals, hashCode and the disk
 * cache key all derive from ID plus radiusPx. Requests with the same radius therefore share cached
 * results, and different radii never do.
 */
package com.app.libs.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.annotation.NonNull;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.bumptech.glide.load.resource.bitmap.TransformationUtils;

import java.nio.charset.Charset;
import java.security.MessageDigest;

/**
 * Glide transformation: centre-crops the picture and rounds its corners by a radius in dp.
 */
public class GlideTransform extends BitmapTransformation {
    private static final String ID = "com.app.libs.utils.GlideTransform";
    private final int radiusPx;

    public GlideTransform(Context context, int radiusDp) {
        // Converts dp to px, rounded to nearest: 5dp at density 2.75 → 13.75 + 0.5 → 14.
        radiusPx = (int) (radiusDp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    @Override
    protected Bitmap transform(@NonNull BitmapPool pool, @NonNull Bitmap toTransform, int outWidth, int outHeight) {
        // Cropping first means the corners are cut on the final outWidth × outHeight bitmap, so
        // radiusPx applies at the output size.
        Bitmap cropped = TransformationUtils.centerCrop(pool, toTransform, outWidth, outHeight);
        return TransformationUtils.roundedCorners(pool, cropped, radiusPx);
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof GlideTransform && ((GlideTransform) o).radiusPx == radiusPx;
    }

    @Override
    public int hashCode() {
        return ID.hashCode() + radiusPx;
    }

    @Override
    public void updateDiskCacheKey(@NonNull MessageDigest messageDigest) {
        messageDigest.update((ID + radiusPx).getBytes(Charset.forName("UTF-8")));
    }
}
