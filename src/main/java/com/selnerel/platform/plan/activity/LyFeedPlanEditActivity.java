/*
 * Edits one feeding-plan slot of a camera-based feeder, either filling an empty slot (from == 0)
 * or changing or clearing an existing one, and sends the whole plan table back to the device.
 * onCreate registers the activity as an IOTC listener, then asks the device for its recording list
 * and its plan table. Every IOTC callback is reposted to the main-thread handler, which parses
 * recordings into the static sound lists and plan bytes into MealList, MealListShow and
 * MealListShowSortTotal. Child screens for name, time, portions and sound return through
 * onActivityResult into planName, nHour, nMin, nWeight and mSoundBean. Saving rewrites
 * MealListShowSortTotal into MealListCacheByTutk and sends it from a background thread, and a
 * device reply with result code 1 closes the screen.
 */
package com.selnerel.platform.plan.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.selnerel.platform.R;
import com.selnerel.platform.base.com.LangComm;
import com.selnerel.platform.base.widget.AppDialog;
import com.selnerel.platform.base.widget.AppToast;
import com.selnerel.platform.feeder.AppBean.DeviceInfo;
import com.selnerel.platform.feeder.AppBean.MealInfo;
import com.selnerel.platform.feeder.AppBean.ResultDataLogin;
import com.selnerel.platform.feeder.AppContext1;
import com.selnerel.platform.feeder.Constant.ResultLogin;
import com.selnerel.platform.feeder.MyCamera;
import com.selnerel.platform.feeder.SerUtils.bean.UpdateFeedItem801Json;
import com.selnerel.platform.feeder.activity.D806.D2AutoFeedSettingActivity;
import com.selnerel.platform.feeder.activity.D806.D2AutoFeedTimeActivity;
import com.selnerel.platform.feeder.comm.EveryWhereCamera;
import com.selnerel.platform.feeder.comm.StatiFeed.LyStatShowInfo;
import com.selnerel.platform.feeder.comm.StatiFeed.StatShowInfo;
import com.selnerel.platform.feeder.comm.feedInfoPackage;
import com.selnerel.platform.feeder.utils.FeedInfoShowUtil;
import com.selnerel.platform.feeder.utils.MyByteUtil;
import com.selnerel.platform.feeder.utils.SharedPreferUtil;
import com.selnerel.platform.plan.bean.SoundBean;
import com.selnerel.platform.utils.AppLog;
import com.selnerel.platform.utils.AppUtils;
import com.selnerel.platform.utils.BaseFatherActivity;
import com.selnerel.platform.utils.LgqLogPlus;
import com.tutk.IOTC.AVIOCTRLDEFs;
import com.tutk.IOTC.Camera;
import com.tutk.IOTC.IRegisterIOTCListener;
import com.tutk.IOTC.Packet;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.locks.ReentrantLock;

import org.greenrobot.eventbus.EventBus;

/**
 * Implements IRegisterIOTCListener only to forward session, channel and IO-control callbacks into
 * handler; the frame and extra-info callbacks are left empty.
 */
