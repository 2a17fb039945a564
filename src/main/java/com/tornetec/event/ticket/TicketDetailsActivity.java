/*
 * Shows one ticket's details and runs its purchase flow. The ticket in the launching intent
 * supplies the id, and the presenter's ticket-info reply then builds the tab pages, the indicator
 * and the header fields. Each resume reloads the gear list and the usable order count. Tapping buy
 * opens a TicketBuyDialog built from those two values. Its onBuy callback stores the chosen order
 * details in fields and asks the presenter to buy, and the order reply later forwards those same
 * fields to TicketBuyOrderActivity and closes this screen. Other taps open the map or a zoomable
 * seating image.
 */
package com.tornetec.event.ticket;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Paint;
import android.support.design.widget.CollapsingToolbarLayout;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.library.YLCircleImageView;
import com.app.libs.adapter.TabPagerAdapter;
import com.app.libs.utils.image_trans.ImageMaskTransform;
import com.app.libs.utils.image_trans.ImageShapeTransform;
import com.app.libs.utils.image_trans.ScaleAnimator;
import com.bumptech.glide.Glide;
import com.hokas.myutils.TextSizeUtils;
import com.hokas.myutils.ViewPagerEx;
import com.dalmenex.mvp.bean.ShopOrderBean;
import com.dalmenex.mvp.bean.TicketBean;
import com.dalmenex.mvp.bean.TicketFileBean;
import com.dalmenex.mvp.bean.TicketGearBean;
import com.dalmenex.mvp.contract.Ticket3Contract;
import com.dalmenex.mvp.contract.TicketContract;
import com.dalmenex.mvp.presenter.Ticket3Presenter;
import com.dalmenex.mvp.presenter.TicketPresenter;
import com.dalmenex.utils.NumberUtils;
import com.dalmenex.utils.T;
import com.tornetec.event.ticket.base.BaseTicketActivity;
import com.tornetec.event.ticket.component.fragment.IntroFragment;
import com.tornetec.event.ticket.component.fragment.MatchFragment;
import com.tornetec.event.ticket.component.fragment.NoticeFragment;
import com.tornetec.event.ticket.widget.dialog.TicketBuyDialog;
import com.tornetec.event.ticket.ui.acitivity.MapActivity;
import com.tornetec.event.ticket.ui.acitivity.TicketBuyOrderActivity;

import it.liuting.imagetrans.ImageTrans;

import java.util.ArrayList;
import java.util.List;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.ViewPagerHelper;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.ColorTransitionPagerTitleView;
import net.lucode.hackware.magicindicator.buildins.UIUtil;

public class TicketDetailsActivity extends BaseTicketActivity implements View.OnClickListener, TicketContract.View, TicketBuyDialog.OnBuyListener, Ticket3Contract.View{
    //整个头部
    private LinearLayout headLayout;
    private CollapsingToolbarLayout collapsingToolbar;
    private MagicIndicator indicator;
    private ViewPagerEx viewPager;
    /**
     * 门票ID
     */
    private String ticketId;
    /**
     * Starts as the intent's bean and is replaced by the fuller bean from onTicketInfo; the
     * dialog, the map and the seating image all read whichever one is current.
     */
    private TicketBean ticket;
    /**
     * Refilled on each onTicketGearList; the buy button only opens the dialog when this list holds
     * at least one entry.
     */
    private List<TicketGearBean> gearList = new ArrayList<>();
    /**
     * 可用优惠卷
     */
    private List<ShopOrderBean> couponList = new ArrayList<>();

    private YLCircleImageView icon;
    private TextView title;
    private TextView moneyText;
    private TextView minMoneyText;
    private TextView timeText;
    private TextView timeHintText;
    private LinearLayout seatLayout;
    private TextView addressNameText;
    private TextView addressText;
    private ImageView addressIcon;
    private ImageView seatImage;
    private TextView buyButton;

    /**
     * Null until onTicketInfo runs, so the navigator adapter reports zero tabs until then; its
     * order must match the fragments list.
     */
    String[] tabTitles;

    private IntroFragment introFragment;
    private MatchFragment matchFragment;
    private NoticeFragment noticeFragment;
    /**
     * Page order is intro, then the optional match page, then notice, as built in onTicketInfo.
     */
    private List<Fragment> fragments = new ArrayList<Fragment>();
    private TicketPresenter ticketPresenter;
    private Ticket3Presenter ticket3Presenter;
    /**
     * Latest count from onUsableOrderNum; it stays zero until that callback arrives and is handed
     * to each new buy dialog.
     */
    private long usableOrderNum;
    /**
     * Kept so onTicketOrderInfo can dismiss the dialog once the order is created.
     */
    TicketBuyDialog buyDialog;

