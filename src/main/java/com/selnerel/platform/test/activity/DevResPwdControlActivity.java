/*
 * A settings screen of eight toggles, each tied to one boolean flag that DevResPwdUtils stores per
 * device key. onCreate binds the views, labels four rows through LangComm, sets each toggle from
 * its stored flag, then attaches the click handlers. Each click reads the stored flag rather than
 * the toggle's own state and writes the inverse to three places: the toggle, a static field on
 * NetToLocalConstant, and storage. The back button and the hardware back key both leave through
 * finishAct.
 */
package com.selnerel.platform.test.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.selnerel.platform.R;
import com.selnerel.platform.base.com.LangComm;
import com.selnerel.platform.feeder.Constant.NetToLocalConstant;
import com.selnerel.platform.test.DevResPwdUtils;
import com.selnerel.platform.utils.BaseFatherActivity;

public class DevResPwdControlActivity extends BaseFatherActivity {

	private ImageButton btn_back;
	private TextView tv_title;
	/**
	 * Each toggle maps to one DevResPwdUtils key: btn_robot to COMPANION, btn_f01 to FX01,
	 * btn_fx608 and btn_fx609 to FX608N and FX609N, and the rest to the key of the same name.
	 */
	private ToggleButton btn_dnspf01;
	private ToggleButton btn_dnsdc01;
	private ToggleButton btn_robot;
	private ToggleButton btn_bread;
	private ToggleButton btn_fx608;
	private ToggleButton btn_fx609;
	private ToggleButton btn_f01;
	private ToggleButton btn_f10;

	/**
	 * Labels for the only four rows whose text is set at runtime from LangComm; the other rows
	 * keep whatever the layout gives them.
	 */
	private TextView tv_fx608;
	private TextView tv_fx609;
	private TextView tv_f01;
	private TextView tv_f10;


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The content view is set first so that the ids looked up below belong to this layout.
		setContentView(R.layout.activity_dev_respwd_control);
		
		
		btn_back = (ImageButton) getView(R.id.btn_back);
		tv_title = (TextView) getView(R.id.tv_title);
		
		btn_back.setOnClickListener(backClickListener);
		
		btn_dnspf01 = (ToggleButton) getView(R.id.btn_dnspf01);
		btn_dnsdc01 = (ToggleButton) getView(R.id.btn_dnsdc01);
		btn_robot = (ToggleButton) getView(R.id.btn_robot);
		btn_bread = (ToggleButton) getView(R.id.btn_bread);
		btn_fx608 = (ToggleButton) getView(R.id.btn_fx608);
		btn_fx609 = (ToggleButton) getView(R.id.btn_fx609);
		btn_f01 = (ToggleButton) getView(R.id.btn_f01);
		btn_f10 = (ToggleButton) getView(R.id.btn_f10);
		
		tv_fx608 = (TextView) getView(R.id.tv_fx608);
		tv_fx609 = (TextView) getView(R.id.tv_fx609);
		tv_f01 = (TextView) getView(R.id.tv_f01);
		tv_f10 = (TextView) getView(R.id.tv_f10);
		
		// The title is a fixed literal, while the four device labels are looked up by key through
		// LangComm.
		tv_title.setText("固件密码重置控制");
		tv_fx609.setText(LangComm.getString("dev_name_fx609"));
		tv_fx608.setText(LangComm.getString("dev_name_fx608"));
		tv_f01.setText(LangComm.getString("device_name_F01"));
		tv_f10.setText(LangComm.getString("device_name_F10"));

