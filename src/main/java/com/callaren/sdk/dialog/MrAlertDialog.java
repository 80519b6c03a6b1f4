/*
 * A no-title Dialog built from mr_alert_dialog. The constructor looks up the four views once and
 * keeps them, and every setter writes straight into those views, so text and listeners can be set
 * before or after show. Neither button closes the dialog by itself.
 */
package com.callaren.sdk.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.callaren.syvador.R;

/**
 * 提示框: title, content, a confirm button and an optional cancel button (hidden until set).
 */
public class MrAlertDialog extends Dialog {

    private TextView titleView;
    private TextView contentView;
    private Button confirmButton;
    private Button cancelButton;

    public MrAlertDialog(Context context) {
        super(context);
        // Must come before setContentView, because Android refuses window features once content
        // has been added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.mr_alert_dialog);
        titleView = findViewById(R.id.mr_alert_dialog_title);
        contentView = findViewById(R.id.mr_alert_dialog_content);
        confirmButton = findViewById(R.id.mr_alert_dialog_submit);
        cancelButton = findViewById(R.id.mr_alert_dialog_cancel);
        cancelButton.setVisibility(View.GONE);
    }

    /**
     * Overrides Dialog.setTitle so the text goes to the layout's own title view, since the window
     * title bar is off.
     */
    @Override
    public void setTitle(CharSequence title) {
        titleView.setText(title);
    }

    public void setContent(String content) {
        contentView.setText(content);
    }

    public void setConfirmButton(String text, final OnClickListener listener) {
        confirmButton.setText(text);
        // The wrapper hands the listener this dialog rather than the clicked View; dismissing is
        // left to the listener, as the update dialog does.
        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onClick(MrAlertDialog.this);
            }
        });
    }

    public void setCancelButton(String text, final OnClickListener listener) {
        cancelButton.setText(text);
        // Calling this is the only thing that makes the cancel button visible.
        cancelButton.setVisibility(View.VISIBLE);
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onClick(MrAlertDialog.this);
            }
        });
    }

    /**
     * Inside this class the nested name hides DialogInterface.OnClickListener, so both button
     * setters take this single-argument type.
     */
    public interface OnClickListener {
        void onClick(MrAlertDialog dialog);
    }
}
