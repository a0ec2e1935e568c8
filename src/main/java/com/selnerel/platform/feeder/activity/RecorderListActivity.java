/*
 * Lists the sound slots stored on a connected device and lets the user pick one, delete one or add
 * a new recording. onCreate finds the MyCamera whose UID and UUID both match the extras, registers
 * as its listener and sends request 8326. Every camera callback is repackaged as a Message for the
 * main-looper handler, which turns a 8327 payload into the static m_SoundList (all slots) and
 * m_SoundShowList (slots not marked "invalid") that the adapter draws. Adding goes through
 * AddRecorderActivity, an alias dialog, request 8330, then 8331 and extra-info 14 drive the file
 * send until OPT_FINISH_STOP_SEND_RECORD commits the new slot. In feed mode the confirm button
 * returns the chosen slot index to the caller.
 */
package com.selnerel.platform.feeder.activity;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;
import android.view.ContextThemeWrapper;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.AdapterView.OnItemLongClickListener;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.selnerel.platform.R;
import com.selnerel.platform.base.com.LangComm;
import com.selnerel.platform.feeder.AppBean.DeviceInfo;
import com.selnerel.platform.feeder.AppContext1;
import com.selnerel.platform.feeder.MyCamera;
import com.selnerel.platform.feeder.comm.EveryWhereCamera;
import com.selnerel.platform.feeder.utils.CommonMethod;
import com.selnerel.platform.feeder.widget.CustomProgressAtCancelDialog;
import com.selnerel.platform.feeder.widget.ToastView;
import com.selnerel.platform.utils.BaseFatherActivity;
import com.tutk.IOTC.AVIOCTRLDEFs;
import com.tutk.IOTC.AVIOCTRLDEFs.SMsgAVIoctrlGetSoundAliaseReq;
import com.tutk.IOTC.AVIOCTRLDEFs.SMsgAVIoctrlSetSoundAliaseReq;
import com.tutk.IOTC.AVIOCTRLDEFs.SMsgAVIoctrlTranferFileReq;
import com.tutk.IOTC.AVIOCTRLDEFs.SSoundInfo;
import com.tutk.IOTC.Camera;
import com.tutk.IOTC.IRegisterIOTCListener;
import com.tutk.IOTC.Packet;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;

/**
 * Implements IRegisterIOTCListener so the registered MyCamera can deliver session, channel,
 * I/O-control and extra-info callbacks; the two frame callbacks are left empty because this screen
 * shows no video.
 */
public class RecorderListActivity extends BaseFatherActivity implements IRegisterIOTCListener  {
	private static String TAG = "==RecorderListActivity==";
	//from
	public static final int ACTIVITY_FROM_RECORD_SET = 1;
	public static final int ACTIVITY_FROM_FEED_RECORD_SET = 2;
		
	private int mSelectedChannel;	
	private int nFrom = ACTIVITY_FROM_RECORD_SET;
	
	private ImageView btnBack;
	private Button btnAddRecord;
	private ListView listViewRecorder;
	
	private LinearLayout pancelAddRecord;
	private LinearLayout noneSoundPancel;
	private TextView noneSoundView;
	private ProgressBar progbarLoading;
	private RecorderListAdapter adapter;
	/**
	 * These OPT values share the msg.what space with the I/O-control types and result codes that
	 * the receive callbacks post, so a callback value equal to one of them would be handled as
	 * that operation.
	 */
	public static final int OPT_CANCEL_SEND_RECORD	=3;
	public static final int OPT_FINISH_STOP_SEND_RECORD	=4;
	public static final int OPT_GETAUDIOLISTFROM_NET	=5;
	public static final int OPT_DELAUDIOLISTFROM_NET	=6;
	public static final int OPT_GETCKEY_RESP	=7;
	public static final int OPT_PLAYAUDIOLISTFROM_NET=8;
	/**
	 * Slot limit: GotoAddRecorder refuses once three entries are visible, the alias dialog refuses
	 * a free slot above index 2, and OPT_GETAUDIOLISTFROM_NET reads exactly three slots.
	 */
	private final static int MAX_SOUND_NUM = 3;
	public static final int SOUND_INVALID_LISTVIEW_INDEX = 0; 
	/**
	 * An incoming "sel_music" of 10 is turned by initValue into -1, meaning no sound preselected.
	 */
	public static final int SOUND_INVALID_INDEX = 10; 
	/**
	 * Alias text that marks an empty slot. Such slots stay in m_SoundList so slot positions are
	 * kept, but are left out of every rebuild of m_SoundShowList.
	 */
	public static final String FILTER_DEFAULT_RECORDER = "invalid";
	/**
	 * Static, so both lists outlive a single screen; initListView clears them on create.
	 * m_SoundList is indexed by device slot and each entry's index equals its position, while
	 * m_SoundShowList holds copies whose list position differs and whose index maps back to the
	 * slot.
	 */
	private static List<SSoundInfo> m_SoundList = new ArrayList<SSoundInfo>();
	private static List<SSoundInfo> m_SoundShowList = new ArrayList<SSoundInfo>();
	private MyCamera mCamera = null;
	/**
	 * List position of the caller's preselected slot after filtering, or -2 when none; getView
	 * only applies it when a row view is first inflated.
	 */
	private int nSelShowMusic = -2;
	/**
	 * The three fields below come from AddRecorderActivity's result; mDataSending decides whether
	 * a later 8331 message starts the file send with mFilePath, and nRecordTracks becomes the new
	 * slot's play time.
	 */
	private Boolean mDataSending = false;
	private String mFilePath;
	private int nRecordTracks;

