package com.tornetec.event.ui.message;

import android.content.Context;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.hokas.myutils.DateUtils;
import com.hokas.myutils.adapter.BaseRecyclerAdapter;
import com.hokas.myutils.adapter.ItemTypeSelector;
import com.hokas.myutils.adapter.ViewHolder;
import com.dalmenex.mvp.bean.MessageBean;
import com.jinlin528.event.R;

import java.util.List;

public class MessageAdapter extends BaseRecyclerAdapter<MessageBean> {

    public MessageAdapter(Context context, List<MessageBean> datas, ItemTypeSelector<MessageBean> selector) {
        super(context, datas, selector);
    }

    @Override
    public void convert(ViewHolder holder, final MessageBean bean, int position) {
        if (bean.isNullData() || bean.isEnd()) {

        } else {
            holder.setVisible(R.id.vUnread,bean.getStatus()==0);
            holder.setText(R.id.tvNotify, bean.getTitle());
            holder.setText(R.id.tvCTime, DateUtils.formatDate(String.valueOf(bean.getCreate_time()),true));
            View img = holder.getView(R.id.imgDel);

            String content = bean.getContent();
            TextView contentView = (TextView) holder.getView(R.id.tvContent);
            if (!TextUtils.isEmpty(content)) {
                if (content.contains("<img src=")) {
                    contentView.setText("[图片]");
                } else {
                    contentView.setText(Html.fromHtml(content));
                }
            } else {
                contentView.setText("");
            }

            holder.getView(R.id.rlMsg).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (null != listener) {
                        listener.onItemClick(bean);
                    }
                }
            });

            img.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (null != listener) {
                        listener.onDelete(bean);
                    }
                }
            });
        }
    }

    private OnMessageActionListener listener;

    public void setOnMessageActionListener(OnMessageActionListener listener) {
        this.listener = listener;
    }

    public interface OnMessageActionListener {
        void onDelete(MessageBean bean);
        void onItemClick(MessageBean bean);
    }
}
