/*
 * Shows a centered, non-cancelable welfare dialog for a collar, with the gift content and deadline
 * read from the device info that DataCenterC5 holds for the code. Confirming dismisses it and,
 * only when bFirsrBind is true, opens a second two-button dialog that asks whether to bind a pet
 * and can start PetBindDevActivity for the device.
 */
package com.selnerel.platform.collar5.dialog;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.selnerel.platform.R;
import com.selnerel.platform.base.com.LangComm;
import com.selnerel.platform.base.widget.AppDialog;
import com.selnerel.platform.collar.CollarConstant;
import com.selnerel.platform.collar.dto.Collar5InforDTO;
import com.selnerel.platform.collar5.utils.DataCenterC5;
import com.selnerel.platform.pet.PetBindDevActivity;
import com.selnerel.platform.utils.AppDataPointUtils;
import com.selnerel.platform.utils.AppUtils;

public class CollarWelfareC5Dialog {

    public static void ShowWelfareDialog(final Context activity, final String mDevCode, final boolean bFirsrBind) {

        // The device's first-bind flag is set to false before the dialog is built, so it stays
        // reset whatever the user does next.
        CollarConstant.saveC3BindFirst(activity, mDevCode, false);

        final Dialog dialog = new AlertDialog.Builder(activity, R.style.AlertDialogStyle).create();
        final View view = LayoutInflater.from(activity).inflate(R.layout.collar_dialog_welfare, null);
        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(false);
        // The content view is set after show, and the centered, wrap-content window attributes are
        // then applied to the shown window.
        dialog.show();
        dialog.setContentView(view);
        WindowManager.LayoutParams window_params = dialog.getWindow().getAttributes();
        window_params.gravity = Gravity.CENTER;
        window_params.width = WindowManager.LayoutParams.WRAP_CONTENT;
        window_params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        dialog.getWindow().getDecorView().setPadding(20, 0, 20, 0);
        dialog.getWindow().setAttributes(window_params);

        // bindInfo is dereferenced without a check, so DataCenterC5 must hold an entry for
        // mDevCode when this runs.
        Collar5InforDTO bindInfo = DataCenterC5.getInforByCodeC5(mDevCode);
        String title = LangComm.getString("welfare_title");
        ((TextView) view.findViewById(R.id.tv_title)).setText(title);

        String gifContent = bindInfo.getGiftContent();
        ((TextView) view.findViewById(R.id.tv_gifContent)).setText(gifContent);

        long timeLong = bindInfo.getDeadline();
        String deadlineLable = LangComm.getString("endDataLabel");
        ((TextView) view.findViewById(R.id.tv_timeLabel)).setText(deadlineLable + ": ");

        // The deadline is divided by 1000 before formatting, turning milliseconds into seconds;
        // for example 1700000000000 becomes 1700000000.
        String endTime = AppUtils.timeDateFormatNotSec(timeLong / 1000);
        ((TextView) view.findViewById(R.id.tv_time)).setText(endTime);

        ((TextView) view.findViewById(R.id.btn_right)).setText(LangComm.getString("confirm"));
        ((TextView) view.findViewById(R.id.btn_right)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                if (bFirsrBind) {
                    showBindPetDialog(activity, mDevCode);
                }
            }
        });
    }

    private static void showBindPetDialog(final Context mContext, final String mDevCode) {

        // Each button records a data point with its own label, and only the confirm button can
        // start an activity.
        AppDialog.showTwoButton(mContext,
                LangComm.getString("warn"), LangComm.getString("device_Whether_bindingPet") + "?",
                LangComm.getString("cancel"),
                LangComm.getString("device_ToBinding"),
                new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        AppDataPointUtils.saveOnePoint(1, "cancelBindPet");
                    }
                },
                new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // With an empty or null device code the tap does nothing; otherwise the
                        // bind activity is started with the code and a "from" extra of 3.
                        if (!AppUtils.IsNullString(mDevCode)) {
                            AppDataPointUtils.saveOnePoint(1, "goBindPet");
                            Intent intent = new Intent(mContext, PetBindDevActivity.class);
                            intent.putExtra("deviceCode", mDevCode);
                            intent.putExtra("from", 3);
                            mContext.startActivity(intent);
                        }
                    }
                });
    }
}
