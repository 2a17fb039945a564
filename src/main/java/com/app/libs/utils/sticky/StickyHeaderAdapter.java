/*
 * Grouped-list adapter: subclasses give each item a group id through getHeaderId and bind the
 * header view in convertHeader. HeaderItemDecoration calls headerIdAt and createHeader from the
 * same package.
 */
package com.app.libs.utils.sticky;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.app.libs.utils.adapter.CommonAdapter;
import com.hokas.myutils.adapter.ViewHolder;

import java.util.List;

/**
 * A CommonAdapter whose rows fall in groups (equal getHeaderId); HeaderItemDecoration draws each
 * group's header, made from the header layout and bound by convertHeader with the group's first
 * row. refreshed tells the decoration to bind its headers anew.
 */
public abstract class StickyHeaderAdapter<T> extends CommonAdapter<T> {
    /**
     * Reserved id: an item whose getHeaderId returns -1 gets no header, and neither does its
     * group.
     */
    static final long NO_HEADER = -1;
    private int headerLayout;
    /**
     * Public, and also written by HeaderItemDecoration, which resets it after clearing its header
     * cache.
     */
    public boolean refreshed;

    public StickyHeaderAdapter(Context context, List<T> datas, int layoutId) {
        super(context, datas, layoutId);
    }

    public abstract long getHeaderId(T item);

    public abstract void convertHeader(ViewHolder holder, T item, int position);

    public void setHeaderLayout(int layoutRes) {
        headerLayout = layoutRes;
    }

    public void setRefreshed(boolean refreshed) {
        this.refreshed = refreshed;
    }

    /** Header id of the row at this adapter position, NO_HEADER for the empty and no-more rows. */
    long headerIdAt(int position) {
        // A headerLayout of 0, meaning setHeaderLayout was never called, turns all headers off.
        boolean row = headerLayout != 0 && datas != null && position >= 0 && position < datas.size();
        return row ? getHeaderId(datas.get(position)) : NO_HEADER;
    }

    ViewHolder createHeader(ViewGroup parent, int position) {
        // Inflated against parent for its layout params but not attached. convertHeader runs once
        // per creation, not once per row.
        ViewHolder holder = new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(headerLayout, parent, false));
        convertHeader(holder, datas.get(position), position);
        return holder;
    }
}
