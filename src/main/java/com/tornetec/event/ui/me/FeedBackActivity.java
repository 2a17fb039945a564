/*
 * Sends one feedback text. onClick checks and submits it and disables the button so the text can't
 * be sent twice while the request runs. onFailure enables the button again for a retry, and
 * onSuccess replaces this page with the success page.
 */
package com.tornetec.event.ui.me;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.app.libs.utils.ClickUtils;
import com.dalmenex.mvp.contract.FeedBackContract;
import com.dalmenex.mvp.presenter.FeedBackPresenter;
import com.dalmenex.utils.T;
import com.tornetec.event.FragmentActivity;
import com.tornetec.event.base.SwipeBackActivity;
import com.jinlin528.event.R;

/**
 * 意见反馈 (the caller's title): the text goes to the server; once it has it, the success page
 * (FragmentActivity INDEX_4, with the hotline) takes this page's place.
 */
public class FeedBackActivity extends SwipeBackActivity implements View.OnClickListener, FeedBackContract.View {
    private FeedBackPresenter presenter;
    private EditText contentInput;

    @Override
    protected int getLayoutResource() {
        return R.layout.activity_feed_back;
    }

    @Override
    protected void onInitView() {
        presenter = new FeedBackPresenter(this, this);
        initTitleBar();
        setTitleText(getIntent().getStringExtra("title"));
        contentInput = findViewById(R.id.etContent);
        findViewById(R.id.tvSubmit).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Trimmed, so whitespace alone counts as empty.
        String content = contentInput.getText().toString().trim();
        if (TextUtils.isEmpty(content)) {
            T.ToastShowContent("请输入反馈内容");
            return;
        }
        ClickUtils.hideSoftInput(this, v);
        // Enabled again only by onFailure; on success the page closes.
        v.setEnabled(false);
        presenter.feedBack(content);
    }

    @Override
    public void onSuccess(int code) {
        startActivity(new Intent(this, FragmentActivity.class).putExtra("index", FragmentActivity.INDEX_4));
        // Finishing after the start means going back from the success page skips this form.
        finish();
    }

    @Override
    public void onFailure(int code) {
        findViewById(R.id.tvSubmit).setEnabled(true);
    }
}
