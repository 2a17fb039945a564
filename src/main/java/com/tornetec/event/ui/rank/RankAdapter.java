/*
 * Binds each ranking row: a medal image or a position number, an avatar, a name, and a value
 * formatted one of two ways.
 */
package com.tornetec.event.ui.rank;

import android.content.Context;
import android.widget.ImageView;

import com.hokas.myutils.TextSizeUtils;
import com.hokas.myutils.adapter.BaseRecyclerAdapter;
import com.hokas.myutils.adapter.ViewHolder;
import com.dalmenex.mvp.bean.RankBean;
import com.dalmenex.utils.NumberUtils;
import com.tornetec.event.utils.ImageLoader;
import com.tornetec.event.utils.TextHighlighter;
import com.jinlin528.event.R;

import java.util.List;

/**
 * 排行榜adapter
 */
public class RankAdapter extends BaseRecyclerAdapter<RankBean> {

    public RankAdapter(Context context, List<RankBean> list, int layoutId) {
        super(context, list, layoutId);
    }

    /**
     * Views get reused, so each branch sets both the rank text and the image visibility; otherwise
     * a reused row could show both, or neither.
     */
    @Override
    public void convert(ViewHolder holder, RankBean model, int position) {
        // Positions 0, 1 and 2 show the rank1, rank2 and rank3 medal images in place of a number.
        switch (position) {
            case 0:
                holder.setVisible(R.id.tvRank, false);
                holder.setVisible(R.id.imgRank, true);
                holder.setImageResource(R.id.imgRank, R.mipmap.rank1);
                break;
            case 1:
                holder.setVisible(R.id.tvRank, false);
                holder.setVisible(R.id.imgRank, true);
                holder.setImageResource(R.id.imgRank, R.mipmap.rank2);
                break;
            case 2:
                holder.setImageResource(R.id.imgRank, R.mipmap.rank3);
                holder.setVisible(R.id.tvRank, false);
                holder.setVisible(R.id.imgRank, true);
                break;
            default:
                holder.setVisible(R.id.tvRank, true);
                holder.setVisible(R.id.imgRank, false);
                // The list position is 0-based and the rank shown is 1-based, so position 5 shows
                // "6".
                holder.setText(R.id.tvRank, (position + 1) + "");
        }

        ImageLoader.getInstance().loadImage(context, model.getAvatar(), (ImageView) holder.getView(R.id.imgPic), R.mipmap.default_head2);

        holder.setText(R.id.tvName, model.getName());
        String value = model.getValue();
        // A value with a percent sign is shown as it is, with only the '%' character at its first
        // index coloured in the theme colour and set to 12sp.
        if(value.contains("%")) {
            holder.setText(R.id.tvContent,TextHighlighter.highlight(value,value.indexOf("%"),value.indexOf("%")+1,
                    context.getResources().getColor(R.color.color_theme), TextSizeUtils.spToPx(context,12f)));
        } else {
            // Any other value must parse as a long, and a non-numeric one throws
            // NumberFormatException. It is divided by 100 with integer division, so "123456"
            // becomes 1234 before thousands formatting.
            holder.setText(R.id.tvContent, NumberUtils.thousands(Long.parseLong(value)/100,false));
        }
    }
}
