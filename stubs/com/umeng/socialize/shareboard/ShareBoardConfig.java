// Stand-in for Umeng share's ShareBoardConfig: where the share board opens and its item shape
// (the plain board has no item backgrounds, so the shape has no effect).
package com.umeng.socialize.shareboard;

public class ShareBoardConfig {
    public static final int SHAREBOARD_POSITION_BOTTOM = 3;
    public static final int BG_SHAPE_CIRCULAR = 1;

    private int position;

    public void setShareboardPostion(int position) {
        this.position = position;
    }

    public int getShareboardPostion() {
        return position;
    }

    public void setMenuItemBackgroundShape(int shape) {
    }
}
