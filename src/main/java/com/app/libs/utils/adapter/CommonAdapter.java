/*
 * Thin generic subclass of BaseRecyclerAdapter that only forwards the context, data list and
 * single row layout id to it.
 */
package com.app.libs.utils.adapter;

import android.content.Context;

import com.hokas.myutils.adapter.BaseRecyclerAdapter;

import java.util.List;

/**
 * One-layout list adapter with the optional empty row and no-more row of BaseRecyclerAdapter.
 */
public abstract class CommonAdapter<T> extends BaseRecyclerAdapter<T> {

    public CommonAdapter(Context context, List<T> datas, int layoutId) {
        super(context, datas, layoutId);
    }
}
