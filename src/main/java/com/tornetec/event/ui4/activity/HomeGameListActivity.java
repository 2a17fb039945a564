/*
 * Hosts an EventListFragment for one sport, taking the screen title from the "title" intent extra
 * and the two sport ids from the "id" extra.
 */
package com.tornetec.event.ui4.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.dalmenex.utils.SharedPreferencesHelper;
import com.tornetec.event.base.SwipeBackActivity;
import com.tornetec.event.events.FilterEvent;
import com.tornetec.event.ui2.event.EventListFragment;
import com.jinlin528.event.R;

public class HomeGameListActivity extends SwipeBackActivity {

    @Override
    protected int getLayoutResource() {
        return R.layout.activity_home_game_list;
    }

    @Override
    protected void onInitView() {
        initTitleBar();
        setTitleText(getIntent().getStringExtra("title"));
        // The filter flag is written on every view setup, before the restore check, so it is set
        // even when the activity is recreated.
        SharedPreferencesHelper.getInstance().putData(FilterEvent.KEY_FILTER, true);
        // A list the manager restored (after a recreation) stays the only one.
        if (getSupportFragmentManager().findFragmentById(R.id.fragment_container) != null) return;

        Fragment fragment = new EventListFragment();
        Bundle bundle = new Bundle();
        // "id" extra holds "<sport_fid>,<sport_id>"
        String[] str = getIntent().getStringExtra("id").split(",");
        // For example, an "id" of "12,34" gives sport_fid "12" and sport_id "34".
        bundle.putString("sport_id", str[1]);
        bundle.putString("sport_fid", str[0]);
        fragment.setArguments(bundle);
        // commitAllowingStateLoss lets the add proceed after the state has been saved, but the
        // transaction may then be lost on restore.
        getSupportFragmentManager().beginTransaction().add(R.id.fragment_container, fragment)
                .show(fragment).commitAllowingStateLoss();
    }
}
