/*
 * Non-cancelable dialog, built in code by the nested Builder, that shows an optional title, a
 * spinning progress bar, a message and an optional single button. The Builder keeps the progress
 * bar it last created, so stopProgressBar can hide the spinner later; that method therefore only
 * takes effect after create has run. When a button is configured, it reports BUTTON_NEGATIVE to
 * its listener and then always dismisses the dialog.
 */
package com.selnerel.platform.feeder.widget;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * 带转圈进度和一个按钮的对话框（发送录音时用），由Builder组装
 */
public class CustomProgressAtCancelDialog extends Dialog {

    public CustomProgressAtCancelDialog(Context context) {
        super(context);
        // requestWindowFeature has to run before any content is set, and the content is only set
        // later in Builder.create.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
    }

    public static class Builder {
        private final Context mContext;
        private String mTitle;
        private String mMessage;
        private String mNegativeText;
        private DialogInterface.OnClickListener mNegativeListener;
        /**
         * Assigned by create, so it is null before the first create and replaced on each later
         * call.
         */
        private ProgressBar mProgressBar;

        public Builder(Context context) {
            mContext = context;
        }

        public Builder setTitle(String title) {
            mTitle = title;
            return this;
        }

        public Builder setMessage(String message) {
            mMessage = message;
            return this;
        }

        public Builder setNegativeButton(String text, DialogInterface.OnClickListener listener) {
            mNegativeText = text;
            mNegativeListener = listener;
            return this;
        }

        /** 停止转圈 */
        public void stopProgressBar() {
            if (mProgressBar != null) {
                mProgressBar.setVisibility(View.GONE);
            }
        }

        public CustomProgressAtCancelDialog create() {
            final CustomProgressAtCancelDialog dialog = new CustomProgressAtCancelDialog(mContext);
            // Converts 16dp to pixels; for example, density 2.0 gives 32px of padding.
            int pad = (int) (16 * mContext.getResources().getDisplayMetrics().density);
            LinearLayout root = new LinearLayout(mContext);
            root.setOrientation(LinearLayout.VERTICAL);
            root.setGravity(Gravity.CENTER_HORIZONTAL);
            root.setPadding(pad, pad, pad, pad);
            if (!TextUtils.isEmpty(mTitle)) {
                TextView title = new TextView(mContext);
                title.setText(mTitle);
                root.addView(title);
            }
            mProgressBar = new ProgressBar(mContext);
            root.addView(mProgressBar);
            TextView message = new TextView(mContext);
            message.setText(mMessage);
            message.setPadding(0, pad, 0, pad);
            root.addView(message);
            // Without setNegativeButton no button is added, and because the dialog is not
            // cancelable it can then only be closed from code.
            if (mNegativeText != null) {
                Button button = new Button(mContext);
                button.setText(mNegativeText);
                button.setOnClickListener(v -> {
                    if (mNegativeListener != null) {
                        mNegativeListener.onClick(dialog, DialogInterface.BUTTON_NEGATIVE);
                    }
                    dialog.dismiss();
                });
                root.addView(button);
            }
            dialog.setContentView(root);
            // Back presses and taps outside the dialog do not close it.
            dialog.setCancelable(false);
            return dialog;
        }
    }
}
