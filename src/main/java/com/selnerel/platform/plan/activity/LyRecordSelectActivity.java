/*
 * Lets the user pick, add and delete the feed sound recordings stored on a connected device, and
 * returns the chosen one to the caller. Device messages arrive through the IOTC listener
 * callbacks, which repackage them as Messages for `handler` on the main looper. Its switch parses
 * the sound-slot table and the feeding plan, drives the recording upload, and rebuilds the visible
 * list. The full slot table lives in m_SoundList, where a deleted slot is marked by the alias
 * FILTER_DEFAULT_RECORDER; m_SoundShowList is the filtered copy that updateListData turns into
 * adapter rows. Deleting a recording also rewrites every plan meal that used that slot and resends
 * the plan, and each plan read from the device is uploaded to the server.
 */
package com.selnerel.platform.plan.activity;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.selnerel.platform.R;
import com.selnerel.platform.base.com.LangComm;
import com.selnerel.platform.base.http.HttpToast;
import com.selnerel.platform.base.http.MyNetBack;
import com.selnerel.platform.base.widget.AppDialog;
import com.selnerel.platform.base.widget.AppToast;
import com.selnerel.platform.base.widget.PermissionDialog;
import com.selnerel.platform.feeder.AppBean.DeviceInfo;
import com.selnerel.platform.feeder.AppBean.MealInfo;
import com.selnerel.platform.feeder.AppBean.ResultDataLogin;
import com.selnerel.platform.feeder.AppContext1;
import com.selnerel.platform.feeder.Constant.ResultLogin;
import com.selnerel.platform.feeder.MyCamera;
import com.selnerel.platform.feeder.SerUtils.DevBiz;
import com.selnerel.platform.feeder.SerUtils.bean.UpdateFeedItem801Json;
import com.selnerel.platform.feeder.activity.LyAddRecorderActivity;
import com.selnerel.platform.feeder.comm.EveryWhereCamera;
import com.selnerel.platform.feeder.comm.StatiFeed.LyStatShowInfo;
import com.selnerel.platform.feeder.comm.StatiFeed.StatShowInfo;
import com.selnerel.platform.feeder.comm.feedInfoPackage;
import com.selnerel.platform.feeder.utils.CommonMethod;
import com.selnerel.platform.feeder.utils.FeedInfoShowUtil;
import com.selnerel.platform.feeder.utils.SharedPreferUtil;
import com.selnerel.platform.feeder.widget.CustomProgressAtCancelDialog;
import com.selnerel.platform.feeder.widget.QQListView;
import com.selnerel.platform.feeder.widget.ToastView;
import com.selnerel.platform.plan.adapter.FeedPlanAdapter;
import com.selnerel.platform.plan.adapter.RecorderSelectListAdapter;
import com.selnerel.platform.plan.bean.PlanBean;
import com.selnerel.platform.plan.bean.RecordSelectBean;
import com.selnerel.platform.plan.bean.SoundBean;
import com.selnerel.platform.utils.AppLog;
import com.selnerel.platform.utils.AppUtils;
import com.selnerel.platform.utils.BaseFatherActivity;
import com.google.gson.Gson;
import com.tbruyelle.rxpermissions2.Permission;
import com.tbruyelle.rxpermissions2.RxPermissions;
import com.tutk.IOTC.AVIOCTRLDEFs;
import com.tutk.IOTC.AVIOCTRLDEFs.SSoundInfo;
import com.tutk.IOTC.Camera;
import com.tutk.IOTC.IRegisterIOTCListener;
import com.tutk.IOTC.Packet;

import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.locks.ReentrantLock;

/**
 * The activity is itself the camera listener: onResume registers it, and finishAct and onDestroy
 * unregister it, so device callbacks reach `handler` only between those points.
 */
public class LyRecordSelectActivity extends BaseFatherActivity implements IRegisterIOTCListener {

    public static final int ACTIVITY_FROM_RECORD_SET = 1;
    public static final int ACTIVITY_FROM_FEED_RECORD_SET = 2;

    /**
     * Local message codes posted to `handler`: the cancel dialog posts OPT_CANCEL_SEND_RECORD and
     * CancelSendingWorker posts OPT_FINISH_STOP_SEND_RECORD once the file server has stopped.
     */
    public static final int OPT_CANCEL_SEND_RECORD = 3;
    public static final int OPT_FINISH_STOP_SEND_RECORD = 4;
    public static final int OPT_GETAUDIOLISTFROM_NET = 5;
    public static final int OPT_DELAUDIOLISTFROM_NET = 6;

    public static final int OPT_GETCKEY_RESP = 7;
    public static final int OPT_PLAYAUDIOLISTFROM_NET = 8;
    /**
     * Posted by the GET_PETLIST_FROM_NET branch of Handle_SyncCachePetListState after it rebuilds
     * the meal lists.
     */
    private static final int OPT_GETMEALLISTFROM_NET_801 = 0x6e;

    /**
     * Same value that setPlanMusicTODefault writes into a meal's musicIndex when the recording
     * that meal used is deleted.
     */
    public static final int SOUND_INVALID_INDEX = 10;
    public static final int SOUND_INVALID_LISTVIEW_INDEX = 0;
    //在发送中点击取消发送的弹窗
    private static final int CUSTOM_DIALOG = 1;

    /**
     * Request code for LyAddRecorderActivity, matched again in onActivityResult.
     */
    private static final int RESULT_ADD_RECORDER = 1;
    /**
     * A slot whose alias reads as this string counts as free: setSoundTODefault writes it, every
     * list rebuild skips it, and the free-slot searches look for it.
     */
    public static final String FILTER_DEFAULT_RECORDER = "invalid"; //过滤已经删除的录音
    /**
     * Number of slots read by the OPT_GETAUDIOLISTFROM_NET case; the add button is hidden once
     * three entries are visible, which is the same count.
     */
    private static final int MAX_SOUND_NUM = 3;
    private static final int MAX_FEEDPLAN = 6;
    private static String TAG = "dcg";
    /**
     * Static, so it outlives one page and is shared by all instances; initView clears both sound
     * lists each time a page is created. When built by the parse, position i holds the entry whose
     * index field is i.
     */
    private static List<SSoundInfo> m_SoundList = new ArrayList<SSoundInfo>();
    /**
     * Holds only entries whose alias is not FILTER_DEFAULT_RECORDER, kept in slot order. Positions
     * therefore drift from slot numbers once a slot is freed: if slots 0 and 2 are live, positions
     * 0 and 1 hold indexes 0 and 2.
     */
    private static List<SSoundInfo> m_SoundShowList = new ArrayList<SSoundInfo>();
    /**
     * Rebuilt by updateListData; each bean wraps one shown entry together with its selected flag.
     */
    private  List<RecordSelectBean> m_RecordSelectShowList = new ArrayList<>();
    /**
     * Spinner shown during a file transfer; isShowProgress tracks whether it is currently on
     * screen.
     */
    private  ProgressDialog LoginProgressDialog = null;
    CustomProgressAtCancelDialog.Builder customBuilder = null;
    /**
     * Taken from the add-recorder result's "isSend" extra; case 8331 starts the file server only
     * while this is true.
     */
    private Boolean mDataSending = false;
    private int nFrom = ACTIVITY_FROM_RECORD_SET;
    private int nRecordTracks;
    /**
     * Set when extra-info code 11 arrives. OPT_FINISH_STOP_SEND_RECORD uses it to tell a transfer
     * that began, whose tempRecord is committed, from one that never started, which gets a
     * "Re_recording" toast.
     */
    private  boolean isStartSendFile = false;
    private String mDevUID;
    private String mFilePath;
    private ImageButton btn_back, btn_add;
    private TextView tv_title, tv_nodata;
    private  boolean isShowProgress = false;
    private ProgressBar progbarLoading;
    private LinearLayout noneSoundPancel;
    private RelativeLayout rl_nodata;
    private QQListView lv_recoder_data;
    private RecorderSelectListAdapter adapter;
    private TextView noneSoundView;
    /**
     * Pending slot entry built when the user confirms a name; it is written into m_SoundList only
     * after the transfer finishes.
     */
    private SSoundInfo tempRecord;
    /**
     * Sentinel meaning "no selection" for the three indices below. The parse cases map nSelMusic,
     * a slot number, to nSelShowMusic, a position in m_SoundShowList.
     */
    private final int DEFAULTNOSELINDEX = -2;
    private int gSelectSoundPos = DEFAULTNOSELINDEX;
    private int nSelMusic = DEFAULTNOSELINDEX;
    private int nSelShowMusic = DEFAULTNOSELINDEX;
    private FeedPlanAdapter mFeedPlanAdapter; //喂食计划
    public  List<MealInfo> MealList;  //每次获取发送到硬件的基准列表
    public  List<MealInfo> MealListShow = new ArrayList<MealInfo>(); //偏移计算后列表
    /**
     * After dealWithPlanData this list holds the same MealInfo objects as MealList, so edits made
     * through it, such as in setPlanMusicTODefault, change MealList's entries as well.
     */
    public  List<MealInfo> MealListShowSortTotal = new ArrayList<MealInfo>(); //偏移计算后列表
    private MyCamera mCamera = null;
    /**
     * The user's current choice; null means none. updateListData compares it by slot index and
     * finishAct returns it to the caller.
     */
    private SSoundInfo selectSound;


