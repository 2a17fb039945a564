/*
 * Binds article titles into a list, and a tap on a row opens NewsInfoDataActivity with that
 * article's id and a fixed type value of 1.
 */
package com.tornetec.event.ui.me.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.app.libs.utils.adapter.CommonAdapter;
import com.hokas.myutils.adapter.ViewHolder;
import com.dalmenex.mvp.bean.ArticleBean;
import com.tornetec.event.ui.home.NewsInfoDataActivity;
import com.jinlin528.event.R;

import java.util.List;

public class ArticleAdapter extends CommonAdapter<ArticleBean> {
    public ArticleAdapter(Context context, List<ArticleBean> articles, int layoutId) {
        super(context, articles, layoutId);
    }

    @Override
    public void convert(ViewHolder viewHolder, ArticleBean bean, int i) {
        viewHolder.setText(R.id.tvTitle, bean.getTitle());
        // The listener captures the bean bound to this row, so a tap always opens the article that
        // is currently shown in it.
        viewHolder.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(context, NewsInfoDataActivity.class);
                intent.putExtra("id", bean.get_id());
                intent.putExtra("type", 1);
                context.startActivity(intent);
            }
        });
    }
}
