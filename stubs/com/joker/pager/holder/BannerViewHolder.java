// Stand-in for BannerPager's holder (joker-fu): one page view and how an item is bound to it.
package com.joker.pager.holder;

import android.view.View;

public abstract class BannerViewHolder<T> {
    public final View itemView;

    public BannerViewHolder(View itemView) {
        this.itemView = itemView;
    }

    public abstract void bindView(View view, T data, int position);
}