    /**
     * Builds the tab strip from tabTitles and binds it to the pager, so it must run after
     * tabTitles is set; adjust mode spreads the titles across the available width.
     */
    private void initIndicator() {
        CommonNavigator commonNavigator = new CommonNavigator(this);
        commonNavigator.setAdjustMode(true);
        commonNavigator.setAdapter(new CommonNavigatorAdapter() {
            @Override
            public int getCount() {
                return tabTitles == null ? 0 : tabTitles.length;
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {
                LinePagerIndicator indicator = new LinePagerIndicator(context);
                // MODE_EXACTLY draws the underline at the fixed 20dp width set below rather than
                // at the width of the title.
                indicator.setMode(LinePagerIndicator.MODE_EXACTLY);
                indicator.setLineHeight(UIUtil.dip2px(context, 3));
                indicator.setLineWidth(UIUtil.dip2px(context, 20));
                indicator.setRoundRadius(UIUtil.dip2px(context, 1.5));
                // The accelerating start and decelerating end make the line stretch and then
                // settle as it moves between tabs.
                indicator.setStartInterpolator(new AccelerateInterpolator());
                indicator.setEndInterpolator(new DecelerateInterpolator(2.0f));
                indicator.setColors(Color.parseColor("#15acac"));
                return indicator;
            }

            @Override
            public IPagerTitleView getTitleView(Context context, final int position) {
                ColorTransitionPagerTitleView colorTransitionPagerTitleView = new ColorTransitionPagerTitleView(context);
                colorTransitionPagerTitleView.setNormalColor(Color.parseColor("#50ffffff"));
                colorTransitionPagerTitleView.setSelectedColor(Color.parseColor("#ffffff"));
                // position always falls inside tabTitles, because getCount returns its length.
                colorTransitionPagerTitleView.setText(tabTitles[position]);
                TextSizeUtils.setTextSize(context, colorTransitionPagerTitleView, R.dimen.sp_16);
                colorTransitionPagerTitleView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Tapping a title is the only way to change page, because swiping is
                        // turned off in onTicketInfo.
                        viewPager.setCurrentItem(position);
                    }
                });
                return colorTransitionPagerTitleView;
            }
        });
        indicator.setNavigator(commonNavigator);

        // Keeps the indicator in step with the pager's page changes and scroll offsets.
        ViewPagerHelper.bind(indicator, viewPager);
    }

    /**
     * Looks up the header and tab views; the buy button, the map icon and the seat row all send
     * their taps to onClick.
     */
    private void bindViews() {
        icon = findViewById(R.id.ivIcon);
        title = findViewById(R.id.tvTicketTitle);
        moneyText = findViewById(R.id.tvMoney);
        minMoneyText = findViewById(R.id.tvMinMoney);
        timeText = findViewById(R.id.tvTime);
        timeHintText = findViewById(R.id.tvTimeHint);
        seatLayout = findViewById(R.id.llZuoWei);
        addressNameText = findViewById(R.id.tvAddressName);
        addressText = findViewById(R.id.tvAddress);
        addressIcon = findViewById(R.id.ivDiZhi);

        headLayout = this.findViewById(R.id.head_layout);
        indicator = this.findViewById(R.id.indicator_container);
        viewPager = this.findViewById(R.id.viewPager);
        buyButton = this.findViewById(R.id.tvBuy);
        seatImage = this.findViewById(R.id.ivZuoWei);

        findViewById(R.id.tvBuy).setOnClickListener(this);
        addressIcon.setOnClickListener(this);
        seatLayout.setOnClickListener(this);
    }

    /******************************************************** buyDialog **************************************************************/
    TicketBean orderTicket;
    /**
     * The gear chosen in the dialog; its gear id goes into the purchase request, and the whole
     * bean is forwarded to the order screen.
     */
    TicketFileBean ticketFile;
    /**
     * money and num fall back to 0 when the dialog leaves them out of the intent; total is passed
     * through as a string.
     */
    double money;
    int num;
    String total;
    private String couponId;
    /**
     * Stores the dialog's extras in fields first, because the presenter's reply reaches
     * onTicketOrderInfo later carrying only an order number. It then requests the purchase for
     * this ticket with the chosen gear, count and optional coupon id.
     */
    @Override
    public void onBuy(Intent intent) {
        orderTicket = (TicketBean) intent.getSerializableExtra("bean");
        ticketFile = (TicketFileBean) intent.getSerializableExtra("ticketFileBean");
        money = intent.getDoubleExtra("money", 0);
        num = intent.getIntExtra("num", 0);
        total = intent.getStringExtra("total");
        couponId = intent.getStringExtra("coupon_id");

        // The intent must carry ticketFileBean, since its gear id is read here.
        ticketPresenter.buyTicket(ticketId, ticketFile.getGear_id(), num, couponId);
    }

    @Override
    protected int getLayoutResource() {
        return R.layout.activity_ticket_details;
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.tvBuy) {
            // An empty or not-yet-loaded gear list shows a toast saying there are no tickets to
            // buy, instead of opening the dialog.
            if (gearList.size() > 0) {
                buyDialog = new TicketBuyDialog(this);
                buyDialog.setAnchorView(v);
                // Each tap builds a fresh dialog from the current gear list and usable count, so
                // values refreshed in onResume take effect.
                buyDialog.setUsableOrderNum(usableOrderNum);
                buyDialog.setTicket(ticket);
                buyDialog.setGearList(gearList);
                buyDialog.show();
                // This activity's onBuy receives the purchase choice made in the dialog.
                buyDialog.setOnBuyListener(this);
            } else {
                T.ToastShowContent("没有门票可以购买");
            }
        } else if (id == R.id.ivDiZhi) {
            // Passes the current ticket to the map screen.
            openActivity(MapActivity.class, ticket);
        } else if (id == R.id.llZuoWei) {
            // If the ticket has no seating image, the tap does nothing.
            if (TextUtils.isEmpty(ticket.getSeating_img())) return;
            // The seatImage view is made visible because the viewer uses it as the source view for
            // index 0 of the single-image list.
            seatImage.setVisibility(View.VISIBLE);
            List<String> url = new ArrayList<>();
            url.add(ticket.getSeating_img());
            ImageTrans.with(this)
                    .setImageList(url)
                    .setNowIndex(0)
                    .setSourceImageView(new it.liuting.imagetrans.listener.SourceImageViewGet() {
                        @Override
                        public ImageView getImageView(int pos) {
                            return seatImage;
                        }
                    })
                    .setAdapter(new ScaleAnimator())
                    .setImageLoad(new ImageShapeTransform())
                    .setConfig(new ImageMaskTransform())
                    .show();
        }
    }

    /**
     * Presenters are created before any request is made, and the intent must carry the bean extra,
     * because its id is read straight away.
     */
    @Override
    protected void onInitView() {
        ticketPresenter = new TicketPresenter(this, this);
        ticket3Presenter = new Ticket3Presenter(this, this);

        initTitleBar();

        bindViews();

        applyStatusBarStyle();
        findViewById(R.id.view).setVisibility(View.GONE);

        ticket = (TicketBean) getIntent().getSerializableExtra("bean");
        ticketId = ticket.get_id();

        // When both coupon bounds are zero or below, the ticket is bought with cash and labelled
        // Buy now; otherwise it is redeemed with vouchers and labelled Redeem now.
        if (ticket.getMin_coupon_num() <= 0 && ticket.getMax_coupon_num() <= 0) {
            buyButton.setText("立即购买");
        } else {
            buyButton.setText("立即兑换");
        }
        // The reply arrives in onTicketInfo, which fills in the tabs and the header.
        ticketPresenter.getTicketInfo(ticketId);
    }

    /**
     * 需要刷新一些信息
     */
    @Override
    public void onResume() {
        super.onResume();
        // Reloads the gear list and the usable order count on every resume so the next dialog sees
        // current values; the null checks skip a request while its presenter has not been created.
        if (ticketPresenter != null) ticketPresenter.getTicketGearList(ticketId);
        /**可用优惠卷的个数*/
        if (ticket3Presenter != null) ticket3Presenter.getUsableOrderNum("27");
    }

    @Override
    public void onTicketCouponList(List<ShopOrderBean> beans) {

    }

    @Override
    public void onTicketGearList(List<TicketGearBean> beans) {
        // Clears the list before adding, so repeated resumes don't pile up entries. A null list
        // disables the buy button and switches it to the other background, while any non-null
        // list, even an empty one, enables it.
        gearList.clear();
        if (beans != null) {
            buyButton.setEnabled(true);
            buyButton.setBackgroundResource(R.drawable.sp_r_5_ffc765);
            gearList.addAll(beans);
        } else {
            buyButton.setEnabled(false);
            buyButton.setBackgroundResource(R.drawable.sp_r_5_cccccc);
        }
    }

    @Override
    public void onTicketInfo(TicketBean bean) {
        // A null reply leaves the screen as it was set up from the intent bean.
        if (bean == null) return;
        // Tabs are intro and notice, with a match page placed between them only when the ticket
        // has a match image; titles and fragments are added in the same order, so their positions
        // line up.
        introFragment = new IntroFragment();
        noticeFragment = new NoticeFragment();
        fragments.add(introFragment);
        tabTitles = new String[] {"简介", "须知"};

        if (!TextUtils.isEmpty(bean.getMatch_img())) {
            matchFragment = new MatchFragment();
            tabTitles = new String[] {"简介", "对阵", "须知"};
            fragments.add(matchFragment);
        }
        fragments.add(noticeFragment);
        TabPagerAdapter adapter = new TabPagerAdapter(getSupportFragmentManager(), fragments, null);
        viewPager.setAdapter(adapter);
        // Swiping is disabled, so page changes come only from tapping the tab titles.
        viewPager.setPagingEnabled(false);
        // A limit equal to the page count keeps every fragment alive once it has been created.
        viewPager.setOffscreenPageLimit(fragments.size());

        // Must come after the tabTitles assignment above, because the navigator reads it.
        initIndicator();

        // Later dialog, map and seat actions use this fuller bean instead of the intent one.
        ticket = bean;
        Glide.with(this).load(bean.getCover_img()).error(R.mipmap.ic_default).into(icon);
        setTextOrEmpty(title, bean.getTicket_name());

        // Uses the same cash-or-voucher test as onInitView. Cash tickets show a price range, with
        // each price divided by 100.0, so a min of 12800 and a max of 25600 become 128 and 256
        // before NumberUtils.thousands formats them. Voucher tickets show the min-to-max voucher
        // count instead.
        if (bean.getMax_coupon_num() <= 0 && bean.getMin_coupon_num() <= 0) {
            setTextOrEmpty(moneyText, "¥" + NumberUtils.thousands(bean.getMin_price()/100.0, true) + "-" + NumberUtils.thousands(bean.getMax_price()/100.0, true) + "元");
        } else {
            setTextOrEmpty(moneyText, "¥" + bean.getMin_coupon_num() + "-" + bean.getMax_coupon_num() + "张兑换券");
        }
        setTextOrEmpty(timeText, bean.getStart_time());
        setTextOrEmpty(addressNameText, bean.getLocation());
        setTextOrEmpty(addressText, bean.getAddress());
        setTextOrEmpty(timeHintText, bean.getDesc());

        // Anti-alias is set alongside the strike-through because setFlags replaces the paint's
        // existing flags.
        minMoneyText.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG| Paint.ANTI_ALIAS_FLAG);
        // The original price is the min cost price divided by 100, shown as a starting-from
        // amount.
        setTextOrEmpty(minMoneyText, "原价" + (bean.getMin_cost_price() / 100) + "元起");

        // introFragment is always created above, but matchFragment only exists for tickets that
        // have a match image.
        introFragment.setIntroduction(bean.getIntroduction());
        if (matchFragment != null) matchFragment.setMatchImage(bean.getMatch_img());
    }

    @Override
    public void onTicketList(List<TicketBean> beans) {

    }

    @Override
    public void onTicketOrderInfo(TicketBean bean) {
        //确定购买
        if (bean != null) {
            // buyDialog is the one from the last buy tap, which exists because onBuy came from it.
            buyDialog.dialog.dismiss();
            // The order number replaces the id on the stored ticket, so the order screen receives
            // it inside the same bean.
            orderTicket.set_id(bean.getOrder_number());
            Intent intent = new Intent(this, TicketBuyOrderActivity.class);
            intent.putExtra("bean", orderTicket);
            intent.putExtra("ticketFileBean", ticketFile);
            intent.putExtra("num", num);
            intent.putExtra("money", money);
            intent.putExtra("total", total);
            startActivity(intent);
            // The details screen closes after handing off to the order screen.
            finish();
        }
    }

    @Override
    public void onUsableOrderNum(long number) {
        // Stored for the next buy dialog; a dialog that is already open keeps the value it was
        // given.
        this.usableOrderNum = number;
    }
}
