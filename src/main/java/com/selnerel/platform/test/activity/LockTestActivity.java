/*
 * A debug screen for the gesture lock. It keeps the lock switch in GustureLockUtils, displays the
 * stored pattern as a list of grid cells plus flattened indexes, and starts the setup or verify
 * screens. It can also clear the pattern after a confirmation. checkLockPwd reloads both the
 * switch and the pattern text from storage, and it runs on every resume and after clearing, so
 * changes made in the launched screens appear on return.
 */
package com.selnerel.platform.test.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.selnerel.platform.R;
import com.selnerel.platform.base.com.LangComm;
import com.selnerel.platform.base.widget.AppDialog;
import com.selnerel.platform.base.widget.AppToast;
import com.selnerel.platform.gusturelock.GustureLockUtils;
import com.selnerel.platform.gusturelock.LockPatternView;
import com.selnerel.platform.selfview.LockPatternView.Cell;
import com.selnerel.platform.gusturelock.activity.LockActivity;
import com.selnerel.platform.gusturelock.activity.LockSetupActivity;
import com.selnerel.platform.utils.AppLog;
import com.selnerel.platform.utils.BaseFatherActivity;

import java.util.List;

/**
 * @Description : 手势密码调试界面
 */
public class LockTestActivity extends BaseFatherActivity implements View.OnClickListener{

	private ImageButton btn_back;
	private TextView tv_title;
	private TextView tv_lockPwd;
	private ToggleButton btn_lock;
	/**
	 * Reset to null before each decode so that a stale pattern is never displayed or checked.
	 */
	private List<Cell> lockPattern = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_lock_test);

		btn_back = (ImageButton) getView(R.id.btn_back);
		tv_title = (TextView) getView(R.id.tv_title);
		btn_back.setOnClickListener(backClickListener);

		tv_lockPwd = (TextView) getView(R.id.tv_lockPwd);
		btn_lock = (ToggleButton) getView(R.id.btn_lock);

		tv_title.setText("手势密码调试");

		// The new state is the inverse of the stored value, not of the button's own checked state,
		// and both the view and storage are set explicitly.
		btn_lock.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (GustureLockUtils.getSwitchLock()) {
					btn_lock.setChecked(false);
					GustureLockUtils.saveSwitchLock(false);
				}else {
					btn_lock.setChecked(true);
					GustureLockUtils.saveSwitchLock(true);
				}
			}
		});
	}

	@Override
	protected void onResume() {
		super.onResume();
		checkLockPwd();
	}

	//检测是否设置手势密码
	private void checkLockPwd() {
		boolean switchLock = GustureLockUtils.getSwitchLock();//从本地获取
		btn_lock.setChecked(switchLock);

		String lockPatten = GustureLockUtils.getLockPatten(this);
		StringBuffer sb = new StringBuffer();
		// A null stored string leaves the pattern null, and an empty decoded list is treated the
		// same way: both show "not set".
		lockPattern = null;
		if(lockPatten != null){
			lockPattern = LockPatternView.stringToPattern(lockPatten);
		}
		if (lockPattern != null && lockPattern.size() > 0) {
			sb.append("已设置手势密码,密码规则为:" + "\n\n");
			StringBuffer sb1 = new StringBuffer();
			for (int i = 0; i < lockPattern.size(); i++) {
				Cell cell = lockPattern.get(i);
				sb.append("    " + "第" + (i + 1) + "点：" + "[" + cell.getRow() + "," + cell.getColumn() + "]" + "\n");
				// Flattens each cell as row*3+column. For example, cells [0,0], [1,1], [2,2]
				// produce "0 4 8 ".
				sb1.append(cell.getRow() * 3 + cell.getColumn()  + " ");
			}
			sb.append("    " + "一维手势密码为：" + sb1.toString() + " " + "\n");
		} else {
			sb.append("未设置手势密码");
		}

		tv_lockPwd.setText(sb.toString());
	}


	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.lock:
			Intent intent_up = new Intent(this,LockSetupActivity.class);
			intent_up.putExtra("from", "from_updateLock");
			startActivity(intent_up);
			break;
		case R.id.lockCheck:
			//1.从本地获取手势密码
			String lockPatten = GustureLockUtils.getLockPatten(this);//判断是否设置的有手势密码
			lockPattern = null;
			if(lockPatten != null){
				lockPattern = LockPatternView.stringToPattern(lockPatten);//将string字符串转换为list(规则)
			}
			//2.判断规则是否正确
			if (lockPattern != null && lockPattern.size() > 0) {
				Intent intent_test = new Intent(mContext,LockActivity.class);
				intent_test.putExtra("from", "from_test");
				startActivity(intent_test);
			} else {
				AppToast.showWrong(this, "请你先设置密码锁吧~");
			}
			break;
		case R.id.unlock:
			//提示用户是否删除手势密码
			AppDialog.showTwoButton(this, LangComm.getString("warn"), "是否删除本机手势密码？", LangComm.getString("cancel"), LangComm.getString("alumb_delete") ,null, new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					AppLog.Loge("清空手势密码和手势开关");
					//清空手势密码和手势开关
					GustureLockUtils.saveLockPatten(LockTestActivity.this, null);
					GustureLockUtils.saveSwitchLock(false);
					checkLockPwd();
				}
			});
			break;
		default:
			break;
		}
	}

	View.OnClickListener backClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			finishAct();
		}
	};

	/**
	 * Returns RESULT_CANCELED with an empty intent and plays the slide-out animation; the back key
	 * and back button both go through it.
	 */
	private void finishAct(){
		Intent intent = new Intent();
		setResult(RESULT_CANCELED, intent);
		finish();
		this.overridePendingTransition(R.anim.push_in_no, R.anim.push_right_out);
	}

	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK){
			finishAct();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
}
