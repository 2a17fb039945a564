/*
 * Template for screens: onCreate sets the layout from getLayoutResource and then hands over to
 * onInitView. The title bar, status bar and launch helpers are left for subclasses to call.
 * transparentStatusBar and applyStatusBarStyle go together: the first lets content run under the
 * status bar, the second moves the title bar below it.
 */
package com.app.libs.base;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.app.libs.R;
import com.app.libs.utils.StatusBarUtils;

/**
 * Base of the app's screens: sets the subclass's layout, then calls onInitView to bind it.
 * The title bar (ids bar, ivBarBack, tvTitle, ivBtn) is bound by initTitleBar.
 */
public abstract class LibBaseActivity extends AppCompatActivity {
    /**
     * Paging defaults shared by subclasses: pages count from 1 and pageSize is 10.
     */
    protected int pageSize = 10;
    protected int pageIndex = 1;
    protected int pageNum = 1;
    protected View backView;
    protected TextView titleText;
    protected ImageView rightIcon;

    protected abstract int getLayoutResource();

    protected abstract void onInitView();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be in place before onInitView, whose findViewById calls would otherwise
        // find nothing.
        setContentView(getLayoutResource());
        onInitView();
    }

    /** From API 21 the content is laid out behind a transparent status bar. */
    public void transparentStatusBar(Activity activity) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            activity.getWindow().getDecorView().setSystemUiVisibility(
                    View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
            activity.getWindow().setStatusBarColor(Color.TRANSPARENT);
        }
    }

    /** From API 23 the title bar (id bar) is padded by the status bar height. */
    public void applyStatusBarStyle() {
        View bar = findViewById(R.id.bar);
        if (bar != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // Sets top padding only: left, right and bottom become 0, replacing any padding the
            // layout gave. The height is 0 when the platform dimension is missing.
            bar.setPadding(0, StatusBarUtils.getStatusBarHeight(this), 0, 0);
        }
    }

    /** Binds the title bar; its back button closes the screen. */
    protected void initTitleBar() {
        // findViewById gives null for ids the layout lacks, so these fields may stay null; the
        // null checks below and in setTitleText allow for that.
        backView = findViewById(R.id.ivBarBack);
        titleText = findViewById(R.id.tvTitle);
        rightIcon = findViewById(R.id.ivBtn);
        if (backView != null) {
            backView.setOnClickListener(v -> finish());
        }
    }

    protected void setTitleText(String title) {
        if (titleText != null) {
            titleText.setText(title);
        }
    }

    /** Opens the screen with its title in the extra "title". */
    public void startActivityWithTitle(Class<?> cls, String title) {
        startActivity(new Intent(this, cls).putExtra("title", title));
    }

    public void startForResult(Class<?> cls, int requestCode) {
        // The result reaches onActivityResult with this requestCode.
        startActivityForResult(new Intent(this, cls), requestCode);
    }

    /** index goes in the extra "index": the page FragmentActivity shows. */
    public void startForResultWithType(Class<?> cls, int requestCode, int index) {
        startActivityForResult(new Intent(this, cls).putExtra("index", index), requestCode);
    }
}
