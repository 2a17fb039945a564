/*
 * Binds game names into a grid. Each tap reports the row's live adapter position with moveType to
 * the listener. UnselectedGameAdapter reuses this binding and only changes moveType.
 */
package com.tornetec.event.ui2.event.adapter;

import android.app.Activity;

import com.app.libs.listener.OnItemClickListener;
import com.app.libs.utils.adapter.CommonAdapter;
import com.dalmenex.mvp.bean.GameTitleBean;
import com.hokas.myutils.adapter.ViewHolder;
import com.jinlin528.event.R;

import java.util.List;

/**
 * The grid of the games the user keeps as tabs. A tap reports (position, 1): move the game out.
 * The position is read at the tap, as a drag reorders rows without binding them again.
 */
public class SelectedGameAdapter extends CommonAdapter<GameTitleBean> {
    /** The type a tap reports: 1 moves a selected game out, 2 an unselected one in. */
    protected int moveType = 1;
    private OnItemClickListener listener;

    public SelectedGameAdapter(Activity activity, List<GameTitleBean> datas, int layoutId) {
        super(activity, datas, layoutId);
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    @Override
    protected void convert(ViewHolder holder, GameTitleBean item, int position) {
        holder.setText(R.id.tvTitle, item.getName());
        holder.setOnClickListener(v -> {
            // getAdapterPosition returns a negative value while a row is being removed or not yet
            // laid out. Such taps are dropped rather than reported with a bad index.
            if (listener != null && holder.getAdapterPosition() >= 0) {
                listener.onItemClick(holder.getAdapterPosition(), moveType);
            }
        });
    }
}
