/*
 * A screen for turning one recorded sound on or off for a device. It reads "dev_uid" and
 * "sel_music" from the launching Intent and closes at once if the UID is missing. It looks up the
 * device in AppContext1.DeviceList and shows either the selection row or a no-data panel,
 * depending on whether the device reports an audio recording. Tapping the row flips the check
 * state. Leaving through the title back button or the Back key returns it to the caller as
 * "selectMusic".
 */
package com.selnerel.platform.feeder.activity.D806;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.selnerel.platform.R;
import com.selnerel.platform.base.com.BaseActivity;
import com.selnerel.platform.base.com.LangComm;
import com.selnerel.platform.feeder.AppBean.DeviceInfo;
import com.selnerel.platform.feeder.AppContext1;
import com.selnerel.platform.feeder.comm.EveryWhereCamera;
import com.selnerel.platform.feeder.utils.ObjectUtil;

public class RecorderList806SelActivity extends BaseActivity {

	private TextView tvAudioName;
	private ImageView cbAudio;
	private View layoutAudioSel, layoutNoData;
	private TextView tvNoData;
	private String mDevUID;
	private DeviceInfo mDevice = null;
	private int nSelMusic = -1;
	private boolean isAudioCheck = false;

	@Override
	protected void initCreate(Bundle savedInstanceState) {
		setContentView(R.layout.d_recorder_list_806_sel);
		setCanSwipeFinish(false);
		Bundle b = this.getIntent().getExtras();
		mDevUID = b.getString("dev_uid");

		// Bundle.getInt returns 0 for a missing key, so the -1 default is overwritten. A missing
		// value then counts as checked in initData.
		nSelMusic = b.getInt("sel_music");
		if (mDevUID == null) {
			finish();
			return;
		}

		// May leave mDevice null if no device with this UID is in the list. notifyUiIsGetAudio
		// then changes neither layout.
		mDevice = EveryWhereCamera.GetDeviceByTraverseMainList(mDevUID, AppContext1.DeviceList);
	}

	@Override
	protected void initViews() {
		this.tvAudioName = (TextView)this.findViewById(R.id.tvAudioName);
		this.cbAudio = (ImageView)this.findViewById(R.id.cbAudio);
		this.layoutAudioSel = this.findViewById(R.id.layoutAudioSel);
		this.layoutNoData = this.findViewById(R.id.layoutNoData);
		this.tvNoData = (TextView)this.findViewById(R.id.tvNoData);
	}

	@Override
	protected void initLang() {
		tvTextTitle.setText(LangComm.getString("recod_sel"));
		btnTitleBack.setOnClickListener(btnBackOnClickListener);

		tvAudioName.setText(LangComm.getString("feed_sound_name"));

		tvNoData.setText(LangComm.getString("no_data"));
	}

	private View.OnClickListener btnBackOnClickListener = new View.OnClickListener() {
		public void onClick(View paramView) {
			quit();
		}
	};

	@Override
	protected void initListen() {
		layoutAudioSel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				isAudioCheck = !isAudioCheck;
				setAudioStatus(isAudioCheck);
			}
		});
	}

	@Override
	protected void initData() {
		notifyUiIsGetAudio();
		// Only the value 10 starts the row unchecked. Every other value, including 0, starts it
		// checked.
		if (nSelMusic == 10) {
			isAudioCheck = false;
			setAudioStatus(false);
		}else {
			isAudioCheck = true;
			setAudioStatus(true);
		}
	}

	private void setAudioStatus(Boolean is) {
		if(is)
			cbAudio.setImageResource(R.drawable.ic_gou_select);
		else
			cbAudio.setImageResource(R.drawable.ic_gou_selected);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}
	private void quit() {
		quit(true);
	}

	private void quit(Boolean paramBoolean) {
		Intent localIntent = new Intent();
		Bundle localBundle = new Bundle();
		// Sends 1 for checked and 0 for unchecked, with "needfresh" always true.
		localBundle.putInt("selectMusic", isAudioCheck ? 1 : 0);
		localBundle.putBoolean("needfresh", true);
		localIntent.putExtras(localBundle);
		// -1 is Activity.RESULT_OK and 0 is RESULT_CANCELED. quit() always passes true, so callers
		// always get RESULT_OK.
		setResult(paramBoolean ? -1 : 0, localIntent);
		finish();
	}

	private void notifyUiIsGetAudio()
	{
		if(!ObjectUtil.isNullOrEmpty(mDevice))
		{
			// A value of 1 shows the selectable row. Any other value shows the no-data panel and
			// hides the row.
			if (mDevice.getIsGet807Audio() == 1) {
				layoutNoData.setVisibility(View.GONE);
				layoutAudioSel.setVisibility(View.VISIBLE);
			}
			else
			{
				layoutNoData.setVisibility(View.VISIBLE);
				layoutAudioSel.setVisibility(View.GONE);
			}
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// 按返回键时，退出当前Activity
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			quit();
		}
		return super.onKeyDown(keyCode, event);
	}

}
