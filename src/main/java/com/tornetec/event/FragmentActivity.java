/*
 * Shows one page in a single container, chosen by the int "index" extra of the launching intent,
 * and the activity can be opened through its router path. onInitView reads that extra, defaulting
 * to 0, and passes it to showPage. showPage adds the matching fragment through addFragment. For
 * every page except INDEX_7 it also wraps the activity in a left-edge Bezier swipe that finishes
 * it. An index that matches no constant leaves the container empty, but the swipe is still set up.
 */
package com.tornetec.event;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.billy.android.swipe.SmartSwipeWrapper;
import com.billy.android.swipe.SmartSwipe;
import com.billy.android.swipe.SwipeConsumer;
import com.billy.android.swipe.consumer.BezierBackConsumer;
import com.billy.android.swipe.listener.SimpleSwipeListener;
import com.tornetec.event.base.PortraitActivity;
import com.tornetec.event.expert.home.ExpertHomeFragment;
import com.tornetec.event.ui.home.HomeListFragment;
import com.tornetec.event.ui.home.NewsInfoFragment;
import com.tornetec.event.ui.login.OneLoginInviteFragment;
import com.tornetec.event.ui.login.RegisterFragment;
import com.tornetec.event.ui.recommend.CompetitionFollowFragment;
import com.tornetec.event.ui.recommend.ExpertFollowFragment;
import com.tornetec.event.ui.recommend.ExpertsPlanFragment2;
import com.tornetec.event.ui.recommend.FeedBackSuccessFragment;
import com.tornetec.event.ui3.policy.PolicyFragment;
import com.jinlin528.event.R;

@Route(path = "/main/fragment")
public class FragmentActivity extends PortraitActivity {
    /**
     * Page numbers read from the "index" extra; 5 and 10-12 are the older tab roots. These are not
     * final, so reassigning one changes which page it opens.
     */
    public static int INDEX_1 = 1;
    public static int INDEX_2 = 2;
    public static int INDEX_3 = 3;
    public static int INDEX_4 = 4;
    public static int INDEX_5 = 5;
    public static int INDEX_6 = 6;
    public static int INDEX_7 = 7;
    public static int INDEX_8 = 8;
    public static int INDEX_9 = 9;
    public static int INDEX_10 = 10;
    public static int INDEX_11 = 11;
    public static int INDEX_12 = 12;
    @Override
    protected int getLayoutResource() {
        return R.layout.activity_fragment;
    }

    @Override
    protected void onInitView() {
        // 0 matches none of the initial INDEX values, so an intent without the extra shows an
        // empty page.
        int index = getIntent().getIntExtra("index", 0);
        showPage(index);
    }

    /**
     * Uses add rather than replace, so a second showPage call stacks another fragment over the
     * first one in the same container. commit is asynchronous, so the fragment attaches on a later
     * main-thread pass.
     */
    private void addFragment(Fragment fragment) {
        FragmentManager manager = getSupportFragmentManager();
        FragmentTransaction transaction = manager.beginTransaction();
        transaction.add(R.id.fragment_container, fragment);
        transaction.commit();

    }

    /**
     * Separate ifs, but the values are distinct, so at most one fragment is added. Only the
     * INDEX_7 test decides swiping, so 0 also closes on swipe.
     */
    public void showPage(int page) {
        if (page == INDEX_1) {
            addFragment(new OneLoginInviteFragment());
        }
        if (page == INDEX_2) {
            addFragment(new ExpertFollowFragment());
        }
        if (page == INDEX_3) {
            addFragment(new CompetitionFollowFragment());
        }
        if (page == INDEX_4) {
            addFragment(new FeedBackSuccessFragment());
        }

        if (page == INDEX_5) {
            addFragment(new com.tornetec.event.home.fragment.HomeFragment());
        }
        if (page == INDEX_10) {
            addFragment(new com.tornetec.event.home.event.EventHomeFragment());
        }
        if (page == INDEX_11) {
            addFragment(new ExpertHomeFragment());
        }
        if (page == INDEX_12) {
            addFragment(new ExpertsPlanFragment2());
        }

        if (page == INDEX_6) {
            addFragment(new NewsInfoFragment());
        }

        if (page == INDEX_8) {
            addFragment(new PolicyFragment());
        }
        if (page == INDEX_9) {
            addFragment(new RegisterFragment());

        }
        // Example: page 7 adds HomeListFragment and sets up no swipe, while page 3 adds
        // CompetitionFollowFragment and also gets the swipe wrapper.
        if (page == INDEX_7) {
            addFragment(new HomeListFragment());

        } else {
            // every page but INDEX_7 closes the activity on swipe
            SmartSwipe.wrap(this).addConsumer(new BezierBackConsumer())
                    .enableLeft()
                    .addListener(new SimpleSwipeListener() {
                        // Runs once the left-edge swipe has fully opened.
                        @Override
                        public void onSwipeOpened(SmartSwipeWrapper wrapper, SwipeConsumer consumer, int direction) {
                            // Closes the whole activity. The fragment was never put on a back
                            // stack, so there is nothing to pop instead.
                            finish();
                        }
                    });
        }
    }
}
