/*
 * Shows a centred confirm-payment popup built from the common dialog layout. show inflates the
 * views and opens the window, and setData then writes the price, the balance and the coin name
 * into them. The host wires its purchase to getConfirmView and closes the popup through
 * getPopupWindow.
 */
package com.tornetec.event.utils.dialog;

import android.app.Activity;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.dalmenex.utils.UserManager;
import com.jinlin528.event.R;

/**
 * Asks the user to confirm buying a scheme with coins; the host buys from the confirm view.
 */
public class BetPopup {
    private final Activity activity;
    private PopupWindow popupWindow;
    private TextView contentText;
    private TextView hintText;
    private View confirmView;

    public BetPopup(Activity activity) {
        this.activity = activity;
    }

    /**
     * Shows the popup in the middle of the screen that holds the view.
     */
    public void show(View view) {
        // Every call builds a new view and window and replaces the fields, so setData and the
        // getters always act on the latest popup.
        View content = activity.getLayoutInflater().inflate(R.layout.dialog_common, null, false);
        ((TextView) content.findViewById(R.id.tvTitle)).setText("购买方案");
        contentText = content.findViewById(R.id.tvContent);
        hintText = content.findViewById(R.id.tvHint);
        hintText.setVisibility(View.VISIBLE);
        confirmView = content.findViewById(R.id.tvConfirm);
        ((TextView) confirmView).setText("确认支付");
        // The true argument makes the window focusable; together with the transparent background
        // and outside touches, this lets a tap outside close it.
        popupWindow = new PopupWindow(content, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        popupWindow.setBackgroundDrawable(activity.getResources().getDrawable(R.color.transparent));
        popupWindow.setOutsideTouchable(true);
        content.findViewById(R.id.tvCancel).setOnClickListener(v -> popupWindow.dismiss());
        popupWindow.showAtLocation(view, Gravity.CENTER, 0, 0);
    }

    /**
     * Must be called after show, which creates the text views this method writes to.
     */
    public void setData(String balance, String price) {
        String coin = UserManager.getInstance().getCoinName();
        contentText.setText("支付" + price + coin + "查看方案");
        hintText.setText("当前余额：" + balance + coin);
    }

    public View getConfirmView() {
        return confirmView;
    }

    public PopupWindow getPopupWindow() {
        return popupWindow;
    }
}
