/*
 * Shows short on-screen messages and turns server status codes into reactions the user sees.
 * Centered toasts come from CustomToast and bottom toasts from CustomBottomToast, each at a fixed
 * dp offset converted to pixels; a third kind, an icon plus text, is built here. The error paths
 * share static state (the last error text and when it was shown), so the same error repeated
 * within timeShowWrong milliseconds is dropped. ToastDefault turns a status into the localized
 * "http_error_<status>" text and then shows it, quits the app, opens a dialog, goes home or stays
 * silent. For a 3070 status to show its dialog, setFailCallBack must be called first.
 */
package com.selnerel.platform.selfview;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.selnerel.platform.R;
import com.selnerel.platform.base.widget.CustomBottomToast;
import com.selnerel.platform.base.widget.CustomToast;
import com.selnerel.platform.bean.OkhttpFailCallBackBean;
import com.selnerel.platform.ui.app.MyApp;
import com.selnerel.platform.ui.home.home_page.HomeActivity;
import com.selnerel.platform.utils.AppLog;
import com.selnerel.platform.utils.AppUtils;
import com.selnerel.platform.utils.DensityUtil;
import com.selnerel.platform.utils.LangComm;
import com.selnerel.platform.utils.MyDialog;

public class ToastView {

    /**
     * Bottom offsets are in dp and are converted to pixels with DensityUtil on each call, so the
     * gap keeps the same physical size at any screen density.
     */
    private static final int BOOTOM_MARGIN_DP = 60;
    private static final int BOOTOM_MARGIN_COLLOR_DP = 120;
    private static final int BOOTOM_MARGIN_C5_DP = 100;
    private static final int BOOTOM_MARGIN_ANTIDROP_DP = 300;
    /**
     * Time in ms when showWrong or showNetWrong last showed an error; both use it, so each one
     * also throttles the other.
     */
    public static long timeShow = 0;
    /**
     * 下次展示相同报错时间间隔，暂定3秒钟
     */
    public static long timeShowWrong = 3000;
    /**
     * Time in ms when ToastDefault last handled status 80014 or 80015; it lets the home redirect
     * run at most once every 60000 ms.
     */
    static long exitTime = 0;
    /**
     * Text of the last error shown; each new error is compared with it to decide whether the
     * throttle applies.
     */
    private static String strWrong = "";
    /**
     * Failure details for showCode; set by setFailCallBack and cleared after its dialog has been
     * shown once.
     */
    private static OkhttpFailCallBackBean mFailCallBack;

    public static void centerShow(Context cont, int resid) {
        CustomToast.makeText(cont, cont.getText(resid).toString(), Toast.LENGTH_SHORT, 0, 0).show();
    }

    public static void bottomShow(Context cont, String msg) {
        CustomBottomToast.makeTextShow(cont, msg, Toast.LENGTH_SHORT, 0, DensityUtil.INSTANCE.dip2px(cont, BOOTOM_MARGIN_DP));
    }

    public static void bottomShowCollor(Context cont, String msg) {
        CustomBottomToast.makeTextShow(cont, msg, Toast.LENGTH_LONG, 0, DensityUtil.INSTANCE.dip2px(cont, BOOTOM_MARGIN_COLLOR_DP));
    }

    public static void bottomShowCollor5(Context cont, String msg) {
        CustomBottomToast.makeTextShow(cont, msg, Toast.LENGTH_SHORT, 0, DensityUtil.INSTANCE.dip2px(cont, BOOTOM_MARGIN_C5_DP));
    }

    public static void bottomShowAntiDrop(Context cont, String msg) {
        CustomBottomToast.makeTextShow(cont, msg, Toast.LENGTH_SHORT, 0, DensityUtil.INSTANCE.dip2px(cont, BOOTOM_MARGIN_ANTIDROP_DP));
    }


    /**
     * A duration of 1 maps to LENGTH_LONG and 0 to LENGTH_SHORT; any other value goes to
     * CustomBottomToast unchanged.
     */
    public static void bottomShow(Context cont, String msg, int duration) {
        if (duration == 1) {
            CustomBottomToast.makeTextShow(cont, msg, Toast.LENGTH_LONG, 0, DensityUtil.INSTANCE.dip2px(cont, BOOTOM_MARGIN_DP));
        } else if (duration == 0) {
            CustomBottomToast.makeTextShow(cont, msg, Toast.LENGTH_SHORT, 0, DensityUtil.INSTANCE.dip2px(cont, BOOTOM_MARGIN_DP));
        } else {
            CustomBottomToast.makeTextShow(cont, msg, duration, 0, DensityUtil.INSTANCE.dip2px(cont, BOOTOM_MARGIN_DP));
        }
    }

