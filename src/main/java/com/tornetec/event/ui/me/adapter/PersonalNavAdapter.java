/*
 * Binds the personal page's navigation rows and sends each tap to a screen, a web page or an
 * action chosen by the row's key and type. convert() fills in the title and icon and saves the
 * text of any membership row. It then sets a click listener that opens the two server-switching
 * screens first, checks login, logs an analytics event, and routes by key. The contact row goes
 * through requestCallPhonePermission(), which either places the call at once or waits for the
 * permissionGranted() or permissionDenied() callback on this adapter.
 */
package com.tornetec.event.ui.me.adapter;

import android.Manifest;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.view.View;

import com.alibaba.android.arouter.launcher.ARouter;
import com.app.libs.common.AppContext;
import com.app.libs.event.CacheClearEvent;
import com.app.libs.utils.CacheUtils;
import com.app.libs.utils.LoginChecker;
import com.example.captain_miao.grantap.CheckPermission;
import com.example.captain_miao.grantap.listeners.PermissionListener;
import com.example.captain_miao.grantap.utils.PermissionUtils;
import com.hokas.myutils.Logger;
import com.hokas.myutils.adapter.BaseRecyclerAdapter;
import com.hokas.myutils.adapter.ViewHolder;
import com.dalmenex.mvp.bean.NavigationBean;
import com.dalmenex.utils.SharedPreferencesHelper;
import com.dalmenex.utils.T;
import com.tornetec.event.FragmentActivity;
import com.tornetec.event.ui.guessing.MyGuessActivity;
import com.tornetec.event.ui.home.experts.MySchemeListActivity;
import com.tornetec.event.ui.me.AboutUsActivity;
import com.tornetec.event.ui.me.FeedBackActivity;
import com.tornetec.event.ui.me.MyAccountActivity;
import com.tornetec.event.ui.me.PersonalSettingActivity;
import com.tornetec.event.ui.me.RechargeCoinActivity;
import com.tornetec.event.ui.order.MyOrderActivity;
import com.tornetec.event.ui.service.AppKeyAndServiceIdActivity;
import com.tornetec.event.ui.service.ServerActivity;
import com.tornetec.event.ui.x5.SingleFeedBackActivity;
import com.tornetec.event.ui.x5.X5PopActivity;
import com.tornetec.event.ui.x5.X5PriceActivity;
import com.tornetec.event.utils.ImageLoader;
import com.jinlin528.event.R;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Binds NavigationBean rows of the personal page and sends each click by its key. It implements
 * PermissionListener, whose permissionDenied() and permissionGranted() are shown below. The Context passed in should be an Activity: the dialogs
 * need a window, and none of the intents set a new-task flag.
 */
public class PersonalNavAdapter extends BaseRecyclerAdapter<NavigationBean> implements PermissionListener {

    /**
     * Context, rows and layout id go straight to BaseRecyclerAdapter; mContext, used throughout,
     * is not declared in this class, so it is inherited from that base.
     */
    public PersonalNavAdapter(Context context, List<NavigationBean> mData, int layoutId) {
        super(context, mData, layoutId);
    }