		// The initial states come from storage only; the NetToLocalConstant fields are not read
		// here, so if they differ from storage, this screen shows the stored value.
		btn_dnspf01.setChecked(DevResPwdUtils.getDevResPwdStatus(mContext, DevResPwdUtils.DNSPF01));
		btn_dnsdc01.setChecked(DevResPwdUtils.getDevResPwdStatus(mContext, DevResPwdUtils.DNSDC01));
		btn_robot.setChecked(DevResPwdUtils.getDevResPwdStatus(mContext, DevResPwdUtils.COMPANION));
		btn_bread.setChecked(DevResPwdUtils.getDevResPwdStatus(mContext, DevResPwdUtils.BREAD));
		btn_fx608.setChecked(DevResPwdUtils.getDevResPwdStatus(mContext, DevResPwdUtils.FX608N));
		btn_fx609.setChecked(DevResPwdUtils.getDevResPwdStatus(mContext, DevResPwdUtils.FX609N));
		btn_f01.setChecked(DevResPwdUtils.getDevResPwdStatus(mContext, DevResPwdUtils.FX01));
		btn_f10.setChecked(DevResPwdUtils.getDevResPwdStatus(mContext, DevResPwdUtils.F10));
		
		// setChecked above fires no OnClickListener, so setting the initial states cannot change
		// any flag; handlers attached before it would still not run.
		allBtnClickListener();
		
		
	}
	/** Each toggle flips the stored password-reset flag of its device type. */
	private void allBtnClickListener() {

		btn_dnspf01.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// A ToggleButton flips its own checked state before onClick runs, and the handler
				// then overwrites it from storage. Example: stored true, the user taps, the widget
				// becomes false, this reads true, sets the toggle false, sets the field false and
				// saves false.
				if(DevResPwdUtils.getDevResPwdStatus(mContext, DevResPwdUtils.DNSPF01)){
					btn_dnspf01.setChecked(false);
					NetToLocalConstant.DEVICE_RESPWD_DNSPF01 = false;
					DevResPwdUtils.saveDevResPwdStatus(mContext, DevResPwdUtils.DNSPF01, false);
				}else{
					btn_dnspf01.setChecked(true);
					NetToLocalConstant.DEVICE_RESPWD_DNSPF01 = true;
					DevResPwdUtils.saveDevResPwdStatus(mContext, DevResPwdUtils.DNSPF01, true);
				}
				
			}
		});
		// The same three writes as above, keyed by DNSDC01.
		btn_dnsdc01.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if(DevResPwdUtils.getDevResPwdStatus(mContext, DevResPwdUtils.DNSDC01)){
					btn_dnsdc01.setChecked(false);
					NetToLocalConstant.DEVICE_RESPWD_DNSDC01 = false;
					DevResPwdUtils.saveDevResPwdStatus(mContext, DevResPwdUtils.DNSDC01, false);
				}else{
					btn_dnsdc01.setChecked(true);
					NetToLocalConstant.DEVICE_RESPWD_DNSDC01 = true;
					DevResPwdUtils.saveDevResPwdStatus(mContext, DevResPwdUtils.DNSDC01, true);
				}				
			}
		});
		// The robot toggle reads and writes the COMPANION key and field.
		btn_robot.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if(DevResPwdUtils.getDevResPwdStatus(mContext, DevResPwdUtils.COMPANION)){
					btn_robot.setChecked(false);
					NetToLocalConstant.DEVICE_RESPWD_COMPANION = false;
					DevResPwdUtils.saveDevResPwdStatus(mContext, DevResPwdUtils.COMPANION, false);
				}else{
					btn_robot.setChecked(true);
					NetToLocalConstant.DEVICE_RESPWD_COMPANION = true;
					DevResPwdUtils.saveDevResPwdStatus(mContext, DevResPwdUtils.COMPANION, true);
				}				
			}
		});
		// The same three writes as above, keyed by BREAD.
		btn_bread.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if(DevResPwdUtils.getDevResPwdStatus(mContext, DevResPwdUtils.BREAD)){
					btn_bread.setChecked(false);
					NetToLocalConstant.DEVICE_RESPWD_BREAD = false;
					DevResPwdUtils.saveDevResPwdStatus(mContext, DevResPwdUtils.BREAD, false);
				}else{
					btn_bread.setChecked(true);
					NetToLocalConstant.DEVICE_RESPWD_BREAD = true;
					DevResPwdUtils.saveDevResPwdStatus(mContext, DevResPwdUtils.BREAD, true);
				}				
			}
		});
		// The fx608 row uses the FX608N key and field.
		btn_fx608.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if(DevResPwdUtils.getDevResPwdStatus(mContext, DevResPwdUtils.FX608N)){
					btn_fx608.setChecked(false);
					NetToLocalConstant.DEVICE_RESPWD_FX608N = false;
					DevResPwdUtils.saveDevResPwdStatus(mContext, DevResPwdUtils.FX608N, false);
				}else{
					btn_fx608.setChecked(true);
					NetToLocalConstant.DEVICE_RESPWD_FX608N = true;
					DevResPwdUtils.saveDevResPwdStatus(mContext, DevResPwdUtils.FX608N, true);
				}				
			}
		});
		// The fx609 row uses the FX609N key and field.
		btn_fx609.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if(DevResPwdUtils.getDevResPwdStatus(mContext, DevResPwdUtils.FX609N)){
					btn_fx609.setChecked(false);
					NetToLocalConstant.DEVICE_RESPWD_FX609N = false;
					DevResPwdUtils.saveDevResPwdStatus(mContext, DevResPwdUtils.FX609N, false);
				}else{
					btn_fx609.setChecked(true);
					NetToLocalConstant.DEVICE_RESPWD_FX609N = true;
					DevResPwdUtils.saveDevResPwdStatus(mContext, DevResPwdUtils.FX609N, true);
				}				
			}
		});
		// The f01 toggle reads and writes the FX01 key and field.
		btn_f01.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if(DevResPwdUtils.getDevResPwdStatus(mContext, DevResPwdUtils.FX01)){
					btn_f01.setChecked(false);
					NetToLocalConstant.DEVICE_RESPWD_FX01 = false;
					DevResPwdUtils.saveDevResPwdStatus(mContext, DevResPwdUtils.FX01, false);
				}else{
					btn_f01.setChecked(true);
					NetToLocalConstant.DEVICE_RESPWD_FX01 = true;
					DevResPwdUtils.saveDevResPwdStatus(mContext, DevResPwdUtils.FX01, true);
				}				
			}
		});
		// The same three writes as above, keyed by F10.
		btn_f10.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if(DevResPwdUtils.getDevResPwdStatus(mContext, DevResPwdUtils.F10)){
					btn_f10.setChecked(false);
					NetToLocalConstant.DEVICE_RESPWD_F10 = false;
					DevResPwdUtils.saveDevResPwdStatus(mContext, DevResPwdUtils.F10, false);
				}else{
					btn_f10.setChecked(true);
					NetToLocalConstant.DEVICE_RESPWD_F10 = true;
					DevResPwdUtils.saveDevResPwdStatus(mContext, DevResPwdUtils.F10, true);
				}				
			}
		});
		
	}
	
	
	/**
	 * Kept as a field so the back button shares the same exit path as the hardware back key.
	 */
	OnClickListener backClickListener = new OnClickListener() {
		
		@Override
		public void onClick(View v) {
			finishAct();
		}
	};
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent keyEvent) {
		// Returning true consumes the key, so the default back handling never runs and every exit
		// goes through finishAct.
		if(keyCode == KeyEvent.KEYCODE_BACK){ //返回
			finishAct();
			return true;
		}
		return super.onKeyDown(keyCode, keyEvent);
	}
	
	private void finishAct(){
		// The caller always gets RESULT_CANCELED with an empty Intent, however many flags were
		// changed; those changes reach other code only through storage and the static fields.
		setResult(Activity.RESULT_CANCELED, new Intent());
		this.finish();
		// Called right after finish so that these animations replace the default exit transition.
		overridePendingTransition(R.anim.push_in_no, R.anim.push_right_out);
	}
}
