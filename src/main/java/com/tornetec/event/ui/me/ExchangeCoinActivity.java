/*
 * Screen that converts the user's bounty balance into coins at a rate built from two configured
 * rate strings. onInitView reduces those strings by their greatest common divisor into
 * integralRatio:coinRatio and derives maxExchangeable from the balance. The text watcher and the
 * click handler both check the input against that value. Confirming in ExchangeConfirmDialog calls
 * WalletPresenter.creditToFund, and the success callback closes the screen. The other
 * WalletContract callbacks are left empty here.
 */
package com.tornetec.event.ui.me;

import android.os.Build;
import android.text.SpannableString;
import android.text.SpannedString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.app.libs.utils.StatusBarUtils;
import com.hokas.myutils.DecimalTextWatcher;
import com.dalmenex.mvp.bean.PayBean;
import com.dalmenex.mvp.bean.PayChannelBean;
import com.dalmenex.mvp.bean.RechargeBean;
import com.dalmenex.mvp.contract.WalletContract;
import com.dalmenex.mvp.presenter.WalletPresenter;
import com.dalmenex.utils.NumberUtils;
import com.dalmenex.utils.T;
import com.dalmenex.utils.UserManager;
import com.tornetec.event.base.SwipeBackActivity;
import com.tornetec.event.utils.MathUtils;
import com.tornetec.event.utils.dialog.ExchangeConfirmDialog;
import com.jinlin528.event.R;

import java.util.List;

public class ExchangeCoinActivity extends SwipeBackActivity implements View.OnClickListener, WalletContract.View {
    private WalletPresenter walletPresenter;
    private EditText exchangeInput;
    private TextView integralText, integralNameText;
    private TextView exchangeLabel, rateText;
    private TextView rmbText, allButton;
    private TextView exchangeButton;
    private String coinRateString, coinName;
    private String integralName, integralRateString;
    /**
     * Rate terms reduced by their gcd in onInitView; for example, rate strings "100" and "20" give
     * gcd 20, so integralRatio is 5 and coinRatio is 1.
     */
    int integralRatio, coinRatio;
    /**
     * The balance converted at integralRatio/coinRatio; with ratio 5:1 and a balance of 12.7 it is
     * 63.5.
     */
    double maxExchangeable;


