/*
 * Shows centered custom toasts built from layout_dialog_toast, pairing an icon drawable with the
 * message. The error helpers share the static strWrong and timeShow across all callers and across
 * both showWrong and showNetWrong. A message identical to the last one shown is suppressed until
 * more than timeShowWrong milliseconds have passed; a different message shows at once and restarts
 * the window.
 */
package com.selnerel.platform.base.widget;

import android.app.Activity;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.selnerel.platform.R;
import com.selnerel.platform.base.com.LangComm;

public class AppToast {

    /**
     * Last message shown by showWrong or showNetWrong; starts empty.
     */
    public static String strWrong = "";
    /**
     * Epoch milliseconds when strWrong was last shown; starts at 0.
     */
    public static long timeShow;
    /**
     * Window, in milliseconds, during which a repeated identical error is dropped.
     */
    public static long timeShowWrong = 3000L;

    /**
     * Builds a short toast, replaces its view with the inflated icon-and-text layout and centers
     * it. Any exception while building or showing is caught and only printed, so the call does not
     * throw to the caller.
     */
    public static void show(Activity act, String str, int imgRight) {
        try {
            Toast mToast = Toast.makeText(act, str, Toast.LENGTH_SHORT);
            mToast.setGravity(Gravity.CENTER, 0, 0);
            LayoutInflater inflater1 = act.getLayoutInflater();
            View content = inflater1.inflate(R.layout.layout_dialog_toast, null);
            ImageView image = (ImageView) content.findViewById(R.id.image);
            image.setImageResource(imgRight);
            TextView content_content = (TextView) content.findViewById(R.id.content);
            content_content.setGravity(Gravity.CENTER);
            content_content.setText(str);
            mToast.setView(content);
            mToast.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void show(Activity act, String str) {
        show(act, str, R.drawable.toast_right);
    }

    /**
     * Same as show, but timelong is passed straight to Toast.makeText as the duration.
     */
    public static void showWithTime(Activity act, String str, int imgRight, int timelong) {
        try {
            Toast mToast = Toast.makeText(act, str, timelong);
            mToast.setGravity(Gravity.CENTER, 0, 0);
            LayoutInflater inflater1 = act.getLayoutInflater();
            View content = inflater1.inflate(R.layout.layout_dialog_toast, null);
            ImageView image = (ImageView) content.findViewById(R.id.image);
            image.setImageResource(imgRight);
            TextView content_content = (TextView) content.findViewById(R.id.content);
            content_content.setGravity(Gravity.CENTER);
            content_content.setText(str);
            mToast.setView(content);
            mToast.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void showWrong(Activity act, String str) {
        // Example: "Timeout" at t=0 shows and records t=0; again at t=2000 it is dropped; again at
        // t=3500 it shows and restarts the window. An empty str on the first call matches the
        // initial strWrong but still shows, because timeShow starts at 0. str must not be null,
        // since equals is called on it.
        if (!strWrong.equals(str)) {
            timeShow = System.currentTimeMillis();
            strWrong = str;
            // The localized http_error_1006 message gets the weishizhon icon instead of
            // toast_wrong.
            if (str.equals(LangComm.getString("http_error_1006"))) {
                show(act, str, R.drawable.weishizhon);
            } else {
                show(act, str, R.drawable.toast_wrong);
            }
        } else {
            if ((System.currentTimeMillis() - timeShow) > timeShowWrong) {
                timeShow = System.currentTimeMillis();
                strWrong = str;
                if (str.equals(LangComm.getString("http_error_1006"))) {
                    show(act, str, R.drawable.weishizhon);
                } else {
                    show(act, str, R.drawable.toast_wrong);
                }
            }
        }
    }

    /**
     * Bypasses the window and leaves strWrong and timeShow unchanged.
     */
    public static void showWrongNoTimeLimit(Activity act, String str) {
        show(act, str, R.drawable.toast_wrong);
    }

    /**
     * Same window as showWrong, with the toast_wifi_error icon; because the state is shared, a
     * message just shown by showWrong is also suppressed here.
     */
    public static void showNetWrong(Activity act, String str) {
        if (!strWrong.equals(str)) {
            timeShow = System.currentTimeMillis();
            strWrong = str;
            show(act, str, R.drawable.toast_wifi_error);
        } else {
            if ((System.currentTimeMillis() - timeShow) > timeShowWrong) {
                timeShow = System.currentTimeMillis();
                strWrong = str;
                show(act, str, R.drawable.toast_wifi_error);
            }
        }
    }

}
