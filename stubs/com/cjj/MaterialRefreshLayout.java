// Stand-in for MaterialRefreshLayout (cjj, with the app's setRefreshable), handed on to the support
// SwipeRefreshLayout: pulling down calls onRefresh; with load-more on, scrolling the content to its
// end (a list's last item on screen) calls onRefreshLoadMore once until finishRefreshLoadMore. Like
// SwipeRefreshLayout it holds one content child.
package com.cjj;

import android.content.Context;
import android.os.Build;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;

public class MaterialRefreshLayout extends SwipeRefreshLayout {
    private MaterialRefreshListener listener;
    private boolean loadMore;
    private boolean loadingMore;

    public MaterialRefreshLayout(Context context) {
        this(context, null);
    }

    public MaterialRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh() {
                if (listener != null) listener.onRefresh(MaterialRefreshLayout.this);
            }
        });
        getViewTreeObserver().addOnScrollChangedListener(new ViewTreeObserver.OnScrollChangedListener() {
            @Override
            public void onScrollChanged() {
                checkLoadMore();
            }
        });
    }

    @Override
    public void addView(View child, int index, ViewGroup.LayoutParams params) {
        super.addView(child, index, params);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            child.setOnScrollChangeListener(new OnScrollChangeListener() {
                @Override
                public void onScrollChange(View v, int x, int y, int oldX, int oldY) {
                    checkLoadMore();
                }
            });
        }
    }

    private void checkLoadMore() {
        View content = getChildCount() > 1 ? getChildAt(getChildCount() - 1) : null;
        if (loadMore && !loadingMore && !isRefreshing() && listener != null && content != null
                && content.canScrollVertically(-1) && atEnd(content)) {
            loadingMore = true;
            listener.onRefreshLoadMore(this);
        }
    }

    /** A list is at its end once its last item is on screen; other content when it can't scroll on. */
    private static boolean atEnd(View content) {
        if (content instanceof RecyclerView && ((RecyclerView) content).getAdapter() != null) {
            RecyclerView list = (RecyclerView) content;
            int count = list.getAdapter().getItemCount();
            return count > 0 && list.getLayoutManager().findViewByPosition(count - 1) != null;
        }
        return !content.canScrollVertically(1);
    }

    public void setMaterialRefreshListener(MaterialRefreshListener listener) {
        this.listener = listener;
    }

    public void setLoadMore(boolean loadMore) {
        this.loadMore = loadMore;
    }

    /** Turns pull-to-refresh on or off; load-more is not affected. */
    public void setRefreshable(boolean refreshable) {
        setEnabled(refreshable);
    }

    /** Shows the spinner and refreshes. */
    public void autoRefresh() {
        setRefreshing(true);
        updateListener();
    }

    /** Refreshes without the spinner. */
    public void updateListener() {
        if (listener != null) listener.onRefresh(this);
    }

    public void finishRefresh() {
        setRefreshing(false);
        if (listener != null) listener.onfinish();
    }

    public void finishRefreshLoadMore() {
        loadingMore = false;
        if (listener != null) listener.onfinish();
    }
}
