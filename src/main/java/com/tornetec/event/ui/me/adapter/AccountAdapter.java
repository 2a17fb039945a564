/*
 * Binds transaction rows and their date section headers for a sticky-header list. Each row is
 * grouped by the header id the fragment has already set on it, and each header shows the formatted
 * date of the row it belongs to. Rows flagged as end markers are blanked, and amounts and balances
 * are divided by the rate before display. Tapping a row opens the detail screen, with repeat taps
 * held off for one second.
 */
package com.tornetec.event.ui.me.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.view.View;

import com.app.libs.utils.sticky.StickyHeaderAdapter;
import com.hokas.myutils.DateUtils;
import com.hokas.myutils.adapter.ViewHolder;
import com.dalmenex.mvp.bean.AccountBean;
import com.dalmenex.utils.NumberUtils;
import com.dalmenex.utils.RateUtils;
import com.tornetec.event.ui.me.MyAccountDetailActivity;
import com.jinlin528.event.R;

import java.util.List;

public class AccountAdapter extends StickyHeaderAdapter<AccountBean> {
    /**
     * Time of the last accepted click, shared by all rows; -1 lets the very first click through.
     */
    private long lastClickTime = -1;

    /**
     * Divisor applied to each stored amount and balance before display.
     */
    private int rate;
    private int fundType;

    public AccountAdapter(Context context, List<AccountBean> accounts, int layoutId, int rate, int fundType) {
        super(context, accounts, layoutId);
        this.rate = rate;
        this.fundType = fundType;
    }

    @Override
    public long getHeaderId(AccountBean data) {
        return data.getHeaderId();
    }

    @Override
    public void convert(ViewHolder viewHolder, AccountBean bean, int position) {
        // End markers hide both views and stop there; the else branch shows them again because a
        // recycled row may have held a marker before.
        if (bean.isEnd()) {
            viewHolder.setVisible(R.id.ll, false);
            viewHolder.setVisible(R.id.view, false);
            return;
        }else{
            viewHolder.setVisible(R.id.ll, true);
            viewHolder.setVisible(R.id.view, true);
        }
        viewHolder.setText(R.id.textName, bean.getTrade_type_title());//  单型
        viewHolder.setText(R.id.textTime, DateUtils.formatTime(bean.getCreate_time() + "", true));//左单 时间
        // in_out_type 1 shows as a white income with "+"; any other value shows as a teal expense
        // with "-".
        if (bean.getIn_out_type() == 1) {
            viewHolder.setTextColor(R.id.textValue, Color.parseColor("#ffffff"));
            viewHolder.setText(R.id.textValue, "+" + " " + NumberUtils.thousands(RateUtils.divide2ScaleFloor(String.valueOf(bean.getAmount()), String.valueOf(rate)), true));
        } else {
            viewHolder.setTextColor(R.id.textValue, Color.parseColor("#15acac"));
            viewHolder.setText(R.id.textValue, "-" + " " + NumberUtils.thousands(RateUtils.divide2ScaleFloor(String.valueOf(bean.getAmount()), String.valueOf(rate)), true));
        }
        viewHolder.setText(R.id.tvBalance, NumberUtils.thousands(RateUtils.divide2ScaleFloor(String.valueOf(bean.getBalance()), String.valueOf(rate)), true));
        viewHolder.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A click up to 1000 ms after the last accepted one is ignored: after an accepted
                // click at t=5000, a click at 6000 is dropped and one at 6001 opens the detail.
                if (lastClickTime > 0 && (lastClickTime + 1000) >= System.currentTimeMillis()) {
                    return;
                }
                lastClickTime = System.currentTimeMillis();
                Intent intent = new Intent(context, MyAccountDetailActivity.class);
                // The detail screen receives the whole bean and the fund type, so it can read the
                // same scaling as this list.
                intent.putExtra("accountInfo", bean);
                intent.putExtra("fund_type", fundType);
                context.startActivity(intent);
            }
        });
    }

    @Override
    public void convertHeader(ViewHolder viewHolder, AccountBean data, int i) {
        String timeCurrent = "" + data.getCreate_time();
        // Uses the same formatDate call that the fragment uses to assign header ids, so each label
        // matches its group.
        String headStrCurrent = DateUtils.formatDate(timeCurrent, true);
        viewHolder.setText(R.id.tvTime, headStrCurrent);
    }
}
