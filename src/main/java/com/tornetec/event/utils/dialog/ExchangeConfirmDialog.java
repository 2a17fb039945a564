/*
 * Shows a centred confirm-exchange popup built from the common dialog layout. showAt builds and
 * opens it, and setAmounts then writes the integral amount and the number of coins it buys. The
 * host hooks the exchange to getConfirmButton and closes the popup through getDialog.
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
 * Asks the user to confirm exchanging integral for coins; the host exchanges from the confirm
 * button.
 */
public class ExchangeConfirmDialog {
    private final Activity activity;
    private PopupWindow popupWindow;
    private TextView contentText;
    private View confirmButton;

    public ExchangeConfirmDialog(Activity activity) {
        this.activity = activity;
    }

    /**
     * Shows the popup in the middle of the screen that holds the view.
     */
    public void showAt(View view) {
        // Builds a new view and window on every call, so the fields always point at the latest
        // popup.
        View content = activity.getLayoutInflater().inflate(R.layout.dialog_common, null, false);
        ((TextView) content.findViewById(R.id.tvTitle)).setText("确认兑换");
        contentText = content.findViewById(R.id.tvContent);
        confirmButton = content.findViewById(R.id.tvConfirm);
        // The focusable window, transparent background and outside touches together let a tap
        // outside close the popup.
        popupWindow = new PopupWindow(content, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        popupWindow.setBackgroundDrawable(activity.getResources().getDrawable(R.color.transparent));
        popupWindow.setOutsideTouchable(true);
        content.findViewById(R.id.tvCancel).setOnClickListener(v -> popupWindow.dismiss());
        popupWindow.showAtLocation(view, Gravity.CENTER, 0, 0);
    }

    /**
     * Must be called after showAt, which finds contentText. Example: input "100" and coinAmount
     * "10" ask to use 100 integral for 10 coins, with both names taken from UserManager.
     */
    public void setAmounts(String coinAmount, String input) {
        contentText.setText("确认使用" + input + UserManager.getInstance().getIntegralName() + "兑换"
                + coinAmount + UserManager.getInstance().getCoinName() + "？");
    }

    public View getConfirmButton() {
        return confirmButton;
    }

    public PopupWindow getDialog() {
        return popupWindow;
    }
}
