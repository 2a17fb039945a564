/*
 * BasePresenter.request reports failures through onFailure with the code its caller passed;
 * nothing in the base calls onSuccess.
 */
package com.dalmenex.base;

/**
 * Root of every contract's View. The int is the request or result code the view branches on;
 * views that ignore one outcome need not declare it.
 */
public interface BaseView {
    default void onSuccess(int code) {
    }

    default void onFailure(int code) {
    }
}
