/*
 * Generic RecyclerView adapter in which a row's view type is the layout id to inflate, so
 * onCreateViewHolder inflates it directly. getItemCount and getItemViewType add the optional empty
 * or no-more row, and onBindViewHolder calls the subclass's convert only for data rows.
 */
package com.hokas.myutils.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import java.util.List;

/**
 * RecyclerView adapter over a list the caller owns and changes (kept by reference). Rows use one
 * layout, or the layout an ItemTypeSelector picks. Optionally an empty row stands in for an
 * empty list, and a no-more row follows the items once setNoMoreData(true) is called.
 */
public abstract class BaseRecyclerAdapter<T> extends RecyclerView.Adapter<ViewHolder> {
    protected Context context;
    /**
     * Same object as context, under a second name for subclasses.
     */
    protected Context mContext;
    protected List<T> datas;
    /**
     * 0 when an ItemTypeSelector picks the layout instead.
     */
    private int layoutId;
    private ItemTypeSelector<T> selector;
    private int emptyLayout;
    private int noMoreLayout;
    private boolean noMoreData;

    public BaseRecyclerAdapter(Context context, List<T> datas, int layoutId) {
        this.context = this.mContext = context;
        this.datas = datas;
        this.layoutId = layoutId;
    }

    public BaseRecyclerAdapter(Context context, List<T> datas, ItemTypeSelector<T> selector) {
        this(context, datas, 0);
        this.selector = selector;
    }

    protected abstract void convert(ViewHolder holder, T item, int position);

    /**
     * These setters only store values; the list changes on the next notify call made by the
     * caller.
     */
    public void setEmptyLayout(int layoutRes) {
        emptyLayout = layoutRes;
    }

    public void setNoMoreLayout(int layoutRes) {
        noMoreLayout = layoutRes;
    }

    public void setNoMoreData(boolean noMoreData) {
        this.noMoreData = noMoreData;
    }

    private int dataCount() {
        return datas == null ? 0 : datas.size();
    }

    private boolean showsEmpty() {
        return dataCount() == 0 && emptyLayout != 0;
    }

    @Override
    public int getItemCount() {
        if (showsEmpty()) return 1;
        // The no-more row needs both the flag and a layout, and is never added to an empty list.
        // For example, 3 items with noMoreData set give 4 rows, with position 3 being the no-more
        // row.
        return dataCount() + (noMoreData && noMoreLayout != 0 && dataCount() > 0 ? 1 : 0);
    }

    @Override
    public int getItemViewType(int position) {
        if (showsEmpty()) return emptyLayout;
        if (position >= dataCount()) return noMoreLayout;
        // The selector's return value is inflated as a layout, so it must be a layout resource id.
        return selector != null ? selector.getItemType(datas.get(position), position) : layoutId;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(viewType, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // The empty and no-more rows have no item, so they are inflated but never bound.
        if (!showsEmpty() && position < dataCount()) {
            convert(holder, datas.get(position), position);
        }
    }
}
