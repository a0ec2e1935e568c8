/*
 * Static helpers that pop up a message, either centred through CustomToast or near the bottom
 * through CustomBottomToast. Each bottom variant differs only in which of four dp margin constants
 * it passes, converted with AppUtils.dp2Px, and in the value in the third argument slot. The
 * String overload of centerShow also posts an EventBus event when the text matches one localized
 * message.
 */
package com.selnerel.platform.feeder.widget;

import android.content.Context;
import android.widget.Toast;

import com.selnerel.platform.base.com.LangComm;
import com.selnerel.platform.base.widget.CustomBottomToast;
import com.selnerel.platform.base.widget.CustomToast;
import com.selnerel.platform.selfview.web.EBFragment;
import com.selnerel.platform.utils.AppUtils;
import com.selnerel.platform.utils.LgqLogPlus;

import org.greenrobot.eventbus.EventBus;

public class ToastView {

    // 距离底部的间距距离（液晶机关状态栏）
    private final static int BOOTOM_MARGIN_DP = 60;
    // 距离底部的间距距离（彩屏机）
    private final static int BOOTOM_MARGIN_COLLOR_DP = 120;
    // 距离底部的间隔距离（五寸彩屏机）
    private final static int BOOTOM_MARGIN_C5_DP = 100;
    //距离底部的间隔距离（反吸机）
    private final static int BOOTOM_MARGIN_ANTIDROP_DP = 300;


    /**
     * 中间显示
     *
     * @param context
     * @param msgID
     */
    public static void centerShow(Context context, int msgID) {
        // The message resource is resolved to text here; every numeric argument is left at 0.
        CustomToast.makeText(context, context.getText(msgID).toString(),
                0, 0, 0).show();
    }


    public static void bottomShow(Context context, String msg) {

        CustomBottomToast.makeTextShow(context, msg,
                0, 0, AppUtils.dp2Px(context, BOOTOM_MARGIN_DP));
    }

    public static void bottomShowCollor(Context context, String msg) {

        // Only this bottom variant passes 1 in the slot the duration overload fills, equal to
        // Toast.LENGTH_LONG.
        CustomBottomToast.makeTextShow(context, msg,
                1, 0, AppUtils.dp2Px(context, BOOTOM_MARGIN_COLLOR_DP));
    }

    public static void bottomShowCollor5(Context context, String msg) {

        CustomBottomToast.makeTextShow(context, msg,
                0, 0, AppUtils.dp2Px(context, BOOTOM_MARGIN_C5_DP));
    }

    public static void bottomShowAntiDrop(Context context, String msg) {
        CustomBottomToast.makeTextShow(context, msg,
                0, 0, AppUtils.dp2Px(context, BOOTOM_MARGIN_ANTIDROP_DP));
    }


    /**
     * Every duration, including values other than the two Toast constants, gets the
     * BOOTOM_MARGIN_DP margin and is forwarded unchanged.
     */
    public static void bottomShow(Context context, String msg, int duration) {
        int bootomMarginDp = 0;
        if (duration == Toast.LENGTH_LONG) {
            bootomMarginDp = BOOTOM_MARGIN_DP;
            CustomBottomToast.makeTextShow(context, msg,
                    duration, 0, AppUtils.dp2Px(context, bootomMarginDp));
        } else if (duration == Toast.LENGTH_SHORT) {
            bootomMarginDp = BOOTOM_MARGIN_DP;
            CustomBottomToast.makeTextShow(context, msg,
                    duration, 0, AppUtils.dp2Px(context, bootomMarginDp));
        } else {
            bootomMarginDp = BOOTOM_MARGIN_DP;
            CustomBottomToast.makeTextShow(context, msg,
                    duration, 0, AppUtils.dp2Px(context, bootomMarginDp));
        }

    }

    /**
     * 中间显示短的提示
     *
     * @param context
     * @param msgID
     */
    public static void centerShow(Context context, String msgID) {
        LgqLogPlus.e("吞吞吐吐离线了==== " + msgID);
        // Compares against the current localized text for add_accredit_success, so a match posts
        // EBFragment(258, 0) before the toast shows; a null msgID throws here.
        if (msgID.equals(LangComm.getString("add_accredit_success"))) {
            EventBus.getDefault().post(new EBFragment(258, 0));
        }
        CustomToast.makeText(context, msgID,
                0, 0, 0).show();
    }

    public static void centerShowLong(Context context, String msgID) {
        // Same as centerShow except 1, the Toast.LENGTH_LONG value, is passed instead of 0.
        CustomToast.makeText(context, msgID,
                1, 0, 0).show();
    }
}
