/*
 * Shows and edits two light settings of one Bluetooth device, identified by the MAC passed in the
 * launching intent: how long the light stays on, picked from a wheel in 10-minute steps, and which
 * light mode is in use. Both settings live in a per-MAC BleLightDataDTO held by CommData. When the
 * cached value is missing (a duration of 0 or an empty mode list), it is fetched through BleBiz
 * and written back to the cache before the label is updated. A newly picked duration is sent to
 * the server when the network is up. Otherwise it is stored as JSON in BleSetCahe with up set to
 * false. In both cases the cache and the label are then updated. The loaders in initData need
 * mBleMac from initCreate and the views from initViews.
 */
package com.selnerel.platform.blue.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.selnerel.platform.R;
import com.selnerel.platform.base.com.LangComm;
import com.selnerel.platform.base.http.HttpToast;
import com.selnerel.platform.base.http.MyNetBack;
import com.selnerel.platform.base.widget.AppToast;
import com.selnerel.platform.base.widget.wheelpicker.WheelPicker;
import com.selnerel.platform.blue.activity.base.BaseBleActivity;
import com.selnerel.platform.blue.biz.BleBiz;
import com.selnerel.platform.blue.comm.CommData;
import com.selnerel.platform.blue.dto.BleLightDataDTO;
import com.selnerel.platform.blue.dto.BleLightModeDTO;
import com.selnerel.platform.blue.dto.BleSetCahe;
import com.selnerel.platform.blue.dto.BleTimeBean;
import com.selnerel.platform.feeder.AppBean.DNDeviceData;
import com.selnerel.platform.feeder.activity.DeviceFragment2;
import com.selnerel.platform.feeder.utils.NetStateUtils;
import com.selnerel.platform.feeder.utils.StringUtils;
import com.selnerel.platform.utils.AppLog;
import com.selnerel.platform.utils.AppUtils;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class BleLightTimeActivity extends BaseBleActivity
{
	//请求码
	private static final int REQUEST_LED_MODE = 1541;
	
	/**
	 * 打开灯光时长列表
	 */
	private View layoutlightTime;
	private TextView tvTimeTag;
	private TextView tvLightTime;
	private TextView tvTimeUnit;
	
	/**
	 * 灯光模式列表
	 */
	private View layoutLightMode;
	private TextView tvModeTag;
	private TextView tvSelMode;

	/**
	 * Key for the device lookup, for the CommData cache and for the offline BleSetCahe entry
	 * ("mac:" + this value).
	 */
	private String mBleMac;
	/**
	 * Wheel labels built once by initLightTimes. Label i stands for (i+1)*LIGHT_TIME_INTERVAL
	 * minutes.
	 */
	private String[] mLightTimes;
	
	/**
	 * Wheel position of the current duration, derived as time/10 - 1. For example, 30 minutes
	 * gives index 2.
	 */
	private int mTimeIndex = 0;
	/**
	 * With a count of 12, the choices run from 10 to 120 minutes.
	 */
	private final int LIGHT_TIME_INTERVAL = 10;
	private final int LIGHT_TIME_COUNT = 12;

	public static void naviToAct(Activity activity, String bleMac)
	{
		// The "bleMac" extra is read back in initCreate.
		Intent intent = new Intent(activity, BleLightTimeActivity.class);
		intent.putExtra("bleMac", bleMac);
		activity.startActivity(intent);
	}
	
	@Override
	protected void initCreate(Bundle savedInstanceState)
	{
		setContentView(R.layout.ble_activity_light_time);
		
		mBleMac = getIntent().getStringExtra("bleMac");
	}
	
	@Override
	protected void initViews()
	{
		layoutlightTime = findViewById(R.id.layoutlightTime);
		tvTimeTag = findViewById(R.id.tvTimeTag);
		tvLightTime = findViewById(R.id.tvLightTime);
		tvTimeUnit = findViewById(R.id.tvTimeUnit);
		
		layoutLightMode = findViewById(R.id.layoutLightMode);
		tvModeTag = findViewById(R.id.tvModeTag);
		tvSelMode = findViewById(R.id.tvSelMode);
		
	}
	
	@Override
	protected void initLang() 
	{
		tvTextTitle.setText(LangComm.getString("led_setting"));
		tvTimeTag.setText(LangComm.getString("led_time"));
		// The leading space is needed because tvLightTime shows only the bare number.
		tvTimeUnit.setText(" " +LangComm.getString("minute_unit"));
		tvModeTag.setText(LangComm.getString("led_mode"));
	}
	
	@Override
	protected void initListen()
	{
		layoutlightTime.setOnClickListener(new View.OnClickListener() 
		{
			@Override
			public void onClick(View v) 
			{
				onLayoutLightTimeClick();
			}
		});

		layoutLightMode.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View view)
			{
				// Started with a request code so that returning from it triggers setModeToView.
				BleLightModeActivity.naviToAct(BleLightTimeActivity.this, REQUEST_LED_MODE, mBleMac);
			}
		});
	}
	
	@Override
	protected void initData() 
	{
		// The labels must exist before the wheel can open. popWheelDialog returns without showing
		// anything if they are empty.
		initLightTimes();
		
		getLightTime();
		
		getLightTimeModeList();
	}
	
	private void initLightTimes()
	{
		String minUnit = LangComm.getString("minute_unit");
		List<String> list = new ArrayList<String>();
		// Builds 12 entries, from "10  " + unit up to "120  " + unit.
		for(int i = 1; i <= LIGHT_TIME_COUNT;i++)
		{
			list.add((i*LIGHT_TIME_INTERVAL) +"  " +minUnit);
		}
		
		mLightTimes = new String[list.size()];
		list.toArray(mLightTimes);
	}
	
	/**
	 * 设置灯光时长（时间单位：分）
	 * @param time
	 */
	private void setLightTime(final int time)
	{

		// If the device is not in the list, a toast is shown and nothing is sent, cached or
		// displayed.
		final DNDeviceData.DataBean bleData = DeviceFragment2.getBlueListByMac(mBleMac);
		if(bleData==null || bleData.getDevice() == null)
		{
			AppToast.show(this, LangComm.getString("failed_to_load"));
			return;
		}
		
		// Reuses the cached DTO or starts a new one keyed by the MAC. A new one reaches the cache
		// only after a successful set.
		BleLightDataDTO lightData = CommData.getBleLightData(mBleMac);
		if(lightData == null)
		{
			lightData = new BleLightDataDTO();
			lightData.setMac(mBleMac);
		}
		final BleLightDataDTO fDataDTO = lightData;
		// Online, the server must accept the value first. Offline, it is queued locally and
		// applied to the UI at once.
		if (NetStateUtils.isNetworkAvailable(this)){
            //联网
			BleBiz.bleSetLightTime(bleData.getDevice().getDeviceCode(), time+"", AppUtils.getUserToken(mContext), new MyNetBack() 
			{
				@Override
				public void onSuccess(Object obj)
				{
					// Cache, label and openLight are updated only after the server accepts the
					// value. A failure leaves all three unchanged.
					fDataDTO.setLightTime(time);
					CommData.setBleLightData(fDataDTO);
					setLightTimeToView(time);

					openLight();
				}
				
				@Override
				public boolean onFail(int code, String msg)
				{
					HttpToast.ToastDefault(BleLightTimeActivity.this, code, msg);
					return false;
				}
			});
        }else {
            //断网
			BleTimeBean setBean = new BleTimeBean();
			setBean.setTime(time);
			setBean.setUp(false);
			setBean.setDevice_code(bleData.getDevice().getDeviceCode());
			String jsonData = new Gson().toJson(setBean);
			if (!StringUtils.isEmpty(jsonData)) {
				BleSetCahe.getInstance().setData(this,"mac:"+mBleMac,jsonData);
				fDataDTO.setLightTime(time);
				CommData.setBleLightData(fDataDTO);
				setLightTimeToView(time);

				openLight();
			}
        }
	}
	
	/**
	 * 获取灯光时长
	 */
	private void getLightTime()
	{

		final DNDeviceData.DataBean bleData = DeviceFragment2.getBlueListByMac(mBleMac);
		if(bleData==null || bleData.getDevice() == null)
		{
			AppToast.show(this, LangComm.getString("failed_to_load"));
			return;
		}
		
		BleLightDataDTO lightData = CommData.getBleLightData(mBleMac);
		if(lightData == null)
		{
			lightData = new BleLightDataDTO();
			lightData.setMac(mBleMac);
		}
		final BleLightDataDTO fDataDTO = lightData;
		
		// A duration of 0 means not loaded yet, so the server is asked. Any other value is shown
		// straight from the cache.
		int lightTime = fDataDTO.getLightTime();
		if(lightTime == 0)
		{
			BleBiz.bleGetLightTime(bleData.getDevice().getDeviceCode(), AppUtils.getUserToken(mContext), new MyNetBack() 
			{
				@Override
				public void onSuccess(Object obj) 
				{
					Integer tt = (Integer)obj;
					// Falls back to 20 minutes when the server returns null. The result is cast
					// directly to Integer.
					int retLightTime = 20;
					if(tt != null){
						retLightTime = tt;
					}
					fDataDTO.setLightTime(retLightTime);
					CommData.setBleLightData(fDataDTO);
					setLightTimeToView(retLightTime);
				}
				@Override
				public boolean onFail(int code, String msg) 
				{
					HttpToast.ToastDefault(BleLightTimeActivity.this, code, msg);
					return false;
				}
			});
		}
		else
		{
			setLightTimeToView(fDataDTO.getLightTime());
		}
		
	}
	
	private void setLightTimeToView(int lightTime)
	{
		// 0 is displayed as 20, the same default used when loading. For example, 20 gives
		// mTimeIndex 1.
		if(lightTime == 0)
		{
			lightTime = 20;
		}
		
		mTimeIndex = lightTime/LIGHT_TIME_INTERVAL -1;
		tvLightTime.setText(lightTime +"");
	}
	
	private void onLayoutLightTimeClick()
	{
		WheelSelListener listener = new WheelSelListener() {
			@Override
			public void onSelItem(int index)
			{
				// Ignores positions past the label array.
				if(index < mLightTimes.length)
				{
					mTimeIndex = index;
					// Converts the wheel position back to minutes. For example, index 2 gives
					// (2+1)*10 = 30.
					int lightTimeValue = (mTimeIndex+1)*LIGHT_TIME_INTERVAL;
					setLightTime(lightTimeValue);
				}
			}
		};
		
		// Opens the wheel at the current duration.
		popWheelDialog(mLightTimes, mTimeIndex, listener);	
	}
	
	/**
	 * Builds a full-screen popup anchored at the bottom of mainLayout, holding a wheel of strs.
	 * The listener is called only when the user confirms.
	 */
	private void popWheelDialog(final String[] strs, int defIndex, final WheelSelListener listener)
	{
		if(strs == null || strs.length == 0){
			return;
		}

		View wheelView = getLayoutInflater().inflate(R.layout.dialog_bottom_wheel, null, false);
		final PopupWindow popupWindow = new PopupWindow(wheelView,
				ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
		popupWindow.setFocusable(true);
		popupWindow.setOutsideTouchable(true);
		popupWindow.showAtLocation((View) findViewById(R.id.mainLayout), Gravity.BOTTOM, 0, 0);

		// A touch delivered to the popup's root view closes it. Returning false leaves the event
		// unconsumed.
		wheelView.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View view, MotionEvent motionEvent) {
				if (popupWindow != null && popupWindow.isShowing()) {
					popupWindow.dismiss();
				}
				return false;
			}
		});

		final WheelPicker mWalkTimeWheel = (WheelPicker)wheelView.findViewById(R.id.dialog_wheel);

		List<String> data = new ArrayList<>();
		data.addAll(Arrays.asList(strs));

		AppUtils.dealWithWheelShow(mContext, mWalkTimeWheel);

		mWalkTimeWheel.setVisibleItemCount(5);
		mWalkTimeWheel.setData(data);
		// This listener only logs. The chosen value is read from the wheel when the user confirms.
		mWalkTimeWheel.setOnItemSelectedListener(new WheelPicker.OnItemSelectedListener() {
			@Override
			public void onItemSelected(WheelPicker picker, Object data, int position) {
				String timeStr = (String)data;
				AppLog.Loge("================"+data + "---timeStr:"+timeStr);
			}
		});

		// An out-of-range default position falls back to the first item.
		if(defIndex >= strs.length){
			mWalkTimeWheel.setIsValidate(true);
			mWalkTimeWheel.setSelectedItemPosition(0,true);
		}else {
			mWalkTimeWheel.setIsValidate(true);
			mWalkTimeWheel.setSelectedItemPosition(defIndex,true);
		}

		TextView tvFinish = (TextView) wheelView.findViewById(R.id.tvFinish);
		tvFinish.setText(LangComm.getString("confirm"));
		tvFinish.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View view) {
				popupWindow.dismiss();
				// Dismisses first, then reports the wheel's current position. The listener
				// re-checks the range itself.
				listener.onSelItem(mWalkTimeWheel.getCurrentItemPosition());
			}
		});

		TextView tvCancel = (TextView) wheelView.findViewById(R.id.tvCancel);
		tvCancel.setVisibility(View.VISIBLE);
		tvCancel.setText(LangComm.getString("cancel"));
		// Cancel only closes the popup, so the listener is never called.
		tvCancel.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View view) {
				popupWindow.dismiss();
			}
		});
	}
	
	/**
	 * 获取设备灯光模式列表
	 */
	private void getLightTimeModeList()
	{

		final DNDeviceData.DataBean bleData = DeviceFragment2.getBlueListByMac(mBleMac);
		if(bleData==null || bleData.getDevice() == null)
		{
			AppToast.show(this, LangComm.getString("failed_to_load"));
			return;
		}
		
		BleLightDataDTO lightData = CommData.getBleLightData(mBleMac);
		if(lightData == null)
		{
			lightData = new BleLightDataDTO();
			lightData.setMac(mBleMac);
		}
		final BleLightDataDTO fDataDTO = lightData;
		
		// A non-empty cached list skips the network call.
		if(fDataDTO.getLightModeDTOS().size() > 0){
			setModeToView();
		}else {
			BleBiz.bleGetLightModeList(bleData.getDevice().getDeviceCode(), AppUtils.getUserToken(mContext), new MyNetBack() {
				@Override
				public void onSuccess(Object retObj) 
				{
					// A null result leaves the cache and the label unchanged.
					if(retObj == null){
						return;//处理模式列表为空的情况
					}
					ArrayList<BleLightModeDTO> list = (ArrayList<BleLightModeDTO>)retObj;
					fDataDTO.setLightModeDTOS(list);
					CommData.setBleLightData(fDataDTO);
					
					setModeToView();
				}
				
				@Override
				public boolean onFail(int code, String msg) 
				{
					// Failures are silent here, unlike the duration calls, which show a toast.
					return false;
				}
			});
		}
		
	}
	
	/**
	 * 设置模式
	 */
	private void setModeToView()
	{	
		// Reads the cache on every call, so it shows whatever is stored at that moment, for
		// example after returning from the mode screen.
		BleLightDataDTO fDataDTO = CommData.getBleLightData(mBleMac);
		if(fDataDTO == null){
			return;
		}
		
		// Chooses the first entry with useStatus set. If there is none, it takes the first entry.
		// An empty list leaves the label as it is.
		BleLightModeDTO useMode = null;
		ArrayList<BleLightModeDTO> list = fDataDTO.getLightModeDTOS();
		for(BleLightModeDTO ele : list)
		{
			if(ele!=null && ele.isUseStatus()){
				useMode = ele;
				break;
			}
		}
		
		if(useMode==null){
			
			if(list.size() > 0){
				useMode = list.get(0);
			}else {
				return;
			}
		}
		
		// "flash" and "flow" get their own labels. Any other mode string, including null, is shown
		// as steady light.
		if("flash".equals(useMode.getMode())){
			tvSelMode.setText(LangComm.getString("flicker_mode"));   // 闪烁模式
		}else if("flow".equals(useMode.getMode())){
			tvSelMode.setText(LangComm.getString("gradual_mode") );   // 渐变模式
		}else {
			tvSelMode.setText(LangComm.getString("often_bright_mode"));   // 常亮模式
		}
	}
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		super.onActivityResult(requestCode, resultCode, data);
		// Refreshes on every result code, including a cancelled result.
		if(requestCode == REQUEST_LED_MODE)
		{
			setModeToView();
		}
	}
	
	private void openLight(){
		// Resolves the active mode and the duration with the same rules as setModeToView, reading
		// both from the cache just updated by setLightTime.
		BleLightDataDTO fDataDTO = CommData.getBleLightData(mBleMac);
		if(fDataDTO == null){
			return;
		}

		BleLightModeDTO useMode = null;
		ArrayList<BleLightModeDTO> list = fDataDTO.getLightModeDTOS();
		for(BleLightModeDTO ele : list)
		{
			if(ele!=null && ele.isUseStatus()){
				useMode = ele;
				break;
			}
		}

		if(useMode==null){
			if(list.size() > 0){
				useMode = list.get(0);
			}else {
				return;
			}
		}

		if("flash".equals(useMode.getMode())){
			//闪烁模式
		}else if("flow".equals(useMode.getMode())){
			//渐变模式
		}else {
			//常亮模式
		}
		int time = fDataDTO.getLightTime();
	}

	/**
	 * Receives the wheel position when the user confirms in popWheelDialog.
	 */
	public interface WheelSelListener {
		public void onSelItem(int index);
	}
}
