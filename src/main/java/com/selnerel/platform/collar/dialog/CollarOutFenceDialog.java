/*
 * Shows a message-only alert for leaving a fence, with a localized confirm button, and stops
 * ringing and vibration when the user closes it. ShowDialog fetches both helpers into static
 * fields, creates and shows an AlertDialog, replaces its content with the inflated layout, then
 * resizes the window to wrap that content in the centre. Cancel and confirm both stop sound and
 * vibration. The static fields mean all open dialogs' listeners act on the helpers fetched by the
 * latest call.
 */
package com.selnerel.platform.collar.dialog;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.TextView;

import com.selnerel.platform.R;
import com.selnerel.platform.base.com.LangComm;
import com.selnerel.platform.utils.AppLog;
import com.selnerel.platform.utils.RingUtil;
import com.selnerel.platform.utils.VibratorUtil;

public class CollarOutFenceDialog {

    private static RingUtil ringUtil;
    private static VibratorUtil vibratorUtil;

    /**
     * 弹出自定义dialog
     */

    public static Dialog ShowDialog(Activity activity, String text) {
        // Looked up through the application context, not the activity passed in.
        ringUtil = RingUtil.getInstance(activity.getApplicationContext());
        vibratorUtil = VibratorUtil.getInstance(activity.getApplicationContext());
        final Dialog dialog = new AlertDialog.Builder(activity, R.style.AlertDialogStyle).create();
        final View vdialog = LayoutInflater.from(activity).inflate(R.layout.collar_dialog_out_fence, null);

        dialog.setCanceledOnTouchOutside(true);
        dialog.setCancelable(true);
        // Fires on back or an outside tap only; dismiss() from the confirm button bypasses it.
        dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialogInterface) {
                AppLog.Loge("点击 setOnCancelListener");
                ringUtil.mediaStop();
                vibratorUtil.stopVibra();
            }
        });

        dialog.show();
        // Must follow show, since AlertDialog installs its own layout when first shown and would
        // overwrite this view.
        dialog.setContentView(vdialog);

        // Window attributes are changed after show and setContentView so the wrap-content size
        // applies to the final content rather than the dialog theme's default width.
        WindowManager.LayoutParams attributes = dialog.getWindow().getAttributes();
        attributes.gravity = Gravity.CENTER;
        attributes.width = ViewGroup.LayoutParams.WRAP_CONTENT;
        attributes.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        // setPadding takes raw pixels, so this 20-pixel side margin looks narrower on denser
        // screens.
        dialog.getWindow().getDecorView().setPadding(20, 0, 20, 0);
        // The edited attributes only take effect once written back through setAttributes.
        dialog.getWindow().setAttributes(attributes);

        TextView textView = vdialog.findViewById(R.id.tvText_label1);
        textView.setText(text);

        ((TextView) vdialog.findViewById(R.id.tvOK)).setText(LangComm.getString("confirm"));
        ((TextView) vdialog.findViewById(R.id.tvOK)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ringUtil.mediaStop();
                vibratorUtil.stopVibra();
                // Stops run before dismiss because dismiss does not trigger the cancel listener.
                dialog.dismiss();
            }
        });

        // Returned already showing, for callers that want to dismiss it later.
        return dialog;
    }
}
