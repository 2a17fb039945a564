/*
 * Reuses the common dialog to offer a red packet. Cancel closes it, and the receive button is the
 * confirm button, which has no listener until the host adds one.
 */
package com.tornetec.event.utils.dialog;

import android.content.Context;
import android.view.View;

/**
 * Offers the user's red packet; the host claims it from the receive button.
 */
public class RedPackDialog extends CommonDialog {

    public RedPackDialog(Context context) {
        super(context);
        titleText.setText("恭喜获得红包");
        contentText.setText("领取后红包金额将存入您的账户");
        cancelButton.setText("关闭");
        confirmButton.setText("立即领取");
    }

    public View getReceiveButton() {
        return confirmButton;
    }
}
