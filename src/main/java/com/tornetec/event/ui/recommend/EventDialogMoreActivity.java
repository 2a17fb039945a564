/*
 * Shows the advanced event navigation entries as a three-column grid, on a screen that slides in
 * from the bottom and slides out the same way when it closes. onInitView creates the presenter,
 * sets up the title bar and the close icons, and then asks for navigation data by key.
 * onNavigationList receives the reply, keeps it only for that key and builds the grid. Tapping a
 * grid item or either close icon finishes the screen, and a result for request code 1 finishes it
 * with RESULT_OK.
 */
package com.tornetec.event.ui.recommend;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import com.dalmenex.mvp.bean.NavigationBean;
import com.dalmenex.mvp.bean.NavigationListBean;
import com.dalmenex.mvp.contract.SystemContract;
import com.dalmenex.mvp.presenter.SystemPresenter;
import com.tornetec.event.base.SwipeBackActivity;
import com.tornetec.event.ui2.event.adapter.GridEventAdapter;
import com.jinlin528.event.R;

import java.util.List;

/**
 * 头部导航更多赛事页面
 */
public class EventDialogMoreActivity extends SwipeBackActivity implements SystemContract.View {

    private RecyclerView recyclerView;

    private ImageView closeImage;

    /**
     * Read from the launching intent and passed to the grid adapter; it is null when the caller
     * sets no "title" extra.
     */
    private String title;

    private SystemPresenter presenter;

    GridEventAdapter adapter;

    private void initViews() {
        initTitleBar();
        recyclerView = findViewById(R.id.recyclerView);
        closeImage = findViewById(R.id.ivClose);
    }

    @Override
    public void finish() {
        super.finish();
        // Runs after super.finish, so every close path, including item taps and returned results,
        // uses the bottom exit animation.
        overridePendingTransition(R.anim.bottom_silent, R.anim.bottom_out);
    }

    @Override
    protected int getLayoutResource() {
        return R.layout.dialog_event_home_more;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        // Results for any other request code are ignored, and the screen stays open.
        if (1 == requestCode) {
            setResult(RESULT_OK);
            finish();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Called before super.onCreate so the enter animation applies when the screen first
        // appears.
        overridePendingTransition(R.anim.bottom_in, R.anim.bottom_silent);
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onInitView() {
        presenter = new SystemPresenter(this, this);
        initViews();
        title = getIntent().getStringExtra("title");
        titleText.setText("赛事");
        titleText.setTextSize(22);
        backView.setVisibility(View.GONE);
        rightIcon.setImageResource(R.drawable.ic_login_close);
        rightIcon.setOnClickListener(v -> finish());
        closeImage.setOnClickListener(v -> finish());
        // This key must match the one checked in onNavigationList, or the reply is dropped and the
        // grid stays empty.
        presenter.getNavigation("awt.nav.event.advanced");
    }

    @Override
    public void onNavigationList(NavigationListBean bean) {
        if (null == bean) return;
        if (bean.getKey().equals("awt.nav.event.advanced")) {
            showNavigation(bean.getRows(), title);
        }
    }

    public void showNavigation(List<NavigationBean> navBean, String title) {
        adapter = new GridEventAdapter(this, navBean,
                R.layout.dialog_event_home_more_item, title);
        recyclerView.setLayoutManager(new GridLayoutManager(this, 3));
        recyclerView.setAdapter(adapter);
        adapter.setOnItemClickListener((v, i) -> {
            finish();
        });

    }

}
