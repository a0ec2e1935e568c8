/*
 * Static builders for modal confirmation dialogs: each one inflates its own layout into a Dialog
 * styled mydialogstyle2, hides the title or info block when that text is null or empty, labels the
 * buttons, shows the dialog and wires each button to run the caller's listener (when non-null) and
 * then dismiss. The short overloads fill in localized "cancel" and "confirm" labels from LangComm
 * and forward to the full versions. Every dialog is made non-cancelable, so the user can close it
 * only through its buttons. Most two-button variants also record a data point per click through
 * AppDataPointUtils.
 */
package com.selnerel.platform.base.widget;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Build;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.selnerel.platform.R;
import com.selnerel.platform.base.com.LangComm;
import com.selnerel.platform.utils.AppDataPointUtils;
import com.selnerel.platform.utils.LgqLogPlus;

public class AppDialog {

    /**
     * A button listener of these dialogs.
     */
    public interface DialogClickLister extends View.OnClickListener {
    }

    /**
     * 固定2个按钮
     *
     * @param context
     * @param title
     * @param info
     * @param cancelClick
     * @param okClilk
     */
    public static void showTwoButton(final Context context, String title, String info, final View.OnClickListener cancelClick, final View.OnClickListener okClilk) {
        // Fills the labels with the localized "cancel" and "confirm" strings, so the left button
        // is cancel and the right button is confirm.
        showTwoButton(context, title, info, LangComm.getString("cancel"), LangComm.getString("confirm"), cancelClick, okClilk);
    }

    /**
     * Title-only confirmation: info and the cancel listener are passed as null, so the body block
     * is hidden and the left button only dismisses, while listener runs on the right (confirm)
     * button; goes through the five-argument overload to the full one.
     */
    public static void showTwoButton(final Context context, String title, View.OnClickListener listener) {
        showTwoButton(context, title, null, null, listener);
    }

    /**
     * 固定2个按钮
     *
     * @param context     上下文
     * @param title       标题(需要换行在title里面加入\r\n)
     * @param info        内容信息(需要换行在title里面加入\r\n)
     * @param leftText    左边按钮文字
     * @param rightText   右边按钮文字
     * @param cancelClick 左边点击事件
     * @param okClilk     右边点击事件
     */
    public static void showTwoButton(final Context context, String title, String info, String leftText, String rightText, final View.OnClickListener cancelClick, final View.OnClickListener okClilk) {
        final Dialog dialog = new Dialog(context, R.style.mydialogstyle2);
        LayoutInflater inflate = LayoutInflater.from(context);
        View contentView = inflate.inflate(R.layout.layout_dialog_confirm_two, null);
        TextView tv_title = (TextView) contentView.findViewById(R.id.tv_title);
        Button btn_left = (Button) contentView.findViewById(R.id.btn_left);
        Button btn_right = (Button) contentView.findViewById(R.id.btn_right);
        TextView tv_info = (TextView) contentView.findViewById(R.id.tv_info);
        View layout_title = contentView.findViewById(R.id.layout_title);
        View layout_info = contentView.findViewById(R.id.layout_info);


        // TextUtils.isEmpty is true for both null and "", so either one hides the whole title
        // block instead of leaving an empty row.
        if (TextUtils.isEmpty(title)) {
            layout_title.setVisibility(View.GONE);
        } else {
            layout_title.setVisibility(View.VISIBLE);
            tv_title.setText(title);
        }
        if (TextUtils.isEmpty(info)) {
            layout_info.setVisibility(View.GONE);
        } else {
            layout_info.setVisibility(View.VISIBLE);
            tv_info.setText(info);
        }
        // Labels are set exactly as given, with no fallback; default labels come only from the
        // shorter overloads.
        btn_left.setText(leftText);
        btn_right.setText(rightText);

        // context must be an Activity, since it is cast here; any other Context throws
        // ClassCastException. The dialog is shown only while that Activity is not finishing and,
        // on API 17 and above where isDestroyed exists, not destroyed. When either check fails,
        // the dialog is still configured and its buttons wired, but it never appears.
        if (!((Activity) context).isFinishing()) {
            if (!(Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1 && ((Activity) context).isDestroyed())) {
                if (!dialog.isShowing()) {
                    dialog.show();
                }
            }
        }
        // The content view is attached after show(); the two calls that follow block the back key
        // and taps outside, so the buttons are the only way out.
        dialog.setContentView(contentView);
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);

