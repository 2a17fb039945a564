// Stand-in for ImageTrans's ITConfig: how the viewer looks behind the picture.
package it.liuting.imagetrans;

import android.graphics.Color;

public class ITConfig {
    public int getBackgroundColor() {
        return Color.BLACK;
    }
}
