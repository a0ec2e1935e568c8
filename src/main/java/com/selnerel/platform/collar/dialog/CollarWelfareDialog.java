/*
 * Shows a centered dialog with the device's welfare gift text and its deadline, read from
 * DataCenter's cached info for the device code. The dialog can be closed only by its confirm
 * button. Confirming closes it and, when bFirsrBind is true, follows with a prompt offering to
 * bind a pet. That prompt records a data point for either choice; on accept with a non-empty code
 * it opens PetBindDevActivity with the code and a source value of 3.
 */
package com.selnerel.platform.collar.dialog;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.selnerel.platform.R;
import com.selnerel.platform.base.com.LangComm;
import com.selnerel.platform.base.widget.AppDialog;
import com.selnerel.platform.collar.CollarConstant;
import com.selnerel.platform.collar.DataCenter;
import com.selnerel.platform.collar.dto.CollarInforDTO;
import com.selnerel.platform.pet.PetBindDevActivity;
import com.selnerel.platform.utils.AppDataPointUtils;
import com.selnerel.platform.utils.AppUtils;

public class CollarWelfareDialog {
    public static void ShowWelfareDialog(final Context activity, final String mDevCode, final boolean bFirsrBind) {

        // The flag is stored as false at the start, before the dialog is built or shown.
        CollarConstant.saveC3BindFirst(activity,mDevCode,false);

        final Dialog dialog = new AlertDialog.Builder(activity, R.style.AlertDialogStyle).create();

        View view = LayoutInflater.from(activity).inflate(R.layout.collar_dialog_welfare, null);
        // With both outside touch and back disabled, the confirm button is the only way out, so
        // the bind prompt is always reached when bFirsrBind is true.
        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(false);
        dialog.show();
        // Content is set after show() because AlertDialog installs its own layout when first
        // shown, which would replace a view set earlier.
        dialog.setContentView(view);
        WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
        params.gravity = Gravity.CENTER;
        params.width = LinearLayout.LayoutParams.WRAP_CONTENT;
        params.height = LinearLayout.LayoutParams.WRAP_CONTENT;
        // Horizontal padding of 20 pixels on each side keeps the wrap-content window off the
        // screen edges.
        dialog.getWindow().getDecorView().setPadding(20, 0, 20, 0);
        dialog.getWindow().setAttributes(params);

        // DataCenter must hold info for mDevCode, since its fields are read below without a check;
        // the deadline is divided by 1000 before formatting, e.g. 90,000 becomes 90.
        CollarInforDTO mDTO = DataCenter.getInforByCode(mDevCode);

        //标题
        ((TextView) view.findViewById(R.id.tv_title)).setText(LangComm.getString("welfare_title"));

        //福利文字
        String giftContent=mDTO.getGiftContent();
        ((TextView) view.findViewById(R.id.tv_gifContent)).setText(giftContent);

        //结束时间
        long time = mDTO.getDeadline();
        ((TextView) view.findViewById(R.id.tv_timeLabel)).setText(LangComm.getString("endDataLabel")+": ");
        ((TextView) view.findViewById(R.id.tv_time)).setText(AppUtils.timeDateFormatNotSec(time / 1000));

        //确定
        ((TextView) view.findViewById(R.id.btn_right)).setText(LangComm.getString("confirm"));
        ((TextView) view.findViewById(R.id.btn_right)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The welfare dialog is dismissed before the bind prompt opens, so the two never
                // show together.
                dialog.dismiss();
                if(bFirsrBind){
                    showBindPetDialog(activity, mDevCode);
                }
            }
        });
    }

    private static void showBindPetDialog(final Context mContext, final String mDevCode) {
        AppDialog.showTwoButton(mContext,
                LangComm.getString("warn"),
                LangComm.getString("device_Whether_bindingPet")+"?",
                LangComm.getString("cancel"),
                LangComm.getString("device_ToBinding"),
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Declining only records the data point; nothing else happens.
                        AppDataPointUtils.saveOnePoint(1, "cancelBindPet");
                    }
                }, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // With an empty code, accepting closes the prompt without recording a
                        // point or starting the activity.
                        if (!AppUtils.IsNullString(mDevCode)) {
                            AppDataPointUtils.saveOnePoint(1, "goBindPet");
                            Intent intent = new Intent(mContext, PetBindDevActivity.class);
                            intent.putExtra("deviceCode", mDevCode);
                            intent.putExtra("from", 3);//从Collar页面跳入PetBindDevActivity
                            mContext.startActivity(intent);
                        }
                    }
                });
    }

}
