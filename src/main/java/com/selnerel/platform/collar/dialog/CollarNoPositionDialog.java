/*
 * Shows an alert for a missing position, with a caller-chosen picture, a message and a localized
 * confirm button, and stops ringing and vibration when the user leaves it. ShowDialog fetches both
 * helpers into static fields, creates an AlertDialog from the activity, shows it, then swaps in
 * its own layout and fills it. Cancelling by back or outside tap and pressing confirm both stop
 * sound and vibration; since the fields are static, every open dialog's listeners use the
 * instances fetched last.
 */
package com.selnerel.platform.collar.dialog;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.selnerel.platform.R;
import com.selnerel.platform.base.com.LangComm;
import com.selnerel.platform.utils.AppLog;
import com.selnerel.platform.utils.RingUtil;
import com.selnerel.platform.utils.VibratorUtil;

public class CollarNoPositionDialog {

    private static RingUtil ringUtil;
    private static VibratorUtil vibratorUtil;

    /**
     * 弹出自定义dialog
     */

    public static Dialog ShowDialog(Activity activity, int resourceId, String text) {
        // The application context is used for the helper lookups even though an activity is given.
        ringUtil = RingUtil.getInstance(activity.getApplicationContext());
        vibratorUtil = VibratorUtil.getInstance(activity.getApplicationContext());
        // The activity is needed here because an AlertDialog must be attached to a window-owning
        // context.
        final Dialog dialog = new AlertDialog.Builder(activity, R.style.AlertDialogStyle).create();

        final View vdialog = LayoutInflater.from(activity).inflate(R.layout.collar_dialog_no_position, null);

        dialog.setCanceledOnTouchOutside(true);
        dialog.setCancelable(true);
        // Runs only on cancel (back or outside tap); the confirm button dismisses instead, which
        // skips this listener.
        dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialogInterface) {
                AppLog.Loge("点击 setOnCancelListener");
                ringUtil.mediaStop();
                vibratorUtil.stopVibra();
            }
        });

        dialog.show();
        // Set after show because AlertDialog installs its own layout when first shown, which would
        // otherwise replace this view.
        dialog.setContentView(vdialog);

        ImageView ivBatery = vdialog.findViewById(R.id.iv_showPic);
        ivBatery.setImageResource(resourceId);

        TextView textView = vdialog.findViewById(R.id.tvText_label1);
        textView.setText(text);

        ((TextView)vdialog.findViewById(R.id.tvOK)).setText(LangComm.getString("confirm"));
        ((TextView)vdialog.findViewById(R.id.tvOK)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ringUtil.mediaStop();
                vibratorUtil.stopVibra();
                // Sound and vibration are stopped first, as dismiss alone does not reach the
                // cancel listener.
                dialog.dismiss();
            }
        });

        // Returned while showing; callers may hold it to close it themselves.
        return dialog;
    }
}
