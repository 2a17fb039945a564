/*
 * Callback with the row's position and an index telling which child view was clicked.
 */
package com.app.libs.listener;

/**
 * Click on a view inside a row.
 */
public interface OnItemChildClickListener {
    void onItemChildClick(int position, int viewIndex);
}
