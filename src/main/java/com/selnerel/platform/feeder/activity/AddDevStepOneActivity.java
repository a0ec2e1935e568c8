/*
 * Shows the kinds of device a user can add, grouped by series, and starts the binding flow for the
 * kind the user picks. On create it draws the list cached in app storage, then fetches a fresh
 * list from the server. The network callback posts that list to mHandler on the main looper, which
 * caches it again and rebuilds the adapter through updateUi. A tapped row's devmode goes to
 * showHowToPlay, which picks the next screen by devmode and by whether the manifest channel is
 * "production". Results from AddDevStepTwoActivity come back in onActivityResult and are passed on
 * to this activity's caller through setResult and finish.
 */
package com.selnerel.platform.feeder.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.location.LocationManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.provider.Settings;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.TextView;

import com.selnerel.platform.R;
import com.selnerel.platform.antidrop.activity.AntiDropBindTwoActivity;
import com.selnerel.platform.antidrop.activity.AntiDropNoticeChargeActivity;
import com.selnerel.platform.antidrop.activity.AntiDropNoticeStartActivity;
import com.selnerel.platform.base.com.LangComm;
import com.selnerel.platform.base.http.MyNetBack;
import com.selnerel.platform.base.widget.AppDialog;
import com.selnerel.platform.bean.AppDevBean;
import com.selnerel.platform.blue.activity.BindBlueOneActivity;
import com.selnerel.platform.blue.activity.BindBlueTwoActivity;
import com.selnerel.platform.blue.ble.BleManager;
import com.selnerel.platform.collar.activity.CollarBindStartThreeActivity;
import com.selnerel.platform.collar.activity.CollarNoticeChargeActivity;
import com.selnerel.platform.collar5.activity.Collar5BindTwoActivity;
import com.selnerel.platform.collar5.activity.Collar5NoticeChargeActivity;
import com.selnerel.platform.feeder.AppBean.DevDataBean;
import com.selnerel.platform.feeder.AppContext1;
import com.selnerel.platform.feeder.Constant.ConnectTips;
import com.selnerel.platform.feeder.SerUtils.DevBiz;
import com.selnerel.platform.feeder.activity.D07.D07BindTwoActivity;
import com.selnerel.platform.feeder.activity.D07.D07NoticeChargeActivity;
import com.selnerel.platform.feeder.activity.F01.F01BindTwoActivity;
import com.selnerel.platform.feeder.activity.F01.F01NoticeChargeActivity;
import com.selnerel.platform.feeder.activity.F11.F11NoticeChargeActivity;
import com.selnerel.platform.feeder.adapter.DevDataAdapter;
import com.selnerel.platform.feeder.utils.CommonMethod;
import com.selnerel.platform.feeder.utils.SharedPreferUtil;
import com.selnerel.platform.feeder.widget.ExListView;
import com.selnerel.platform.feeder.widget.ToastView;
import com.selnerel.platform.utils.AnimationUtils;
import com.selnerel.platform.utils.AppDataPointUtils;
import com.selnerel.platform.utils.AppLog;
import com.selnerel.platform.utils.AppUtils;
import com.selnerel.platform.utils.BaseFatherAddDevicesActivity;
import com.selnerel.platform.utils.LgqLogPlus;
import com.selnerel.platform.utils.ManifestUtil;
import com.selnerel.platform.utils.NoDoubleClickListener;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * mContext and getView are not declared here, so they are inherited from
 * BaseFatherAddDevicesActivity or one of its ancestors.
 */
public class AddDevStepOneActivity extends BaseFatherAddDevicesActivity {

