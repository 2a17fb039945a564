/*
 * Base activity whose onCreate chooses window setup by checking the concrete subclass type.
 * MainActivity and DataDayDeatilsV4Activity get a transparent status bar with dark icons on API 23
 * and above, and no swipe-back. All other subclasses get the StatusBarHelper mode, and a left
 * swipe closes them. A fixed list of screens also gets applyStatusBarStyle. Navigation bar color
 * is set for every subclass on Lollipop and above.
 */
package com.tornetec.event.base;

import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.view.View;

import com.app.libs.base.LibBaseActivity;
import com.app.libs.utils.StatusBarUtils;
import com.billy.android.swipe.SmartSwipeWrapper;
import com.hokas.myutils.statusbar.StatusBarHelper;
import com.tornetec.event.MainActivity;
import com.tornetec.event.ui.base.OkAndFallActivity;
import com.tornetec.event.ui.guessing.MyGuessActivity;
import com.tornetec.event.ui.home.experts.MySchemeListActivity;
import com.tornetec.event.ui.login.PwdLoginActivity;
import com.tornetec.event.ui.login.forgetPwd.ForgetPwdActivity;
import com.tornetec.event.ui.login.modifyForgetPwd.ForgetPwdIIActivity;
import com.tornetec.event.ui.me.AboutUsActivity;
import com.tornetec.event.ui.me.EmailActivity;
import com.tornetec.event.ui.me.FeedBackActivity;
import com.tornetec.event.ui.me.ModifyPasswordActivity;
import com.tornetec.event.ui.me.ModifyPhoneActivity;
import com.tornetec.event.ui.me.MyAccountActivity;
import com.tornetec.event.ui.me.MyAccountDetailActivity;
import com.tornetec.event.ui.me.NickNameActivity;
import com.tornetec.event.ui.me.PersonalSettingActivity;
import com.tornetec.event.ui.me.RealNameActivity;
import com.tornetec.event.ui.me.RechargeCoinActivity;
import com.tornetec.event.ui.me.SettingActivity;
import com.tornetec.event.ui.me.UserInfoActivity;
import com.tornetec.event.ui.message.MsgCenterActivity;
import com.tornetec.event.ui.message.MsgDetailActivity;
import com.tornetec.event.ui.order.MyOrderActivity;
import com.tornetec.event.ui.order.MyOrderDetailsActivity;
import com.tornetec.event.ui.x5.X5GuessLiveActivity;
import com.tornetec.event.ui.x5.X5PopActivity;
import com.tornetec.event.ui2.data.DataDayDeatilsV4Activity;
import com.tornetec.event.ui2.event.EventFilterActivity;
import com.tornetec.event.ui2.event.EventResultActivity;
import com.tornetec.event.ui.recommend.ExpertsDetailsV4Activity;
import com.tornetec.event.ui.recommend.SchemeDetailsCndjActivity;
import com.tornetec.event.ui4.activity.HomeGameListActivity;

public abstract class SwipeBackActivity extends LibBaseActivity {

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // Only the live screen is allowed to rotate; every other subclass is held in portrait.
        if (!(this instanceof X5GuessLiveActivity)) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
        if (this instanceof MainActivity || this instanceof DataDayDeatilsV4Activity) {
            // The light status bar flag takes effect only from API 23. Below that, these two
            // screens keep the default status bar.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                transparentStatusBar(this);
                // 状态栏深色图标
                StatusBarUtils.setSystemUiFlags(this, View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
            }
        } else {
            StatusBarHelper.setStatusBarMode(this, false, true);
            // The checks use instanceof, so subclasses of any listed screen also match. A new
            // screen that needs this styling has to be added here.
            if (this instanceof SchemeDetailsCndjActivity
                    || this instanceof ForgetPwdActivity
                    || this instanceof PwdLoginActivity
                    || this instanceof RechargeCoinActivity
                    || this instanceof UserInfoActivity
                    || this instanceof EmailActivity
                    || this instanceof NickNameActivity
                    || this instanceof PersonalSettingActivity
                    || this instanceof ModifyPasswordActivity
                    || this instanceof ModifyPhoneActivity
                    || this instanceof ForgetPwdIIActivity
                    || this instanceof RealNameActivity
                    || this instanceof ExpertsDetailsV4Activity
                    || this instanceof MyGuessActivity
                    || this instanceof MyAccountActivity
                    || this instanceof MyAccountDetailActivity
                    || this instanceof EventResultActivity
                    || this instanceof MySchemeListActivity
                    || this instanceof MyOrderActivity
                    || this instanceof MyOrderDetailsActivity
                    || this instanceof SettingActivity
                    || this instanceof MsgCenterActivity
                    || this instanceof AboutUsActivity
                    || this instanceof MsgDetailActivity
                    || this instanceof HomeGameListActivity
                    || this instanceof EventFilterActivity
                    || this instanceof X5PopActivity
                    || this instanceof OkAndFallActivity
                    || this instanceof FeedBackActivity) {
                // Runs only for the listed screens, after StatusBarHelper has set the mode.
                applyStatusBarStyle();
            }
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
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // Applied to every subclass, including the two screens with a transparent status bar.
            getWindow().setNavigationBarColor(Color.parseColor("#2A3032"));
        }

    }
}