    private void initViews() {
        initTitleBar();
        integralText = findViewById(R.id.tvIntegral);
        integralNameText = findViewById(R.id.tvIntegralName);
        exchangeInput = findViewById(R.id.etExchangeNum);
        exchangeLabel = findViewById(R.id.tvKdh);
        rateText = findViewById(R.id.tvRate);
        exchangeButton = findViewById(R.id.tvExchange);
        rmbText = findViewById(R.id.tvRmb);
        allButton = findViewById(R.id.tvAll);
        exchangeButton.setEnabled(false);
        exchangeButton.setOnClickListener(this);
        allButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Fills the field with the balance truncated toward zero, so 12.7 becomes "12";
                // setting the text also notifies the TextWatcher added at the end of initViews.
                exchangeInput.setText(""+ ((long)UserManager.getInstance().getBountyBalanceDouble()));
            }
        });
        DecimalTextWatcher watcher =new DecimalTextWatcher(exchangeInput).setup().setListener(new DecimalTextWatcher.OnDecimalChangeListener() {
            double exchangeAmount;

            @Override
            public void onDecimalChanged(EditText editText) {
                if (!TextUtils.isEmpty(editText.getText().toString())) {
                    // Only non-empty text reaches this parse.
                    double input = Double.parseDouble(exchangeInput.getText().toString());

                    // The integer ratios are applied in double arithmetic; an input of 12 at 5:1
                    // gives 60.
                    exchangeAmount = input * integralRatio / coinRatio;

                    // Clamp the input to the exchangeable maximum: the field takes the balance
                    // (as 全部 fills it), since maxExchangeable counts coins, not the input's units
                    if (exchangeAmount > maxExchangeable) {
                        T.ToastShowContent("输入的兑换数量不能大于可兑换数量");
                        exchangeInput.setText(String.valueOf((long) UserManager.getInstance().getBountyBalanceDouble()));
                        exchangeInput.setSelection(exchangeInput.getText().toString().length());
                        return;
                    }
                }

                // Any non-blank text enables the exchange button and switches its background;
                // blank text disables it.
                if (editText.getText().toString().trim().length() > 0) {
                    exchangeButton.setBackgroundResource(R.drawable.sp_r_9_ffc765);
                    exchangeButton.setEnabled(true);
                } else {
                    exchangeButton.setBackgroundResource(R.drawable.sp_r_5_cccccc);
                    exchangeButton.setEnabled(false);
                }
            }
        });
        exchangeInput.addTextChangedListener(watcher);
    }

    @Override
    protected int getLayoutResource() {
        return R.layout.activity_exchange_coin_cndj;
    }

    @Override
    public void onClick(View v) {
        String inputText = exchangeInput.getText().toString();

        // Only the literal "0" is rejected here; text such as "0.0" passes this check.
        if (TextUtils.isEmpty(inputText) || "0".equals(inputText)) {
            T.ToastShow(this, "请输入兑换数量", Toast.LENGTH_SHORT);
            return;
        }
        // integralText holds the formatted balance set in onInitView, so a displayed "0" stops the
        // exchange before any dialog opens.
        if (integralText.getText().toString().trim().equals("0")){
            T.ToastShow(this, "可用"+UserManager.getInstance().getBountyBalanceDoubleQian()+"不足！", Toast.LENGTH_SHORT, true);
            return;
        }

        // This check compares the raw input, not the converted amount, with maxExchangeable.
        if (Double.parseDouble(inputText) > maxExchangeable) {
            T.ToastShow(this, "输入的兑换数量不能大于可兑换数量", Toast.LENGTH_SHORT);
            return;
        }

        ExchangeConfirmDialog dialog = new ExchangeConfirmDialog(this);
        dialog.showAt(v);
        // The input may hold a fraction (the field takes decimals), so it is read as a double;
        // NumberUtils.add rounds the amount to two places. With ratio 10:3, an input of 7 gives
        // 23.33.
        dialog.setAmounts(
                NumberUtils.add(
                        String.valueOf(
                                Double.parseDouble(exchangeInput.getText().toString()) * integralRatio / coinRatio), "0", 2),
                inputText);
        dialog.getConfirmButton().setOnClickListener((View view) -> {
            // The amount sent is input × integralRateString × integralRatio / coinRatio, truncated
            // to a long; with rate strings "100" and "20" (ratio 5:1), an input of 12 sends 6000.
            // inputText was captured when the dialog opened, so later edits to the field do not
            // change it.
            walletPresenter.creditToFund((long) (Double.parseDouble(inputText) * Integer.parseInt(integralRateString) * integralRatio / coinRatio));
            dialog.getDialog().dismiss();
        });
    }

    @Override
    public void onFailure(int code) {

    }

    @Override
    protected void onInitView() {
        walletPresenter = new WalletPresenter(this, this);
        initViews();

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            int statusBarHeight = StatusBarUtils.getStatusBarHeight(this);
            // Pads the bar by the status bar height so its content sits below the status bar on
            // Android 6.0 and later.
            View bar = findViewById(com.app.libs.R.id.bar);

            bar.setPadding(0, statusBarHeight, 0, 0);
        }

        setTitleText(getIntent().getStringExtra("title"));
        coinName = UserManager.getInstance().getCoinName();
        coinRateString = UserManager.getInstance().getCoinRateString();
        integralName = UserManager.getInstance().getIntegralName();
        integralRateString = UserManager.getInstance().getIntegralRateString();
        integralText.setText(UserManager.getInstance().getBountyBalanceDoubleQian());
        // Both rate strings must parse as integers, otherwise Integer.parseInt throws and
        // initialisation stops here.
        int gcd = MathUtils.gcd(Integer.parseInt(integralRateString), Integer.parseInt(coinRateString));
        integralRatio = Integer.parseInt(integralRateString) / gcd;
        coinRatio = Integer.parseInt(coinRateString) / gcd;
        integralNameText.setText("可用" + integralName);
        // Must be set after the ratios, since the next line scales it by them.
        maxExchangeable = UserManager.getInstance().getBountyBalanceDouble();
        maxExchangeable = maxExchangeable * integralRatio / coinRatio;
        rateText.setText(integralRatio + ":" + coinRatio);
        exchangeLabel.setText("兑换" + coinName);
        SpannableString ss = new SpannableString("请输入兑换数量");
        // The second argument true makes the size 20 density-independent pixels rather than raw
        // pixels.
        AbsoluteSizeSpan ass = new AbsoluteSizeSpan(20, true);
        ss.setSpan(ass, 0, ss.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        exchangeInput.setHint(new SpannedString(ss)); // Set the hint with our new SpannedString
    }

    @Override
    public void onPayBean(PayBean payBean) {

    }

    @Override
    public void onPayBeanState(PayBean payBean) {

    }

    @Override
    public void onPayChannelBeanList(List<PayChannelBean> payChannelBeans) {

    }

    @Override
    public void onRechargeBeanList(List<RechargeBean> rechargeBeans) {

    }

    @Override
    public void onSuccess(int code) {
        // Finishing returns to the previous screen; this screen does not refresh the balance
        // itself.
        finish();
    }
}
