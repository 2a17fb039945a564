/*
 * Shows the full details of one shop order and keeps them in step with the server through
 * ShopPresenter. Each onResume requests the order by the intent's "id" extra. onShopOrderInfo then
 * draws the progress steps, splits the order's details JSON between dedicated views and a
 * RecyclerView list, and fills the amount rows, dividing by the user's integral or coin rate. For
 * sub-statuses 4, 6 and 7 it also requests the order track, and onLogisticsList fills the
 * logistics row and the list the dialog shows. The passVisible flag, set by a reveal click,
 * decides whether an order callback redraws everything or only the card password.
 */
package com.tornetec.event.ui.order;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Intent;
import android.graphics.Color;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.androidkun.xtablayout.FontUtils;
import com.hokas.myutils.DateUtils;
import com.hokas.myutils.Logger;
import com.dalmenex.mvp.bean.LogisticsBean;
import com.dalmenex.mvp.bean.ShopBean;
import com.dalmenex.mvp.bean.ShopItemBean;
import com.dalmenex.mvp.bean.ShopOrderBean;
import com.dalmenex.mvp.bean.ShopOrderDetailsBean;
import com.dalmenex.mvp.bean.StatesBean;
import com.dalmenex.mvp.contract.ShopContract;
import com.dalmenex.mvp.presenter.ShopPresenter;
import com.dalmenex.utils.NumberUtils;
import com.dalmenex.utils.SharedPreferencesHelper;
import com.dalmenex.utils.T;
import com.dalmenex.utils.UserManager;
import com.tornetec.event.base.SwipeBackActivity;
import com.tornetec.event.adapter.ShopOrderDetailsAdapter;
import com.tornetec.event.ui.x5.X5WebActivity;
import com.tornetec.event.utils.ImageLoader;
import com.tornetec.event.utils.dialog.LogisticsDialog;
import com.jinlin528.event.R;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as the ShopContract.View for its own ShopPresenter and as the click listener for every
 * tappable view wired in initViews, so onClick dispatches on the view id.
 */
public class MyOrderDetailsActivity extends SwipeBackActivity implements ShopContract.View, View.OnClickListener {

    private ShopPresenter shopPresenter;
    /**
     * Latest order received in onShopOrderInfo, and null until then. The reveal, change-card and
     * logistics clicks and onLogisticsList all read it, so they need the first order callback to
     * have happened.
     */
    private ShopOrderBean orderBean;
    private TextView hintTopText;
    private TextView nameText;
    private TextView phoneText;
    private TextView addressText;
    private LinearLayout addressLayout;
    private LinearLayout bankLayout;
    private TextView bankTitleText;
    private TextView bankUserNameText;
    private ImageView bankIcon;
    private TextView bankNameText;
    private TextView bankCardText;
    private FrameLayout iconLayout;
    private ImageView icon;
    private TextView shopTitleText;
    private TextView shopTitleHint;
    private TextView money;
    private TextView moneyUnit;
    private TextView shopNumber;
    private RelativeLayout shopLayout;
    private TextView shopMoney;
    private TextView shopMoneyTitle;
    private TextView tax;
    private TextView service;
    private TextView discountMoney;
    private TextView freight;
    private TextView payLabel;
    private TextView payMoney;
    private TextView mailFeeText;
    private TextView lossAmountText;
    private LinearLayout lossLayout;
    private LinearLayout warningLayout;
    private LinearLayout contentLayout;
    private LinearLayout cardLayout;
    private TextView cardPassText;
    private ImageView passVisibleIcon;
    /**
     * True from a reveal click until the next order callback, onResume, or a 5004 failure. While
     * it is set, onShopOrderInfo only updates the card-password row and leaves every other view as
     * it is.
     */
    private boolean passVisible;
    private TextView orderNoText;
    private TextView orderNoCopyText;
    private LinearLayout orderNoLayout;
    private TextView orderTimeText;
    private LinearLayout orderTimeLayout;
    private TextView orderPayTimeText;
    private LinearLayout payTimeLayout;
    private TextView orderPayTypeText;
    private LinearLayout orderPayTypeLayout;
    private TextView deliveryMethodText;
    private LinearLayout deliveryMethodLayout;
    private TextView expressNoText;
    private TextView expressNoCopyText;
    private LinearLayout expressNoLayout;
    private LinearLayout orderInfoLayout;
    private RecyclerView recyclerView;
    private ImageView step1Icon;
    private TextView step1Text;
    private View step2Layout;
    private ImageView step2Icon;
    private TextView step2Text;
    private View step3Layout;
    private ImageView step3Icon;
    private TextView step3Text;
    private View step4Layout;
    private ImageView step4Icon;
    private TextView step4Text;
    private View step5Layout;
    private ImageView step5Icon;
    private TextView step5Text;
    private View step6Layout;
    private ImageView step6Icon;
    private TextView step6Text;
    private View step7Layout;
    private ImageView step7Icon;
    private TextView step7Text;
    private View step8Layout;
    private ImageView step8Icon;
    private TextView step8Text;
    private View step9Layout;
    private ImageView step9Icon;
    private TextView step9Text;
    private TextView psdCopyText;
    /**
     * Divisor that turns the stored order amounts (price, tax, service fee, amount, loss) into
     * display values. It is read from UserManager once in onInitView. Freight and discount use the
     * coin rate instead.
     */
    private int integralRate;
    private String integralName;
    private TextView changeBankNameText;
    /**
     * Kept as one instance for the activity's life: onLogisticsList clears and refills it, and the
     * logistics click hands it to LogisticsDialog.
     */
    private List<LogisticsBean> logisticsList = new ArrayList<>();
    private LinearLayout logisticsLayout;
    private TextView logisticsTimeText;
    private TextView logisticsStateText;
    private TextView logisticsInfoText;
    private ImageView logisticsIcon;

