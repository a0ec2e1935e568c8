/*
 * Main control screen for the product whose localized name is the title. initview makes the top
 * area square to the screen width, fills localized labels, builds two dialogs once and wires the
 * click handlers. The disinfection row opens one dialog and the light image opens the other, each
 * sized to 90% of the display width. The light row toggles its icon, and the settings button opens
 * MaobaoSetActivity for a result. When that result carries code 601, a step-by-step guide overlay
 * is shown after a short delay.
 */
package com.selnerel.platform.collar5.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.selnerel.platform.R;
import com.selnerel.platform.base.com.LangComm;
import com.selnerel.platform.base.widget.AppDialog;
import com.selnerel.platform.base.widget.IndicateDialog;
import com.selnerel.platform.bean.IndicateBean;
import com.selnerel.platform.feeder.widget.MyDialog;
import com.selnerel.platform.utils.AppDataPointUtils;
import com.selnerel.platform.utils.BaseFatherFragmentActivity;
import com.selnerel.platform.utils.LgqLogPlus;

import java.util.ArrayList;

public class MaobaoMainActivity extends BaseFatherFragmentActivity {
	private ImageView btn_more;
	/**
	 * Request code for the settings screen; onActivityResult acts only on results carrying it.
	 */
	private static final int REQUEST_SET = 301;

	private Handler mHandler = new Handler(Looper.getMainLooper());

	private ImageView yidangimg,denggimg,shoudimg,zidongimg,denggiconimg;

	/**
	 * Starts false, so the first tap on the light row takes the "turn on" branch.
	 */
	private boolean dengOn;
	/**
	 * Holds the icon captured on the turn-on tap so the turn-off tap can put it back.
	 */
	private Drawable dengOffDrawable;

	private TextView tvTextTitle,feng1te,dengte,shoudte,zidongte,daojishite,guzte,dgte,nowdute;

	private Dialog lixiandialog;


