/*
 * About screen that shows the app version and logo and routes taps on its entries to web pages,
 * feedback, cache clearing or a phone call to the service number. Web pages are not opened here:
 * openWebPage posts a CacheClearEvent with a JSON payload on the default EventBus for a subscriber
 * to handle. On Android 6.0 and later the call path checks CALL_PHONE at runtime, and the
 * permission library reports back through permissionGranted or permissionDenied. All entries share
 * one lastClickTime, so a tap within a second of the previous accepted tap is dropped.
 */
package com.tornetec.event.ui.me;

import android.Manifest;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.app.libs.common.AppContext;
import com.app.libs.event.CacheClearEvent;
import com.app.libs.utils.CacheUtils;
import com.app.libs.utils.LoginChecker;
import com.example.captain_miao.grantap.CheckPermission;
import com.example.captain_miao.grantap.listeners.PermissionListener;
import com.example.captain_miao.grantap.utils.PermissionUtils;
import com.hokas.myutils.AppUtils;
import com.hokas.myutils.Logger;
import com.dalmenex.base.XApplication;
import com.dalmenex.utils.SharedPreferencesHelper;
import com.dalmenex.utils.T;
import com.tornetec.event.base.SwipeBackActivity;
import com.jinlin528.event.R;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The about page. It implements PermissionListener so this activity can be handed to the permission request as
 * its callback, with the result arriving in permissionDenied() or permissionGranted().
 */
public class AboutUsActivity extends SwipeBackActivity implements View.OnClickListener, PermissionListener {
    private TextView versionText;
    private ImageView logoImage;
    /**
     * Time of the last accepted tap in milliseconds; it stays 0 until the first tap, which the
     * throttle treats as having no previous tap.
     */
    private long lastClickTime;
    private TextView appNameText;

