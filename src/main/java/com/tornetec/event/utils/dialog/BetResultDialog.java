/*
 * Reports a follow-bet's outcome in the common dialog with a single closing button; setBean fills
 * in the title, the pick, the stake and the order number from the bean.
 */
package com.tornetec.event.utils.dialog;

import android.app.Activity;
import android.view.View;

import com.dalmenex.mvp.bean.RollBallBettingBean;
import com.dalmenex.utils.UserManager;

/**
 * The outcome of a follow-bet: the pick, the stake and the order number.
 */
public class BetResultDialog extends CommonDialog {

    public BetResultDialog(Activity activity) {
        super(activity);
        hintText.setVisibility(View.VISIBLE);
        confirmOnly("确定");
    }

    /**
     * The bean's money is the stake in the balance's minor units.
     */
    public void setBean(RollBallBettingBean bean) {
        titleText.setText(bean.isSuccess() ? "跟投成功" : "跟投失败");
        // A null money shows 0. Otherwise the minor units are divided by the coin rate, so "5000"
        // at a rate of 100 shows 50.
        String stake = bean.getMoney() == null ? "0"
                : String.valueOf(Long.parseLong(bean.getMoney()) / UserManager.getInstance().getCoinRate());
        contentText.setText(bean.getHome_team() + " VS " + bean.getAway_team() + "\n"
                + bean.getSp_name() + "：" + bean.getOp_name() + " @" + bean.getOdds() + "\n"
                + "投注" + stake + UserManager.getInstance().getCoinName());
        hintText.setText("订单号：" + bean.getOrder());
    }
}
