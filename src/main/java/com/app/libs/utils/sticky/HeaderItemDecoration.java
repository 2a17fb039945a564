/*
 * Reserves space above each group's first row in getItemOffsets and paints header views over the
 * list in onDrawOver. Headers come from the adapter and are measured and laid out off-screen. They
 * are cached per header id until the adapter changes or sets refreshed. List positions are turned
 * into sticky positions by subtracting the wrapper's header count.
 */
package com.app.libs.utils.sticky;

import android.graphics.Canvas;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.app.libs.utils.wrapRecycler.WrapRecyclerAdapter;
import com.hokas.myutils.adapter.ViewHolder;

import java.util.HashMap;
import java.util.Map;

/**
 * Draws the group headers of the RecyclerView's StickyHeaderAdapter (also inside a
 * WrapRecyclerAdapter, below its header views): each group's header sits above its first row,
 * and the header of the top group stays pinned until the next group's header pushes it up.
 */
public class HeaderItemDecoration extends RecyclerView.ItemDecoration {
    /**
     * Used when the RecyclerView's adapter, once unwrapped, is not a StickyHeaderAdapter.
     */
    private final StickyHeaderAdapter<?> fallback;
    /**
     * Header holders by header id. One holder, bound once with whichever row created it, is drawn
     * for the whole group.
     */
    private final Map<Long, ViewHolder> headers = new HashMap<>();
    private StickyHeaderAdapter<?> lastAdapter;

    public HeaderItemDecoration(StickyHeaderAdapter<?> adapter) {
        fallback = adapter;
    }

    private StickyHeaderAdapter<?> adapter(RecyclerView parent) {
        RecyclerView.Adapter a = parent.getAdapter();
        if (a instanceof WrapRecyclerAdapter) a = ((WrapRecyclerAdapter) a).getInnerAdapter();
        StickyHeaderAdapter<?> sticky = a instanceof StickyHeaderAdapter ? (StickyHeaderAdapter<?>) a : fallback;
        // A new adapter or a set refreshed flag drops every cached header, so headers are rebuilt
        // and rebound. The flag is cleared here, so one refresh causes one rebuild.
        if (sticky != lastAdapter || sticky.refreshed) {
            headers.clear();
            lastAdapter = sticky;
            sticky.refreshed = false;
        }
        return sticky;
    }

    /** Position in the sticky adapter of a child, -1 for the wrapper's header views. */
    private static int position(RecyclerView parent, View child) {
        int pos = parent.getChildAdapterPosition(child);
        if (parent.getAdapter() instanceof WrapRecyclerAdapter) {
            // With two wrapper headers, list position 5 is sticky position 3. The wrapper headers
            // themselves come out negative, which headerIdAt maps to NO_HEADER.
            pos -= ((WrapRecyclerAdapter) parent.getAdapter()).getHeaderCount();
        }
        return pos;
    }

    private static boolean startsGroup(StickyHeaderAdapter<?> adapter, int pos) {
        return pos == 0 || adapter.headerIdAt(pos) != adapter.headerIdAt(pos - 1);
    }

    private View header(RecyclerView parent, StickyHeaderAdapter<?> adapter, int pos) {
        long id = adapter.headerIdAt(pos);
        ViewHolder holder = headers.get(id);
        if (holder == null) {
            holder = adapter.createHeader(parent, pos);
            View view = holder.itemView;
            // Measured at the list's exact width and its natural height, then laid out at 0,0. The
            // view is never attached, and draw needs a size.
            int width = View.MeasureSpec.makeMeasureSpec(parent.getWidth(), View.MeasureSpec.EXACTLY);
            int height = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
            view.measure(width, height);
            view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
            headers.put(id, holder);
        }
        return holder.itemView;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        StickyHeaderAdapter<?> adapter = adapter(parent);
        int pos = position(parent, view);
        if (adapter.headerIdAt(pos) != StickyHeaderAdapter.NO_HEADER && startsGroup(adapter, pos)) {
            // Leaves room above the group's first row for its header, so the header does not cover
            // row content.
            outRect.top = header(parent, adapter, pos).getHeight();
        }
    }

    @Override
    public void onDrawOver(Canvas canvas, RecyclerView parent, RecyclerView.State state) {
        StickyHeaderAdapter<?> adapter = adapter(parent);
        boolean pinned = false;
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            int pos = position(parent, child);
            long id = adapter.headerIdAt(pos);
            // Once the top header is pinned, only rows that start a group get a header, drawn just
            // above them.
            if (id == StickyHeaderAdapter.NO_HEADER || (pinned && !startsGroup(adapter, pos))) continue;
            View header = header(parent, adapter, pos);
            int top = child.getTop() - header.getHeight();
            if (!pinned) {
                // the top group's header stays at the top, pushed up by the next group's header
                top = Math.max(0, top);
                for (int j = i + 1; j < parent.getChildCount(); j++) {
                    View next = parent.getChildAt(j);
                    int nextPos = position(parent, next);
                    long nextId = adapter.headerIdAt(nextPos);
                    if (nextId != StickyHeaderAdapter.NO_HEADER && nextId != id) {
                        // Keeps the pinned header's bottom at or above the next group's header
                        // top. With both headers 40 high and the next row's top at 60, the next
                        // header sits at 20, so top = min(0, 20 - 40) = -20.
                        top = Math.min(top, next.getTop() - header(parent, adapter, nextPos).getHeight() - header.getHeight());
                        break;
                    }
                }
                pinned = true;
            }
            canvas.save();
            canvas.translate(child.getLeft(), top);
            header.draw(canvas);
            canvas.restore();
        }
    }
}
