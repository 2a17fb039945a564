/*
 * Uses the common dialog with a single closing button. The host writes the amount and the expiry
 * into the content and hint views that the two getters return.
 */
package com.tornetec.event.utils.dialog;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

/**
 * Shows a claimed red packet: its amount and until when it is valid.
 */
public class RedPackResultDialog extends CommonDialog {

    public RedPackResultDialog(Context context) {
        super(context);
        titleText.setText("领取成功");
        hintText.setVisibility(View.VISIBLE);
        confirmOnly("我知道了");
    }

    public TextView getAmountText() {
        return contentText;
    }

    public TextView getExpireText() {
        return hintText;
    }
}
