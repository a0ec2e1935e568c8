/*
 * Shows a low-power alert with a caller-chosen picture, a message and a localized confirm button,
 * and stops the shared ring and vibration helpers when the user leaves it. ShowDialog looks up
 * both helpers, builds and shows the dialog, then fills the inflated view. The cancel listener and
 * the confirm click both stop sound and vibration, so every way out ends the alarm.
 */
package com.selnerel.platform.collar.dialog;

import android.app.Dialog;
import android.content.Context;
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

public class CollarLowPowerDialog {

    /**
     * Static and overwritten by each ShowDialog call; listeners read it when they fire, so older
     * dialogs use the most recently fetched instance.
     */
    private static RingUtil ringUtil;
    private static VibratorUtil vibratorUtil;

    /**
     * 弹出自定义dialog
     */

    public static Dialog ShowDialog(Context context, int resourceId, String text) {
        // Helpers are looked up with the application context rather than the passed context, which
        // may be an activity.
        ringUtil = RingUtil.getInstance(context.getApplicationContext());
        vibratorUtil = VibratorUtil.getInstance(context.getApplicationContext());
        final Dialog dialog = new Dialog(context, R.style.mydialogstyle2);

        final View vdialog = LayoutInflater.from(context).inflate(R.layout.collar_dialog_lowpower, null);

        // Back or an outside tap cancels and runs the listener below; dismiss() from the button
        // does not, hence its own stop calls.
        dialog.setCanceledOnTouchOutside(true);
        dialog.setCancelable(true);
        dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialogInterface) {
                AppLog.Loge("点击 setOnCancelListener");
                ringUtil.mediaStop();
                vibratorUtil.stopVibra();
            }
        });

        dialog.show();
        // Child views are then looked up on vdialog itself rather than through the dialog.
        dialog.setContentView(vdialog);

        ImageView ivBatery = vdialog.findViewById(R.id.iv_showPic);
        // The drawable id comes from the caller unchanged.
        ivBatery.setImageResource(resourceId);

        TextView textView = vdialog.findViewById(R.id.tvText_label1);
        textView.setText(text);

        ((TextView)vdialog.findViewById(R.id.tvOK)).setText(LangComm.getString("confirm"));
        ((TextView)vdialog.findViewById(R.id.tvOK)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ringUtil.mediaStop();
                vibratorUtil.stopVibra();
                // Stops come before dismiss because dismiss never fires the cancel listener, so
                // skipping them would leave the alarm running.
                dialog.dismiss();
            }
        });

        // Returned already visible, so a caller can keep it to dismiss it later.
        return dialog;
    }
}
