/*
 * Shows whether a feeder device holds its single recording and lets the user add, audition or
 * delete it. initCreate reads the device ids from the launching intent and looks the device up in
 * the shared device list. For models containing "F11", onResume asks the server for the audio
 * status, stores it on the device with setIsGet807Audio, and upUi switches between the swipe row
 * and the empty view. Deletion on F11 goes through StartAudioF11Dev and then queries the status
 * again. Other models send a delete request and poll its ckey on background threads through
 * Th_Handler_CheckMsgV2, posting each outcome to the main-looper handler.
 * Th_Handler_CheckMsgRunning is the flag shared between quit and those polling threads.
 */
package com.selnerel.platform.feeder.activity.D806;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import com.selnerel.platform.R;
import com.selnerel.platform.base.com.BaseActivity;
import com.selnerel.platform.base.com.LangComm;
import com.selnerel.platform.base.http.HttpToast;
import com.selnerel.platform.base.http.MyNetBack;
import com.selnerel.platform.base.widget.AppDialog;
import com.selnerel.platform.base.widget.AppToast;
import com.selnerel.platform.base.widget.SwipeLayout;
import com.selnerel.platform.feeder.AppBean.DeviceInfo;
import com.selnerel.platform.feeder.AppBean.ResultDataLogin;
import com.selnerel.platform.feeder.AppContext1;
import com.selnerel.platform.feeder.Constant.Constant;
import com.selnerel.platform.feeder.MLog;
import com.selnerel.platform.feeder.SerUtils.DevBiz;
import com.selnerel.platform.feeder.activity.D806.AppBean.D2JsonBean;
import com.selnerel.platform.feeder.activity.F01.biz.F01Biz;
import com.selnerel.platform.feeder.activity.F11.AudioBean;
import com.selnerel.platform.feeder.comm.EveryWhereCamera;
import com.selnerel.platform.feeder.utils.MyByteUtil;
import com.selnerel.platform.feeder.utils.ObjectUtil;
import com.selnerel.platform.feeder.widget.ToastView;
import com.selnerel.platform.utils.AppUtils;
import com.selnerel.platform.utils.LgqLogPlus;

public class RecorderList806NActivity extends BaseActivity {

    /**
     * Values of nFrom, read from the "from" extra; they decide which quit path the on-screen back
     * button takes.
     */
    public static final int ACTIVITY_FROM_RECORD_SET = 1;
    public static final int ACTIVITY_FROM_FEED_RECORD_SET = 2;
    public static final int OPT_CANCEL_SEND_RECORD = 3;		//取消录音
    public static final int OPT_FINISH_STOP_SEND_RECORD = 4;//录音完成msg
    public final static int OPT_GETAUDIOLISTFROM_NET = 5;
    public final static int OPT_DELAUDIOLISTFROM_NET = 6;
    /**
     * Posted by the polling thread once polling ends, carrying the final retcode, rescode and cmd.
     */
    public static final int OPT_GETCKEY_RESP = 7;
    /**
     * Posted by Th_PlayAudioList when the play request returns retcode 20000.
     */
    public static final int OPT_PLAYAUDIOLISTFROM_NET = 8;


    /**
     * Request code for the add-recorder screen, matched again in onActivityResult.
     */
    private static final int RESULT_ADD_RECORDER = 1;

    private TextView tv_title;
    private ImageButton btn_back;
    private ImageButton btn_add;

    private TextView tvNoData;

    private View layoutNoData;

    private View layoutHasData;
    private SwipeLayout swipeLayout;

    private String mDevUID;
    private String mDevUUID;
    private DeviceInfo mDevice = null;
    private AutoClosedLoadingDialogV2 autodoalog;
    /**
     * Only 1 and 2 are handled by the back button listener; with any other value a tap on it does
     * nothing.
     */
    private int nFrom = 1;  //记录从哪一个页面来

    /**
     * Slot index sent with the play request.
     */
    private int DEFAULT_806N_SELECT_INDEX = 1;
    private static String TAG = "==RecorderListActivity==";
    /**
     * Replaced by audioDuration from each F11 status response; it holds 10 until the first
     * response arrives.
     */
    int shichang=10;

