/*
 * Declares the two hooks every screen must supply, a layout resource id and a view setup step,
 * without calling either itself.
 */
package com.dalmenex.base;

import android.support.v7.app.AppCompatActivity;

/**
 * Subclasses set their layout and call onInitView in their own onCreate.
 */
public abstract class XActivity extends AppCompatActivity {
    protected abstract int getLayoutResource();

    protected abstract void onInitView();
}
