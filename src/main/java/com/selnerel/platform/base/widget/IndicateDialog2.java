/*
 * Runs the same static step-by-step guide overlay as IndicateDialog, but with another layout,
 * other spacing, a type flag and a progress header. showIndicate stores the type, beans, listener
 * and activity in static fields, builds and shows a full-screen, undimmed dialog, and draws the
 * first step through showNext. Taps on the overlay and Back presses then call showNext again. Each
 * drawn step also keeps several views from its freshly inflated layout in static fields, and the
 * progress block at the end of showNext fills them with a step count, a title and images chosen by
 * type and by AppContext1.youjiank. The dialog's dismiss listener and the lifecycle callback, on
 * activity destruction, drop these references; there is no release method.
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
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.selnerel.platform.R;
import com.selnerel.platform.base.com.LangComm;
import com.selnerel.platform.bean.IndicateBean;
import com.selnerel.platform.feeder.AppContext1;
import com.selnerel.platform.feeder.utils.BitmpUtils;
import com.selnerel.platform.user.comm.DensityUtil;
import com.selnerel.platform.utils.AppLog;
import com.selnerel.platform.utils.LgqLogPlus;

import java.util.ArrayList;

public class IndicateDialog2 {
	/**
	 * Guide variant. 2 shows the xiangxiare section with a final-step label, 1 gets labels by
	 * index, and any other value, such as the 0 from the two-argument form, shows xiangshangre
	 * with no progress labels.
	 */
	private static int mytype;
	private static int m_iStatuHight;
	private static int m_iCurrId;
	private static ArrayList<IndicateBean> m_IndicateBeans;
	private static Activity mActivity;
	
	private static CompleteListen listen;
	private static Dialog dialog;
	private static int m_iwidth;
	private static int m_iMarginTemp;
	private static int m_iArrowWidth;
	/**
	 * Vertical offsets in pixels. The down arrow sits 40dp above the target, and the text block
	 * sits 25dp below an up arrow's top or 95dp above a down arrow's top.
	 */
	private static int m_iArrowHight;
	private static int m_iArrowHight2;
	private static int m_iArrowHight3;
	/**
	 * Views from the current step's layout, replaced on every drawn step and read by the progress
	 * block afterwards; they stay null until a step with a view has been drawn.
	 */
	static RelativeLayout xiangshangre;
	static RelativeLayout xiangxiare;
	static TextView fenshute;
	static ImageView rightimg;

	static TextView tvText00;
	static ImageView bzpng;
	static ImageView zhongimg;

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
				listen = null;
				m_IndicateBeans = null;
				xiangshangre = null;
				xiangxiare = null;
				fenshute = null;
				rightimg = null;
				tvText00 = null;
				bzpng = null;
				zhongimg = null;
			}
		}
	};
	public interface CompleteListen {
		public void showBefoer(int position);
		
		public void complete();

		public void showAfter(int position);
	}

	/**
	 * Starts with type 0 and no listener, so neither progress labels nor callbacks run.
	 */
	public static void showIndicate(Activity activity,
			ArrayList<IndicateBean> beans) {
		if (activity == null || activity.isFinishing()) {
			return;
		}
		showIndicate(activity, beans, null,0);
		
	}

	/**
	 * beans must be non-null; an empty list returns before any static state changes.
	 */
	public static void showIndicate(Activity activity,
			ArrayList<IndicateBean> beans, CompleteListen listenr,int type) {
		if(beans.size() == 0){
			return;
		}
		mytype=type;
		listen =  listenr;
		m_iCurrId = 0;
		m_IndicateBeans = beans;
		mActivity = activity;
		// Unregistering first keeps the callback registered once, however many guides are started.
		activity.getApplication().unregisterActivityLifecycleCallbacks(lifecycle);
		activity.getApplication().registerActivityLifecycleCallbacks(lifecycle);
		int resourceId = mActivity.getResources().getIdentifier("status_bar_height",
				"dimen", "android");
		if (resourceId > 0) {
			// 根据资源ID获取响应的尺寸值
			m_iStatuHight = mActivity.getResources().getDimensionPixelSize(resourceId);
		}
		m_iwidth = mActivity.getWindowManager().getDefaultDisplay().getWidth();
		// Pixel sizes come from this activity's density: a 13dp margin, a 30dp arrow width and
		// three vertical offsets.
		m_iMarginTemp = DensityUtil.dip2px(mActivity, 13);
		m_iArrowWidth = DensityUtil.dip2px(mActivity, 30);
		m_iArrowHight = DensityUtil.dip2px(mActivity, 40); //箭头向下的时候
		m_iArrowHight2= DensityUtil.dip2px(mActivity, 25); //箭头向上的时候

		m_iArrowHight3= DensityUtil.dip2px(mActivity, 95); //箭头向下的时候
		if (dialog != null && dialog.isShowing()) {
			dialog.dismiss();
		}
		// The dialog style depends on whether the activity's local class name is exactly
		// F01AMainActivity.
		if("F01AMainActivity".equals(activity.getLocalClassName())){
			dialog = new AlertDialog.Builder(activity,R.style.Dialog_style)
					.create();	
		}else{
			dialog = new AlertDialog.Builder(activity,R.style.AlertDialogStyle)
			.create();	
		}
		// Once the guide's dialog closes, the statics let go of its activity and views.
		dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
			@Override
			public void onDismiss(DialogInterface d) {
				// Clears state only if the dismissed dialog is still the current one, so when an
				// older dialog is dismissed after a newer guide has started, the newer state is
				// kept.
				if (d == dialog) {
					dialog = null;
					mActivity = null;
					listen = null;
					m_IndicateBeans = null;
					xiangshangre = null;
					xiangxiare = null;
					fenshute = null;
					rightimg = null;
					tvText00 = null;
					bzpng = null;
					zhongimg = null;
				}
			}
		});
		// Neither outside taps nor Back can cancel the dialog; it closes only through the end of
		// the list, a failed capture or a skip tap.
		dialog.setCanceledOnTouchOutside(false);
		dialog.setCancelable(false);
		// Back advances one step; returning false leaves the key unconsumed, but the
		// non-cancelable dialog stays open.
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
		// show() is skipped for a finishing activity, but the window setup and the first showNext
		// still run.
		if (!activity.isFinishing()) {
			if (dialog != null && !dialog.isShowing()) {
				dialog.show();
			}
		}
	
		// Full screen with no padding and no dim, so the margins set in showNext are measured
		// across the whole screen.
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
		// These become null once the dismiss listener or the lifecycle callback has run, so later
		// taps and Back presses do nothing.
		if (dialog == null) {
			return;
		}

		if (mActivity == null) {
			return;
		}
		// End of the list: the dialog is dismissed and complete() is called without showAfter.
		if (!mActivity.isFinishing() && m_iCurrId >= m_IndicateBeans.size()
				&& dialog.isShowing()) {
			dialog.dismiss();
			if (listen != null) {
				listen.complete();
			}
			return;
		}
		if(listen != null){
			listen.showBefoer(m_iCurrId);
		}
		View viewTemp = null;
		// An index past the end, reached when the dialog is not showing, makes get throw. It is
		// logged and viewTemp stays null, so the step and its progress labels are skipped, while
		// showAfter and the increment still run.
		try {
			viewTemp = m_IndicateBeans.get(m_iCurrId).getView();
		} catch (Exception e) {
			AppLog.Loge("获取的引导View为空------showView:" + e.getMessage());
		}
		if (viewTemp != null) {
			// The layout is inflated again for every step, so the static view fields set below
			// point at this step's views.
			View rootView = LayoutInflater.from(mActivity).inflate(
					R.layout.indicate_pet_test2, null);
			rootView.setOnClickListener(listener);
			dialog.setContentView(rootView);
			// 将传递进来的视图转成图片
			Bitmap bitmap = BitmpUtils.getBitmapFromView(viewTemp);
			// A failed capture closes the guide and calls complete(), without showAfter().
			if (bitmap == null) {
				dialog.dismiss();
				if (listen != null) {
					listen.complete();
				}
				return;
			}
			// 定位ImageView
			ImageView imageview = (ImageView) rootView.findViewById(R.id.ivTips);

		    xiangshangre = (RelativeLayout) rootView
					.findViewById(R.id.xiangshangre);
		    xiangxiare = (RelativeLayout) rootView
					.findViewById(R.id.xiangxiare);
			rightimg = (ImageView) rootView
					.findViewById(R.id.rightimg);
			zhongimg = (ImageView) rootView
					.findViewById(R.id.zhongimg);
			bzpng = (ImageView) rootView
					.findViewById(R.id.bzpng);
			// The type alone picks which section is shown here; the progress block may switch it
			// again for later steps.
			if(mytype == 2){
				xiangshangre.setVisibility(View.GONE);
				xiangxiare.setVisibility(View.VISIBLE);
			}else{
				xiangshangre.setVisibility(View.VISIBLE);
				xiangxiare.setVisibility(View.GONE);
			}
			int localtion[] = { 0, 0, 0, 0 };
			// The highlight image covers the target: its window position moved up by the status
			// bar height, at the target's exact size.
			viewTemp.getLocationInWindow(localtion);
			FrameLayout.LayoutParams lpview = (FrameLayout.LayoutParams) imageview.getLayoutParams();
			lpview.setMargins(localtion[0],
					localtion[1] - m_iStatuHight, 0, 0);
			lpview.width = viewTemp.getWidth();
			lpview.height = viewTemp.getHeight();
			imageview.setLayoutParams(lpview);
			imageview.setImageBitmap(bitmap);
			// Same centring as the arrow in IndicateDialog, clamped so the whole arrow stays within a
			// 13dp margin. At 3x on a 1080px screen the range is [39, 951].
			int xTemp = localtion[0] + viewTemp.getWidth() / 2
					- m_iArrowWidth / 2;
			// 超出屏幕右边
			xTemp = xTemp > m_iwidth - m_iMarginTemp - m_iArrowWidth ? m_iwidth
					- m_iMarginTemp - m_iArrowWidth : xTemp;
			// 超出屏幕左边
			xTemp = xTemp < m_iMarginTemp ? m_iMarginTemp : xTemp;
			ImageView ivArrow = (ImageView) rootView
					.findViewById(R.id.ivArrow);
			FrameLayout.LayoutParams lparam = (FrameLayout.LayoutParams) ivArrow
					.getLayoutParams();
			// 向上或向下的箭头
			int yTemp;
			// Same arrow choice as IndicateDialog, but a down arrow is placed 40dp above the
			// target's top.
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

			TextView tvText0 = (TextView) rootView.findViewById(R.id.tvzd);
			tvText0.setText(LangComm.getString("home_guide_know"));

			tvText00 = (TextView) rootView.findViewById(R.id.tvText00);
			//进度分数
		    fenshute = (TextView) rootView
					.findViewById(R.id.fenshute);
			LinearLayout newli= (LinearLayout) rootView.findViewById(R.id.newli);

			FrameLayout layout_content = (FrameLayout) rootView.findViewById(R.id.layout_content);
			// A tip equal to the localised f01_guide_index_5 string gets a different content
			// background; getTip must not return null.
			if (m_IndicateBeans.get(m_iCurrId).getTip().equals(LangComm.getString("f01_guide_index_5"))){
				layout_content.setBackgroundResource(R.drawable.zhongtoubgpng);
			}
			tvText.setText(m_IndicateBeans.get(m_iCurrId).getTip());
			FrameLayout.LayoutParams newliparams = (FrameLayout.LayoutParams) newli
					.getLayoutParams();
			// Text block position: 25dp below an up arrow's top, or 95dp above a down arrow's top;
			// at 3x these are 75px and 285px.
			yTemp = m_IndicateBeans.get(m_iCurrId).isUpArrow() ? yTemp
					+ m_iArrowHight2 : yTemp - m_iArrowHight3;
			newliparams.setMargins(m_iMarginTemp, yTemp, m_iMarginTemp, 0);
			newliparams.gravity = Gravity.CENTER_HORIZONTAL;

			TextView skipbutton=	 (TextView)rootView.findViewById(R.id.tvSkipIndicate);
			skipbutton.setText(LangComm.getString("skip_guide")+ ">>");
		 	// Skipping dismisses the dialog and calls complete(); the dismiss listener then drops
		 	// the static state.
		 	skipbutton.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					dialog.dismiss();
					if(listen != null){
						listen.complete();
					}
				}
			});
			TextView skipbutton1=	 (TextView)rootView.findViewById(R.id.tvSkipIndicate1);
			skipbutton1.setText(LangComm.getString("skip_guide")+ ">>");
			skipbutton1.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					dialog.dismiss();
					if(listen != null){
						listen.complete();
					}
				}
			});

			// With the top skip chosen, the bottom one is hidden; otherwise only the top one is
			// hidden and the bottom one keeps the visibility set by the layout.
			if(m_IndicateBeans.get(m_iCurrId).isTopShowSkitp()){
				skipbutton1.setVisibility(View.VISIBLE);
				skipbutton.setVisibility(View.INVISIBLE);
			}else{
				skipbutton1.setVisibility(View.INVISIBLE);
			}
		}
		// Progress labels are updated only when a listener is supplied and this step's view was
		// drawn. They write into the views of that step.
		if(listen != null) {
			LgqLogPlus.e("下一个。。。。"+m_iCurrId);
			// Type 2 labels its step as the last one: 4/4 with the fourth title, or 3/3 with the
			// third title when AppContext1.youjiank is false.
			if(mytype == 2 && viewTemp != null){
				fenshute.setText("4/4");
				tvText00.setText(LangComm.getString("home_guide_title4"));
				xiangshangre.setVisibility(View.GONE);
				xiangxiare.setVisibility(View.VISIBLE);
				if(!AppContext1.youjiank){
					fenshute.setText("3/3");
					tvText00.setText(LangComm.getString("home_guide_title3"));
				}
			}
			// Type 1 labels by index. With youjiank true, indexes 0 to 3 show 1/4 to 4/4. With it
			// false, the count is 3: index 1 gets 2/3 with the third title and bz3, and index 2
			// gets 3/3 with bz4, the fourth title and the xiangxiare section.
			if(mytype ==1 && viewTemp != null) {
				if (m_iCurrId == 0) {

					fenshute.setText("1/4");
					tvText00.setText(LangComm.getString("home_guide_title1"));
					bzpng.setImageResource(R.drawable.bz1png);
					if(!AppContext1.youjiank){
						fenshute.setText("1/3");
						tvText00.setText(LangComm.getString("home_guide_title1"));
					}
					zhongimg.setVisibility(View.GONE);
					rightimg.setVisibility(View.VISIBLE);
				}
				if (m_iCurrId == 1) {
						fenshute.setText("2/4");
						tvText00.setText(LangComm.getString("home_guide_title2"));
						zhongimg.setVisibility(View.VISIBLE);
						rightimg.setVisibility(View.GONE);
						bzpng.setImageResource(R.drawable.bz2);
						if(!AppContext1.youjiank){
							fenshute.setText("2/3");
							bzpng.setImageResource(R.drawable.bz3);
							tvText00.setText(LangComm.getString("home_guide_title3"));
							zhongimg.setVisibility(View.GONE);
							rightimg.setVisibility(View.VISIBLE);
						}
					}
				if (m_iCurrId == 2) {
						fenshute.setText("3/4");
						tvText00.setText(LangComm.getString("home_guide_title3"));
						zhongimg.setVisibility(View.GONE);
						rightimg.setVisibility(View.VISIBLE);
						bzpng.setImageResource(R.drawable.bz3);
						if(!AppContext1.youjiank){
							fenshute.setText("3/3");
							bzpng.setImageResource(R.drawable.bz4);
							xiangshangre.setVisibility(View.GONE);
							xiangxiare.setVisibility(View.VISIBLE);
							tvText00.setText(LangComm.getString("home_guide_title4"));
						}
					}
				// Index 3 has no three-step variant, so it always shows 4/4.
				if (m_iCurrId == 3) {
						bzpng.setImageResource(R.drawable.bz4);
						fenshute.setText("4/4");
						tvText00.setText(LangComm.getString("home_guide_title4"));
						xiangshangre.setVisibility(View.GONE);
						xiangxiare.setVisibility(View.VISIBLE);
					}
				}
			// showAfter runs after the labels are set, with the index of the step just drawn; the
			// index then advances.
			listen.showAfter(m_iCurrId);
		}
		m_iCurrId++;
	}
}
