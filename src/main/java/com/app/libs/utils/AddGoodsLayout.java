/*
 * A horizontal quantity stepper with a minus area, a bold count text and a plus area, inflated
 * from add_goods_layout, where the count lives only as the text of contentView. setOnClickListener
 * wires both areas so that each click reads the text, parses it, steps it, swaps the minus icon
 * and reports the resulting text to one ValueChangedListener. Minus does nothing at "1" or "0",
 * and plus stops once the count reaches stock. Capped plus clicks are throttled to one per second
 * via lastRepeatTime and post a start message to RepeatHandler, which schedules a later tick. The
 * clickable flag and stock are read at click time, so their setters affect listeners already
 * attached.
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

public class AddGoodsLayout extends LinearLayout {


    private ImageView minusIcon;
    private RelativeLayout minusLayout;
    private TextViewBold contentView;
    private ImageView plusIcon;
    private RelativeLayout plusLayout;

    public interface ValueChangedListener {
        void onValueChanged(String value);
    }

    public AddGoodsLayout(Context context) {
        this(context, null);
    }

    public AddGoodsLayout(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * All constructors end here. Inflating with attachToRoot true puts the layout's children
     * directly under this LinearLayout, so initViews can find them by id right afterwards.
     */
    public AddGoodsLayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setOrientation(LinearLayout.HORIZONTAL);
        LayoutInflater.from(context).inflate(R.layout.add_goods_layout, this, true);
        initViews();
    }


    private RepeatHandler repeatHandler;
    public static final int msgRepeatStart = 0x11;
    public static final int msgRepeatTick = 0x12;

    private void initViews() {
        // The no-argument Handler constructor binds to the current thread's Looper, normally the
        // main thread when the view is built from a layout.
        repeatHandler = new RepeatHandler(this);
        minusIcon = (ImageView) findViewById(R.id.ivJian);
        minusLayout = (RelativeLayout) findViewById(R.id.llJian);

        contentView = (TextViewBold) findViewById(R.id.tvContent);

        plusIcon = (ImageView) findViewById(R.id.ivJia);
        plusLayout = (RelativeLayout) findViewById(R.id.llAdd);
        // The count starts grey (color_999999). Plus clicks, real minus steps and setTvContentText
        // switch it to color_1A1A1A.
        setTvContentColor(getResources().getColor(R.color.color_999999));

    }

    /**
     * Handler处理类，库存上限时延迟发送后续消息
     *
     */
    public static class RepeatHandler extends Handler {
        /**
         * Held weakly, so queued messages reference the handler but do not keep the view strongly
         * reachable.
         */
        private WeakReference<AddGoodsLayout> layoutRef;

        public RepeatHandler(AddGoodsLayout v) {
            layoutRef = new WeakReference<>(v);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            AddGoodsLayout v = layoutRef.get();
            if (msg.what == msgRepeatStart) {
                // A start message posted at the stock cap becomes one msgRepeatTick delivered 800
                // ms later through this same handler.
                v.repeatHandler.sendEmptyMessageDelayed(msgRepeatTick, 800);
            }
        }
    }

    /**
     * -1 means no capped plus click has happened yet, so the first one always passes the 1000 ms
     * throttle.
     */
    private long lastRepeatTime = -1;
    /**
     * Upper bound for the count: plus only increments while stock is greater than the current
     * value. It stays 100 until setStock is called.
     */
    private int stock = 100;

    /**
     * Returns "0" when the views were not found; otherwise it returns whatever text is shown,
     * which need not be numeric after setTvContentText.
     */
    public String getTvContent() {
        if (contentView == null) {
            return "0";
        } else {
            return contentView.getText().toString();
        }
    }


    /**
     * Checked at the start of every click, so false makes both areas ignore taps without detaching
     * their listeners.
     */
    private boolean clickable=true;

    public void setClickableAddOrSub(boolean value){
        this.clickable =value;
    }


    /**
     * An overload taking a ValueChangedListener: it replaces the click listeners of the minus and
     * plus areas, not of this view. A null listener still lets the count change.
     */
    public void setOnClickListener(final ValueChangedListener listener) {
        minusLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!clickable){
                    return;
                }
                String tvContent = contentView.getText().toString();
                // "1" and "0" are left as they are, but the listener below still receives them.
                // Any other text must parse as an integer, or Integer.valueOf throws
                // NumberFormatException. Example: "3" becomes "2".
                if (!(tvContent.equals("1") || tvContent.equals("0"))) {
                    setTvContentColor(getResources().getColor(R.color.color_1A1A1A));
                    tvContent = "" + (Integer.valueOf(tvContent) - 1);
                    contentView.setText(tvContent);
                }

                // Only a resulting "1" shows the ic_btn_jian_no background; "0" keeps ic_btn_jian.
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
                setTvContentColor(getResources().getColor(R.color.color_1A1A1A));
                String tvContent = contentView.getText().toString();
                // Example with stock 5: "4" becomes "5". At "5" the else branch runs and the value
                // stays unchanged.
                if (stock > Integer.valueOf(tvContent)) {
                    tvContent = "" + (Integer.valueOf(tvContent) + 1);
                    contentView.setText(tvContent);
                } else {//剩余库存
                    // A capped click within 1000 ms of the last one returns early, firing neither
                    // the handler message nor the listener. For example, a click 600 ms after a
                    // capped click at 0 ms is dropped.
                    if (lastRepeatTime > 0 && lastRepeatTime + 1000 >= System.currentTimeMillis()) {
                        return;
                    }
                    lastRepeatTime = System.currentTimeMillis();
                    repeatHandler.sendEmptyMessage(msgRepeatStart);
                }
                // Reached after an increment or after an unthrottled capped click; in the latter
                // case the listener gets the unchanged value.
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
     * The value is only stored and the shown count is not clamped, so a count above a new, lower
     * stock stays until minus clicks lower it.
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
     * Updates only the text and its color; the minus icon and any listener are left untouched.
     */
    public void setTvContentText(String tvContent) {
        if (contentView != null) {
            contentView.setText(tvContent);
            setTvContentColor(getResources().getColor(R.color.color_1A1A1A));
        }
    }

}
