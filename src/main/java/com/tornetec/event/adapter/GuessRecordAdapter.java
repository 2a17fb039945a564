/*
 * Shows each bet record in a list row: event name, game icon, chosen option, winning option, stake
 * with odds, bet time, event id and round name. A status label is also shown, with its text and
 * color taken from status and lottery_result. Tapping a row passes the row's position to the
 * listener supplied through setListener, so setListener must be called before any row is tapped.
 */
package com.tornetec.event.adapter;

import android.content.Context;
import android.widget.ImageView;

import com.app.libs.listener.OnItemClickListener;
import com.app.libs.utils.adapter.CommonAdapter;
import com.hokas.myutils.DateUtils;
import com.hokas.myutils.adapter.ViewHolder;
import com.dalmenex.mvp.bean.LsEventListBean;
import com.dalmenex.utils.UserManager;
import com.tornetec.event.utils.ImageLoader;
import com.jinlin528.event.R;

import java.util.List;

/**
 * 投注记录
 */
public class GuessRecordAdapter extends CommonAdapter<LsEventListBean> {

    private OnItemClickListener listener;
    /**
     * Read once when the adapter is built, so a rate change later in UserManager does not affect
     * these rows. convert parses it to an int again for every row.
     */
    private String coinRate = UserManager.getInstance().getCoinRateString();

    public GuessRecordAdapter(Context context, List<LsEventListBean> items, int layoutId) {
        super(context, items, layoutId);
    }

    public void setListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    @Override
    public void convert(final ViewHolder holder, final LsEventListBean bean, final int position) {
        holder.setText(R.id.textMatchRanks, bean.getEvent_name());
        ImageLoader.getInstance().loadImage(context, bean.getGame().getIcon(), (ImageView) holder.getView(R.id.imgSport));

        holder.setText(R.id.textResult, bean.getOdds_name());

        // A null winning-option name is treated the same as an empty one, and both show as "-"
        // rather than a blank cell.
        String winItemNames = "";
        if (bean.getPrize_odds_name() == null) {
            winItemNames = "";
        } else {
            winItemNames = bean.getPrize_odds_name();
        }
        if (!winItemNames.equals("")) {
            holder.setText(R.id.textWinItemName, winItemNames);
        } else {
            holder.setText(R.id.textWinItemName, "-");
        }
        // The stake is the amount divided by the parsed rate, then the coin name, then "@" and the
        // odds; an amount of 500 at rate "100" gives a quantity of 5.
        holder.setText(R.id.textGoldCount, bean.getAmount() / Integer.parseInt(coinRate) + UserManager.getInstance().getCoinName() + " @" + bean.getOdds());
        holder.setText(R.id.tvGuessTime, DateUtils.formatTime(bean.getCreate_time().toString(), true));
        holder.setText(R.id.tvOrderSn, bean.getEvent_id());
        holder.setText(R.id.tvGuessRoundName, bean.getSp_name());
        String status = "";
        // Status 0 means pending (blue). Status 1 means settled, and lottery_result chooses the
        // label. Any other status is shown as failed in red. Inside status 1, any lottery_result
        // other than 0, 1 or 2 falls through to the white "走盘" label.
        if (bean.getStatus() == 0) {
            holder.setTextColor(R.id.textResultStatus, context.getResources().getColor(R.color.color_2B8AFA));
            status = "处理中";
        } else if (1 == bean.getStatus()) {
            if (0 == bean.getLottery_result()) {
                holder.setTextColor(R.id.textResultStatus, context.getResources().getColor(R.color.color_FD892F));
                status = "待开奖";
            } else if (1 == bean.getLottery_result()) {
                holder.setTextColor(R.id.textResultStatus, context.getResources().getColor(R.color.color_15ACAC));
                status = "猜中";
            } else if (2 == bean.getLottery_result()) {
                holder.setTextColor(R.id.textResultStatus, context.getResources().getColor(R.color.color_ff5555));
                status = "未猜中";
            } else {
                holder.setTextColor(R.id.textResultStatus, context.getResources().getColor(R.color.white));
                status = "走盘";
            }
        } else {
            holder.setTextColor(R.id.textResultStatus, context.getResources().getColor(R.color.color_ff5555));
            status = "失败";
        }
        holder.setText(R.id.textResultStatus, status);

        // The second argument is always 0, so the listener can tell rows apart only by position.
        holder.setOnClickListener(view -> {
            listener.onItemClick(position, 0);
        });
    }

}