    private View.OnClickListener btnBackOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
			// Case 1 only finishes and stops polling; case 2 also returns a RESULT_CANCELED Intent
			// carrying selectMusic 0 and needfresh true.
			switch (nFrom) {
				case ACTIVITY_FROM_RECORD_SET:
					RecorderList806NActivity.this.quit();
					break;
				case ACTIVITY_FROM_FEED_RECORD_SET:
					RecorderList806NActivity.this.quit(false, -1);
					break;
			}
        }
    };
    private View.OnClickListener pancelAddRecorderOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            GotoAddRecorder();
        }
    };
    /**
     * Bound to the main looper so that results from network callbacks and polling threads can
     * change views and dialogs here.
     */
    private Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            Bundle bundle = msg.getData();
            byte[] dataArr = bundle.getByteArray("data");
            switch (msg.what) {
                case OPT_DELAUDIOLISTFROM_NET:
                    final int nIndex = bundle.getInt("index");
					int code = bundle.getInt("code");
					// Retcode 20000 with a ckey starts polling with the cmd from the bundle, 107
					// for deletes, for up to 15 checks; every other code shows the device-offline
					// message.
					if(code == 20000){
						int cmd = bundle.getInt("cmd");
						String ckey = bundle.getString("ckey");
						if(ckey != null) {
							// The flag must be set before the thread starts, because the thread
							// returns without polling if it finds the flag false after its
							// one-second sleep.
							Th_Handler_CheckMsgRunning = true;
							Th_Handler_CheckMsgV2(cmd,
									mDevUID,
									AppUtils.getUserToken(mContext), ckey,15);
						}else{
							mProgressDialog.dismiss(RecorderList806NActivity.this);
						}
					}else if (code == 1) {
						mProgressDialog.dismiss(RecorderList806NActivity.this);
						AppToast.showWrong(RecorderList806NActivity.this, LangComm.getString("device_no_online"));
                    }else {
						mProgressDialog.dismiss(RecorderList806NActivity.this);
						AppToast.showWrong(RecorderList806NActivity.this, LangComm.getString("device_no_online"));
                    }

                    break;

                case OPT_PLAYAUDIOLISTFROM_NET:
					int sesult1 = bundle.getInt("cmd");
					int code1 = bundle.getInt("code");
					// The dismiss listener set in Th_PlayAudioList nulls this field, so a dialog
					// that has already closed itself is not dismissed again.
					if(autodoalog != null) {
						autodoalog.dismiss();
					}
					if (code1 == 20000){
						String mcakey1 = bundle.getString("ckey");
						if(mcakey1 != null) {
							Th_Handler_CheckMsgRunning = true;
							// Play results are polled under cmd 108, again for up to 15 checks.
							Th_Handler_CheckMsgV2(108,
									mDevUID,
									AppUtils.getUserToken(mContext), mcakey1,15);
						}else{
							mProgressDialog.dismiss(RecorderList806NActivity.this);
						}
					}else if (code1 == 20008) {
						AppToast.showWrong(RecorderList806NActivity.this, LangComm.getString("device_no_online"));
					}else if (code1 == 20001) {
						AppToast.showWrong(RecorderList806NActivity.this, LangComm.getString("device_no_online"));
					}
                    break;

				// Final polling outcome: rescode 10 marks the recording as gone, 16 shows the
				// audio-in-use text, and any other rescode shows a generic error.
				case OPT_GETCKEY_RESP:
					int code2 = bundle.getInt("code");
					final int cmd1 = bundle.getInt("cmd");

					int checktimes = bundle.getInt("checktimes");
					int rescode1 = bundle.getInt("rescode");
					mProgressDialog.dismiss(RecorderList806NActivity.this);

					D2FeedSetMainCartoonActy.Ui_ShowRespon(RecorderList806NActivity.this, code2);

					if(rescode1  == 10){
						DeleteSuccessNotifyUi();

					}else if(rescode1  == 16){
						AppToast.showWrong(RecorderList806NActivity.this, LangComm.getString("audio_paying"));

					}else{
						AppToast.showWrong(RecorderList806NActivity.this, LangComm.getString("http_error_unknow"));
					}
					break;

                default:
                    break;
            }
            super.handleMessage(msg);
        }
    };

    @Override
    protected void initCreate(Bundle savedInstanceState) {
        setContentView(R.layout.d_recorder_list_806e);
		// 得到intent
		Intent intent = getIntent();
		//获取得数据
		final Bundle bundle =  intent.getExtras();
		// The extras Bundle is read directly, so the activity expects to be launched with dev_uid,
		// dev_uuid and from.
		mDevUID = bundle.getString("dev_uid");
		mDevUUID = bundle.getString("dev_uuid");
		nFrom = bundle.getInt("from");

		// Without a dev_uid there is no device to look up, so the screen closes before any view
		// work.
		if (mDevUID == null){
			finish();
			return;
		}

         // mDevice stays null if no entry matches, and later code checks for that case.
         mDevice = EveryWhereCamera.GetDeviceByTraverseMainList(mDevUID, AppContext1.DeviceList);

		LgqLogPlus.e("http录音。。。。。。 "+MyByteUtil.parseObjToJsonStr(mDevice));


    }



	@Override
	protected void onResume() {
		super.onResume();


		 // Runs on every resume, so coming back from the add or audition screen refreshes the F11
		 // status from the server.
		 if(mDevice != null && mDevice.getDevModel().contains("F11")){
		 	AudioF11();
		 }
	}

	/**
	 * Asks the server whether an F11 device currently has a recording. It needs a non-empty device
	 * code; otherwise it does nothing. On success it stores existStatus as the has-audio flag and
	 * the reported duration, then redraws through upUi on the UI thread. It returns true on both
	 * paths.
	 */
	private boolean AudioF11(){


		if (mDevice != null && !AppUtils.IsNullString(mDevice.getDeviceCode()))
		{
			mProgressDialog.showProgress(LangComm.getString("loading"));
			F01Biz.AudioF11Dev(mDevice.getDeviceCode(),
					AppUtils.getUserToken(mContext), new MyNetBack()
					{

						@Override
						public boolean onFail(int flag, String msg)
						{
							String index = "http_error_" + flag;

							LgqLogPlus.e("有录音吗---11-- "+index);
							HttpToast.ToastDefault(RecorderList806NActivity.this,flag,msg);
							mProgressDialog.dismiss(RecorderList806NActivity.this);
							return false;
						}

						@Override
						public void onSuccess(Object o)
						{

								mProgressDialog.dismiss(RecorderList806NActivity.this);
								AudioBean audioBean = (AudioBean) o;
								LgqLogPlus.e("有录音吗--22-6-- "+MyByteUtil.parseObjToJsonStr(audioBean));

								int existStatus = audioBean.existStatus;
								shichang=audioBean.audioDuration;
								LgqLogPlus.e("有录音吗--22--- "+existStatus);

								 mDevice.setIsGet807Audio(existStatus);
							runOnUiThread(new Runnable() {
								@Override
								public void run() {
									upUi();
								}
							});


						}
					});
		}


		return true;
	}

	/**
	 * Pauses the calling thread for one second, then sends StartAudioF11Dev with argument 4. On
	 * success it waits another second and calls AudioF11, so the screen shows the server's new
	 * state instead of setting the flag locally.
	 */
	private boolean DELAudioF11(){
		try {
			Thread.sleep(1000);
		} catch (InterruptedException e) {
			e.printStackTrace();
		}


		mProgressDialog.showProgress(LangComm.getString("loading"));
		if (mDevice != null && !AppUtils.IsNullString(mDevice.getDeviceCode()))
		{
			F01Biz.StartAudioF11Dev(mDevice.getDeviceCode(),4,
					AppUtils.getUserToken(mContext), new MyNetBack()
					{

						@Override
						public boolean onFail(int flag, String msg)
						{
							String index = "http_error_" + flag;

							LgqLogPlus.e("删除录音吗---11-- "+index);
							HttpToast.ToastDefault(RecorderList806NActivity.this,flag,msg);
							mProgressDialog.dismiss(RecorderList806NActivity.this);
							return false;
						}

						@Override
						public void onSuccess(Object o)
						{
							mProgressDialog.dismiss(RecorderList806NActivity.this);

								LgqLogPlus.e("删除录音吗--22-6-- "+MyByteUtil.parseObjToJsonStr(o));

								 try {
								 	Thread.sleep(1000);
								 } catch (InterruptedException e) {
								 	e.printStackTrace();
								 }
								AudioF11();
						}
					});
		}


		return true;
	}

    @Override
    protected void initViews() {
        btn_back = getView(R.id.btn_back);
        tv_title = getView(R.id.tv_title);
		btn_add = getView(R.id.btn_add);
        // upUi later toggles these views, so they must be bound before it runs.
        layoutNoData = findViewById(R.id.layoutNoData);
		tvNoData = (TextView) findViewById(R.id.tvNoData);
    }



    @Override
    protected void initLang() {
        tv_title.setText(LangComm.getString("recod_setting"));
        // The back listener is attached here, not in initListen.
        btn_back.setOnClickListener(btnBackOnClickListener);

        tvNoData.setText(LangComm.getString("no_data"));
    }

    @Override
    protected void initListen() {
        btn_add.setOnClickListener(pancelAddRecorderOnClickListener);
    }

    @Override
    protected void initData() {

        layoutHasData = findViewById(R.id.layoutHasData);
        swipeLayout = (SwipeLayout) findViewById(R.id.swipe);
		// Tapping the row content opens the audition screen for this device.
		swipeLayout.setmOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				 Intent intent = new Intent(RecorderList806NActivity.this, D2RecorderAuditionActivity.class);
				 intent.putExtra("dev_uid", mDevUID);
				 startActivity(intent);

			}
		});
		View contentView = LayoutInflater.from(this).inflate(
				R.layout.audio_content_swipe, null);
		((TextView) contentView.findViewById(R.id.tvAudioName)).setText(LangComm.getString("feed_sound_name"));
		View rightView = LayoutInflater.from(this).inflate(
				R.layout.audio_right_swipe, null);
        // F11 devices ask for confirmation and delete only while the network is connected. Other
        // models delete slot 1 directly, and the result arrives through polling.
        rightView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

				if(mDevice.getDevModel().contains("F11")){

					AppDialog.showTwoButton(mContext, LangComm.getString("warn"),
							LangComm.getString("delet_recorde"),
							LangComm.getString("cancel"), LangComm.getString("alumb_delete"), null, new View.OnClickListener()
					{
						@Override
						public void onClick(View v)
						{
							if(isNetworkConnected(RecorderList806NActivity.this)){
								DELAudioF11();
							}else{
								AppToast.showNetWrong(RecorderList806NActivity.this, LangComm.getString("offline"));
							}


						}
					});

					return;
				}

                DelFx806Item(1);
            }
        });
        swipeLayout.setContentView(contentView);
		// The delete view opens 31 dp wide when the row is swiped.
		swipeLayout.setRightView(rightView,AppUtils.dp2Px(mContext,31));

        // Sets the first visible state from whatever flag the device held at lookup.
        upUi();
    }

    /**
     * Clearing the flag makes any polling thread still sleeping return at its next check. A
     * request already sent still completes its callback.
     */
    private void quit() {
        Th_Handler_CheckMsgStop();
        finish();
    }

    /**
     * Example: quit(false, -1) sets RESULT_CANCELED with selectMusic 0 and needfresh true; any
     * other nSelectRet sends selectMusic 1.
     */
    private void quit(Boolean isQuit, int nSelectRet) {
        Intent intent = new Intent();

        //把返回数据存入Intent
        Bundle bundle = new Bundle();
        bundle.putInt("selectMusic", nSelectRet == -1 ? 0 : 1);
        bundle.putBoolean("needfresh", true);
        intent.putExtras(bundle);
        //设置返回数据
        RecorderList806NActivity.this.setResult(isQuit ? RESULT_OK : RESULT_CANCELED, intent);
        RecorderList806NActivity.this.finish();
    }


    /**
     * Th_PlayAudioList sends only dev_uid, token and index, so the user and platform values passed
     * first and third are not part of the request.
     */
    private void Play806NAudio() {
        Th_PlayAudioList(ResultDataLogin.strUser,
                mDevUID,
                ResultDataLogin.strPlatform,
                AppUtils.getUserToken(mContext), DEFAULT_806N_SELECT_INDEX);
    }

    /**
     * A flag of 1 means the slot is taken, so the add screen opens only after the current
     * recording is removed. When mDevice is missing, the add screen opens without this check.
     */
    private void GotoAddRecorder() {

		if(!ObjectUtil.isNullOrEmpty(mDevice))
		{
			if (mDevice.getIsGet807Audio() == 1)
			{
				AppToast.showWrong(RecorderList806NActivity.this, LangComm.getString("List_full_remove_one"));
				return;
			}

		}
		Bundle bundle = new Bundle();
		bundle.putString("dev_uid", mDevUID);
		bundle.putString("dev_uuid", mDevUUID);

		Intent intent = new Intent();
		intent.putExtras(bundle);
		intent.setClass(RecorderList806NActivity.this,
				D2AddRecorder806eActivity.class);
		RecorderList806NActivity.this
				.startActivityForResult(
						intent,
						RESULT_ADD_RECORDER);
    }

    /**
     * A flag of 1 shows the swipe row and hides the add button. Anything else, including a missing
     * device, shows the empty view and the add button and scrolls the swipe row back to its start.
     */
    private void upUi(){

        LgqLogPlus.e("======更新ui=-=---- "+(mDevice == null ? "null" : mDevice.getIsGet807Audio()));
		// 当前是有音频状态  展示滑动列表
		if (!ObjectUtil.isNullOrEmpty(mDevice) && mDevice.getIsGet807Audio() == 1)
		{
			layoutHasData.setVisibility(View.VISIBLE);
			layoutNoData.setVisibility(View.GONE);
			btn_add.setVisibility(View.GONE);

        } else // 当前是无音频状态 展示无数据
		{
			layoutHasData.setVisibility(View.GONE);
			layoutNoData.setVisibility(View.VISIBLE);
			btn_add.setVisibility(View.VISIBLE);

			swipeLayout.smoothScrollStart();
		}
    }

    /*链接设备删除音频成功时, 更新UI */
    private void DeleteSuccessNotifyUi() {
        if (!ObjectUtil.isNullOrEmpty(mDevice)) {
            mDevice.setIsGet807Audio(0);
            upUi();
        } else {
            finish();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
		// A successful add marks the device as holding audio at once. The device is looked up
		// again first in case it was missing at creation.
		if (requestCode == RESULT_ADD_RECORDER) {
			if (resultCode == RESULT_OK) {
				if (ObjectUtil.isNullOrEmpty(mDevice)) {
					mDevice = EveryWhereCamera.GetDeviceByTraverseMainList(mDevUID, AppContext1.DeviceList);
				}
				// 更新界面列表
				mDevice.setIsGet807Audio(1);
				upUi();
			}
		}
    }

    /**
     * For non-F11 models, index 1 is the only slot the UI deletes.
     */
    private void DelFx806Item(int index) {
        Th_DelAudioList(mDevUID, AppUtils.getUserToken(mContext), index);
    }



    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key always takes the plain quit path whatever nFrom is, so no result Intent is
        // set, and super still handles the key afterwards.
        if (keyCode == KeyEvent.KEYCODE_BACK) {// back  quit 监听
            this.quit();
        }
        return super.onKeyDown(keyCode, event);
    }

    // 删除录音
    private void Th_DelAudioList(String dev_information, String token,
                                 final int index) {
        mProgressDialog.showProgress(LangComm.getString("loading"));
        DevBiz.GetD2DeleteAudio(Constant.NET_BASE_URL, dev_information,
                String.valueOf(index), token, new MyNetBack() {

                    @Override
                    public boolean onFail(int flag, String msg) {
                        mProgressDialog.dismiss(RecorderList806NActivity.this);

                        HttpToast.ToastDefault(RecorderList806NActivity.this,flag,msg);
                        return false;
                    }

                    @Override
                    public void onSuccess(Object o) {
                        D2JsonBean.CommonMsg result = (D2JsonBean.CommonMsg) o;
						LgqLogPlus.e("录音文件返回。，。。。"+MyByteUtil.parseObjToJsonStr(result));

                        if (result != null) {
                            // retcode arrives as a string and is parsed before the comparison.
                            int code = Integer.valueOf(result.getRetcode());
							if (code == 20000) {
								String ckey = result.getCkey();
								Message msg = handler.obtainMessage();
								Bundle bundle = new Bundle();
								bundle.putInt("cmd", 107);
								bundle.putInt("code", code);
								bundle.putString("ckey", ckey);
								bundle.putInt("index", index);
								msg.setData(bundle);
								msg.what = OPT_DELAUDIOLISTFROM_NET;
								handler.sendMessage(msg);
							}else{
								mProgressDialog.dismiss(RecorderList806NActivity.this);
								AppToast.showWrong(RecorderList806NActivity.this, LangComm.getString("http_error_unknow"));
							}
                        }

                    }
                });
    }

    private void Th_PlayAudioList(String dev_uuid, final String dev_uid, String dev_uri,
                                  String token, final int index) {

        // The dialog closes itself after the timeout, so failures here only show a bottom toast
        // and leave it open until then.
        autodoalog = new AutoClosedLoadingDialogV2(this, 6000);
        autodoalog.show();
        autodoalog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                autodoalog = null;
            }
        });
        DevBiz.GetD2PlayAudio(Constant.NET_BASE_URL, dev_uid,
                String.valueOf(index), token, new MyNetBack() {

                    @Override
                    public boolean onFail(int flag, String msg) {
                        ToastView.bottomShow(RecorderList806NActivity.this,msg,0);
                        return false;
                    }

                    @Override
                    public void onSuccess(Object o) {
                        D2JsonBean.CommonMsg result = (D2JsonBean.CommonMsg) o;
                        if (result != null) {
                            MLog.i(TAG, "ckey[" + result.getRetcode() + "]");
                            int code = Integer.valueOf(result.getRetcode());

                            if (code == 20000) {
                                String ckey = result.getCkey();
                                Message msg = handler.obtainMessage();
                                msg.what = OPT_PLAYAUDIOLISTFROM_NET;
								Bundle bundle = new Bundle();
								bundle.putInt("code",code);
								bundle.putString("ckey", ckey);
								msg.setData(bundle);
                                // Only retcode 20000 is posted, so codes other than 20000 end here
                                // with no message to the UI.
                                handler.sendMessage(msg);
                            }
                        }
                    }
                });
    }

    /**
     * Written on the main thread by the handler and quit, and read by each polling thread after
     * its sleep.
     */
    boolean Th_Handler_CheckMsgRunning = false;

    private void Th_Handler_CheckMsgStop(){
        Th_Handler_CheckMsgRunning = false;
    }
    /**
     * Polls the result of a queued device command. Each round starts a new thread, sleeps one
     * second, checks the running flag, then queries the ckey result. Polling stops when the
     * remaining count reaches zero or isConntinue does not return 1, and the outcome is posted as
     * OPT_GETCKEY_RESP; otherwise it calls itself with one fewer check. Example: checktimes 15
     * gives at most 15 queries about a second apart, and on the fifteenth remaintimes is 0, so the
     * result is posted whatever rescode says.
     */
    private void Th_Handler_CheckMsgV2(final int cmd,
                                       final String DevUid,
                                       final String token, final String ckey, final int checktimes) {



        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    Thread.sleep(1000);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }

                if(!Th_Handler_CheckMsgRunning)
                    return;



                DevBiz.GetD2GetCkeyResult(Constant.NET_BASE_URL,
                        DevUid, ckey, token, new MyNetBack() {

                            @Override
                            public boolean onFail(int flag, String msg) {
                                LgqLogPlus.e("录音文件。。。。222=== "+msg+"...."+flag);
								// A failed query ends polling with a toast and no handler message.
								HttpToast.ToastDefault(RecorderList806NActivity.this,flag,msg);
                                mProgressDialog.dismiss(RecorderList806NActivity.this);
                                return false;
                            }

                            @Override
                            public void onSuccess(Object o) {
                                D2JsonBean.CkeyResp result = (D2JsonBean.CkeyResp) o;
                                LgqLogPlus.e("录音文件。。。。222=== "+MyByteUtil.parseObjToJsonStr(result));
                                // A null body ends polling quietly after dismissing the progress
                                // dialog.
                                if (result == null) {
                                    mProgressDialog.dismiss(RecorderList806NActivity.this);
                                    return;
                                }
                                int rescode = result.getRescode();
                                int code = result.getRetcode();
                                int remaintimes = checktimes - 1;
                                final int continue_code = D2FeedSetMainCartoonActy.isConntinue(rescode);
                                MLog.i("D2Deviceinfo", "int[" + result.getMsg() + "]rescode[" + rescode+"]remait["+remaintimes+"]");
                                if (remaintimes <= 0 || 1 != continue_code) {
                                    //Post result msgs
                                    String resp = "";
                                    if (result.getMsg() != null) {
                                        resp = result.getMsg().toString();
                                    }

                                    final String packmsg = resp;
                                    Message msg = handler.obtainMessage();
                                    msg.what = OPT_GETCKEY_RESP;
                                    Bundle bundle = new Bundle();
                                    bundle.putInt("code", code);
                                    bundle.putInt("cmd", cmd);
                                    bundle.putInt("rescode", rescode);
                                    bundle.putString("resp", packmsg);
                                    bundle.putInt("checktimes", checktimes);
                                    msg.setData(bundle);

                                    handler.sendMessage(msg);

                                } else {
                                    //再次递归调用
                                    Th_Handler_CheckMsgV2(cmd,
                                            mDevUID,
                                            AppUtils.getUserToken(mContext), ckey, remaintimes);
                                }
                            }
                        });
            }
        }).start();
    }
}
