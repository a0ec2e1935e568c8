package com.selnerel.platform.base.widget;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;
import android.view.View;

import com.selnerel.platform.base.com.LangComm;

/**
 * Tells the user that a permission is missing. Confirm opens this app's settings page, where it
 * can be granted; cancel only closes. Either button then runs the caller's listener. One dialog
 * per screen: callers show it only while mDialog is not showing.
 */
public class PermissionDialog {
    public Dialog mDialog;
    private final Activity activity;

    public PermissionDialog(Activity activity) {
        this.activity = activity;
        mDialog = new AlertDialog.Builder(activity).setCancelable(false).create();
    }

    public void showPermissDialog(String title, String msg, String confirm, final View.OnClickListener listener) {
        AlertDialog d = (AlertDialog) mDialog;
        d.setTitle(title);
        d.setMessage(msg);
        d.setButton(DialogInterface.BUTTON_NEGATIVE, LangComm.getString("cancel"), (dialog, which) -> done(listener));
        d.setButton(DialogInterface.BUTTON_POSITIVE, confirm, (dialog, which) -> {
            activity.startActivity(new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                    Uri.fromParts("package", activity.getPackageName(), null)));
            done(listener);
        });
        if (!activity.isFinishing() && !activity.isDestroyed()) d.show();
    }

    private void done(View.OnClickListener listener) {
        if (listener != null) listener.onClick(activity.getWindow().getDecorView());
    }
}
