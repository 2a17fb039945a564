/*
 * A further pass-through subclass of CommonAdapter; the constructor just forwards its arguments.
 */
package com.app.libs.utils.adapter;

import android.content.Context;

import java.util.List;

/**
 * The league filter's adapter: a CommonAdapter.
 */
public abstract class CommonRecyclerAdapter<T> extends CommonAdapter<T> {

    public CommonRecyclerAdapter(Context context, List<T> datas, int layoutId) {
        super(context, datas, layoutId);
    }
}
