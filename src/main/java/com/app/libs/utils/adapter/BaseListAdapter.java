/*
 * Adds nothing to CommonAdapter; it passes the context, data list and row layout straight through.
 */
package com.app.libs.utils.adapter;

import android.content.Context;

import java.util.List;

/**
 * The ticket lists' adapter: a CommonAdapter.
 */
public abstract class BaseListAdapter<T> extends CommonAdapter<T> {

    public BaseListAdapter(Context context, List<T> datas, int layoutId) {
        super(context, datas, layoutId);
    }
}
