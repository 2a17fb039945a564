/*
 * A horizontal quantity stepper inflated from add_goods_layout2, with a minus area, a bold count
 * text and a plus area, where the count exists only as the text of contentView. setOnClickListener
 * attaches handlers to both areas that parse the text, step it, choose the minus icon and pass the
 * resulting text to one ValueChangedListener. Decrement stops at "1" (and does nothing at "0"),
 * and increment stops when the count reaches stock. At that cap, plus clicks are rate-limited to
 * one per 1000 ms through lastRepeatTime and send a start message to RepeatHandler. The count text
 * is white throughout.
 */
package com.app.libs.utils;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.app.libs.R;
import com.app.libs.utils.typeface.TextViewBold;

import java.lang.ref.WeakReference;

public class AddGoodsLayout2 extends LinearLayout {


    private ImageView minusIcon;
    private RelativeLayout minusLayout;
    private TextViewBold contentView;
    private ImageView plusIcon;
    private RelativeLayout plusLayout;

    public interface ValueChangedListener {
        void onValueChanged(String value);
    }

    public AddGoodsLayout2(Context context) {
        this(context, null);
    }

    public AddGoodsLayout2(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * The other constructors delegate here. Inflation attaches the children to this view, so
     * initViews can look them up by id immediately.
     */
    public AddGoodsLayout2(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setOrientation(LinearLayout.HORIZONTAL);
        LayoutInflater.from(context).inflate(R.layout.add_goods_layout2, this, true);
        initViews();
    }


    private RepeatHandler repeatHandler;
    public static final int msgRepeatStart = 0x11;
    public static final int msgRepeatTick = 0x12;

    private void initViews() {
        // Created on the constructing thread, whose Looper the no-argument Handler constructor
        // uses for delivery.
        repeatHandler = new RepeatHandler(this);
        minusIcon = (ImageView) findViewById(R.id.ivJian);
        minusLayout = (RelativeLayout) findViewById(R.id.llJian);

        contentView = (TextViewBold) findViewById(R.id.tvContent);

        plusIcon = (ImageView) findViewById(R.id.ivJia);
        plusLayout = (RelativeLayout) findViewById(R.id.llAdd);
        // The text color is white from the start, and later changes reapply the same color.
        setTvContentColor(getResources().getColor(R.color.white));

    }

    /**
     * Handler处理类，库存上限时延迟发送后续消息
     *
     */
    public static class RepeatHandler extends Handler {
        /**
         * Weak so that pending messages do not hold the stepper view strongly.
         */
        private WeakReference<AddGoodsLayout2> layoutRef;

        public RepeatHandler(AddGoodsLayout2 v) {
            layoutRef = new WeakReference<>(v);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            AddGoodsLayout2 v = layoutRef.get();
            if (msg.what == msgRepeatStart) {
                // Each start message is answered with a single msgRepeatTick posted 800 ms later.
                v.repeatHandler.sendEmptyMessageDelayed(msgRepeatTick, 800);
            }
        }
    }

    /**
     * The initial -1 lets the first capped plus click through the throttle.
     */
    private long lastRepeatTime = -1;
    /**
     * Default limit of 100 until setStock. Plus increments only while stock exceeds the parsed
     * count.
     */
    private int stock = 100;

    /**
     * Returns "0" if the count view is missing; otherwise it returns the raw text, which
     * setTvContentText may have made non-numeric.
     */
    public String getTvContent() {
        if (contentView == null) {
            return "0";
        } else {
            return contentView.getText().toString();
        }
    }


    /**
     * Read on every click, so setting it false blocks both areas without removing listeners.
     */
    private boolean clickable=true;

    public void setClickableAddOrSub(boolean value){
        this.clickable =value;
    }


    /**
     * Takes a ValueChangedListener rather than a View.OnClickListener and sets the click handlers
     * on the minus and plus areas, replacing any earlier ones. Null is allowed; the count still
     * steps.
     */
    public void setOnClickListener(final ValueChangedListener listener) {
        minusLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!clickable){
                    return;
                }
                String tvContent = contentView.getText().toString();
                // At "1" or "0" nothing changes, yet the listener still fires with that value.
                // Other text is parsed with Integer.valueOf and throws NumberFormatException if it
                // is not an integer. Example: "7" becomes "6".
                if (!(tvContent.equals("1") || tvContent.equals("0"))) {
                    setTvContentColor(getResources().getColor(R.color.white));
                    tvContent = "" + (Integer.valueOf(tvContent) - 1);
                    contentView.setText(tvContent);
                }

                // ic_btn_jian_no is used only for a resulting "1"; every other value, "0"
                // included, gets ic_btn_jian.
                if (tvContent.equals("1")) {
                    minusIcon.setBackgroundResource(R.mipmap.ic_btn_jian_no);
                } else {
                    minusIcon.setBackgroundResource(R.mipmap.ic_btn_jian);
                }
                if (listener != null) {
                    listener.onValueChanged(tvContent);
                }
            }
        });

        plusLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!clickable){
                    return;
                }
                setTvContentColor(getResources().getColor(R.color.white));
                String tvContent = contentView.getText().toString();
                // Example with stock 3: "2" becomes "3". Another click at "3" takes the else
                // branch and leaves "3".
                if (stock > Integer.valueOf(tvContent)) {
                    tvContent = "" + (Integer.valueOf(tvContent) + 1);
                    contentView.setText(tvContent);
                } else {//剩余库存
                    // Returns without notifying the listener when the previous capped click was at
                    // most 1000 ms ago. For example, clicks at 0 ms and 900 ms: only the first
                    // gets through.
                    if (lastRepeatTime > 0 && lastRepeatTime + 1000 >= System.currentTimeMillis()) {
                        return;
                    }
                    lastRepeatTime = System.currentTimeMillis();
                    repeatHandler.sendEmptyMessage(msgRepeatStart);
                }
                // Also reached after an unthrottled capped click, so the listener then receives
                // the unchanged count.
                if (tvContent.equals("1")) {
                    minusIcon.setBackgroundResource(R.mipmap.ic_btn_jian_no);
                } else {
                    minusIcon.setBackgroundResource(R.mipmap.ic_btn_jian);
                }
                if (listener != null) {
                    listener.onValueChanged(tvContent);
                }
            }
        });
    }

    /**
     * Stored only. A count already above the new stock is not reduced.
     */
    public void setStock(int stock) {
        this.stock = stock;
    }

    public void setTvContentColor(int color) {
        if (contentView != null) {
            contentView.setTextColor(color);
        }
    }

    /**
     * Sets the text without touching the minus icon or calling any listener.
     */
    public void setTvContentText(String tvContent) {
        if (contentView != null) {
            contentView.setText(tvContent);
            setTvContentColor(getResources().getColor(R.color.white));
        }
    }

}
