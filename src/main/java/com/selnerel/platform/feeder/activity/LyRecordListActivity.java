/*
 * Lists the custom recordings stored in a pet feeder device's recording slots, lets the user add,
 * delete and audition them, and keeps the device's feeding plan in step with those recordings. The
 * activity registers as an IOTC listener on the device camera, and every callback is repackaged
 * into a Message for the main-looper handler, whose switch on the message type parses replies and
 * updates the list. The full slot list m_SoundList mirrors the device, while m_SoundShowList keeps
 * only slots whose alias is not "invalid" and backs the adapter. Adding runs in this order:
 * permission check, recorder activity, alias dialog, transfer request, then file send. Deleting
 * frees the slot and moves feeding plans that used it to SOUND_INVALID_INDEX.
 */
package com.selnerel.platform.feeder.activity;

import android.Manifest;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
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
import com.selnerel.platform.plan.bean.PlanBean;
import com.selnerel.platform.utils.AppLog;
import com.selnerel.platform.utils.AppUtils;
import com.selnerel.platform.utils.BaseFatherActivity;
import com.selnerel.platform.utils.LgqLogPlus;
import com.google.gson.Gson;
import com.tbruyelle.rxpermissions2.Permission;
import com.tbruyelle.rxpermissions2.RxPermissions;
import com.tutk.IOTC.AVIOCTRLDEFs;
import com.tutk.IOTC.Camera;
import com.tutk.IOTC.IRegisterIOTCListener;
import com.tutk.IOTC.Packet;

import io.reactivex.functions.Consumer;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.locks.ReentrantLock;

import pl.droidsonroids.gif.GifDrawable;
import pl.droidsonroids.gif.GifImageView;

/**
 * 录音列表页面
 */
public class LyRecordListActivity extends BaseFatherActivity implements IRegisterIOTCListener {

    public static final int ACTIVITY_FROM_RECORD_SET = 1;//等于音频列表页面发起
    public static final int ACTIVITY_FROM_FEED_RECORD_SET = 2;//等于喂食计划页面发起
    private static final int RESULT_ADD_RECORDER = 1;
    /**
     * Dialog id handled by onCreateDialog. The dialog it builds lets the user cancel a recording
     * transfer that is under way.
     */
    private static final int CUSTOM_DIALOG = 1;
    public static final int OPT_CANCEL_SEND_RECORD = 3;
    public static final int OPT_FINISH_STOP_SEND_RECORD = 4;
    public static final int OPT_GETAUDIOLISTFROM_NET = 5;//发送指令成功后显示音频数据
    public static final int OPT_DELAUDIOLISTFROM_NET = 6;//删除音频数据
    public static final int OPT_GETCKEY_RESP = 7;
    public static final int OPT_PLAYAUDIOLISTFROM_NET = 8;
    /**
     * Written into MealInfo.musicIndex by setPlanMusicTODefault when the recording a meal played
     * is deleted.
     */
    public static final int SOUND_INVALID_INDEX = 10;
    public static final int SOUND_INVALID_LISTVIEW_INDEX = 0;//录音下标从1开始，但是该提示是在ListView显示时出现的，所以可以为0，当做所有的录音都没有一个有效的时候，也就是所有录音名字为空的时候
    /**
     * Once the shown list reaches this size, the add button is made invisible. Three shown
     * recordings hide it; two leave it visible.
     */
    private static final int MAX_SOUND_NUM = 3;// 录音最多有3条
    private static final int MAX_FEEDPLAN = 6;//喂食计划的总数。
    private static final int OPT_GETMEALLISTFROM_NET_801 = 110;//喂食计划同步到本地后的通知
    /**
     * Alias text that marks a free slot. Aliases are decoded up to their first zero byte before
     * they are compared, so a slot holding "invalid" followed by zero padding counts as free and
     * is left out of m_SoundShowList.
     */
    public static final String FILTER_DEFAULT_RECORDER = "invalid";
    private static String TAG = "dcg";
    private String mDevUID;
    private DeviceInfo mDeviceInfo;
    /**
     * Copied from the recorder activity's "isSend" result. The 8331 case starts the file send only
     * when this is true; otherwise it just closes the progress dialog.
     */
    private Boolean mDataSending = false;
    private String mFilePath;
    /**
     * Recording length taken from the "recordsize" result. It is sent in the transfer request and
     * stored as the new slot's playTime, which the list shows as seconds and the audition dialog
     * uses for its reset timer.
     */
    private int nRecordTracks;
    private int nFrom = 1; //默认选择的来源是RecordSetting
    private ImageButton btn_back;
    private TextView tv_title;
    private TextView tv_nodata;
    private ImageButton btn_add;
    private int mSelectedChannel = 0;
    private FeedPlanAdapter mFeedPlanAdapter;
    private RecorderListAdapter adapter;
    /**
     * Spinner shown while the file goes to the device. isShowProgress mirrors whether it is
     * visible, so the code-11 status rewrites its message only while it is on screen.
     */
    private ProgressDialog LoginProgressDialog = null;
    private boolean isShowProgress = false;
    CustomProgressAtCancelDialog.Builder customBuilder = null;
    private QQListView lv_recoder_data;
    private RelativeLayout rl_nodata;

    /**
     * Slot entry built for a recording that is being sent. It is merged into m_SoundList only when
     * the send ends after code 11 was seen.
     */
    private AVIOCTRLDEFs.SSoundInfo tempRecord;
    private boolean isStartSendFile = false;
    private final int DEFAULTNOSELINDEX = -2;
    private int gSelectSoundPos = DEFAULTNOSELINDEX;                //-2：尚未获取到录音列表  -1：无录音  > 0 :有录音列表并选择其中某个
    private int nSelMusic = DEFAULTNOSELINDEX;                        //获取到音频文件名列表时重置为DEFAULTNOSELINDEX 此值的代表意义与gSelectSoundPos一样
    private int nSelShowMusic = DEFAULTNOSELINDEX;
    private TextView noneSoundView;
    private LinearLayout noneSoundPancel;
    private MyCamera mCamera = null;
    private DeviceInfo mDevice = null;
    private ProgressBar progbarLoading;
    private Dialog mListeningDialog;

    /**
     * Both lists are static, so they outlive a single activity instance. initView clears them on
     * every creation, before any reply fills them.
     */
    private static List<AVIOCTRLDEFs.SSoundInfo> m_SoundList = new ArrayList<>();
    /**
     * Filtered copy of m_SoundList that the adapter reads. Positions here differ from slot
     * indexes, so code maps back to the slot through SSoundInfo.index.
     */
    private static List<AVIOCTRLDEFs.SSoundInfo> m_SoundShowList = new ArrayList<>();
    private AVIOCTRLDEFs.SSoundInfo selectSound; //删除，试听其中一个录音（小于等于3）

