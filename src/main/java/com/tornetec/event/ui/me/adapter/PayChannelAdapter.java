package com.tornetec.event.ui.me.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.hokas.myutils.adapter.BaseRecyclerAdapter;
import com.hokas.myutils.adapter.ViewHolder;
import com.app.libs.listener.OnItemClickListener;
import com.dalmenex.mvp.bean.PayChannelBean;
import com.tornetec.event.utils.ImageLoader;
import com.jinlin528.event.R;

import java.util.List;

/**
 * Binds payment channels, each shown with its name and icon, and reports taps by position to a
 * listener set from outside.
 */
public class PayChannelAdapter extends BaseRecyclerAdapter<PayChannelBean> {
    private OnItemClickListener listener;

    public PayChannelAdapter(Context context, List<PayChannelBean> list, int layoutId) {
        super(context, list, layoutId);
    }

    /**
     * Must be called before any row is tapped, because the click handler calls the listener
     * directly.
     */
    public void setListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    @Override
    public void convert(ViewHolder viewHolder, final PayChannelBean bean, int position) {
        viewHolder.setText(R.id.tv_title, bean.getChannel_name());
        ImageLoader.getInstance().load(context, bean.getIcon(), (ImageView) viewHolder.getView(R.id.imgs));
        viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Passes only the row position; the second argument is always null, so the
                // receiver looks the channel up by index.
                listener.onItemClick(position, null);
            }
        });
    }
}