public class LyFeedPlanEditActivity extends BaseFatherActivity implements IRegisterIOTCListener {
//公用组件
    private TextView tv_title;//标题
    private TextView tv_save;//保存
    private ImageButton btn_back;//左上角返回按钮
    private TextView tv_label_planName;
    private TextView tv_planName;
    private ImageView iv_planName;
    private TextView tv_label_planTime;
    private TextView tv_planTime;
    private ImageView iv_planTime;
    private TextView tv_label_planWeight;
    private TextView tv_planWeight;
    private ImageView iv_planWeight;
    private TextView tv_label_planRecord;
    private TextView tv_planRecord;
    private ProgressBar pb_planRecord;
    private ImageView iv_planRecord;
    private TextView tv_feeder_copies;
    private TextView tv_notic_time;
    private TextView tv_notic_food;
    private TextView tv_notic_feed;
    private LinearLayout ll_planName;
    private LinearLayout ll_planTime;
    private LinearLayout ll_planWeight;
    private LinearLayout ll_planRecord;
    /**
     * 删除计划
     */
    public View ll_delectPlan;
    public Button btn_delectPlan;
    public TextView tv_feedPlanDelectTip;
    /**
     * Static, so both recording lists are shared by every instance of this activity;
     * DevHandle_GetRecordList clears them before each parse. m_SoundList keeps every parsed record
     * in device order, while m_SoundShowList keeps copies of only those whose alias is not
     * FILTER_DEFAULT_RECORDER.
     */
    private static List<AVIOCTRLDEFs.SSoundInfo> m_SoundList = new ArrayList<AVIOCTRLDEFs.SSoundInfo>();;
    private static List<AVIOCTRLDEFs.SSoundInfo> m_SoundShowList = new ArrayList<AVIOCTRLDEFs.SSoundInfo>();
    private String mDevUID;
    private String mDevCode;
    /**
     * Set by initFromView to the default or the plan's alias, and replaced by whatever the name
     * screen returns.
     */
    private String planName="";
    private SoundBean mSoundBean;
    /**
     * Snapshot of mSoundBean taken on the first recording-list parse; isModifyData compares the
     * current choice against it.
     */
    private SoundBean mSoundOldBean;
    private MealInfo mealInfo;
    /**
     * Holds the same reference as mealInfo, assigned in initFromView, so it carries the intent's
     * values only until saveFeedPlan writes into mealInfo.
     */
    private MealInfo mealInfoOld;
    private DeviceInfo mDeviceInfo;
    /**
     * Recordings whose decoded alias equals this text are kept out of m_SoundShowList, and a
     * current sound with this alias is shown as no sound.
     */
    public static final String FILTER_DEFAULT_RECORDER ="invalid";
    // 首次获取录音列表时记录原始音频
    private boolean isFisrtIn=true;
    private static String TAG="dcg";
    /**
     * Time of the meal being edited; 08:00 for a new plan, and stored unchanged into MealInfo.Hour
     * and Min on save.
     */
    private int nHour;
    private int nMin;
    /**
     * MealInfo.mealWeight stores ten times this value, so 2 portions are saved as 20 and a stored
     * 20 is read back as 2.
     */
    private int nWeight;// 出粮份数
    private static final int WEIGHT_DEFAULT = 2;//出粮多少读
    /**
     * Ceiling handed to the portion picker; nWeight itself is not clamped in this class.
     */
    private static final int MAX_WEIGHT = 39;//出粮最大读数
    /**
     * Sound index from the plan, or 10 for a new plan; it only seeds mSoundBean, which is what
     * saving reads.
     */
    private int musicIndex;
    private int from=0;//0：开启新计划，1：修改计划
    /**
     * Plan count passed by the caller; iniUI uses it to enable deletion before the device's table
     * arrives, and dealWithPlanData later replaces that decision with the count it parses.
     */
    private int canFeedsize=0;
    private AVIOCTRLDEFs.SSoundInfo m_Sound = null;
    /**
     * Distinct request codes let onActivityResult tell the four child screens apart.
     */
    private static final int REQUEST_FEED_PLAN_NAME = 0xfd;
    private static final int REQUEST_FEED_TIME = 0xfe;
    private static final int REQUEST_FEED_WEIGHT = 0xff;
    // 启动录音的ACTIVITY
    private static final int REQUEST_FEED_RECORD= 0x100;
    /**
     * Set true once a plan table has been decoded into MealList.
     */
    private boolean isgetMealList=false;
    /**
     * 共六个计划，LIST
     * 多线程需要防止重复 写数据，重复出现问题 ，严格控制……井然有序更改数据
     */
    public List<MealInfo> MealList=null;
    //dns,seg本地显示用的LIST
    public List<MealInfo> MealListShow=new ArrayList<>();
    //dns,seg
    public List<MealInfo> MealListShowSortTotal=new ArrayList<>();
    /**
     * Copy of the decoded table that Handle_SyncCachePetListState hands to Serv_SyncFeedToServ for
     * the server update.
     */
    public List<MealInfo> MealListCacheByNet=Collections.synchronizedList(new ArrayList<MealInfo>());//网络返回的数据（用于数据缓存）,非云端线程同步数据
    /**
     * Rebuilt on every save or delete from MealListShowSortTotal and serialized for the device; it
     * holds the same MealInfo objects, so field changes made while building it also show in
     * MealListShowSortTotal.
     */
    public List<MealInfo> MealListCacheByTutk=Collections.synchronizedList(new ArrayList<MealInfo>());//TUTK返回的数据（用于数据缓存）,非云端线程同步数据
    /**
     * Looked up by UID in the app-wide camera list and may be null, in which case no device
     * request is sent; the save threads look it up again before sending.
     */
    private MyCamera mCamera;
    private DeviceInfo mDevice;
    /**
     * Message code posted to handler after a server-side copy has been restored into MealList.
     */
    private static final int OPT_GETMEALLISTFROM_NET_801 = 110;
    @Override
    public List<Handler> getHandlers() {
        List<Handler> list = new ArrayList<>();
        list.add(handler);
        list.add(mHandler);
        return list;
    }
    /**
     * Finishes at once when the intent carries no DeviceInfo. The listener is registered before
     * any request goes out so replies reach handler, and initFromView runs before
     * loadDevRecordData because the record-list parser matches recordings against mSoundBean's
     * index.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_feed_plan_edit);
        setCanSwipeFinish(false);

        LgqLogPlus.e("修改喂食计划。。。。");
        mDeviceInfo=(DeviceInfo) this.getIntent()
                .getSerializableExtra("mDeviceInfo");
        from = this.getIntent().getIntExtra("from", 0);
        canFeedsize = this.getIntent().getIntExtra("canFeedsize", 0);
        if (mDeviceInfo == null) {
            this.finish();
            return;
        }
        mDevUID=mDeviceInfo.getUID();
        mDevCode=mDeviceInfo.getDeviceCode();
        mCamera = EveryWhereCamera.GetCamByTraverseMainList(mDevUID, AppContext1.CameraList);
        mDevice = EveryWhereCamera.GetDeviceByTraverseMainList(mDevUID, AppContext1.DeviceList);
        // A fresh synchronized list per screen; the plan parser fills it in place.
        MealList = Collections.synchronizedList(new ArrayList<MealInfo>());
        isgetMealList = false;
        if (mCamera != null) {
            mCamera.registerIOTCListener(this);
        }
        initView();
        iniUI();
        initFromView();
        loadDevRecordData();
        loadDevPlanData();
    }
    @Override
    protected void onResume() {
        super.onResume();
    }
    /**
     * Binds views and click listeners; the delete tip gets its text here but stays hidden until
     * iniUI or dealWithPlanData decides on deletion.
     */
    private void initView(){
        btn_back =getView(R.id.btn_back);
        tv_title =  getView(R.id.tv_title);
        tv_save =  getView(R.id.tv_save);
        ll_planName =  getView(R.id.ll_planName);
        tv_label_planName = getView(R.id.tv_label_planName);
        tv_planName =  getView(R.id.tv_planName);
        iv_planName  =getView(R.id.iv_planName);
        ll_planTime =  getView(R.id.ll_planTime);
        tv_label_planTime =  getView(R.id.tv_label_planTime);
        tv_planTime =  getView(R.id.tv_planTime);
        iv_planTime  =getView(R.id.iv_planTime);
        ll_planWeight =  getView(R.id.ll_planWeight);
        tv_label_planWeight =  getView(R.id.tv_label_planWeight);
        tv_planWeight =  getView(R.id.tv_planWeight);
        iv_planWeight  =getView(R.id.iv_planWeight);
        ll_planRecord =  getView(R.id.ll_planRecord);
        tv_label_planRecord = getView(R.id.tv_label_planRecord);
        tv_planRecord = getView(R.id.tv_planRecord);
        pb_planRecord = getView(R.id.pb_planRecord);
        iv_planRecord  =getView(R.id.iv_planRecord);
        tv_feeder_copies  =getView(R.id.tv_feeder_copies);
        tv_notic_time =  getView(R.id.tv_notic_time);
        tv_notic_food =  getView(R.id.tv_notic_food);
        tv_notic_feed  =getView(R.id.tv_notic_feed);
        //删除计划更改
        ll_delectPlan  =getView(R.id.ll_delectPlan);
        btn_delectPlan  =  getView(R.id.btn_delectPlan);
        tv_feedPlanDelectTip=getView(R.id.tv_feedPlanDelectTip);
        tv_feedPlanDelectTip.setText(LangComm.getString("FeedPlanNeedSaveThree"));
        tv_feedPlanDelectTip.setVisibility(View.GONE);

        ll_planName.setOnClickListener(planNameClickListener);
        ll_planTime.setOnClickListener(planTimeClickListener);
        ll_planWeight.setOnClickListener(planWeightClickListener);
        ll_planRecord.setOnClickListener(planRecordClickListener);
        btn_back.setOnClickListener(backClickListener);
        tv_save.setOnClickListener(saveClickListener);
        btn_delectPlan.setOnClickListener(delectPlanClickListener);
    }
    /**
     * Title and delete row depend on from: add mode hides the delete row, edit mode shows it and
     * enables deletion only when canFeedsize is above 3, e.g. 3 plans give a gray disabled button
     * plus the tip, 4 give the red enabled one. Time and portion labels get a trailing asterisk.
     */
    private void iniUI() {
        if (from != 0) {
            tv_title.setText(LangComm.getString("feed_plan_modify"));
            ll_delectPlan.setVisibility(View.VISIBLE);
            if(canFeedsize<=3){
                tv_feedPlanDelectTip.setVisibility(View.VISIBLE);
                btn_delectPlan.setBackgroundResource(R.drawable.btnbg_gray_angle);
                btn_delectPlan.setEnabled(false);
            }else{
                tv_feedPlanDelectTip.setVisibility(View.GONE);
                btn_delectPlan.setBackgroundResource(R.drawable.btnbg_red_light_angle_selected);
                btn_delectPlan.setEnabled(true);
            }
        } else {
            tv_title.setText(LangComm.getString("feed_plan_add"));
            ll_delectPlan.setVisibility(View.GONE);
        }
        tv_save.setText(LangComm.getString("save"));
        tv_label_planName.setText(LangComm.getString("feed_plan_name"));
        tv_label_planTime.setText(LangComm.getString("feed_time_set") + "*");
        tv_label_planWeight.setText(LangComm.getString("feed_weight2") + "*");
        tv_label_planRecord.setText(LangComm.getString("feed_sound"));
        btn_delectPlan.setText(LangComm.getString("feed_plan_delete"));
        tv_feeder_copies.setText(LangComm.getString("feeder_copies_description"));
        tv_feeder_copies.setVisibility(View.GONE);
        tv_notic_time.setText(LangComm.getString("meal_notic_time"));
        tv_notic_food.setText(LangComm.getString("feeder_notic"));
        tv_notic_feed.setText(LangComm.getString("feeder_food_notic"));
    }
    /**
     * Add mode starts from 08:00, WEIGHT_DEFAULT portions and sound index 10; edit mode copies the
     * plan from the intent, dividing mealWeight by 10 with integer division, so 25 becomes 2. In
     * both modes the sound label stays hidden behind a spinner until the recording list is parsed.
     */
    private void initFromView() {
        if (from == 0) {// add new
            planName = LangComm.getString("planName_defaule");
            tv_planName.setText(planName);
            nHour=8;
            nMin=0;
            // Zero-padded, so hour 8 and minute 0 display as 08:00.
            tv_planTime.setText(String.format("%02d:%02d", nHour, nMin));
            nWeight = WEIGHT_DEFAULT;
            tv_planWeight.setText(nWeight+" "+LangComm.getString("weight"));
            musicIndex=10;
            mSoundBean = new SoundBean();
            mSoundBean.setIndex((musicIndex));
            pb_planRecord.setVisibility(View.VISIBLE);
            tv_planRecord.setVisibility(View.GONE);
        } else{// edit
            mealInfo=(MealInfo)this.getIntent().getSerializableExtra("mealInfo");
            mealInfoOld=mealInfo;
            if(mealInfo!=null){
                if(!AppUtils.IsNullString(mealInfo.mealAliase)){//计划名称
                    planName=mealInfo.mealAliase;
                }else{
                    planName="";
                }
                tv_planName.setText(planName);
                nHour=mealInfo.Hour;
                nMin=mealInfo.Min;
                tv_planTime.setText(String.format("%02d:%02d", nHour, nMin));
                nWeight=mealInfo.mealWeight/10;
                tv_planWeight.setText(nWeight+" "+LangComm.getString("weight"));
                mSoundBean = new SoundBean();
                musicIndex=mealInfo.musicIndex;
                mSoundBean.setIndex((musicIndex));
                pb_planRecord.setVisibility(View.VISIBLE);
                tv_planRecord.setVisibility(View.GONE);
            }
        }
    }
    //获取普通摄像机喂食计划
    private void loadDevPlanData() {
        // Sends the plan request only when the phone has network, the device is not reported
        // offline and the session is connected; otherwise nothing is sent and no spinner is shown.
        // Without network, code 2 is posted to mHandler, which shows a toast.
        if (isNetworkConnected(LyFeedPlanEditActivity.this)) {
            boolean isNormalOffLine = EveryWhereCamera.isDevNormalOffline(LyFeedPlanEditActivity.this, mCamera,
                    mDevice);
            if (!isNormalOffLine) {
                if (mCamera != null && mCamera.isSessionConnected()) {
                    mProgressDialog.showProgress(LangComm.getString("loading"));
                    AppLog.Loge("发送指令获取喂食计划");
                    // The handler parses the device's plan table when it arrives as message type
                    // 8333.
                    mCamera.sendIOCtrl(0, 8332,
                            feedInfoPackage.parseContentGetFeedingInfo());
                }
            }
        } else {
            AppUtils.sendMessage(2, AppUtils.networkError(mContext), mHandler);
        }


    }
    /**获取设备录音模式数据。。。。。。**/
    private void loadDevRecordData() {
        // 根据条件获取音频列表
        if (mCamera != null && mCamera.isSessionConnected()) {
            // Without a connected session no request goes out and the sound label keeps its
            // spinner.
            AppLog.Loge("发送指令获取设备录音信息");
            // Replies arrive as message type 8327 and are parsed by DevHandle_GetRecordList.
            mCamera.sendIOCtrl(0, 8326,
                    AVIOCTRLDEFs.SMsgAVIoctrlGetSoundAliaseReq.parseContent(0));
        }
    }
    /****
     * 发送网络请求来修改计划
     * 1、tutk更改
     * 2、当成功回来后，再 更改本地缓存
     */
    private void rxSampleChangeDataByCacheDelet(final MealInfo mealInfoItem){
        // Rebuilds the outgoing table from MealListShowSortTotal: the slot with the same mealIndex
        // is flagged for the device and blanked (disabled, no name, zero weight, 00:00, sound 10),
        // and every other slot is flagged 0 and kept as it is. The MealInfo objects are shared, so
        // the blanking also shows in MealListShowSortTotal.
        if (MealListCacheByTutk != null && MealListCacheByTutk.size() > 0) {//缓存MealListCacheByTutk ，每次从当前MealListShowSortTotal转化
            MealListCacheByTutk.clear();
        }
        // If no plan table has been parsed yet, this list is empty and an empty table is sent.
        for (int i = 0; i < MealListShowSortTotal.size(); i++) {
            MealInfo mInfo = MealListShowSortTotal.get(i);
            if (mInfo.mealIndex == mealInfoItem.mealIndex) {
                mInfo.bIsChangeNeedSendToMcu = 1;
                //删除饭一定要置为这些
                mInfo.isEnable=false;//是否生效
                mInfo.mealAliase="";//餐的别名
                mInfo.mealWeight=0;//食物的重量
                mInfo.Hour=0;//小时
                mInfo.Min=0;//分钟
                mInfo.musicIndex=10;//音频的索引
            } else {
                mInfo.bIsChangeNeedSendToMcu = 0;
            }
            MealListCacheByTutk.add(mInfo);
        }
        //更新数据 tutk更改
        new Thread(new Runnable() {
            public void run() {
                try {
                    Thread.sleep(500);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                mCamera = EveryWhereCamera.GetCamByTraverseMainList(mDevUID, AppContext1.CameraList);
                if (mCamera != null && mCamera.isSessionConnected()) {
                    mCamera.sendIOCtrl(0, 8332,
                            feedInfoPackage.parseC0ntentSetFeedInfoT(MealListCacheByTutk));
                } else
                    mProgressDialog.dismiss(LyFeedPlanEditActivity.this);
            }
        }).start();
    }
    /****
     * 发送网络请求来修改计划
     * 1、tutk更改
     * 2、当成功回来后，再 更改本地缓存
     */
    private void rxSampleChangeDataByCache(final MealInfo mealInfoItem){
        // Same rebuild as the delete path, except that the matched slot is enabled and takes name,
        // sound, time and weight from mealInfoItem. Null aliases become empty strings, and
        // non-null aliases are replaced by a new String with the same text.
        if (MealListCacheByTutk != null && MealListCacheByTutk.size() > 0) {//缓存MealListCacheByTutk ，每次从当前MealListShowSortTotal转化
            MealListCacheByTutk.clear();
        }
        for (int i = 0; i < MealListShowSortTotal.size(); i++) {
            MealInfo mInfo = MealListShowSortTotal.get(i);
            // Matching is by mealIndex, not by position; when no slot matches, nothing is enabled
            // and every slot goes out with flag 0.
            if (mInfo.mealIndex == mealInfoItem.mealIndex) {
                mInfo.bIsChangeNeedSendToMcu = 1;
                mInfo.isEnable=true;//是否生效
                mInfo.mealAliase=mealInfoItem.mealAliase;//餐的别名
                mInfo.musicIndex=mealInfoItem.musicIndex;//音频的索引
                mInfo.Hour=mealInfoItem.Hour;//小时
                mInfo.Min=mealInfoItem.Min;//分钟
                mInfo.mealWeight=mealInfoItem.mealWeight;//食物的重量
            } else {
                mInfo.bIsChangeNeedSendToMcu = 0;
            }
            if(mInfo.mealAliase!=null){
                mInfo.mealAliase=new String(mInfo.mealAliase);
            }else{
                mInfo.mealAliase="";
            }
            MealListCacheByTutk.add(mInfo);
        }
        //更新数据 tutk更改
        new Thread(new Runnable() {
            public void run() {
                try {
                    Thread.sleep(500);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                mCamera = EveryWhereCamera.GetCamByTraverseMainList(mDevUID, AppContext1.CameraList);
                if (mCamera != null && mCamera.isSessionConnected()) {
                    mCamera.sendIOCtrl(0, 8332,
                            feedInfoPackage.parseC0ntentSetFeedInfoT(MealListCacheByTutk));
                    LgqLogPlus.e("保存44444=="+ MyByteUtil.parseObjToJsonStr(MealListCacheByTutk));
                } else
                    mProgressDialog.dismiss(LyFeedPlanEditActivity.this);
            }
        }).start();
    }
    /**保存喂食计划 **/
    private void saveFeedPlan() {
        // When the device is reported offline nothing happens; without network only the error
        // toast is posted.
        if (isNetworkConnected(LyFeedPlanEditActivity.this)) {
            boolean isNormalOffLine = EveryWhereCamera.isDevNormalOffline(LyFeedPlanEditActivity.this, mCamera,
                    mDevice);
            if (!isNormalOffLine) {
                if (from == 0) {
                    LgqLogPlus.e("保存111111");
                    // add feed plan
                    AppLog.Loge("新增计划保存");
                    // The new plan goes into the first slot whose mealWeight is 0, the same test
                    // dealWithPlanData uses to leave a slot out of MealListShow; e.g. with slot
                    // weights 20, 30, 0, 0 it picks index 2. With no such slot, the placeholder
                    // built on the next line is used instead.
                    int index=0;
                    MealInfo mealInfoItem=new MealInfo(0,0,0,false,10,0);
                    for(int m=0;m<MealListShowSortTotal.size();m++){
                        if(MealListShowSortTotal.get(m).mealWeight==0){
                            mealInfoItem=MealListShowSortTotal.get(m);
                            index=m;
                            break;
                        }
                    }
                    AppLog.Loge("打算将新的数据插入在下标在："+index);
                    mProgressDialog.showProgress(LangComm.getString("loading"));
                    mealInfoItem.mealAliase=planName;
                    if(mSoundBean!=null)
                        mealInfoItem.musicIndex = mSoundBean.getIndex();
                    else
                        mealInfoItem.musicIndex = 10;
                    mealInfoItem.Hour = nHour;
                    mealInfoItem.Min = nMin;
                    // Portions are stored times ten: 3 portions become 30.
                    mealInfoItem.mealWeight=nWeight*10;
                    rxSampleChangeDataByCache(mealInfoItem);
                } else {

                    // update feed plan
                    AppLog.Loge("修改计划保存");
                    LgqLogPlus.e("保存00000");
                    // The limit counts UTF-8 bytes, not characters: 13 Chinese characters take 39
                    // bytes and pass, while 14 take 42 and are rejected before any spinner or
                    // send.
                    byte[] actualName = planName.getBytes(StandardCharsets.UTF_8);
                    if (actualName.length > 40) {
                        AppToast.showWrong(this, LangComm.getString("plan_name_illegal"));
                        return;
                    }
                    mProgressDialog.showProgress(LangComm.getString("loading"));
                    // Writes into the intent's MealInfo object, which mealInfoOld also refers to.
                    mealInfo.mealAliase=planName;
                    mealInfo.Hour = nHour;
                    mealInfo.Min = nMin;
                    mealInfo.mealWeight=nWeight*10;
                    if(mSoundBean!=null)
                        mealInfo.musicIndex = mSoundBean.getIndex();
                    else
                        mealInfo.musicIndex = 10;
                    rxSampleChangeDataByCache(mealInfo);
                }
            }
        } else {
            LgqLogPlus.e("保存2222");
            AppUtils.sendMessage(2, AppUtils.networkError(mContext), mHandler);
        }
    }
    /**
     * 网络错误提示
     */
    Handler mHandler = new Handler(Looper.getMainLooper()){
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 2) {
                AppToast.showNetWrong(LyFeedPlanEditActivity.this, String.valueOf(msg.obj));
            }
        }
    };
    /**
     * 事件处理
     */
    private Handler handler = new Handler(Looper.getMainLooper()){
        @Override
        public void handleMessage(final Message msg) {
            super.handleMessage(msg);
            Bundle bd = msg.getData();
            String requestDevice = bd.getString("requestDevice");
            byte[] data = bd.getByteArray("data");
            switch (msg.what) {
                // 连接断开、设备未知、密码错误、超时、连接失败
                case 3:
                case 4:
                case 5:
                case 6:
                case 8:
                    // These session or channel results only clear the spinner; the screen stays
                    // open.
                    LgqLogPlus.e("修改成功。。。。");
                    mProgressDialog.dismiss(LyFeedPlanEditActivity.this);
                    AppLog.Loge(LangComm.getString("device_no_online"));
                    break;
                case 8327: {
                    DevHandle_GetRecordList(data);
                }
                break;
                case 8333:{
                    AppLog.Loge("获取喂食计划数据成功");
                    // At least five bytes are needed because the result code is read from data[4].
                    if (data == null || data.length < 5) {
                        break;
                    }
                    byte resultCode=data[4];//data[0]:返回code data[4]=1
                    MyCamera mCameraTemp = EveryWhereCamera.GetCamByTraverseMainList(requestDevice, AppContext1.CameraList);
                    DeviceInfo devTemp = EveryWhereCamera.GetDeviceByTraverseMainList(requestDevice, AppContext1.DeviceList);
                    // Result code 0 only clears the spinner; 1 closes the screen with
                    // RESULT_CANCELED and the push-out animation. In either case the same payload
                    // is then parsed into the plan lists below, even after finish has been called.
                    if (resultCode == 0) {
                        AppLog.Loge("计划编辑，接收数据成功");
                        mProgressDialog.dismiss(LyFeedPlanEditActivity.this);
                    } else if (resultCode == 1) {
                        mProgressDialog.dismiss(LyFeedPlanEditActivity.this);
                        AppLog.Loge("修改喂食计划数据成功");
                        Intent data1 = new Intent();
                        setResult(RESULT_CANCELED, data1);
                        finish();
                        overridePendingTransition(R.anim.push_in_no, R.anim.push_right_out);
                    }
                    //PLAN,回调PLAN解析
                    DevHandle_ParseLinyunFeedInfo(data,devTemp,mCameraTemp);
                }
                break;
                default:
                    break;
            }
        }
    };
    /**
     * Parses the payload only when data[0] is 0. data[4] gives the record count, and records are
     * read in fixed strides of SSoundInfo.getTotalSize(), each with a 32-byte name, a 64-byte
     * alias and two little-endian ints. The record whose index matches the current sound replaces
     * mSoundBean, and the label then shows its alias or the no-sound text.
     */
    private void DevHandle_GetRecordList(byte[] data) {// updateData为从设备获取到的录音数据
        if (data == null || data.length < 5) {
            return;
        }
        if(data[0]==0){//data[0]:返回code
            int nCount = data[4];//data[4]录音总数
            // pos is reset to 4 after each record, so record i's fields sit at size*i plus fixed
            // offsets: name at size*i+8, alias at size*i+40, play time at size*i+104 and time at
            // size*i+108.
            int pos = 4;// 跳过前面的id数据，
            m_SoundList.clear();
            m_SoundShowList.clear();
            int size = AVIOCTRLDEFs.SSoundInfo.getTotalSize();//一个录音数据的大小 互动课ID32字节,别名64字节,时长4个字节,创建时间4个字节.
            int i;
            for (i = 0; i < nCount; i++) {
                // Stops at the first record that would run past the payload: record i needs
                // size*i+112 bytes, so with i = 0 a 111-byte payload yields no records.
                if (data.length < size * i + pos + 4 + 32 + 64 + 4 + 4) {
                    break;
                }
                byte[] bSoundName = new byte[32];
                byte[] bSoundAliase = new byte[64];
                System.arraycopy(data, size*i + pos +4, bSoundName, 0, 32);
                Log.i(TAG, "name[" + AppUtils.getRecordAliase(bSoundAliase) + "] i[" + i + "] size[" + size + "]pos["
                        + pos + "]");
                pos += 32;
                System.arraycopy(data, size*i + pos+4, bSoundAliase, 0, 64);
                Log.i(TAG, "alias[" + AppUtils.getRecordAliase(bSoundAliase) + "]");
                pos += 64;
                int playTime = 0;
                playTime = Packet.byteArrayToInt_Little(data, size*i + pos + 4);
                pos += 4;
                long utctime = 0L;
                // Multiplying by 1000L makes the product a long, so it is computed without int
                // overflow.
                utctime = Packet.byteArrayToInt_Little(data, size*i + pos+4) * 1000L;
                Log.i(TAG, "timedate[" + utctime + "]");
                pos += 4;
                m_SoundList.add(new AVIOCTRLDEFs.SSoundInfo(bSoundName, bSoundAliase, playTime, utctime,i));
                pos = 4;

                //获取实际有效的录音数据集合
                if(!AppUtils.getRecordAliase(bSoundAliase).equals(FILTER_DEFAULT_RECORDER)){
                    m_SoundShowList.add(new AVIOCTRLDEFs.SSoundInfo(m_SoundList.get(i).soundName, m_SoundList.get(i).soundAliase,
                            m_SoundList.get(i).playTime, m_SoundList.get(i).utctime, m_SoundList.get(i).index));
                }
                //在获取当前计划的录音,列表中是序列化的，不一定按index来

                if(m_SoundList.get(i).index==mSoundBean.getIndex()){
                    m_Sound=m_SoundList.get(i);
                    mSoundBean=new SoundBean();
                    mSoundBean.setSoundAliase(m_Sound.soundAliase);
                    mSoundBean.setSoundName(m_Sound.soundName);
                    mSoundBean.setIndex(m_Sound.index);
                    mSoundBean.setPlayTime(m_Sound.playTime);
                    mSoundBean.setUtctime(m_Sound.utctime);
                    AppLog.Loge("匹配对应的音频名字："+ AppUtils.getRecordAliase(mSoundBean.soundAliase));
                }
                Log.i(TAG, "list[0]" + Packet.byteToString(m_SoundList.get(0).soundAliase));
            }

            // A current sound with index 10, or with the invalid-marker alias, is shown as no
            // sound; any other is shown by its decoded alias.
            if(mSoundBean==null){
                pb_planRecord.setVisibility(View.GONE);
                tv_planRecord.setVisibility(View.VISIBLE);
                tv_planRecord.setText(LangComm.getString("feed_sound_no"));//没有则显示"无”
            }else if(mSoundBean.getIndex()!=10&&!AppUtils.getRecordAliase(mSoundBean.getSoundAliase()).equals(FILTER_DEFAULT_RECORDER)){
                pb_planRecord.setVisibility(View.GONE);
                tv_planRecord.setVisibility(View.VISIBLE);
                tv_planRecord.setText(AppUtils.getRecordAliase(mSoundBean.soundAliase));
            }else{
                pb_planRecord.setVisibility(View.GONE);
                tv_planRecord.setVisibility(View.VISIBLE);
                tv_planRecord.setText(LangComm.getString("feed_sound_no"));//没有则显示"无”
            }
            AppLog.Loge("此时选择音频的下标为："+mSoundBean.getIndex()+"---soundAliase:"+AppUtils.getRecordAliase(mSoundBean.soundAliase));

            //初始话之后就拿到了进来之前对应的音频，用于保存之前的数据，比对修改的数据
            if(isFisrtIn){
                isFisrtIn=false;
                // Later reloads, e.g. after picking another sound, keep this first snapshot, so
                // isModifyData still compares against the sound the plan had on entry.
                mSoundOldBean=mSoundBean;
                AppLog.Loge("初始进来的音频信息："+ AppUtils.getRecordAliase(mSoundBean.soundAliase));
            }
            mProgressDialog.dismiss(LyFeedPlanEditActivity.this);
            AppLog.Loge("音频m_SoundShowList的长度："+m_SoundShowList.size());
        }
    }
    /**
     * 1、每次发送完数据后，再返回解析数据 ，做了将卡死解除操作
     */
    private int DevHandle_ParseLinyunFeedInfo(byte[] data, DeviceInfo devTemp, MyCamera mCameraTemp) {
        int nPetState = -1;//数据状态
        int nRet = 0;//状态参数
        // data[0] selects the mode and only mode 0 is decoded. The result is -1 when the payload
        // is shorter than 368 bytes or the table fails to decode, 0 when a mode-0 parse ends or
        // throws, and the raw mode byte for any other mode.
        byte mode = data[0];
        nPetState = (int) data[4];
        if (mode == 0) {//获取数据
            do {
                // When another holder has mMealListLock, acquiring and releasing it here makes
                // this parse wait until that holder is done.
                if(mMealListLock.isLocked()){
                    try {
                        mMealListLock.lockInterruptibly();
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }finally{
                        mMealListLock.unlock();
                    }
                }
                // The table is copied from byte 8 onward into a 368-byte buffer; only 360 bytes
                // are copied, so the last 8 bytes of read stay zero. read[0], i.e. data[8], gives
                // the number of meal slots.
                byte[] read = new byte[368];
                int read_len = read.length;
                if (data.length < read_len)
                    return -1;
                try {
                    System.arraycopy(data, 8, read, 0, read_len - 8);
                    nMaxMealNum = read[0];
                    nRet = LyStatShowInfo.InitRealMealListByTtyData(MealList, read, 0, nMaxMealNum);//显示在界面中，一些WEIGHT无值获取
                    if (nRet == -1) {
                        DevHandle_DataIsErrorResetShowList();
                        return -1;
                    }
                    //第一步保存目前zhuangtai
                    nPetListState = Handle_SyncCachePetListState(1, nPetListState);
                    //当前获取了MealList的数据
                    isgetMealList = true;
                    //获取设备时区偏移
                    int nTimezoneOffset = mDevice.TimezoneOffset;
                    // A stored offset of -1 is treated as no offset.
                    if (nTimezoneOffset == -1) {
                        nTimezoneOffset = 0;
                    }
                    //一些实时数据的修改更改，如 当前计划已执行、时间校准一类
                    FeedInfoShowUtil.CheckThisMealIsFeededByMealList(nTimezoneOffset, MealList);
                    LyStatShowInfo.MealShowListNotifyByMealListV2(MealList, MealListShow);
                    /*******主要给编辑使用*********/
                    LyStatShowInfo.MealShowListNotifyByMealListTotalV2(MealList, MealListShowSortTotal);
                    if (MealList != null) {
                        for (int k = 0; k < MealList.size(); k++) {
                            MealInfo mealInfoTemp=MealList.get(k);
                            AppLog.Loge("--全部--【" + (k + 1)+"】" + "mealAliase:"+mealInfoTemp.mealAliase+"---"+mealInfoTemp.getHour()+":"+mealInfoTemp.getMin()+"---"+mealInfoTemp.isEnable+"---musicIndex:"+mealInfoTemp.musicIndex+"---mealWeight:"+mealInfoTemp.mealWeight);
                        }
                    }
                    // Rebuilds both display lists directly from MealList and updates the delete
                    // button from the real plan count.
                    dealWithPlanData();
                } catch (Exception err) {
                    // A decode exception is only logged; the method still returns 0.
                    AppLog.Loge("获取喂食记录异常：" + err.getMessage());
                }
            } while (false);
        }
        if (mode == 0)
            return 0;
        return mode;
    }
    // 出现异常后的重置字节和集合
    private void DevHandle_DataIsErrorResetShowList() {
        try {
            MealListShowSortTotal.clear();
        } catch (Exception e) {
        }
    }