	private LinearLayout fengdanli,guzli,dengguangli,okwdli;
	private RelativeLayout re1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		LgqLogPlus.e("进来了   -猫包  C555333111222=== ");
		setContentView(R.layout.maobao_main);
		setCanSwipeFinish(false);
		initSuperCreate();
		initview();

	}

	private Dialog selectFeedWayDialog;

	public void initview() {


		// Both dialogs are built once and reused on every tap. The listener fields passed in are
		// set by field initializers, which run at construction before onCreate, so they are not
		// null even though they are declared further down.
		selectFeedWayDialog = MyDialog.showMaobaotis(mContext, planListener);
		lixiandialog = MyDialog.showMaobaolixian(mContext, lixianListener);

		/**
		 * 获取屏幕的宽高
		 * */
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		int screenWidth = dm.widthPixels;
		int screenHeight = dm.heightPixels;


		LgqLogPlus.e("我问问=== "+screenWidth);

		re1 = (RelativeLayout) findViewById(R.id.mbre1);
		fengdanli = (LinearLayout) findViewById(R.id.fengdanli);
		guzli = (LinearLayout) findViewById(R.id.guzli);
		okwdli = (LinearLayout) findViewById(R.id.okwdli);
		dengguangli = (LinearLayout) findViewById(R.id.dengguangli);
		denggiconimg = (ImageView) findViewById(R.id.denggiconimg);
		guzte = (TextView) findViewById(R.id.guzte);
		dgte = (TextView) findViewById(R.id.dgte);
		nowdute = (TextView) findViewById(R.id.nowdute);
		btn_more = (ImageView) findViewById(R.id.btn_more);
		daojishite = (TextView) findViewById(R.id.daojishite);
		tvTextTitle = findViewById(R.id.tvTextTitle);
		yidangimg = (ImageView) findViewById(R.id.yidangimg);
		denggimg = (ImageView) findViewById(R.id.denggimg);
		shoudimg = (ImageView) findViewById(R.id.shoudimg);
		zidongimg = (ImageView) findViewById(R.id.zidongimg);
		feng1te = (TextView) findViewById(R.id.feng1te);
		dengte = (TextView) findViewById(R.id.denggte);
		shoudte = (TextView) findViewById(R.id.shoudte);
		zidongte = (TextView) findViewById(R.id.zidte);

		// The cast requires re1's parent to be a LinearLayout; multiplying the width by 1 makes
		// the area square, e.g. a 1080 px wide screen gives a 1080 px tall area.
		LinearLayout.LayoutParams mbre1LLParams = (LinearLayout.LayoutParams) re1.getLayoutParams();
		mbre1LLParams.height = screenWidth*1;
		re1.setLayoutParams(mbre1LLParams);


		btn_more.setImageResource(R.drawable.mbsz);


		tvTextTitle.setText(LangComm.getString("K03_Product_Name"));


		daojishite.setText(LangComm.getString("k03_uv_tips_title"));


		feng1te.setText(LangComm.getString("k03_menu_title1"));


		dengte.setText(LangComm.getString("k03_menu_title2"));


		shoudte.setText(LangComm.getString("k03_menu_title3"));

		zidongte.setText(LangComm.getString("k03_menu_title4"));

		guzte.setText(LangComm.getString("k03_warning_sensor_message1"));
		dgte.setText(LangComm.getString("lighting"));


		findViewById(R.id.xiaoduli).setOnClickListener(v -> {

			// The width is reapplied on every opening as 90% of the display width, truncated by
			// the int cast, e.g. 1080 px gives 972 px.
			selectFeedWayDialog.show();
			Activity activity = (Activity) mContext;
			Display d = activity.getWindowManager().getDefaultDisplay(); // 获取屏幕宽、高用
			WindowManager.LayoutParams p = selectFeedWayDialog.getWindow().getAttributes(); // 获取对话框当前的参数值

			p.width = (int) (d.getWidth() * 0.90); // 宽度设置为屏幕的0.9
			selectFeedWayDialog.getWindow().setAttributes(p);
		});


		findViewById(R.id.denggimg).setOnClickListener(v -> {

			// The offline dialog opens from the light image denggimg, not from the light row, and
			// gets the same 90% width treatment.
			lixiandialog.show();
			Activity activity = (Activity) mContext;
			Display d = activity.getWindowManager().getDefaultDisplay(); // 获取屏幕宽、高用
			WindowManager.LayoutParams p = lixiandialog.getWindow().getAttributes(); // 获取对话框当前的参数值

			p.width = (int) (d.getWidth() * 0.90); // 宽度设置为屏幕的0.9
			lixiandialog.getWindow().setAttributes(p);
		});



		findViewById(R.id.yidanli).setOnClickListener(v -> {

			LgqLogPlus.e("一档。。。");
			// Shows fengdanli and okwdli and hides nowdute and guzli.
			fengdanli.setVisibility(View.VISIBLE);
			nowdute.setVisibility(View.GONE);
			guzli.setVisibility(View.GONE);
			okwdli.setVisibility(View.VISIBLE);



		});




		btn_more.setOnClickListener(v -> {
			AppDataPointUtils.saveOnePoint(1, "setting");
			// REQUEST_SET makes the settings screen's result come back to onActivityResult here.
			MaobaoSetActivity.naviActForResult(MaobaoMainActivity.this, REQUEST_SET, "mDevCode", null);
		});


		dengguangli.setOnClickListener(v -> {

			// The current drawable is saved before it is replaced, so the next tap restores
			// whatever icon the layout had; e.g. first tap saves it and shows dengg2ok, second tap
			// puts the saved one back.
			if (dengOn) {
				denggiconimg.setImageDrawable(dengOffDrawable);
			} else {
				dengOffDrawable = denggiconimg.getDrawable();
				denggiconimg.setImageResource(R.drawable.dengg2ok);
			}
			dengOn = !dengOn;

		});

	}

	private View.OnClickListener planListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			LgqLogPlus.e("开启消毒了");
			// Only logs and closes the dialog.
			selectFeedWayDialog.dismiss();
		}
	};

	private View.OnClickListener lixianListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			LgqLogPlus.e("查看离线");
			// Only logs and closes the dialog.
			lixiandialog.dismiss();
		}
	};


	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		LgqLogPlus.e("设置界面返回获取的 requestCode [" + requestCode + "]resultCode[" + resultCode + "]");
		// RESULT_OK takes no action here; only result code 601 from the settings screen shows the
		// guide, and other codes and request codes are ignored.
		if (requestCode == REQUEST_SET) {
			if (resultCode == RESULT_OK) {

			} else {
				if (resultCode == 601) {
					LgqLogPlus.e("显示指引");
					showIndicateDialog();
				}
			}
		}
	}

	private void showIndicateDialog() {
		// The guide is built 500 ms after the call, on the main looper, so the view lookups and
		// dialog run on the UI thread.
		mHandler.postDelayed(new Runnable() {
			@Override
			public void run() {
				ArrayList<IndicateBean> lists = new ArrayList<IndicateBean>();
				// Six targets are highlighted in list order, starting with neili2 and ending with
				// the settings button; each pairs a view with its localized tip and two flags
				// passed through to IndicateDialog.
				lists.add(new IndicateBean(findViewById(R.id.neili2), LangComm.getString("k03_guide_tips1"), true, false));
				lists.add(new IndicateBean(findViewById(R.id.yidanli), LangComm.getString("k03_guide_tips2"), false, false));
				lists.add(new IndicateBean(findViewById(R.id.denggli), LangComm.getString("k03_guide_tips3"), false, false));
				lists.add(new IndicateBean(findViewById(R.id.zidongli), LangComm.getString("k03_guide_tips4"), false, false));
				lists.add(new IndicateBean(findViewById(R.id.xiaoduli), LangComm.getString("k03_guide_tips5"), false, true));
				lists.add(new IndicateBean(findViewById(R.id.btn_more), LangComm.getString("k03_guide_tips6"),
						true, false));
				// All three callbacks are empty, so stepping through or finishing the guide
				// changes nothing on this screen.
				IndicateDialog.showIndicate(MaobaoMainActivity.this, lists, new IndicateDialog.CompleteListen() {

					@Override
					public void showBefoer(int index) {

					}

					@Override
					public void showAfter(int index) {

					}

					@Override
					public void complete() {

					}
				});
			}
		}, 500);
	}



	private void showBindPetDialog() {

		// Asks whether to bind a pet, with localized cancel and bind labels; the first click
		// handler records a "cancelBindPet" data point and the second takes no action.
		AppDialog.showTwoButton(mContext, LangComm.getString("warn"), LangComm.getString("device_Whether_bindingPet") + "?",
				LangComm.getString("cancel"), LangComm.getString("device_ToBinding"), new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						AppDataPointUtils.saveOnePoint(1, "cancelBindPet");
					}
				}, new View.OnClickListener() {
					@Override
					public void onClick(View v) {


					}
				});
	}



}
