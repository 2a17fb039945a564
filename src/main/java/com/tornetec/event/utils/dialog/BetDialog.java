/*
 * Collects the stake for one follow-bet in a bottom sheet. The host sets the bean and the listener
 * before showing it, and onCreateView fills in the teams, the pick, the odds, the balance and the
 * per-bet limit from the bean and UserManager. On a confirm click, getAmount converts the typed
 * coins to minor units and checks them against zero, the bean's limit and the balance. Only if all
 * checks pass does it lock the button and hand off to the host, which can read getAmount and
 * getBetType to place the bet.
 */
package com.tornetec.event.utils.dialog;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.EditText;
import android.widget.TextView;

import com.app.libs.listener.OnItemClickListener;
import com.dalmenex.mvp.bean.RollBallBettingBean;
import com.dalmenex.utils.T;
import com.dalmenex.utils.UserManager;
import com.jinlin528.event.R;

/**
 * Takes the stake of a follow-bet. The listener gets onItemClick(0, 1) to recharge and
 * onItemClick(0, 2) to place a stake that is above 0, within the event's limit_customer and
 * within the user's balance; the confirm button then waits (loadingView) until the host answers.
 */
public class BetDialog extends DialogFragment implements View.OnClickListener {
    /**
     * These are public so the host can re-enable the button and hide the loading view once it has
     * answered; onClick only ever disables and shows them.
     */
    public TextView btnConfirm;
    public View loadingView;
    private EditText amountInput;
    private RollBallBettingBean bean;
    private OnItemClickListener listener;

    public void setBean(RollBallBettingBean bean) {
        this.bean = bean;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    /**
     * The stake in the balance's minor units: the coins typed in times the coin rate.
     */
    public long getAmount() {
        // Blank input, or a call before onCreateView has found the field, gives 0, which onClick
        // reports as no amount entered.
        String text = amountInput == null ? "" : amountInput.getText().toString().trim();
        // Example: typing 5 with a coin rate of 100 gives a stake of 500.
        return TextUtils.isEmpty(text) ? 0 : Long.parseLong(text) * UserManager.getInstance().getCoinRate();
    }

    public String getBetType() {
        return String.valueOf(bean.getType());
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The style is set here because a DialogFragment reads it when it later builds its dialog.
        setStyle(DialogFragment.STYLE_NO_FRAME, R.style.AboutDialog);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The bean must be set before the dialog is shown, because every text filled in below
        // reads it.
        View view = inflater.inflate(R.layout.dialog_follow_bet, container, false);
        amountInput = view.findViewById(R.id.etAmount);
        btnConfirm = view.findViewById(R.id.btnConfirm);
        loadingView = view.findViewById(R.id.loadingView);
        ((TextView) view.findViewById(R.id.tvTeams)).setText(bean.getHome_team() + " VS " + bean.getAway_team());
        ((TextView) view.findViewById(R.id.tvOption)).setText(bean.getSp_name() + "：" + bean.getOp_name() + "  赔率 " + bean.getOdds());
        UserManager user = UserManager.getInstance();
        String balance = "可用" + user.getVirtualBalanceDoubleQian() + user.getCoinName();
        // A limit of 0 or less means no per-bet cap, so neither this text nor onClick's limit
        // check applies. A limit of 10000 at a coin rate of 100 shows as 100.
        if (bean.getLimit_customer() > 0) {
            balance += "，单笔上限" + bean.getLimit_customer() / user.getCoinRate();
        }
        ((TextView) view.findViewById(R.id.tvBalance)).setText(balance);
        view.findViewById(R.id.ivClose).setOnClickListener(this);
        view.findViewById(R.id.tvRecharge).setOnClickListener(this);
        btnConfirm.setOnClickListener(this);
        return view;
    }

    @Override
    public void onStart() {
        super.onStart();
        // The dialog's window exists once the dialog has started, so the bottom gravity and full
        // width are applied here.
        Window window = getDialog().getWindow();
        window.setGravity(Gravity.BOTTOM);
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.ivClose) {
            dismiss();
        } else if (id == R.id.tvRecharge) {
            // The sheet closes before the listener runs, so the host's recharge handling starts
            // with the sheet already gone.
            dismiss();
            if (listener != null) listener.onItemClick(0, 1);
        } else if (id == R.id.btnConfirm) {
            UserManager user = UserManager.getInstance();
            long amount = getAmount();
            // The checks run in this order, so a stake that breaks the limit and also exceeds the
            // balance reports the limit.
            if (amount <= 0) {
                T.ToastShowContent("请输入投注数量");
            } else if (bean.getLimit_customer() > 0 && amount > bean.getLimit_customer()) {
                T.ToastShowContent("单笔投注不能超过" + bean.getLimit_customer() / user.getCoinRate() + user.getCoinName());
            } else if (amount > user.getVirtualBalance()) {
                T.ToastShowContent(user.getCoinName() + "余额不足，请先充值");
            } else if (listener != null) {
                // Disabling the button stops a second tap from placing the bet again while the
                // host handles the first.
                btnConfirm.setEnabled(false);
                loadingView.setVisibility(View.VISIBLE);
                listener.onItemClick(0, 2);
            }
        }
    }
}