    /**
     * Does nothing when MealList is null or empty. Otherwise MealListShowSortTotal receives every
     * slot with its send flag cleared, MealListShow receives only slots with non-zero mealWeight,
     * and deletion is allowed only with more than three shown plans: four enable the red button,
     * three gray it out and show the tip. All three lists hold the same MealInfo objects.
     */
    private void dealWithPlanData(){
        if(MealList!=null&&MealList.size()>0){
            if(MealListShow!=null){
                MealListShow.clear();
            }else{
                MealListShow=new ArrayList<>();
            }
            if(MealListShowSortTotal!=null){
                MealListShowSortTotal.clear();
            }else{
                MealListShowSortTotal=new ArrayList<>();
            }
            for (int i = 0; i < MealList.size(); i++) {
                MealInfo mInfo = MealList.get(i);
                mInfo.bIsChangeNeedSendToMcu=0;
                MealListShowSortTotal.add(mInfo);
            }
            for (int i = 0; i < MealList.size(); i++) {
                MealInfo mInfo = MealList.get(i);
                if(mInfo.mealWeight!=0){
                    MealListShow.add(mInfo);
                }
            }
            if(MealListShow.size()<=3){
                tv_feedPlanDelectTip.setVisibility(View.VISIBLE);
                btn_delectPlan.setBackgroundResource(R.drawable.btnbg_gray_angle);
                btn_delectPlan.setEnabled(false);
            }else{
                tv_feedPlanDelectTip.setVisibility(View.GONE);
                btn_delectPlan.setBackgroundResource(R.drawable.btnbg_red_light_angle_selected);
                btn_delectPlan.setEnabled(true);
            }
        }
    }
    /**
     * Starts at -1; Handle_SyncCachePetListState returns the next value, which the parser stores
     * back here.
     */
    private int nPetListState = -1;//记录当前数据状态
    private final int GET_PETLIST_FROM_DEV=1;
    private final int GET_PETLIST_FROM_NET=2;
    //宠物记录最大数目
    private int nMaxMealNum=6;
    /**
     * nMode 1 copies MealList into MealListCacheByNet, starts the delayed server sync and returns
     * GET_PETLIST_FROM_NET. nMode 2 leaves everything alone when the state already equals
     * GET_PETLIST_FROM_NET; otherwise, under mMealListLock, it copies the cache back into
     * MealList, recomputes the display lists, posts OPT_GETMEALLISTFROM_NET_801 and returns
     * GET_PETLIST_FROM_DEV. The parser in this class always passes 1.
     */
    private int Handle_SyncCachePetListState(int nMode,int nPetListState){
        switch(nMode)
        {
            case GET_PETLIST_FROM_DEV:
            {
                //当前状态未知，获取修改之前的MEAL数据
                int nDevModel = SharedPreferUtil.getIntVal(getApplicationContext(), "devmode",
                        "SerInfo", 1);
                StatShowInfo.CopyMealListAsName(MealListCacheByNet, MealList,nDevModel);
                nPetListState=GET_PETLIST_FROM_NET;
                Serv_SyncFeedToServ(MealListCacheByNet,nDevModel);
            }
            break;
            case GET_PETLIST_FROM_NET:
            {
                if(nPetListState==GET_PETLIST_FROM_NET){
                    //当前状态已知，不做处理，不用copy
                }else{
                    isgetMealList = true;
                    int nTimezoneOffset = mDevice.TimezoneOffset;
                    if (nTimezoneOffset == -1) {
                        nTimezoneOffset = 0;
                    }
                    // The unlock sits in finally, so an exception from the copy or the helpers
                    // still frees the lock the parser waits on.
                    mMealListLock.lock();
                    try{
                        int nDevModel = SharedPreferUtil.getIntVal(getApplicationContext(), "devmode",
                                "SerInfo", 12);
                        StatShowInfo.CopyMealListAsName(MealList, MealListCacheByNet,nDevModel);
                        FeedInfoShowUtil.CheckThisMealIsFeededByMealList(nTimezoneOffset, MealList);
                        LyStatShowInfo.MealShowListNotifyByMealListV2(MealList, MealListShow);
                        /*******主要给编辑使用*********/
                        LyStatShowInfo.MealShowListNotifyByMealListTotalV2(MealList, MealListShowSortTotal);
                        nPetListState=GET_PETLIST_FROM_DEV;
                        Message msg=handler.obtainMessage();
                        msg.what = OPT_GETMEALLISTFROM_NET_801;
                        handler.sendMessage(msg);
                    }finally{
                        mMealListLock.unlock();
                    }
                }
            }
            break;
        }
        return nPetListState;
    }
    /***
     * 延时后将喂食计划同步到服务器
     */
    private void Serv_SyncFeedToServ(final List<MealInfo> MealListCache,final int devmode){
        new Thread(new Runnable() {
            public void run() {
                try {
                    Thread.sleep(1500);
                    String sUrl = ResultLogin.getRURL();
                    UpdateFeedItem801Json UpdateFeedItem = new UpdateFeedItem801Json();
                    UpdateFeedItem.UpdateFeedItemResp(sUrl, ResultDataLogin.strUser, ResultDataLogin.strPlatform,
                            AppUtils.getUserToken(mContext), mDevUID,MealListCache,"dns",devmode);
                } catch (Exception e) {
                }
            }
        }).start();
    }

