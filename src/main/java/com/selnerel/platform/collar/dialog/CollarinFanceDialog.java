/*
 * Shows a cancellable centered dialog with the given message and a confirm button, and silences
 * ringing and vibration when it closes. The dialog does not start either itself; it only stops
 * them, whether closed by back, an outside touch or the confirm button. The dialog is returned so
 * the caller can keep or dismiss it.
 */
package com.selnerel.platform.collar.dialog;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.selnerel.platform.R;
import com.selnerel.platform.base.com.LangComm;
import com.selnerel.platform.utils.AppLog;
import com.selnerel.platform.utils.RingUtil;
import com.selnerel.platform.utils.VibratorUtil;

public class CollarinFanceDialog {
    /**
     * Static, so each call replaces the instances, and listeners of any earlier dialog still open
     * read the newest ones when they run.
     */
    private static VibratorUtil vibratorUtil;
    private static RingUtil ringUtil;

    public static Dialog ShowDialog(final Activity activity, String str) {
        // The application context is passed so the instances do not hold the activity.
        ringUtil = RingUtil.getInstance(activity.getApplicationContext());
        vibratorUtil = VibratorUtil.getInstance(activity.getApplicationContext());
        final Dialog dialog = new AlertDialog.Builder(activity, R.style.AlertDialogStyle).create();
        View view = LayoutInflater.from(activity).inflate(R.layout.collar_dialog_out_fence, null);
        dialog.setCanceledOnTouchOutside(true);
        dialog.setCancelable(true);
        // Runs on back or an outside touch, the two ways enabled just above.
        dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                AppLog.Loge("点击 setOnCancelListener");
                ringUtil.mediaStop();
                vibratorUtil.stopVibra();
            }
        });
        // show() comes before setContentView because AlertDialog installs its own layout on first
        // show.
        dialog.show();
        dialog.setContentView(view);

        WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
        params.gravity = Gravity.CENTER;
        params.width = LinearLayout.LayoutParams.WRAP_CONTENT;
        params.height = LinearLayout.LayoutParams.WRAP_CONTENT;
        dialog.getWindow().getDecorView().setPadding(20, 0, 20, 0);
        dialog.getWindow().setAttributes(params);

        ((TextView) view.findViewById(R.id.tvText_label1)).setText(str);
        ((TextView) view.findViewById(R.id.tvOK)).setText(LangComm.getString("confirm"));
        ((TextView) view.findViewById(R.id.tvOK)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // dismiss() does not invoke the cancel listener, so ringing and vibration are
                // stopped here as well.
                ringUtil.mediaStop();
                vibratorUtil.stopVibra();

                dialog.dismiss();
            }
        });
        return dialog;
    }
}