	//dialog
	private ProgressDialog LoginProgressDialog = null;
	/**
	 * Mirrors whether LoginProgressDialog is showing, so extra-info code 11 only rewrites its
	 * message while visible; the dismiss listener keeps it in sync.
	 */
	private boolean isShowProgress = false;
	// 录音传输Dialog
	private static final int CUSTOM_DIALOG = 1;
	CustomProgressAtCancelDialog.Builder customBuilder =null;
	private SSoundInfo selectSound;
	private String mDevUID,mDevUUID;
	/**
	 * Set by extra-info code 11 and reset after the pending record is committed; on
	 * OPT_FINISH_STOP_SEND_RECORD it decides between committing tempRecord and asking the user to
	 * record again.
	 */
	private boolean isStartSendFile = false;
	/**
	 * Pending slot entry built when the alias is confirmed; it replaces the slot in m_SoundList
	 * only after the send has started and then stopped.
	 */
	private SSoundInfo tempRecord;
	private final int DEFAULTNOSELINDEX = -2;
	/**
	 * Highlighted list position: -2 means getView leaves colours alone, -1 means the "none" row
	 * was chosen so every list row is drawn unhighlighted.
	 */
	private int gSelectSoundPos = DEFAULTNOSELINDEX;
	/**
	 * Slot index preselected by the caller, or -1 for none; quit(Boolean,int) compares the
	 * returned slot with it to decide "needfresh".
	 */
	private int nSelMusic = DEFAULTNOSELINDEX;
	private static final  int RESULT_ADD_RECORDER = 1;
	/**
	 * Returned to the caller as "needfresh"; set after a delete, after a send starts, or when the
	 * returned slot differs from nSelMusic.
	 */
	private boolean isNeedUpdata = false;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.recorder_list);
		isNeedUpdata = false;
		Bundle bundle = getIntent().getExtras();
		mDevUID = bundle.getString("dev_uid");
		mDevUUID = bundle.getString("dev_uuid");
		mSelectedChannel = bundle.getInt("camera_channel");
		nFrom = bundle.getInt("from");
		if (mDevUID == null) {
			this.finish();
			return;
		}
		
		// Only a camera matching both UID and UUID, ignoring case, is used here; if none matches,
		// mCamera stays null, no list is requested and the list stays empty. Later actions look
		// the camera up again by UID alone.
		List<MyCamera> CameraList = AppContext1.CameraList;	
		for (MyCamera camera : CameraList) {
			if (mDevUID.equalsIgnoreCase(camera.getUID())) {
				if (mDevUUID.equalsIgnoreCase(camera.getUUID())) {
					mCamera = camera;
					break;
				}
			}
		}
		
		List<DeviceInfo> deviceList = AppContext1.DeviceList;
		for(DeviceInfo bean : deviceList)
		{
			if (mDevUID.equalsIgnoreCase(bean.UID)) 
			{
				if (mDevUUID.equalsIgnoreCase(bean.UUID)) 
				{
					break;
				}
			}
		}		
		
		if (mCamera != null) {
			// Registering before sending ensures the list reply reaches this activity's handler.
			mCamera.registerIOTCListener(this);
			mCamera.sendIOCtrl(0, 8326,
					SMsgAVIoctrlGetSoundAliaseReq.parseContent(0));
		}

		// Order matters: initView reads nFrom and creates the adapter that initListView attaches,
		// and initValue needs nFrom already read from the extras.
		initView();
		initValue(bundle);
		initListView();
		InitLoginProgressDlg();
	}
	
	/**
	 * Leaves without calling setResult, so the caller gets the default cancelled result with no
	 * data.
	 */
	private void quit()
	{
		if (mCamera != null) {
			mCamera.unregisterIOTCListener(this);
		}
		isNeedUpdata = false;
		this.finish();
	}
	
	@Override
	protected void onDestroy() {
		if (mCamera != null) {
			mCamera.unregisterIOTCListener(this);
		}
		super.onDestroy();
	}
	
	/**
	 * Turns a list position into a device slot for the caller. Example: show list holds slots 0
	 * and 2, index 1 gives selectMusic 2; -2 (nothing tapped) gives -1 and forces a cancelled
	 * result; -1 (the "none" row or back) gives -1 with the result flag as passed.
	 */
	private void quit(Boolean result,int index)
	{
		Log.i(TAG, "select music index ["+index+"]");
		if (mCamera != null) {
			mCamera.unregisterIOTCListener(this);
		}
		int m_TmpIndex  = -1;
		if(index >= 0){
			m_TmpIndex = m_SoundShowList.get(index).index;
			Log.i(TAG, "select music index 12 ["+index+"][m_SoundShowList["+m_TmpIndex+"]");
		}else if(index == DEFAULTNOSELINDEX){
			m_TmpIndex = -1;
			result = false;
		}else{
			m_TmpIndex = -1;
			Log.i(TAG, "select 0]");
		}
		Intent intent = new Intent();
        Bundle bundle = new Bundle();
        bundle.putInt("selectMusic", m_TmpIndex);
        //是否需要刷新界面
        if(nSelMusic != m_TmpIndex)isNeedUpdata = true;
        bundle.putBoolean("needfresh", isNeedUpdata);
        // Reset after being copied into the bundle so a later exit does not report a stale
        // refresh.
        isNeedUpdata = false;
        intent.putExtras(bundle);
        setResult(result?RESULT_OK:RESULT_CANCELED, intent);
		this.finish();
	}
	
	private void initListView() {
		// The lists are static and may still hold entries from an earlier screen, so they are
		// emptied before the adapter is attached.
		m_SoundList.clear();
		m_SoundShowList.clear();
		
		listViewRecorder.setAdapter(adapter);
	}	
	
	private void initView() {
		btnAddRecord = (Button) findViewById(R.id.btn_add_record); 
		btnAddRecord.setOnClickListener(btnAddRecorderOnClickListener); 
		pancelAddRecord = (LinearLayout) findViewById(R.id.pancel_add_recorder);
		pancelAddRecord.setOnClickListener(pancelAddRecorderOnClickListener);
		
		btnBack = (ImageView) findViewById(R.id.btn_back_activity); 
		btnBack.setOnClickListener(btnBackOnClickListener); 
		listViewRecorder = (ListView) findViewById(R.id.lstFeedingTimeList);
		this.progbarLoading=(ProgressBar)findViewById(R.id.progressbar_monitor);
		
		noneSoundView = (TextView) findViewById(R.id.none_title); 
		noneSoundPancel = (LinearLayout) findViewById(R.id.pancel_none_sel_rec);
		adapter = new RecorderListAdapter(RecorderListActivity.this);
		listViewRecorder.setOnItemClickListener(listViewRecorderOnItemClickListener);
		// Feed mode reuses the add button as the confirm button that returns the selection;
		// record-set mode hides it. Both modes get the "none" row and long-press delete.
		if(nFrom == 2){
			noneSoundPancel.setVisibility(View.VISIBLE);;
			noneSoundView.setVisibility(View.VISIBLE);;
			noneSoundPancel.setOnClickListener(btnNoneSoundViewOnClickListener);
			btnAddRecord.setVisibility(View.VISIBLE);
			btnAddRecord.setText(LangComm.getString("confirm"));
			listViewRecorder.setOnItemLongClickListener(listViewRecorderOnItemLongClickListener);
		}else if(nFrom == 1){
			btnAddRecord.setVisibility(View.GONE);
			noneSoundPancel.setVisibility(View.VISIBLE);;
			noneSoundView.setVisibility(View.VISIBLE);;
			noneSoundPancel.setOnClickListener(btnNoneSoundViewOnClickListener);
			listViewRecorder.setOnItemLongClickListener(listViewRecorderOnItemLongClickListener);
		}
		
	}
	
	/**
	 * Setting -1 makes getView colour every row as unselected, since no position equals -1, while
	 * the "none" label turns orange.
	 */
	private void setSelNoneItem(){
		gSelectSoundPos = -1;
		Resources resource = getResources();
		noneSoundView.setTextColor(resource.getColor(R.color.pw_title_txt_orange));
		adapter.notifyDataSetChanged();
	}
	
	private OnClickListener btnNoneSoundViewOnClickListener = new OnClickListener() {
		@Override
		public void onClick(View v) {
			setSelNoneItem();
		}
	};
	
	private void error_gotofinish(){
		this.quit();
	}
	
	/**
	 * Both modes do the same thing: send 8328 with mode 2 and the slot's name and alias, then move
	 * the highlight. The highlight moves even when the camera is not connected and only a toast is
	 * shown.
	 */
	private OnItemClickListener listViewRecorderOnItemClickListener = new OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> arg0, View v, int position,
				long arg3) {
			Log.i(TAG, "music onclick ["+position+"]");
			switch (nFrom) {
			case ACTIVITY_FROM_RECORD_SET:
				Resources resource1 = getResources();
				noneSoundView.setTextColor(resource1.getColor(R.color.pw_txt_black_light));
				selectSound = m_SoundShowList.get(position);
				mCamera = EveryWhereCamera.GetCamByTraverseMainList(mDevUID, AppContext1.CameraList);
				if (mCamera != null && mCamera.isSessionConnected() && selectSound != null) {
					//Send"set" msg to device;
					Log.i(TAG, "OnItemClickListener");
					mCamera.sendIOCtrl(0, 8328, SMsgAVIoctrlSetSoundAliaseReq.parseContent(2, selectSound.soundName, selectSound.soundAliase));
				} else {
					ToastView.bottomShow(RecorderListActivity.this, LangComm.getString("dev_connect_fail"), Toast.LENGTH_SHORT);
				}	
				// The list position, not the slot, is kept; quit(Boolean,int) maps it to the slot
				// through m_SoundShowList.
				gSelectSoundPos =position;
				adapter.notifyDataSetChanged();
				break;
				
			case ACTIVITY_FROM_FEED_RECORD_SET:
				Resources resource2 = getResources();
				noneSoundView.setTextColor(resource2.getColor(R.color.pw_txt_black_light));
				selectSound = m_SoundShowList.get(position);
				mCamera = EveryWhereCamera.GetCamByTraverseMainList(mDevUID, AppContext1.CameraList);
				if (mCamera != null && mCamera.isSessionConnected() && selectSound != null) {
					//Send"set" msg to device;
					Log.i(TAG, "OnItemClickListener");
					mCamera.sendIOCtrl(0, 8328, SMsgAVIoctrlSetSoundAliaseReq.parseContent(2, selectSound.soundName, selectSound.soundAliase));					
				} else {
					ToastView.bottomShow(RecorderListActivity.this, LangComm.getString("dev_connect_fail"), Toast.LENGTH_SHORT);
				}	
				gSelectSoundPos =position;
				adapter.notifyDataSetChanged();
				break;
				
			default:
				break;
			}
		}
	};
	
	/**
	 * Remembers the pressed entry in selectSound, which DelFx801Item sends, then asks for
	 * confirmation; returning true consumes the press so no item click follows.
	 */
	private OnItemLongClickListener listViewRecorderOnItemLongClickListener = new OnItemLongClickListener() {
		@Override
		public boolean onItemLongClick(AdapterView<?> arg0, View v,
				final int position, long arg3) {
			if((null == m_SoundShowList) || (0 == m_SoundShowList.size()))error_gotofinish();
			selectSound = m_SoundShowList.get(position);
			Log.i(TAG, "position["+position+"]");
			showDeleSound(position);
			return true;
		}
	};
	
	/**
	 * Only feed mode reads "sel_music"; 10 becomes -1 and any other value is taken as the slot
	 * index, e.g. 2 stays 2. Record-set mode always starts with no preselection.
	 */
	private  void initValue(Bundle bundle){
		nSelShowMusic = -2;
		gSelectSoundPos = DEFAULTNOSELINDEX;
		nSelMusic = DEFAULTNOSELINDEX;
		if(nFrom == 2 ){//ACTIVITY_FROM_FEED_RECORD_SET
			int musicindex = bundle.getInt("sel_music");
			Log.i(TAG, "get music index["+musicindex+"]");
			if(musicindex == SOUND_INVALID_INDEX){
				nSelMusic = -1;
			}else{
				nSelMusic = musicindex;
			}			
		}else{
			nSelMusic = -1;
		}
	}
	
	/**
	 * The on-screen back button differs by mode: record-set leaves with no result, feed mode
	 * returns a cancelled result carrying selectMusic -1.
	 */
	private OnClickListener btnBackOnClickListener = new OnClickListener() {
		@Override
		public void onClick(View v) {
			switch (nFrom) {
			case ACTIVITY_FROM_RECORD_SET:
				quit();
				break;
			case ACTIVITY_FROM_FEED_RECORD_SET:
				quit(false,-1);
				break;
			default:
				break;
			}
		}
	};
	
	private OnClickListener pancelAddRecorderOnClickListener = new OnClickListener() {
		@Override
		public void onClick(View v) {
			GotoAddRecorder();
		}
	};
		
	/**
	 * Confirm only acts in feed mode; if no row was tapped gSelectSoundPos is still -2 and
	 * quit(Boolean,int) turns it into a cancelled result.
	 */
	private OnClickListener btnAddRecorderOnClickListener = new OnClickListener() {
		@Override
		public void onClick(View v) {
			switch (nFrom) {
			case ACTIVITY_FROM_RECORD_SET:
				break;
			case ACTIVITY_FROM_FEED_RECORD_SET:
				quit(true,gSelectSoundPos);
				break;
			default:
				break;
			}
		}
	};	
	
	/**
	 * Blocks the add screen once three recordings are visible, otherwise forwards the device
	 * identity and waits for the result under request code RESULT_ADD_RECORDER.
	 */
	private void GotoAddRecorder(){
		if(!m_SoundShowList.isEmpty() && m_SoundShowList.size()>=MAX_SOUND_NUM){
			ToastView.centerShow(RecorderListActivity.this, LangComm.getString("List_full_remove_one"));
			return;
		}
		
		Intent myIntent = new Intent();
		Bundle bundle = new Bundle();		
		bundle.putString("dev_uid", mDevUID);
		bundle.putString("dev_uuid", mDevUUID);
		bundle.putInt("camera_channel", mSelectedChannel);
		Log.i(TAG,"addrecord  123[1]");
		myIntent.putExtras(bundle);
		myIntent.setClass(RecorderListActivity.this,AddRecorderActivity.class);  
		startActivityForResult(myIntent,RESULT_ADD_RECORDER);
	}
	
	@Override
	public void receiveFrameData(Camera camera, int sessionChannel, Bitmap bmp) {
		
	}

	@Override
	public void receiveFrameInfo(Camera camera, int avChannel, long bitRate,
			int frameRate, int onlineNm, int frameCount,
			int incompleteFrameCount) {
		
	}

	/**
	 * Each callback below runs on the camera's thread, so it only packs the values into a Bundle
	 * and posts them to the main-looper handler, with msg.what set to the result code or
	 * I/O-control type.
	 */
	@Override
	public void receiveSessionInfo(Camera camera, int resultCode) {
		Bundle bd = new Bundle();
		bd.putString("requestDevice", ((MyCamera) camera).getUUID());
		Message msg = handler.obtainMessage();
		msg.what = resultCode;
		msg.setData(bd);
		handler.sendMessage(msg);
	}

	@Override
	public void receiveChannelInfo(Camera camera, int avChannel, int resultCode) {
		Bundle bd = new Bundle();
		bd.putString("requestDevice", ((MyCamera) camera).getUUID());
		bd.putInt("sessionChannel", avChannel);
		Message msg = handler.obtainMessage();
		msg.what = resultCode;
		msg.setData(bd);
		handler.sendMessage(msg);
	}

	@Override
	public void receiveIOCtrlData(Camera camera, int avChannel, int avIOCtrlMsgType, byte[] data) {
		Bundle bd = new Bundle();
		bd.putString("requestDevice", ((MyCamera) camera).getUUID());
		bd.putInt("sessionChannel", avChannel);
		bd.putByteArray("data", data);
		Message msg = handler.obtainMessage();
		msg.what = avIOCtrlMsgType;
		msg.setData(bd);
		handler.sendMessage(msg);
	}
	
	/**
	 * The extra-info result code and value travel as "code" and "value"; handler case 14 reads
	 * them to follow the file send.
	 */
	@Override
	public void receiveExtraInfo(Camera camera, int avChannel,
			int avIOCtrlMsgType, int resultCode, int value) {
		Bundle bd = new Bundle();
		bd.putString("requestDevice", ((MyCamera) camera).getUUID());
		bd.putInt("code", resultCode);
		bd.putInt("value", value);
		Message msg = handler.obtainMessage();
		msg.what = avIOCtrlMsgType;
		msg.setData(bd);
		handler.sendMessage(msg);
	}	
	
	/**
	 * Runs stopRDTServ off the main thread, then posts OPT_FINISH_STOP_SEND_RECORD so the outcome
	 * is handled back on the main looper.
	 */
	private void CancelSendingWorker() {
		new Thread() {
			// 在后台向设备发送停止录音数据指令
			// 停止发送录音文件数据;
			public void run() {
				mCamera.stopRDTServ(0);
				Message msg = handler.obtainMessage();
				msg.what =  OPT_FINISH_STOP_SEND_RECORD;
				msg.setData(new Bundle());
				handler.sendMessage(msg);
			}
		}.start();
	}

	@Override
	public Handler getHandler() {
		return handler;
	}
	
	//Add recorder
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
		case RESULT_ADD_RECORDER:
			if (resultCode == RESULT_OK) {
				Bundle bd = data.getExtras();
				mDataSending = bd.getBoolean("isSend");
				mFilePath = bd.getString("filePath");
				nRecordTracks = bd.getInt("recordsize");
				Log.i(TAG, "addrecord size["+m_SoundList+"]");
				int i = 0;
				// Finds the first free slot, i.e. the first alias reading "invalid". Example:
				// aliases [a, invalid, b] give i = 1; with no free slot i ends equal to the size
				// and nothing is added.
				for(i= 0 ;i<m_SoundList.size();i++) {
					if(FILTER_DEFAULT_RECORDER.equals(Packet.byteToString(m_SoundList.get(i).soundAliase))){
						break;
					}
				}
				if(i == m_SoundList.size()){
					Log.i(TAG, "full soundl list");
					return;
				}
				// The alias is only written once the transfer has started and stopped. Until then
				// the slot still reads as empty and stays out of the rebuilt show list.
				ShowAddRecorderAlais(i);
				// Rebuilds the visible list from m_SoundList; the new slot is still "invalid" at
				// this point, so it stays hidden until the send is committed.
				m_SoundShowList.clear();
				for(i= 0 ;i<m_SoundList.size();i++)
				{
					if(!Packet.byteToString(m_SoundList.get(i).soundAliase).equals(FILTER_DEFAULT_RECORDER)){						
						m_SoundShowList.add(new SSoundInfo(m_SoundList.get(i).soundName, m_SoundList.get(i).soundAliase,m_SoundList.get(i).playTime,m_SoundList.get(i).utctime,m_SoundList.get(i).index));
					}
				}
				adapter.notifyDataSetChanged();
			}
			break;
		default:
			break;
		}				
	}	
	
	/**
	 * Only the positive button acts; cancelling closes the dialog and leaves the list unchanged.
	 */
	private void showDeleSound(final int pos)
	{
		new AlertDialog.Builder(new ContextThemeWrapper(this,R.style.myDialogNoBackgroundLight)).setMessage(getText(R.string.delete))
				.setPositiveButton(LangComm.getString("confirm"),new DialogInterface.OnClickListener()
				{
					public void onClick(DialogInterface arg0,int arg1)
					{
						DelFx801Item(pos);
					}
				}).setNegativeButton(LangComm.getString("cancel"),new DialogInterface.OnClickListener()
				{
					public void onClick(DialogInterface arg0,int arg1)
					{		
						
					}
				}).show();
	}
	
	/**
	 * Deletion happens only while connected: it sends 8328 with mode 1 and the long-pressed sound,
	 * clears the highlight, marks the slot "invalid" locally and rebuilds the visible list.
	 * Example: visible slots 0 and 2, pos 1 resets slot 2.
	 */
	private void DelFx801Item(int pos){
		mCamera = EveryWhereCamera.GetCamByTraverseMainList(mDevUID, AppContext1.CameraList);
		if (mCamera != null && mCamera.isSessionConnected()) {
			Log.i(TAG, "del file index["+pos+"]");
			mCamera.sendIOCtrl(0, 8328, SMsgAVIoctrlSetSoundAliaseReq.parseContent(1, selectSound.soundName, selectSound.soundAliase));
			isNeedUpdata = true;
			setSelNoneItem();
			// The show list position is mapped to its slot through index before the local reset,
			// since m_SoundList is indexed by slot.
			this.setSoundTODefault(m_SoundList,m_SoundShowList.get(pos).index);
			m_SoundShowList.clear();
			for(int i=0;i<m_SoundList.size();i++){
				if(!Packet.byteToString(m_SoundList.get(i).soundAliase).equals(FILTER_DEFAULT_RECORDER)){
					Log.i(TAG, "!FILTER_DEFAULT_RECORDER ["+i+"] name["+m_SoundList.get(i).soundName.toString()+"]alia["+m_SoundList.get(i).soundAliase.toString()+"]");
					m_SoundShowList.add(new SSoundInfo(m_SoundList.get(i).soundName,m_SoundList.get(i).soundAliase,m_SoundList.get(i).playTime,m_SoundList.get(i).utctime,m_SoundList.get(i).index));
				}
			}
			if(!m_SoundList.isEmpty())
			{
				Log.i(TAG, "!FILTER_DEFAULT_RECORDER m_SoundShowList["+m_SoundShowList.size()+"]");
			}else{
				Log.i(TAG, "!FILTER_DEFAULT_RECORDER m_SoundShowList[ null ]");
			}
			adapter.notifyDataSetChanged();
		} else {
			ToastView.bottomShow(RecorderListActivity.this, LangComm.getString("dev_connect_fail"), Toast.LENGTH_SHORT);
		}
	}
	
	/**
	 * Zero-fills the alias first so that, after copying the shorter "invalid" bytes in, the rest
	 * stays zero and getStrinUTF stops right after them. The alias array must be at least as long
	 * as those bytes or arraycopy throws; the 64-byte arrays built from 8327 fit.
	 */
	protected void setSoundTODefault(List<SSoundInfo> mSoundList,int nSelSound) {
		Log.i(TAG, "new byte0["+new String(mSoundList.get(nSelSound).soundAliase)+"]");
		Log.i(TAG, "new byte 1["+CommonMethod.getStrinUTF(mSoundList.get(nSelSound).soundAliase)+"]");
		
		byte[] newbyte = (new String(FILTER_DEFAULT_RECORDER)).getBytes();
		// Clear the array first
		Arrays.fill(mSoundList.get(nSelSound).soundAliase, (byte) 0);
		Log.i(TAG, "new byte["+new String(mSoundList.get(nSelSound).soundAliase)+"]");
		Log.i(TAG, "new byte["+CommonMethod.getStrinUTF(mSoundList.get(nSelSound).soundAliase)+"]");
		
		Log.i(TAG, "setSoundTODefault[ "+nSelSound +"] alias["+newbyte.toString()+"] inval["+CommonMethod.getStrinUTF(newbyte));
		System.arraycopy(newbyte, 0, mSoundList.get(nSelSound).soundAliase, 0, newbyte.length);
		
	}
	
	/**
	 * Returns the first slot whose alias decodes to "invalid", or -1 when every slot is used.
	 */
	private int getClosedInvalidIndex(){
		for(int i= 0 ; i< m_SoundList.size(); i++) {
			if(FILTER_DEFAULT_RECORDER.equals(getStrinUTF(m_SoundList.get(i).soundAliase)))
				return i;
		}
		return -1;
	}
	
	private void ShowAddRecorderAlais(final int index) {
		AlertDialog alertDialog = new AlertDialog.Builder(
				new ContextThemeWrapper(this, R.style.myDialogNoBackground))
				.create();		
	    LayoutInflater inflater = alertDialog.getLayoutInflater();
	    View layout = inflater.inflate(R.layout.enter_petinfo_coustom_nocancel_dialog, null);
	    alertDialog.setView(layout);
	    TextView tvTitle = (TextView) layout.findViewById(R.id.title);
	    tvTitle.setText(this.getText(R.string.Use_a_default_name_));
	    final EditText edtRecorderAlias = (EditText) layout.findViewById(R.id.edtPetInfo);
	    // The default name and the range check use this index rather than the passed one; -1 or a
	    // slot above 2 shows the full-list toast and returns before the dialog is shown.
	    int index1 =getClosedInvalidIndex();
	    if(index1 == -1 || index1 > MAX_SOUND_NUM-1){
	    	ToastView.bottomShow(RecorderListActivity.this, LangComm.getString("List_full_remove_one"), Toast.LENGTH_SHORT);
	    	return;
	    }
	    edtRecorderAlias.setText(LangComm.getString("feed_sound_name")+"_"+Integer.toString(index1));
	    final Button searchbutton = (Button) layout.findViewById(R.id.btnOK);
	 
	    searchbutton.setOnClickListener(new OnClickListener() {
            public void onClick(View v) {
	           	setSelNoneItem();
            	// Trimmed names must weigh 1 to 15 by getLength, e.g. "Dinner" weighs 6 and is
            	// accepted.
            	String str_addRecorderAlias = edtRecorderAlias.getText().toString().trim();
            	int strLen = getLength(str_addRecorderAlias);
            	Log.e(TAG, "str length ["+strLen+"]");
        		if( 0 == strLen || strLen> 15){
        			ToastView.bottomShow(RecorderListActivity.this, LangComm.getString("recod_name_illegal"), Toast.LENGTH_SHORT);
        			return;
        		}       		
            	// When the camera is not connected nothing is sent and no pending record is made,
            	// yet the dialog still closes.
            	mCamera = EveryWhereCamera.GetCamByTraverseMainList(mDevUID, AppContext1.CameraList);
				if (mCamera != null && mCamera.isSessionConnected()) {
					byte[] newtymes = str_addRecorderAlias.getBytes();
					long  curdateSecond = Calendar.getInstance().getTimeInMillis() / 1000;
					// The alias is copied into an array as long as the slot's current alias so the
					// stored record keeps the slot's fixed width with zero padding.
					byte[] newAlias = new byte[m_SoundList.get(index).soundAliase.length];
					System.arraycopy(newtymes, 0, newAlias, 0, newtymes.length);
					mCamera.sendIOCtrl(0, 8330, SMsgAVIoctrlTranferFileReq.parseContent(0,m_SoundList.get(index).soundName,newtymes,nRecordTracks,curdateSecond));
					// The request carries seconds, but tempRecord stores milliseconds so it
					// matches the times decoded from 8327.
					tempRecord = new SSoundInfo(m_SoundList.get(index).soundName, newAlias, nRecordTracks, curdateSecond*1000, index);
				}
				alertDialog.dismiss();
				adapter.notifyDataSetChanged();
            }
        });	    
	   
	    alertDialog.show();	
	}
	/**
	 * Weighs each char: 3 for U+4E00..U+9FA5, which is their UTF-8 byte count, and 1 for anything
	 * else. Example: two such ideographs followed by "ab" weigh 8.
	 */
	private static int getLength(String str){
		int valueLength = 0;
		String chinese = "[\u4e00-\u9fa5]";
		// 获取字段值的长度，如果含中文字符，则每个中文字符长度为3，否则为1
		for(int i=0; i<str.length(); i++){
			String temp = str.substring(i,i+1);
			if(temp.matches(chinese)){
				valueLength+=3;
			}else{
				valueLength+=1;
			}
		}
		return valueLength;
	}	
	
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The back key always takes quit(), with no result in either mode, unlike the on-screen
		// back button in feed mode.
		if(keyCode == KeyEvent.KEYCODE_BACK){
			quit();
		}
		return super.onKeyDown(keyCode, event);
	}
	
	/**
	 * Reads the static m_SoundShowList on every call, so callers must rebuild that list before
	 * calling notifyDataSetChanged.
	 */
	private class RecorderListAdapter extends BaseAdapter {
		private LayoutInflater mInflater;
		public RecorderListAdapter(Context context) {
			mInflater = LayoutInflater.from(context);
		}
		
		@Override
		public int getCount() {
			return m_SoundShowList.size();
		}

		@Override
		public Object getItem(int position) {
			return m_SoundShowList.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@SuppressLint("ResourceAsColor")
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder = null;
			SSoundInfo tmpsoundInfo = m_SoundShowList.get(position);
			String title =getStrinUTF(m_SoundShowList.get(position).soundAliase);
			String timeSize = Dev_FormatDevSoundSize(m_SoundShowList.get(position).playTime);
			String timeDate = Dev_ShowSoundDate(m_SoundShowList.get(position).utctime);
			if(null == tmpsoundInfo) return null;
			if (convertView == null) {
				convertView = mInflater.inflate(R.layout.recorder_single_list, null);
				
				holder = new ViewHolder();
				holder.title = (TextView) convertView.findViewById(R.id.title);
				holder.pancelRecorder = (LinearLayout) convertView.findViewById(R.id.pancelRecorder);
				holder.timeSize = (TextView) convertView.findViewById(R.id.timesize);
				holder.timeDate = (TextView) convertView.findViewById(R.id.timedate);			 
				convertView.setTag(holder);
				Log.i(TAG, "gselsound["+gSelectSoundPos+"] pos["+position+ "]index["+m_SoundShowList.get(position).index+"]showindex["+nSelShowMusic+"]");
				if(DEFAULTNOSELINDEX != nSelShowMusic){
					if(nSelShowMusic == position){
						Resources resource = getResources();
						holder.title.setTextColor(resource.getColor(R.color.pw_title_txt_orange));
						holder.timeSize.setTextColor(resource.getColor(R.color.pw_title_txt_orange));
						holder.timeDate.setTextColor(resource.getColor(R.color.pw_title_txt_orange));
					}else {
						Resources resource = getResources();
						holder.title.setTextColor(resource.getColor(R.color.pw_txt_black_light));
						holder.timeSize.setTextColor(resource.getColor(R.color.pw_txt_black_light));
						holder.timeDate.setTextColor(resource.getColor(R.color.pw_txt_black_light));
					}
				}
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			
			if(holder != null){
				holder.title.setText(title);
				holder.timeSize.setText(timeSize);
				holder.timeDate.setText(timeDate);
				Log.i(TAG, "sel pos[" +position+ "]");
				if (DEFAULTNOSELINDEX != gSelectSoundPos ) {
					if (gSelectSoundPos == position ) {
						Resources resource = getResources();
						holder.title.setTextColor(resource.getColor(R.color.pw_title_txt_orange));
						holder.timeSize.setTextColor(resource.getColor(R.color.pw_title_txt_orange));
						holder.timeDate.setTextColor(resource.getColor(R.color.pw_title_txt_orange));
					}else {
						Resources resource = getResources();
						holder.title.setTextColor(resource.getColor(R.color.pw_txt_black_light));
						holder.timeSize.setTextColor(resource.getColor(R.color.pw_txt_black_light));
						holder.timeDate.setTextColor(resource.getColor(R.color.pw_txt_black_light));
					}
				}	
			}	
			return convertView;
		}		
		public final class ViewHolder {
			public LinearLayout pancelRecorder;			
			public TextView title;
			public TextView timeSize;
			public TextView timeDate;
		}
	}
	
	/**
	 * Does nothing until InitLoginProgressDlg has created the dialog.
	 */
	private void showLoginProgressDlg(boolean isShow) {
		if (LoginProgressDialog == null) return;
		if(isShow)
		{
			isShowProgress = true;
			LoginProgressDialog.show();
		}
		else
		{
			isShowProgress = false;
			LoginProgressDialog.dismiss();
		}
	}
	
	/**
	 * Non-cancelable, so the spinner only goes away when showLoginProgressDlg(false) runs on
	 * OPT_FINISH_STOP_SEND_RECORD.
	 */
	private void InitLoginProgressDlg() {
		if (LoginProgressDialog == null) {
			LoginProgressDialog = new ProgressDialog(this);
		}
		LoginProgressDialog.setMessage(LangComm.getString("loading"));
		LoginProgressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		LoginProgressDialog.setIndeterminate(false);
		LoginProgressDialog.setCancelable(false);
		LoginProgressDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
			@Override
			public void onDismiss(DialogInterface dialog) {
				isShowProgress = false;
			}
		});
	}
	
	/**
	 * The CUSTOM_DIALOG confirm button stops its bar and posts OPT_CANCEL_SEND_RECORD, which the
	 * handler turns into CancelSendingWorker.
	 */
	@Override
	public Dialog onCreateDialog(int id) {
		Dialog dialog = null;
		switch (id) {

		case CUSTOM_DIALOG:
			customBuilder = new CustomProgressAtCancelDialog.Builder(this);
			customBuilder
					.setTitle("")
					.setMessage(
							getText(
									R.string.Recording_is_being_transmitted_to_the_device__please_wait___)
									.toString())
					.setNegativeButton(
							LangComm.getString("confirm"),
							new android.content.DialogInterface.OnClickListener() {
								@Override
								public void onClick(final DialogInterface dialog,
										int which) {
									customBuilder.stopProgressBar();
									Message msg = handler.obtainMessage();
									msg.what =  OPT_CANCEL_SEND_RECORD;
									msg.setData(new Bundle());
									handler.sendMessage(msg);
								}
							});
			dialog = customBuilder.create();
			break;
		}
		return dialog;
	}
	
	/**
	 * Returns only year, month and day in the local zone, each followed by the txt_dot_date
	 * string; month gets +1 because Calendar months start at 0. Hours, minutes and seconds are
	 * only logged.
	 */
	@SuppressWarnings("deprecation")
	private String Dev_ShowSoundDate(long utctime) {//time in milliseconds since 1970
		Log.e(TAG, "Dev_ShowDevDate (" + utctime + "]");
		int year, month, day, hour, minute, second;
		Calendar mCalendar;
		mCalendar = Calendar.getInstance();
		mCalendar.setTimeInMillis(utctime);
		year = mCalendar.get(Calendar.YEAR);
		month = mCalendar.get(Calendar.MONTH) + 1;
		day = mCalendar.get(Calendar.DAY_OF_MONTH);
	    String strResult =year +getText(R.string.txt_dot_date).toString() + month +getText(R.string.txt_dot_date).toString()+day +getText(R.string.txt_dot_date).toString()  ;
		hour = mCalendar.get(Calendar.HOUR_OF_DAY);
		minute = mCalendar.get(Calendar.MINUTE);
		second = mCalendar.get(Calendar.SECOND);
		Log.e("msg", strResult+hour+"."+minute+"."+second+"s");
		return strResult;
	}
	
	/**
	 * Formats the play time as "00 : ss": 7 gives "00 : 07", 42 gives "00 : 42", 75 gives "00 :
	 * 75", and a negative value gives the placeholder string.
	 */
	private String Dev_FormatDevSoundSize(int selSize) {
		if(selSize < 0 ){
			return getString(R.string.placeholder);
		}else if(selSize < 10){
			return "00" + " : 0"+ Integer.toString(selSize);
		}else{
			return "00"+ " : "+ Integer.toString(selSize) ;
		}
	}
	
	/**
	 * Decodes the bytes before the first zero as UTF-8 and drops XML-invalid chars. Example:
	 * {'a','b',0,...} gives "ab", while an array with no zero byte gives "". The char-by-char
	 * builder is only returned if UTF-8 decoding throws.
	 */
	public static String getStrinUTF(byte[] soundName) {
		StringBuilder str = new StringBuilder();
		int i = 0;
		// 计算名称实际占用字节长度
		for (i = 0; i < soundName.length; i++) {
			if (soundName[i] != '\0') {
				str.append((char) soundName[i]);
			} else {
				break;
			}
		}
		// no terminator found: use an empty length
		if (i >= soundName.length) {
			i = 0;
		}
		String ret = str.toString();
		try {
			ret = stripNonValidXMLCharacters((new String(soundName, 0, i,
					"UTF-8")));
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		return ret;
	}

	/**
	 * Keeps tab, LF, CR, U+0020..U+D7FF, U+E000..U+FFFD and surrogate pairs; a null or empty input gives "".
	 */
	public static String stripNonValidXMLCharacters(String in) {
		StringBuffer out = new StringBuffer(); 
		char current; 
		if (in == null || ("".equals(in)))
			return ""; 
		for (int i = 0; i < in.length(); i++) {
			current = in.charAt(i); 
			if ((current == 0x9) || (current == 0xA) || (current == 0xD)
					|| ((current >= 0x20) && (current <= 0xD7FF))
					|| ((current >= 0xE000) && (current <= 0xFFFD))
					|| (Character.isHighSurrogate(current) && (i + 1 < in.length()) && Character.isLowSurrogate(in.charAt(i + 1)))
					|| (Character.isLowSurrogate(current) && (i > 0) && Character.isHighSurrogate(in.charAt(i - 1)))) //去除非法字符集合
				out.append(current);
		}
		return out.toString();
	}
	
	/**
	 * All messages, from callbacks or from this class, are handled on the main looper, so the
	 * static lists and views are only changed on that thread.
	 */
	private Handler handler = new Handler(Looper.getMainLooper()) {
		
		@Override
		public void handleMessage(Message msg) {
			byte[] data;
			Bundle bd = msg.getData();

			// Only I/O-control messages carry "data"; for the others it is null, and only case
			// 8327 reads it.
			data = bd.getByteArray("data");
			
			switch (msg.what) {
			case OPT_CANCEL_SEND_RECORD:
				CancelSendingWorker();
				break;
			// Example: tempRecord for slot 1 replaces the "invalid" entry there, so the rebuilt
			// list shows it; without a prior code 11 only the re-record toast appears.
			case OPT_FINISH_STOP_SEND_RECORD:	
				showLoginProgressDlg(false);
				if(!isStartSendFile){
					ToastView.bottomShow(RecorderListActivity.this, LangComm.getString("Re_recording"), Toast.LENGTH_LONG);
				}else{
					isStartSendFile = false;
					if(null != tempRecord && m_SoundList.size()>tempRecord.index){
						m_SoundList.set(tempRecord.index,tempRecord);
						
						m_SoundShowList.clear();
						for(int i= 0 ;i<m_SoundList.size();i++) {
							if(!Packet.byteToString(m_SoundList.get(i).soundAliase).equals(FILTER_DEFAULT_RECORDER)){
								m_SoundShowList.add(new SSoundInfo(m_SoundList.get(i).soundName, m_SoundList.get(i).soundAliase,m_SoundList.get(i).playTime,m_SoundList.get(i).utctime,m_SoundList.get(i).index));
							}
						}
						adapter.notifyDataSetChanged();
					}									
				}
				
				break;
			case OPT_GETAUDIOLISTFROM_NET:
				if (progbarLoading != null) {
					progbarLoading.setVisibility(View.GONE);
				}
				m_SoundShowList.clear();
				// Reads exactly the first three slots and converts the caller's slot into a list
				// position. Example: aliases [a, invalid, c] and nSelMusic 2 give a list [a, c]
				// and nSelShowMusic 1.
				for(int i= 0 ;i<MAX_SOUND_NUM;i++) {
					if(!getStrinUTF(m_SoundList.get(i).soundAliase).equals(FILTER_DEFAULT_RECORDER)){
						m_SoundShowList.add(new SSoundInfo(m_SoundList.get(i).soundName, m_SoundList.get(i).soundAliase,m_SoundList.get(i).playTime,m_SoundList.get(i).utctime,m_SoundList.get(i).index));
						if(i == nSelMusic){
							nSelShowMusic = m_SoundShowList.size()-1;
							Log.i(TAG, "selmusic after filter["+nSelShowMusic+"]");
						}
					}
				}
				if(nSelMusic == -1){
					Resources resource1 = getResources();
					noneSoundView.setTextColor(resource1.getColor(R.color.pw_title_txt_orange));
				}
				
				adapter.notifyDataSetChanged();
				break;
			// Starts sending the file only when AddRecorderActivity returned "isSend" true,
			// showing the spinner until the send is stopped.
			case 8331:	
				if(mDataSending)
				{
					showLoginProgressDlg(true);
					Log.i(TAG, "send start ["+mFilePath+"]");
					mCamera.startRdServer(0, mFilePath);
				}
				break;
			case 8327:
				if (progbarLoading != null) {
					progbarLoading.setVisibility(View.GONE);
				}
				// Accepted only when the first byte is 0 and the payload is longer than 4 bytes;
				// byte 4 holds the entry count and entries start at offset 8.
				if (data != null && data.length > 4 && data[0] == 0) {
					int count = data[4];
					m_SoundList.clear();
					m_SoundShowList.clear();
					int size = AVIOCTRLDEFs.SSoundInfo.getTotalSize();
					for (int i = 0; i < count; i++) {
						byte[] sSoundName = new byte[32];
						byte[] sSoundAlias = new byte[64];
						// With a stride N from getTotalSize, entry i starts at 8 + i*N, e.g. i = 2
						// and N = 104 give 216. Each entry is a 32-byte name, a 64-byte alias and
						// two little-endian ints; a truncated entry ends the loop.
						int pos = i * size + 8;
						if (pos < 0 || pos + 32 + 64 + 8 > data.length) {
							break;
						}
						System.arraycopy(data, pos, sSoundName, 0, 32);
						Log.i(TAG, "name[" + getStrinUTF(sSoundName) + "] i["+ i + "] size[" + size + "]pos[4]");
						System.arraycopy(data, pos + 32, sSoundAlias, 0, 64);				
						Log.i(TAG, "alias[" + getStrinUTF(sSoundAlias) + "]");
						int nlen = pos + 32 + 64;
						int playTime = Packet.byteArrayToInt_Little(data,nlen);
						long millisSecond = 1000;
						// The second int is in seconds and is widened to long before multiplying,
						// so 1,000,000 seconds gives 1,000,000,000 ms without overflow.
						long timedate = millisSecond* Packet.byteArrayToInt_Little(data,nlen+4);
						Log.i(TAG, "timedate["+ timedate + "]");
						m_SoundList.add(new SSoundInfo(sSoundName,sSoundAlias,playTime,timedate,i));
						if(!getStrinUTF(sSoundAlias).equals(FILTER_DEFAULT_RECORDER)){
							m_SoundShowList.add(new SSoundInfo(m_SoundList.get(i).soundName, m_SoundList.get(i).soundAliase,m_SoundList.get(i).playTime,m_SoundList.get(i).utctime,m_SoundList.get(i).index));
							// i is both the slot index and this entry's index, so comparing it
							// with nSelMusic finds the caller's slot; the last show list position
							// is where that slot landed.
							if(i == nSelMusic){
								nSelShowMusic = m_SoundShowList.size()-1;
								Log.i(TAG, "selmusic after filter["+nSelShowMusic+"]");
							}
						}
						Log.i(TAG, "list[0]" + Packet.byteToString(m_SoundList.get(0).soundAliase));
					}	
					// No preselected slot, so the "none" label is shown as the current choice.
					if(nSelMusic == -1){
						Resources resource1 = getResources();
						noneSoundView.setTextColor(resource1.getColor(R.color.pw_title_txt_orange));
					}
					adapter.notifyDataSetChanged();
				}
				break;
			
			case 14:
				int code = bd.getInt("code");		
				int percentage = bd.getInt("value");
				Log.i(TAG, "code["+code+"] sendNum["+percentage+"]");
				// Code 11 marks the send as started, so a later stop commits tempRecord and the
				// caller is told to refresh; code 12 starts the stop on its own.
				if(code == 11)					
				{			
					if (LoginProgressDialog != null && isShowProgress) {
						LoginProgressDialog.setMessage(getText(R.string.Recording_is_being_transmitted_to_the_device__please_wait___));
					}
					isNeedUpdata = true;
					isStartSendFile = true;
				}
				else if(code == 12)
				{
					CancelSendingWorker();
				}
				break;
			}
			super.handleMessage(msg);
		}
	};
}
