package com.tornetec.event;

import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.ViewPager;

import com.app.libs.event.CacheClearEvent;
import com.app.libs.event.UpdateEvent;
import com.dalmenex.base.XApplication;
import com.dalmenex.mvp.bean.AdvertBean;
import com.dalmenex.mvp.bean.MessageBean;
import com.dalmenex.mvp.bean.MessageListBean;
import com.dalmenex.mvp.bean.NavigationListBean;
import com.dalmenex.mvp.contract.MessageContract;
import com.dalmenex.mvp.contract.SystemContract;
import com.dalmenex.mvp.contract.UserContract;
import com.dalmenex.mvp.presenter.MessagePresenter;
import com.dalmenex.mvp.presenter.SystemPresenter;
import com.dalmenex.mvp.presenter.UserPresenter;
import com.dalmenex.utils.SharedPreferencesHelper;
import com.dalmenex.utils.UserManager;
import com.hokas.myutils.AppUtils;
import com.jinlin528.event.R;
import com.tornetec.event.base.SwipeBackActivity;
import com.tornetec.event.events.GuideEvent;
import com.tornetec.event.events.MenuEvent;
import com.tornetec.event.ui.expert.ExpertsFragment;
import com.tornetec.event.ui.home.HomeFragment;
import com.tornetec.event.ui.me.PersonalFragment;
import com.tornetec.event.ui.message.UnreadMessageDialog;
import com.tornetec.event.ui.x5.X5PopActivity;
import com.tornetec.event.ui2.data.DataHomeFragment;
import com.tornetec.event.ui2.event.EventHomeFragment;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import java.util.ArrayList;
import java.util.List;

/**
 * The launcher: five tab roots above a bottom bar, switched by show/hide (each refreshes in
 * onHiddenChanged). It asks the server for the app's status and settings, and takes the commands
 * the screens post: MenuEvent (tab and page), CacheClearEvent 3 (a web page) and 23 (a login: the
 * unread notices), UpdateEvent 6 (login or follow: the user's profile), GuideEvent 2 (the list's
 * guide seen: the banners it held back). It asks the Events tab for its guide (GuideEvent 1).
 */
public class MainActivity extends SwipeBackActivity implements SystemContract.View, UserContract.View, MessageContract.View {
    private static final String[] TITLES = {"首页", "赛事", "专家", "数据", "我的"};
    private final Fragment[] tabs = {new HomeFragment(), new EventHomeFragment(), new ExpertsFragment(),
            new DataHomeFragment(), new PersonalFragment()};
    private int current = -1;
    private TabLayout tabLayout;
    private UserPresenter userPresenter;
    private MessagePresenter messagePresenter;

    @Override
    protected int getLayoutResource() {
        return R.layout.activity_main_tabs;
    }

    @Override
    protected void onInitView() {
        tabLayout = findViewById(R.id.tlMainTabs);
        for (String title : TITLES) {
            tabLayout.addTab(tabLayout.newTab().setText(title));
        }
        showTab(0);
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                showTab(tab.getPosition());
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
            }
        });
        userPresenter = new UserPresenter(this, this);
        messagePresenter = new MessagePresenter(this, this);
        new SystemPresenter(this, this).getStatus(XApplication.channelname, AppUtils.getVersionName(this));
        if (UserManager.getInstance().getLoginStatus()) {
            onCacheClearEvent(new CacheClearEvent(23));
        }
        EventBus.getDefault().register(this);
    }

    /**
     * A tab's root is added when first shown, then shown and hidden; a MenuEvent may come while
     * another screen is on top, after the state is saved. Until its guide is seen, the Events tab
     * shows it on its match list (GuideEvent 1) once its pages have come.
     */
    private void showTab(int index) {
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        if (current >= 0) {
            transaction.hide(tabs[current]);
        }
        if (tabs[index].isAdded()) {
            transaction.show(tabs[index]);
        } else {
            transaction.add(R.id.flMainTabs, tabs[index]);
        }
        transaction.commitNowAllowingStateLoss();
        current = index;
        if (index == 1 && SharedPreferencesHelper.getInstance().getInteger("guide_1") == 0) {
            tabLayout.postDelayed(() -> EventBus.getDefault().post(new GuideEvent(1)), 1000);
        }
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Subscribe
    public void onMenuEvent(MenuEvent event) {
        tabLayout.getTabAt(event.getIndex()).select();
        if (event.getSubIndex() >= 0) {
            ViewPager pager = tabs[event.getIndex()].getView().findViewById(R.id.viewPager);
            pager.setCurrentItem(event.getSubIndex());
        }
    }

    /**
     * 3: the web page of json {location, title}; 23: a login, after which the unread notices
     * show (as at a start while logged in) and the profile is fetched.
     */
    @Subscribe
    public void onCacheClearEvent(CacheClearEvent event) {
        if (event.type == 3) {
            startActivity(new Intent(this, X5PopActivity.class).putExtra("json", event.json));
        } else if (event.type == 23) {
            if (!XApplication.APP_CHECK_CACHE) {
                messagePresenter.getLatestList(1, 10);
            }
            userPresenter.profile();
        }
    }

    @Subscribe
    public void onUpdateEvent(UpdateEvent event) {
        if (event.type == 6 && UserManager.getInstance().getLoginStatus()) {
            userPresenter.profile();
        }
    }

    /**
     * The list's first-use guide was dismissed: it is not shown again, and the list shows the
     * banner it held back.
     */
    @Subscribe
    public void onGuideEvent(GuideEvent event) {
        if (event.getType() == 2) {
            SharedPreferencesHelper.getInstance().putData("guide_1", 1);
            EventBus.getDefault().post(new GuideEvent(3));
        }
    }

    /**
     * 1001: the profile is stored; the shown tab redraws its user (as when shown again).
     */
    @Override
    public void onSuccess(int code) {
        if (code == 1001) {
            tabs[current].onHiddenChanged(false);
        }
    }

    @Override
    public void onMsgList(MessageListBean messageListBean) {
        ArrayList<MessageBean> unread = new ArrayList<>();
        for (MessageBean message : messageListBean.getRows()) {
            if (message.getStatus() == 0) {
                unread.add(message);
            }
        }
        if (!unread.isEmpty()) {
            Bundle args = new Bundle();
            args.putSerializable("msgList", unread);
            UnreadMessageDialog dialog = new UnreadMessageDialog();
            dialog.setArguments(args);
            getSupportFragmentManager().beginTransaction().add(dialog, "unread").commitAllowingStateLoss();
        }
    }

    @Override
    public void onMessageList(List<MessageBean> messageList) {
    }

    @Override
    public void onMsgBean(MessageBean messageBean) {
    }

    @Override
    public void onNavigationList(NavigationListBean navigationListBean) {
    }

    @Override
    public void onAdvertList(List<AdvertBean> advertList) {
    }
}
