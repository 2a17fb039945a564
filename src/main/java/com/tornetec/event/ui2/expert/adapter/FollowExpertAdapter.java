package com.tornetec.event.ui2.expert.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v4.content.ContextCompat;
import android.view.View;

import com.app.libs.listener.OnItemClickListener;
import com.app.libs.utils.LoginChecker;
import com.app.libs.utils.adapter.CommonAdapter;
import com.hokas.myutils.adapter.ViewHolder;
import com.dalmenex.mvp.bean.SchemeBean;
import com.dalmenex.mvp.bean.VipBean;
import com.dalmenex.utils.SharedPreferencesHelper;
import com.tornetec.event.ui.expert.ExpertsDetailsActivity;
import com.tornetec.event.utils.ImageLoader;
import com.jinlin528.event.R;

import com.google.gson.reflect.TypeToken;
import com.google.gson.Gson;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

/**
 * Rows for experts the user already follows. The follow button always shows the followed state.
 */
public class FollowExpertAdapter extends CommonAdapter<SchemeBean> {
    private OnItemClickListener followListener;

    public void setFollowListener(OnItemClickListener followListener) {
        this.followListener = followListener;
    }

    private ArrayList<VipBean> vipList;

    public FollowExpertAdapter(Context mContext, List<SchemeBean> mDatas, int mLayoutId) {
        super(mContext, mDatas, mLayoutId);
        // The string "null" stands for a missing key, and vipList then stays null.
        String text = SharedPreferencesHelper.getInstance().getData("vip_list", "null").toString();
        if (!text.equals("null")) {
            Gson gson = new Gson();
            Type type = new TypeToken<ArrayList<VipBean>>() {
            }.getType();
            vipList = gson.fromJson(text, type);
        }
    }

    @Override
    public void convert(ViewHolder holder, final SchemeBean bean, final int position) {
        holder.setText(R.id.tvName, bean.getExpert().getName());
        // Shows recent count and hits. For example, 10 recent with 7 hits gives "近10中7".
        holder.setText(R.id.tvJin, "近" + bean.getExpert().getLately_count()
                + "中" + bean.getExpert().getLately_hit_count());
        holder.setText(R.id.tvLH, bean.getExpert().getHighest_red() + "连红");
        ImageLoader.getInstance().loadImage(mContext, bean.getExpert().getAvatar(), holder.getImageView(R.id.ivIcon),
                R.mipmap.default_head2);
        holder.setText(R.id.tvFollow, "已关注");
        holder.setBackgroundRes(R.id.tvFollow, R.drawable.sp_experts_unfollow);
        holder.setTextColor(R.id.tvFollow, ContextCompat.getColor(mContext, R.color.color_e4e4e4));
        holder.getView(R.id.tvFollow).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Users who are not logged in are sent through the login check, and the listener
                // is not called.
                if (LoginChecker.needLogin(mContext)) {
                    return;
                }
                if (followListener != null) {
                    // Passes the position captured at bind time, with 0 as the second argument.
                    // Nothing happens when no listener is set.
                    followListener.onItemClick(position, 0);
                }
            }
        });
        holder.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mContext.startActivity(new Intent(mContext,
                        ExpertsDetailsActivity.class).putExtra("experts_id", bean.getExpert().get_id()));
            }
        });
    }
}