    /**
     * Renders one row of the order progress bar, where step is 1-based and indexes states[step -
     * 1]. A state whose value is below the order's current process value gets the finished icon. A
     * state equal to it gets the current icon, the font typeface and full white text. Any later
     * state gets the pending icon. For example, with values 1,2,3,4 and current 3, steps 1–2 are
     * finished, step 3 is current and step 4 is pending. stepViewLayout may be null for step 1,
     * which has no layout to reveal.
     */
    private void applyStepState(ShopOrderBean orderBean, List<StatesBean> states, View stepViewLayout, TextView stepTextView, int step, ImageView stepViewIcon) {
        if (stepViewLayout != null)
            stepViewLayout.setVisibility(View.VISIBLE);
        stepTextView.setText(states.get(step - 1).getText());
        // Every step starts in semi-transparent white. Only the current step is switched to full
        // white below, so finished and pending steps share this colour.
        stepTextView.setTextColor(Color.parseColor("#b3ffffff"));
        if (states.get(step - 1).getValue() < orderBean.getProcess().getCurrent()) {
            stepViewIcon.setBackgroundResource(R.mipmap.ic_order_details_wancheng);
        } else if (states.get(step - 1).getValue() == orderBean.getProcess().getCurrent()) {
            stepViewIcon.setBackgroundResource(R.mipmap.ic_order_details_dangqian);
            stepTextView.setTypeface(FontUtils.getTypeface(this));
            stepTextView.setTextColor(Color.parseColor("#ffffff"));
            // The current step, when it is also the last one, gets the finished icon
            if (states.size() == step) {
                stepViewIcon.setBackgroundResource(R.mipmap.ic_order_details_s);
            }
        } else {
            stepViewIcon.setBackgroundResource(R.mipmap.ic_order_details_weiwancheng);
        }
    }