    public List<MealInfo> MealList;                        //设备喂食计划内容
    public List<MealInfo> MealListShow = new ArrayList<>();            //经过处理的喂食计划----竖直区域显示;比MealListShowSortTotal多了时间判断;
    public List<MealInfo> MealListShowSortTotal = new ArrayList<>();//经过排序及处理的喂食计划--全部
    public List<MealInfo> MealListCacheByNet = Collections.synchronizedList(new ArrayList<MealInfo>());//同步服务器用的喂食计划
    public List<MealInfo> MealListCacheByTutk = Collections.synchronizedList(new ArrayList<MealInfo>());//发送给设备设置的喂食计划
    private boolean isgetMealList = false;//判断是否拿到喂食计划数据
    /**
     * Handles only what 2: a network error text sent through AppUtils.sendMessage, shown as a
     * toast on the main thread.
     */
    Handler mHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 2:
                    AppToast.showNetWrong(LyRecordListActivity.this, String.valueOf(msg.obj));
                    break;
            }
        }
    };

    /**
     * Receives every IOTC callback as a Message whose what is the control type or info number.
     * Payload bytes sit under "data", and status sits under "code" and "value". The same switch
     * also takes the local OPT_ codes this class posts.
     */
    private Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            Bundle data = msg.getData();
            // This is null for messages built without a "data" entry, such as the extra-info and
            // OPT_ messages. Each case that reads it checks for null first.
            byte[] byteMessage = data.getByteArray("data");
            switch (msg.what) {
                case 8331: //设备准备好接收录音文件
                    // The reply alone does not start a transfer: startRdServer runs only when the
                    // recorder activity asked for the file to be sent.
                    if (mDataSending) {
                        showLoginProgressDlg(true);
                        Log.i(TAG, "send start [" + mFilePath + "]");
                        mCamera.startRdServer(0, mFilePath);
                    } else {
                        mProgressDialog.dismiss(LyRecordListActivity.this);
                    }
                    break;
                case 14: { //录音文件传输状态
                    int code = data.getInt("code");
                    int sendNum = data.getInt("value");
                    Log.i(TAG, "code[" + code + "] sendNum[" + sendNum + "]");
                    // Code 11 marks the transfer as started, so OPT_FINISH_STOP_SEND_RECORD later
                    // commits tempRecord. Code 12 ends the transfer through CancelSendingWorker,
                    // the same path the sending dialog's confirm button takes.
                    if (code == 11) {
                        if (LoginProgressDialog != null && isShowProgress) {
                            LoginProgressDialog.setMessage(getText(R.string.Recording_is_being_transmitted_to_the_device__please_wait___));
                        }
                        isNeedUpdata = true;
                        isStartSendFile = true;
                    } else if (code == 12) {
                        CancelSendingWorker();
                    }
                }
                break;
                case 8327: { //获取录音列表的回复
                    if (progbarLoading != null) {
                        progbarLoading.setVisibility(View.GONE);
                    }
                    // A reply is parsed only when its first byte is zero and it is long enough to
                    // hold the count byte at index 4. Otherwise both lists keep their old content.
                    if (byteMessage != null && byteMessage.length > 4 && byteMessage[0] == 0) {
                        // soundCount is a signed byte, so a value of zero or below skips the loop
                        // and leaves both lists empty.
                        byte soundCount = byteMessage[4];
                        m_SoundList.clear();
                        m_SoundShowList.clear();
                        int totalSize = AVIOCTRLDEFs.SSoundInfo.getTotalSize();
                        for (int i = 0; i < soundCount; i++) {
                            byte[] soundName = new byte[32];
                            byte[] soundAliase = new byte[64];
                            // Slot i starts 4 bytes past i * getTotalSize(). For slot 0 the name
                            // is bytes 8 to 39, the alias 40 to 103, playTime 104 to 107 and the
                            // UTC seconds 108 to 111, so the check below stops before any read
                            // past the array.
                            int offset = i * totalSize;
                            if (offset + 108 + 4 > byteMessage.length) {
                                break;
                            }
                            System.arraycopy(byteMessage, offset + 4 + 4, soundName, 0, 32);
                            Log.i(TAG, "name[" + getStrinUTF(soundName) + "] i[" + i + "] size[" + totalSize + "]pos[4]");
                            System.arraycopy(byteMessage, offset + 36 + 4, soundAliase, 0, 64);
                            Log.i(TAG, "alias[" + getStrinUTF(soundAliase) + "]");
                            int playTime = Packet.byteArrayToInt_Little(byteMessage, offset + 100 + 4);
                            // The device sends seconds. Multiplying by 1000L widens to long before
                            // scaling and gives the milliseconds that Dev_ShowSoundDate expects.
                            long utcTime = Packet.byteArrayToInt_Little(byteMessage, offset + 104 + 4) * 1000L;
                            Log.i(TAG, "timedate[" + utcTime + "]");
                            // Every slot, free ones included, goes into m_SoundList with index i,
                            // so SSoundInfo.index equals its position there. setSoundTODefault and
                            // the tempRecord merge rely on that.
                            m_SoundList.add(new AVIOCTRLDEFs.SSoundInfo(soundName, soundAliase, playTime, utcTime, i));
                            // Only slots with a user alias reach the shown list. nSelShowMusic
                            // maps the selected slot index to its position in the shown list.
                            if (!getStrinUTF(soundAliase).equals(FILTER_DEFAULT_RECORDER)) {
                                //不等于"invalid"就是用户自己定义的 就可以显示了
                                m_SoundShowList.add(new AVIOCTRLDEFs.SSoundInfo(m_SoundList.get(i).soundName, m_SoundList.get(i).soundAliase, m_SoundList.get(i).playTime, m_SoundList.get(i).utctime, m_SoundList.get(i).index));
                                if (i == nSelMusic) {
                                    nSelShowMusic = m_SoundShowList.size() - 1;
                                    Log.i(TAG, "selmusic after filter[" + nSelShowMusic + "]");
                                }
                            }
                            Log.i(TAG, "list[0]" + Packet.byteToString(m_SoundList.get(0).soundAliase));
                        }
                        if (nSelMusic == -1) {
                            noneSoundView.setTextColor(getResources().getColor(R.color.pw_title_txt_orange));
                        }
                        mProgressDialog.dismiss(LyRecordListActivity.this);
                        AppLog.Loge("音频m_SoundShowList的长度：" + m_SoundShowList.size());
                        // An empty shown list swaps the ListView for the no-data panel and keeps
                        // the add button visible. Otherwise the button hides once MAX_SOUND_NUM
                        // entries are shown.
                        if (null != m_SoundShowList && m_SoundShowList.size() > 0) {
                            if (m_SoundShowList.size() >= MAX_SOUND_NUM) {
                                btn_add.setVisibility(View.INVISIBLE);//大于3逻辑不显示
                            } else {
                                btn_add.setVisibility(View.VISIBLE);
                            }
                            lv_recoder_data.setVisibility(View.VISIBLE);
                            rl_nodata.setVisibility(View.GONE);
                            adapter.notifyDataSetChanged();
                        } else {
                            btn_add.setVisibility(View.VISIBLE);
                            lv_recoder_data.setVisibility(View.GONE);
                            rl_nodata.setVisibility(View.VISIBLE);
                        }
                    }
                }
                break;
                case OPT_GETAUDIOLISTFROM_NET:
                    if (progbarLoading != null) {
                        progbarLoading.setVisibility(View.GONE);
                    }
                    m_SoundShowList.clear();
                    // Rebuilds the shown list from the first MAX_SOUND_NUM slots, so m_SoundList
                    // must hold at least that many entries before this message is handled.
                    for (int i = 0; i < MAX_SOUND_NUM; i++) {
                        if (!getStrinUTF(m_SoundList.get(i).soundAliase).equals(FILTER_DEFAULT_RECORDER)) {
                            //不等于"invalid"就是用户自己定义的 就可以显示了
                            m_SoundShowList.add(new AVIOCTRLDEFs.SSoundInfo(m_SoundList.get(i).soundName, m_SoundList.get(i).soundAliase, m_SoundList.get(i).playTime, m_SoundList.get(i).utctime, m_SoundList.get(i).index));
                            if (i == nSelMusic) {
                                nSelShowMusic = m_SoundShowList.size() - 1;
                                AppLog.Loge("selmusic after filter[" + nSelShowMusic + "]");
                            }
                        }
                    }
                    if (nSelMusic == -1) {
                        noneSoundView.setTextColor(getResources().getColor(R.color.pw_title_txt_orange));
                    }
                    mProgressDialog.dismiss(LyRecordListActivity.this);
                    AppLog.Loge("音频m_SoundShowList的长度：" + m_SoundShowList.size());
                    //判断列表是否为空
                    if (null == m_SoundShowList || m_SoundShowList.size() <= 0) {
                        lv_recoder_data.setVisibility(View.GONE);
                        rl_nodata.setVisibility(View.VISIBLE);
                        btn_add.setVisibility(View.VISIBLE);
                    } else {
                        if (null != m_SoundShowList && m_SoundShowList.size() >= MAX_SOUND_NUM) {
                            btn_add.setVisibility(View.INVISIBLE);//大于3逻辑不显示
                        } else {
                            btn_add.setVisibility(View.VISIBLE);
                        }
                        lv_recoder_data.setVisibility(View.VISIBLE);
                        rl_nodata.setVisibility(View.GONE);
                        adapter.notifyDataSetChanged();
                    }
                    break;
                case OPT_CANCEL_SEND_RECORD:
                    CancelSendingWorker();
                    break;
                case OPT_FINISH_STOP_SEND_RECORD:
                    showLoginProgressDlg(false);
                    // If code 11 never arrived, the send did not start. The user is asked to
                    // record again, and the slot list is left unchanged.
                    if (!isStartSendFile) {
                        mProgressDialog.dismiss(LyRecordListActivity.this);
                        ToastView.bottomShow(LyRecordListActivity.this, LangComm.getString("Re_recording"), Toast.LENGTH_LONG);
                    } else {
                        isStartSendFile = false;
                        // tempRecord replaces the slot it was built for, and the shown list is
                        // then rebuilt from m_SoundList. The index check keeps set() inside the
                        // list.
                        if (tempRecord != null && m_SoundList.size() > tempRecord.index) {
                            m_SoundList.set(tempRecord.index, tempRecord);
                            m_SoundShowList.clear();
                            for (int i = 0; i < m_SoundList.size(); i++) {
                                if (!Packet.byteToString(m_SoundList.get(i).soundAliase).equals(FILTER_DEFAULT_RECORDER)) {// "invalid"
                                    m_SoundShowList.add(new AVIOCTRLDEFs.SSoundInfo(m_SoundList.get(i).soundName, m_SoundList.get(i).soundAliase, m_SoundList.get(i).playTime, m_SoundList.get(i).utctime, m_SoundList.get(i).index));
                                }
                            }
                            AppLog.Loge("音频m_SoundShowList的长度：" + m_SoundShowList.size());
                            mProgressDialog.dismiss(LyRecordListActivity.this);
                            if (null != m_SoundShowList && m_SoundShowList.size() > 0) {
                                if (null != m_SoundShowList && m_SoundShowList.size() >= MAX_SOUND_NUM) {
                                    btn_add.setVisibility(View.INVISIBLE);//大于3逻辑不显示
                                } else {
                                    btn_add.setVisibility(View.VISIBLE);
                                }
                                lv_recoder_data.setVisibility(View.VISIBLE);
                                rl_nodata.setVisibility(View.GONE);
                                adapter.notifyDataSetChanged();
                            } else {
                                lv_recoder_data.setVisibility(View.GONE);
                                rl_nodata.setVisibility(View.VISIBLE);
                                btn_add.setVisibility(View.VISIBLE);
                            }
                        }
                    }

                    break;
                case 8333: //获取喂食计划的回复
                    AppLog.Loge("获取喂食计划数据成功");
                    mProgressDialog.dismiss(LyRecordListActivity.this);
                    if (byteMessage == null || byteMessage.length < 5) {
                        break;
                    }
                    // When the fifth byte is zero, the sound list is requested again after the
                    // plan reply. The plan is parsed whatever that byte holds.
                    if (byteMessage[4] == 0) {
                        AppLog.Loge("接收数据成功，再次发送指令获取录音记录");
                        mCamera.sendIOCtrl(0, 8326, AVIOCTRLDEFs.SMsgAVIoctrlGetSoundAliaseReq.parseContent(0));
                    }
                    DevHandle_ParseLinyunFeedInfo(byteMessage, mDevice, mCamera);
                    break;
            }
            super.handleMessage(msg);
        }
    };

    View.OnClickListener backClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            finishAct();
        }
    };

    /**
     * 添加录音
     */
    View.OnClickListener addRecodeClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            checkAudioPermission();

        }
    };
    private int grantedCount = 0;
    private PermissionDialog mPermissionDialog = null;

    /**
     * 检查录音权限
     */
    private void checkAudioPermission() {
        String[] strPer = new String[]{
                Manifest.permission.RECORD_AUDIO,
        };

        // requestEach emits one Permission per requested name. addRecorder runs only when the
        // count of granted permissions reaches the array length, which is one here.
        RxPermissions rxPermission = new RxPermissions(this);
        grantedCount = 0;
        rxPermission.requestEach(strPer)
                .subscribe(new Consumer<Permission>() {
                    @Override
                    public void accept(Permission permission) {
                        if (permission.granted) {
                            grantedCount++;

                            if (grantedCount == strPer.length) {
                                addRecorder();
                            }
                        } else if (permission.shouldShowRequestPermissionRationale) {
                            ShowPermissionDialog(LangComm.getString("need_permissions"));
                        } else {
                            ShowPermissionDialog(LangComm.getString("android_check_permissions"));
                        }
                    }
                });
    }

    /**
     * 权限提示框
     */
    private void ShowPermissionDialog(String message) {
        // One PermissionDialog is created lazily and reused. It is shown only when its inner
        // dialog exists and is hidden, so repeated denials do not stack dialogs.
        if (mPermissionDialog == null) {
            mPermissionDialog = new PermissionDialog(this);
        }

        if (mPermissionDialog.mDialog != null && !mPermissionDialog.mDialog.isShowing()) {
            mPermissionDialog.showPermissDialog(LangComm.getString("tips"), message, LangComm.getString("confirm"), null);
        }
    }

    private AdapterView.OnItemClickListener listViewRecorderOnItemClickListener = new AdapterView.OnItemClickListener() {

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            AppLog.Loge("点击需要试听播放 music onclick [" + position + "]");
            // Looks up the camera again from AppContext1.CameraList and needs a connected session
            // before the audition dialog opens; otherwise an offline toast shows. position indexes
            // m_SoundShowList.
            mCamera = EveryWhereCamera.GetCamByTraverseMainList(mDevUID, AppContext1.CameraList);
            selectSound = m_SoundShowList.get(position);
            if (null != mCamera && mCamera.isSessionConnected() && null != selectSound) {
                showListeningDialog(selectSound);
            } else {
                ToastView.bottomShow(LyRecordListActivity.this, LangComm.getString("device_no_online"), Toast.LENGTH_SHORT);
            }
            gSelectSoundPos = position;

        }
    };
    /**
     * Main-looper handler used only to post the end-of-audition reset in the listening dialog.
     */
    Handler mHandlerListen = new Handler(Looper.getMainLooper());

    /**
     * 供基类统一管理的Handler
     */
    @Override
    public List<Handler> getHandlers() {
        List<Handler> handlers = new ArrayList<>();
        handlers.add(handler);
        handlers.add(mHandler);
        return handlers;
    }

    /**
     * Starts the recorder screen for a result, passing the device UID, UUID and channel.
     * onActivityResult picks up the outcome under RESULT_ADD_RECORDER.
     */
    private void addRecorder() {
        AppLog.Loge("添加录音");
        Bundle bundle = new Bundle();
        bundle.putString("dev_uid", mDeviceInfo.getUID());
        bundle.putString("dev_uuid", mDeviceInfo.getUUID());
        bundle.putInt("camera_channel", mSelectedChannel);

        Intent intent = new Intent();
        intent.putExtras(bundle);
        intent.setClass(LyRecordListActivity.this, LyAddRecorderActivity.class);
        startActivityForResult(intent, RESULT_ADD_RECORDER);

    }

    View.OnClickListener delectRecordClick = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            // The delete icon's tag holds the row position set in getView. It indexes
            // m_SoundShowList, not the slot list.
            final int position = (int) (v.getTag());
            if (null == m_SoundShowList || m_SoundShowList.size() == 0) {
                error_gotofinish();
            }
            selectSound = m_SoundShowList.get(position);

            AppDialog.showTwoButton(mContext, LangComm.getString("warn"), LangComm.getString("delet_recorde"), LangComm.getString("cancel"), LangComm.getString("alumb_delete"), null, new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // Deletion runs only with network and an online device. Without network, the
                    // error text goes to mHandler as message 2.
                    if (isNetworkConnected(LyRecordListActivity.this)) {
                        if (!EveryWhereCamera.isDevNormalOffline(LyRecordListActivity.this, mCamera, mDevice))
                            DelFx801Item(position);
                    } else {
                        AppUtils.sendMessage(2, AppUtils.networkError(mContext), mHandler);
                    }
                }
            });

        }
    };

    private void error_gotofinish() {
        finishAct();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case RESULT_ADD_RECORDER: {
                // Reads the send flag, file path and length from the recorder, then finds the
                // first free slot by its "invalid" alias. With no free slot, nothing more happens
                // and the alias dialog is not shown.
                if (resultCode == RESULT_OK) {
                    Bundle bundle = data.getExtras();
                    mDataSending = bundle.getBoolean("isSend");
                    mFilePath = bundle.getString("filePath");
                    nRecordTracks = bundle.getInt("recordsize");
                    int nIFindSoundIndex = -1;
                    Log.i(TAG, "addrecord size[" + m_SoundList + "]");
                    for (int i = 0; i < m_SoundList.size(); i++) {
                        if (FILTER_DEFAULT_RECORDER.equals(Packet.byteToString(m_SoundList.get(i).soundAliase))) {    //寻找唯一的一个未定义的录音
                            nIFindSoundIndex = i;
                            break;
                        }
                    }
                    if (nIFindSoundIndex == -1) {
                        Log.i(TAG, "full soundl list");
                        return;
                    }
                    if (nIFindSoundIndex >= m_SoundList.size()) {
                        Log.i(TAG, "IndexOutOfBounds soundl list");
                        return;
                    }
                    // The chosen slot index is passed on as the target of the transfer request,
                    // which is built when the alias is confirmed.
                    ShowAddRecorderAlais(nIFindSoundIndex);
                }
                break;
            }
        }
    }

    /**
     * 删除录音，并把使用该录音的喂食计划恢复为默认
     *
     * @param position 录音在显示列表中的位置
     */
    private void DelFx801Item(int position) {
        // Needs a connected session. It then sends the delete request with the selected
        // recording's name and alias, updates the local lists at once without waiting for a reply,
        // and pushes the changed plan afterward.
        mCamera = EveryWhereCamera.GetCamByTraverseMainList(mDevUID, AppContext1.CameraList);
        if (null == mCamera || !mCamera.isSessionConnected()) {
            ToastView.bottomShow(LyRecordListActivity.this, LangComm.getString("dev_connect_fail"), Toast.LENGTH_SHORT);
            return;
        }
        AppLog.Loge("删除音频的下标index[" + position + "]");
        mProgressDialog.showProgress(LangComm.getString("loading"));
        // Mode 1 plus the slot name and alias is what this request carries for a delete. The
        // audition dialog sends the same type with mode 2.
        mCamera.sendIOCtrl(0, 8328, AVIOCTRLDEFs.SMsgAVIoctrlSetSoundAliaseReq.parseContent(1, selectSound.soundName, selectSound.soundAliase));
        isNeedUpdata = true;
        // SSoundInfo.index selects the slot, not the shown position, because the shown list skips
        // free slots. For example, deleting shown row 0 that came from slot 2 resets m_SoundList
        // entry 2.
        setSoundTODefault(m_SoundList, m_SoundShowList.get(position).index);
        setPlanMusicTODefault(m_SoundShowList.get(position).index);
        lv_recoder_data.turnToNormal();
        m_SoundShowList.clear();
        for (int i = 0; i < m_SoundList.size(); i++) {
            if (!Packet.byteToString(m_SoundList.get(i).soundAliase).equals(FILTER_DEFAULT_RECORDER)) {// "invalid"
                AppLog.Loge("!FILTER_DEFAULT_RECORDER [" + i + "] name[" + m_SoundList.get(i).soundName.toString() + "]alia[" + m_SoundList.get(i).soundAliase.toString() + "]");
                m_SoundShowList.add(new AVIOCTRLDEFs.SSoundInfo(m_SoundList.get(i).soundName, m_SoundList.get(i).soundAliase, m_SoundList.get(i).playTime, m_SoundList.get(i).utctime, m_SoundList.get(i).index));
            }
        }
        if (m_SoundShowList.size() >= MAX_SOUND_NUM) {
            btn_add.setVisibility(View.INVISIBLE);//大于3逻辑不显示
        } else {
            btn_add.setVisibility(View.VISIBLE);
        }

        mProgressDialog.dismiss(this);

        if (null != m_SoundShowList && m_SoundShowList.size() > 0) {
            lv_recoder_data.setVisibility(View.VISIBLE);
            rl_nodata.setVisibility(View.GONE);
            adapter.notifyDataSetChanged();
            AppLog.Loge("还有可用录音[" + m_SoundShowList.size() + "条]");
        } else {
            lv_recoder_data.setVisibility(View.GONE);
            rl_nodata.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Marks a slot as free in place. The alias buffer is zeroed first, so the trailing bytes of a
     * longer old alias do not stay after the shorter "invalid" text is copied to its start. The
     * buffer must be at least as long as that text, which holds for the 64-byte aliases the parse
     * loop creates.
     */
    protected void setSoundTODefault(List<AVIOCTRLDEFs.SSoundInfo> m_SoundList, int index) {
        AppLog.Loge("new byte0[" + new String(m_SoundList.get(index).soundAliase) + "]");
        AppLog.Loge("new byte 1[" + CommonMethod.getStrinUTF(m_SoundList.get(index).soundAliase) + "]");
        byte[] defAliase = new String(FILTER_DEFAULT_RECORDER).getBytes();
        Arrays.fill(m_SoundList.get(index).soundAliase, (byte) 0);
        AppLog.Loge("new byte[" + new String(m_SoundList.get(index).soundAliase) + "]");
        AppLog.Loge("new byte[" + CommonMethod.getStrinUTF(m_SoundList.get(index).soundAliase) + "]");
        AppLog.Loge("setSoundTODefault[ " + index + "] alias[" + defAliase.toString() + "] inval[" + CommonMethod.getStrinUTF(defAliase));
        System.arraycopy(defAliase, 0, m_SoundList.get(index).soundAliase, 0, defAliase.length);
    }

    /**
     * 删除喂食计划使用的录音
     */
    private void setPlanMusicTODefault(int selectSoundIndex) {
        AppLog.Loge("将喂食计划使用该下标的录音清空");
        // MealListCacheByTutk is rebuilt from scratch with every meal, because the whole list is
        // sent to the device; bIsChangeNeedSendToMcu marks which entries changed. Example: meals
        // with musicIndex 0, 1 and 1 become 0, 10 and 10 after slot 1 is deleted, with flags 0, 1
        // and 1.
        if (null != MealListCacheByTutk && MealListCacheByTutk.size() > 0) {
            MealListCacheByTutk.clear();
        }
        // After dealWithPlanData, MealListShowSortTotal holds the same MealInfo objects as
        // MealList, so these edits also change MealList's entries.
        for (int i = 0; i < MealListShowSortTotal.size(); i++) {
            MealInfo mealInfo = MealListShowSortTotal.get(i);
            if (mealInfo.musicIndex == selectSoundIndex) {
                mealInfo.bIsChangeNeedSendToMcu = 1;
                mealInfo.musicIndex = SOUND_INVALID_INDEX;
            } else {
                mealInfo.bIsChangeNeedSendToMcu = 0;
            }

            MealListCacheByTutk.add(mealInfo);
        }
        // A worker thread sends the plan after 2.5 s, well after the delete request, and only if
        // the session is still connected; otherwise it closes the progress dialog.
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    Thread.sleep(2500);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                mCamera = EveryWhereCamera.GetCamByTraverseMainList(mDevUID, AppContext1.CameraList);
                if (null == mCamera || !mCamera.isSessionConnected()) {
                    mProgressDialog.dismiss(LyRecordListActivity.this);
                    return;
                }

                mCamera.sendIOCtrl(0, 8332, feedInfoPackage.parseC0ntentSetFeedInfoT(MealListCacheByTutk));

            }
        }).start();
    }

    /**
     * Returns the first slot whose alias is "invalid", or -1 when every slot is taken. The search
     * matches the one in onActivityResult but decodes with getStrinUTF.
     */
    private int getClosedInvalidIndex() {
        int nIRet = -1;
        for (int i = 0; i < m_SoundList.size(); i++) {
            if (FILTER_DEFAULT_RECORDER.equals(getStrinUTF(m_SoundList.get(i).soundAliase))) {
                nIRet = i;
                break;
            }
        }
        return nIRet;
    }

    /**
     * Shows the alias dialog for slot i. The default name uses the first free slot found by
     * getClosedInvalidIndex, while the transfer targets i; both come from a search for the first
     * "invalid" alias. A free slot above index 2, or none at all, ends with a list-full toast
     * before the dialog appears.
     */
    private void ShowAddRecorderAlais(int i) {
        Dialog dialog = new Dialog(mContext, R.style.mydialogstyle2);
        View contentView = LayoutInflater.from(mContext).inflate(R.layout.layout_enter_record, null);

        TextView tv_title = (TextView) contentView.findViewById(R.id.tv_title);
        final EditText et_recordName = (EditText) contentView.findViewById(R.id.et_recordName);

        TextView tv_cancel = (TextView) contentView.findViewById(R.id.tv_cancel);
        TextView tv_ok = (TextView) contentView.findViewById(R.id.tv_ok);

        tv_title.setText(LangComm.getString("enter_recod_name"));//请输入录音别名
        et_recordName.setHint(LangComm.getString("enter_recod_name"));
        tv_cancel.setText(LangComm.getString("cancel"));
        tv_ok.setText(LangComm.getString("confirm"));

        tv_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        final int finalI = getClosedInvalidIndex();
        if (finalI != -1 && finalI <= 2) {
            // The default name is the localized sound name, an underscore and the slot index, so
            // free slot 1 gives "<name>_1". The cursor is then moved to its end.
            String name = LangComm.getString("feed_sound_name") + "_" + Integer.toString(finalI);
            et_recordName.setText(name);
            if (name.length() > 0) {
                et_recordName.setSelection(name.length());
            }
            if (AppUtils.isFilterEmjoyEditText(name, 20)) {
                AppUtils.filterEmjoyEditText(et_recordName, 20);
            }
        } else {
            ToastView.bottomShow(LyRecordListActivity.this, LangComm.getString("List_full_remove_one"), Toast.LENGTH_SHORT);
            return;
        }

        tv_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // On confirm the checks run in this order: emoji filter, a getLength result from 1
                // to 15, network, device online state, and a connected session. A failed check
                // returns before any request is sent; a session that is not connected just closes
                // the dialog.
                String name = et_recordName.getText().toString().trim();
                int str_length = getLength(name); // 获取整理后字符长度

                AppLog.Loge("音频名字的长度 str length [" + str_length + "]");

                //音频名字不能输入emjoy;
                if (!AppUtils.isFilterEmjoyEditText(name, 20)) {
                    AppDialog.showOneButton(mContext, LangComm.getString("tips"), LangComm.getString("enterName_withEmjoy"), null);
                } else {

                    if (str_length == 0 || str_length > 15) { // 限制输入字符长度
                        ToastView.bottomShow(LyRecordListActivity.this, LangComm.getString("recod_name_illegal"), Toast.LENGTH_SHORT);
                        return;
                    }

                    if (!LyRecordListActivity.this.isNetworkConnected(LyRecordListActivity.this)) {
                        AppUtils.sendMessage(2, AppUtils.networkError(mContext), mHandler);
                        return;
                    }

                    mCamera = EveryWhereCamera.GetCamByTraverseMainList(mDevUID, AppContext1.CameraList);
                    if (EveryWhereCamera.isDevNormalOffline(LyRecordListActivity.this, mCamera, mDevice))
                        return;

                    if (null != mCamera && mCamera.isSessionConnected()) {
                        mProgressDialog.showProgress(LangComm.getString("loading"));

                        // Alias bytes use the platform default charset, which is UTF-8 on Android,
                        // so each CJK character takes three bytes, matching getLength's count. utc
                        // is whole seconds; tempRecord stores it times 1000 to match the
                        // millisecond times from the list parse.
                        final byte[] byteAlias = name.getBytes();
                        final long utc = Calendar.getInstance().getTimeInMillis() / 1000;
                        if (m_SoundList.size() > 0) {
                            new Thread() {
                                @Override
                                public void run() {
                                    super.run();
                                    try {
                                        // Waits 1 s off the main thread before padding the alias
                                        // to the slot's size and sending the transfer request.
                                        // tempRecord is set only after the request is sent.
                                        sleep(1000);
                                    } catch (InterruptedException e) {
                                        e.printStackTrace();
                                    }
                                    final byte[] aliasBuf = new byte[m_SoundList.get(i).soundAliase.length];
                                    System.arraycopy(byteAlias, 0, aliasBuf, 0, byteAlias.length);
                                    // The request carries the unpadded alias bytes and the length
                                    // in seconds. The file send itself starts later, in the 8331
                                    // case.
                                    mCamera.sendIOCtrl(0, 8330, AVIOCTRLDEFs.SMsgAVIoctrlTranferFileReq.parseContent(0, m_SoundList.get(i).soundName, byteAlias, nRecordTracks, utc));
                                    tempRecord = new AVIOCTRLDEFs.SSoundInfo(m_SoundList.get(i).soundName, aliasBuf, nRecordTracks, utc * 1000, i);
                                }
                            }.start();
                        }
                    }
                    dialog.dismiss();
                }
            }
        });

        dialog.setContentView(contentView);
        dialog.show();

    }

    /**
     * 计算录音名字的长度（中文字符按3个计算）
     */
    private static int getLength(String value) {
        // Counts each character in U+4E00 to U+9FA5 as 3 and every other char as 1. "ab" plus one
        // CJK character gives 5, so the limit of 15 allows five CJK characters or fifteen ASCII
        // ones. A character outside the BMP is two chars and counts 2.
        int valueLength = 0;
        String chinese = "[\u4e00-\u9fa5]";
        for (int i = 0; i < value.length(); i++) {
            /* 获取一个字符 */
            String temp = value.substring(i, i + 1);
            /* 判断是否为中文字符 */
            if (temp.matches(chinese)) {
                valueLength += 3;
            } else {
                valueLength += 1;
            }
        }
        return valueLength;
    }

    /***
     * 转换成utf8格式
     * @param b
     * @return
     */
    public static String getStrinUTF(final byte[] b) {
        // Decodes only the bytes before the first zero as UTF-8 and strips characters XML forbids;
        // bytes 'a', 'b', 0 give "ab". Comparisons against "invalid" go through this decoding or
        // through Packet.byteToString.
        int i = 0;
        StringBuilder valueBuilder = new StringBuilder();
        for (i = 0; i < b.length; i++) {
            if (b[i] != 0) {
                valueBuilder.append((char) b[i]);
            } else {
                break;
            }
        }
        // 没有找到结束符时按空字符串处理
        if (i >= b.length) {
            i = 0;
        }

        String valueString = valueBuilder.toString();
        try {
            valueString = stripNonValidXMLCharacters(new String(b, 0,
                    i, "UTF-8"));
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        return valueString;
    }

    public static String stripNonValidXMLCharacters(String in) {
        StringBuffer out = new StringBuffer(); // Used to hold the output.
        char current; // Used to reference the current character.

        // Keeps tab, line feed, carriage return, 0x20 to 0xD7FF and 0xE000 to 0xFFFD. Other
        // control characters and unpaired surrogates are dropped, so a, U+0001, b becomes "ab".
        if (in == null || ("".equals(in)))
            return ""; // vacancy test.
        for (int i = 0; i < in.length(); i++) {
            current = in.charAt(i);
            // A surrogate char is kept only as part of a pair, so characters beyond the Basic
            // Multilingual Plane (BMP), such as emoji, stay in aliases.
            if ((current == 0x9) || (current == 0xA) || (current == 0xD)
                    || ((current >= 0x20) && (current <= 0xD7FF))
                    || ((current >= 0xE000) && (current <= 0xFFFD))
                    || (Character.isHighSurrogate(current) && (i + 1 < in.length()) && Character.isLowSurrogate(in.charAt(i + 1)))
                    || (Character.isLowSurrogate(current) && (i > 0) && Character.isHighSurrogate(in.charAt(i - 1))))
                out.append(current);
        }
        return out.toString();
    }

    /**
     * 录音发送中的提示框
     */
    @Override
    public Dialog onCreateDialog(int id) {
        Dialog dialog = null;
        switch (id) {
            case CUSTOM_DIALOG:
                // Built when showDialog(CUSTOM_DIALOG) is requested. Its confirm button stops the
                // bar and posts OPT_CANCEL_SEND_RECORD, which stops the send on a worker thread.
                customBuilder = new CustomProgressAtCancelDialog.Builder(this);
                customBuilder.setTitle("").setMessage(LangComm.getString("recod_sending")).setNegativeButton(LangComm.getString("confirm"), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        customBuilder.stopProgressBar();
                        Message msgCancel = handler.obtainMessage(OPT_CANCEL_SEND_RECORD);
                        msgCancel.setData(new Bundle());
                        handler.sendMessage(msgCancel);
                    }
                });
                dialog = customBuilder.create();
                break;

        }
        return dialog;
    }

    private void showLoginProgressDlg(boolean bShowDlg) {
        if (LoginProgressDialog == null) {
            return;
        }

        // Showing or dismissing a dialog on a finishing or destroyed activity is skipped.
        // isDestroyed exists only from API 17, hence the version check.
        if (isFinishing() || (Build.VERSION.SDK_INT >= 17 && isDestroyed()))
            return;

        if (bShowDlg) {
            isShowProgress = true;
            LoginProgressDialog.show();
        } else {
            isShowProgress = false;
            LoginProgressDialog.dismiss();
        }
    }

    /**
     * 录音的日期显示
     *
     * @param seconds 录音时间（毫秒）
     * @return
     */
    private String Dev_ShowSoundDate(long seconds) {
        // 格式化显示时间.
        Log.e(TAG, "Dev_ShowDevDate (" + seconds + "]");
        // The value is in milliseconds, as the list parse produces it. Calendar.MONTH is
        // zero-based, so one is added. The result is year, month and day, each followed by the
        // txt_dot_date separator; the time of day goes only to the log.
        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(seconds);
        StringBuilder sbr = new StringBuilder();
        sbr.append(c.get(Calendar.YEAR));
        sbr.append(getText(R.string.txt_dot_date).toString());

        sbr.append(c.get(Calendar.MONTH) + 1);
        sbr.append(getText(R.string.txt_dot_date).toString());
        sbr.append(c.get(Calendar.DAY_OF_MONTH));
        sbr.append(getText(R.string.txt_dot_date).toString());
        Log.e("msg", sbr.toString() + c.get(Calendar.HOUR_OF_DAY) + "." + c.get(Calendar.MINUTE) + "." + c.get(Calendar.SECOND) + "s");
        return sbr.toString();
    }

    /*
     * 录音的播放时长显示
     */
    private String Dev_FormatDevSoundSize(int time) {

        // 格式化显示时间.
        if (time < 0) {
            return getString(R.string.placeholder);
        }

        // Formats seconds as "00 : ss" with a leading zero below ten: 7 gives "00 : 07" and 42
        // gives "00 : 42". Negative values show the placeholder text.
        if (time < 10) {
            return "00 : 0" + Integer.toString(time);
        } else {
            return "00 : " + Integer.toString(time);
        }
    }

    // Listener
    @Override
    public void receiveFrameData(Camera camera, int avChannel, Bitmap bmp) {
    }

    @Override
    public void receiveFrameInfo(Camera camera, int avChannel, long bitRate,
                                 int frameRate, int onlineNm, int frameCount, int incompleteFrameCount) {

    }

    @Override
    public void receiveChannelInfo(Camera camera, int sessionChannel, int resultCode) {
        // Listener callbacks only repackage their arguments; posting to the main-looper handler
        // moves all UI work onto the main thread, whatever thread calls them. Here resultCode
        // becomes msg.what, so it is matched by the same switch as control types.
        Bundle bundle = new Bundle();
        bundle.putString("requestDevice", ((MyCamera) camera).getUUID());
        bundle.putInt("sessionChannel", sessionChannel);
        Message msg = handler.obtainMessage();
        msg.what = resultCode;
        msg.setData(bundle);
        handler.sendMessage(msg);
    }

    @Override
    public void receiveIOCtrlData(Camera camera, int sessionChannel, int avIOCtrlMsgType, byte[] data) {
        // The raw reply bytes travel under "data", and msg.what is the control type, such as 8327
        // for the sound list reply.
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
    public void receiveExtraInfo(Camera camera, int sessionChannel, int infoNumber, int code, int value) {
        // code and value feed the transfer-status case, which infoNumber 14 selects.
        Bundle bundle = new Bundle();
        bundle.putString("requestDevice", ((MyCamera) camera).getUUID());
        bundle.putInt("code", code);
        bundle.putInt("value", value);
        Message msg = handler.obtainMessage();
        msg.what = infoNumber;
        msg.setData(bundle);
        handler.sendMessage(msg);
    }

    /**
     * Overwritten by the first byte of the plan block on each successful parse and passed to
     * InitRealMealListByTtyData as the meal count.
     */
    private int nMaxMealNum = 6;//默认6条喂食计划

    /* --------------------获取，同步喂食列表数据-------------------- */
    private int nPetListState = -1;            //-1：设备未获取到喂食列表 1:app未获取到喂食列表，但设备有，需从设备获取 2：app已获取且不同步过,同步到设备
    private final int GET_PETLIST_FROM_DEV = 1;//通过APP处理获取喂食记录
    private final int GET_PETLIST_FROM_NET = 2;
    private boolean isNeedUpdata = false;

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back goes through finishAct, so the listener is unregistered and RESULT_CANCELED is set.
        // The key is consumed.
        if( keyCode == KeyEvent.KEYCODE_BACK ){
            finishAct();
            return true;
        }else
            return super.onKeyDown(keyCode, event);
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

    private void finishAct() {
        // Unregistering first stops further callbacks from posting to the handler of a closing
        // activity. The result is RESULT_CANCELED with an empty intent.
        if (mCamera != null)
            mCamera.unregisterIOTCListener(LyRecordListActivity.this);

        isNeedUpdata = false;
        setResult(RESULT_CANCELED, new Intent());
        finish();
        overridePendingTransition(R.anim.push_in_no, R.anim.push_right_out);
    }

    /**
     * Guards MealList while server data is copied into it in Handle_SyncCachePetListState. The
     * device parse waits on it while it is held.
     */
    private ReentrantLock mMealListLock = new ReentrantLock();

    /**
     * Wires the buttons and the list. The add button stays hidden until a sound list reply decides
     * its visibility, and both static lists are cleared before the adapter is attached.
     */
    private void initView() {
        btn_back = (ImageButton) getView(R.id.btn_back);
        tv_title = (TextView) getView(R.id.tv_title);
        btn_add = (ImageButton) getView(R.id.btn_add);

        btn_back.setOnClickListener(backClickListener);
        btn_add.setOnClickListener(addRecodeClickListener);
        btn_add.setVisibility(View.GONE);
        lv_recoder_data = (QQListView) getView(R.id.lv_recoder_data);

        rl_nodata = (RelativeLayout) getView(R.id.rl_nodata);
        tv_nodata = (TextView) getView(R.id.tv_nodata);
        adapter = new RecorderListAdapter(this);
        lv_recoder_data.setOnItemClickListener(listViewRecorderOnItemClickListener);

        m_SoundList.clear();
        m_SoundShowList.clear();

        lv_recoder_data.setAdapter(adapter);
    }

    private void iniUI() {
        tv_title.setText(LangComm.getString("recod_setting"));
        tv_nodata.setText(LangComm.getString("No_Data"));
    }

    /**
     * Requests the plan only on a connected session. The reply is handled in the 8333 case.
     */
    private void loadDevPlanData() {
        if (mCamera != null && mCamera.isSessionConnected()) {
            AppLog.Loge("发送指令获取喂食计划");
            mCamera.sendIOCtrl(0, 8332, feedInfoPackage.parseContentGetFeedingInfo());
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_recoder_list);
        isNeedUpdata = false;

        LgqLogPlus.d("F01录音");
        // Without a DeviceInfo extra the screen closes at once. Otherwise the camera and device
        // are looked up by UID in the app-wide lists, and MealList gets a fresh synchronized list.
        mDeviceInfo = (DeviceInfo) getIntent().getSerializableExtra("mDeviceInfo");
        if (null == mDeviceInfo) {
            finish();
            return;
        }
        mDevUID = mDeviceInfo.getUID();
        mCamera = EveryWhereCamera.GetCamByTraverseMainList(mDevUID, AppContext1.CameraList);
        mDevice = EveryWhereCamera.GetDeviceByTraverseMainList(mDevUID, AppContext1.DeviceList);
        MealList = Collections.synchronizedList(new ArrayList<MealInfo>());//第一次重新初始化
        isgetMealList = false;
        initView();
        iniUI();
        InitLoginProgressDlg();//数据传输的菊花圈
    }


    @Override
    protected void onResume() {
        // On each resume the plan is requested first, then the camera is looked up again, the
        // listener registered and the sound list requested. Without network, only the error toast
        // shows.
        if (this.isNetworkConnected(this)) {
            if (!EveryWhereCamera.isDevNormalOffline(this, mCamera, mDevice)) {
                //请求喂食计划
                loadDevPlanData();

                mCamera = EveryWhereCamera.GetCamByTraverseMainList(mDevUID, AppContext1.CameraList);
                if (mCamera != null && mCamera.isSessionConnected()) {
                    mProgressDialog.showProgress(LangComm.getString("loading"));
                    mCamera.registerIOTCListener(this);
                    mCamera.sendIOCtrl(0, 8326, AVIOCTRLDEFs.SMsgAVIoctrlGetSoundAliaseReq.parseContent(0));
                }
            }
        } else {
            AppUtils.sendMessage(2, AppUtils.networkError(mContext), mHandler);
        }
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        if (mCamera != null)
            mCamera.unregisterIOTCListener(this);
        super.onDestroy();
    }

    //录音数据的适配器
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

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Each row's delete icon gets its position as tag, which delectRecordClick reads back
            // to pick the recording.
            AVIOCTRLDEFs.SSoundInfo object = m_SoundShowList.get(position);
            String tempRecordName = getStrinUTF(m_SoundShowList.get(position).soundAliase);
            String tempRecordTime = Dev_FormatDevSoundSize(m_SoundShowList.get(position).playTime);
            String tempRecordDate = Dev_ShowSoundDate(m_SoundShowList.get(position).utctime);
            if (object == null) {
                return null;
            }
            ViewHolder holder = null;
            int nPos = position;

            // Inflated rows keep a ViewHolder in their tag, so recycled views skip findViewById.
            if (convertView == null) {
                convertView = mInflater.inflate(R.layout.recorder_data_list, null);
                holder = new ViewHolder();
                holder.title = (TextView) convertView.findViewById(R.id.title);

                holder.pancelRecorder = (LinearLayout) convertView.findViewById(R.id.pancelRecorder);
                holder.timeSize = (TextView) convertView.findViewById(R.id.timesize);
                holder.timeDate = (TextView) convertView.findViewById(R.id.timedate);
                holder.tv_delete = (ImageView) convertView.findViewById(R.id.tv_delete);

                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            if (holder != null) {
                holder.title.setText(tempRecordName);
                holder.timeSize.setText(tempRecordTime);
                holder.timeDate.setText(tempRecordDate);
                holder.tv_delete.setTag(nPos);
                holder.tv_delete.setOnClickListener(delectRecordClick);

                Log.i(TAG, "sel pos[" + position + "]");

            }
            return convertView;
        }

        public final class ViewHolder {
            public LinearLayout pancelRecorder;
            public TextView title;
            public TextView timeSize;
            public TextView timeDate;
            public ImageView tv_delete;
        }
    }

    /**
     * stopRDTServ runs on a new thread. OPT_FINISH_STOP_SEND_RECORD then goes to the main handler,
     * which closes the spinner and commits or drops tempRecord.
     */
    private void CancelSendingWorker() {
        Thread worker = new Thread() {
            public void run() {
                mCamera.stopRDTServ(0);
                Message msg = handler.obtainMessage(OPT_FINISH_STOP_SEND_RECORD);
                msg.setData(new Bundle());
                handler.sendMessage(msg);
            }
        };
        worker.start();
    }

    /**
     * The user cannot cancel the spinner. Its dismiss listener clears isShowProgress however the
     * spinner is closed.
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
     * 解析设备返回的喂食计划数据
     *
     * @return int  0：成功 -1：数据错误 其他：设备返回的错误码
     */
    private int DevHandle_ParseLinyunFeedInfo(byte[] val, DeviceInfo devInfo, MyCamera currentCamera) {
        // A non-zero status byte skips parsing and is returned as is. On success, the 360-byte
        // plan block starting at offset 8 is copied, and its first byte gives the meal count.
        byte chError = val[0];
        byte chSendCmdEnd = val[4];
        if (chError == 0) {

            // If another thread holds the lock, acquiring and releasing it here waits until that
            // holder has finished its copy into MealList.
            if (mMealListLock.isLocked()) {
                try {
                    mMealListLock.lockInterruptibly();
                } catch (InterruptedException e) {
                    e.printStackTrace();
                } finally {
                    mMealListLock.unlock();
                }
            }

            byte[] chMealValueBufferTmp = new byte[360 + 8];
            // A reply shorter than 368 bytes, the 8 header bytes plus the 360-byte block, returns
            // -1 before any copy.
            if (val.length < 360 + 8) {
                return -1;
            }
            try {
                System.arraycopy(val, 8, chMealValueBufferTmp, 0, 360);
                nMaxMealNum = chMealValueBufferTmp[0];
                int ret = LyStatShowInfo.InitRealMealListByTtyData(MealList, chMealValueBufferTmp, 0, (byte) nMaxMealNum);
                // A parse failure clears the sorted plan list, so stale plans are neither shown
                // nor edited by a later delete.
                if (ret == -1) {
                    DevHandle_DataIsErrorResetShowList();
                    return -1;
                }

                // Each good parse copies MealList into the server cache and starts the delayed
                // server sync. The returned 2 becomes nPetListState.
                nPetListState = Handle_SyncCachePetListState(1, nPetListState);
                isgetMealList = true;//喂食计划已经获取到了

                // A TimezoneOffset of -1 is treated as zero before marking which meals have
                // already been fed.
                FeedInfoShowUtil.CheckThisMealIsFeededByMealList
                        (mDevice.TimezoneOffset == -1 ? 0 : mDevice.TimezoneOffset, MealList);
                LyStatShowInfo.MealShowListNotifyByMealListV2
                        (MealList, MealListShow);
                LyStatShowInfo.MealShowListNotifyByMealListTotalV2
                        (MealList, MealListShowSortTotal);

                if (MealList != null) {
                    for (int i = 0; i < MealList.size(); i++) {
                        MealInfo mealInfo = MealList.get(i);
                        AppLog.Loge("--全部--【" + (i + 1) + "】" + mealInfo.mealAliase + "---"
                                + mealInfo.getHour() + ":" + mealInfo.getMin()
                                + "---" + mealInfo.isEnable + "---musicIndex:" + mealInfo.musicIndex);
                    }
                }
                dealWithPlanData();
            } catch (Exception e) {
                AppLog.Loge("获取喂食记录异常：" + e.getMessage());
            }
        }
        if (chError == 0)//成功情况下返回0
            return 0;
        else
            return chError;
    }

    /**
     * Returns early for an empty MealList. Otherwise it clears both show lists, refills
     * MealListShowSortTotal with MealList's own objects in MealList order, and resets their change
     * flags to 0; then it uploads the plan as JSON through DevBiz. MealListShow stays empty
     * afterward.
     */
    private void dealWithPlanData() {
        if (MealList == null || MealList.size() <= 0) return;
        if (MealListShow != null) {
            MealListShow.clear();
        } else {
            MealListShow = new ArrayList<>();
        }

        if (MealListShowSortTotal != null) {
            MealListShowSortTotal.clear();
        } else {
            MealListShowSortTotal = new ArrayList<>();
        }

        List<PlanBean> planBeans = new ArrayList<>();

        for (int i = 0; i < MealList.size(); i++) {
            MealInfo mealInfo = MealList.get(i);
            mealInfo.bIsChangeNeedSendToMcu = 0;

            MealListShowSortTotal.add(mealInfo);

            PlanBean planBean = new PlanBean();
            planBean.setDevUid(mDevUID);
            planBean.setGofeed(mealInfo.isEnable ? "1" : "0");
            planBean.setPlanName(mealInfo.mealAliase);
            // Hours and minutes are zero-padded, so Hour 8 and Min 5 give "08:05". gofeed is "1"
            // or "0" from isEnable.
            planBean.setFeedtime((mealInfo.Hour < 10 ? ("0" + mealInfo.Hour) : "" + mealInfo.Hour) + ":" + (mealInfo.Min < 10 ? ("0" + mealInfo.Min) : ("" + mealInfo.Min)));
            planBean.setFeedweight("" + mealInfo.mealWeight);
            planBean.setAudio("" + mealInfo.musicIndex);
            planBean.setIndex("" + mealInfo.mealIndex);
            planBeans.add(planBean);
        }
        String planjson = new Gson().toJson(planBeans);
        AppLog.Loge("全部喂食计划上传的json:" + planjson);
        // An upload failure shows a toast, and success only logs. The local lists do not depend on
        // the outcome.
        DevBiz.SetfeedPlanToServer(planjson, AppUtils.getUserToken(mContext), new MyNetBack() {
            @Override
            public boolean onFail(int errorCode, String msg) {
                HttpToast.ToastDefault(LyRecordListActivity.this, errorCode, msg);
                return false;
            }

            @Override
            public void onSuccess(Object obj) {
                AppLog.Loge("喂食计划上传成功");
            }
        });
    }

    /**
     * 往MealListShow填充数据的时候错误了
     */
    private void DevHandle_DataIsErrorResetShowList() {
        try {
            MealListShowSortTotal.clear();
        } catch (Exception e) {
        }
    }

    /**
     * 把本地缓存的喂食计划同步到服务器上.
     */
    private void Serv_SyncFeedToServ(final List<MealInfo> CacheByNet, final int nPetType) {
        // Sleeps 1.5 s on a new thread, then sends the cache with the data-center URL, login user,
        // platform and token. Any exception ends the worker without notice.
        Thread worker = new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    Thread.sleep(1500);
                    String pUrlDataCenter = ResultLogin.getRURL();        //数据服务器地址
                    UpdateFeedItem801Json mUpdateFeedItem801Json = new UpdateFeedItem801Json();
                    mUpdateFeedItem801Json.UpdateFeedItemResp(pUrlDataCenter, ResultDataLogin.strUser, ResultDataLogin.strPlatform, AppUtils.getUserToken(mContext),
                            mDevUID, CacheByNet, "dns", nPetType);
                } catch (Exception e) {
                }
            }
        });
        worker.start();
    }

    /**
     * Handle_SyncCachePetListState
     *
     * @param type 1:为同步到服务器，2为服务器同步到本地。
     * @return
     */
    private int Handle_SyncCachePetListState(int type, int nPetListState) {
        // Type 1 copies MealList into MealListCacheByNet using the stored "devmode" type (default
        // 1), starts the server sync and returns 2. Type 2 runs only when the state is not already
        // 2: under mMealListLock it copies the server cache into MealList, rebuilds the show lists
        // and posts OPT_GETMEALLISTFROM_NET_801, then returns 1. Any other case returns the state
        // unchanged.
        int nRet = 0;
        if (type == 1) {            //同步到服务器
            int nPetType = SharedPreferUtil.getIntVal(getApplicationContext(), "devmode", "SerInfo", 1);
            StatShowInfo.CopyMealListAsName(MealListCacheByNet, MealList, nPetType);
            Serv_SyncFeedToServ(MealListCacheByNet, nPetType);
            nRet = 2;
            return nRet;
        } else if (type == 2) {        //同步到本地
            if (nPetListState != 2) {
                isgetMealList = true;
                int nTimezoneOffset = mDevice.TimezoneOffset == -1 ? 0 : mDevice.TimezoneOffset;
                this.mMealListLock.lock();
                try {
                    int nPetType = SharedPreferUtil.getIntVal(getApplicationContext(), "devmode", "SerInfo", 12);
                    StatShowInfo.CopyMealListAsName(MealList, MealListCacheByNet, nPetType);//服务器的数据处理到MealList
                    FeedInfoShowUtil.CheckThisMealIsFeededByMealList(nTimezoneOffset, MealList);
                    LyStatShowInfo.MealShowListNotifyByMealListV2(MealList, MealListShow);
                    LyStatShowInfo.MealShowListNotifyByMealListTotalV2(MealList, MealListShowSortTotal);
                    Message msg = handler.obtainMessage(OPT_GETMEALLISTFROM_NET_801);
                    handler.sendMessage(msg);
                } finally {
                    this.mMealListLock.unlock();
                }
                return 1;
            }
        }
        return nPetListState;
    }


    /**
     * 按键进入音频播放
     *
     * @param soundInfo
     */
    private void showListeningDialog(AVIOCTRLDEFs.SSoundInfo soundInfo) {
        // A new dialog is built for every audition, so it carries the recording that was clicked.
        InitDialogListening(soundInfo);
        if (!isFinishing() && null != mListeningDialog && !mListeningDialog.isShowing())
            mListeningDialog.show();
    }

    /**
     * 初始化试听录音的dialog
     */
    private void InitDialogListening(AVIOCTRLDEFs.SSoundInfo soundInfo) {
        // A full-screen dialog anchored to the bottom. It swaps the listen panel for an animated
        // listening panel while the device plays the recording.
        mListeningDialog = new Dialog(this, R.style.dialog_fullscreen);
        mListeningDialog.setCanceledOnTouchOutside(true);
        mListeningDialog.setCancelable(false);
        Window window = mListeningDialog.getWindow();
        window.setGravity(Gravity.BOTTOM);
        window.setWindowAnimations(R.style.dialogWindowAnim);
        View layout = View.inflate(this, R.layout.dialog_listening, null);
        //界面元素的定义
        ImageButton btn_back = (ImageButton) layout.findViewById(R.id.btn_back);
        TextView tvTitle = (TextView) layout.findViewById(R.id.tv_title);

        LinearLayout layout_listen = (LinearLayout) layout.findViewById(R.id.layout_listen);
        ImageButton ibListen = (ImageButton) layout.findViewById(R.id.ibListen);
        TextView tvListen = (TextView) layout.findViewById(R.id.tvListen);

        LinearLayout layout_listening = (LinearLayout) layout.findViewById(R.id.layout_listening);
        GifImageView gifListening = (GifImageView) layout.findViewById(R.id.gif_listening);
        gifListening.setImageResource(R.drawable.voice_listening);
        final GifDrawable gifListeningDrawable = (GifDrawable) gifListening.getDrawable();
        TextView tvListening = (TextView) layout.findViewById(R.id.tvlistening);
        //文字内容
        tvTitle.setText(LangComm.getString("audition"));
        tvListen.setText(LangComm.getString("recod_click_listen"));
        tvListening.setText(LangComm.getString("recoder_listening"));

        //点击事件定义
        ibListen.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                play();

            }

            // Hides the back button during playback and restores the listen panel after playTime
            // seconds plus one; 5 s of audio gives a 6000 ms delay. The request uses mode 2 with
            // the recording's name and alias.
            private void play() {
                layout_listen.setVisibility(View.GONE);
                layout_listening.setVisibility(View.VISIBLE);
                gifListeningDrawable.reset();
                gifListeningDrawable.setLoopCount(100);
                btn_back.setVisibility(View.GONE);

                AppLog.Loge("发送指令播放音频~~");
                mCamera.sendIOCtrl(0, 8328, AVIOCTRLDEFs.SMsgAVIoctrlSetSoundAliaseReq.parseContent(2, soundInfo.soundName, soundInfo.soundAliase));

                AppLog.Loge("试听 wav音频的长度为：" + soundInfo.playTime);
                //时间结束恢复成原来的状态
                mHandlerListen.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        layout_listen.setVisibility(View.VISIBLE);
                        layout_listening.setVisibility(View.GONE);
                        btn_back.setVisibility(View.VISIBLE);
                    }
                }, soundInfo.playTime * 1000 + 1000);

            }


        });
        btn_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isFinishing() || mListeningDialog == null || !mListeningDialog.isShowing())
                    return;

                mListeningDialog.dismiss();
            }
        });


        // The back key is always consumed. It dismisses the dialog only when the dialog is showing
        // and the activity is not finishing.
        mListeningDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
                    if (isFinishing() || mListeningDialog == null || !mListeningDialog.isShowing())
                        return true;

                    mListeningDialog.dismiss();
                }
                return true;
            }
        });
        //设置布局layout作为dialog的布局，并设置大小
        window.setContentView(layout);
        window.setLayout(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);

    }
}
