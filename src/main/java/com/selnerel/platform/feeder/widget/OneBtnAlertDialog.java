/*
 * Shows an AlertDialog immediately with the given message and a single confirm button, labeled
 * with LangComm's "confirm" string, that only dismisses the dialog. A title is set only when it is
 * non-empty.
 */
package com.selnerel.platform.feeder.widget;

import android.app.AlertDialog;
import android.content.Context;
import android.text.TextUtils;

import com.selnerel.platform.base.com.LangComm;

/**
 * 只有一个确定按钮的提示框
 */
public class OneBtnAlertDialog {

    public static void CreateCustomDialog(Context context, String title, String message) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context).setMessage(message)
                .setPositiveButton(LangComm.getString("confirm"), (dialog, which) -> dialog.dismiss());
        if (!TextUtils.isEmpty(title)) {
            builder.setTitle(title);
        }
        builder.show();
    }
}
