/*
 * Runs a step-by-step tutorial overlay in a full-screen dialog, showing one tip for each
 * IndicateBean in the list. showIndicate stores the beans, the activity and the listener in static
 * fields. It measures the status bar, the screen width and some dp sizes once, then builds and
 * shows the dialog and calls showNext for the first step. Each later step comes from showNext,
 * called by a tap on the overlay or by the Back key. showNext rebuilds the content, places a
 * highlight, an arrow and the tip text around the bean's view, and then advances the shared index.
 * All state is static, so only one guide runs at a time, and starting a new guide replaces the old
 * dialog.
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
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.selnerel.platform.R;
import com.selnerel.platform.base.com.LangComm;
import com.selnerel.platform.bean.IndicateBean;
import com.selnerel.platform.feeder.activity.Debug.Acty.RockerView;
import com.selnerel.platform.feeder.utils.BitmpUtils;
import com.selnerel.platform.user.comm.DensityUtil;
import com.selnerel.platform.utils.AppUtils;

import java.util.ArrayList;

import pl.droidsonroids.gif.GifDrawable;
import pl.droidsonroids.gif.GifImageView;

public class IndicateBreadDialog {
    /**
     * Steps of the running guide. This is null once the dialog is dismissed or the activity is
     * destroyed.
     */
    private static ArrayList<IndicateBean> m_IndicateBeans;
    private static Dialog dialog;
    /**
     * Zero-based index of the next step that showNext will render. It is incremented after each
     * step, so the callbacks receive the index of the step on screen.
     */
    private static int m_iCurrId;
    private static Activity mActivity;
    /**
     * Status bar height in pixels, subtracted from window y coordinates when placing views. If the
     * system dimen is not found, it keeps its previous value, which is 0 at first.
     */
    private static int m_iStatuHight;
    private static int m_iwidth;
    /**
     * 50dp in pixels. It is the minimum horizontal inset for the arrow and the side margins of the
     * tip text.
     */
    private static int m_iMarginTemp;
    private static int m_iArrowWidth;
    /**
     * 70dp in pixels. It is the vertical room given to the arrow and is used to offset both the
     * arrow and the text.
     */
    private static int m_iArrowHight;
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
            if (a == mActivity) {
                a.getApplication().unregisterActivityLifecycleCallbacks(this);
                dialog = null;
                mActivity = null;
                m_IndicateBeans = null;
                listen = null;
            }
        }
    };

    /**
     * Shared by the root view and each step graphic, so any tap on the overlay advances the guide.
     */
    private static View.OnClickListener listener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            showNext();
        }
    };

    /**
     * 显示引导提示
     */
    public static void showIndicate(Activity mActivity, ArrayList<IndicateBean> indicateBeans) {
        if (mActivity != null && !mActivity.isFinishing()) {
            showIndicate(mActivity, indicateBeans, null);
        }
    }

    public static void showIndicate(final Activity mActivity, ArrayList<IndicateBean> indicateBeans, CompleteListen listeno) {
        // An empty list returns before any state is touched, so a guide that is already showing
        // keeps running.
        if (indicateBeans.size() == 0)
            return;
        listen = listeno;
        m_iCurrId = 0;
        m_IndicateBeans = indicateBeans;
        IndicateBreadDialog.mActivity = mActivity;
        // Unregistering first stops the callback from being registered twice when the guide is
        // restarted.
        mActivity.getApplication().unregisterActivityLifecycleCallbacks(lifecycle);
        mActivity.getApplication().registerActivityLifecycleCallbacks(lifecycle);
        // Looks up the platform's status_bar_height dimen by name. getIdentifier returns 0 when
        // the dimen is absent, and the check below skips that case.
        int resourceId = mActivity.getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0) {
            m_iStatuHight = IndicateBreadDialog.mActivity.getResources().getDimensionPixelSize(resourceId);
        }
        m_iwidth = IndicateBreadDialog.mActivity.getWindowManager().getDefaultDisplay().getWidth();
        // Converts fixed dp sizes using the current density. For example, at density 3, 50dp
        // becomes 150px, 30dp becomes 90px and 70dp becomes 210px.
        m_iMarginTemp = DensityUtil.dip2px(IndicateBreadDialog.mActivity, 50);
        m_iArrowWidth = DensityUtil.dip2px(IndicateBreadDialog.mActivity, 30);
        m_iArrowHight = DensityUtil.dip2px(IndicateBreadDialog.mActivity, 70);
        // Closes a previous guide's dialog before creating a new one, so two overlays never stack.
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
        dialog = new AlertDialog.Builder(mActivity, R.style.AlertDialogStyle).create();
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialogInterface) {
                // The identity check stops a dismiss callback from an older dialog from clearing
                // the state of the dialog that replaced it.
                if (dialogInterface == dialog) {
                    dialog = null;
                    IndicateBreadDialog.mActivity = null;
                    m_IndicateBeans = null;
                    listen = null;
                }
            }
        });
        // The guide cannot be closed by touching outside or by Back. It ends only when the steps
        // run out, a skip label is tapped, or a snapshot fails.
        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(false);

        dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialogInterface, int i, KeyEvent keyEvent) {
                // A Back press advances one step. Only ACTION_DOWN is handled, so one press moves
                // one step, not two.
                if (keyEvent.getAction() == KeyEvent.ACTION_DOWN &&
                        keyEvent.getKeyCode() == KeyEvent.KEYCODE_BACK) {
                    showNext();
                }
                // Returning false leaves the event unconsumed, but the dialog is not cancelable,
                // so Back still does not close it.
                return false;
            }
        });

        if (!mActivity.isFinishing() && dialog != null && !dialog.isShowing()) {
            dialog.show();
        }

        // Window attributes are set after show(). The window is stretched to MATCH_PARENT in both
        // directions with no decor padding, so the overlay covers the screen.
        Window window = dialog.getWindow();
        window.getDecorView().setPadding(0, 0, 0, 0);
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
        lp.height = ViewGroup.LayoutParams.MATCH_PARENT;
        window.setAttributes(lp);

        // Renders step 0 right away.
        showNext();
    }


    /**
     * Renders the step at m_iCurrId into a freshly inflated layout, or ends the guide once the
     * index passes the end of the list. It is called from showIndicate, from overlay taps and from
     * Back.
     */
    private static void showNext() {
        // Taps or Back presses that arrive after dismissal or activity destruction find the
        // statics cleared and do nothing.
        if (dialog == null || mActivity == null) {
            return;
        }
        // Past the last step, the dialog is closed and completion is reported. This happens only
        // while the dialog is still showing on a live activity, so a call after the dialog has
        // closed reports nothing.
        if (m_iCurrId >= m_IndicateBeans.size()) {
            if (!mActivity.isFinishing() && dialog.isShowing()) {
                dialog.dismiss();
                if (listen != null) {
                    listen.complete();
                }
            }
            return;
        }
        if (listen != null) {
            listen.showBefoer(m_iCurrId);
        }
        // A null view skips building content. The previous step's layout stays on screen, but the
        // callbacks still fire and the index still advances.
        final View currView = m_IndicateBeans.get(m_iCurrId).getView();

        if (currView != null) {
            // A new layout replaces the dialog content on every step, so no view state carries
            // over between steps.
            final View rootView = LayoutInflater.from(mActivity).inflate(R.layout.indicate_bread_test, null);
            rootView.setOnClickListener(listener);
            dialog.setContentView(rootView);

            // If the target cannot be snapshotted, the guide ends at once, as a skip would.
            Bitmap bitmap = BitmpUtils.getBitmapFromView(currView);
            if (bitmap == null) {
                dialog.dismiss();
                if (listen != null) {
                    listen.complete();
                }
                return;
            }
            ImageView iv_tip = (ImageView) rootView.findViewById(R.id.ivTips);
            int[] location = {0, 0, 0, 0};
            // getLocationInWindow fills only the first two slots, with x and y. The highlight is
            // placed at that point, shifted up by the status bar height, and given the target's
            // size.
            currView.getLocationInWindow(location);
            FrameLayout.LayoutParams mPamer = (FrameLayout.LayoutParams) iv_tip.getLayoutParams();
            mPamer.setMargins(location[0], location[1] - m_iStatuHight, 0, 0);
            mPamer.width = currView.getWidth();
            mPamer.height = currView.getHeight();
            iv_tip.setLayoutParams(mPamer);

            GifImageView gf_up = rootView.findViewById(R.id.gif_show_up);
            GifDrawable gifFromResource = (GifDrawable) gf_up.getDrawable();
            GifImageView gf_down = rootView.findViewById(R.id.gif_show_down);
            GifDrawable gifFromResourcedown = (GifDrawable) gf_down.getDrawable();
            ImageView iv_mid_move = rootView.findViewById(R.id.ic_mid_move);

            RelativeLayout rlCircle = rootView.findViewById(R.id.rl_circle);
            RockerView rockerView_show = rootView.findViewById(R.id.rockerView_show);

            AppUtils.getDarkModeStatus(mActivity);
            rockerView_show.setmRockerBitmap(ContextCompat.getDrawable(mActivity, R.drawable.bread_circle_small));


            gf_up.setOnClickListener(listener);
            gf_down.setOnClickListener(listener);
            iv_mid_move.setOnClickListener(listener);
            rlCircle.setOnClickListener(listener);


            // The first steps show fixed graphics chosen by index: 0 shows an upward gif, 1 a
            // downward gif, and 2 the middle-move icon with the circle. From index 3 on, the
            // highlight shows the target's snapshot instead.
            if (m_iCurrId == 0) {
                gf_up.setVisibility(View.VISIBLE);
                gf_down.setVisibility(View.GONE);
                iv_mid_move.setVisibility(View.GONE);
                rlCircle.setVisibility(View.GONE);
                // reset restarts the gif from its first frame, and setLoopCount caps its repeats
                // at 100.
                gifFromResource.reset();
                gifFromResource.setLoopCount(100);
            } else if (m_iCurrId == 1) {
                gf_up.setVisibility(View.GONE);
                gf_down.setVisibility(View.VISIBLE);
                iv_mid_move.setVisibility(View.GONE);
                rlCircle.setVisibility(View.GONE);
                gifFromResourcedown.reset();
                gifFromResourcedown.setLoopCount(100);
            } else if (m_iCurrId == 2) {
                gf_up.setVisibility(View.GONE);
                gf_down.setVisibility(View.GONE);
                iv_mid_move.setVisibility(View.VISIBLE);
                rlCircle.setVisibility(View.VISIBLE);
            } else {
                gf_up.setVisibility(View.GONE);
                gf_down.setVisibility(View.GONE);
                iv_mid_move.setVisibility(View.GONE);
                rlCircle.setVisibility(View.GONE);
                iv_tip.setImageBitmap(bitmap);
            }


            // Centres the arrow on the target's midpoint, then clamps its left edge to the range
            // from m_iMarginTemp to m_iwidth minus m_iMarginTemp. For example, with width 1080,
            // margin 150, arrow 90, and a target at x 1000 with width 120: the midpoint is 1060,
            // the left edge is 1015, and it is clamped to 930.
            int currViewMid = location[0] + currView.getWidth() / 2;
            int margLeft = currViewMid - m_iArrowWidth / 2;
            if (margLeft > (m_iwidth - m_iMarginTemp)) {
                margLeft = m_iwidth - m_iMarginTemp;
            }
            // The lower bound is applied last, so it wins on a screen narrower than twice the
            // margin.
            if (margLeft < m_iMarginTemp) {
                margLeft = m_iMarginTemp;
            }


            final ImageView ivArrow = rootView.findViewById(R.id.ivArrow);
            FrameLayout.LayoutParams mArrow = (FrameLayout.LayoutParams) ivArrow.getLayoutParams();
            int margTop;
            // An up arrow starts at the target's bottom edge. A down arrow switches its image and
            // ends at the target's top. For example, with y 600, status bar 72 and height 100, an
            // up arrow's top is 628, and a down arrow with a 210px height starts at 318.
            if (m_IndicateBeans.get(m_iCurrId).isUpArrow()) {
                margTop = location[1] - m_iStatuHight + currView.getHeight();
            } else {
                ivArrow.setImageResource(R.drawable.indicate_arrow_down);
                margTop = location[1] - m_iStatuHight - m_iArrowHight;
            }
            mArrow.setMargins(margLeft, margTop, 0, 0);
            ivArrow.setLayoutParams(mArrow);

            TextView tvText = rootView.findViewById(R.id.tvText);
            tvText.setText(m_IndicateBeans.get(m_iCurrId).getTip());
            FrameLayout.LayoutParams mText = (FrameLayout.LayoutParams) tvText.getLayoutParams();
            int margTextTop;
            // The text is offset one arrow height from the arrow's top. That puts it just below an
            // up arrow, or one arrow height above a down arrow's top.
            if (m_IndicateBeans.get(m_iCurrId).isUpArrow()) {
                margTextTop = margTop + m_iArrowHight;
            } else {
                margTextTop = margTop - m_iArrowHight;
            }
            // The side margins keep the text within the same insets as the arrow, centred
            // horizontally.
            mText.setMargins(m_iMarginTemp, margTextTop, m_iMarginTemp, 0);
            mText.gravity = Gravity.CENTER_HORIZONTAL;
            tvText.setLayoutParams(mText);

            TextView tvSkipIndicate = rootView.findViewById(R.id.tvSkipIndicate);
            tvSkipIndicate.setText(LangComm.getString("skip_guide") + ">>");
            // Either skip label ends the guide immediately and reports completion, whatever steps
            // remain.
            tvSkipIndicate.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dialog.dismiss();
                    if (listen != null) {
                        listen.complete();
                    }
                }
            });

            TextView tvSkipIndicate1 = rootView.findViewById(R.id.tvSkipIndicate1);
            tvSkipIndicate1.setText(LangComm.getString("skip_guide") + ">>");
            tvSkipIndicate1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dialog.dismiss();
                    if (listen != null) {
                        listen.complete();
                    }
                }
            });

            // Only one skip label is visible per step, chosen by the bean. INVISIBLE keeps the
            // layout space of the hidden label.
            if (m_IndicateBeans.get(m_iCurrId).isTopShowSkitp()) {
                tvSkipIndicate1.setVisibility(View.VISIBLE);
                tvSkipIndicate.setVisibility(View.INVISIBLE);
            } else {
                tvSkipIndicate1.setVisibility(View.INVISIBLE);
                tvSkipIndicate.setVisibility(View.VISIBLE);
            }
        }
        // showAfter runs for every rendered step, including one with a null view, before the index
        // moves on.
        if (listen != null) {
            listen.showAfter(m_iCurrId);
        }
        m_iCurrId++;
    }

    /**
     * Callbacks for the guide's progress. showBefoer and showAfter bracket each step with its
     * zero-based index. complete fires when the guide ends by running out of steps, by a skip
     * label, or by a failed snapshot.
     */
    public interface CompleteListen {
        void complete();

        void showBefoer(int i);

        void showAfter(int i);
    }

}
