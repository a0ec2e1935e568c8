/*
 * Shows a full-screen landscape guide overlay that steps through a list of target views. For each
 * step it draws a snapshot of the target at the target's own window position, with an arrow and
 * tip text beside it. showIndicate keeps the list, listener and activity in static fields,
 * measures the status bar, screen width and arrow sizes, builds a dialog that cannot be cancelled
 * and then calls showNext. Each tap on the overlay or Back press calls showNext again, which moves
 * m_iCurrId forward; once past the last entry it dismisses the dialog and calls complete. The
 * static state is cleared when the current dialog is dismissed or its activity is destroyed, and a
 * new call dismisses a guide that is still showing.
 */
package com.selnerel.platform.base.widget;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.selnerel.platform.R;
import com.selnerel.platform.base.com.LangComm;
import com.selnerel.platform.base.util.NotchInScreen;
import com.selnerel.platform.bean.IndicateBean;
import com.selnerel.platform.feeder.utils.BitmpUtils;
import com.selnerel.platform.user.comm.DensityUtil;
import com.selnerel.platform.utils.AppLog;
import com.selnerel.platform.utils.AppUtils;

import java.util.ArrayList;

/**
 * 该类目的 :显示指示图的dialog
 */

public class IndicateLanscapeDialog {
    /**
     * Steps of the current guide; set in showIndicate and nulled on dismiss or activity destroy.
     */
    private static ArrayList<IndicateBean> m_IndicateBeans;

    private static Dialog dialog;

    private static Activity mActivity;
    /**
     * Index of the next step showNext will draw; reset to 0 per guide and incremented after each
     * drawn step.
     */
    private static int m_iCurrId = 0;
    private static int m_iStatuHight;//状态栏高度
    private static int m_iwidth;     //屏幕宽度
    private static int m_iArrowWidth;//箭头宽度
    /**
     * Arrow height in px, used to place the arrow above the target and to offset the tip text from
     * the arrow.
     */
    private static int m_iArrowHight;
    /**
     * Side margin in px that clamps the arrow's x position and insets the tip text on both sides.
     */
    private static int m_iMarginTemp;

    private static CompleteListen listen;

    /**
     * Drops the static references when the guide's activity is destroyed, so it can be collected.
     */
    private static final Application.ActivityLifecycleCallbacks lifecycle = new Application.ActivityLifecycleCallbacks() {
        @Override public void onActivityCreated(Activity a, Bundle b) {}
        @Override public void onActivityStarted(Activity a) {}
        @Override public void onActivityResumed(Activity a) {}
        @Override public void onActivityPaused(Activity a) {}
        @Override public void onActivityStopped(Activity a) {}
        @Override public void onActivitySaveInstanceState(Activity a, Bundle b) {}

        @Override
        public void onActivityDestroyed(Activity a) {
            // Only the activity that owns the guide clears state, so other activities being
            // destroyed leave a running guide alone.
            if (a == mActivity) {
                a.getApplication().unregisterActivityLifecycleCallbacks(this);
                dialog = null;
                mActivity = null;
                listen = null;
                m_IndicateBeans = null;
            }
        }
    };


