/*
 * Shows each advert as a row whose icon loads the advert's image and, when tapped, opens the game
 * list screen for that advert. The constructor swaps its layout and data arguments into the order
 * the base class takes, and each row's click handler captures its own item.
 */
package com.tornetec.event.home.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;

import com.app.libs.utils.adapter.CommonAdapter;
import com.hokas.myutils.adapter.ViewHolder;
import com.bumptech.glide.Glide;
import com.dalmenex.mvp.bean.AdvertBean;
import com.tornetec.event.ui4.activity.HomeGameListActivity;
import com.jinlin528.event.R;

import java.util.List;

public class AdvertAdapter extends CommonAdapter<AdvertBean> {


    public AdvertAdapter(Context context, int layoutId, List<AdvertBean> datas) {
        super(context, datas, layoutId);
    }


    @Override
    public void convert(ViewHolder holder, final AdvertBean item, int position) {
        Glide.with(mContext).load(item.getImage_url()).into((ImageView)holder.getView(R.id.ivIcon));
        holder.setOnClickListener(R.id.ivIcon, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, HomeGameListActivity.class);
                intent.putExtra("title",item.getTitle());
                // The advert's link URL is sent under the "id" key, next to its title.
                intent.putExtra("id", item.getLink_url());
                mContext.startActivity(intent);
            }
        });

    }
}
