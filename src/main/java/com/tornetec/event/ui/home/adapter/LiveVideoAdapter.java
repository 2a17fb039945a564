/*
 * Binds live videos to rows with a cover, title and type badge, and opens the live room on tap.
 * tpl 1 gets the live background and a running loading animation, tpl 2 a second background, and
 * any other value a third. A tap goes through checkPermissionAndOpen. When permissions are
 * missing, CheckPermission requests them and its listener either opens the room or shows a dialog
 * that leads to the app's system settings page.
 */
package com.tornetec.event.ui.home.adapter;

import android.Manifest;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.ImageView;

import com.app.libs.utils.adapter.CommonAdapter;
import com.example.captain_miao.grantap.CheckPermission;
import com.example.captain_miao.grantap.listeners.PermissionListener;
import com.example.captain_miao.grantap.utils.PermissionUtils;
import com.hokas.myutils.adapter.ViewHolder;
import com.dalmenex.mvp.bean.LiveVideoDataBean;
import com.tornetec.event.utils.ImageLoader;
import com.jinlin528.event.R;

import java.util.List;

public class LiveVideoAdapter extends CommonAdapter<LiveVideoDataBean> {

    /**
     * Kept as an Activity because the AlertDialog in showPermissionDialog needs one, while context
     * is typed more loosely.
     */
    private Activity activity;


    public LiveVideoAdapter(Activity activity, List<LiveVideoDataBean> data, int layoutId) {
        super(activity, data, layoutId);
        this.activity = activity;
    }

    @Override
    public void convert(ViewHolder holder, LiveVideoDataBean bean, int position) {
        ImageLoader.getInstance().loadImage(context, bean.getCover_image(), holder.getImageView(R.id.ivIcon), R.mipmap.ic_default);
        holder.setText(R.id.tvTitle, bean.getTitle());
        holder.setText(R.id.tvType, bean.getTpl_text());

        holder.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                checkPermissionAndOpen(bean);

            }
        });
        // Hidden first so a row recycled from a live row doesn't keep the animation; only tpl 1
        // makes it visible again.
        holder.getView(R.id.ivTypeLoading).setVisibility(View.GONE);

        if (bean.getTpl() == 1) {
            holder.setBackgroundRes(R.id.llType, R.drawable.sp_live_type_zhibo);
            // The cast requires the ImageView's drawable to be an AnimationDrawable; it is started
            // again on every bind of a live row.
            AnimationDrawable animationDrawable = (AnimationDrawable) ((ImageView) holder.getView(R.id.ivTypeLoading)).getDrawable();
            animationDrawable.start();
            holder.getView(R.id.ivTypeLoading).setVisibility(View.VISIBLE);
        } else if (bean.getTpl() == 2) {
            holder.setBackgroundRes(R.id.llType, R.drawable.sp_live_type_yugao);
        } else {
            holder.setBackgroundRes(R.id.llType, R.drawable.sp_live_type_huifang);
        }
    }

    public void checkPermissionAndOpen(LiveVideoDataBean bean) {
        // Below Android M the room opens without any check.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            String[] perms;
            // Up to Android P storage read and write are requested; above P only INTERNET is.
            if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.P) {
                perms = new String[]{
                        Manifest.permission.READ_EXTERNAL_STORAGE
                        , Manifest.permission.WRITE_EXTERNAL_STORAGE};
            } else {
                perms = new String[]{
                        Manifest.permission.INTERNET};
            }

            // When PermissionUtils.hasSelfPermissions returns true, the room opens at once. Otherwise the room opens only from
            // permissionGranted(), and permissionDenied() shows the settings dialog.
            if (PermissionUtils.hasSelfPermissions(context, perms)) {
                openLiveRoom(bean);
            } else {
                CheckPermission.from(context)
                        .setPermissions(perms)
                        .setPermissionListener(new PermissionListener() {
                            @Override
                            public void permissionDenied() {
                                showPermissionDialog(activity,"该功能需要开启读取存储权限，点击“设置”-“权限管理”打开所需权限");
                            }

                            @Override
                            public void permissionGranted() {
                                openLiveRoom(bean);
                            }
                        })
                        .check();
            }
        } else {
            openLiveRoom(bean);
        }
    }


    public void openLiveRoom(final LiveVideoDataBean bean){
        // Navigates by route path, passing a fixed title and the bean; withSerializable means
        // LiveVideoDataBean must be Serializable.
        com.alibaba.android.arouter.launcher.ARouter.getInstance().build("/live/LiveRoom").withString("title","直播房间")
                .withSerializable("bean",bean).navigation();
    }
    /**
     * The negative button has no listener, so "关闭" only closes the dialog.
     */
    private static void showDialog(Activity context, String msg, DialogInterface.OnClickListener onClickListener) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context)
                .setMessage(msg)
                .setPositiveButton("设置", onClickListener)
                .setNegativeButton("关闭", null);

        builder.create().show();
    }

    private static void showPermissionDialog(Activity context, String msg) {
        showDialog(context, msg,  new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // The settings intent targets this app's own package details page, where the user
                // can grant the permissions.
                Intent intent = new Intent();
                intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                Uri uri = Uri.fromParts("package", context.getPackageName(), null);
                intent.setData(uri);
                context.startActivity(intent);
            }
        });
    }
}