    /**
     * The "设置" button opens this app's system details page, found by a package: URI built from the
     * context's own package name. context is final because the anonymous listener captures it.
     */
    private static void showAppSettingsDialog(final Context context, String tip) {
        showMessageDialog(context, tip, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                Intent intent = new Intent();
                intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                intent.setData(Uri.fromParts("package", context.getPackageName(), null));
                context.startActivity(intent);
            }
        });
    }

    /**
     * A null negative listener means "关闭" only dismisses the dialog.
     */
    private static void showMessageDialog(Context context, String message, DialogInterface.OnClickListener clickListener) {
        new AlertDialog.Builder(context).setMessage(message).setPositiveButton("设置", clickListener).setNegativeButton("关闭",
                null).create().show();
    }

    // 拨打客服
    private void callServicePhone() {
        // If no number has been stored, the default is empty and the URI becomes a bare "tel:".
        // ACTION_CALL dials without user confirmation and needs CALL_PHONE, so this method is only
        // reached after requestCallPhonePermission() has seen or obtained that permission, or
        // below Android 6.0.
        String mobile = SharedPreferencesHelper.getInstance().getString("awt.service.phone", "");
        Intent intent = new Intent();

        //setAction函数设置Intent action属性,action代表Intent要完成的动作,即要做什么
        //系统已定义了一些常用的Action常量.如ACTION_DIAL(拨号),ACTION_EDIT(编辑),ACTION_VIEW(查看)等
        intent.setAction(Intent.ACTION_CALL);

        //setData函数用于设置Intent data （数据URI.显示指定时与Type属性相匹配),
        // 用来传递数据给需要处理的程序.每个Intent只有一个data属性，
        // Data属性的值为一个URI对象指向一个数据
        intent.setData(Uri.parse("tel:" + mobile));

        //调用上下文的startActivity函数来激活一个Intent
        mContext.startActivity(intent);
    }

    /**
     * Called for each bound row; the holder may be a reused view, so every visual property that
     * varies between rows is set on both branches.
     */
    @Override
    public void convert(ViewHolder holder, final NavigationBean item, int position) {
        holder.setText(R.id.tvServiceName, item.getTitle());
        // The icon is hidden for an empty URL and shown again otherwise, so a recycled holder
        // never keeps a previous row's image visible.
        if (TextUtils.isEmpty(item.getIcon())) {
            holder.setVisible(R.id.ivServiceIcon, false);
        } else {
            holder.setVisible(R.id.ivServiceIcon, true);
            ImageLoader.getInstance().displayImage(mContext, item.getIcon(), holder.getView(R.id.ivServiceIcon));
        }

        // Runs on every bind, not on click. Each row whose title contains "会员" overwrites both
        // saved values, so if several rows match, the last one bound wins.
        if (item.getTitle().contains("会员")) {
            //保存名称
            SharedPreferencesHelper.getInstance().putData("user_vip_name", item.getTitle());
            //保存会员特权
            SharedPreferencesHelper.getInstance().putData("awt.personal.privilege", item.getLink_url());
        }

        holder.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // These two keys are tested before the login check and the analytics call, so they
                // open even when logged out and are never counted.
                if (item.getKey().equals("switch_server")) {
                    mContext.startActivity(new Intent(mContext, ServerActivity.class));
                    return;
                }
                if (item.getKey().equals("switch_server_id_app_key")) {
                    mContext.startActivity(new Intent(mContext, AppKeyAndServiceIdActivity.class));
                    return;
                }
                //登录验证
                if (item.getIs_login() == 1) {
                    if (LoginChecker.requireLogin(mContext)){
                        Logger.log("未登录");
                        return;
                    }
                }

                // Every tap that passes the login check is reported under the same event id, with
                // the row title as the "tab" value.
                Map<String, Object> map = new HashMap<>();
                map.put("tab", item.getTitle());
                MobclickAgent.onEventObject(mContext, "num_mine_portrait", map);

                // Type 2 marks an external link; any other value, including 0, goes through the
                // key switch below.
                if (2 != item.getType()) {
                    // 应用内页面
                    Intent intent;
                    switch (item.getKey()) {
                        // The plain order key sends no "index" extra, leaving MyOrderActivity on
                        // its own default; the .1 to .3 keys pass 1, 2 or 3.
                        case "awt.nav.personal.order":
                            mContext.startActivity(new Intent(mContext, MyOrderActivity.class));
                            break;
                        case "awt.nav.personal.order.1":
                            mContext.startActivity(new Intent(mContext, MyOrderActivity.class).putExtra("index", 1));
                            break;
                        case "awt.nav.personal.order.2":
                            mContext.startActivity(new Intent(mContext, MyOrderActivity.class).putExtra("index", 2));
                            break;
                        case "awt.nav.personal.order.3":
                            mContext.startActivity(new Intent(mContext, MyOrderActivity.class).putExtra("index", 3));
                            break;
                        case "awt.nav.personal.account":
                            intent = new Intent(mContext, PersonalSettingActivity.class).putExtra("title", item.getTitle());
                            mContext.startActivity(intent);
                            break;
                        case "awt.nav.personal.bill":
                            mContext.startActivity(new Intent(mContext, MyAccountActivity.class));
                            break;
                        case "awt.nav.personal.support":
                            mContext.startActivity(new Intent(mContext, MyGuessActivity.class));
                            break;
                        case "awt.nav.personal.about":
                            mContext.startActivity(new Intent(mContext, AboutUsActivity.class));
                            break;
                        // Contact does not dial directly; the permission flow decides whether
                        // callServicePhone() runs now or later through permissionGranted().
                        case "awt.nav.personal.contact":
                            //联系客服
                            requestCallPhonePermission();
                            break;
                        // These three keys start no activity here. They post a relative path plus
                        // a title string resource to EventBus through openWebPageByResId().
                        case "awt.nav.personal.protocol.license":
                            openWebPageByResId("/license", R.string.title_license);
                            break;
                        case "awt.nav.personal.protocol.privacyagree":
                            openWebPageByResId("/privacyagree", R.string.title_policy);
                            break;
                        case "awt.nav.personal.protocol.releasenotes":
                            openWebPageByResId("/releasenotes", R.string.title_versionExplain);
                            break;

                        case "awt.nav.personal.ticket":
                            ARouter.getInstance().build("/ticket/TicketListContent").withString("title", item.getTitle()).navigation();
                            break;
                        case "awt.nav.personal.ticket.order":
                            ARouter.getInstance().build("/ticket/TicketFolderList").withString("title", item.getTitle()).navigation();
                            break;
                        case "awt.nav.personal.feedback":
                            intent = new Intent(mContext, FeedBackActivity.class).putExtra("title", item.getTitle());
                            mContext.startActivity(intent);
                            break;
                        case "awt.nav.personal.scheme":
                            intent = new Intent(mContext, MySchemeListActivity.class);
                            mContext.startActivity(intent);
                            break;
                        case "awt.nav.personal.recharge":
                            intent = new Intent(mContext, RechargeCoinActivity.class).putExtra("title", item.getTitle());
                            mContext.startActivity(intent);
                            break;
                        case "awt.nav.personal.scheme.follow":
                            intent = new Intent(mContext, FragmentActivity.class).putExtra("title", item.getTitle()).putExtra("index", FragmentActivity.INDEX_2);
                            mContext.startActivity(intent);
                            break;
                        case "awt.nav.personal.event.follow":
                            intent = new Intent(mContext, FragmentActivity.class).putExtra("title", item.getTitle()).putExtra("index", FragmentActivity.INDEX_3);
                            mContext.startActivity(intent);
                            break;
                        // Clears the cache with the application context, not mContext. The success
                        // toast appears as soon as clearCache returns.
                        case "awt.nav.personal.clear.cache":
                            CacheUtils.getInstance().clearCache(AppContext.getContext());
                            T.ToastShowContent(R.string.cacheClearSuccessPrompt);
                            break;

                        // Any key not listed above, including an empty one, opens the row's
                        // link_url in X5PopActivity, so an in-app row with an unknown key still
                        // leads somewhere.
                        default:
                            openWebPopup(item.getLink_url(), item.getTitle());
                            break;
                    }
                } else {
                    // 外链页面
                    if (item.getKey().equals("awt.nav.personal.feedback")) {
                        Intent intent = new Intent(mContext, SingleFeedBackActivity.class).putExtra("title", "用户反馈").putExtra("webUrl", item.getLink_url());
                        mContext.startActivity(intent);
                    } else if (item.getKey().equals("awt.nav.personal.reward")) {
                        // 打赏
                        String json;
                        try {
                            // The reward page gets the same {"location","title"} JSON shape as
                            // openWebPopup, but is started as X5PriceActivity. If building the
                            // JSON throws, no page opens.
                            json = new JSONObject().put("location", item.getLink_url()).put("title", item.getTitle()).toString();
                            Intent intent = new Intent(mContext, X5PriceActivity.class);
                            intent.putExtra("json", json);
                            mContext.startActivity(intent);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    } else {
                        openWebPopup(item.getLink_url(), item.getTitle());
                    }
                }
            }
        });
    }

    // 通过事件打开网页，标题取自字符串资源
    public void openWebPageByResId(String webPage, int resId) {
        // Builds {"location": webPage, "title": <resolved string>, "style": "default"} and posts
        // it as a CacheClearEvent with code 3. For example, "/license" with R.string.title_license
        // yields location "/license" and that resource's text. No activity is started here;
        // whichever subscriber handles that event receives the JSON string.
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("location", webPage);
            jsonObject.put("title", mContext.getString(resId));
            jsonObject.put("style", "default");
            EventBus.getDefault().post(new CacheClearEvent(3, jsonObject.toString()));
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Packs link and title into one JSON string under the "json" extra for X5PopActivity. With
     * org.json, putting a null value removes the key, so a row without a link produces JSON with
     * no "location".
     */
    public void openWebPopup(String webPage, String title) {
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("location", webPage);
            jsonObject.put("title", title);
            String json = jsonObject.toString();
            Intent intent = new Intent(mContext, X5PopActivity.class);
            intent.putExtra("json", json);
            mContext.startActivity(intent);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void permissionDenied() {
        // The user turned down CALL_PHONE, so the call is not placed. The dialog offers a way to
        // the app's settings page, where the permission can be granted by hand.
        showAppSettingsDialog(mContext, "该功能需要开启权限，点击“设置”-“权限管理”打开所需权限");
    }

    @Override
    public void permissionGranted() {
        // Reached once the permission library reports CALL_PHONE granted, so the ACTION_CALL
        // intent can start.
        callServicePhone();
    }

    // 申请拨打电话权限
    public void requestCallPhonePermission() {
        // 判断用户当前操作系统版本
        // 6.0 以上手动申请动态权限
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // If PermissionUtils.hasSelfPermissions returns true for CALL_PHONE, the call is placed at once. Otherwise the
            // builder chain is handed this adapter, whose permissionDenied() and permissionGranted() are above.
            if (PermissionUtils.hasSelfPermissions(mContext, Manifest.permission.CALL_PHONE)) {
                callServicePhone();
            } else {
                // 1 请求 request 获得权限
                CheckPermission.from(mContext)
                        .setPermissions(new String[]{Manifest.permission.CALL_PHONE})
                        .setPermissionListener(this)
                        .check();
            }
        } else {
            // 6.0 以下无需申请动态权限，直接操作
            callServicePhone();
        }
    }
}
