/*
 * Row holder for BaseRecyclerAdapter whose helpers all go through getView. getView caches child
 * lookups by id in a SparseArray, so repeated binds skip findViewById.
 */
package com.hokas.myutils.adapter;

import android.support.v7.widget.RecyclerView;
import android.util.SparseArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * Row holder that finds each child view once and keeps it by id.
 */
public class ViewHolder extends RecyclerView.ViewHolder {
    private final SparseArray<View> views = new SparseArray<>();

    public ViewHolder(View itemView) {
        super(itemView);
    }

    @SuppressWarnings("unchecked")
    public <T extends View> T getView(int id) {
        View view = views.get(id);
        // A missing id is stored as null and looked up again on the next call.
        if (view == null) {
            view = itemView.findViewById(id);
            views.put(id, view);
        }
        // The cast is unchecked, so asking for the wrong view type throws ClassCastException where
        // the caller uses the result.
        return (T) view;
    }

    public ImageView getImageView(int id) {
        // Throws ClassCastException if the id belongs to a view that is not an ImageView.
        return getView(id);
    }

    public TextView getTextView(int id) {
        return getView(id);
    }

    public void setText(int id, CharSequence text) {
        getTextView(id).setText(text);
    }

    public void setTextColor(int id, int color) {
        getTextView(id).setTextColor(color);
    }

    /** Shows the view, or removes it from the layout (GONE). */
    public void setVisible(int id, boolean visible) {
        // Uses GONE rather than INVISIBLE, so hidden views take no space.
        getView(id).setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    public void setBackgroundRes(int id, int res) {
        getView(id).setBackgroundResource(res);
    }

    /** The image of an ImageView; any other view takes the drawable as its background. */
    public void setImageResource(int id, int res) {
        View view = getView(id);
        if (view instanceof ImageView) {
            ((ImageView) view).setImageResource(res);
        } else {
            view.setBackgroundResource(res);
        }
    }

    /** Click on the whole row. */
    public void setOnClickListener(View.OnClickListener listener) {
        // Sets the listener on the row's root view; the id form below targets one child.
        itemView.setOnClickListener(listener);
    }

    public void setOnClickListener(int id, View.OnClickListener listener) {
        getView(id).setOnClickListener(listener);
    }
}
