/*
 * Callback taking boxed Integers, so either argument may be null.
 */
package com.app.libs.listener;

/**
 * Click on a row: its position and a second value the caller gives (a type, or null).
 */
public interface OnItemClickListener {
    void onItemClick(Integer position, Integer type);
}
