/*
 * Shows a home-screen guide, one step at a time, over a full-screen, undimmed dialog. showIndicate
 * stores the activity, the bean list and an optional CompleteListen in static fields, measures the
 * screen and shows the dialog. It then calls showNext, which overlays a snapshot of the current
 * bean's view at its real position and places the arrow and tip below or above it. A tap on the
 * content view, on the tv_know text, or a Back key-down advances the guide. setPosition can move
 * the index between steps.
 */
package com.selnerel.platform.selfview.indicate;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.selnerel.platform.R;
import com.selnerel.platform.utils.AppLog;
import com.selnerel.platform.utils.AppUtils;
import com.selnerel.platform.utils.LangComm;

import java.util.ArrayList;

/**
 * 引导显示View
 */
public class IndicateDialog {
    /**
     * All state is static and shared, so a second showIndicate call replaces the running guide's
     * list, index, listener and activity.
     */
    private static Activity mActivity;
    private static ArrayList<IndicateBean> m_IndicateBeans;
    private static int m_iCurrId;
    private static int m_iwidth;
    private static int m_iArrowWidth;
    private static int m_iArrowHight;
    private static int m_iMarginTemp;
    /**
     * Reused while non-null; cleared after the last step, when a bitmap cannot be made, or on
     * destruction of the guide's activity.
     */
    private static volatile Dialog dialog;
    private static int m_iStatuHight;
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
            // Only the activity that started the guide triggers the cleanup.
            if (a == mActivity) {
                a.getApplication().unregisterActivityLifecycleCallbacks(this);
                mActivity = null;
                dialog = null;
                listen = null;
                m_IndicateBeans = null;
            }
        }
    };

    /**
     * showIndicate resets the index to 0, so this only affects the next showNext after the guide
     * has started.
     */
    public static void setPosition(int po){
        m_iCurrId = po;
    }

    /**
     * 展示
     *
     * @param activity        当前界面
     * @param mIndicateBeans  界面控件
     */
    public static void showIndicate(Activity activity, ArrayList<IndicateBean> mIndicateBeans){
        // Only this overload rejects a null or destroyed activity.
        if(activity == null || activity.isDestroyed() ){
            return;
        }
        showIndicate(activity,mIndicateBeans,null);
    }

    /**
     * 展示,添加回调
     *
     * @param activity        当前界面
     * @param mIndicateBeans  界面控件
     * @param clisten         回调
     */
    public static void showIndicate(final Activity activity, ArrayList<IndicateBean> mIndicateBeans,CompleteListen clisten) {
        // An empty list returns before any state changes; a null list is not accepted.
        if (mIndicateBeans.size() == 0) {
            return;
        }
        listen = clisten;
        m_iCurrId = 0;
        m_IndicateBeans = mIndicateBeans;
        mActivity = activity;
        // Unregistering first keeps repeated calls from registering the same callback twice.
        activity.getApplication().unregisterActivityLifecycleCallbacks(lifecycle);
        activity.getApplication().registerActivityLifecycleCallbacks(lifecycle);

        //状态栏高度
        int resourceId = activity.getResources().getIdentifier("status_bar_height", "dimen", "android");
        // If the status-bar dimension is missing, m_iStatuHight keeps its earlier value, or 0.
        if (resourceId > 0) {
            m_iStatuHight = mActivity.getResources().getDimensionPixelSize(resourceId);
        }
        //屏幕宽度
        m_iwidth = mActivity.getWindowManager().getDefaultDisplay().getWidth();
        //左右边距
        m_iMarginTemp = AppUtils.dp2Px(mActivity, 50);
        // 箭头宽高
        m_iArrowWidth = AppUtils.dp2Px(mActivity, 50);
        m_iArrowHight = AppUtils.dp2Px(mActivity, 70);

        if (dialog == null) {
            dialog = new AlertDialog.Builder(activity, R.style.AlertDialogStyle).create();
        }
        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(false);
        // Back advances to the next step; because the dialog is not cancelable, Back never closes
        // it directly.
        dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialogInterface, int i, KeyEvent keyEvent) {
                if (keyEvent.getAction() == KeyEvent.ACTION_DOWN) {
                    if (keyEvent.getKeyCode() == KeyEvent.KEYCODE_BACK) {
                        showNext();
                    }
                }
                return false;
            }
        });
        // Showing is skipped if the dialog is already up, so the first step is not re-shown.
        if (!activity.isDestroyed() && dialog != null  && !dialog.isShowing()) {

            try {
                dialog.show();
                Window window = dialog.getWindow();
                // Full-size, unpadded, undimmed window so that snapshot positions match the screen
                // beneath.
                window.getDecorView().setPadding(0, 0, 0, 0);
                WindowManager.LayoutParams lp = window.getAttributes();
                lp.width = WindowManager.LayoutParams.MATCH_PARENT;
                lp.height = WindowManager.LayoutParams.MATCH_PARENT;
                window.setAttributes(lp);
                window.setDimAmount(0);
                showNext();

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 显示下一个引导
     */
    private static void showNext() {
        // Input arriving after cleanup is ignored.
        if (dialog == null || mActivity == null) {
            return;
        }
        // Past the last step, this method always returns here; the dialog is dismissed and
        // complete() called only if the activity is not finishing and the dialog is still visible.
        if (m_iCurrId >= m_IndicateBeans.size()) {
            if (!mActivity.isFinishing() && dialog.isShowing()) {
                dialog.dismiss();
                dialog = null;
                if(listen != null){
                    listen.complete();
                }
            }
            return;
        }
        //回调
        if (listen != null) {
            listen.showBefoer(m_iCurrId);
        }
        View t = null;
        try {
            t = m_IndicateBeans.get(m_iCurrId).getView();
        } catch (Exception e) {
            AppLog.Loge("获取的引导View为空------showView:" + e.getMessage());
        }
        AppLog.Loge("指引：", m_IndicateBeans.get(m_iCurrId).getTip());
        // A null view skips drawing, but showAfter still runs and the index still advances.
        if (t != null) {
            View view = LayoutInflater.from(mActivity).inflate(R.layout.indicate_home, null);
            view.setOnClickListener(listener);

            dialog.setContentView(view);
            Bitmap bitmap = getBitmapFromView(t);
            // A zero-size view ends the guide without calling complete().
            if (bitmap == null) {
                dialog.dismiss();
                dialog = null;
                return;
            }
            //文字
            TextView tvKnow = (TextView) view.findViewById(R.id.tv_know);
            tvKnow.setText(LangComm.getString("lang_key_1088"));
            // tv_know advances the guide as well as the background tap.
            tvKnow.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    showNext();
                }
            });
            //指示View图片
            ImageView imageView = (ImageView) view.findViewById(R.id.ivTips);

            int[] location = new int[4];
            t.getLocationInWindow(location);
            FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) imageView.getLayoutParams();
            // The snapshot covers the real view; the status-bar height is subtracted to move from
            // window coordinates to dialog content coordinates.
            params.setMargins(location[0], location[1] - m_iStatuHight, 0, 0);

            params.width = t.getWidth();
            params.height = t.getHeight();
            imageView.setLayoutParams(params);
            imageView.setImageBitmap(bitmap);
            //箭头、文字
            LinearLayout rl_arrow = (LinearLayout) view.findViewById(R.id.linear_arrow);
            // The arrow group is centred around the view, then kept within the side margins. For
            // example, x=300, width 200 and an arrow width of 100 give 300 + 100 - 100 = 300,
            // inside [100, 980] on a 1080 px screen.
            int left = location[0] + t.getWidth() / 2 - m_iArrowWidth;
            left = left > m_iwidth - m_iMarginTemp ? m_iwidth - m_iMarginTemp : left;
            left = left < m_iMarginTemp ? m_iMarginTemp : left;

            ImageView ivArrow = (ImageView) view.findViewById(R.id.ivArrow);
            FrameLayout.LayoutParams arrowLayout = (FrameLayout.LayoutParams) rl_arrow.getLayoutParams();
            int top = 0;
            // Up arrow: the group goes just below the view, so y=500, a status bar of 60 and a
            // height of 100 give 540. Down arrow: it goes half the arrow height above, so with an
            // arrow height of 140 the top is 500 - 60 - 70 = 370.
            if (m_IndicateBeans.get(m_iCurrId).isUpArrow()) {
                top = location[1] - m_iStatuHight + t.getHeight();
            } else {
                ivArrow.setImageResource(R.mipmap.arrow3);
                top = location[1] - m_iStatuHight - m_iArrowHight / 2;
            }
            arrowLayout.setMargins(left, top, 0, 0);
            rl_arrow.setLayoutParams(arrowLayout);
            //引导文字
            TextView tip = (TextView) view.findViewById(R.id.tvText);
            tip.setText(m_IndicateBeans.get(m_iCurrId).getTip());

        }
        //回调
        if (listen != null) {
            listen.showAfter(m_iCurrId);
        }
        // The index now points at the next step to show.
        m_iCurrId += 1;
    }

    /**
     * 将控件绘制为位图
     *
     * @param v 控件
     * @return 位图,控件无尺寸或绘制失败时为null
     */
    public static Bitmap getBitmapFromView(View v) {
        try {
            // Draws the view at its current size into an ARGB_4444 bitmap; it returns null for
            // zero size or when drawing throws.
            if (v.getWidth() > 0 && v.getHeight() > 0) {
                Bitmap bitmap = Bitmap.createBitmap(v.getWidth(), v.getHeight(), Bitmap.Config.ARGB_4444);
                Canvas c = new Canvas(bitmap);
                v.draw(c);
                return bitmap;
            } else {
                return null;
            }

        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Attached to each inflated content view, so a tap anywhere on it advances the guide.
     */
    private static View.OnClickListener listener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            showNext();
        }
    };

    /**
     * The step callbacks receive the zero-based step index; complete() fires once the guide is
     * dismissed after its last step.
     */
    public interface CompleteListen {
        void complete();
        void showBefoer(int postion);
        void showAfter(int postion);
    }
}
