// Stand-in for BulletinView's adapter (bakumon): builds one view per bulletin item.
package me.bakumon.library.adapter;

import android.content.Context;
import android.view.View;

import java.util.List;

public abstract class BulletinAdapter<T> {
    protected Context mContext;
    protected List<T> mData;

    public BulletinAdapter(Context context, List<T> data) {
        mContext = context;
        mData = data;
    }

    public abstract View getView(int position);
}