    /**
     * Binds every view this screen writes to and attaches the click targets that onClick handles.
     * It must run before any presenter callback, since those callbacks write straight into these
     * fields.
     */
    private void initViews() {
        initTitleBar();
        hintTopText = findViewById(R.id.tvHintTop);
        nameText = findViewById(R.id.tvName);
        phoneText = findViewById(R.id.tvPhone);
        addressText = findViewById(R.id.tvAddress);
        addressLayout = findViewById(R.id.llAddress);
        bankTitleText = findViewById(R.id.tvBankTitle);
        bankUserNameText = findViewById(R.id.tvBankUserName);
        bankIcon = findViewById(R.id.ivBankIcon);
        bankNameText = findViewById(R.id.tvBankName);
        bankCardText = findViewById(R.id.tvBankCard);
        bankLayout = findViewById(R.id.llBank);
        icon = findViewById(R.id.ivIcon);
        iconLayout = findViewById(R.id.llIcon);
        shopTitleText = findViewById(R.id.tvShopTitle);
        shopTitleHint = findViewById(R.id.tvShopTitleHint);
        money = findViewById(R.id.tvMoney);
        moneyUnit = findViewById(R.id.tvMoneyUnit);
        shopNumber = findViewById(R.id.tvShopNumber);
        shopLayout = findViewById(R.id.llShop);
        shopMoney = findViewById(R.id.tvShopMoney);
        shopMoneyTitle = findViewById(R.id.tvShopMoneyTitle);
        tax = findViewById(R.id.tvTax);
        service = findViewById(R.id.tvService);
        discountMoney = findViewById(R.id.tvYHMoney);
        freight = findViewById(R.id.tvFreight);
        payLabel = findViewById(R.id.tvPay);
        payMoney = findViewById(R.id.tvPayMoney);
        mailFeeText = findViewById(R.id.tvYJDZ);
        lossAmountText = findViewById(R.id.tvHKZS);
        lossLayout = findViewById(R.id.llHJ);
        warningLayout = findViewById(R.id.llWXTS);
        contentLayout = findViewById(R.id.llContent);
        cardPassText = findViewById(R.id.tvPsd);
        passVisibleIcon = findViewById(R.id.imgVisible);
        cardLayout = findViewById(R.id.llCard);
        orderNoText = findViewById(R.id.tvOrderNo);
        orderNoCopyText = findViewById(R.id.tvOrderNoCopy);
        orderNoLayout = findViewById(R.id.llOrderNo);
        orderTimeText = findViewById(R.id.tvOrderTime);
        orderTimeLayout = findViewById(R.id.llOrderTime);
        orderPayTimeText = findViewById(R.id.tvOrderPayTime);
        payTimeLayout = findViewById(R.id.llPayTime);
        orderPayTypeText = findViewById(R.id.tvOrderPayType);
        orderPayTypeLayout = findViewById(R.id.OrderPayType);
        deliveryMethodText = findViewById(R.id.tvOrderPS);
        deliveryMethodLayout = findViewById(R.id.llOrderPs);
        expressNoText = findViewById(R.id.tvOrderKdNo);
        expressNoCopyText = findViewById(R.id.tvOrderKdCopy);
        expressNoLayout = findViewById(R.id.llOrderKdNo);
        orderInfoLayout = findViewById(R.id.llOrderInfo);
        recyclerView = findViewById(R.id.recyclerView);
        step1Icon = findViewById(R.id.ivStep1);
        step1Text = findViewById(R.id.tvStep1);
        step2Layout = findViewById(R.id.viewStep2);
        step2Icon = findViewById(R.id.ivStep2);
        step2Text = findViewById(R.id.tvStep2);
        step3Layout = findViewById(R.id.viewStep3);
        step3Icon = findViewById(R.id.ivStep3);
        step3Text = findViewById(R.id.tvStep3);
        step4Layout = findViewById(R.id.viewStep4);
        step4Icon = findViewById(R.id.ivStep4);
        step4Text = findViewById(R.id.tvStep4);
        step5Layout = findViewById(R.id.viewStep5);
        step5Icon = findViewById(R.id.ivStep5);
        step5Text = findViewById(R.id.tvStep5);
        step6Layout = findViewById(R.id.viewStep6);
        step6Icon = findViewById(R.id.ivStep6);
        step6Text = findViewById(R.id.tvStep6);
        step7Layout = findViewById(R.id.viewStep7);
        step7Icon = findViewById(R.id.ivStep7);
        step7Text = findViewById(R.id.tvStep7);
        step8Layout = findViewById(R.id.viewStep8);
        step8Icon = findViewById(R.id.ivStep8);
        step8Text = findViewById(R.id.tvStep8);
        step9Layout = findViewById(R.id.viewStep9);
        step9Icon = findViewById(R.id.ivStep9);
        step9Text = findViewById(R.id.tvStep9);
        psdCopyText = findViewById(R.id.tvPsdCopy);
        changeBankNameText = findViewById(R.id.tvChangeBankName);
        logisticsLayout = findViewById(R.id.llLogistics);
        logisticsTimeText = findViewById(R.id.tvLogisticsTime);
        logisticsStateText = findViewById(R.id.tvLogisticsState);
        logisticsInfoText = findViewById(R.id.tvLogisticsInfo);
        logisticsIcon = findViewById(R.id.ivLogisticsIcon);

        // Only these views, tvSee and the title bar's right icon reach a click handler. The ids
        // here must match the cases in onClick, or the tap falls into its default return.
        psdCopyText.setOnClickListener(this);
        orderNoCopyText.setOnClickListener(this);
        expressNoCopyText.setOnClickListener(this);
        passVisibleIcon.setOnClickListener(this);
        changeBankNameText.setOnClickListener(this);
        logisticsLayout.setOnClickListener(this);
        findViewById(R.id.tvSee).setOnClickListener(this);
        // The customer-service URL comes from shared preferences with "#" as the fallback. The
        // icon image is replaced only when a non-empty value other than "#" is stored.
        String url = SharedPreferencesHelper.getInstance().getString("awt.wetchat.url", "#");
        if (!TextUtils.isEmpty(url) && !url.equals("#")) {
            rightIcon.setImageResource(R.mipmap.ic_kefu_black);
        }
        // The listener is attached whatever URL was found. It opens X5WebActivity with that URL
        // and the service title as extras.
        rightIcon.setOnClickListener(v -> {
            Intent intent = new Intent(MyOrderDetailsActivity.this, X5WebActivity.class);
            intent.putExtra("url", url);
            intent.putExtra("title", "客服");
            startActivity(intent);
        });
    }

    @Override
    protected int getLayoutResource() {
        return R.layout.activity_my_order_details;
    }

