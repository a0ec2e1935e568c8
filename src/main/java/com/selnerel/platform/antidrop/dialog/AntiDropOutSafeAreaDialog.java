package com.selnerel.platform.antidrop.dialog;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.selnerel.platform.R;
import com.selnerel.platform.base.com.LangComm;
import com.selnerel.platform.utils.AppLog;

/**
 * The alert shown in the app when an anti-drop tag leaves its safe range: the warning text and an
 * OK button. The caller rings and vibrates.
 */
public class AntiDropOutSafeAreaDialog {

    public static Dialog ShowDialog(Activity activity, String mac, String text) {
        final Dialog dialog = new AlertDialog.Builder(activity, R.style.AlertDialogStyle).create();
        View view = LayoutInflater.from(activity).inflate(R.layout.collar_dialog_out_fence, null);
        dialog.setCanceledOnTouchOutside(true);
        dialog.show();
        dialog.setContentView(view);
        ((TextView) view.findViewById(R.id.tvText_label1)).setText(text);
        TextView ok = view.findViewById(R.id.tvOK);
        ok.setText(LangComm.getString("confirm"));
        ok.setOnClickListener(v -> {
            AppLog.Loge("防丢器离开安全范围，已确认：" + mac);
            dialog.dismiss();
        });
        return dialog;
    }
}
