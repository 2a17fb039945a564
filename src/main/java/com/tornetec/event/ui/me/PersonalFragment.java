/*
 * Runs the personal-centre screen. It shows the user's avatar, nickname, VIP tier and
 * unread-message badge, builds grids of navigation entries, offers a red packet, and opens an
 * entry named by a stored key. initData creates the presenters and binds the views. The presenters
 * then report back through the View callbacks: onSuccess, onFailure, onNavigationList,
 * onRedPackBean and onMsgList. navType is shared state: it is set before each getNavigation
 * request and read in onNavigationList, which uses it to choose the quick grid or the grouped
 * services list and to start the next request. onResume and onHiddenChanged both go through
 * refreshData, so the screen reloads each time it becomes visible.
 */
package com.tornetec.event.ui.me;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.android.library.YLCircleImageView;
import com.app.libs.common.AppContext;
import com.app.libs.event.CacheClearEvent;
import com.app.libs.event.UpdateEvent;
import com.app.libs.utils.LoginChecker;
import com.app.libs.utils.CacheUtils;
import com.app.libs.utils.StatusBarUtils;
import com.blankj.utilcode.util.SpanUtils;
import com.bumptech.glide.Glide;
import com.example.captain_miao.grantap.listeners.PermissionListener;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.hokas.myutils.TextSizeUtils;
import com.hokas.myutils.Logger;
import com.hokas.myutils.DelayHelper;
import com.hokas.myutils.DateUtils;
import com.hokas.myutils.AppUtils;
import com.hokas.myutils.statusbar.StatusBarHelper;
import com.dalmenex.base.XApplication;
import com.dalmenex.mvp.bean.AdvertBean;
import com.dalmenex.mvp.bean.MessageBean;
import com.dalmenex.mvp.bean.MessageListBean;
import com.dalmenex.mvp.bean.NavigationBean;
import com.dalmenex.mvp.bean.NavigationListBean;
import com.dalmenex.mvp.bean.PayBean;
import com.dalmenex.mvp.bean.PayChannelBean;
import com.dalmenex.mvp.bean.RechargeBean;
import com.dalmenex.mvp.bean.RedPackBean;
import com.dalmenex.mvp.bean.ShopOrderBean;
import com.dalmenex.mvp.bean.TicketBean;
import com.dalmenex.mvp.bean.TicketGearBean;
import com.dalmenex.mvp.bean.UserBean;
import com.dalmenex.mvp.bean.VipBean;
import com.dalmenex.mvp.contract.MessageContract;
import com.dalmenex.mvp.contract.RedPackContract;
import com.dalmenex.mvp.contract.SystemContract;
import com.dalmenex.mvp.contract.TicketContract;
import com.dalmenex.mvp.contract.UserContract;
import com.dalmenex.mvp.contract.WalletContract;
import com.dalmenex.mvp.presenter.MessagePresenter;
import com.dalmenex.mvp.presenter.RedPackPresenter;
import com.dalmenex.mvp.presenter.SystemPresenter;
import com.dalmenex.mvp.presenter.TicketPresenter;
import com.dalmenex.mvp.presenter.UserPresenter;
import com.dalmenex.mvp.presenter.WalletPresenter;
import com.dalmenex.utils.SharedPreferencesHelper;
import com.dalmenex.utils.T;
import com.dalmenex.utils.UserManager;
import com.tornetec.event.base.BaseFragment;
import com.tornetec.event.events.MenuEvent;
import com.tornetec.event.ui.guessing.MyGuessActivity;
import com.tornetec.event.ui.home.experts.MySchemeListActivity;
import com.tornetec.event.ui.me.adapter.PersonalNavAdapter;
import com.tornetec.event.ui.me.adapter.WalletNavAdapter;
import com.tornetec.event.ui.message.MsgCenterActivity;
import com.tornetec.event.ui.order.MyOrderActivity;
import com.tornetec.event.ui.x5.SingleFeedBackActivity;
import com.tornetec.event.ui.x5.X5PopActivity;
import com.tornetec.event.ui.x5.X5PriceActivity;
import com.tornetec.event.utils.ImageLoader;
import com.tornetec.event.utils.dialog.RedPackDialog;
import com.tornetec.event.utils.dialog.RedPackResultDialog;
import com.jinlin528.event.R;
import com.umeng.analytics.MobclickAgent;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * One fragment serves as the View for six presenters and as the CALL_PHONE permission listener.
 * Every callback writes to views cached by bindViews, which initData runs before any request is
 * sent.
 */
public class PersonalFragment extends BaseFragment implements View.OnClickListener, SystemContract.View, UserContract.View, WalletContract.View, MessageContract.View, RedPackContract.View, TicketContract.View, PermissionListener {

