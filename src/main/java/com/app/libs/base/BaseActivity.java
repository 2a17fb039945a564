/*
 * Adds a customer-service button handle and two launch shortcuts on top of LibBaseActivity.
 */
package com.app.libs.base;

import android.content.Intent;
import android.view.View;

import java.io.Serializable;

/**
 * Base of the ticket screens; its title bar's right button is the customer-service button.
 */
public abstract class BaseActivity extends LibBaseActivity {
    protected View customerServiceView;

    @Override
    protected void initTitleBar() {
        super.initTitleBar();
        // This is the same view as rightIcon, so it is null until initTitleBar runs, and also when
        // the layout has no ivBtn.
        customerServiceView = rightIcon;
    }

    public void openActivity(Class<?> cls) {
        startActivity(new Intent(this, cls));
    }

    /** The object goes in the extra "bean". */
    public void openActivity(Class<?> cls, Serializable bean) {
        startActivity(new Intent(this, cls).putExtra("bean", bean));
    }
}