        // Order on click: caller listener first, then the data point (1, "cancel"), then dismiss;
        // if the listener throws, the data point and dismiss do not run.
        btn_left.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (cancelClick != null) {
                    cancelClick.onClick(view);
                }
                AppDataPointUtils.saveOnePoint(1, "cancel");
                dialog.dismiss();
            }
        });
        // Same order for the right button, recorded as (1, "confirm").
        btn_right.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (okClilk != null) {
                    okClilk.onClick(view);
                }
                AppDataPointUtils.saveOnePoint(1, "confirm");
                dialog.dismiss();
            }
        });
    }

    /**
     * Left button keeps the localized "cancel" label and a null listener, so it only records its
     * data point and dismisses; the caller labels the right button.
     */
    public static void showTwoButtonOK(final Context context, String title, String info, String okText, final View.OnClickListener okClilk) {
        showTwoButton(context, title, info, LangComm.getString("cancel"), okText, null, okClilk);
    }

    /**
     * Variant built on layout_dialog_ble_mian with the same title and info handling as
     * showTwoButton. It never casts context to Activity, shows without the finishing or destroyed
     * check, and neither button records a data point.
     */
    public static void showTwoButtonCenter(final Context context, String title, String info, String leftText, String rightText, final View.OnClickListener cancelClick, final View.OnClickListener okClilk) {
        final Dialog dialog = new Dialog(context, R.style.mydialogstyle2);
        LayoutInflater inflate = LayoutInflater.from(context);
        View contentView = inflate.inflate(R.layout.layout_dialog_ble_mian, null);
        TextView tv_title = (TextView) contentView.findViewById(R.id.tv_title);
        Button btn_left = (Button) contentView.findViewById(R.id.btn_left);
        Button btn_right = (Button) contentView.findViewById(R.id.btn_right);
        TextView tv_info = (TextView) contentView.findViewById(R.id.tv_info);
        View layout_title = contentView.findViewById(R.id.layout_title);
        View layout_info = contentView.findViewById(R.id.layout_info);


        if (TextUtils.isEmpty(title)) {
            layout_title.setVisibility(View.GONE);
        } else {
            layout_title.setVisibility(View.VISIBLE);
            tv_title.setText(title);
        }
        if (TextUtils.isEmpty(info)) {
            layout_info.setVisibility(View.GONE);
        } else {
            layout_info.setVisibility(View.VISIBLE);
            tv_info.setText(info);
        }
        btn_left.setText(leftText);
        btn_right.setText(rightText);


        // Shown unconditionally, before the content view is attached, in the same order the other
        // builders use.
        dialog.show();
        dialog.setContentView(contentView);
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);

        btn_left.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (cancelClick != null) {
                    cancelClick.onClick(view);
                }
                dialog.dismiss();
            }
        });
        btn_right.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (okClilk != null) {
                    okClilk.onClick(view);
                }
                dialog.dismiss();
            }
        });
    }


    /**
     * 提示信息，一个按钮
     *
     * @param context  上下文
     * @param title    标题(需要换行在title里面加入\r\n)
     * @param info     提示内容
     * @param listener 点击事件
     */
    public static void showOneButton(final Context context, String title, String info, View.OnClickListener listener) {
        // Logs the info text at error level through LgqLogPlus, then delegates with the localized
        // "confirm" label.
        LgqLogPlus.e("蓝牙。。dailog。。。 " + info);
        showOneButton(context, title, info, LangComm.getString("confirm"), listener);
    }

    /**
     * Single-button variant: only the right button exists, and clicking it runs okClilk (if
     * non-null) and dismisses without recording a data point.
     */
    public static void showOneButton(final Context context, String title, String info, String buttonText, final View.OnClickListener okClilk) {
        final Dialog dialog = new Dialog(context, R.style.mydialogstyle2);
        LayoutInflater inflate = LayoutInflater.from(context);
        View contentView = inflate.inflate(R.layout.layout_dialog_confirm_one, null);
        TextView tv_title = (TextView) contentView.findViewById(R.id.tv_title);
        Button btn_right = (Button) contentView.findViewById(R.id.btn_right);
        TextView tv_info = (TextView) contentView.findViewById(R.id.tv_info);
        View layout_title = contentView.findViewById(R.id.layout_title);
        View layout_info = contentView.findViewById(R.id.layout_info);


        if (TextUtils.isEmpty(title)) {
            layout_title.setVisibility(View.GONE);
        } else {
            layout_title.setVisibility(View.VISIBLE);
            tv_title.setText(title);
        }
        if (TextUtils.isEmpty(info)) {
            layout_info.setVisibility(View.GONE);
        } else {
            layout_info.setVisibility(View.VISIBLE);
            tv_info.setText(info);
        }
        btn_right.setText(buttonText);

        // Same liveness check as showTwoButton; context must be an Activity because of the cast.
        if (!((Activity) context).isFinishing()) {
            if (!(Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1 && ((Activity) context).isDestroyed())) {
                if (!dialog.isShowing()) {
                    dialog.show();
                }
            }
        }
        dialog.setContentView(contentView);
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);

        btn_right.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (okClilk != null) {
                    okClilk.onClick(view);
                }
                dialog.dismiss();
            }
        });
    }

    /**
     * 提示信息，内容带灰色提示的二个按钮
     *
     * @param context      上下文
     * @param title        标题(需要换行在title里面加入\r\n)
     * @param info         提示内容
     * @param tip          灰色提示信息
     * @param leftText     左边文字
     * @param rightText    右边文字
     * @param okClilk      右边点击事件
     * @param cancelClilck 左边点击事件
     * @param isSureDiss   点击右边按钮后是否关闭
     */
    public static void showContentGrayTipsTwoButton(final Context context, String title, String info, String tip, String leftText, String rightText, final View.OnClickListener cancelClilck, final View.OnClickListener okClilk, final boolean isSureDiss) {
        // Adds a gray tip line under the info text, and lets the caller choose through isSureDiss
        // whether the confirm button closes the dialog.
        final Dialog dialog = new Dialog(context, R.style.mydialogstyle2);
        LayoutInflater inflate = LayoutInflater.from(context);
        View contentView = inflate.inflate(R.layout.layout_dialog_content_tip_two, null);
        TextView tv_title = (TextView) contentView.findViewById(R.id.tv_title);
        Button btn_left = (Button) contentView.findViewById(R.id.btn_left);
        Button btn_right = (Button) contentView.findViewById(R.id.btn_right);
        TextView tv_info = (TextView) contentView.findViewById(R.id.tv_info);
        TextView tv_info_tip = (TextView) contentView.findViewById(R.id.tv_info_tip);
        View layout_title = contentView.findViewById(R.id.layout_title);
        View layout_info = contentView.findViewById(R.id.layout_info);


        if (TextUtils.isEmpty(title)) {
            layout_title.setVisibility(View.GONE);
        } else {
            layout_title.setVisibility(View.VISIBLE);
            tv_title.setText(title);
        }
        if (TextUtils.isEmpty(info)) {
            layout_info.setVisibility(View.GONE);
        } else {
            layout_info.setVisibility(View.VISIBLE);
            tv_info.setText(info);
        }

        // The tip is set directly with no visibility toggle, so its row keeps the layout's
        // visibility even when tip is null or empty.
        tv_info_tip.setText(tip);
        btn_left.setText(leftText);
        btn_right.setText(rightText);

        if (!((Activity) context).isFinishing()) {
            if (!(Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1 && ((Activity) context).isDestroyed())) {
                if (!dialog.isShowing()) {
                    dialog.show();
                }
            }
        }
        dialog.setContentView(contentView);
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);

        // Left button always closes the dialog after the caller listener and the (1, "cancel")
        // data point.
        btn_left.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (cancelClilck != null) {
                    cancelClilck.onClick(view);
                }
                AppDataPointUtils.saveOnePoint(1, "cancel");
                dialog.dismiss();
            }
        });
        btn_right.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (okClilk != null) {
                    okClilk.onClick(view);
                }
                AppDataPointUtils.saveOnePoint(1, "confirm");
                // The confirm data point is recorded either way. With isSureDiss false the dialog
                // stays open; since it is non-cancelable and no reference to it is returned, only
                // the left button can then close it.
                if (isSureDiss) {
                    dialog.dismiss();
                }
            }
        });
    }

    /**
     * Same flow as the full showTwoButton, including the Activity check and the cancel and confirm
     * data points, but inflated from layout_dialog_confirm_private_policy.
     */
    public static void showPrivatePolicyButton(final Context context, String title, String info, String leftText, String rightText, final View.OnClickListener cancelClilck, final View.OnClickListener okClilk) {
        final Dialog dialog = new Dialog(context, R.style.mydialogstyle2);
        LayoutInflater inflate = LayoutInflater.from(context);
        View contentView = inflate.inflate(R.layout.layout_dialog_confirm_private_policy, null);
        TextView tv_title = (TextView) contentView.findViewById(R.id.tv_title);
        Button btn_left = (Button) contentView.findViewById(R.id.btn_left);
        Button btn_right = (Button) contentView.findViewById(R.id.btn_right);
        TextView tv_info = (TextView) contentView.findViewById(R.id.tv_info);
        View layout_title = contentView.findViewById(R.id.layout_title);
        View layout_info = contentView.findViewById(R.id.layout_info);

        if (TextUtils.isEmpty(title)) {
            layout_title.setVisibility(View.GONE);
        } else {
            layout_title.setVisibility(View.VISIBLE);
            tv_title.setText(title);
        }
        if (TextUtils.isEmpty(info)) {
            layout_info.setVisibility(View.GONE);
        } else {
            layout_info.setVisibility(View.VISIBLE);
            tv_info.setText(info);
        }

        btn_left.setText(leftText);
        btn_right.setText(rightText);

        if (!((Activity) context).isFinishing()) {
            if (!(Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1 && ((Activity) context).isDestroyed())) {
                if (!dialog.isShowing()) {
                    dialog.show();
                }
            }
        }
        dialog.setContentView(contentView);
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);

        btn_left.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (cancelClilck != null) {
                    cancelClilck.onClick(view);
                }
                AppDataPointUtils.saveOnePoint(1, "cancel");
                dialog.dismiss();
            }
        });
        btn_right.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                if (okClilk != null) {
                    okClilk.onClick(view);
                }
                AppDataPointUtils.saveOnePoint(1, "confirm");
                dialog.dismiss();
            }
        });
    }

    /**
     * 提示信息,规则，二个按钮，可关闭
     *
     * @param context      上下文
     * @param title        提示内容
     * @param leftText     左边文字
     * @param rightText    右边文字
     * @param cancelClilck 左边点击事件
     * @param okClilk      右边点击事件
     */
    public static void showPrivateButton(final Context context, String title, String leftText, String rightText, final View.OnClickListener cancelClilck, final View.OnClickListener okClilk) {
        // Info-only variant: the layout has no title block, and the title argument is written into
        // tv_info.
        final Dialog dialog = new Dialog(context, R.style.mydialogstyle2);
        LayoutInflater inflate = LayoutInflater.from(context);
        View contentView = inflate.inflate(R.layout.layout_dialog_confirm_two_private, null);
        Button btn_left = (Button) contentView.findViewById(R.id.btn_left);
        Button btn_right = (Button) contentView.findViewById(R.id.btn_right);
        TextView tv_info = (TextView) contentView.findViewById(R.id.tv_info);
        View layout_info = contentView.findViewById(R.id.layout_info);

        // A null or empty title hides the info block, leaving only the two buttons.
        if (TextUtils.isEmpty(title)) {
            layout_info.setVisibility(View.GONE);
        } else {
            layout_info.setVisibility(View.VISIBLE);
            tv_info.setText(title);
        }

        btn_left.setText(leftText);
        btn_right.setText(rightText);

        if (!((Activity) context).isFinishing()) {
            if (!(Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1 && ((Activity) context).isDestroyed())) {
                if (!dialog.isShowing()) {
                    dialog.show();
                }
            }
        }
        dialog.setContentView(contentView);
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);

        // Both buttons follow the showTwoButton order: caller listener, data point, then dismiss.
        btn_left.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (cancelClilck != null) {
                    cancelClilck.onClick(view);
                }
                AppDataPointUtils.saveOnePoint(1, "cancel");
                dialog.dismiss();
            }
        });
        btn_right.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                if (okClilk != null) {
                    okClilk.onClick(view);
                }
                AppDataPointUtils.saveOnePoint(1, "confirm");
                dialog.dismiss();
            }
        });
    }


}
