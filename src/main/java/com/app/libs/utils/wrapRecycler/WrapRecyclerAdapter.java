/*
 * RecyclerView adapter that puts fixed header views at positions 0..n-1 and delegates everything
 * after them to an inner adapter. It subtracts n from positions and passes view types through. An
 * observer on the inner adapter re-announces its changes at the shifted positions, keeping the
 * RecyclerView in step.
 */
package com.app.libs.utils.wrapRecycler;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * Shows header views above the rows of an inner adapter. The inner adapter's changes are passed
 * on, shifted past the headers.
 */
public class WrapRecyclerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Header view types count up from Integer.MIN_VALUE by header index; the second header, for
     * example, is MIN_VALUE + 1. They differ from inner types unless those lie near MIN_VALUE.
     */
    private static final int HEADER_TYPE = Integer.MIN_VALUE;
    private final RecyclerView.Adapter inner;
    private final List<View> headers = new ArrayList<>();

    public WrapRecyclerAdapter(RecyclerView.Adapter inner) {
        this.inner = inner;
        inner.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                notifyDataSetChanged();
            }

            @Override
            public void onItemRangeChanged(int start, int count) {
                notifyItemRangeChanged(start + headers.size(), count);
            }

            @Override
            public void onItemRangeInserted(int start, int count) {
                notifyItemRangeInserted(start + headers.size(), count);
            }

            @Override
            public void onItemRangeRemoved(int start, int count) {
                notifyItemRangeRemoved(start + headers.size(), count);
            }

            @Override
            public void onItemRangeMoved(int from, int to, int count) {
                // A move is re-announced as a full refresh rather than as a shifted move.
                notifyDataSetChanged();
            }
        });
    }

    void addHeaderView(View view) {
        headers.add(view);
        // The new header is last in the header block, so its position equals the old header count.
        notifyItemInserted(headers.size() - 1);
    }

    public int getHeaderCount() {
        return headers.size();
    }

    public RecyclerView.Adapter getInnerAdapter() {
        return inner;
    }

    @Override
    public int getItemCount() {
        return headers.size() + inner.getItemCount();
    }

    @Override
    public int getItemViewType(int position) {
        return position < headers.size() ? HEADER_TYPE + position : inner.getItemViewType(position - headers.size());
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType >= HEADER_TYPE && viewType < HEADER_TYPE + headers.size()) {
            // Each header type maps back to one header view, wrapped in a bare holder.
            return new RecyclerView.ViewHolder(headers.get(viewType - HEADER_TYPE)) {
            };
        }
        return inner.onCreateViewHolder(parent, viewType);
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Header views are used as built; only inner rows are bound, at their inner position.
        if (position >= headers.size()) {
            inner.onBindViewHolder(holder, position - headers.size());
        }
    }
}
