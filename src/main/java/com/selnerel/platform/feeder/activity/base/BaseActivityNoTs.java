/*
 * Base activity that builds a spinner progress dialog and then runs the subclass hooks in order:
 * initVariables, initViews, loadData. It also offers a ten-second timeout watchdog.
 * ImplStartTimetouTh raises a shared running flag, bumps a generation counter and starts a
 * background thread that sleeps in one-second steps. That thread quits once the flag is cleared or
 * a newer start changes the generation; otherwise, after ten seconds, it clears the flag and calls
 * tellToTimeout. Both stop methods and onDestroy only clear the flag.
 */
package com.selnerel.platform.feeder.activity.base;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.os.Bundle;

import com.selnerel.platform.utils.BaseFatherActivity;
import com.tutk.IOTC.MLog;

public abstract class BaseActivityNoTs extends BaseFatherActivity {

	public volatile boolean ImplIsTimetoutThRuning = false;
	int thid = 0;
	/**
	 * Generation counter: each start increments it, so a thread from an earlier start sees a
	 * mismatch and exits, and only the newest timer can fire.
	 */
	private volatile int mTimeoutGen = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		InitLoginProgressDlg();

		initVariables();
		initViews(savedInstanceState);
		loadData();
	}


	//启动定时器
	public void ImplStartTimetouTh() {
		ImplIsTimetoutThRuning = true;
		mTimeoutGen++;
		MLog.i("Impl", "msg.what [DevConstant.123][" + thid++ + "]");
		new Thread(new ImplP2PTimetouThread()).start();
	}
	//关闭定时器
	public void ImplStopTimetouTh() {
		ImplIsTimetoutThRuning = false;
	}
	//关闭定时器
	public void ImplStopTimetouThV2() {
		ImplIsTimetoutThRuning = false;
	}
	public class ImplP2PTimetouThread implements Runnable {
		/**
		 * Read when the Runnable is built in ImplStartTimetouTh, which happens after the
		 * increment, so it holds that start's generation.
		 */
		private final int mGen = mTimeoutGen;
		@Override
		public void run() {
			int cnt = 0;
			while (ImplIsTimetoutThRuning && mGen == mTimeoutGen) {
				try {
					Thread.sleep(1000);
					cnt += 1000;
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
				// Rechecked after each sleep so that a stop or restart during the last second
				// prevents the timeout callback.
				if (!ImplIsTimetoutThRuning || mGen != mTimeoutGen) {
					break;
				}
				// cnt grows by 1000 only when a sleep completes, so the tenth full sleep (about 10
				// s) reaches 10000; an interrupted sleep adds nothing.
				if (cnt >= 10000) {//超时 s
					ImplIsTimetoutThRuning = false;
					// Runs on the background timer thread, not the UI thread.
					tellToTimeout();
					break;
				}
			}
		}
	}

	//子类实现
	protected abstract void tellToTimeout();

	@Override
	protected void onDestroy() {
		super.onDestroy();
		ImplStopTimetouTh();
		ImplStopTimetouThV2();

	}


	private ProgressDialog mLoginProgressDialog = null;

	/**
	 * Does nothing while the dialog is null; onCreate builds it before any subclass hook runs.
	 */
	public void showLoginProgressDlg(boolean show) {
		// Shows nothing once the activity is finishing.
		if (show && isFinishing()) {
			return;
		}
		if (show) {
			if (mLoginProgressDialog != null) {
				mLoginProgressDialog.show();
			}
		} else {
			if (mLoginProgressDialog != null) {
				mLoginProgressDialog.dismiss();
			}
		}
	}

	protected  void InitLoginProgressDlg(){

		// Reuses an existing dialog, so a repeated call only reapplies the style, cancelable flag
		// and listener.
		if(mLoginProgressDialog == null) {
			mLoginProgressDialog = new ProgressDialog(this);

		}
		mLoginProgressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		mLoginProgressDialog.setIndeterminate(false);
		mLoginProgressDialog.setCancelable(true);
		mLoginProgressDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
			@Override
			public void onDismiss(DialogInterface dialog) {

			}
		});
	}

	/**
	 * 初始化Intent带来的变量
	 */
	abstract protected void initVariables();

	/**
	 * 初始化根布局和相关View
	 * @param savedInstanceState
	 */
	abstract protected void initViews(Bundle savedInstanceState);

	/**
	 * 加载要显示的数据
	 */
	abstract protected void loadData();

}
