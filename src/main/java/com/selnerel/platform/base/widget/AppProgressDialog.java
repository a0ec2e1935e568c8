/*
 * Wraps a single reusable modal, built once in the constructor from layout_app_progress, whose
 * show methods switch between a loading state and a result state by toggling which child views are
 * visible. showProgress shows either the spinner or the GIF block, depending on
 * AppContext1.USE_NEW_REFRESH_STYE, and hides the text; showRightProgress and showWrongProgress
 * hide both loaders and show an icon with the message. Each show call returns early once the
 * owning Activity is finishing, and dismiss skips closing when the dialog's Activity is finishing
 * or destroyed.
 */
package com.selnerel.platform.base.widget;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.ContextWrapper;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.selnerel.platform.R;
import com.selnerel.platform.base.com.LangComm;
import com.selnerel.platform.selfview.web.EBFragment;
import com.selnerel.platform.feeder.AppContext1;
import com.selnerel.platform.utils.LgqLogPlus;

import org.greenrobot.eventbus.EventBus;

import pl.droidsonroids.gif.GifImageView;

public class AppProgressDialog {
    private Dialog mDialog;
    private TextView tvContent;
    private Activity mAct;
    private ProgressBar pb_load;
    private View view_gif_loading;
    private GifImageView gif_loading;
    private View contentView;
    private ImageView iv_circle;

    /**
     * The dialog is non-cancelable, so it closes only through dismiss(); the same contentView is
     * reused by every show call.
     */
    public AppProgressDialog(Activity act) {
        this.mAct = act;
        mDialog = new Dialog(act, R.style.mydialogstyle);
        contentView = LayoutInflater.from(act).inflate(R.layout.layout_app_progress, null);

        tvContent = (TextView) contentView.findViewById(R.id.content);
        pb_load = (ProgressBar) contentView.findViewById(R.id.pb_load);
        iv_circle = (ImageView) contentView.findViewById(R.id.iv_circle);
        view_gif_loading = contentView.findViewById(R.id.view_gif_loading);
        gif_loading = (GifImageView) contentView.findViewById(R.id.gif_loading);

        mDialog.setCancelable(false);
        mDialog.setContentView(contentView);
    }

    /**
     * 显示对号
     *
     * @param str 字符串
     */
    public void showRightProgress(String str) {
        // Once the Activity is finishing, nothing changes and the dialog keeps whatever state it
        // last showed.
        if (mDialog == null || mAct == null || mAct.isFinishing()) {
            return;
        }
        pb_load.setVisibility(View.GONE);
        view_gif_loading.setVisibility(View.GONE);
        iv_circle.setVisibility(View.VISIBLE);
        iv_circle.setImageResource(R.drawable.toast_right);
        tvContent.setVisibility(View.VISIBLE);
        mDialog.show();
        // Text is set after show() and contentView is re-attached on each call; str must not be
        // null, since equals is called on it below.
        tvContent.setText(str);
        mDialog.setContentView(contentView);

        // Compared against the localized "unbind_success" string; on a match, an EBFragment(258,
        // 0) event is posted on the default EventBus.
        if (str.equals(LangComm.getString("unbind_success"))) {
            LgqLogPlus.d("解绑了==== " + str);
            EventBus.getDefault().post(new EBFragment(258, 0));
        }
    }

    /**
     * Changes the theme of the dialog's context only; contentView is not re-inflated.
     */
    public void setStheme(int style_id) {
        if (mDialog != null && mDialog.getContext() != null) {
            mDialog.getContext().setTheme(style_id);
        }
    }

    public void showWrongProgress(String str) {
        if (mDialog == null || mAct == null || mAct.isFinishing()) {
            return;
        }
        pb_load.setVisibility(View.GONE);
        view_gif_loading.setVisibility(View.GONE);
        iv_circle.setVisibility(View.VISIBLE);
        iv_circle.setImageResource(R.drawable.toast_wrong);
        tvContent.setVisibility(View.VISIBLE);
        mDialog.show();
        tvContent.setText(str);
        mDialog.setContentView(contentView);
    }

    public void showProgress(String str) {
        if (mDialog == null || mAct == null || mAct.isFinishing()) {
            return;
        }
        // The flag picks the loader: GIF block when true, ProgressBar when false; exactly one of
        // the two is visible.
        if (AppContext1.USE_NEW_REFRESH_STYE) {
            pb_load.setVisibility(View.GONE);
            view_gif_loading.setVisibility(View.VISIBLE);
        } else {
            pb_load.setVisibility(View.VISIBLE);
            view_gif_loading.setVisibility(View.GONE);
        }
        iv_circle.setVisibility(View.GONE);
        // In loading mode the text is hidden, so the str set below is not displayed.
        tvContent.setVisibility(View.GONE);
        mDialog.show();
        tvContent.setText(str);
        mDialog.setContentView(contentView);
    }

    public void dismiss() {
        if (mDialog != null && mDialog.isShowing()) {
            // The dialog's context is cast to ContextWrapper to reach its base context. When that
            // base is an Activity that is finishing or destroyed, the dismiss is skipped; any
            // other base context is dismissed directly.
            ContextWrapper contextWrapper = (ContextWrapper) mDialog.getContext();
            Context baseContext = contextWrapper.getBaseContext();
            if (baseContext instanceof Activity) {//加上此判断，避免mDialog已经销毁了
                Activity activity = (Activity) baseContext;
                if (activity.isFinishing() || activity.isDestroyed()) {
                    return;
                } else {
                    mDialog.dismiss();
                }
            } else {
                mDialog.dismiss();
            }

        }
    }

    /**
     * The activity argument is ignored; this behaves exactly like dismiss().
     */
    public void dismiss(Activity activity) {
        this.dismiss();
    }

    /**
     * @return 当前Dialog是否显示
     */
    public boolean isShowing() {
        // Returns false when no dialog exists.
        if (mDialog != null) {
            return mDialog.isShowing();
        }
        return false;
    }

}
