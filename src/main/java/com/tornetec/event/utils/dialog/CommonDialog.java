/*
 * Builds the shared dialog from dialog_common and keeps its views in protected fields. Subclasses
 * can then fill in text, show the hint or add views to body without looking the views up again.
 */
package com.tornetec.event.utils.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.jinlin528.event.R;

/**
 * The app's centred white dialog: a title, a text, an optional hint and body, and cancel/confirm
 * buttons; cancel closes it.
 */
public class CommonDialog extends Dialog {
    protected TextView titleText;
    protected TextView contentText;
    protected TextView hintText;
    protected FrameLayout body;
    protected TextView cancelButton;
    protected TextView confirmButton;

    public CommonDialog(Context context) {
        super(context, R.style.AboutDialog);
        setContentView(R.layout.dialog_common);
        // The lookups must come after setContentView, which creates the views.
        titleText = findViewById(R.id.tvTitle);
        contentText = findViewById(R.id.tvContent);
        hintText = findViewById(R.id.tvHint);
        body = findViewById(R.id.flBody);
        cancelButton = findViewById(R.id.tvCancel);
        confirmButton = findViewById(R.id.tvConfirm);
        cancelButton.setOnClickListener(v -> dismiss());
    }

    /**
     * Leaves a single button that closes the dialog.
     */
    protected void confirmOnly(String text) {
        cancelButton.setVisibility(View.GONE);
        confirmButton.setText(text);
        // Without this call the confirm button has no listener of its own; subclasses that keep
        // both buttons leave the confirm action to the host.
        confirmButton.setOnClickListener(v -> dismiss());
    }
}
