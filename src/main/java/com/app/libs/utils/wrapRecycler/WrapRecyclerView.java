/*
 * Routes every adapter given to setAdapter through a WrapRecyclerAdapter, so header views can be
 * added later through that same wrapper, which addHeaderView reaches by casting getAdapter.
 */
package com.app.libs.utils.wrapRecycler;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;

/**
 * A RecyclerView that can show header views above its rows. Its adapter is wrapped in a
 * WrapRecyclerAdapter; a new adapter starts without headers.
 */
public class WrapRecyclerView extends RecyclerView {

    public WrapRecyclerView(Context context) {
        super(context);
    }

    public WrapRecyclerView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void setAdapter(Adapter adapter) {
        // A null adapter is passed on unchanged, which clears the list. An adapter that is already
        // a wrapper is not wrapped a second time, so passing getAdapter() back in keeps the
        // headers that wrapper holds.
        super.setAdapter(adapter == null || adapter instanceof WrapRecyclerAdapter ? adapter : new WrapRecyclerAdapter(adapter));
    }

    /** Adds a header below those already shown; call it after setAdapter. */
    public void addHeaderView(View view) {
        ((WrapRecyclerAdapter) getAdapter()).addHeaderView(view);
    }
}