	private ExListView lv_devData;
	/**
	 * Latest device list. getCacheData replaces it with the cached list, which may be null; the
	 * handler replaces it with the server list. showHowToPlay reads it to find a detail URL.
	 */
	List<AppDevBean> mAppDevList = new ArrayList<AppDevBean>();
	/**
	 * Bound to the main looper so updateUi and the toast touch views on the UI thread, whatever
	 * thread the network callback runs on. Message 1 carries the device list; message 2 shows its
	 * object as a centered toast.
	 */
	Handler mHandler = new Handler(Looper.getMainLooper()) {

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				// Serializes the list as delivered, so the cache holds the same JSON that
				// getCacheData parses on the next start.
				String appDevBeanList = new Gson().toJson(msg.obj);
				AppUtils.saveAppDisplayDevice(mContext, appDevBeanList);
				// Unchecked cast: the object passed to onSuccess must be a List of AppDevBean.
				mAppDevList = (List<AppDevBean>) msg.obj;
				updateUi(mAppDevList);
				break;
			case 2:
				ToastView.centerShow(AddDevStepOneActivity.this,
						String.valueOf(msg.obj));
				break;
			}
		}
	};
	private DevDataAdapter mDevDataAdapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dialog_sel_devmode);

		// m608AddMode is static, so it is reset on every create and a value left by an earlier
		// instance does not carry over.
		m608AddMode = 1005;

		// Order matters: initView sets the text fields that initLang fills and creates the adapter
		// that updateUi in getCacheData uses. initPopDialog must run before any row tap, because
		// taps read view_showSelectMode.
		initView();
		initLang();
		LgqLogPlus.e("添加设备main");

		initPopDialog();

		// The cache is drawn first so the list appears at once; loadDisplayDevList then replaces
		// it when the server answers.
		getCacheData();
		loadDisplayDevList();
	}

	/**
	 * Gson returns null for a null or empty cache string, so nothing is drawn. Any parse error is
	 * caught and printed, so a bad cache never stops startup.
	 */
	private void getCacheData() {
		try {
			String appDeviceList = AppUtils.getAppDisplayDevice(mContext);
			Type type = new TypeToken<List<AppDevBean>>() {
			}.getType();// 如果获取到的数据是集合的话,否则是new TypeToken<AppDevBean>
			mAppDevList = new Gson().fromJson(appDeviceList, type);
			if(mAppDevList != null){
				updateUi(mAppDevList);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void initView() {
		// Records the point "goBack", then calls quit(true). That closes the type chooser if it is
		// open; otherwise it finishes with from 1001.
		findViewById(R.id.btn_back_activity).setOnClickListener(new NoDoubleClickListener() {
			@Override
			public void onNoDoubleClick(View v) {
				AppDataPointUtils.saveOnePoint(0, "goBack");
				quit(true);
			}
		});

		tv_purchaseLabel = (TextView) findViewById(R.id.tv_purchaseLabel);
		tv_purchase = (TextView) findViewById(R.id.tv_purchase);
		tv_purchase.setOnClickListener(purchaseClickListener);
		tv_storeLabel = (TextView) findViewById(R.id.tv_storeLabel);

		lv_devData = (ExListView) findViewById(R.id.lv_devData);
		mDevDataAdapter = new DevDataAdapter(mContext);
		mDevDataAdapter.setItemClickListener(itemClickListener);
		lv_devData.setAdapter(mDevDataAdapter);
	}

	/**
	 * Opens the store page in WebViewSelnerelStoreActivity. It passes three boolean extras set to
	 * false and, under "html", a URL built with the user token.
	 */
	NoDoubleClickListener purchaseClickListener = new NoDoubleClickListener() {

		@Override
		public void onNoDoubleClick(View v) {
			AppDataPointUtils.saveOnePoint(1, "mall");
			AppLog.Loge("点击，跳转多尼斯商城");
			Intent intent = new Intent(AddDevStepOneActivity.this,WebViewSelnerelStoreActivity.class);
			intent.putExtra("showTitleByNet",false);
			intent.putExtra("canOneStepBack",false);
			intent.putExtra("canSwipeFinish",false);
			intent.putExtra("html",AppUtils.getSelnerelStoreUrlStr(mContext,AppUtils.getUserToken(mContext)));
			startActivity(intent);
		}
	};

	private void initLang() {
		tv_storeLabel.setText(LangComm.getString("myStore"));
		tv_purchaseLabel.setText(LangComm.getString("noticePurchaseDevices"));
		tv_purchase.setText(LangComm.getString("toPurchase"));
	}

	/**
	 * Each row's tag must be an Integer devmode; a null tag would throw when unboxed. Modes 21 and
	 * 12 store nothing here. They only reveal the chooser, and its two buttons then store the
	 * mode.
	 */
	NoDoubleClickListener itemClickListener = new NoDoubleClickListener() {

		@Override
		public void onNoDoubleClick(View v) {

			int devmode = (Integer) v.getTag();
			if (devmode == 21 || devmode == 12) {
				// The check keeps a second tap from restarting the slide-in. The content is hidden
				// first, then animated in with STATE_SHOW_UP over 300 ms.
				if (view_showSelectMode.getVisibility() != View.VISIBLE) {
					view_showSelectMode.setVisibility(View.VISIBLE);
					view_showSelectModeContent.setVisibility(View.GONE);
					AnimationUtils.showAndHiddenAnimation(view_showSelectModeContent,
							AnimationUtils.AnimationState.STATE_SHOW_UP, 300L);
				}
				LgqLogPlus.e("item点击。。。。。。111。。。。。");

			} else {
				LgqLogPlus.e("item点击。。。。。。222。。。。。" + devmode);

				// Stores the chosen devmode under the names "devmode" and "SerInfo" before
				// navigating.
				SharedPreferUtil.setIntVal(getApplicationContext(), "devmode",
						"SerInfo", devmode);
				showHowToPlay(devmode);
			}

		}
	};

	private View view_showSelectMode;
	private View view_showSelectModeContent;
	private TextView tv_selectMode;
	private TextView tv_selectCancle;
	private TextView tv_selectModeTips;
	private TextView tv_dev_f01a;
	private TextView tv_dev_f01;
	private TextView tv_purchaseLabel;
	private TextView tv_purchase;
	private TextView tv_storeLabel;

	/**
	 * Builds the device-type chooser overlay, which starts GONE. Tapping the backdrop or Cancel
	 * runs the 300 ms hide animation, then hides the overlay after the same 300 ms delay, so the
	 * animation finishes before the overlay disappears.
	 */
	private void initPopDialog() {
		view_showSelectMode = getView(R.id.view_showSelectMode);
		view_showSelectModeContent = getView(R.id.view_showSelectModeContent);
		tv_selectMode = (TextView) getView(R.id.tv_selectMode);
		tv_selectCancle = (TextView) getView(R.id.tv_selectCancle);
		tv_selectModeTips = (TextView) getView(R.id.tv_selectModeTips);
		tv_dev_f01a = (TextView) getView(R.id.tv_dev_f01a);
		tv_dev_f01 = (TextView) getView(R.id.tv_dev_f01);

		tv_selectMode.setText(LangComm.getString("selectDeviceTypeTitle"));
		tv_selectCancle.setText(LangComm.getString("cancel"));
		tv_selectModeTips.setText(LangComm.getString("selectDeviceTypeContent"));
		tv_dev_f01a.setText(LangComm.getString("device_name_F01"));
		tv_dev_f01.setText(LangComm.getString("SMART_CAM_FEEDER"));

		// The first button selects mode 21 and the second selects mode 12.
		tv_dev_f01a.setOnClickListener(f01aClickListener);
		tv_dev_f01.setOnClickListener(a06ClickListener);

		view_showSelectMode.setVisibility(View.GONE);
		view_showSelectMode.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				AnimationUtils.showAndHiddenAnimation(view_showSelectModeContent,
						AnimationUtils.AnimationState.STATE_HIDDEN_UP, 300L);
				new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {

					@Override
					public void run() {
						view_showSelectMode.setVisibility(View.GONE);

					}
				}, 300L);

			}
		});

		tv_selectCancle.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				AnimationUtils.showAndHiddenAnimation(view_showSelectModeContent,
						AnimationUtils.AnimationState.STATE_HIDDEN_UP, 300L);
				new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {

					@Override
					public void run() {
						view_showSelectMode.setVisibility(View.GONE);

					}
				}, 300L);

			}
		});
	}

	/**
	 * Stores 21 and starts the flow before hiding the chooser, so the hide animation still runs
	 * after navigation has begun.
	 */
	OnClickListener f01aClickListener = new OnClickListener() {

		@Override
		public void onClick(View v) {
			SharedPreferUtil.setIntVal(getApplicationContext(), "devmode",
					"SerInfo", 21);
			showHowToPlay(21);

			AnimationUtils.showAndHiddenAnimation(view_showSelectModeContent,
					AnimationUtils.AnimationState.STATE_HIDDEN_UP, 300L);
			new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {

				@Override
				public void run() {
					view_showSelectMode.setVisibility(View.GONE);

				}
			}, 300L);
		}
	};

	/**
	 * Same as the previous listener but for mode 12; that mode goes through dialogAllDevShowNew
	 * with the tag "feeder".
	 */
	OnClickListener a06ClickListener = new OnClickListener() {

		@Override
		public void onClick(View v) {
			SharedPreferUtil.setIntVal(getApplicationContext(), "devmode",
					"SerInfo", 12);
			showHowToPlay(12);

			AnimationUtils.showAndHiddenAnimation(view_showSelectModeContent,
					AnimationUtils.AnimationState.STATE_HIDDEN_UP, 300L);
			new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {

				@Override
				public void run() {
					view_showSelectMode.setVisibility(View.GONE);
				}
			}, 300L);
		}
	};


	/**
	 * Fetches the list with the user token. On success the result goes to mHandler as message 1.
	 * onFail returns false and does nothing else, so the cached list stays on screen.
	 */
	private void loadDisplayDevList() {

		DevBiz.getAppDisplayDevList(AppUtils.getUserToken(mContext),
				new MyNetBack() {

					@Override
					public void onSuccess(Object localObject) {
						AppLog.Loge("获取添加设备列表成功");
						AppUtils.sendMessage(1, localObject, mHandler);

					}

					@Override
					public boolean onFail(int paramInt, String paramString) {
						return false;
					}
				});
	}

	/**
	 * Drops entries for which CommonMethod.getDeviceMode returns -1, then groups the rest by
	 * series in first-seen order, one DevDataBean per series. Example: [A series X, B series Y
	 * with mode -1, C series X] gives one group X holding [A, C].
	 */
	private void updateUi(List<AppDevBean> list) {
		List<AppDevBean> dealList = new ArrayList<AppDevBean>();
		for (int i = 0; i < list.size(); i++) {
			list.get(i).getSeries();
			if (CommonMethod.getDeviceMode(list.get(i).getDeviceType(), list.get(i).getDeviceModel())!=-1) {
				dealList.add(list.get(i));
			}
		}

		// A LinkedHashMap keeps the series in the order the server listed them.
		Map<String, List<AppDevBean>> dataMap = new LinkedHashMap<String, List<AppDevBean>>();
		dealWithAppDevData(dealList, dataMap);
		List<DevDataBean> devDataList = new ArrayList<DevDataBean>();
		for (String item : dataMap.keySet()) {
			if (dataMap.get(item) != null) {
				AppLog.Loge("获取的设备系列为：" + item + "---设备数量为："
						+ dataMap.get(item).size());
				devDataList.add(new DevDataBean(item, dataMap.get(item)));
			}

		}
		mDevDataAdapter.setData(devDataList);
		mDevDataAdapter.notifyDataSetChanged();

	}

	/**
	 * Appends to any list already in newdata, so a pre-filled map is merged into rather than
	 * cleared. HashMap-style maps accept a null key, so devices with a null series form their own
	 * group. Returns with no change if either argument is null.
	 */
	public static void dealWithAppDevData(List<AppDevBean> origin,
			Map<String, List<AppDevBean>> newdata) {
		if (origin == null || newdata == null) {
			return;
		}

		for (AppDevBean originDevData : origin) {
			// 型号分类
			String devSeries = originDevData.getSeries();

			List<AppDevBean> devlist = newdata.get(devSeries);
			if (devlist == null) {
				devlist = new ArrayList<AppDevBean>();
				newdata.put(devSeries, devlist);
			}

			devlist.add(originDevData);
		}
	}

	@Override
	protected void onDestroy() {

		super.onDestroy();
	}

	/**
	 * 跳转到添加设备
	 */
	private void showHowToPlay(int devmode) {
		// 添加设备页面
		String videoPlayUrl = "";
		// Takes the detail URL of the first entry whose derived mode equals devmode. Example: if
		// entries map to 21 and 24 and devmode is 24, the second entry's URL is used. It stays ""
		// when the list is null or empty, or when nothing matches.
		if(mAppDevList!=null && mAppDevList.size()>0){// 这里的判断防止app端没做 加载的时候的处理
			for (int i =0;i<mAppDevList.size();i++){
				if(devmode==CommonMethod.getDeviceMode(mAppDevList.get(i).getDeviceType(),mAppDevList.get(i).getDeviceModel())){
					videoPlayUrl = mAppDevList.get(i).getDetailUrl();
					break;
				}
			}
		}

		AppLog.Loge("点击的设备为："+devmode+"-----产品详情地址："+videoPlayUrl);
		// Modes 13, 16, 17, 12, 11 and 15 go through dialogAllDevShowNew; the rest pick their own
		// screens. Off the production channel each opens a notice or charge screen with the detail
		// URL. On production it goes straight to the bind step only if openGps returns true and
		// Bluetooth is supported. Any other devmode only logs.
		if (devmode == 13) {
			AppDataPointUtils.saveOnePoint(1, "T03");
			dialogAllDevShowNew("treater", devmode,videoPlayUrl);

		} else if (devmode == 16) {
			AppDataPointUtils.saveOnePoint(1, "F608");
			dialogAllDevShowNew("", devmode,videoPlayUrl);

		} else if (devmode == 17) {
			AppDataPointUtils.saveOnePoint(1, "F609");
			dialogAllDevShowNew( "", devmode,videoPlayUrl);

		} else if (devmode == 12) {
			AppDataPointUtils.saveOnePoint(1, "A06");
			dialogAllDevShowNew("feeder", devmode,videoPlayUrl);

		} else if (devmode == 11) {
			AppDataPointUtils.saveOnePoint(1, "R1");
			dialogAllDevShowNew("robot", devmode,videoPlayUrl);

		} else if (devmode == 15) {
			AppDataPointUtils.saveOnePoint(1, "M1");
			dialogAllDevShowNew("bread", devmode,videoPlayUrl);
		} else if (devmode == 21) {
			AppDataPointUtils.saveOnePoint(1, "F01");
			AppLog.LogeDev(mContext,devmode,String.format("1.开始选择的设备(%s)", ConnectTips.getDevName(devmode)));
			String channelName = ManifestUtil.getChannel(mContext);
			if(!channelName.equals("production")){
				F01NoticeChargeActivity.naviToAct(this, videoPlayUrl);
			}else {
				boolean canNext = openGps();
				if (canNext) {
					if(BleManager.getInstance().isBluethooSupport(this)){
						F01BindTwoActivity.naviToAct(this);
					}
				}
			}
		} else if (devmode == 25) {
			AppDataPointUtils.saveOnePoint(1, "F10");
			AppLog.LogeDev(mContext,devmode,String.format("1.开始选择的设备(%s)", ConnectTips.getDevName(devmode)));
			String channelName = ManifestUtil.getChannel(mContext);
			if(!channelName.equals("production")){
				F01NoticeChargeActivity.naviToAct(this, videoPlayUrl);
			}else {
				boolean canNext = openGps();
				if (canNext) {
					if(BleManager.getInstance().isBluethooSupport(this)){
						F01BindTwoActivity.naviToAct(this);
					}
				}
			}
		} else if (devmode == 29) {
			AppDataPointUtils.saveOnePoint(1, "F10");
			AppLog.LogeDev(mContext,devmode,String.format("1.开始选择的设备(%s)", ConnectTips.getDevName(devmode)));
			String channelName = ManifestUtil.getChannel(mContext);
			if(!channelName.equals("production")){
				F11NoticeChargeActivity.naviToAct(this, videoPlayUrl);
			}else {
				boolean canNext = openGps();
				if (canNext) {
					if(BleManager.getInstance().isBluethooSupport(this)){
						F01BindTwoActivity.naviToAct(this);
					}
				}
			}
		} else if (devmode == 24) {
			AppDataPointUtils.saveOnePoint(1, "D07");
			AppLog.LogeDev(mContext,devmode,String.format("1.开始选择的设备(%s)", ConnectTips.getDevName(devmode)));
			String channelName = ManifestUtil.getChannel(mContext);
			if(!channelName.equals("production")){
				D07NoticeChargeActivity.naviToAct(this, videoPlayUrl);
			}else {
				boolean canNext = openGps();
				if (canNext) {
					if(BleManager.getInstance().isBluethooSupport(this)){
						D07BindTwoActivity.naviToAct(this);
					}
				}
			}
		} else if (devmode == 20 ||
				devmode == 23){
			AppDataPointUtils.saveOnePoint(1, "C5");
			String channelName = ManifestUtil.getChannel(mContext);
			if(!channelName.equals("production")){
				Collar5NoticeChargeActivity.naviToAct(this, videoPlayUrl);
			}else {
				boolean canNext = openGps();
				if (canNext) {
					if(BleManager.getInstance().isBluethooSupport(this)){
						AppDataPointUtils.saveOnePoint(1, "next");
						Collar5BindTwoActivity.naviToAct(this);
					}
				}
			}
		} else if (devmode == 19) {//挂件
			AppDataPointUtils.saveOnePoint(1, "C6");
			String channelName = ManifestUtil.getChannel(mContext);
			if(!channelName.equals("production")){
				LgqLogPlus.e("传参数。。。。。 "+videoPlayUrl);
				CollarNoticeChargeActivity.naviToAct(this, videoPlayUrl);
			}else {
				CollarBindStartThreeActivity.naviToAct(this);
			}
		} else if (devmode == 18) {
			AppLog.LogeDev(mContext,devmode,String.format("1.开始选择的设备(%s)", ConnectTips.getDevName(devmode)));
			int oldMhd = 0;
			if(AppContext1.listBleData!=null && AppContext1.listBleData.size()>0){
				oldMhd = AppContext1.listBleData.size();
			}
			// 判断设备的数量
			AppLog.Loge("账号上有"+oldMhd+"个蓝牙设备");
			if (oldMhd >= 3) {
				AppDialog.showOneButton(mContext, LangComm.getString("warn"), LangComm.getString("dev_blue_more"), null);
			} else {
				AppDataPointUtils.saveOnePoint(1, "B2");
				String channelName = ManifestUtil.getChannel(mContext);
				if(!channelName.equals("production")){
					BindBlueOneActivity.naviToAct(this, videoPlayUrl);
				}else {
					boolean canNext = openGps();
					if (canNext) {
						if(BleManager.getInstance().isBluethooSupport(this)){
							BindBlueTwoActivity.naviToAct(this);
						}
					}
				}
				// Runs after either branch, even when the production checks started no activity.
				overridePendingTransition(R.anim.push_left_in, R.anim.push_in_no_slide);
			}
		} else if (devmode == 22 || devmode == 26 || devmode == 27){
			LgqLogPlus.e("蓝牙B01....."+ ManifestUtil.getChannel(mContext));
			AppDataPointUtils.saveOnePoint(1,"ANTIDROP");
			String channelName = ManifestUtil.getChannel(mContext);
			if(!channelName.equals("production")){
				AntiDropNoticeChargeActivity.naviToAct(this,videoPlayUrl,null,"no");
			}else {
				boolean canNext = openGps();
				if (canNext) {
					if(BleManager.getInstance().isBluethooSupport(this)){
						AntiDropBindTwoActivity.naviToAct(this,"no");
					}
				}
			}
		}else if (devmode == 28){
			AppDataPointUtils.saveOnePoint(1,"ANTIDROP");
			String channelName = ManifestUtil.getChannel(mContext);
			if(!channelName.equals("production")){
				AntiDropNoticeStartActivity.naviToAct(this,videoPlayUrl,null);
			}else {
				boolean canNext = openGps();
				if (canNext) {
					if(BleManager.getInstance().isBluethooSupport(this)){
						AntiDropBindTwoActivity.naviToAct(this,"no");
					}
				}
			}
		}
	}

	/**
	 * Off production it opens AddDeviceConnet with the video tag, devmode and detail URL as
	 * extras. On production it skips to goToAddDevStepTwo, which uses only devmode.
	 */
	private void dialogAllDevShowNew(String strVideo, int devmode,String detailUrl) {
		String channelName = ManifestUtil.getChannel(mContext);
		if(!channelName.equals("production")){
			AppLog.LogeDev(mContext,devmode,String.format("1.开始选择的设备(%s)", ConnectTips.getDevName(devmode)));
			Intent intent = new Intent(mContext, AddDeviceConnet.class);
			intent.putExtra("strVideo", strVideo);
			intent.putExtra("devmode", devmode);
			intent.putExtra("detailUrl",detailUrl);
			startActivity(intent);
			overridePendingTransition(R.anim.push_left_in, R.anim.push_in_no_slide);
		}else {
			goToAddDevStepTwo(devmode);
		}
	}

	/**
	 * The check runs only on API 27 (O_MR1) and above: if GPS is off it shows the settings dialog
	 * and returns false. Below that level it always returns true.
	 */
	private boolean openGps() {
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O_MR1) {
			boolean ret = isOPen(this);
			if (ret == false) {
				showGpsAlert(this);
				return ret;
			}
		}
		return true;
	}

	/**
	 * The context is cast, so it must be an Activity. No dialog is shown on a finishing activity.
	 * The positive button opens the system location settings; after returning, the user must tap
	 * the device again.
	 */
	public void showGpsAlert(Context context) {
		Activity activity = (Activity) context;
		if (activity.isFinishing()) {
			return;
		}
		AppDialog.showTwoButton(activity, LangComm.getString("setting"),
				LangComm.getString("open_the_gps"), null, new OnClickListener() {
					@Override
					public void onClick(View view) {
						Intent intent = new Intent(
								Settings.ACTION_LOCATION_SOURCE_SETTINGS);
						startActivity(intent);
					}
				});
	}

	/**
	 * Only the GPS provider counts, so a device with just network location on gets false.
	 */
	public boolean isOPen(final Context context) {
		LocationManager locationManager
				= (LocationManager) context.getApplicationContext().getSystemService(Context.LOCATION_SERVICE);
		// 通过GPS卫星定位
		boolean gps = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
		if (gps) {
			return true;
		}
		return false;
	}

	/**
	 * Both paths use request code 52, which onActivityResult handles. Only modes 16 and 17 check
	 * GPS and pass addmode, which is 1005 after onCreate. Other modes start step two with no
	 * extras.
	 */
	private void goToAddDevStepTwo(int devmode) {
		if (devmode == 16
				|| devmode == 17) {
			boolean canNext = openGps();
			if (canNext) {

				Intent intent = new Intent();
				Bundle bundle = new Bundle();
				bundle.putInt("addmode", m608AddMode);
				intent.setClass(this, AddDevStepTwoActivity.class);
				intent.putExtras(bundle);

				this.startActivityForResult(intent, 52);
			}
		}
		else {
			Intent intent = new Intent();
			intent.setClass(this, AddDevStepTwoActivity.class);
			this.startActivityForResult(intent, 52);
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The back key is always consumed here; other keys go to the default handling. Back quits
		// unless the add mode is 1006.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (m608AddMode != 1006) {
				quit(true);
			}
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * mBundle must be non-null. isRestart is copied from the step-two result, and from is 1002 or
	 * 1003. The result is always RESULT_CANCELED.
	 */
	public void quit(boolean dogMode,Bundle mBundle){
		Bundle bundle = new Bundle();
		boolean isRestart = mBundle.getBoolean("isRestart");
		if (dogMode)
		{
			bundle.putInt("from", 1002);
			bundle.putBoolean("isRestart",isRestart);
		} else
		{
			bundle.putInt("from", 1003);
			bundle.putBoolean("isRestart",isRestart);
		}

		Intent intent = new Intent();
		intent.putExtras(bundle);
		setResult(RESULT_CANCELED, intent);
		finish();
	}

	/**
	 * While the chooser is visible, this only closes it and the activity stays. Otherwise it
	 * finishes with from 1001 (dogMode true) or 1003, and isRestart false.
	 */
	public void quit(boolean dogMode) {
		if(view_showSelectMode.getVisibility() == View.VISIBLE){
			AnimationUtils.showAndHiddenAnimation(view_showSelectModeContent,
					AnimationUtils.AnimationState.STATE_HIDDEN_UP, 300L);
			new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {

				@Override
				public void run() {
					view_showSelectMode.setVisibility(View.GONE);

				}
			}, 300L);
		}else{
			Bundle bundle = new Bundle();
			if (dogMode)
			{
				bundle.putInt("from", 1001);
				bundle.putBoolean("isRestart",false);
			} else
			{
				bundle.putInt("from", 1003);
				bundle.putBoolean("isRestart",false);
			}

			Intent intent = new Intent();
			intent.putExtras(bundle);
			setResult(RESULT_CANCELED, intent);
			finish();
		}

	}

	/**
	 * When "from" is absent it defaults to 52, which matches no branch, so such results are
	 * ignored. 1003 with OK forwards the extras as success; 1003 with CANCELED goes to quit(false,
	 * extras). 1002 does nothing. 1005 or 1006 with CANCELED resets the add mode.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		if (data == null)
			return;

		if (data != null && data.getExtras() == null) {
			return;
		}

		// The earlier null checks ensure getExtras is non-null here.
		int from = data.getExtras().getInt("from", 52);
		if (from == 1003) {
			if (resultCode == Activity.RESULT_OK) {
				TruckDataByApAdd(data.getExtras());
			} else if (resultCode == Activity.RESULT_CANCELED) {
				quit(false,data.getExtras());
			}

		} else if (from == 1002) {

		} else if (from == 1005) {
			if (resultCode == Activity.RESULT_CANCELED) {
				Ui_Show608eSmartWifiMode();
			}
		} else if (from == 1006) {
			if (resultCode == Activity.RESULT_CANCELED) {
				Ui_Show608eSmartWifiMode();
			}
		}
	}

	/**
	 * Private and static, so every instance of this activity shares it; each write in this class
	 * sets 1005, the value goToAddDevStepTwo passes as addmode.
	 */
	private static int m608AddMode = 1005;

	private void Ui_Show608eSmartWifiMode() {

		m608AddMode = 1005;
	}

	/**
	 * Passes step two's extras on unchanged with RESULT_OK; the new Bundle is replaced by mBundle.
	 * The transition is set after finish, so it applies to this activity's exit.
	 */
	private void TruckDataByApAdd(Bundle mBundle) {
		Intent in = new Intent();
		Bundle bundle = new Bundle();
		bundle = mBundle;
		in.putExtras(bundle);
		setResult(RESULT_OK, in);
		finish();
		overridePendingTransition(R.anim.push_in_no, R.anim.push_out_no);
	}

}