    public List<MealInfo> MealListCacheByNet = Collections.synchronizedList(new ArrayList<MealInfo>());//从网络同步后的进行修改保存
    /**
     * Rebuilt by setPlanMusicTODefault and sent whole to the device as the plan update.
     */
    public  List<MealInfo> MealListCacheByTutk = Collections.synchronizedList(new ArrayList<MealInfo>());//修改上网保存成功后对tutk缓存保存
    /**
     * Becomes true once a plan has been taken from the device or from the server cache.
     */
    private boolean isgetMealList = false;
    private DeviceInfo mDevice = null;
    private int mSelectedChannel = 0;

    private DeviceInfo mDeviceInfo;
    private SoundBean mSoundBean;
    /**
     * Handles only what == 2, posted by AppUtils.sendMessage with the network-error text in obj,
     * which it shows as a toast.
     */
    Handler mHandler = new Handler(Looper.getMainLooper()){
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what){
                case 2:
                {
                    AppToast.showNetWrong(LyRecordSelectActivity.this, msg.obj+"");
                }
                break;

                default:
                    break;

            }
        }
    };
    /**
     * msg.what is either a local OPT_ code or the raw type or result code passed to an IOTC
     * callback; the payload, if there is one, is the "data" byte array. Because the handler is
     * bound to the main looper, all list and view updates run on the UI thread.
     */
    private Handler handler = new Handler(Looper.getMainLooper()){
        @Override
        public void handleMessage(Message msg) {
            Bundle bundle = msg.getData();
            byte[] byteData = bundle.getByteArray("data");
            // Only case 14 reads code and value.
            int code = 0;
            int value = 0;
            switch(msg.what){
                // Rebuilds the shown list from the first MAX_SOUND_NUM slots. get(i) is unchecked,
                // so m_SoundList must already hold at least three entries.
                case OPT_GETAUDIOLISTFROM_NET:
                    if(progbarLoading != null)
                        progbarLoading.setVisibility(View.GONE);

                    //更新列表
                    m_SoundShowList.clear();//清空上次的数据
                    for (int i = 0; i < MAX_SOUND_NUM; i++) {
                        SSoundInfo ssInfo = m_SoundList.get(i);
                        String strAlias = AppUtils.getRecordAliase(ssInfo.soundAliase);
                        if (!strAlias.equals(FILTER_DEFAULT_RECORDER)) {
                            m_SoundShowList.add(new SSoundInfo(
                                    ssInfo.soundName,
                                    ssInfo.soundAliase,
                                    ssInfo.playTime,
                                    ssInfo.utctime,
                                    ssInfo.index));
                            // Translates the selected slot into its visible position; for example,
                            // nSelMusic 2 with slot 1 freed gives nSelShowMusic 1.
                            if (i == nSelMusic) {
                                nSelShowMusic = m_SoundShowList.size() - 1;
                                AppLog.Loge("selmusic after filter[" + nSelShowMusic + "]");
                            }
                        }
                    }
                    if (nSelMusic == -1){
                        Resources resources = getResources();
                        noneSoundView.setTextColor(resources.getColor(R.color.pw_title_txt_orange));
                    }
                    mProgressDialog.dismiss(LyRecordSelectActivity.this);

                    AppLog.Loge("音频m_SoundShowList的长度："+m_SoundShowList.size());
                    //刷新列表
                    if (m_SoundShowList != null && m_SoundShowList.size() > 0) {
                        if (m_SoundShowList.size() >= 3){
                            btn_add.setVisibility(View.INVISIBLE);
                        }else {
                            btn_add.setVisibility(View.VISIBLE);
                        }
                        lv_recoder_data.setVisibility(View.VISIBLE);
                        rl_nodata.setVisibility(View.GONE);
                        updateListData();
                    } else {
                        lv_recoder_data.setVisibility(View.GONE);
                        rl_nodata.setVisibility(View.VISIBLE);
                        btn_add.setVisibility(View.VISIBLE);
                    }
                    break;
                // Routed here by receiveExtraInfo, which stores its sessionInfo argument under
                // "code" and its value argument under "value". Code 11 changes the spinner text
                // only while the spinner is visible; code 12 stops the file server through the
                // same path as a cancel.
                case 14:
                {
                    Bundle resp = msg.getData();
                    code = resp.getInt("code");
                    value = resp.getInt("value");
                    Log.i(TAG, "code[" + code + "] sendNum[" + value + "]");
                    if (code == 11) {//开始发送
                        if (LoginProgressDialog != null) {
                            if (isShowProgress) {
                                LoginProgressDialog.setMessage(getText(R.string.Recording_is_being_transmitted_to_the_device__please_wait___));
                            }
                        }
                        isNeedUpdata = true;
                        isStartSendFile = true;
                    } else if (code == 12) {//发送完成
                        CancelSendingWorker();
                    }
                }
                break;
                // The user confirmed in the CUSTOM_DIALOG; the server is stopped the same way as
                // on completion.
                case OPT_CANCEL_SEND_RECORD:
                    CancelSendingWorker();
                    break;
                // Posted by CancelSendingWorker after stopRDTServ returns, so the spinner closes
                // only once the server is down.
                case OPT_FINISH_STOP_SEND_RECORD:
                    showLoginProgressDlg(false);
                    if (!isStartSendFile) {
                        ToastView.bottomShow(LyRecordSelectActivity.this, LangComm.getString("Re_recording"), 1);
                    } else {
                        isStartSendFile = false;
                        // tempRecord.index is the slot picked in onActivityResult. It is committed
                        // only if that slot exists, so when no table has been loaded nothing
                        // changes.
                        if (tempRecord != null) {
                            if (m_SoundList.size() > tempRecord.index) {
                                m_SoundList.set(tempRecord.index, tempRecord);
                                m_SoundShowList.clear();
                                // This rebuild walks every slot rather than just MAX_SOUND_NUM,
                                // and it reads aliases with Packet.byteToString.
                                for (int i = 0; i< m_SoundList.size(); i++){
                                    String strAlias = Packet.byteToString(m_SoundList.get(i).soundAliase);
                                    if (!strAlias.equals(FILTER_DEFAULT_RECORDER)) {
                                        m_SoundShowList.add(new SSoundInfo(
                                                m_SoundList.get(i).soundName,
                                                m_SoundList.get(i).soundAliase,
                                                m_SoundList.get(i).playTime,
                                                m_SoundList.get(i).utctime,
                                                m_SoundList.get(i).index));
                                    }
                                }
                                AppLog.Loge("音频m_SoundShowList的长度："+m_SoundShowList.size());
                                mProgressDialog.dismiss(LyRecordSelectActivity.this);
                                if (m_SoundShowList != null && m_SoundShowList.size() > 0) {
                                    if (m_SoundShowList.size() >= 3){
                                        btn_add.setVisibility(View.INVISIBLE);
                                    }else {
                                        btn_add.setVisibility(View.VISIBLE);
                                    }
                                    lv_recoder_data.setVisibility(View.VISIBLE);
                                    rl_nodata.setVisibility(View.GONE);
                                    updateListData();
                                } else {
                                    lv_recoder_data.setVisibility(View.GONE);
                                    rl_nodata.setVisibility(View.VISIBLE);
                                    btn_add.setVisibility(View.VISIBLE);
                                }
                            }
                        }
                    }
                    break;

                // If the add-recorder page asked to send, this shows the non-cancelable spinner
                // first and then serves mFilePath over the file server.
                case 8331:
                    if (mDataSending == true) {
                        showLoginProgressDlg(true);
                        Log.i(TAG, "send start [" + mFilePath + "]");
                        mCamera.startRdServer(
                                0 /*handle*/,
                                mFilePath);
                    }
                    break;
                // Parses a slot table. Byte 0 must be 0, and byte 4 holds the entry count. Entry i
                // starts at 4 + i*size and has a 32-byte name at +4, a 64-byte alias at +36, a
                // little-endian play time at +100 and a seconds timestamp at +104.
                case 8327:
                    if(progbarLoading != null)
                        progbarLoading.setVisibility(View.GONE);
                    if (byteData != null && byteData.length > 4 && byteData[0] == 0) {
                        int nSoundNum = byteData[4];
                        int pos = 4;
                        // Both lists are cleared before parsing, so a truncated payload leaves
                        // only the entries read before the cut.
                        m_SoundList.clear();
                        m_SoundShowList.clear();
                        int size = AVIOCTRLDEFs.SSoundInfo.getTotalSize();
                        for (int i = 0; i < nSoundNum; i++) {
                            // Stops at the first entry whose timestamp field, which ends 108 bytes
                            // past pos, would run beyond the payload. For example, with pos 4 and
                            // i = 1 the payload needs at least 112 + size bytes.
                            if (pos + 108 + i * size > byteData.length) {
                                break;
                            }
                            byte[] soundName = new byte[32];
                            byte[] soundAliase = new byte[64];
                            System.arraycopy(byteData, pos + 4 + i * size, soundName, 0, 32);
                            Log.i(TAG, "name[" + AppUtils.getRecordAliase(soundAliase) + "] i[" + i + "] size[" + size + "]pos[" + pos + "]");

                            System.arraycopy(byteData, pos + 36 + i * size, soundAliase, 0, 64);
                            Log.i(TAG, "alias[" + AppUtils.getRecordAliase(soundAliase) + "]");

                            int playTime = Packet.byteArrayToInt_Little(byteData, pos + 100 + i * size);
                            long timedate = Packet.byteArrayToInt_Little(byteData, pos + 104 + i * size);
                            // Seconds are converted to milliseconds; tempRecord uses the same
                            // unit, so committed and parsed entries compare alike.
                            timedate *= 1000L;
                            Log.i(TAG, "timedate[" + timedate + "]");
                            // The loop counter is stored as the slot index, which later deletes,
                            // selection matching and uploads use to address the device slot.
                            m_SoundList.add(new SSoundInfo(soundName, soundAliase, playTime, timedate,i));
                            String strAlias = AppUtils.getRecordAliase(soundAliase);
                            if (!strAlias.equals(FILTER_DEFAULT_RECORDER)) {
                                m_SoundShowList.add(new SSoundInfo(
                                        m_SoundList.get(i).soundName,
                                        m_SoundList.get(i).soundAliase,
                                        m_SoundList.get(i).playTime,
                                        m_SoundList.get(i).utctime,
                                        m_SoundList.get(i).index));
                                if (i == nSelMusic) {
                                    nSelShowMusic = m_SoundShowList.size() - 1;
                                    Log.i(TAG, "selmusic after filter[" + nSelShowMusic + "]");
                                }

                            }
                            Log.i(TAG, "list[0]" + Packet.byteToString(m_SoundList.get(0).soundAliase));
                        }
                        if (nSelMusic == -1){
                            Resources resources = getResources();
                            noneSoundView.setTextColor(resources.getColor(R.color.pw_title_txt_orange));
                        }
                        mProgressDialog.dismiss(LyRecordSelectActivity.this);
                        AppLog.Loge("音频m_SoundShowList的长度："+m_SoundShowList.size());

                        if (m_SoundShowList != null && m_SoundShowList.size() > 0) {
                            if (m_SoundShowList.size() >= 3){
                                btn_add.setVisibility(View.INVISIBLE);
                            }else {
                                btn_add.setVisibility(View.VISIBLE);
                            }
                            lv_recoder_data.setVisibility(View.VISIBLE);
                            rl_nodata.setVisibility(View.GONE);
                            updateListData();
                        } else {
                            lv_recoder_data.setVisibility(View.GONE);
                            rl_nodata.setVisibility(View.VISIBLE);
                            btn_add.setVisibility(View.VISIBLE);
                        }
                    }
                    break;
                // Plan payload. When byte 4 is 0 the sound table is requested again with 8326. The
                // plan is then parsed in either case, and the parser checks byte 0 itself.
                case 8333:
                {
                    AppLog.Loge("获取喂食计划数据成功");
                    mProgressDialog.dismiss(LyRecordSelectActivity.this);
                    if (byteData[4] == 0) {

                        //先获取喂食声音记录
                        AppLog.Loge("接收数据成功，再次发送指令获取录音记录");
                        mCamera.sendIOCtrl(0 /*handle*/,
                                8326,
                                AVIOCTRLDEFs.SMsgAVIoctrlGetSoundAliaseReq.parseContent(0 /*channel*/));
                    }
                    DevHandle_ParseLinyunFeedInfo(byteData, mDevice, mCamera);
                }
                break;
            }
            // Runs after the switch for every message, including the local OPT_ codes.
            super.handleMessage(msg);
        }
    };

    /**
     * Hands both main-looper handlers to the base activity.
     */
    @Override
    public List<Handler> getHandlers() {
        List<Handler> lists = new ArrayList<>();
        lists.add(handler);
        lists.add(mHandler);
        return lists;
    }



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Needs a "mDeviceInfo" extra and closes at once without it. An incoming "mSoundBean"
        // seeds selectSound, so the previous choice is shown as selected. mCamera and mDevice are
        // looked up by UID in the global lists and may be null, so later calls check mCamera
        // before use.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_recoder_list);
        isNeedUpdata = false;
        mDeviceInfo = (DeviceInfo) getIntent().getSerializableExtra("mDeviceInfo");
        mSoundBean = (SoundBean) getIntent().getSerializableExtra("mSoundBean");
        if (mDeviceInfo == null) {
            finish();
            return;
        }
        if (mSoundBean != null) {
            selectSound = new SSoundInfo(mSoundBean.getSoundName(), mSoundBean.getSoundAliase()
                    , mSoundBean.getPlayTime(), mSoundBean.getUtctime(), mSoundBean.getIndex());
        }
        mDevUID = mDeviceInfo.getUID();
        mCamera = EveryWhereCamera.GetCamByTraverseMainList(mDevUID, AppContext1.CameraList);
        mDevice = EveryWhereCamera.GetDeviceByTraverseMainList(mDevUID, AppContext1.DeviceList);
        // A synchronized wrapper; the GET_PETLIST_FROM_NET branch also holds mMealListLock while
        // it rewrites the list.
        MealList = Collections.synchronizedList(new ArrayList<MealInfo>());
        isgetMealList = false;

        initView();
        iniUI();
        InitLoginProgressDlg();
    }

    private int grantedCount = 0;
    /**
     * requestEach emits one Permission per requested name. grantedCount counts the grants, and
     * only when it equals the array length (one here) is the recorder opened with the device UID,
     * UUID and channel. Each denial instead shows a dialog whose text depends on whether the
     * system will ask again.
     */
    private void checkAudioPermission() {
        String[] permissions = new String[]{Manifest.permission.RECORD_AUDIO};
        grantedCount = 0;
        new RxPermissions(this)
                .requestEach(permissions)
                .subscribe(new Consumer<Permission>() {
                    @Override
                    public void accept(Permission permission) {
                        if (permission.granted) {
                            // 用户已经同意该权限
                            grantedCount++;
                            if (grantedCount == permissions.length) {
                                //跳转到录音
                                Bundle bundle = new Bundle();
                                bundle.putString("dev_uid", mDeviceInfo.getUID());
                                bundle.putString("dev_uuid", mDeviceInfo.getUUID());
                                bundle.putInt("camera_channel", mSelectedChannel);
                                Intent mIntent = new Intent();
                                mIntent.putExtras(bundle);
                                mIntent.setClass(LyRecordSelectActivity.this,LyAddRecorderActivity.class);
                                startActivityForResult(mIntent, RESULT_ADD_RECORDER);
                            }
                        } else if (permission.shouldShowRequestPermissionRationale) {
                            // 用户拒绝了该权限，没有选中『不再询问』
                            ShowPermissionDialog(LangComm.getString("need_permissions"));
                        } else {
                            // 用户拒绝了该权限，并且选中『不再询问』（Never ask again）
                            ShowPermissionDialog(LangComm.getString("android_check_permissions"));
                        }
                    }
                });
    }
    private PermissionDialog mPermissionDialog = null;
    /**
     * The dialog is created once and reused. It is shown only when its inner dialog exists and is
     * not already showing, so repeated denials do not stack windows.
     */
    private void ShowPermissionDialog(String strTips) {
        if (mPermissionDialog == null) {
            mPermissionDialog = new PermissionDialog(this);
        }

        if (mPermissionDialog.mDialog != null) {
            if (!mPermissionDialog.mDialog.isShowing()) {
                mPermissionDialog.showPermissDialog(LangComm.getString("tips"), strTips, LangComm.getString("confirm"), null);
            }
        }
    }
    /**
     * 初始化
     */
    private void initView(){
        btn_back = getView(R.id.btn_back);
        tv_title = getView(R.id.tv_title);
        btn_add = getView(R.id.btn_add);
        btn_back.setOnClickListener(backClickListener);
        btn_add.setOnClickListener(addRecodeClickListener);
        // The add button stays hidden until a parsed list arrives and the handler decides whether
        // a free slot remains.
        btn_add.setVisibility(View.GONE);
        lv_recoder_data = getView(R.id.lv_recoder_data);
        rl_nodata = getView(R.id.rl_nodata);
        tv_nodata = getView(R.id.tv_nodata);
        adapter = new RecorderSelectListAdapter(LyRecordSelectActivity.this);
        // The sound lists are static, so they are cleared here to drop a previous page's table.
        m_SoundList.clear();
        m_SoundShowList.clear();
        adapter.setItemClickListener(itemClickListener);
        adapter.setLongClickListener(longClickListener);
        lv_recoder_data.setAdapter(adapter);
    }

    /**
     * 添加录音
     */
    View.OnClickListener addRecodeClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            // The recorder opens only after the permission is granted, from inside
            // checkAudioPermission's subscriber.
            checkAudioPermission();
            AppLog.Loge("添加录音");
        }
    };

    /**
     * 录音item点击事件
     */
    View.OnClickListener itemClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            // The view's tag carries the RecordSelectBean built in updateListData.
            RecordSelectBean recordBean = (RecordSelectBean) view.getTag();
            final SSoundInfo sSoundInfo = recordBean.getsSoundInfo();
            if (sSoundInfo != null) {
                AppLog.Loge("点击的录音为 index："+sSoundInfo.index + "---soundAliase:"+AppUtils.getRecordAliase(sSoundInfo.soundAliase));
                // Toggles the choice: tapping the selected row clears it, and tapping any other
                // row selects that row.
                if(recordBean.isSelect()){
                    selectSound = null;
                }else {
                    selectSound = sSoundInfo;
                }
                updateListData();
            }
        }
    };

    /**
     * 录音item长按事件
     */
    View.OnLongClickListener longClickListener = new View.OnLongClickListener() {
        @Override
        public boolean onLongClick(View view) {
            RecordSelectBean recordBean = (RecordSelectBean) view.getTag();
            final SSoundInfo sSoundInfo = recordBean.getsSoundInfo();
            // Deletion only happens after the user confirms in a two-button dialog; cancel does
            // nothing.
            AppDialog.showTwoButton(mContext, LangComm.getString("warn")
                    , LangComm.getString("delet_recorde")
                    , LangComm.getString("cancel")
                    , LangComm.getString("alumb_delete")
                    , null, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Deletion needs both network and a device that is not offline. If the
                            // chosen recording is being deleted, the selection is cleared first so
                            // it is not returned to the caller.
                            if (isNetworkConnected(LyRecordSelectActivity.this)) {
                                if(!EveryWhereCamera.isDevNormalOffline(LyRecordSelectActivity.this,mCamera,mDevice)) {

                                    if (recordBean.isSelect()) {
                                        selectSound = null;
                                    }
                                    DelFx801Item(sSoundInfo);
                                }
                            } else {
                                // Without network the error is routed through mHandler's what == 2
                                // case.
                                AppUtils.sendMessage(2, AppUtils.networkError(mContext), mHandler);
                            }
                        }
                    });
            // Returns false, so the long click is reported as not consumed.
            return false;
        }
    };

    /**
     * 初始化UI
     */
    private void iniUI() {
        tv_title.setText(LangComm.getString("recod_sel"));
        tv_nodata.setText(LangComm.getString("No_Data"));
    }

    @Override
    protected void onResume() {
        // The plan request is sent with the mCamera from onCreate, before the fresh lookup below.
        // The listener is registered before 8326 is sent, so that message's callbacks reach this
        // page.
        if (isNetworkConnected(LyRecordSelectActivity.this)) {
            if (!EveryWhereCamera.isDevNormalOffline(LyRecordSelectActivity.this,mCamera,mDevice)) {
                loadDevPlanData();
                mCamera = EveryWhereCamera.GetCamByTraverseMainList(mDevUID, AppContext1.CameraList);
                if (mCamera != null && mCamera.isSessionConnected()) {
                    mProgressDialog.showProgress(LangComm.getString("loading"));
                    mCamera.registerIOTCListener(this);

                    //发送 获取音频记录
                    mCamera.sendIOCtrl(0 /*handle*/,
                            8326,
                            AVIOCTRLDEFs.SMsgAVIoctrlGetSoundAliaseReq.parseContent(0 /*channel*/));
                }
            }

        }
        else{
            AppUtils.sendMessage(2, AppUtils.networkError(mContext), mHandler);
        }
        // The base onResume runs after the device requests have been issued.
        super.onResume();
    }

    private void loadDevPlanData(){
        // Quietly skips the plan request when there is no connected session.
        if (mCamera != null && mCamera.isSessionConnected()) {
            AppLog.Loge("发送指令获取喂食计划");
            mCamera.sendIOCtrl(0 /*handle*/,
                    8332,
                    feedInfoPackage.parseContentGetFeedingInfo());
        }
    }

    /**
     * 删除录音
     */
    private void DelFx801Item(SSoundInfo strSoundAliase) {
        // Sends 8328 on channel 1 with the slot's current name and alias. Then, without waiting
        // for any reply, it frees the slot locally, re-points the plan meals that used it and
        // rebuilds the list.
        mCamera = EveryWhereCamera.GetCamByTraverseMainList(mDevUID, AppContext1.CameraList);
        if (mCamera != null && mCamera.isSessionConnected()) {
            AppLog.Loge("删除音频的下标index["+strSoundAliase.index+"]");
            mProgressDialog.showProgress(LangComm.getString("loading"));
            mCamera.sendIOCtrl(
                    0 /*handle*/,
                    8328,
                    AVIOCTRLDEFs.SMsgAVIoctrlSetSoundAliaseReq.parseContent(1 /*channel*/
                            , strSoundAliase.soundName
                            , strSoundAliase.soundAliase));

            isNeedUpdata = true;
            // Frees the slot in place by writing FILTER_DEFAULT_RECORDER into the alias array of
            // the SSoundInfo held in m_SoundList.
            setSoundTODefault(m_SoundList,strSoundAliase.index);

            setPlanMusicTODefault(strSoundAliase.index);

            // Returns the list rows to their normal state after the long-press action.
            lv_recoder_data.turnToNormal();
            //刷新m_SoundShowList
            m_SoundShowList.clear();//清空上次的数据
            // Rebuilds from every slot; the slot just freed now matches the filter and drops out.
            for (int i = 0; i< m_SoundList.size(); i++){
                String strAlias = Packet.byteToString(m_SoundList.get(i).soundAliase);
                if (!strAlias.equals(FILTER_DEFAULT_RECORDER)) {
                    AppLog.Loge("!FILTER_DEFAULT_RECORDER ["+i+"] name["+m_SoundList.get(i).soundName.toString()+"]alia["+m_SoundList.get(i).soundAliase.toString()+"]");
                    m_SoundShowList.add(new SSoundInfo(
                            m_SoundList.get(i).soundName,
                            m_SoundList.get(i).soundAliase,
                            m_SoundList.get(i).playTime,
                            m_SoundList.get(i).utctime,
                            m_SoundList.get(i).index));
                }
            }

            if (m_SoundShowList.size() >= 3){
                btn_add.setVisibility(View.INVISIBLE);
            }else {
                btn_add.setVisibility(View.VISIBLE);
            }
            mProgressDialog.dismiss(LyRecordSelectActivity.this);
            if (m_SoundShowList != null && m_SoundShowList.size() > 0) {
                lv_recoder_data.setVisibility(View.VISIBLE);
                rl_nodata.setVisibility(View.GONE);
                updateListData();
                AppLog.Loge("还有可用录音["+m_SoundShowList.size()+"条]");
            } else {
                lv_recoder_data.setVisibility(View.GONE);
                rl_nodata.setVisibility(View.VISIBLE);
            }
        } else {
            // No connected session, so nothing is sent or changed locally.
            ToastView.bottomShow(LyRecordSelectActivity.this, LangComm.getString("dev_connect_fail"), Toast.LENGTH_SHORT);
        }
    }

    private void setPlanMusicTODefault(int indexMusic){
        // Rebuilds MealListCacheByTutk from MealListShowSortTotal. Meals using the deleted slot
        // get flag 1 and musicIndex 10; all others get flag 0. For example, deleting slot 1 with
        // meals on slots 0, 1 and 1 gives flags 0, 1 and 1. These are the same objects as in
        // MealList, so MealList changes too.
        AppLog.Loge("将喂食计划使用该下标的录音清空");
        if (MealListCacheByTutk != null){
            if (MealListCacheByTutk.size()>0) {
                //初始化缓存喂记录列表
                MealListCacheByTutk.clear();
            }
        }

        for (int i=0;i< MealListShowSortTotal.size();i++) {
            MealInfo mealInfo = MealListShowSortTotal.get(i);
            if (mealInfo.musicIndex == indexMusic){
                mealInfo.bIsChangeNeedSendToMcu = 1;
                mealInfo.musicIndex = 10;
            }
            else {
                mealInfo.bIsChangeNeedSendToMcu = 0;
            }
            MealListCacheByTutk.add(mealInfo);
        }
        // A worker thread waits 2.5 s, then re-resolves the camera and sends the whole list with
        // the 8332 set packet, so the plan write follows the delete request by that gap. Without a
        // session it only closes the progress dialog.
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    Thread.sleep(2500);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                //更新TUTK 缓存
                mCamera = EveryWhereCamera.GetCamByTraverseMainList(mDevUID, AppContext1.CameraList);
                if (mCamera != null && mCamera.isSessionConnected()) {
                    mCamera.sendIOCtrl(
                            0 /*handle*/,
                            8332,
                            feedInfoPackage.parseC0ntentSetFeedInfoT(MealListCacheByTutk));
                }
                else {
                    mProgressDialog.dismiss(LyRecordSelectActivity.this);
                }
            }
        }).start();
    }

    protected void setSoundTODefault(List<SSoundInfo> m_SoundList, int i) {
        // Requires i < m_SoundList.size(). The alias array is zero-filled in place before
        // "invalid" is copied in, so no old trailing bytes remain and every alias conversion reads
        // exactly FILTER_DEFAULT_RECORDER.
        AppLog.Loge("new byte0["+new String(m_SoundList.get(i).soundAliase)+"]");
        AppLog.Loge("new byte 1["+CommonMethod.getStrinUTF(m_SoundList.get(i).soundAliase)+"]");

        String defalut = new String(FILTER_DEFAULT_RECORDER);
        byte[] bDefalt = defalut.getBytes();
        //清空
        Arrays.fill(m_SoundList.get(i).soundAliase, (byte) 0);
        AppLog.Loge("new byte["+new String(m_SoundList.get(i).soundAliase)+"]");
        AppLog.Loge("new byte["+CommonMethod.getStrinUTF(m_SoundList.get(i).soundAliase)+"]");

        AppLog.Loge("setSoundTODefault[ "+i +"] alias["+bDefalt.toString()+"] inval["+ CommonMethod.getStrinUTF(bDefalt));
        System.arraycopy(bDefalt, 0, m_SoundList.get(i).soundAliase, 0, bDefalt.length);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Reads "isSend", "filePath" and "recordsize" from the result; with RESULT_OK, data must
        // be non-null. The loop stops at the first free slot, which becomes the target for the new
        // recording.
        if (requestCode == RESULT_ADD_RECORDER && resultCode == Activity.RESULT_OK) {
            Bundle bundle = data.getExtras();
            mDataSending = bundle.getBoolean("isSend");
            mFilePath = bundle.getString("filePath");
            nRecordTracks = bundle.getInt("recordsize");
            Log.i(TAG, "addrecord size[" + m_SoundList + "]");
            int i = 0;
            for (i = 0; i < m_SoundList.size(); i++) {
                String soundAliase = Packet.byteToString(m_SoundList.get(i).soundAliase);
                if(FILTER_DEFAULT_RECORDER.equals(soundAliase)){
                    break;
                }
            }
            // i reaching the list size means no free slot was found, so the result is only logged.
            if (i == m_SoundList.size()) {
                Log.i(TAG, "full soundl list");
            } else {
                ShowAddRecorderAlais(i);
            }
        }
    }

    /**
     * 获取列表中第一个“invalid”的index
     */
    private int getClosedInvalidIndex(){
        // Returns the first free slot, or -1 when every slot is in use or no table has been
        // loaded.
        for (int i = 0; i < m_SoundList.size(); i++) {
            String soundAliase = AppUtils.getRecordAliase(m_SoundList.get(i).soundAliase);
            if(FILTER_DEFAULT_RECORDER.equals(soundAliase)){
                return i;
            }
        }
        return -1;
    }

    /**
     * 录音命名
     * index 列表中索引
     */
    private void ShowAddRecorderAlais(final int index) {
        // Builds a name dialog for slot index; it is shown only if the free-slot check below
        // passes.
        final Dialog dialog = new Dialog(mContext,R.style.mydialogstyle2);
        View view = LayoutInflater.from(mContext).inflate(R.layout.layout_enter_record, null);
        TextView tv_title = (TextView)view.findViewById(R.id.tv_title);
        final EditText et_recordName = (EditText) view.findViewById(R.id.et_recordName);
        TextView tv_cancel = (TextView) view.findViewById(R.id.tv_cancel);
        TextView tv_ok = (TextView) view.findViewById(R.id.tv_ok);
        tv_title.setText(LangComm.getString("enter_recod_name"));
        et_recordName.setHint(LangComm.getString("enter_recod_name"));
        tv_cancel.setText(LangComm.getString("cancel"));
        tv_ok.setText(LangComm.getString("confirm"));
        tv_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });

        //取最靠前的“invalid”位置作为默认录音名的序号
        int closedInvalidIndex = getClosedInvalidIndex();
        // Rejects both -1 and anything past slot 2, the last of the three slots, with a toast, and
        // returns before the dialog is shown.
        if(closedInvalidIndex == -1 || closedInvalidIndex > 2){
            ToastView.bottomShow(LyRecordSelectActivity.this, LangComm.getString("List_full_remove_one"), Toast.LENGTH_SHORT);
            return;
        }

        //获取默认文本
        String recordDefault = LangComm.getString("feed_sound_name") + "_" + Integer.toString(closedInvalidIndex);
        //设置默认录音名
        et_recordName.setText(recordDefault);
        //设置光标位置
        int length = recordDefault.length();
        if(length > 0) {
            // Puts the caret at the end of the default text.
            et_recordName.setSelection(length);
        }
        if(AppUtils.isFilterEmjoyEditText(recordDefault,15)) {
            AppUtils.filterEmjoyEditText(et_recordName,15);
        }
        tv_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                String str = et_recordName.getText().toString().trim();
                // getLength weights CJK ideographs as 3 and other characters as 1, and accepts
                // totals from 1 to 15. For example, "ab中" counts 5 and passes, while six
                // ideographs count 18 and are rejected.
                int nameLength = getLength(str);
                AppLog.Loge("音频名字的长度 str length [" + nameLength + "]");
                if (nameLength != 0 && nameLength <= 15){

                    if (AppUtils.isFilterEmjoyEditText(str, 15)) {
                        AppUtils.filterEmjoyEditText(et_recordName, 15);
                    }
                } else {
                    ToastView.bottomShow(LyRecordSelectActivity.this, LangComm.getString("recod_name_illegal"), Toast.LENGTH_SHORT);
                    return;
                }

                boolean networkConnected = isNetworkConnected(LyRecordSelectActivity.this);
                if (networkConnected) {
                    // The camera is re-resolved before sending. If the device is offline or has no
                    // session, nothing is sent, but the dialog still closes below.
                    mCamera = EveryWhereCamera.GetCamByTraverseMainList(mDevUID, AppContext1.CameraList);
                    if (!EveryWhereCamera.isDevNormalOffline(LyRecordSelectActivity.this,mCamera,mDevice)
                            && mCamera != null && mCamera.isSessionConnected()) {
                        mProgressDialog.showProgress(LangComm.getString("loading"));
                        //将录音 保存到 相应的位置
                        byte[] bRyAliaseDate = str.getBytes();
                        // The transfer request carries a seconds timestamp, and tempRecord stores
                        // the same moment in milliseconds to match parsed entries.
                        long nTime = Calendar.getInstance().getTimeInMillis() / 1000;
                        Arrays.fill(m_SoundList.get(index).soundAliase, (byte) 0);
                        System.arraycopy(bRyAliaseDate, 0, m_SoundList.get(index).soundAliase, 0, bRyAliaseDate.length);
                        mCamera.sendIOCtrl(
                                0 /*sessionChannel*/,
                                8330,
                                AVIOCTRLDEFs.SMsgAVIoctrlTranferFileReq.parseContent(0 /*channel*/,
                                        m_SoundList.get(index).soundName,
                                        bRyAliaseDate,
                                        nRecordTracks,
                                        nTime
                                ));
                        // Held until the transfer finishes; OPT_FINISH_STOP_SEND_RECORD then
                        // writes it into slot index.
                        tempRecord = new SSoundInfo(m_SoundList.get(index).soundName,
                                bRyAliaseDate,
                                nRecordTracks,
                                nTime * 1000L, index);
                    }
                    // Closes the dialog whenever the network is up, whether or not the request was
                    // sent.
                    dialog.dismiss();
                } else {
                    AppUtils.sendMessage(2, AppUtils.networkError(mContext), mHandler);
                }

            }
        });
        dialog.setContentView(view);
        dialog.show();
    }

    private void updateListData() {
        // Rows are marked selected by matching the slot index, not the list position, so the
        // selection survives filtering and reordering.
        if(m_RecordSelectShowList != null) {
            m_RecordSelectShowList.clear();
        }
        for(int i = 0;i < m_SoundShowList.size();i++) {
            RecordSelectBean bean = new RecordSelectBean();
            bean.setsSoundInfo(m_SoundShowList.get(i));
            if(selectSound != null && selectSound.index == (m_SoundShowList.get(i).index)) {
                bean.setSelect(true);
            } else {
                bean.setSelect(false);
            }
            m_RecordSelectShowList.add(bean);
        }
        adapter.setData(m_RecordSelectShowList);
        adapter.notifyDataSetChanged();
    }

    private static int getLength(String str) {
        // Counts the characters in U+4E00 to U+9FA5 as 3, which is their UTF-8 width, and every
        // other char as 1. For example, "猫ab" gives 3 + 1 + 1 = 5.
        int valueLength = 0;
        String chinese = "[\u4e00-\u9fa5]";
        for (int i = 0; i < str.length(); i++) {
            String temp = str.substring(i, i + 1);
            if (temp.matches(chinese)) {
                valueLength += 3;
            } else {
                valueLength += 1;
            }
        }
        return valueLength;
    }

    private void showLoginProgressDlg(boolean bShow) {
        // Does nothing until InitLoginProgressDlg has created the dialog in onCreate.
        if (LoginProgressDialog == null)
            return;
        if (bShow) {
            isShowProgress = true;
            LoginProgressDialog.show();

        } else {
            isShowProgress = false;
            LoginProgressDialog.dismiss();
        }
    }

    private void InitLoginProgressDlg() {


        // The dialog is non-cancelable, so back cannot dismiss it during a transfer. The dismiss
        // listener clears isShowProgress however the dialog closes, which keeps case 14's text
        // update tied to visibility.
        if (LoginProgressDialog == null)
            LoginProgressDialog = new ProgressDialog(this);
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

    private boolean isNeedUpdata = false;
    /**
     * Held by the GET_PETLIST_FROM_NET branch while it rewrites MealList; the device-plan parser
     * waits on it before reading.
     */
    private ReentrantLock mMealListLock = new ReentrantLock();
    /**
     * Overwritten by byte 0 of each parsed plan block, which holds the meal count.
     */
    private int nMaxMealNum = 6;
    // 解析硬件返回的喂食计划
    private int DevHandle_ParseLinyunFeedInfo(final byte[] ChallengeCode_byte, final DeviceInfo mDevice, final MyCamera mCamera) {
        // Parses a plan payload when byte 0 is 0. It loads MealList, caches the device copy for
        // the server, builds the display lists and uploads the plan through dealWithPlanData.
        // Returns -1 on a short or unparsable payload, otherwise the status byte.
        int ret = ChallengeCode_byte[0];

        byte nSerIdx = ChallengeCode_byte[4];

        if (ret == 0) {
            // If another thread holds the lock, lockInterruptibly blocks until it is released and
            // then gives it up at once; this is a wait only and does not guard the steps that
            // follow.
            if (mMealListLock.isLocked()) {
                try {
                    mMealListLock.lockInterruptibly();
                } catch (InterruptedException e) {
                    e.printStackTrace();
                } finally {
                    mMealListLock.unlock();
                }
            }

            // The payload must be at least 368 bytes. 360 bytes starting at offset 8 form the plan
            // block, whose first byte is the meal count.
            byte[] CurList_byte = new byte[368];
            if (ChallengeCode_byte.length < CurList_byte.length) {  //数据传不完整
                return -1;
            }
            try {
                System.arraycopy(ChallengeCode_byte, 8, CurList_byte, 0, 360);

                nMaxMealNum = CurList_byte[0];
                byte nCurListCount = (byte) nMaxMealNum; //获取计划数
                // 首先处理
                int ret_InitRealMealListByTtyData = LyStatShowInfo.InitRealMealListByTtyData(MealList, /*ref*/CurList_byte,
                        0/*startIdx*/, nCurListCount);

                // A failed parse clears the sorted display list and stops before any sync or
                // upload.
                if (ret_InitRealMealListByTtyData == -1) {
                    DevHandle_DataIsErrorResetShowList();
                    return -1; //退出
                }

                // The device copy becomes the server-side cache and is uploaded, which moves the
                // state to 2 so later server data is ignored.
                nPetListState = Handle_SyncCachePetListState(GET_PETLIST_FROM_DEV, nPetListState);
                isgetMealList = true;
                // A TimezoneOffset of -1 is treated as UTC, an offset of 0.
                int UTCOffset = (mDevice.TimezoneOffset == -1) ? 0 : mDevice.TimezoneOffset;
                FeedInfoShowUtil.CheckThisMealIsFeededByMealList(UTCOffset, /*ref*/MealList);
                //创建页面显示列表
                LyStatShowInfo.MealShowListNotifyByMealListV2(MealList, /*ref*/MealListShow);

                LyStatShowInfo.MealShowListNotifyByMealListTotalV2(MealList, /*ref*/MealListShowSortTotal);

                if (MealList != null) {
                    int m = 0;
                    for (MealInfo mealInfo : MealList) {
                        AppLog.Loge("--全部--【" + (++m) + "】" + mealInfo.mealAliase + "---" + mealInfo.getHour() + ":" + mealInfo.getMin() + "---" + mealInfo.isEnable + "---musicIndex:" + mealInfo.musicIndex);
                    }
                }
                dealWithPlanData();

            } catch (Exception ex) {
                AppLog.Loge("获取喂食记录异常：" + ex.getMessage());
            }
        }

        if (ret == 0)
            return 0;
        else
            return ret;

    }

    private void dealWithPlanData(){
        // Runs only for a non-empty MealList. It refills MealListShowSortTotal with MealList's own
        // objects, clearing each change flag, and maps each meal to a PlanBean. Hours and minutes
        // are zero-padded, so 7 and 5 give "07:05"; gofeed is "1" or "0", and audio is the slot
        // number as text. The list is uploaded as a JSON array, and a failure shows an HTTP toast.
        if (MealList != null && MealList.size()>0){
            if (MealListShow != null)
                MealListShow.clear();
            else
                MealListShow = new ArrayList<MealInfo>();

            if (MealListShowSortTotal != null)
                MealListShowSortTotal.clear();
            else
                MealListShowSortTotal = new ArrayList<MealInfo>();

            List<PlanBean> mPlanList = new ArrayList<>();
            for (MealInfo mealInfo : MealList){
                mealInfo.bIsChangeNeedSendToMcu = 0;
                MealListShowSortTotal.add(mealInfo);

                final PlanBean planBean = new PlanBean();
                planBean.setDevUid(mDevUID);
                planBean.setGofeed(mealInfo.isEnable ? "1" : "0");
                planBean.setPlanName(mealInfo.mealAliase);
                String strHour = "";
                String strMin = "";
                if (mealInfo.Hour < 10) {
                    strHour = "0" + mealInfo.Hour;
                }else {
                    strHour = mealInfo.Hour + "";
                }
                if (mealInfo.Min < 10) {
                    strMin = "0" + mealInfo.Min;
                }else {
                    strMin = mealInfo.Min + "";
                }
                planBean.setFeedtime(strHour + ":"+ strMin);
                planBean.setFeedweight(mealInfo.mealWeight + "");
                planBean.setAudio(mealInfo.musicIndex + "");
                planBean.setIndex(mealInfo.mealIndex + "");
                mPlanList.add(planBean);
            }
            Gson gson = new Gson();
            String planjson = gson.toJson(mPlanList);
            AppLog.Loge("全部喂食计划上传的json:"+planjson);
            DevBiz.SetfeedPlanToServer(planjson, AppUtils.getUserToken(mContext), new MyNetBack() {
                @Override
                public void onSuccess(Object result) {
                    AppLog.Loge("喂食计划上传成功");
                }
                @Override
                public boolean onFail(int error, String result) {
                    HttpToast.ToastDefault(LyRecordSelectActivity.this,error,result);
                    return false;
                }
            });
        }
    }

    private void DevHandle_DataIsErrorResetShowList() {
        // Clears the sorted list; any exception is swallowed.
        try {
            MealListShowSortTotal.clear();
        } catch (Exception ex) {
        }
    }

    private void Serv_SyncFeedToServ(final List<MealInfo> InnerMealListShow, final int devmode) {
        // A worker thread waits 1.5 s, then posts the list with the login URL, user, platform,
        // token, UID and devmode; errors are swallowed. The list is passed by reference, so
        // changes made during the wait are included.
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    Thread.sleep(1500);
                    String mURL = ResultLogin.getRURL();
                    UpdateFeedItem801Json mUpdateFeedItemJson = new UpdateFeedItem801Json();
                    mUpdateFeedItemJson.UpdateFeedItemResp(mURL,
                            ResultDataLogin.strUser, ResultDataLogin.strPlatform, AppUtils.getUserToken(mContext), mDevUID, InnerMealListShow, "dns", devmode);
                } catch (Exception ex) {
                }
            }
        }).start();
    }

    /**
     * -1 before any sync, 2 after a device plan has been taken, 1 after the server cache has been
     * applied.
     */
    private int nPetListState = -1;
    private final int GET_PETLIST_FROM_DEV = 1;
    private final int GET_PETLIST_FROM_NET = 2;
    // 同步缓存喂记录状态 来自 设备 网络
    private int Handle_SyncCachePetListState(int nOpt, int nPetSyncState) {

        // Merges plan sources in one direction. Device data overwrites the server cache and is
        // pushed to the server, while server data is copied into MealList only while no device
        // data has arrived (state not 2).
        int nInnerPetSyncState = nPetSyncState;

        switch (nOpt) {
            case GET_PETLIST_FROM_DEV:
                //接收缓存标准
                final int devmode1 = SharedPreferUtil.getIntVal(getApplicationContext(), "devmode", "SerInfo", 1);
                StatShowInfo.CopyMealListAsName(MealListCacheByNet /*目标列表*/, MealList/*源列表*/, devmode1);
                Serv_SyncFeedToServ(MealListCacheByNet, devmode1);
                // 设置网络接收计划已经初始化
                nInnerPetSyncState = 2;

                break;

            case GET_PETLIST_FROM_NET:
                // Once device data has set state 2, the server cache is ignored and the state
                // stays 2.
                if (nPetSyncState == 2) {
                    break;
                }
                isgetMealList = true;
                int UTCOffset = (mDevice.TimezoneOffset == -1) ? 0 : mDevice.TimezoneOffset;
                mMealListLock.lock();
                try {
                    final int devmode = SharedPreferUtil.getIntVal(getApplicationContext(), "devmode", "SerInfo", 12);
                    StatShowInfo.CopyMealListAsName(MealList /*目标列表*/, MealListCacheByNet /*源列表*/, devmode);
                    FeedInfoShowUtil.CheckThisMealIsFeededByMealList(UTCOffset, /*ref*/MealList);

                    LyStatShowInfo.MealShowListNotifyByMealListV2(MealList, /*ref*/MealListShow);
                    LyStatShowInfo.MealShowListNotifyByMealListTotalV2(MealList, /*ref*/MealListShowSortTotal);

                    // Announces the rebuilt lists on the main handler after the copy, while the
                    // lock is still held.
                    Message msgPlanList = handler.obtainMessage();
                    msgPlanList.what = OPT_GETMEALLISTFROM_NET_801;

                    handler.sendMessage(msgPlanList);
                } finally {
                    mMealListLock.unlock();
                }
                nInnerPetSyncState = 1;
                break;
        }
        return nInnerPetSyncState;
    }

    //获取消息提示框
    @Override
    public Dialog onCreateDialog(int type) {
        // Only CUSTOM_DIALOG produces a dialog; any other id returns null.
        CustomProgressAtCancelDialog dialog = null;
        switch (type) {
            case CUSTOM_DIALOG: {
                customBuilder = new CustomProgressAtCancelDialog.Builder(this);
                customBuilder.setTitle("")
                        .setMessage(LangComm.getString("recod_sending"))
                        .setNegativeButton(LangComm.getString("confirm"),
                                new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog,
                                                        int which) {
                                        // Confirming stops the progress bar and posts
                                        // OPT_CANCEL_SEND_RECORD, which stops the file server
                                        // through CancelSendingWorker.
                                        customBuilder.stopProgressBar();
                                        Message msgCanceSending = handler.obtainMessage();
                                        msgCanceSending.what = OPT_CANCEL_SEND_RECORD;
                                        msgCanceSending.setData(new Bundle());
                                        handler.sendMessage(msgCanceSending);
                                    }
                                });
                dialog = customBuilder.create();
            }

        }
        return dialog;
    }

    @Override
    public void receiveIOCtrlData(Camera camera, int sessionChannel, int avIOCtrlMsgType, byte[] data) {
        // Forwards to `handler` from whatever thread calls it, so parsing and UI work run on the
        // main thread. The message type becomes what, and the bytes go under "data".
        Bundle bundle = new Bundle();
        bundle.putString("requestDevice", ((MyCamera) camera).getUUID());
        bundle.putInt("sessionChannel", sessionChannel);
        bundle.putByteArray("data", data);

        Message msg = handler.obtainMessage();
        msg.what = avIOCtrlMsgType;
        msg.setData(bundle);
        handler.sendMessage(msg);
    }

    @Override
    public void receiveChannelInfo(Camera camera, int sessionChannel, int nResult) {
        Bundle bundle = new Bundle();
        bundle.putString("requestDevice", ((MyCamera) camera).getUUID());
        bundle.putInt("sessionChannel", sessionChannel);

        Message msg = handler.obtainMessage();
        msg.what = nResult;
        msg.setData(bundle);
        handler.sendMessage(msg);
    }

    @Override
    public void receiveFrameData(Camera camera, int sessionChannel, Bitmap bmp) {
    }

    @Override
    public void receiveFrameInfo(Camera camera, int sessionChannel, long bitRate,
                                 int frameRate, int onlineNm, int frameCount,
                                 int incompleteFrameCount) {
    }

    @Override
    public void receiveSessionInfo(Camera camera, int resultCode) {
        Bundle bundle = new Bundle();
        bundle.putString("requestDevice", ((MyCamera) camera).getUUID());
        Message msg = handler.obtainMessage();
        msg.what = resultCode;
        msg.setData(bundle);
        handler.sendMessage(msg);
    }

    @Override
    public void receiveExtraInfo(Camera camera, int sessionChannel, int code, int sessionInfo, int value) {
        Bundle bundle = new Bundle();
        bundle.putString("requestDevice", ((MyCamera) camera).getUUID());
        bundle.putInt("code", sessionInfo);
        bundle.putInt("value", value);

        Message msg = handler.obtainMessage();
        msg.what = code;
        msg.setData(bundle);
        handler.sendMessage(msg);
    }

    /**
     * Calls stopRDTServ on a new thread so the main thread does not wait for it, then posts the
     * finish message back to `handler`. mCamera must be non-null.
     */
    private void CancelSendingWorker() {
        new Thread() {
            @Override
            public void run() {
                mCamera.stopRDTServ(0 /*handle*/);

                Message msgFinishStopSendTask = handler.obtainMessage();
                msgFinishStopSendTask.what = OPT_FINISH_STOP_SEND_RECORD;
                Bundle data = new Bundle();
                msgFinishStopSendTask.setData(data);
                handler.sendMessage(msgFinishStopSendTask);
            }
        }.start();
    }


    private void finishAct() {
        // Unregisters the listener and always returns RESULT_OK. The "mSoundBean" extra is a
        // SoundBean copy of selectSound, or null when nothing is selected, so the caller learns
        // the choice was cleared.
        if(mCamera != null) {
            mCamera.unregisterIOTCListener(this);
        }
        isNeedUpdata = false;

        Intent intent = new Intent();
        Bundle b = new Bundle();
        SoundBean soundBean = new SoundBean();
        if (selectSound != null) {
            soundBean.setSoundAliase(selectSound.soundAliase);
            soundBean.setSoundName(selectSound.soundName);
            soundBean.setIndex(selectSound.index);
            soundBean.setPlayTime(selectSound.playTime);
            soundBean.setUtctime(selectSound.utctime);
        } else {
            soundBean = null;
        }
        b.putSerializable("mSoundBean",soundBean);
        intent.putExtras(b);
        setResult(Activity.RESULT_OK, intent);
        finish();
        overridePendingTransition(R.anim.push_in_no, R.anim.push_right_out);
    }

    View.OnClickListener backClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            finishAct();
        }
    };

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                finishAct();
                return true;

            default:
                return super.onKeyDown(keyCode, event);
        }
    }

    @Override
    protected void onDestroy() {
        if (mCamera != null) {
            mCamera.unregisterIOTCListener(this);
        }
        super.onDestroy();
    }

}
