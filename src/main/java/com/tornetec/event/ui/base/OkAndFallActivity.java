/*
 * Shows a result screen built from intent extras: a title, two lines of text, and an "ok" int that
 * picks the success or failure icon. When the title contains the real-name-verification phrase, a
 * countdown runs once per second and then closes the screen. The countdown keeps its counter in
 * the message view's tag, and it reports RESULT_OK only when ok was 0.
 */
package com.tornetec.event.ui.base;

import android.os.Handler;
import android.widget.ImageView;
import android.widget.TextView;

import com.app.libs.common.AppContext;
import com.tornetec.event.base.SwipeBackActivity;
import com.jinlin528.event.R;

/**
 * 通用成功失败页面
 */
public class OkAndFallActivity extends SwipeBackActivity {

    private ImageView iconView;
    private TextView contentView;
    private TextView messageView;
    private Handler handler = new Handler();
    private int okFlag;

    private void initViews() {
        iconView = (ImageView) findViewById(R.id.ivIcon);
        contentView = (TextView) findViewById(R.id.tvContent);
        messageView = (TextView) findViewById(R.id.tvMeg);
    }

    @Override
    protected int getLayoutResource() {
        return R.layout.activity_ok_and_fail;
    }

    @Override
    protected void onInitView() {
        initTitleBar();
        initViews();
        String title = getIntent().getStringExtra("title");
        String result = getIntent().getStringExtra("result");
        String result2 = getIntent().getStringExtra("result2");
        // A missing "ok" extra defaults to 0, so the screen shows the success icon and returns
        // RESULT_OK after the countdown.
        okFlag = getIntent().getIntExtra("ok", 0);
        setTitleText(title);
        contentView.setText(result);
        messageView.setText(result2);
        if (okFlag == 0) {
            iconView.setImageResource(R.drawable.ic_chenggong);
        } else {
            iconView.setImageResource(R.drawable.ic_shibai);
        }
        if (title.contains("实名认证")) {
            startCountDown();
        }
    }

    private void startCountDown() {
        // The counter lives on the view's tag so the anonymous Runnable can read and update it.
        // Starting at 5, the ticks show 4, 3, 2, 1 and the fifth tick, about five seconds in,
        // finishes the screen.
        messageView.setTag(5);
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                int i = Integer.parseInt(messageView.getTag().toString());
                i--;
                if (i > 0) {
                    messageView.setTag(i);
                    messageView.setText(AppContext.getContext().getString(R.string.success_count_down, i));
                    // Reposting this same Runnable keeps the loop going until the decremented
                    // counter reaches 0.
                    messageView.postDelayed(this, 1000);
                } else {
                    // A failure result leaves the default result code, so the caller can tell the
                    // two outcomes apart.
                    if (0 == okFlag) {
                        setResult(RESULT_OK);
                    }
                    finish();
                }
            }
        }, 1000);
    }

}
