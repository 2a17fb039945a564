/*
 * Strategy interface for choosing each row's layout in BaseRecyclerAdapter.
 */
package com.hokas.myutils.adapter;

/**
 * Picks the layout of a row: the returned layout id is the row's view type.
 */
public interface ItemTypeSelector<T> {
    int getItemType(T item, int position);
}