    private YLCircleImageView userAvatar;
    private TextView headAuditText;
    private LinearLayout userLayout;
    private TextView nicknameText;
    private TextView nicknameAuditText;
    private LinearLayout nicknameLayout;
    private TextView phoneText;
    private RelativeLayout loginView;
    private ImageView msgIcon;
    private ImageView msgNoticeIcon;
    private ImageView settingIcon;
    private RecyclerView quickRecyclerView;
    private LinearLayout recyclerViewsContainer;
    private LinearLayout vipLayout;
    private ImageView vipIcon;
    private NestedScrollView scrollView;
    private FrameLayout frameLayout;
    /**
     * Set only by refreshUserInfo on the logged-in path. The real-name click returns while it is
     * still null.
     */
    private UserBean userBean;
    private PersonalNavAdapter serviceAdapter;
    /**
     * Wraps quickServices. onNavigationList refills that list in place and then calls
     * notifyDataSetChanged, so the adapter never needs replacing.
     */
    private WalletNavAdapter quickAdapter;
    /**
     * Filled in place by the non-quick branch of onNavigationList. It is also read later by the
     * delayed stored-key handler.
     */
    private List<NavigationBean> services = new ArrayList<>();
    private UserPresenter userPresenter;
    private SystemPresenter systemPresenter;
    private WalletPresenter walletPresenter;
    private MessagePresenter messagePresenter;
    /**
     * Works as a request tag. "abs" matches none of the three quick types, so a response that
     * arrives while it holds "abs" lands in the services branch. Example: stored status 101 sets
     * "awt.nav.personal.quick". Its rows fill the quick grid, then "awt.nav.personal" is requested
     * and the tag is reset to "abs". That follow-up response goes to services whether it arrives
     * now or later.
     */
    private String navType = "abs";
    private List<NavigationBean> quickServices = new ArrayList<>();
    public boolean flag;
    private RedPackPresenter redPackPresenter;
    /**
     * Created lazily on the first offer and reused for later offers.
     */
    private RedPackDialog redPackDialog;
    /**
     * The most recent bean passed to onRedPackBean. Both the receive-button listener and the 8006
     * replay in onSuccess read it, so an offer must arrive before either one.
     */
    private RedPackBean redPack;
    /**
     * Picks the branch of onRedPackBean: false shows the offer, true shows the result. onSuccess
     * sets it true on 8006 and false on 8005.
     */
    private boolean redPackShown;
    private TicketPresenter ticketPresenter;
    private String currentKey;
    private long lastTime;
    /**
     * The positive button opens this app's details page in system Settings, where the user can
     * grant the permission. ACTION_APPLICATION_DETAILS_SETTINGS expects a "package:<name>" URI,
     * which Uri.fromParts builds.
     */
    private static void showSettingsDialog(Context context, String msg) {
        showAlertDialog(context, msg, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                Intent intent = new Intent();
                intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                Uri uri = Uri.fromParts("package", context.getPackageName(), null);
                intent.setData(uri);
                context.startActivity(intent);
            }
        });
    }
    /**
     * 显示带“设置”和“关闭”按钮的提示对话框
     */
    private static void showAlertDialog(Context context, String msg, DialogInterface.OnClickListener onClickListener) {
        // The close button has no listener, so pressing it only dismisses the dialog.
        AlertDialog.Builder builder = new AlertDialog.Builder(context)
                .setMessage(msg)
                .setPositiveButton("设置", onClickListener)
                .setNegativeButton("关闭", null);
        builder.create().show();
    }
    /**
     * Returns early while the fragment is detached, because each new view below needs a Context.
     */
    private void renderNavigationGroups(List<NavigationBean> services) {
        if (getContext() == null || getActivity() == null) {
            return;
        }
        if (services.size() > 0) {
            serviceAdapter.notifyDataSetChanged();
        }
        // 把相邻且group相同的条目合成一组
        List<List<NavigationBean>> listList = new ArrayList<>();
        List<NavigationBean> temp = new ArrayList<>();
        // Example: groups [0,0,1,1,0] give three runs, [0,0], [1,1] and [0]. Equal groups that are
        // not adjacent are not merged. The last item always closes the current run. An empty list
        // gives no runs, so the container is only cleared.
        for (int i = 0; i < services.size(); i++) {
            NavigationBean beanItem = services.get(i);
            if (i < (services.size() - 1)) {
                NavigationBean nextBeanItem = services.get(i + 1);
                if (nextBeanItem.getGroup() == beanItem.getGroup()) {
                    temp.add(beanItem);
                } else {
                    temp.add(beanItem);
                    // A fresh copy is stored because temp is cleared and reused for the next run.
                    List<NavigationBean> navigationBeanList = new ArrayList<>();
                    navigationBeanList.addAll(temp);
                    listList.add(navigationBeanList);
                    temp.clear();
                }
            } else {
                temp.add(beanItem);
                List<NavigationBean> navigationBeanList = new ArrayList<>();
                navigationBeanList.addAll(temp);
                listList.add(navigationBeanList);
                temp.clear();
            }
        }
        Logger.log("listList.size : " + listList.size());
        // Clears the old grids first. This method is called again from onResume, onSuccess and
        // onNavigationList, and without this the groups would stack up.
        recyclerViewsContainer.removeAllViews();
        // Titles come from a stored comma-separated string and are indexed by group value. For
        // example, with "A,B,C" a run of group 1 is titled "B". Each group value must therefore be
        // a valid index into that list.
        String titleStr = SharedPreferencesHelper.getInstance().getString("awt.personal.nav.title", "");
        String[] titleList = null;
        if (!TextUtils.isEmpty(titleStr)) {
            titleList = titleStr.split(",");
        }
        for (int i = 0; i < listList.size(); i++) {
            if (titleList != null) {
                // With titles, the heading uses the _top drawable and its grid uses the _bottom
                // one. Without titles, each grid uses the plain drawable.
                TextView titleTV = new TextView(getContext());
                titleTV.setBackgroundResource(R.drawable.sp_r_10_2a3032_top);
                // Padding is 16dp on the left, 24dp on top, 0 on the right and 10dp at the bottom.
                titleTV.setPadding(TextSizeUtils.dp2px(getContext(), 16),
                        TextSizeUtils.dp2px(getContext(), 24),
                        0,
                        TextSizeUtils.dp2px(getContext(), 10));
                titleTV.setText(titleList[listList.get(i).get(0).getGroup()]);
                titleTV.setTextSize(18);
                titleTV.setTextColor(ContextCompat.getColor(getContext(), R.color.white));
                recyclerViewsContainer.addView(titleTV);
            }

            RecyclerView recyclerView = new RecyclerView(getContext());
            // Group grids always have four columns. The quick grid picks its column count from its
            // item count instead.
            recyclerView.setLayoutManager(new GridLayoutManager(getContext(), 4));
            PersonalNavAdapter adapter = new PersonalNavAdapter(getContext(), listList.get(i), R.layout.user_service_item);
            recyclerView.setAdapter(adapter);
            recyclerView.setBackgroundResource(titleList != null ? R.drawable.sp_r_10_2a3032_bottom : R.drawable.sp_r_10_2a3032);
            recyclerView.setPadding(0, TextSizeUtils.dp2px(getContext(), 18), 0, 0);
            recyclerViewsContainer.addView(recyclerView);

            // Adds a 10dp-high gap after each group, including the last one.
            View spacerView = new View(getContext());
            spacerView.setLayoutParams(new LinearLayout.LayoutParams(10, TextSizeUtils.dp2px(getContext(), 10)));
            recyclerViewsContainer.addView(spacerView);
        }
    }
    /**
     * Caches the views and routes clicks from five of them, plus llRealName, to onClick.
     */
    private void bindViews(View view) {
        userAvatar = view.findViewById(R.id.userLogo);
        headAuditText = view.findViewById(R.id.tvHeadAudit);
        userLayout = view.findViewById(R.id.clUser);
        nicknameText = view.findViewById(R.id.textNickname);
        nicknameAuditText = view.findViewById(R.id.tvNickNameAudit);
        nicknameLayout = view.findViewById(R.id.llNickname);
        phoneText = view.findViewById(R.id.textPhone);
        loginView = view.findViewById(R.id.viewUserLogin);
        msgIcon = view.findViewById(R.id.viewMsg);
        msgNoticeIcon = view.findViewById(R.id.viewMsgNotice);
        settingIcon = view.findViewById(R.id.ivSetting);
        recyclerViewsContainer = view.findViewById(R.id.llRecyclerViews);
        quickRecyclerView = view.findViewById(R.id.recyclerViewQuick);
        vipLayout = view.findViewById(R.id.llVip);
        vipIcon = view.findViewById(R.id.ivVipIcon);
        loginView.setOnClickListener(this);
        userLayout.setOnClickListener(this);
        msgIcon.setOnClickListener(this);
        settingIcon.setOnClickListener(this);
        vipLayout.setOnClickListener(this);
        view.findViewById(R.id.llRealName).setOnClickListener(this);
    }

    /**
     * Status 102 selects the general quick list and 101 selects the plain quick list. Any other
     * value leaves navType unchanged, so the tag already stored is requested again.
     */
    private void loadNavigationByStatus(int status) {
        if (102 == status) {
            navType = "awt.nav.personal.quick.general";
        } else if (101 == status) {
            navType = "awt.nav.personal.quick";
        }

        systemPresenter.getNavigation(navType);
    }

    /**
     * ACTION_CALL places the call without a confirmation screen and needs CALL_PHONE, so it is
     * reached only through requestCallPermission or permissionGranted. The number is the stored
     * "awt.service.phone".
     */
    private void callServicePhone() {
        String servicePhone = SharedPreferencesHelper.getInstance().getString("awt.service.phone", "");
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_CALL);
        intent.setData(Uri.parse("tel:" + servicePhone));
        getContext().startActivity(intent);
    }

    /**
     * Below Android 6.0, CALL_PHONE is granted at install time, so the call is placed directly.
     * Otherwise the grant is requested with this fragment registered as the callback, which ends
     * in permissionDenied() or permissionGranted().
     */
    public void requestCallPermission() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (com.example.captain_miao.grantap.utils.PermissionUtils.hasSelfPermissions(getContext(), android.Manifest.permission.CALL_PHONE)) {
                callServicePhone();
            } else {
                com.example.captain_miao.grantap.CheckPermission.from(getContext()).setPermissions(new String[]{android.Manifest.permission.CALL_PHONE}).setPermissionListener(this).check();
            }
        } else {
            callServicePhone();
        }
    }

    @Override
    public void permissionDenied() {
        // Sends the user to the settings dialog, where the permission can be enabled by hand.
        showSettingsDialog(getContext(), "该功能需要开启权限，点击“设置”-“权限管理”打开所需权限");
    }

    @Override
    public void permissionGranted() {
        callServicePhone();
    }

    /**
     * Logged out: shows the default avatar and a two-colour "请先登录" prompt, hides the VIP row,
     * audit label and badge, then returns. Logged in: fills the header from the cached user.
     */
    private void refreshUserInfo() {
        if (!UserManager.getInstance().getLoginStatus()) {
            userAvatar.setImageResource(R.mipmap.default_head2);
            SpanUtils.with(nicknameText).append("请先").setForegroundColor(ContextCompat.getColor(getContext(), R.color.white)).setFontSize(14, true).append("登录").setForegroundColor(ContextCompat.getColor(getContext(), R.color.color_ffc765)).setFontSize(14, true).create();
            vipLayout.setVisibility(View.GONE);
            headAuditText.setVisibility(View.GONE);
            msgNoticeIcon.setVisibility(View.GONE);

            return;
        }

        userBean = UserManager.getInstance().getLastUserInfo();
        String nickname = userBean.getNickname();
        String mobile = userBean.getMobile();
        // The level points decide which VIP tier is shown below.
        long points = userBean.getLevel_info().getPoints();

        nicknameText.setText(nickname);
        SpanUtils.with(nicknameText).append(nickname).setForegroundColor(ContextCompat.getColor(getContext(), R.color.white)).setFontSize(18, true).create();

        String avatar = userBean.getAvatar();
        // While avatar audit flag 1 is set, the pending audit avatar and the audit label are shown
        // instead of the current avatar.
        if (userBean.getIs_avatar_audit() == 1) {
            avatar = userBean.getAudit_avatar();
            headAuditText.setVisibility(View.VISIBLE);
        } else {
            headAuditText.setVisibility(View.GONE);
        }
        if (avatar.equals("")) {
            userAvatar.setImageResource(R.mipmap.default_head2);
        } else {
            ImageLoader.getInstance().loadImage(getContext(), avatar, userAvatar, R.mipmap.default_head2);
        }
        userBean.getIs_verified();

        // VIP tiers are cached as JSON under "vip_list". The literal string "null" is the default
        // returned when nothing is stored, and it skips the tier lookup.
        String vipjson = SharedPreferencesHelper.getInstance().getData("vip_list", "null").toString();
        if (!vipjson.equals("null")) {
            Type type = new TypeToken<ArrayList<VipBean>>() {
            }.getType();
            ArrayList<VipBean> vipList = new Gson().fromJson(vipjson, type);
            // Both tier bounds are inclusive. For example, 150 points matches a tier with min 100
            // and max 199. When several tiers match, the later one overwrites the name and icon
            // set by the earlier one.
            for (int i = 0; i < vipList.size(); i++) {
                VipBean vipBean = vipList.get(i);
                if (points >= vipBean.getMin_points() && points <= vipBean.getMax_points()) {
                    vipLayout.setVisibility(View.VISIBLE);
                    // The tier name is shown in phoneText.
                    phoneText.setText(vipBean.getName());
                    // Glide shows ic_user_vip if the tier icon fails to load.
                    Glide.with(getContext())
                            .load(vipBean.getIcon())
                            .error(R.mipmap.ic_user_vip)
                            .into(vipIcon);
                }
            }
        }
    }

    /**
     * The red-packet request is skipped in APP_CHECK_CACHE mode. Logged in: profile, fund and
     * message requests are sent, and navigation arrives later through the onSuccess codes. Logged
     * out: navigation is loaded at once from the stored status and the logged-out header is drawn.
     */
    private void refreshData() {
        if (!XApplication.APP_CHECK_CACHE) {
            redPackPresenter.getSingleRedPack();
        }

        if (UserManager.getInstance().getLoginStatus()) {
            userPresenter.profile();
            walletPresenter.getFundInfo();
            if (!XApplication.APP_CHECK_CACHE)
                messagePresenter.getLatestList(-1, 1);
        } else {
            loadNavigationByStatus(SharedPreferencesHelper.getInstance().getInteger("tornetec_app_statue"));
            refreshUserInfo();
        }

    }

    @Override
    protected int getLayoutResource() {
        return R.layout.fragment_user_cndj;
    }

    /**
     * The presenters must exist before bindViews and before any request. Every callback they
     * trigger writes to the bound views.
     */
    @Override
    protected void initData() {
        userPresenter = new UserPresenter(getContext(), this);
        systemPresenter = new SystemPresenter(getContext(), this);
        walletPresenter = new WalletPresenter(getContext(), this);
        messagePresenter = new MessagePresenter(getContext(), this);
        redPackPresenter = new RedPackPresenter(getContext(), this);
        ticketPresenter = new TicketPresenter(getContext(), this);
        bindViews(rootView);

        // Sets the top padding of R.id.view to the status bar height, so the content starts below
        // the status bar.
        View view = rootView.findViewById(R.id.view);
        int statusBarHeight = StatusBarUtils.getStatusBarHeight(getActivity());
        view.setPadding(0, statusBarHeight, 0, 0);

        // The same status bar mode is applied again in onHiddenChanged when the fragment is shown.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            StatusBarHelper.setStatusBarMode(getActivity(), false, true);
        }

        serviceAdapter = new PersonalNavAdapter(getContext(), services, R.layout.user_service_item);
        // Starts with three columns. onNavigationList swaps in a new layout manager based on the
        // item count.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(getContext(), 3);
        quickRecyclerView.setLayoutManager(gridLayoutManager);
        quickAdapter = new WalletNavAdapter(getContext(), quickServices, R.layout.user_service_quick_item);
        quickRecyclerView.setAdapter(quickAdapter);
    }

    @Override
    public void onAdvertList(List<AdvertBean> advertBeans) {

    }

    /**
     * Each entry returns without acting when LoginChecker.requireLogin reports true. The analytics
     * event "num_mine_portrait" is sent with a "tab" value that names the source of the click.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.viewUserLogin: {
                if (LoginChecker.requireLogin(getContext())) return;
                openActivity(UserInfoActivity.class);
                Map<String,Object> map = new HashMap<>();
                map.put("tab","个人中心");
                MobclickAgent.onEventObject(getContext(),"num_mine_portrait",map);
            }
            break;
            case R.id.ivSetting: {
                if (LoginChecker.requireLogin(getContext())) return;
                openActivity(SettingActivity.class);
            }
            break;
            case R.id.clUser: {
                if (LoginChecker.requireLogin(getContext())) return;
                openActivity(UserInfoActivity.class);
                Map<String,Object> map = new HashMap<>();
                map.put("tab","个人中心");
                MobclickAgent.onEventObject(getContext(),"num_mine_portrait",map);
            }
            break;
            case R.id.viewMsg: {
                if (LoginChecker.requireLogin(getContext())) return;
                Map<String,Object> map = new HashMap<>();
                map.put("tab","消息列表");
                MobclickAgent.onEventObject(getContext(),"num_mine_portrait",map);
                openActivity(MsgCenterActivity.class);
            }
            break;
            // Opens only once the profile is loaded and is_verified is not 1.
            case R.id.llRealName:
                if (LoginChecker.requireLogin(getContext())) return;
                if (userBean == null) return;
                if (userBean.getIs_verified() == 1) return;
                openActivity(RealNameActivity.class);

                break;
            case R.id.llVip:
                // Ignored entirely in APP_CHECK_CACHE mode, before the login check runs. It sends
                // JSON {location, title} to X5PopActivity, and the title falls back to "会员特权" when
                // no VIP name is stored.
                if (XApplication.APP_CHECK_CACHE) return;
                if (LoginChecker.requireLogin(getContext())) return;
                try {
                    Map<String,Object> map = new HashMap<>();
                    map.put("tab","用户等级");
                    MobclickAgent.onEventObject(getContext(),"num_mine_portrait",map);
                    JSONObject jsonObject = new JSONObject();
                    String privilege = SharedPreferencesHelper.getInstance().getString("awt.personal.privilege", "");
                    jsonObject.put("location", privilege);
                    String title = SharedPreferencesHelper.getInstance().getString("user_vip_name", "");
                    jsonObject.put("title", TextUtils.isEmpty(title) ? "会员特权" : SharedPreferencesHelper.getInstance().getString("user_vip_name", ""));
                    Intent intent = new Intent(getContext(), X5PopActivity.class);
                    intent.putExtra("json", jsonObject.toString());

                    startActivity(intent);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            break;
        }
    }

    /**
     * Code 2004 hides the badge; onMsgList also uses it for zero unread. Code 1002 clears the
     * stored login and redraws the logged-out header. Other codes are ignored.
     */
    @Override
    public void onFailure(int code) {
        if (code == 2004) {
            msgNoticeIcon.setVisibility(View.GONE);
            return;
        }
        if (code == 1002) {
            UserManager.getInstance().logoutUserInfo();
            refreshUserInfo();
        }
    }

    /**
     * Android calls onResume only on resume, not when a hide/show transaction reveals the
     * fragment. Showing it again therefore triggers its own refresh here.
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            refreshData();
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                StatusBarHelper.setStatusBarMode(getActivity(), false, true);
            }
        }
    }

    @Subscribe
    public void onMainThread(UpdateEvent myEvent) {
        int type = myEvent.type;
    }

    @Override
    public void onMessageList(List<MessageBean> messageBeans) {

    }

    @Override
    public void onMsgBean(MessageBean messageBean) {

    }

    /**
     * Shows the badge when unread is above zero. Otherwise it reuses the 2004 path in onFailure to
     * hide the badge.
     */
    @Override
    public void onMsgList(MessageListBean messageListBean) {
        if (messageListBean.getUnread() > 0) {
            msgNoticeIcon.setVisibility(View.VISIBLE);
        } else {
            onFailure(2004);
        }
    }

    /**
     * The quick branch takes responses for the three quick tags. All other responses, including
     * those tagged "abs", go to the services branch.
     */
    @Override
    public void onNavigationList(NavigationListBean navigationListBean) {
        if (navType.equals("awt.nav.personal.quick") || navType.equals("awt.nav.personal.quick.general") || navType.equals("awt.nav.personal.quick.cut")) {
            this.quickServices.clear();
            this.quickServices.addAll(navigationListBean.getRows());
            GridLayoutManager gridLayoutManager = null;
            // Examples: 4 items (4%4==0) or 7 items (7%3==1) give four columns. 5 items and 6
            // items give three columns.
            if (quickServices.size() % 3 == 1 || quickServices.size() % 4 == 0) {
                gridLayoutManager = new GridLayoutManager(getContext(), 4);
            } else {
                gridLayoutManager = new GridLayoutManager(getContext(), 3);
            }
            quickRecyclerView.setLayoutManager(gridLayoutManager);
            this.quickAdapter.notifyDataSetChanged();
            // Only the two normal quick tags chain a services request. The cut tag sets none, so
            // its response just resets the tag to "abs".
            if (navType.equals("awt.nav.personal.quick")) {
                navType = "awt.nav.personal";
                systemPresenter.getNavigation(navType);
            }
            if (navType.equals("awt.nav.personal.quick.general")) {
                navType = "awt.nav.personal.general";
                systemPresenter.getNavigation(navType);
            }
            this.navType = "abs";
        } else {
            this.services.clear();
            this.services.addAll(navigationListBean.getRows());
            renderNavigationGroups(this.services);
            recyclerViewsContainer.setVisibility(View.VISIBLE);
            if (XApplication.APP_CHECK_CACHE) {
                navType = "awt.nav.personal.quick.cut";
                systemPresenter.getNavigation(navType);
            }
        }

        // 处理外部指定要打开的入口（user_adapter_key）
        DelayHelper.getInstance().postDelayed(300, () -> {
            String adapterKey = SharedPreferencesHelper.getInstance().getString("user_adapter_key", "");
            // Stops if the fragment is detached or no key is pending.
            if (getContext() == null || TextUtils.isEmpty(adapterKey)) return;


            for (int i = 0; i < quickServices.size(); i++) {
                NavigationBean quickNav = quickServices.get(i);
                // Matching uses substring containment. For example, "recharge" matches
                // "awt.nav.personal.recharge". Only the first match in list order is handled,
                // because every path through the body breaks out of the loop.
                if (!quickNav.getKey().contains(adapterKey)) continue;

                // Stops the quick search without clearing the key, so the services search below
                // still runs for the same key.
                if (quickNav.getIs_login() == 1 && LoginChecker.requireLogin(getContext())) {
                    Logger.log("未登录");
                    break;
                }
                // The key is cleared before navigating, so a later navigation response does not
                // open the same entry again.
                SharedPreferencesHelper.getInstance().putData("user_adapter_key", "");
                // Type 2 entries open their link_url in a web page. The reward key goes to
                // X5PriceActivity; all other type 2 keys go through openX5Page.
                if (2 == quickNav.getType()) {
                    if (quickNav.getKey().equals("awt.nav.personal.reward")) {
                        try {
                            JSONObject jsonObject = new JSONObject();
                            jsonObject.put("location", quickNav.getLink_url());
                            jsonObject.put("title", quickNav.getTitle());
                            Intent intent = new Intent(getContext(), X5PriceActivity.class);
                            intent.putExtra("json", jsonObject.toString());
                            getContext().startActivity(intent);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        break;
                    }
                    openX5Page(quickNav.getLink_url(), quickNav.getTitle());
                    break;
                }

                // Other types are dispatched on the exact key. Unknown keys fall back to opening
                // their link_url.
                switch (quickNav.getKey()) {
                    case "awt.nav.personal.recharge":
                        getContext().startActivity(new Intent(getContext(), RechargeCoinActivity.class).putExtra("title", quickNav.getTitle()));
                        break;
                    case "awt.nav.personal.coupon":
                        getContext().startActivity(new Intent(getContext(), RechargeCoin2Activity.class).putExtra("title", quickNav.getTitle()));
                        break;
                    case "awt.nav.personal.exchange":
                        getContext().startActivity(new Intent(getContext(), ExchangeCoinActivity.class).putExtra("title", quickNav.getTitle()));
                        break;
                    case "awt.nav.personal.support":
                        getContext().startActivity(new Intent(getContext(), MyGuessActivity.class));
                        break;
                    case "awt.nav.personal.expert":
                        // The expert entry posts MenuEvent(0) on the EventBus instead of starting
                        // an activity.
                        EventBus.getDefault().post(new MenuEvent(0));
                        break;
                    case "awt.nav.personal.ticket":
                        // Ticket entries navigate by ARouter path and pass the entry title.
                        ARouter.getInstance().build("/ticket/TicketListContent").withString("title", quickNav.getTitle()).navigation();
                        break;
                    case "awt.nav.personal.ticket.order":
                        ARouter.getInstance().build("/ticket/TicketFolderList").withString("title", quickNav.getTitle()).navigation();
                        break;
                    case "awt.nav.personal.scheme":
                        getContext().startActivity(new Intent(getContext(), MySchemeListActivity.class));
                        break;
                    default:
                        openX5Page(quickNav.getLink_url(), quickNav.getTitle());
                        break;
                }
                break;
            }
            // The quick list opened the entry and cleared the key: the services don't open it again.
            if (TextUtils.isEmpty(SharedPreferencesHelper.getInstance().getString("user_adapter_key", ""))) return;

            // Follows the same matching, login and clearing rules as the quick loop. It has a
            // different set of keys and also handles feedback of type 2.
            for (int i = 0; i < services.size(); i++) {
                NavigationBean service = services.get(i);
                if (!service.getKey().contains(adapterKey)) continue;

                if (service.getIs_login() == 1 && LoginChecker.requireLogin(getContext())) {
                    Logger.log("未登录");
                    break;
                }
                SharedPreferencesHelper.getInstance().putData("user_adapter_key", "");
                if (2 == service.getType()) {
                    if (service.getKey().equals("awt.nav.personal.feedback")) {
                        // Type 2 feedback opens SingleFeedBackActivity with a fixed title and the
                        // entry's link as webUrl. Other feedback entries open FeedBackActivity
                        // below.
                        getContext().startActivity(new Intent(getContext(), SingleFeedBackActivity.class).putExtra("title", "用户反馈").putExtra("webUrl", service.getLink_url()));
                        break;
                    }
                    if (service.getKey().equals("awt.nav.personal.reward")) {
                        try {
                            JSONObject jsonObject = new JSONObject();
                            jsonObject.put("location", service.getLink_url());
                            jsonObject.put("title", service.getTitle());
                            Intent intent = new Intent(getContext(), X5PriceActivity.class);
                            intent.putExtra("json", jsonObject.toString());
                            getContext().startActivity(intent);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        break;
                    }

                    openX5Page(service.getLink_url(), service.getTitle());
                    break;
                }

                switch (service.getKey()) {
                    case "awt.nav.personal.about":
                        getContext().startActivity(new Intent(getContext(), AboutUsActivity.class));
                        break;
                    case "awt.nav.personal.protocol.releasenotes":
                        // Protocol pages go through openX5Popup, which posts an event rather than
                        // starting an activity.
                        openX5Popup("/releasenotes", R.string.title_versionExplain);
                        break;
                    case "awt.nav.personal.protocol.license":
                        openX5Popup("/license", R.string.title_license);
                        break;
                    case "awt.nav.personal.protocol.privacyagree":
                        openX5Popup("/privacyagree", R.string.title_policy);
                        break;
                    case "awt.nav.personal.feedback":
                        getContext().startActivity(new Intent(getContext(), FeedBackActivity.class).putExtra("title", service.getTitle()));
                        break;
                    case "awt.nav.personal.clear.cache":
                        // Clears the cache using the application context, then passes
                        // cacheClearSuccessPrompt to T.ToastShowContent.
                        CacheUtils.getInstance().clearCache(AppContext.getContext());
                        T.ToastShowContent(R.string.cacheClearSuccessPrompt);
                        break;
                    case "awt.nav.personal.contact":
                        // Placing a call goes through the runtime permission flow first.
                        requestCallPermission();
                        break;
                    case "awt.nav.personal.bill":
                        getContext().startActivity(new Intent(getContext(), MyAccountActivity.class));
                        break;
                    case "awt.nav.personal.support":
                        getContext().startActivity(new Intent(getContext(), MyGuessActivity.class));
                        break;
                    case "awt.nav.personal.ticket":
                        ARouter.getInstance().build("/ticket/TicketListContent").withString("title", service.getTitle()).navigation();
                        break;
                    case "awt.nav.personal.ticket.order":
                        ARouter.getInstance().build("/ticket/TicketFolderList").withString("title", service.getTitle()).navigation();
                        break;
                    case "awt.nav.personal.account":
                        getContext().startActivity(new Intent(getContext(), PersonalSettingActivity.class).putExtra("title", service.getTitle()));
                        break;
                    case "awt.nav.personal.order":
                        getContext().startActivity(new Intent(getContext(), MyOrderActivity.class));
                        break;
                    case "awt.nav.personal.order.1":
                        getContext().startActivity(new Intent(getContext(), MyOrderActivity.class).putExtra("index", 1));
                        break;
                    case "awt.nav.personal.order.2":
                        getContext().startActivity(new Intent(getContext(), MyOrderActivity.class).putExtra("index", 2));
                        break;
                    case "awt.nav.personal.order.3":
                        getContext().startActivity(new Intent(getContext(), MyOrderActivity.class).putExtra("index", 3));
                        break;
                    case "awt.nav.personal.scheme":
                       getContext().startActivity(new Intent(getContext(),MySchemeListActivity.class));
                        break;
                    case "awt.nav.personal.recharge":
                        getContext().startActivity(new Intent(getContext(), RechargeCoinActivity.class).putExtra("title", service.getTitle()));
                        break;
                    case "awt.nav.personal.coupon":
                        getContext().startActivity(new Intent(getContext(), RechargeCoin2Activity.class).putExtra("title", service.getTitle()));
                        break;
                    default:
                        openX5Page(service.getLink_url(), service.getTitle());
                        break;
                }
                break;
            }
        });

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

    /**
     * Has two phases. Offer phase (redPackShown false): stores the bean and shows the reused offer
     * dialog. The receive button sends the stored id and dismisses the dialog. Result phase:
     * onSuccess(8006) sets the flag and replays the stored bean here.
     */
    @Override
    public void onRedPackBean(RedPackBean redPackBean) {
        redPack = redPackBean;
        if (redPackShown) {
            RedPackResultDialog dialog = new RedPackResultDialog(getContext());
            dialog.show();
            // The amount is divided by the coin rate; for example, 500 with a rate of 100 gives 5.
            // The result is followed by "颗" and the coin name.
            String coins = redPackBean.getAmount() / UserManager.getInstance().getCoinRate() + "颗" + UserManager.getInstance().getCoinName();
            dialog.getAmountText().setText(coins);
            // Expiry in seconds is now plus the number of days times 86400. For example, 7 days
            // adds 604800 seconds.
            String time = String.valueOf(System.currentTimeMillis() / 1000 + redPackBean.getReceive_expire_day() * 86400);
            Logger.log("time:" + time);
            dialog.getExpireText().setText("红包有效期至：" + DateUtils.formatTime(time, true));

            // Requests fund info again after a packet is received.
            walletPresenter.getFundInfo();
        } else {
            if (redPackDialog == null) {
                redPackDialog = new RedPackDialog(getContext());
            }
            redPackDialog.show();
            // setOnClickListener replaces the previous listener, so only the latest offer is
            // claimed.
            redPackDialog.getReceiveButton().setOnClickListener(v -> {
                redPackPresenter.receiveRedPack(redPack.get_id());
                redPackDialog.dismiss();
            });
        }
    }

    /**
     * In APP_CHECK_CACHE mode this hides both message icons, requests the cut services list, and
     * fetches the ticket order count when logged in. It then refreshes and redraws the current
     * services, which may be the previous rows until the new response arrives.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (XApplication.APP_CHECK_CACHE) {
            msgNoticeIcon.setVisibility(View.GONE);
            msgIcon.setVisibility(View.GONE);
            systemPresenter.getNavigation("awt.nav.personal.cut");

            if (UserManager.getInstance().getLoginStatus()) {
                ticketPresenter.getTicketOrderNum();
            }
        } else {
            Logger.log("isLogin:" + UserManager.getInstance().getLoginStatus());
        }
        refreshData();
        renderNavigationGroups(services);
    }

    @Override
    public void onSuccess(int code) {
        // Code 0 requests navigation. In APP_CHECK_CACHE mode it requests the cut list; otherwise
        // it requests the quick list chosen by the stored tornetec_app_statue. The services list
        // is then redrawn from its current contents.
        if (code == 0) {
            if (XApplication.APP_CHECK_CACHE) {
                msgNoticeIcon.setVisibility(View.GONE);
                msgIcon.setVisibility(View.GONE);
                systemPresenter.getNavigation("awt.nav.personal.cut");
                if (UserManager.getInstance().getLoginStatus()) {
                    ticketPresenter.getTicketOrderNum();
                }
            } else {
                if (102 == SharedPreferencesHelper.getInstance().getInteger("tornetec_app_statue")) {
                    navType = "awt.nav.personal.quick.general";
                } else if (101 == SharedPreferencesHelper.getInstance().getInteger("tornetec_app_statue")) {
                    navType = "awt.nav.personal.quick";
                }

                systemPresenter.getNavigation(navType);
            }
            renderNavigationGroups(services);
        } else {
            // Codes 101 and 102 show the message icon only outside APP_CHECK_CACHE mode, and pick
            // the quick list through loadNavigationByStatus.
            if (101 == code || 102 == code) {
                if (!XApplication.APP_CHECK_CACHE) {
                    msgIcon.setVisibility(View.VISIBLE);
                } else {
                    msgIcon.setVisibility(View.GONE);
                }
                loadNavigationByStatus(code);
                renderNavigationGroups(services);
            }
        }
        // This check is separate from the branches above, so it runs for every code, including 0.
        // Code 1001 redraws the header and requests the status for this channel and app version.
        if (1001 == code) {
            refreshUserInfo();
            systemPresenter.getStatus(XApplication.channelname, AppUtils.getVersionName(getContext()));
        } else if (1003 != code) {
            if (8006 == code) {
                redPackShown = true;
                onRedPackBean(redPack);
            } else if (8005 == code) {
                redPackShown = false;
            }
        }
    }

    @Override
    public void onTicketCouponList(List<ShopOrderBean> shopOrderBeans) {

    }

    @Override
    public void onTicketGearList(List<TicketGearBean> ticketGearBeans) {

    }

    @Override
    public void onTicketInfo(TicketBean ticketBean) {

    }

    @Override
    public void onTicketList(List<TicketBean> ticketBeans) {

    }

    @Override
    public void onTicketOrderInfo(TicketBean ticketBean) {

    }

    /**
     * Builds {location, title, style} with the title taken from a string resource. It posts the
     * JSON as CacheClearEvent(3, ...) on the default EventBus instead of starting an activity.
     */
    public void openX5Popup(String page, int resource) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("location", page);
            jsonObject.put("title", getContext().getString(resource));
            jsonObject.put("style", "default");
            EventBus.getDefault().post(new CacheClearEvent(3, jsonObject.toString()));
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
    /**
     * Sends {location, title} as the "json" extra to X5PopActivity. The VIP and reward paths build
     * JSON of the same shape.
     */
    public void openX5Page(String page, String title) {
        Intent intent;
        JSONObject jsonObject;
        try {
            jsonObject = new JSONObject();
            jsonObject.put("location", page);
            jsonObject.put("title", title);
            intent = new Intent(getContext(), X5PopActivity.class);
            intent.putExtra("json", jsonObject.toString());
            getContext().startActivity(intent);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
