/*
 * Base for activities with a title bar. onCreate locks portrait, sets pan input mode, inflates the
 * subclass layout, notifies the push agent and then calls onInitView. bindViews must run before
 * setTitle, setTitleRes or setRightText, because those fields stay null until then. The launch
 * helpers share lastClickTime to drop repeat launches within two seconds. Analytics follow
 * onResume and onPause, and every screen except X5WebEventActivity closes on a left swipe.
 */
package com.tornetec.event.base;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.StringRes;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.billy.android.swipe.SmartSwipeWrapper;
import com.dalmenex.base.XActivity;
import com.tornetec.event.ui.x5.X5WebEventActivity;
import com.jinlin528.event.R;
import com.umeng.analytics.MobclickAgent;
import com.umeng.message.PushAgent;

import java.util.HashMap;
import java.util.Map;

public abstract class BaseTitleActivity extends XActivity {
    public RelativeLayout appBar;
    protected ImageView backIcon;
    protected ImageView rightIcon;
    protected TextView rightText;
    /**
     * A value of -1 means nothing has been launched yet. The field is shared by all three launch
     * helpers, so a launch through any one of them blocks the others for 2000 ms.
     */
    private long lastClickTime = -1;
    private TextView titleText;
    public View placeholderView;


    @Override
    protected abstract int getLayoutResource();


    protected void setTitleRes(@StringRes int title) {
        titleText.setText(title);
    }

    protected void setTransparentStatusBar(Activity activity) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            activity.getWindow().getDecorView()
                    .setSystemUiVisibility(
                            View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                                    | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
            activity.getWindow().setStatusBarColor(Color.TRANSPARENT);
        }
    }


    protected void launchActivity(Class<? extends Activity> activity) {
        // With a launch at 10000 ms, a call at 11500 is ignored because 12000 >= 11500. A call at
        // 12001 goes ahead and resets the timestamp.
        if (lastClickTime > 0 && lastClickTime + 2000 >= System.currentTimeMillis()) {
            return;
        }
        lastClickTime = System.currentTimeMillis();

        Intent intent = new Intent(this, activity);
        startActivity(intent);
    }

    protected void launchActivityForResult(Class<? extends Activity> activity, int requestCode) {
        if (lastClickTime > 0 && lastClickTime + 2000 >= System.currentTimeMillis()) {
            return;
        }
        lastClickTime = System.currentTimeMillis();

        Intent intent = new Intent(this, activity);
        startActivityForResult(intent, requestCode);
    }

    public void launchActivityWithTitle(Class activity, String title) {
        if (lastClickTime > 0 && lastClickTime + 2000 >= System.currentTimeMillis()) {
            return;
        }
        lastClickTime = System.currentTimeMillis();

        Intent intent = new Intent(this, activity);
        intent.putExtra("title", title);
        startActivity(intent);

    }

    /**
     * action is sent as the event id, and label is stored under the key "tab".
     */
    public void trackEvent(String label, String action) {
        Map<String, Object> map = new HashMap<>();
        map.put("tab", label);
        MobclickAgent.onEventObject(this, action, map);
    }

    protected void setRightText(String text) {
        rightText.setText(text);
    }


    /**
     * The layout must contain all five ids. The title and right-side setters depend on these
     * fields being assigned here first.
     */
    public void bindViews() {
        backIcon = this.findViewById(R.id.ivBarBack);
        titleText = this.findViewById(R.id.tvTitle);
        rightText = this.findViewById(R.id.tvBtn);
        rightIcon = this.findViewById(R.id.ivBtn);
        appBar = this.findViewById(R.id.appBar);
        backIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The clicked view still supplies a window token after finish is called, so the
                // keyboard is hidden as the screen closes.
                finish();
                hideSoftInput(view);
            }
        });

    }

    public void setTitle(String text) {
        titleText .setText(text);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        // The layout is set before onInitView so that subclasses can look up their views there.
        setContentView(getLayoutResource());
        PushAgent.getInstance(this).onAppStart();
        onInitView();


        // The web screen is left out of swipe-back, so its horizontal swipes are not taken as a
        // close gesture.
        if (!(this instanceof X5WebEventActivity)) {
            // 侧滑关闭页面
            com.billy.android.swipe.SmartSwipe.wrap(this)
                    .addConsumer(new com.billy.android.swipe.consumer.BezierBackConsumer())
                    .enableLeft()
                    .addListener(new com.billy.android.swipe.listener.SimpleSwipeListener() {
                        @Override
                        public void onSwipeOpened(SmartSwipeWrapper wrapper, com.billy.android.swipe.SwipeConsumer consumer, int direction) {
                            finish();
                        }
                    });
        }

    }


    @Override
    protected abstract void onInitView();

    public void toggleSoftInput2() {
        InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        // Flips keyboard visibility: it shows the keyboard when hidden and hides it when shown.
        imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
    }

    public void hideSoftInput(View view) {
        InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
    }

}
