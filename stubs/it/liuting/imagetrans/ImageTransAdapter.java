// Stand-in for ImageTrans's ImageTransAdapter: hears when the viewer opens on its first picture
// (e.g. to animate it in).
package it.liuting.imagetrans;

import android.widget.ImageView;

public class ImageTransAdapter {
    public void onOpen(ImageView imageView) {
    }
}
