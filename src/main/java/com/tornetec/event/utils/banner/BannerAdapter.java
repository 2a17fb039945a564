/*
 * Holds the pages and display settings of a BannerPager. The Builder writes its package-private
 * fields, BannerPager reads them to lay out and turn the pager, and setPages supplies the data and
 * the holder creator. In looping mode the count is many times the page count, and each pager
 * position maps back to a page by modulo. Build the adapter and give it to
 * BannerPager.setBannerAdapter before BannerPager.setPages.
 */
package com.tornetec.event.utils.banner;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.joker.pager.holder.BannerViewHolder;
import com.joker.pager.holder.ViewHolderCreator;

import java.util.ArrayList;
import java.util.List;

/**
 * The pages of a BannerPager and how it shows them, set through the Builder: looping and its
 * turning interval, and the indicator dots (visibility, size, spacing, margins in px, alignment
 * rule, colours). A looping adapter with two or more pages wraps around both ends.
 */
public class BannerAdapter extends PagerAdapter {
    boolean loop = true;
    /**
     * Milliseconds between automatic turns, read by BannerPager's turn task.
     */
    int interval = 3000;
    int indicatorVisibility = View.VISIBLE;
    /**
     * Dot size and gap in pixels. Both start at 6 dp, set in the constructor.
     */
    int indicatorSize;
    int indicatorSpacing;
    int indicatorMargin;
    int indicatorMarginBottom;
    int indicatorMarginRight;
    int indicatorMarginTop;
    /**
     * A RelativeLayout rule added to the dot row together with ALIGN_PARENT_BOTTOM.
     */
    int indicatorAlign = RelativeLayout.CENTER_HORIZONTAL;
    /**
     * Dot colours as ARGB ints: normal for the others, selected for the page shown.
     */
    int normalColor = 0x80FFFFFF;
    int selectedColor = 0xFFFFFFFF;

    /**
     * Never null. setPages replaces null with an empty list.
     */
    private List<?> pages = new ArrayList<>();
    private ViewHolderCreator<?> creator;
    /**
     * Copied in by BannerPager.setPages and read on each tap.
     */
    BannerPager.OnItemClickListener listener;

    private BannerAdapter(Context context) {
        // Converts 6 dp to pixels, e.g. density 3 gives 18 px for both size and spacing.
        indicatorSize = indicatorSpacing = (int) (6 * context.getResources().getDisplayMetrics().density);
    }

    void setPages(List<?> pages, ViewHolderCreator<?> creator) {
        this.pages = pages == null ? new ArrayList<>() : pages;
        this.creator = creator;
        // Together with POSITION_NONE, this makes the pager rebuild every page.
        notifyDataSetChanged();
    }

    int getRealCount() {
        return pages.size();
    }

    boolean loops() {
        // A single page never loops, even with loop set, so it doesn't scroll to copies of itself.
        return loop && pages.size() > 1;
    }

    @Override
    public int getCount() {
        // looping: pages enough for hours of turning either way, yet few for the pager to walk
        return loops() ? pages.size() * 10000 : pages.size();
    }

    @Override
    public int getItemPosition(Object object) {
        // Every existing page is treated as gone on notifyDataSetChanged, so new data replaces old
        // views.
        return POSITION_NONE;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @SuppressWarnings("unchecked")
    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // Maps a pager position to a page, e.g. position 15001 with 3 pages gives page 1.
        int index = position % pages.size();
        // A new holder is made for every instantiated position, with no recycling. creator must
        // already be set.
        BannerViewHolder holder = creator.createViewHolder();
        holder.bindView(holder.itemView, pages.get(index), index);
        holder.itemView.setOnClickListener(v -> {
            // The click reports the page index, not the pager position.
            if (listener != null) listener.onItemClick(v, index);
        });
        container.addView(holder.itemView);
        // The view itself is the key object, which isViewFromObject compares by identity.
        return holder.itemView;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    /**
     * Wraps one adapter created up front. Each setter writes straight into it, and build returns
     * that same instance.
     */
    public static class Builder {
        private final BannerAdapter adapter;

        public Builder(Context context) {
            // The defaults are in place from here on, so unset values keep them.
            adapter = new BannerAdapter(context);
        }

        public Builder setLoop(boolean loop) {
            adapter.loop = loop;
            return this;
        }

        public Builder setInterval(int ms) {
            adapter.interval = ms;
            return this;
        }

        public Builder setIndicatorVisibility(int visibility) {
            adapter.indicatorVisibility = visibility;
            return this;
        }

        public Builder setIndicatorSize(int size) {
            adapter.indicatorSize = size;
            return this;
        }

        public Builder setIndicatorSpacing(int spacing) {
            adapter.indicatorSpacing = spacing;
            return this;
        }

        public Builder setIndicatorMargin(int margin) {
            adapter.indicatorMargin = margin;
            return this;
        }

        public Builder setIndicatorMarginBottom(int margin) {
            adapter.indicatorMarginBottom = margin;
            return this;
        }

        public Builder setIndicatorMarginRight(int margin) {
            adapter.indicatorMarginRight = margin;
            return this;
        }

        public Builder setIndicatorMarginTop(int margin) {
            adapter.indicatorMarginTop = margin;
            return this;
        }

        /** A RelativeLayout rule placing the dots along the bottom, e.g. CENTER_IN_PARENT. */
        public Builder setIndicatorAlign(int rule) {
            adapter.indicatorAlign = rule;
            return this;
        }

        public Builder setIndicatorColors(int normal, int selected) {
            // Dots start in these colours, and onPageSelected repaints them with the same two.
            adapter.normalColor = normal;
            adapter.selectedColor = selected;
            return this;
        }

        public BannerAdapter build() {
            // Returns the same instance each time, so setters called after build still change it.
            return adapter;
        }
    }
}