    /*********************************1、界面一些回调处理 start*******************************************/
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Lists are cleared and dropped and the IOTC listener removed, so device callbacks that
        // arrive after the screen is gone no longer reach handler.
        if (MealList != null) {
            MealList.clear();
        }
        if (MealListShow != null) {
            MealListShow.clear();
        }
        if (MealListShowSortTotal != null) {
            MealListShowSortTotal.clear();
        }
        MealList = null;
        MealListShow = null;
        MealListShowSortTotal = null;
        if (mCamera != null) {
            mCamera.unregisterIOTCListener(this);
            mCamera = null;
        }
        EventBus.getDefault().unregister(this);
    }
    //点击删除计划
    View.OnClickListener delectPlanClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Deletion is offered only when a plan came with the intent. After the user confirms,
            // the same network and offline checks as saving run before the blanked table is sent;
            // for a device reported offline the confirm does nothing.
            if (mealInfo != null) {
                AppDialog.showTwoButton(mContext, LangComm.getString("warn"),
                        LangComm.getString("delet_feed_plan"), LangComm.getString("cancel"),
                        LangComm.getString("confirm"), null, new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if (isNetworkConnected(LyFeedPlanEditActivity.this)) {
                                    boolean isNormalOffLine = EveryWhereCamera.isDevNormalOffline(
                                            LyFeedPlanEditActivity.this, mCamera, mDevice);
                                    if (!isNormalOffLine) {
                                        mProgressDialog.showProgress(LangComm.getString("loading"));
                                        rxSampleChangeDataByCacheDelet(mealInfo);
                                    }
                                } else {
                                    AppUtils.sendMessage(2, AppUtils.networkError(mContext), mHandler);
                                }
                            }
                        });
            }
        }
    };
    //点击图标编辑计划名字
    View.OnClickListener planNameClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            AppLog.Loge("点击用餐名称修改");
            Intent intent = new Intent(LyFeedPlanEditActivity.this,
                    LyPlanNameUpdateActivity.class);
            // The name screen gets the current name and returns the new one under the same key,
            // read in onActivityResult.
            intent.putExtra("planName", planName);
            intent.putExtra("mode", 12);
            startActivityForResult(intent, REQUEST_FEED_PLAN_NAME);
        }
    };
    //点击图标编辑时间策略
    View.OnClickListener planTimeClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            AppLog.Loge("点击用餐时间设置修改");
            Intent intent = new Intent(LyFeedPlanEditActivity.this,
                    D2AutoFeedTimeActivity.class);
            // The time picker starts from the current time and returns hour and min extras.
            intent.putExtra("hour", nHour);
            intent.putExtra("min", nMin);
            startActivityForResult(intent, REQUEST_FEED_TIME);
        }
    };
    //点击图标编辑出粮重量
    View.OnClickListener planWeightClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            AppLog.Loge("点击喂食份量修改");
            Intent intent = new Intent();
            Bundle bundle = new Bundle();
            bundle.putInt("weight", nWeight);
            // The picker gets the current portion count and MAX_WEIGHT as its ceiling; the choice
            // comes back as the weight extra.
            bundle.putInt("maxWeight", MAX_WEIGHT);
            intent.putExtras(bundle);
            intent.setClass(LyFeedPlanEditActivity.this,
                    D2AutoFeedSettingActivity.class);
            startActivityForResult(intent, REQUEST_FEED_WEIGHT);
        }
    };
    //点击图标选择本地喂食录音
    View.OnClickListener planRecordClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            AppLog.Loge("点击喂食录音修改");
            // The sound picker opens only for a device not reported offline and once mSoundBean
            // exists; it receives the device and the current selection.
            boolean isNormalOffLine = EveryWhereCamera.isDevNormalOffline(LyFeedPlanEditActivity.this, mCamera,
                    mDevice);
            if (!isNormalOffLine) {
                if(mSoundBean!=null){
                    Intent intent = new Intent(LyFeedPlanEditActivity.this,
                            LyRecordSelectActivity.class);
                    intent.putExtra("mDeviceInfo", mDeviceInfo);
                    intent.putExtra("mSoundBean", mSoundBean);
                    startActivityForResult(intent, REQUEST_FEED_RECORD);
                }
            }
        }
    };
    //点击保存
    View.OnClickListener saveClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            saveFeedPlan();
        }
    };
    //本地对返回事件的处理
    View.OnClickListener backClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            finishAct();
        }
    };

    /***
     * 是否在本地修改了数据
     * @return
     */
    public boolean isModifyData(){
        // Checks name, hour, minute, stored weight and sound in that order and stops at the first
        // difference. With a null old alias, any name that AppUtils.IsNullString does not treat as
        // empty counts as a change. Weight is compared in stored units, so 2 portions match a
        // stored 20. Sound is compared only when both the entry snapshot and the current bean
        // exist, and differs on index, play time, time or decoded alias.
        boolean isModifyData=false;
        if(mealInfoOld.mealAliase == null ? !AppUtils.IsNullString(planName) : !mealInfoOld.mealAliase.equals(planName)){
            isModifyData=true;
        }else if(mealInfoOld.Hour!=nHour){
            isModifyData=true;
        }else if(mealInfoOld.Min!=nMin){
            isModifyData=true;
        }else if(mealInfoOld.mealWeight!=nWeight*10){
            isModifyData=true;
        }else if(mSoundOldBean!=null&&mSoundBean!=null){
            AppLog.Loge("旧的音频："+mSoundOldBean.getIndex()+"--修改后的音频："+mSoundBean.getIndex());
            AppLog.Loge("旧的音频长度："+mSoundOldBean.getPlayTime()+"--修改后的长度："+mSoundBean.getPlayTime());
            AppLog.Loge("旧的音频创建时间："+mSoundOldBean.getUtctime()+"--修改后的创建时间："+mSoundBean.getUtctime());
            String soundOldName= AppUtils.getRecordAliase(mSoundOldBean.soundAliase);
            String soundNewName= AppUtils.getRecordAliase(mSoundBean.soundAliase);
            AppLog.Loge("旧的音频名字："+soundOldName+"--修改后的音频名字："+soundNewName);
            boolean isEquals=true;
            if(mSoundOldBean.getIndex()!=mSoundBean.getIndex()){
                isEquals=false;
            }else if(mSoundOldBean.getPlayTime()!=mSoundBean.getPlayTime()){
                isEquals=false;
            }else if(mSoundOldBean.getUtctime()!=mSoundBean.getUtctime()){
                isEquals=false;
            }else if(!soundOldName.equals(soundNewName)){
                isEquals=false;
            }
            if(!isEquals){
               isModifyData=true;
            }
        }
        return isModifyData;
    }
    /***
     * 处理点击结束后的操作
     */
    private void finishAct(){
        // Add mode always closes without asking. Edit mode closes at once when isModifyData finds
        // nothing, otherwise asks: the first listener closes and discards, the second runs
        // saveFeedPlan, and the screen then closes only when the device replies with result code
        // 1. Every close reports RESULT_CANCELED with an empty intent.
        if(from == 0){
            Intent data = new Intent();
            setResult(RESULT_CANCELED, data);
            finish();
            overridePendingTransition(R.anim.push_in_no, R.anim.push_right_out);
        }else{
            if(isModifyData()){
                AppDialog.showTwoButton(mContext, LangComm.getString("warn"),
                        LangComm.getString("feedPlan_should_save"), LangComm.getString("cancel"),
                        LangComm.getString("save"), new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                Intent data = new Intent();
                                setResult(RESULT_CANCELED, data);
                                finish();
                                overridePendingTransition(R.anim.push_in_no, R.anim.push_right_out);
                            }
                        }, new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                saveFeedPlan();
                            }
                        });
            }else{
                Intent data = new Intent();
                setResult(RESULT_CANCELED, data);
                finish();
                overridePendingTransition(R.anim.push_in_no, R.anim.push_right_out);
            }
        }

    }
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key is consumed, so it always goes through finishAct and its unsaved-changes
        // prompt.
        if (keyCode == KeyEvent.KEYCODE_BACK) { //点击返回按钮
            finishAct();
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any result other than RESULT_OK leaves the current values untouched.
        if (requestCode == REQUEST_FEED_TIME) {// 设置时间
            if (resultCode == RESULT_OK) {
                // Missing extras keep the previous time.
                nHour = data.getIntExtra("hour", nHour);
                nMin = data.getIntExtra("min", nMin);
                tv_planTime.setText(String.format("%02d:%02d", nHour, nMin));
            }
        } else if (requestCode == REQUEST_FEED_PLAN_NAME) {// 设置计划名称
            if (resultCode == RESULT_OK) {
                planName = data.getStringExtra("planName");
                if (!AppUtils.IsNullString(planName)) {
                    tv_planName.setText(planName);
                }else{
                    tv_planName.setText("");
                }
            }
        } else if (requestCode == REQUEST_FEED_WEIGHT) {// 设置出粮份量
            if (resultCode == RESULT_OK) {
                // A missing weight falls back to WEIGHT_DEFAULT rather than to the previous count.
                nWeight = data.getExtras().getInt("weight", WEIGHT_DEFAULT);
                tv_planWeight.setText(nWeight+" "+LangComm.getString("weight"));
            }
        } else if (requestCode == REQUEST_FEED_RECORD) {// 设置喂食录音
            if (resultCode == RESULT_OK) {
                SoundBean selectSoundBean = (SoundBean) data.getExtras()
                        .getSerializable("mSoundBean");
                // A null selection becomes a bean with index 10, which the label shows as no
                // sound.
                mSoundBean=selectSoundBean;
                if(selectSoundBean!=null){
                    tv_planRecord.setText(AppUtils.getRecordAliase(selectSoundBean.getSoundAliase()));
                }else{
                    mSoundBean=new SoundBean();
                    mSoundBean.setIndex(10);
                    tv_planRecord.setText(LangComm.getString("feed_sound_no"));
                }
                AppLog.Loge("录音选择返回的下标为："+mSoundBean.getIndex());
                // Reloading the recording list re-matches the selected index and refreshes the
                // label from the device's data; because isFisrtIn is already false, the entry
                // snapshot is kept.
                loadDevRecordData();
            }
        }
    }
    /*********************************2、界面一些回调处理 end*******************************************/
	/*********************************3、TUTK回调处理 start*******************************************/
    private ReentrantLock mMealListLock=new ReentrantLock();

    @Override
    public void receiveFrameData(Camera camera, int avChannel, Bitmap bmp) {
    }
    @Override
    public void receiveFrameInfo(Camera camera, int avChannel, long bitRate, int frameRate, int onlineNm, int frameCount,
                                 int incompleteFrameCount) {
    }

    @Override
    public void receiveSessionInfo(Camera camera, int resultCode) {
        // Reposts the session result on the main thread with the camera UID; no payload is
        // attached, so the handler sees data as null.
        final MyCamera mCameraProc= (MyCamera) camera;
        Bundle bundle = new Bundle();
        bundle.putString("requestDevice", mCameraProc.getUUID());
        Message msg = handler.obtainMessage();
        msg.what=resultCode;
        msg.setData(bundle);
        handler.sendMessage(msg);
    }

    @Override
    public void receiveChannelInfo(Camera camera, int avChannel, int resultCode) {
        // Same as the session callback, plus the channel number; the channel result codes share
        // the handler's cases with session results.
        final MyCamera mCameraProc= (MyCamera) camera;
        Bundle bundle = new Bundle();
        bundle.putString("requestDevice", mCameraProc.getUUID());
        bundle.putInt("sessionChannel", avChannel);
        Message msg = handler.obtainMessage();
        msg.what=resultCode;
        msg.setData(bundle);
        handler.sendMessage(msg);
    }

    @Override
    public void receiveIOCtrlData(Camera camera, int avChannel, int avIOCtrlMsgType, byte[] data) {

        // Each IO-control reply is forwarded with its message type as msg.what and the payload
        // under data, leaving all parsing and UI work to the handler on the main looper.
        final MyCamera mCameraProc= (MyCamera) camera;
        Bundle bundle = new Bundle();
        bundle.putString("requestDevice", mCameraProc.getUUID());
        bundle.putInt("sessionChannel", avChannel);
        bundle.putByteArray("data", data);
        Message msg = handler.obtainMessage();
        msg.what=avIOCtrlMsgType;
        msg.setData(bundle);
        handler.sendMessage(msg);
    }
    @Override
    public void receiveExtraInfo(Camera camera, int getBrightness, int getFreq, int getTemper, int getHomeType) {

    }
    /*********************************3、TUTK回调处理 end*******************************************/
}
