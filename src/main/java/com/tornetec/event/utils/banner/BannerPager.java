/*
 * Banner view: a RelativeLayout holding a ViewPager and a row of dots on top. setBannerAdapter
 * must come before setPages, which reads the adapter directly. setPages copies the click listener,
 * installs the pages, builds one dot per page and jumps to the start position. Pager positions are
 * mapped back to page indexes for the dots and for the page-change listener. startTurning posts a
 * self-repeating task that advances a page each interval until stopTurning or the next setPages.
 */
package com.tornetec.event.utils.banner;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.joker.pager.holder.BannerViewHolder;
import com.joker.pager.holder.ViewHolderCreator;

import java.util.List;

/**
 * A banner: a ViewPager over the pages of its BannerAdapter with a row of dots marking the page
 * shown. startTurning moves on a page every interval while the adapter loops (two or more pages).
 */
public class BannerPager<T> extends RelativeLayout {

    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }

    private final ViewPager viewPager;
    private final LinearLayout indicator;
    private BannerAdapter adapter;
    private OnItemClickListener clickListener;
    private ViewPager.OnPageChangeListener pageChangeListener;
    /**
     * Advances one page with animation, then posts itself again after the adapter's interval. It
     * needs the adapter set.
     */
    private final Runnable turnTask = new Runnable() {
        @Override
        public void run() {
            viewPager.setCurrentItem(viewPager.getCurrentItem() + 1, true);
            postDelayed(this, adapter.interval);
        }
    };

    public BannerPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        viewPager = new ViewPager(context);
        // The pager is added before the dot row, so the dots draw on top of it.
        addView(viewPager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        indicator = new LinearLayout(context);
        addView(indicator);
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // Maps the pager position to a page index. It then colours the matching dot as
                // selected and the others as normal.
                int index = index(position);
                for (int i = 0; i < indicator.getChildCount(); i++) {
                    ((GradientDrawable) indicator.getChildAt(i).getBackground())
                            .setColor(i == index ? adapter.selectedColor : adapter.normalColor);
                }
                if (pageChangeListener != null) pageChangeListener.onPageSelected(index);
            }

            @Override
            public void onPageScrolled(int position, float offset, int offsetPixels) {
                if (pageChangeListener != null) pageChangeListener.onPageScrolled(index(position), offset, offsetPixels);
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                if (pageChangeListener != null) pageChangeListener.onPageScrollStateChanged(state);
            }
        });
    }

    private int index(int position) {
        // Returns the raw position before an adapter is set. max(1, …) avoids a modulo by zero
        // when there are no pages.
        return adapter == null ? position : position % Math.max(1, adapter.getRealCount());
    }

    public BannerPager<T> setBannerAdapter(BannerAdapter adapter) {
        this.adapter = adapter;
        return this;
    }

    public BannerPager<T> setOnItemClickListener(OnItemClickListener listener) {
        clickListener = listener;
        return this;
    }

    /** Page positions given to the listener are those of the pages, not of the looping pager. */
    public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
        pageChangeListener = listener;
    }

    public BannerPager<T> setPages(List<T> pages, ViewHolderCreator<? extends BannerViewHolder<T>> creator) {
        stopTurning();
        // The listener is copied only here, so setOnItemClickListener must come before setPages to
        // take effect.
        adapter.listener = clickListener;
        adapter.setPages(pages, creator);
        // The pages are set before setAdapter, so the pager's first count already includes them.
        viewPager.setAdapter(adapter);
        // a looping pager starts far from both ends, on the first page
        int start = adapter.getCount() / 2 - (adapter.getCount() / 2) % adapter.getRealCount();
        // The dots are built before the jump, so the selection callback finds them.
        initIndicator();
        // Jumps without animation.
        viewPager.setCurrentItem(start, false);
        return this;
    }

    private void initIndicator() {
        indicator.removeAllViews();
        indicator.setVisibility(adapter.indicatorVisibility);
        LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        params.addRule(ALIGN_PARENT_BOTTOM);
        params.addRule(adapter.indicatorAlign);
        // indicatorMargin applies to every side, and the top, right and bottom extras add to it.
        // For example, margin 10 and bottom 20 give a bottom margin of 30.
        params.setMargins(adapter.indicatorMargin, adapter.indicatorMargin + adapter.indicatorMarginTop,
                adapter.indicatorMargin + adapter.indicatorMarginRight, adapter.indicatorMargin + adapter.indicatorMarginBottom);
        indicator.setLayoutParams(params);
        for (int i = 0; i < adapter.getRealCount(); i++) {
            GradientDrawable dot = new GradientDrawable();
            dot.setShape(GradientDrawable.OVAL);
            // The first dot starts selected, matching the start position on page 0.
            dot.setColor(i == 0 ? adapter.selectedColor : adapter.normalColor);
            View view = new View(getContext());
            view.setBackground(dot);
            LinearLayout.LayoutParams dotParams = new LinearLayout.LayoutParams(adapter.indicatorSize, adapter.indicatorSize);
            // Spacing goes only between dots, not before the first.
            dotParams.leftMargin = i == 0 ? 0 : adapter.indicatorSpacing;
            indicator.addView(view, dotParams);
        }
    }

    public void startTurning() {
        // Any pending turn is removed first, so repeated starts don't stack tasks.
        removeCallbacks(turnTask);
        // Nothing is posted without an adapter, with looping off, or with fewer than two pages.
        if (adapter != null && adapter.loops()) postDelayed(turnTask, adapter.interval);
    }

    public void stopTurning() {
        // setPages also calls this, so turning must be restarted after new pages are set.
        removeCallbacks(turnTask);
    }
}
