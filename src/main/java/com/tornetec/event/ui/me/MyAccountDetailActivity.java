/*
 * Fills a detail page from one serialized AccountBean passed in the intent. The raw amount and
 * balance are divided by the chosen currency's rate string through RateUtils.divide2ScaleFloor.
 * They are then grouped by NumberUtils.thousands and suffixed with that currency's display name.
 * The sign comes from in_out_type: 1 shows "+", any other value "-".
 */
package com.tornetec.event.ui.me;

import android.widget.TextView;

import com.dalmenex.mvp.bean.AccountBean;
import com.dalmenex.utils.NumberUtils;
import com.dalmenex.utils.RateUtils;
import com.dalmenex.utils.UserManager;
import com.hokas.myutils.DateUtils;
import com.tornetec.event.base.SwipeBackActivity;
import com.jinlin528.event.R;

/**
 * 账务详情 of one capital record (extra "accountInfo"), its amounts shown in the currency of
 * "fund_type" (0 coins, else integral) as the list shows them.
 */
public class MyAccountDetailActivity extends SwipeBackActivity {

    @Override
    protected int getLayoutResource() {
        return R.layout.activity_my_account_detail;
    }

    @Override
    protected void onInitView() {
        initTitleBar();
        setTitleText("账务详情");
        // The bean is required; without the "accountInfo" extra it is null and the lines below
        // throw.
        AccountBean bean = (AccountBean) getIntent().getSerializableExtra("accountInfo");
        // A missing "fund_type" extra counts as 0, so the coin currency is the default.
        boolean coins = getIntent().getIntExtra("fund_type", 0) == 0;
        String rate = coins ? UserManager.getInstance().getCoinRateString() : UserManager.getInstance().getIntegralRateString();
        String name = coins ? UserManager.getInstance().getCoinName() : UserManager.getInstance().getIntegralName();
        // Amount and balance go through the same conversion and formatting, so both read in the
        // currency named by the suffix.
        String amount = NumberUtils.thousands(RateUtils.divide2ScaleFloor(String.valueOf(bean.getAmount()), rate), true);
        String balance = NumberUtils.thousands(RateUtils.divide2ScaleFloor(String.valueOf(bean.getBalance()), rate), true);
        ((TextView) findViewById(R.id.textName)).setText(bean.getTrade_type_title());
        ((TextView) findViewById(R.id.textValue)).setText((bean.getIn_out_type() == 1 ? "+ " : "- ") + amount + name);
        ((TextView) findViewById(R.id.tvBalance)).setText("余额：" + balance + name);
        ((TextView) findViewById(R.id.textTime)).setText("时间：" + DateUtils.formatTime(bean.getCreate_time() + "", true));
        ((TextView) findViewById(R.id.tvOrderNumber)).setText("订单号：" + bean.getOrder_number());
    }
}
