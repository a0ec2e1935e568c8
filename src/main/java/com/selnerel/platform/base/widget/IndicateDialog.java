/*
 * Shows a step-by-step guide over an activity. Each step captures a bean's view as a bitmap, draws
 * that bitmap at the same spot on a full-screen, undimmed dialog, and adds an arrow, a tip text
 * and a skip button around it. showIndicate stores the activity, beans and listener in static
 * fields, builds and shows the dialog, then calls showNext for the first step. Each tap on the
 * overlay or Back press calls showNext again, which draws the step at m_iCurrId and moves the
 * index on. Running past the last step, a skip tap, a failed capture or the activity's destruction
 * drops the shared references through release, so only one guide can be tracked at a time.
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
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.selnerel.platform.R;
import com.selnerel.platform.base.com.LangComm;
import com.selnerel.platform.bean.IndicateBean;
import com.selnerel.platform.feeder.utils.BitmpUtils;
import com.selnerel.platform.user.comm.DensityUtil;
import com.selnerel.platform.utils.AppLog;

import java.util.ArrayList;

public class IndicateDialog {
	/**
	 * Status bar height in pixels, subtracted from window positions; if the system dimension is
	 * not found it keeps its previous value, 0 at first.
	 */
	private static int m_iStatuHight;
	/**
	 * Index of the step showNext will draw next; it is read first and incremented last, so
	 * listener callbacks receive the index of the step being drawn.
	 */
	private static int m_iCurrId;
	private static ArrayList<IndicateBean> m_IndicateBeans;
	private static Activity mActivity;
	private static CompleteListen listen;
	private static Dialog dialog;
	/**
	 * Screen width in pixels, the right bound of the arrow clamp.
	 */
	private static int m_iwidth;
	/**
	 * 50dp side margin in pixels, used both to clamp the arrow and as the tip text's left and
	 * right margins.
	 */
	private static int m_iMarginTemp;
	private static int m_iArrowWidth;
	private static int m_iArrowHight;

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
				release();
			}
		}
	};

	public interface CompleteListen {
		public void showBefoer(int position);

		public void complete();

		public void showAfter(int position);
	}

	/**
	 * Only this form returns early for a null or finishing activity; it passes no listener.
	 */
	public static void showIndicate(Activity activity,
			ArrayList<IndicateBean> beans) {
		if (activity == null || activity.isFinishing()) {
			return;
		}
		showIndicate(activity, beans, null);
		
	}

	/**
	 * beans must be non-null; an empty list returns before any static state changes, so a running
	 * guide is left as it is.
	 */
	public static void showIndicate(Activity activity,
			ArrayList<IndicateBean> beans, CompleteListen listenr) {
		if(beans.size() == 0){
			return;
		}
		listen =  listenr;
		m_iCurrId = 0;
		m_IndicateBeans = beans;
		mActivity = activity;
		// Unregistering first keeps the callback registered once, however many times a guide is
		// started.
		activity.getApplication().unregisterActivityLifecycleCallbacks(lifecycle);
		activity.getApplication().registerActivityLifecycleCallbacks(lifecycle);
		int resourceId = mActivity.getResources().getIdentifier("status_bar_height",
				"dimen", "android");
		if (resourceId > 0) {
			// 根据资源ID获取响应的尺寸值
			m_iStatuHight = mActivity.getResources().getDimensionPixelSize(resourceId);
		}
		
		m_iwidth = mActivity.getWindowManager().getDefaultDisplay().getWidth();
		m_iMarginTemp = DensityUtil.dip2px(mActivity, 50);
		m_iArrowWidth = DensityUtil.dip2px(mActivity, 30);
		m_iArrowHight = DensityUtil.dip2px(mActivity, 70);
		// A dialog still showing from an earlier guide is dismissed before its reference is
		// replaced.
		if (dialog != null && dialog.isShowing()) {
			dialog.dismiss();
		}
		if("F01AMainActivity".equals(activity.getLocalClassName())){
			dialog = new AlertDialog.Builder(activity,R.style.Dialog_style)
					.create();	
		}else{
			dialog = new AlertDialog.Builder(activity,R.style.AlertDialogStyle)
			.create();	
		}
		// Neither outside taps nor Back can cancel the dialog, so it closes only through the paths
		// in showNext and the skip buttons.
		dialog.setCanceledOnTouchOutside(false);
		dialog.setCancelable(false);
		// Back advances one step; returning false leaves the key unconsumed, but the dialog is not
		// cancelable, so it stays open.
		dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
			@Override
			public boolean onKey(DialogInterface dialog, int keyCode,
					KeyEvent event) {
				if (event.getAction() == KeyEvent.ACTION_DOWN
						&& event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
					showNext();
				}
				return false;
			}

		});
		// show() is skipped for a finishing activity, yet the window setup and the first showNext
		// still run.
		if (!activity.isFinishing()) {
			if (dialog != null && !dialog.isShowing()) {
				dialog.show();
			}
		}
	
		// The window fills the screen with no padding and no dim, so the margins set in showNext
		// place views across the whole screen.
		Window window = dialog.getWindow();
		// 设置窗口宽高
		window.getDecorView().setPadding(0, 0, 0, 0);
		WindowManager.LayoutParams lp = window
				.getAttributes();
		lp.width = WindowManager.LayoutParams.MATCH_PARENT;
		lp.height = WindowManager.LayoutParams.MATCH_PARENT;
		window.setAttributes(lp);
		window.setDimAmount(0.0f);
		// 显示一个

		showNext();
	}

	private static View.OnClickListener listener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			showNext();
		}
	};

	// 循环显示下一个
	private static void showNext() {
		// Both references are null after release, so taps or Back presses arriving after the guide
		// ends do nothing.
		if (dialog == null) {
			return;
		}

		if (mActivity == null) {
			return;
		}
		// The listener is copied before release clears it, so complete() still reaches the caller
		// after all state is dropped.
		if (!mActivity.isFinishing() && m_iCurrId >= m_IndicateBeans.size()
				&& dialog.isShowing()) {
			dialog.dismiss();
			CompleteListen completeListen = listen;
			release();
			if (completeListen != null) {
				completeListen.complete();
			}
			return;
		}
		if(listen != null){
			listen.showBefoer(m_iCurrId);
		}
		View viewTemp = null;
		// An index past the end, reached when the dialog is not showing, makes get throw. The
		// exception is logged and viewTemp stays null, so nothing is drawn, but showAfter still
		// runs and the index still advances.
		try {
			viewTemp = m_IndicateBeans.get(m_iCurrId).getView();
		} catch (Exception e) {
			AppLog.Loge("获取的引导View为空------showView:" + e.getMessage());
		}
		if (viewTemp != null) {
			// A fresh layout replaces the dialog content on every step, so nothing from the
			// previous step remains.
			View rootView = LayoutInflater.from(mActivity).inflate(
					R.layout.indicate_pet_test, null);
			rootView.setOnClickListener(listener);
			dialog.setContentView(rootView);
			// 将传递进来的视图转成图片
			Bitmap bitmap = BitmpUtils.getBitmapFromView(viewTemp);
			// A failed capture closes the guide and calls complete(), without showAfter().
			if (bitmap == null) {
				dialog.dismiss();
				CompleteListen completeListen = listen;
				release();
				if (completeListen != null) {
					completeListen.complete();
				}
				return;
			}
			// 定位ImageView
			ImageView imageview = (ImageView) rootView.findViewById(R.id.ivTips);
			int localtion[] = { 0, 0, 0, 0 };
			// The highlight image gets the target's window position, moved up by the status bar
			// height, and the target's exact size, so it covers the real view.
			viewTemp.getLocationInWindow(localtion);
			FrameLayout.LayoutParams lpview = (FrameLayout.LayoutParams) imageview.getLayoutParams();
			lpview.setMargins(localtion[0],
					localtion[1] - m_iStatuHight, 0, 0);
			lpview.width = viewTemp.getWidth();
			lpview.height = viewTemp.getHeight();
			imageview.setLayoutParams(lpview);
			imageview.setImageBitmap(bitmap);
			// The arrow is centred on the target, then clamped to [m_iMarginTemp, m_iwidth -
			// m_iMarginTemp]. At 3x on a 1080px screen that range is [150, 930], and a 60px target
			// at x=1000 gives 1000+30-45=985, which is clamped to 930.
			int xTemp = localtion[0] + viewTemp.getWidth() / 2
					- m_iArrowWidth / 2;
			// 超出屏幕右边
			xTemp = xTemp > m_iwidth - m_iMarginTemp ? m_iwidth
					- m_iMarginTemp : xTemp;
			// 超出屏幕左边
			xTemp = xTemp < m_iMarginTemp ? m_iMarginTemp : xTemp;
			ImageView ivArrow = (ImageView) rootView
					.findViewById(R.id.ivArrow);
			FrameLayout.LayoutParams lparam = (FrameLayout.LayoutParams) ivArrow
					.getLayoutParams();
			// 向上或向下的箭头
			int yTemp;
			// An up arrow starts at the target's bottom edge; otherwise the down image is used,
			// placed so its 70dp height ends at the target's top.
			if (m_IndicateBeans.get(m_iCurrId).isUpArrow()) {
				yTemp = localtion[1] - m_iStatuHight
						+ viewTemp.getHeight();
			} else {
				ivArrow.setImageResource(R.drawable.indicate_arrow_down);
				yTemp = localtion[1] - m_iStatuHight - m_iArrowHight;
			}
			lparam.setMargins(xTemp, yTemp, 0, 0);
			ivArrow.setLayoutParams(lparam);
			// 显示的文字提示
			TextView tvText = (TextView) rootView.findViewById(R.id.tvText);
			FrameLayout layout_content = (FrameLayout) rootView.findViewById(R.id.layout_content);
			// A tip equal to the localised f01_guide_index_5 string gets a different content
			// background; getTip must not return null here.
			if (m_IndicateBeans.get(m_iCurrId).getTip().equals(LangComm.getString("f01_guide_index_5"))){
				layout_content.setBackgroundResource(R.drawable.zhongtoubgpng);
			}
			tvText.setText(m_IndicateBeans.get(m_iCurrId).getTip());
			FrameLayout.LayoutParams tvTextParam = (FrameLayout.LayoutParams) tvText
					.getLayoutParams();
			// The tip text moves one arrow height further along the arrow: it starts at an up
			// arrow's bottom, or one arrow height above a down arrow's top.
			yTemp = m_IndicateBeans.get(m_iCurrId).isUpArrow() ? yTemp
					+ m_iArrowHight : yTemp - m_iArrowHight;
			tvTextParam.setMargins(m_iMarginTemp, yTemp, m_iMarginTemp, 0);
			tvTextParam.gravity = Gravity.CENTER_HORIZONTAL;
			tvText.setLayoutParams(tvTextParam);
			TextView skipbutton=	 (TextView)rootView.findViewById(R.id.tvSkipIndicate);
			skipbutton.setText(LangComm.getString("skip_guide")+ ">>");
		 	// Skipping ends the guide at once; the null check covers a tap after release, and the
		 	// listener is copied before release clears it.
		 	skipbutton.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					if (dialog == null) {
						return;
					}
					dialog.dismiss();
					CompleteListen completeListen = listen;
					release();
					if(completeListen != null){
						completeListen.complete();
					}
				}
			});
			TextView skipbutton1=	 (TextView)rootView.findViewById(R.id.tvSkipIndicate1);
			skipbutton1.setText(LangComm.getString("skip_guide")+ ">>");
			// Same ending as the first skip button; only one of the two is visible on each step.
			skipbutton1.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					if (dialog == null) {
						return;
					}
					dialog.dismiss();
					CompleteListen completeListen = listen;
					release();
					if(completeListen != null){
						completeListen.complete();
					}
				}
			});

			// INVISIBLE rather than GONE keeps the hidden button's space in the layout.
			if(m_IndicateBeans.get(m_iCurrId).isTopShowSkitp()){
				skipbutton1.setVisibility(View.VISIBLE);
				skipbutton.setVisibility(View.INVISIBLE);
			}else{
				skipbutton1.setVisibility(View.INVISIBLE);
				skipbutton.setVisibility(View.VISIBLE);
			}
		}
		// showAfter runs even when no view was drawn for this index.
		if(listen != null){
			listen.showAfter(m_iCurrId);
		}
		m_iCurrId++;
	}

	/**
	 * Clears only the activity, listener, dialog and beans; the index and pixel sizes stay, and
	 * showNext stops at its null checks.
	 */
	private static void release() {
		mActivity = null;
		listen = null;
		dialog = null;
		m_IndicateBeans = null;
	}
}