    /**
     * Offers a button that opens this app's system details page, where the user can grant the
     * refused permission.
     */
    private static void showSettingsDialog(final Activity activity, String name) {
        showAlertDialog(activity, name, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                Intent intent = new Intent();

                intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                // The "package" scheme with the app's own package name makes the settings page
                // open for this app specifically.
                intent.setData(Uri.fromParts("package", activity.getPackageName(), null));
                activity.startActivity(intent);
            }
        });
    }

    private static void showAlertDialog(Activity activity, String text, DialogInterface.OnClickListener listener) {
        // The negative button has no listener, so it only dismisses the dialog.
        AlertDialog dialog = new AlertDialog.Builder(activity)
                .setMessage(text)
                .setPositiveButton("设置", listener)
                .setNegativeButton("关闭", null)
                .create();
        dialog.show();
    }

    private void callPhone() {
        // The number comes from shared preferences under "awt.service.phone"; with no stored value
        // the URI is just "tel:".
        String phone = SharedPreferencesHelper.getInstance().getString("awt.service.phone", "");
        Intent intent = new Intent();

        // ACTION_CALL places the call directly instead of opening the dialer, which is why
        // CALL_PHONE must be held first.
        intent.setAction(Intent.ACTION_CALL);
        intent.setData(Uri.parse("tel:" + phone));
        startActivity(intent);
    }

    public void openWebPage(String location, int titleResId) {
        // Builds an object with location, title and style, the title resolved from the given
        // string resource; for example, the welcome entry sends location "/welcome_coral".
        JSONObject jsonObject = new JSONObject();

        try {
            jsonObject.put("location", location);
            jsonObject.put("title", getString(titleResId));
            jsonObject.put("style", "default");
            // If building the JSON throws, only the stack trace is printed and no event is posted.
            EventBus.getDefault().post(new CacheClearEvent(3, jsonObject.toString()));
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    // Called when the call permission was refused
    @Override
    public void permissionDenied() {
        showSettingsDialog(this, "该功能需要开启权限，点击“设置”-“权限管理”打开所需权限");
    }

    // Called when the call permission was granted
    @Override
    public void permissionGranted() {
        callPhone();
    }

    @Override
    protected int getLayoutResource() {
        return R.layout.activity_about_us;
    }

    public void initViews() {
        versionText = findViewById(R.id.textVersion);
        appNameText = findViewById(R.id.tvAppName);
        logoImage = findViewById(R.id.imgLogo);
        findViewById(R.id.viewWelcome).setOnClickListener(this);
        findViewById(R.id.viewVersionExplain).setOnClickListener(this);
        findViewById(R.id.viewLicense).setOnClickListener(this);
        findViewById(R.id.viewPolicy).setOnClickListener(this);
        findViewById(R.id.viewFeedback).setOnClickListener(this);
        findViewById(R.id.viewCacheClear).setOnClickListener(this);
        findViewById(R.id.viewContact).setOnClickListener(this);
        logoImage.setBackgroundResource(R.mipmap.tornetec2);
        ((TextView) findViewById(R.id.tvTitle)).setText(R.string.title_about);
        String version = AppUtils.getVersionName(this);
        // The label joins version name, version code and XApplication.buding with no separators.
        versionText.setText(version + AppUtils.getVersionCode(this) + XApplication.buding);
    }

    public void openFeedback() {
        // Feedback opens only when LoginChecker.requireLogin returns false; otherwise nothing more
        // happens here.
        if (!LoginChecker.requireLogin(this)) {
            startActivityWithTitle(FeedBackActivity.class, "意见反馈");
        }
    }

    public void checkCallPermission() {
        // Below Android 6.0 permissions are granted at install time, so the call is placed without
        // a runtime check.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            String permission[] = new String[]{Manifest.permission.CALL_PHONE};

            // If PermissionUtils.hasSelfPermissions returns true, the call is placed at once. Otherwise this activity is passed
            // to CheckPermission as its PermissionListener callback, so permissionDenied() shows the settings dialog and permissionGranted() places the
            // call.
            if (PermissionUtils.hasSelfPermissions(this, permission)) {
                callPhone();
            } else {
                CheckPermission.from(this)
                        .setPermissions(permission)
                        .setPermissionListener(this)
                        .check();
            }
        } else {
            callPhone();
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();

        // Each entry ignores clicks within one second of the previous one
        if (id == R.id.viewWelcome) {
            // With lastClickTime at 5000, a tap at 5800 is dropped because 6000 >= 5800, while a
            // tap at 6001 goes through and becomes the new lastClickTime.
            if (lastClickTime > 0 && lastClickTime + 1000 >= System.currentTimeMillis()) {
                return;
            }

            lastClickTime = System.currentTimeMillis();
            openWebPage("/welcome_coral", R.string.title_welcome);
        } else if (id == R.id.viewVersionExplain) {
            if (lastClickTime > 0 && lastClickTime + 1000 >= System.currentTimeMillis()) {
                return;
            }

            lastClickTime = System.currentTimeMillis();
            openWebPage("/releasenotes", R.string.title_versionExplain);
        } else if (id == R.id.viewLicense) {
            if (lastClickTime > 0 && lastClickTime + 1000 >= System.currentTimeMillis()) {
                return;
            }

            lastClickTime = System.currentTimeMillis();
            openWebPage("/license", R.string.title_license);
        } else if (id == R.id.viewPolicy) {
            if (lastClickTime > 0 && lastClickTime + 1000 >= System.currentTimeMillis()) {
                return;
            }

            lastClickTime = System.currentTimeMillis();
            openWebPage("/privacyagree", R.string.title_policy);
        } else if (id == R.id.viewFeedback) {
            if (lastClickTime > 0 && lastClickTime + 1000 >= System.currentTimeMillis()) {
                return;
            }

            lastClickTime = System.currentTimeMillis();
            openFeedback();
        } else if (id == R.id.viewCacheClear) {
            // The size is logged and the cache cleared before the throttle check, so both run on
            // every tap; only the success toast follows the one-second rule.
            Logger.log("缓存 : " + CacheUtils.getInstance().getCacheSize(this));
            CacheUtils.getInstance().clearCache(AppContext.getCachePath());

            if (lastClickTime > 0 && lastClickTime + 1000 >= System.currentTimeMillis()) {
                return;
            }

            lastClickTime = System.currentTimeMillis();
            T.ToastShowContent(R.string.cacheClearSuccessPrompt);
        } else if (id == R.id.viewContact) {
            if (lastClickTime > 0 && lastClickTime + 1000 >= System.currentTimeMillis()) {
                return;
            }

            lastClickTime = System.currentTimeMillis();
            checkCallPermission();
        }
    }

    @Override
    protected void onInitView() {
        initTitleBar();
        initViews();
    }
}
