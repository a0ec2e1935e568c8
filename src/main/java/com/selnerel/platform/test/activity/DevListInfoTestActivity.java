/*
 * Debug screen that requests the device list with the stored user token and shows it through
 * DevListTestAdapter. Tapping a copy button puts that view's String tag on the system clipboard. A
 * progress dialog covers the request and is dismissed in both callbacks. A non-empty result shows
 * the list and a tip banner; an empty or null result shows the empty-state layout instead.
 */
package com.selnerel.platform.test.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import com.selnerel.platform.R;
import com.selnerel.platform.base.com.LangComm;
import com.selnerel.platform.base.http.HttpToast;
import com.selnerel.platform.base.http.MyNetBack;
import com.selnerel.platform.feeder.SerUtils.UserBiz;
import com.selnerel.platform.test.adapter.DevListTestAdapter;
import com.selnerel.platform.utils.AnimationUtils;
import com.selnerel.platform.utils.AppLog;
import com.selnerel.platform.utils.AppUtils;
import com.selnerel.platform.utils.BaseFatherActivity;

import java.util.List;

/**
 * 设备列表一键复制信息
 */
public class DevListInfoTestActivity extends BaseFatherActivity {
	
	private ImageButton btn_back;
	private TextView tv_title;
	
	private ListView lv_devInfo;
	private View rl_showTip;
	
	private View layoutNoList;
	private TextView tvNoList;
	
	private DevListTestAdapter mDevListTestAdapter;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_devlist_info);
		btn_back = (ImageButton) getView(R.id.btn_back);
		tv_title = (TextView) getView(R.id.tv_title);
		btn_back.setOnClickListener(backClickListener);
		
		lv_devInfo = (ListView) getView(R.id.lv_devInfo);
		
		layoutNoList = getView(R.id.layoutNoList);
		tvNoList = (TextView) getView(R.id.tvNoList);
		rl_showTip = getView(R.id.rl_showTip);
		
		tv_title.setText("设备列表详情");
		tvNoList.setText(LangComm.getString("device_empty"));
		mDevListTestAdapter = new DevListTestAdapter(mContext);
		mDevListTestAdapter.setCopyClickListener(copyClickListener);
		lv_devInfo.setAdapter(mDevListTestAdapter);
		
		rl_showTip.setOnClickListener(showTipClickListener);
		
		getData();
	}
	
	View.OnClickListener showTipClickListener = new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			// The banner hides upward over 1000 ms and becomes visible again only on the next
			// non-empty load.
			AnimationUtils.showAndHiddenAnimation(rl_showTip, AnimationUtils.AnimationState.STATE_HIDDEN_UP, 1000L);
		}
	};
	
	/**
	 * 请求设备列表
	 */
	public void getData() {
		// onSuccess and onFail each dismiss this dialog, so any new callback path must do the same
		// or the dialog stays up.
		mProgressDialog.showProgress(LangComm.getString("loading"));
		UserBiz.SendGetDevList(AppUtils.getUserToken(mContext), new MyNetBack() {
			@Override
			public void onSuccess(Object obj) {
				mProgressDialog.dismiss(DevListInfoTestActivity.this);
				// The result arrives as a raw Object and is cast to an untyped List; a result of
				// any other non-null type would throw here.
				List list = (List) obj;
				if (list != null && list.size() > 0) {
					lv_devInfo.setVisibility(View.VISIBLE);
					rl_showTip.setVisibility(View.VISIBLE);
					layoutNoList.setVisibility(View.GONE);
					// Replaces the adapter's data and then notifies it so the rows are redrawn.
					mDevListTestAdapter.setData(list);
					mDevListTestAdapter.notifyDataSetChanged();
				} else {
					lv_devInfo.setVisibility(View.GONE);
					rl_showTip.setVisibility(View.GONE);
					layoutNoList.setVisibility(View.VISIBLE);
				}
			}
			
			@Override
			public boolean onFail(int errorCode, String errorMsg) {
				// Errors are reported through HttpToast with their code and message, and the views
				// keep their current visibility.
				HttpToast.ToastDefault(DevListInfoTestActivity.this, errorCode, errorMsg);
				mProgressDialog.dismiss(DevListInfoTestActivity.this);
				return false;
			}
		});
	}
	
	View.OnClickListener copyClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			// Copies the tag text as it is; the cast throws for any non-String tag.
			String clickTag = (String) v.getTag();
			AppLog.Loge("一键复制的内容为："+clickTag);
			Md5Activity.setSysClipboardText(mContext,clickTag);
		}
	};
	
	private void finishAct() {
		Intent intent = new Intent();
		setResult(RESULT_CANCELED, intent);
		this.finish();
		overridePendingTransition(R.anim.push_in_no, R.anim.push_right_out);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finishAct();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	View.OnClickListener backClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			finishAct();
		}
	};

}