    /**
     * Shared by every step's root view, so a tap anywhere on the overlay moves to the next step.
     */
    private static View.OnClickListener listener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            showNext();
        }
    };

    /**
     * showBefoer and showAfter both receive the index of the step being drawn; complete is called
     * on finishing, skipping or a failed snapshot.
     */
    public interface CompleteListen {
        void complete();
        void showBefoer(int step);
        void showAfter(int step);
    }

    /**
     * Same as the three-argument form with no listener, so no callbacks fire.
     */
    public static void showIndicate(Activity activity, ArrayList<IndicateBean> indicateBeans) {
        if (activity != null && !activity.isFinishing()){
            showIndicate(activity, indicateBeans, null);
        }
    }

    public static void showIndicate(Activity activity, ArrayList<IndicateBean> indicateBeans, CompleteListen completeListen) {
        if (activity != null && !activity.isFinishing()) {
            // An empty list returns without showing anything and without calling complete.
            if (indicateBeans.size() == 0) {
                return;
            }

                if (dialog != null && dialog.isShowing() && mActivity != null && !mActivity.isFinishing()) {
                    dialog.dismiss();
                }
                // Static fields are replaced before the old dialog's dismiss callback can run;
                // that callback clears state only if it is still the current dialog, so the new
                // guide keeps its state.
                listen = completeListen;
                m_iCurrId = 0;
                m_IndicateBeans = indicateBeans;
                mActivity = activity;
                // Unregistering first keeps the single static callback from being registered twice
                // across repeated calls.
                activity.getApplication().unregisterActivityLifecycleCallbacks(lifecycle);
                activity.getApplication().registerActivityLifecycleCallbacks(lifecycle);
                int resourceId = activity.getResources().getIdentifier("status_bar_height", "dimen", "android");
                // If the system dimen is not found, m_iStatuHight keeps its previous value, which
                // starts at 0.
                if (resourceId > 0) {
                    m_iStatuHight = mActivity.getResources().getDimensionPixelSize(resourceId);
                }
                m_iwidth = mActivity.getWindowManager().getDefaultDisplay().getWidth();
                m_iMarginTemp = DensityUtil.dip2px(mActivity, 50);
                m_iArrowWidth = DensityUtil.dip2px(mActivity, 30);
                m_iArrowHight = DensityUtil.dip2px(mActivity, 70);

                dialog = new AlertDialog.Builder(activity,R.style.AlertDialogStyle2Landscape).create();
                dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface d) {
                        if (dialog == d) {
                            dialog = null;
                            mActivity = null;
                            listen = null;
                            m_IndicateBeans = null;
                        }
                    }
                });
                // Outside touches and Back never close the guide; Back is routed to showNext by
                // the key listener below.
                dialog.setCanceledOnTouchOutside(false);
                dialog.setCancelable(false);

                dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
                    @Override
                    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                        // Back on key down advances one step; returning false leaves the event
                        // unconsumed, but the dialog is not cancelable so it stays open.
                        if (event.getAction() == KeyEvent.ACTION_DOWN && event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
                            showNext();
                            return false;
                        }
                        return false;
                    }
                });
                // The window attributes are set after show so the full-screen size applies to the
                // shown window.
                if (!activity.isFinishing() && dialog != null && !dialog.isShowing()) {
                    dialog.show();
                }
                Window window = dialog.getWindow();

                window.getDecorView().setPadding(0, 0, 0, 0);

                WindowManager.LayoutParams lp = window.getAttributes();

                lp.width = WindowManager.LayoutParams.MATCH_PARENT;
                lp.height = WindowManager.LayoutParams.MATCH_PARENT;
                lp.gravity = Gravity.CENTER;
                window.setAttributes(lp);
                // Draws step 0 right away.
                showNext();
        }
    }

    private static void showNext() {
        if (dialog == null || mActivity == null) {
            return;
        }
        // Past the end with the dialog hidden or the activity finishing, nothing happens and
        // complete is not called.
        if (m_iCurrId >= m_IndicateBeans.size() && (mActivity.isFinishing() || !dialog.isShowing())) {
            return;
        }
        if (!mActivity.isFinishing() && m_iCurrId >= m_IndicateBeans.size() && dialog.isShowing()) {
            dialog.dismiss();
            if (listen != null) {
                listen.complete();
            }
        } else {

            if (listen != null){
                listen.showBefoer(m_iCurrId);
            }

            // A step with a null view redraws nothing, so the previous step's content stays on
            // screen, but the callbacks still fire and the index still advances.
            View view = m_IndicateBeans.get(m_iCurrId).getView();
            if (view != null) {
                LayoutInflater layoutInflater = LayoutInflater.from(mActivity);
                // A fresh layout is inflated per step and replaces the previous step's content.
                View parentView = layoutInflater.inflate(R.layout.indicate_pet_test_lanscape, null);
                parentView.setOnClickListener(listener);

                dialog.setContentView(parentView);

                // A snapshot of the target is drawn in the overlay at the target's own position.
                // If capture fails, the dialog closes and calls complete.
                Bitmap viewBmp = BitmpUtils.getBitmapFromView(view);
                if (viewBmp == null) {
                    dialog.dismiss();
                    if (listen != null) {
                        listen.complete();
                    }
                    return;
                }

                LinearLayout llWhite = (LinearLayout) parentView.findViewById(R.id.title_line);
                int statubar = AppUtils.getStateBarHeight(mActivity);
                // The title_line bar is sized to the status bar height reported by AppUtils.
                llWhite.setLayoutParams(new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, statubar));

                ImageView ivTip = (ImageView) parentView.findViewById(R.id.ivTips);

                int[] location = {0, 0, 0, 0};
                // Only the first two slots are filled: x and y of the target in window
                // coordinates.
                view.getLocationInWindow(location);

                FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) ivTip.getLayoutParams();
                // The snapshot's top is shifted up by the status bar height; on notch devices its
                // left is shifted by the same amount.
                if (isHasNotchInScreenDevice(mActivity)) {
                    layoutParams.setMargins(location[0] - m_iStatuHight, location[1] - m_iStatuHight, 0, 0);
                } else {
                    layoutParams.setMargins(location[0], location[1] - m_iStatuHight, 0, 0);
                }
                layoutParams.width = view.getWidth();
                layoutParams.height = view.getHeight();

                ivTip.setLayoutParams(layoutParams);
                ivTip.setImageBitmap(viewBmp);

                // Centers the arrow on the target, e.g. x=400, width 200, arrow 60 gives
                // 400+100-30=470, then clamps it to [m_iMarginTemp, m_iwidth-m_iMarginTemp].
                int iMarginLeftRightLeft = location[0] + view.getWidth() / 2 - m_iArrowWidth / 2;
                if (iMarginLeftRightLeft > m_iwidth - m_iMarginTemp) {
                    iMarginLeftRightLeft = m_iwidth - m_iMarginTemp;
                }
                if (iMarginLeftRightLeft < m_iMarginTemp) {
                    iMarginLeftRightLeft = m_iMarginTemp;
                }
                ImageView imageView = (ImageView) parentView.findViewById(R.id.ivArrow);


                FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) imageView.getLayoutParams();

                int iMarginTop ;
                // An up arrow keeps the layout's drawable and sits just below the target;
                // otherwise the down drawable is set and the arrow sits one arrow height above the
                // target.
                if (m_IndicateBeans.get(m_iCurrId).isUpArrow()) {
                    iMarginTop = location[1] - m_iStatuHight + view.getHeight();
                } else {
                    imageView.setImageResource(R.drawable.indicate_arrow_down);
                    iMarginTop = location[1] - m_iStatuHight - m_iArrowHight;
                    if (isHasNotchInScreenDevice(mActivity)) {
                        iMarginLeftRightLeft = iMarginLeftRightLeft - m_iStatuHight;
                    }
                }
                lp.setMargins(iMarginLeftRightLeft, iMarginTop, 0, 0);
                imageView.setLayoutParams(lp);

                TextView tvText = (TextView) parentView.findViewById(R.id.tvText);
                tvText.setText(m_IndicateBeans.get(m_iCurrId).getTip());

                FrameLayout.LayoutParams tvLayoutParam = (FrameLayout.LayoutParams) tvText.getLayoutParams();
                // The text is one arrow height past the arrow's top, e.g. y=300, status bar 50,
                // height 100, arrow 140: up gives arrow 350 and text 490, down gives arrow 110 and
                // text -30.
                tvLayoutParam.topMargin = m_IndicateBeans.get(m_iCurrId).isUpArrow() ? iMarginTop + m_iArrowHight : iMarginTop - m_iArrowHight;

                tvLayoutParam.setMargins(m_iMarginTemp, tvLayoutParam.topMargin, m_iMarginTemp, 0);
                tvLayoutParam.gravity = Gravity.CENTER_HORIZONTAL;

                tvText.setLayoutParams(tvLayoutParam);

                // Two skip buttons exist; isTopShowSkitp picks which one is visible, and both end
                // the guide with complete.
                TextView tvSkipIndicate = (TextView) parentView.findViewById(R.id.tvSkipIndicate);
                tvSkipIndicate.setText(LangComm.getString("skip_guide") +">>");
                tvSkipIndicate.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                        if (listen != null) {
                            listen.complete();
                        }
                    }
                });

                TextView tvSkipIndicate1 = (TextView) parentView.findViewById(R.id.tvSkipIndicate1);
                tvSkipIndicate1.setText(LangComm.getString("skip_guide") +">>");
                tvSkipIndicate1.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                        if (listen != null) {
                            listen.complete();
                        }
                    }
                });
                if (m_IndicateBeans.get(m_iCurrId).isTopShowSkitp()) {
                    tvSkipIndicate1.setVisibility(View.VISIBLE);
                    tvSkipIndicate.setVisibility(View.INVISIBLE);
                } else {
                    tvSkipIndicate1.setVisibility(View.INVISIBLE);
                    tvSkipIndicate.setVisibility(View.VISIBLE);
                }

            }
            // Runs before the increment, so it gets the same index as showBefoer; a failed
            // snapshot returns earlier and skips it.
            if (listen != null){
                listen.showAfter(m_iCurrId);
            }
            m_iCurrId++;
        }
    }



    /**
     * The notch result is cached in static fields, so the first activity checked decides it for
     * the life of the process.
     */
    private static volatile boolean mHasCheckNotchInScreen = false;
    private static volatile boolean misHasNotchInScreenDevice = false;

    public static boolean isHasNotchInScreenDevice(Activity c) {
        if (mHasCheckNotchInScreen) {
            return misHasNotchInScreenDevice;
        }

        mHasCheckNotchInScreen = true;
        misHasNotchInScreenDevice = NotchInScreen.hasNotchInScreen(c);
        AppLog.Loge("是否为挖孔屏手机：" + misHasNotchInScreenDevice);
        return misHasNotchInScreenDevice;
    }
}
