// Stand-in for ImageTrans's ImageLoad: puts a picture into a viewer page (Glide unless overridden).
package it.liuting.imagetrans;

import android.widget.ImageView;

import com.bumptech.glide.Glide;

public class ImageLoad {
    public void loadImage(String url, ImageView imageView) {
        Glide.with(imageView.getContext()).load(url).into(imageView);
    }
}