    /**
     * Handles three kinds of tap. The three copy ids prepare clip data and break out of the switch
     * to the shared copy-and-toast step. Every other id does its own work and returns, so only
     * copies reach that step.
     */
    @Override
    public void onClick(View v) {
        ClipboardManager cmb;
        ClipData mClipData;
        switch (v.getId()) {
            case R.id.tvOrderNoCopy:
                cmb = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
                mClipData = ClipData.newPlainText("text", orderNoText.getText().toString());
                // If no clipboard service is available, the tap does nothing, and neither the copy
                // nor the toast happens.
                if (cmb == null)
                    return;
                break;
            case R.id.tvOrderKdCopy:
                cmb = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
                mClipData = ClipData.newPlainText("text", expressNoText.getText().toString());
                if (cmb == null)
                    return;
                break;
            case R.id.tvPsdCopy:
                cmb = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
                // The shown password may carry a "卡密：" label prefix, which is stripped so that
                // only the password itself is copied.
                String psdString = cardPassText.getText().toString().replace("卡密：", "");
                mClipData = ClipData.newPlainText("text", psdString);
                if (cmb == null)
                    return;
                break;
            case R.id.imgVisible:
            // Reveal. Setting passVisible before asking for the card password makes the next order
            // callback take the password-only branch of onShopOrderInfo instead of redrawing the
            // page. It needs orderBean loaded, since it sends the order number.
            case R.id.tvSee:
                passVisible = true;
                shopPresenter.getShopCardPass(orderBean.getOrder_number());
                return;
            case R.id.tvChangeBankName:
                try {
                    JSONObject jsonObject = new JSONObject();
                    // The target page is the web host from preferences plus
                    // "/card?orderNumber=<order number>&". It is passed with a title as one JSON
                    // string under the "json" extra to the "/main/X5Price" route. onResume
                    // refetches the order when the user returns.
                    jsonObject.put("location", SharedPreferencesHelper.getInstance().getString("awt.web.host", "") + "/card?orderNumber=" + orderBean.getOrder_number() + "&");
                    jsonObject.put("title", "更换银行卡");
                    ARouter.getInstance().build("/main/X5Price").withString("json", jsonObject.toString()).navigation();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                return;
            case R.id.llLogistics:
                // The dialog is shown first and then given the current order and the track entries
                // from the latest onLogisticsList. It gets an empty list if no track has arrived.
                LogisticsDialog dialog = new LogisticsDialog(this);
                dialog.show();
                dialog.setOrder(orderBean);
                dialog.setLogisticsList(logisticsList);
                return;
            default:
                return;
        }

        // Reached only by the three copy cases, each of which has set both cmb and mClipData
        // before its break.
        cmb.setPrimaryClip(mClipData);
        T.ToastShowContent("复制成功");
    }

    @Override
    protected void onInitView() {
        // The presenter is created before the views so it exists by the time onResume asks for the
        // order.
        shopPresenter = new ShopPresenter(this, this);
        initViews();
        initTitleBar();
        setTitleText("订单详情");
        // The rate is read here, once per activity, so a change in UserManager shows only after
        // the screen is recreated.
        integralRate = UserManager.getInstance().getIntegralRate();
        integralName = UserManager.getInstance().getIntegralName();
    }

    @Override
    public void onLogisticsList(List<LogisticsBean> logisticsBeans) {
        if (logisticsBeans != null) {
            logisticsList.clear();
            logisticsList.addAll(logisticsBeans);
            logisticsLayout.setVisibility(View.VISIBLE);
            ImageLoader.getInstance().load(this, orderBean.getGoods_cover(), logisticsIcon);
            logisticsStateText.setText(orderBean.getSub_status_str());
            // The info line shows the content of the last entry in the list as received, so it
            // depends on the order in which entries arrive.
            if (logisticsList.size() > 0)
                logisticsInfoText.setText(logisticsList.get(logisticsList.size() - 1).getContent());
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // The order is fetched again on every resume, so changes made in pages opened from here,
        // such as the bank-card page, show up when the user comes back. A reveal still pending
        // from before gives up its flag, so this reload renders the whole order.
        passVisible = false;
        shopPresenter.getShopOrderInfo(getIntent().getStringExtra("id"));
    }

    /**
     * Empty: this screen uses only the order, track and failure callbacks of ShopContract.View.
     */
    @Override
    public void onShopInfo(ShopBean shopBean) {
    }

    @Override
    public void onShopItemList(List<ShopItemBean> shopItemBeans) {
    }

    @Override
    public void onShopList(List<ShopBean> shopBeans) {
    }

    /**
     * Stores the order and then either redraws the whole page or, if passVisible is set, only the
     * card-password row. The track request and logistics visibility are decided first, so they run
     * on both paths.
     */
    @Override
    public void onShopOrderInfo(ShopOrderBean shopOrderBean) {
        orderBean = shopOrderBean;
        // Only sub-statuses 4, 6 and 7 request the order track. Any other value hides the
        // logistics row, which also clears a row left visible by an earlier load.
        if (shopOrderBean.getSub_status() == 4 || shopOrderBean.getSub_status() == 6 || shopOrderBean.getSub_status() == 7) {
            shopPresenter.getShopOrderTrack(shopOrderBean.getOrder_number());
        } else {
            logisticsLayout.setVisibility(View.GONE);
        }
        if (!passVisible) {
            // Without a process, or with an empty state list, the progress bar is left exactly as
            // the layout or a previous load drew it.
            if (orderBean.getProcess() != null && orderBean.getProcess().getStates() != null && orderBean.getProcess().getStates().size() > 0) {
                List<StatesBean> statesBeans = orderBean.getProcess().getStates();
                // A single state has no "current" comparison. Its icon depends only on the order
                // status: 1 gives the finished icon and anything else gives the other end icon.
                if (statesBeans.size() == 1) {
                    step1Text.setText(statesBeans.get(0).getText());
                    if (orderBean.getStatus() == 1) {
                        step1Icon.setBackgroundResource(R.mipmap.ic_order_details_s);
                    } else {
                        step1Icon.setBackgroundResource(R.mipmap.ic_order_details_x);
                    }
                } else {
                    // Up to nine states are drawn, and any beyond the ninth are ignored. Each
                    // extra step reveals its llStepN container and then lets applyStepState show
                    // the connector layout and set the icon and text.
                    if (statesBeans.size() > 0) {
                        applyStepState(orderBean, statesBeans, null, step1Text, 1, step1Icon);
                    }
                    if (statesBeans.size() > 1) {
                        findViewById(R.id.llStep2).setVisibility(View.VISIBLE);
                        applyStepState(orderBean, statesBeans, step2Layout, step2Text, 2, step2Icon);
                    }
                    if (statesBeans.size() > 2) {
                        findViewById(R.id.llStep3).setVisibility(View.VISIBLE);
                        applyStepState(orderBean, statesBeans, step3Layout, step3Text, 3, step3Icon);
                    }
                    if (statesBeans.size() > 3) {
                        findViewById(R.id.llStep4).setVisibility(View.VISIBLE);
                        applyStepState(orderBean, statesBeans, step4Layout, step4Text, 4, step4Icon);
                    }
                    if (statesBeans.size() > 4) {
                        findViewById(R.id.llStep5).setVisibility(View.VISIBLE);
                        applyStepState(orderBean, statesBeans, step5Layout, step5Text, 5, step5Icon);
                    }
                    if (statesBeans.size() > 5) {
                        findViewById(R.id.llStep6).setVisibility(View.VISIBLE);
                        applyStepState(orderBean, statesBeans, step6Layout, step6Text, 6, step6Icon);
                    }
                    if (statesBeans.size() > 6) {
                        findViewById(R.id.llStep7).setVisibility(View.VISIBLE);
                        applyStepState(orderBean, statesBeans, step7Layout, step7Text, 7, step7Icon);
                    }
                    if (statesBeans.size() > 7) {
                        findViewById(R.id.llStep8).setVisibility(View.VISIBLE);
                        applyStepState(orderBean, statesBeans, step8Layout, step8Text, 8, step8Icon);
                    }
                    if (statesBeans.size() > 8) {
                        findViewById(R.id.llStep9).setVisibility(View.VISIBLE);
                        applyStepState(orderBean, statesBeans, step9Layout, step9Text, 9, step9Icon);
                    }
                }
            }
            // The details string is parsed only when it contains all of "key", "title" and
            // "value". Otherwise the whole details section is skipped, including the RecyclerView,
            // which keeps whatever adapter it had.
            if (!TextUtils.isEmpty(orderBean.getDetails()) && orderBean.getDetails().contains("key") && orderBean.getDetails().contains("title") && orderBean.getDetails().contains("value")) {
                List<ShopOrderDetailsBean.DataBean> dataBeans = new ArrayList<>();
                // A null result or null data leaves dataBeans empty, so the RecyclerView below is
                // still given an adapter with no rows.
                ShopOrderDetailsBean shopOrderDetailsBean = GsonHelper.fromJson(orderBean.getDetails(), ShopOrderDetailsBean.class);
                if (shopOrderDetailsBean != null && shopOrderDetailsBean.getData() != null) {
                    if (shopOrderDetailsBean.getData().size() > 0) {
                        for (int i = 0; i < shopOrderDetailsBean.getData().size(); i++) {
                            ShopOrderDetailsBean.DataBean dataBean = shopOrderDetailsBean.getData().get(i);
                            if (dataBean == null) {
                                continue;
                            }
                            // Only entries flagged is_show == 1 enter the generic list. The key
                            // checks below may take them out again, so the list ends up holding
                            // only the shown entries whose keys have no dedicated view.
                            if (dataBean.getIs_show() == 1) {
                                dataBeans.add(dataBean);
                            }
                            // Known keys are shown in their own views and taken out of the generic list
                            if (dataBean.getKey().equals("card_pass")) {
                                // The password row from the details is filled only when the entry
                                // is shown and the sub-status text is exactly "已使用". The is_card
                                // check further down sets the row's visibility again and overrides
                                // this.
                                if (dataBean.getIs_show() == 1 && orderBean.getSub_status_str().equals("已使用")) {
                                    cardLayout.setVisibility(View.VISIBLE);
                                    cardPassText.setText(dataBean.getValue());
                                    psdCopyText.setVisibility(View.VISIBLE);
                                    passVisibleIcon.setImageResource(R.drawable.ic_login_psd_see);
                                }
                                // remove() here and in the branches below does nothing for an
                                // entry that was never added because is_show was not 1.
                                dataBeans.remove(dataBean);
                            }
                            if (dataBean.getKey().equals("address")) {
                                if (dataBean.getIs_show() == 1) {
                                    Logger.log("address 1");
                                    addressLayout.setVisibility(View.VISIBLE);
                                    addressText.setText(dataBean.getValue());
                                    addressText.setVisibility(View.VISIBLE);
                                } else {
                                    addressText.setVisibility(View.GONE);
                                }
                                dataBeans.remove(dataBean);
                            }
                            if (dataBean.getKey().equals("consignee")) {
                                Logger.log("address 2");
                                if (dataBean.getIs_show() == 1) {
                                    addressLayout.setVisibility(View.VISIBLE);
                                    nameText.setText(dataBean.getValue());
                                    nameText.setVisibility(View.VISIBLE);
                                } else {
                                    nameText.setVisibility(View.GONE);
                                }
                                dataBeans.remove(dataBean);
                            }
                            if (dataBean.getKey().equals("contact")) {
                                Logger.log("address 3");
                                if (dataBean.getIs_show() == 1) {
                                    addressLayout.setVisibility(View.VISIBLE);
                                    phoneText.setText(dataBean.getValue());
                                    phoneText.setVisibility(View.VISIBLE);
                                } else {
                                    phoneText.setVisibility(View.GONE);
                                }
                                dataBeans.remove(dataBean);
                            }
                            if (dataBean.getKey().equals("delivery_method")) {
                                if (dataBean.getIs_show() == 1) {
                                    deliveryMethodLayout.setVisibility(View.VISIBLE);
                                    deliveryMethodText.setText(dataBean.getValue());
                                    deliveryMethodText.setVisibility(View.VISIBLE);
                                } else {
                                    deliveryMethodText.setVisibility(View.GONE);
                                }
                                dataBeans.remove(dataBean);
                            }
                            if (dataBean.getKey().equals("express_number")) {
                                if (dataBean.getIs_show() == 1) {
                                    expressNoLayout.setVisibility(View.VISIBLE);
                                    expressNoText.setText(dataBean.getValue());
                                    expressNoLayout.setVisibility(View.VISIBLE);
                                } else {
                                    expressNoLayout.setVisibility(View.GONE);
                                }
                                dataBeans.remove(dataBean);
                            }
                            // The bank title set here is the goods name. The category and gold
                            // checks below may replace it, because they run after this loop.
                            if (dataBean.getKey().equals("bank_name")) {
                                if (dataBean.getIs_show() == 1) {
                                    bankLayout.setVisibility(View.VISIBLE);
                                    bankTitleText.setText(orderBean.getGoods_name());
                                    // The account holder's name comes from the stored user info,
                                    // not from the order details.
                                    bankUserNameText.setText(UserManager.getInstance().getLastUserInfo().getRealname());
                                    bankNameText.setText(dataBean.getValue());
                                    findViewById(R.id.llBankName).setVisibility(View.VISIBLE);
                                    findViewById(R.id.llBankUserName).setVisibility(View.VISIBLE);
                                } else {
                                    findViewById(R.id.llBankName).setVisibility(View.GONE);
                                    findViewById(R.id.llBankUserName).setVisibility(View.GONE);
                                }
                                dataBeans.remove(dataBean);
                            }
                            if (dataBean.getKey().equals("card_number")) {
                                if (dataBean.getIs_show() == 1) {
                                    bankLayout.setVisibility(View.VISIBLE);
                                    String cardNumber = dataBean.getValue();
                                    // Keeps only the last four characters. For example,
                                    // "6222020012345678" becomes "**** **** **** 5678". The value
                                    // must have at least four characters, or substring throws. The
                                    // masked text is also written back into the entry.
                                    dataBean.setValue("**** **** **** " + cardNumber.substring(cardNumber.length() - 4));
                                    bankCardText.setText(dataBean.getValue());
                                    findViewById(R.id.llBankCard).setVisibility(View.VISIBLE);
                                } else {
                                    findViewById(R.id.llBankCard).setVisibility(View.GONE);
                                }
                                dataBeans.remove(dataBean);
                            }
                            // The gold price entry is never displayed: it is taken out of the
                            // generic list and has no view of its own.
                            if (dataBean.getKey().equals("gold_price")) {
                                dataBeans.remove(dataBean);
                            }
                            // Shown whatever its is_show flag. It reveals the loss row and the
                            // warning row, and derives the amount after loss from the order price.
                            if (dataBean.getKey().equals("gold_loss_amount")) {
                                lossLayout.setVisibility(View.VISIBLE);
                                warningLayout.setVisibility(View.VISIBLE);
                                // The value must parse as a number, or parseDouble throws. For
                                // example, "1500" with a rate of 100 gives a loss of 15.
                                double price = Double.parseDouble(dataBean.getValue()) / integralRate;
                                lossAmountText.setText(NumberUtils.thousands(price, true));
                                // The per-unit price is scaled by 10 for "金条" and by 0.2 for
                                // anything else. For example, a price of 300, a number of 2 and a
                                // rate of 100 give 300×10×2/100 = 60 for "金条", and subtracting a
                                // loss of 15 shows 45.
                                if (orderBean.getGoods_name().equals("金条")) {
                                    mailFeeText.setText(NumberUtils.thousands((orderBean.getPrice() * 10 * orderBean.getNumber() / integralRate) - price, true));
                                } else {
                                    mailFeeText.setText(NumberUtils.thousands((orderBean.getPrice() * 0.2 * orderBean.getNumber() / integralRate) - price, true));
                                }
                                dataBeans.remove(dataBean);
                            }
                            // The hint entry fills the line under the goods title. If that line
                            // stays empty, the goods-row code below falls back to the order's
                            // attr.
                            if (dataBean.getKey().equals("hint")) {
                                if (dataBean.getIs_show() == 1) {
                                    shopTitleHint.setText(dataBean.getValue());
                                    shopTitleHint.setVisibility(View.VISIBLE);
                                } else {
                                    shopTitleHint.setVisibility(View.GONE);
                                }
                                dataBeans.remove(dataBean);
                            }
                        }
                    }
                }
                // A new layout manager and adapter are created on every full redraw, so the list
                // always shows only the latest order's entries.
                recyclerView.setLayoutManager(new LinearLayoutManager(this));
                ShopOrderDetailsAdapter adapter = new ShopOrderDetailsAdapter(this, dataBeans, R.layout.item_shop_order_details2);
                recyclerView.setAdapter(adapter);
            }
            // Category "10" hides the goods row, labels the sum as the repayment amount, and
            // retitles the bank card as "信用卡还款". For example, a price of 50000, a number of 1 and
            // a rate of 100 show 500.
            if (orderBean.getCategory_id().equals("10")) {
                shopLayout.setVisibility(View.GONE);
                findViewById(R.id.llShopMoney).setVisibility(View.VISIBLE);
                shopMoneyTitle.setText("还款金额");
                bankTitleText.setText("信用卡还款");
                shopMoney.setText(NumberUtils.thousands(orderBean.getPrice() * orderBean.getNumber() / integralRate, true));
            } else {
                shopLayout.setVisibility(View.VISIBLE);
                findViewById(R.id.llShopMoney).setVisibility(View.VISIBLE);
                shopNumber.setText("数量：" + (orderBean.getNumber() + ""));
                shopTitleText.setText(orderBean.getGoods_name());
                shopMoneyTitle.setText("商品金额");
                // For other categories, the unit price is the price divided by the rate, and the
                // total multiplies it by the number. The two gold cases below overwrite both
                // values and the unit text.
                money.setText(NumberUtils.thousands((orderBean.getPrice() / integralRate), true));
                shopMoney.setText(NumberUtils.thousands(orderBean.getPrice() * orderBean.getNumber() / integralRate, true));
                // "金条" is priced at ten times the stored price per unit, counted in "根". For
                // example, a price of 300, a rate of 100 and a number of 2 show 30 per unit and 60
                // in total.
                if (orderBean.getGoods_name().equals("金条")) {
                    bankTitleText.setText("黄金兑换");
                    moneyUnit.setText("元/根");
                    shopNumber.setText("数量：" + (orderBean.getNumber() + " 根"));
                    money.setText(NumberUtils.thousands((orderBean.getPrice() * 10) / integralRate, true));
                    shopMoney.setText(NumberUtils.thousands((orderBean.getPrice() * 10) * orderBean.getNumber() / integralRate, true));
                }
                // "金砂" is priced at 0.2 of the stored price per unit, counted in "颗". For example,
                // a price of 500 and a rate of 100 show 1 per unit.
                if (orderBean.getGoods_name().equals("金砂")) {
                    bankTitleText.setText("黄金兑换");
                    moneyUnit.setText("元/颗");
                    shopNumber.setText("数量：" + (orderBean.getNumber() + " 颗"));
                    money.setText(NumberUtils.thousands((orderBean.getPrice() * 0.2) / integralRate, true));
                    shopMoney.setText(NumberUtils.thousands((orderBean.getPrice() * 0.2) * orderBean.getNumber() / integralRate, true));
                }
                // The attr fallback applies only when no hint entry filled this line earlier in
                // the same load or a previous one.
                if (TextUtils.isEmpty(shopTitleHint.getText().toString()))
                    shopTitleHint.setText(orderBean.getAttr());
                ImageLoader.getInstance().load(this, orderBean.getGoods_cover(), icon);
            }
            // Tax, service fee and paid amount each show their row only when the value is
            // positive, and each is divided by integralRate.
            if (orderBean.getTax() > 0) {
                findViewById(R.id.llTax).setVisibility(View.VISIBLE);
                tax.setText(NumberUtils.thousands(orderBean.getTax() / integralRate, true));
            } else {
                findViewById(R.id.llTax).setVisibility(View.GONE);
            }
            if (orderBean.getService_fee() > 0) {
                findViewById(R.id.llService).setVisibility(View.VISIBLE);
                service.setText(NumberUtils.thousands(orderBean.getService_fee() / integralRate, true));
            } else {
                findViewById(R.id.llService).setVisibility(View.GONE);
            }
            // Freight and discount are divided by the coin rate from UserManager rather than
            // integralRate. They are cast to double first, so a freight of 250 at a rate of 100
            // shows 2.5, not 2.
            if (orderBean.getFreight() > 0) {
                findViewById(R.id.llFreight).setVisibility(View.VISIBLE);
                // A positive freight also relabels the payment line to say freight is included. A
                // zero freight does not restore the label, so the layout's default label text is
                // kept.
                payLabel.setText("支付金额（含运费）");
                freight.setText(NumberUtils.thousands((double) orderBean.getFreight() / UserManager.getInstance().getCoinRate(), true));
            } else {
                findViewById(R.id.llFreight).setVisibility(View.GONE);
            }
            // The discount is shown as a negative figure by prefixing "-" to the formatted value.
            if (orderBean.getDiscount_amount() > 0) {
                findViewById(R.id.llYHMoney).setVisibility(View.VISIBLE);
                discountMoney.setText("-" + NumberUtils.thousands((double) orderBean.getDiscount_amount() / UserManager.getInstance().getCoinRate(), true));
            } else {
                findViewById(R.id.llYHMoney).setVisibility(View.GONE);
            }
            if (orderBean.getAmount() > 0) {
                findViewById(R.id.llPayMoney).setVisibility(View.VISIBLE);
                payMoney.setText(NumberUtils.thousands(orderBean.getAmount() / integralRate, true));
            } else {
                findViewById(R.id.llPayMoney).setVisibility(View.GONE);
            }
            if (!TextUtils.isEmpty(orderBean.getOrder_number())) {
                orderNoLayout.setVisibility(View.VISIBLE);
                orderNoText.setText(orderBean.getOrder_number());
            } else {
                orderNoLayout.setVisibility(View.GONE);
            }
            if (orderBean.getCreate_time() > 0) {
                orderTimeLayout.setVisibility(View.VISIBLE);
                orderTimeText.setText(DateUtils.formatDate(String.valueOf(orderBean.getCreate_time()), true));
            } else {
                orderTimeLayout.setVisibility(View.GONE);
            }
            // This check runs after the details loop and sets the delivery row again. A non-empty
            // delivery field replaces any delivery_method value from the details, and an empty one
            // hides the row even if the details showed it.
            if (!TextUtils.isEmpty(orderBean.getDelivery())) {
                deliveryMethodLayout.setVisibility(View.VISIBLE);
                deliveryMethodText.setText(orderBean.getDelivery());
            } else {
                deliveryMethodLayout.setVisibility(View.GONE);
            }
            // is_card alone decides whether the password row is visible, overriding the card_pass
            // branch above. When it is 1 and no card_pass entry was shown, the row keeps its
            // layout text.
            if (orderBean.getIs_card() == 1) {
                cardLayout.setVisibility(View.VISIBLE);
            } else {
                cardLayout.setVisibility(View.GONE);
            }
            if (!TextUtils.isEmpty(orderBean.getDesc())) {
                hintTopText.setVisibility(View.VISIBLE);
                hintTopText.setText(orderBean.getDesc());
            } else {
                hintTopText.setVisibility(View.GONE);
            }
            // The change-card link appears only for exception status 1 in category "10" or "11".
            if (orderBean.getException_status() == 1) {
                changeBankNameText.setVisibility((orderBean.getCategory_id().equals("10") || orderBean.getCategory_id().equals("11")) ? View.VISIBLE : View.GONE);
            } else {
                changeBankNameText.setVisibility(View.GONE);
            }
        } else {
            // Reload triggered by the reveal button: only the card password is updated
            passVisible = false;
            // A non-empty card_pass on the reloaded order reveals it and offers the copy button.
            // Otherwise the row falls back to a masked placeholder with the hidden icon, and the
            // copy button is hidden.
            if (!TextUtils.isEmpty(orderBean.getCard_pass())) {
                cardPassText.setText(orderBean.getCard_pass());
                passVisibleIcon.setImageResource(R.drawable.ic_login_psd_see);
                psdCopyText.setVisibility(View.VISIBLE);
            } else {
                cardPassText.setText("**** **** ****");
                passVisibleIcon.setImageResource(R.drawable.ic_login_psd_no_see);
                psdCopyText.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void onShopOrderList(List<ShopOrderBean> shopOrderBeans) {
    }

    /**
     * Only code 5004 is acted on. Any other failure leaves the screen and the passVisible flag as
     * they were.
     */
    @Override
    public void onFailure(int code) {
        // A failed reveal (5004) drops its flag, so the next reload renders the whole order.
        if (code == 5004) {
            passVisible = false;
        }
    }
}
