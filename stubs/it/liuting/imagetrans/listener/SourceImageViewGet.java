// Stand-in for ImageTrans's SourceImageViewGet: the on-screen image a viewer page starts from.
package it.liuting.imagetrans.listener;

import android.widget.ImageView;

public interface SourceImageViewGet {
    ImageView getImageView(int pos);
}
