/*
 * Wraps one dialog that cannot be cancelled, built on a single inflated layout holding a message,
 * a spinner and a result icon. Each show method toggles the spinner or the right/wrong icon, shows
 * the dialog and sets the text, and is skipped once the activity is finishing. dismiss skips the
 * call if the activity behind the dialog is already destroyed.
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
import com.selnerel.platform.utils.AppUtils;

public class NoralProgressDialog {

    private Dialog mDialog;
    private Activity mAct;
    private View contentView;
    private TextView tvContent;
    private ProgressBar pb_load;
    private ImageView iv_circle;

    /**
     * The layout is inflated once here and reused by every show call.
     */
    public NoralProgressDialog(Activity act) {
        mAct = act;
        mDialog = new Dialog(act, R.style.mydialogstyle);

        LayoutInflater mInflater = LayoutInflater.from(act);
        contentView = mInflater.inflate(R.layout.layout_app_noral_progress, null);
        tvContent = (TextView) contentView.findViewById(R.id.content);
        pb_load = (ProgressBar) contentView.findViewById(R.id.pb_load);
        iv_circle = (ImageView) contentView.findViewById(R.id.iv_circle);
        mDialog.setCancelable(false);
        mDialog.setContentView(contentView);
    }

    public void showRightProgress(String msg) {
        if (mDialog != null && mAct != null && !mAct.isFinishing()) {

            pb_load.setVisibility(View.GONE);
            iv_circle.setVisibility(View.VISIBLE);
            // The message's visibility is not touched here, so text hidden by an earlier
            // showProgress call stays hidden.
            iv_circle.setImageResource(R.drawable.toast_right);

            mDialog.show();
            tvContent.setText(msg);
            mDialog.setContentView(contentView);
        }
    }

    /**
     * Applies the style to the dialog's context theme.
     */
    public void setStheme(int styleId) {
        if (mDialog != null) {
            if (mDialog.getContext() != null)
                mDialog.getContext().setTheme(styleId);
        }
    }

    public void showWrongProgress(String msg) {
        if (mDialog != null && mAct != null && !mAct.isFinishing()) {

            pb_load.setVisibility(View.GONE);
            iv_circle.setVisibility(View.VISIBLE);
            iv_circle.setImageResource(R.drawable.toast_wrong);

            mDialog.show();
            tvContent.setText(msg);
            mDialog.setContentView(contentView);
        }
    }

    public void showProgress(String msg) {
        if (mDialog != null && mAct != null && !mAct.isFinishing()) {

            pb_load.setVisibility(View.VISIBLE);
            iv_circle.setVisibility(View.GONE);

            // A null or empty message hides the text line in spinner mode.
            if (AppUtils.IsNullString(msg)) {
                tvContent.setVisibility(View.GONE);
            } else {
                tvContent.setVisibility(View.VISIBLE);
            }

            mDialog.show();
            tvContent.setText(msg);
            mDialog.setContentView(contentView);
        }
    }

    public void dismiss() {

        if (mDialog != null && mDialog.isShowing()) {
            Context mContext = mDialog.getContext();
            // The dialog context wraps the activity it was built with. Dismiss is skipped if that
            // activity is already destroyed; a context that does not wrap an activity
            // dismisses directly.
            Context baseContext = ((ContextWrapper) mContext).getBaseContext();
            if (baseContext instanceof Activity) {
                Activity activity = (Activity) baseContext;
                if (!activity.isDestroyed()) {
                    mDialog.dismiss();
                }
            } else {
                mDialog.dismiss();
            }
        }
    }

    public boolean isShowing() {
        if (mDialog != null) {
            return mDialog.isShowing();
        } else {
            return false;
        }
    }

    /**
     * The passed activity is ignored; behaves like dismiss().
     */
    public void dismiss(Activity act) {
        dismiss();
    }

}