    public static void centerShow(Context cont, String msg) {
        CustomToast.makeText(cont, msg, Toast.LENGTH_SHORT, 0, 0).show();
    }

    public static void centerShowLong(Context cont, String msg) {
        CustomToast.makeText(cont, msg, Toast.LENGTH_LONG, 0, 0).show();
    }

    /**
     * Builds a centered toast with its own layout holding an icon and text, and only when MyApp
     * reports the activity as visible. Any exception, such as a view missing from the layout, is
     * printed and swallowed, so a failed toast does not reach the caller.
     */
    public static void show(Activity act, String strContent, int iResouce) {
        try {
            if (MyApp.Companion.getINSTANCE().getActVisible(act)) {
                Toast toast = Toast.makeText(act, strContent, Toast.LENGTH_SHORT);
                toast.setGravity(Gravity.CENTER, 0, 0);
                LayoutInflater inflater = act.getLayoutInflater();
                View view = inflater.inflate(R.layout.layout_dialog_toast, null);
                ImageView imageView = (ImageView) view.findViewById(R.id.image);
                imageView.setImageResource(iResouce);
                TextView textView = view.findViewById(R.id.content);
                textView.setText(strContent);
                toast.setView(view);
                toast.show();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 显示成功语言
     *
     * @param act
     * @param strContent
     */
    public static void showTrue(Activity act, String strContent) {
        show(act, strContent, R.mipmap.checkbox_true_circle);
    }

    /**
     * Unlike show, this skips the visibility check, takes the duration from the caller and also
     * centers the text inside its view.
     */
    public static void showWithTime(Activity act, String strContent, int iResource, int time) {
        try {
            Toast toast = Toast.makeText(act, strContent, time);
            toast.setGravity(Gravity.CENTER, 0, 0);
            LayoutInflater inflater = act.getLayoutInflater();
            View view = inflater.inflate(R.layout.layout_dialog_toast, null);
            ((ImageView) view.findViewById(R.id.image)).setImageResource(iResource);
            TextView view1 = view.findViewById(R.id.content);
            view1.setGravity(Gravity.CENTER);
            view1.setText(strContent);
            toast.setView(view);
            toast.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Shows an error toast unless it equals the last error and no more than timeShowWrong ms have
     * passed. Example: "X" at t=0 shows; "X" again at t=2000 is dropped; "X" at t=3500 shows and
     * restarts the timer; "Y" shows at once. A null strContent passes the first equals check and
     * then throws at the next equals call.
     */
    public static void showWrong(Activity act, String strContent) {
        if (!strWrong.equals(strContent)) {
            timeShow = System.currentTimeMillis();
            strWrong = strContent;
            if (strContent.equals(LangComm.getString("http_error_1006"))) {
                show(act, strContent, R.mipmap.close_circle);
            } else {
                show(act, strContent, R.mipmap.close_circle);
            }

        } else {
            if (System.currentTimeMillis() - timeShow > timeShowWrong) {
                timeShow = System.currentTimeMillis();
                strWrong = strContent;
                if (strContent.equals(LangComm.getString("http_error_1006"))) {
                    show(act, strContent, R.mipmap.close_circle);
                } else {
                    show(act, strContent, R.mipmap.close_circle);
                }

            }
        }
    }

    /**
     * 展示错误信息，没有时间间隔限制
     * @param act
     * @param strContent
     */
    public static void showWrongNoTimeLimit(Activity act, String strContent) {
        show(act, strContent, R.mipmap.close_circle);
    }

    /**
     * Uses the same throttle as showWrong, sharing its timer and last text, but has no extra
     * string comparison.
     */
    public static void showNetWrong(Activity act, String strContent) {
        if (!strWrong.equals(strContent)) {
            timeShow = System.currentTimeMillis();
            strWrong = strContent;
            show(act, strContent, R.mipmap.close_circle);
        } else {
            if (System.currentTimeMillis() - timeShow > timeShowWrong) {
                timeShow = System.currentTimeMillis();
                strWrong = strContent;
                show(act, strContent, R.mipmap.close_circle);
            }
        }
    }

    /***
     * 服务端返回相关初始化封装
     *
     * @param context
     * @param iStatus
     * @param msgDefult
     */
    public static boolean ToastDefault(final Activity context, int iStatus, String msgDefult) {
        // Returns false when context is null or when an 80014/80015 redirect is held back, and
        // true in every other case.
        boolean isCommon = true;
        if (context == null) return false;
        // Status 5002 becomes 5000 before the lookup, so both show the same text.
        if (iStatus == 5002) {
            iStatus = 5000;
        }
        // For example, status 3019 looks up "http_error_3019".
        String key = "http_error_" + iStatus;
        String strContent = LangComm.getString(key);
        AppLog.Loge("返回的Status:" + iStatus);
        if (iStatus == 2) {
            showWrong(context, strContent);
        } else if (iStatus == 3038 || iStatus == 1001 || iStatus == 3404) {
            // These statuses call quitApp with true; the 3019/3023/3005 branch below passes false.
            AppUtils.quitApp(context, true);
        } else if (iStatus == 3019 || iStatus == 3023 || iStatus == 3005) {
            AppLog.Loge("成功捕捉token错误、过期等状态");
            // A destroyed activity cannot host the toast, so only a log line is written, but
            // quitApp still runs afterward.
            if (!context.isDestroyed()) {
                showWrong(context, strContent);
            } else {
                AppLog.Loge("因为Activity已经被销毁依附的view已经不存在，所以不能够再弹框。异常信息status：" + iStatus + "--message:" + strContent);
            }

            AppUtils.quitApp(context, false);
        } else if (iStatus == 3060) {
            MyDialog.INSTANCE.showOneButton(context, LangComm.getString("lang_key_424"), LangComm.getString("lang_key_36"), LangComm.getString("lang_key_59"), null);
        } else if (iStatus == 80015 || iStatus == 80014) {
            // Example: the first 80014 shows the error and starts HomeActivity; another 80014 or
            // 80015 within 60 s shows nothing and makes the method return false.
            if (System.currentTimeMillis() - exitTime > 60000) {
                exitTime = System.currentTimeMillis();
                showWrong(context, strContent);
                context.startActivity(new Intent(context, HomeActivity.class));
            } else {
                isCommon = false;
            }
        } else if (iStatus == 80111 || iStatus == 80112 || iStatus == 80113 || iStatus == 80114 || iStatus == 80115
                || iStatus == 80017 || iStatus == 80101 || iStatus == 80102
                || iStatus == 80103 || iStatus == 80104 || iStatus == 80105 || iStatus == 80116 || iStatus == 80106) {
            // no message is shown for these statuses
        } else if (iStatus == 90000) {
            // no message is shown for this status
        } else if (iStatus == 3070) {
            showCode(context);
        } else {
            // A lookup result that is empty or equal to the key itself counts as having no text.
            // In that case the generic unknown-error text is shown with the status appended after
            // a colon, for example ":4321". Status 0 with real text goes through showNetWrong.
            if (!TextUtils.isEmpty(strContent) && !key.equals(strContent)) {
                if (iStatus == 0) {
                    showNetWrong(context, strContent);
                } else {
                    showWrong(context, strContent);
                }
            } else {
                strContent = LangComm.getString("http_error_un_know") + ":" + iStatus;
                showWrong(context, strContent);
            }
        }
        return isCommon;
    }

    /**
     * Stores the failure for the next 3070 status; a later call replaces one that has not been
     * used.
     */
    public static void setFailCallBack(OkhttpFailCallBackBean mFailCallBack) {
        ToastView.mFailCallBack = mFailCallBack;
    }

    /**
     * Does nothing if no failure is stored. The text from lang_key_175 is used as a format pattern
     * and filled with the lock time. After the one-button dialog is shown, the stored failure is
     * cleared, so each stored failure produces at most one dialog.
     */
    private static void showCode(Context context) {
        if (mFailCallBack == null) return;
        String strContent = LangComm.getString("lang_key_175");
        if (!TextUtils.isEmpty(mFailCallBack.getBusinessCode())) {
            if (mFailCallBack.getBusinessCode().equals("VAILD_CODE_LOGIN")) {
                strContent = LangComm.getString("lang_key_175");
            } else if (mFailCallBack.getBusinessCode().equals("VAILD_PASSWORD_LOGIN")) {
                strContent = LangComm.getString("lang_key_175");
            } else if (mFailCallBack.getBusinessCode().equals("RESET_PWD")) {
                strContent = LangComm.getString("lang_key_175");
            } else if (mFailCallBack.getBusinessCode().equals("RELATION_ACCOUNT_EMAIL")) {
                strContent = LangComm.getString("lang_key_175");
            } else if (mFailCallBack.getBusinessCode().equals("RELATION_ACCOUNT_MOBILE")) {
                strContent = LangComm.getString("lang_key_175");
            } else if (mFailCallBack.getBusinessCode().equals("VAILD_CODE_DEFULT")) {
                strContent = LangComm.getString("lang_key_175");
            }
        }
        strContent = String.format(strContent, mFailCallBack.getLockTime());
        MyDialog.INSTANCE.showOneButton(context, LangComm.getString("lang_key_424"), strContent, LangComm.getString("lang_key_59"), null);
        mFailCallBack = null;
    }


}
