// Stand-in for BannerPager's ViewHolderCreator (joker-fu): makes a holder for each banner page.
package com.joker.pager.holder;

public interface ViewHolderCreator<VH extends BannerViewHolder> {
    VH createViewHolder();
}
