/*
 * Lets the user add or edit one scheduled feeding on a feeder device: its time, its portion and
 * whether a sound plays. initCreate reads the plan from the launching Intent and keeps copies of
 * hour, minute, weight and sound flag, and the view, text, listener and data hooks then build and
 * fill the screen. Child screens for time, portion and sound return through onActivityResult,
 * which updates the fields and labels. Saving sends nothing to the device. It hands the values
 * back in a result Intent with nextCmd 204 for a new plan or 201 for an edit. Deleting calls the
 * server directly and closes with result code 233.
 */
package com.selnerel.platform.feeder.activity.D806;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.selnerel.platform.R;
import com.selnerel.platform.base.com.BaseActivity;
import com.selnerel.platform.base.com.LangComm;
import com.selnerel.platform.base.http.HttpToast;
import com.selnerel.platform.base.http.MyNetBack;
import com.selnerel.platform.base.widget.AppDialog;
import com.selnerel.platform.base.widget.AppToast;
import com.selnerel.platform.feeder.AppBean.DeviceInfo;
import com.selnerel.platform.selfview.web.EBFragment;
import com.selnerel.platform.feeder.AppContext1;
import com.selnerel.platform.feeder.Constant.Constant;
import com.selnerel.platform.feeder.Constant.ResultLogin;
import com.selnerel.platform.feeder.Constant.UiConstant;
import com.selnerel.platform.feeder.MLog;
import com.selnerel.platform.feeder.MyCamera;
import com.selnerel.platform.feeder.SerUtils.DevBiz;
import com.selnerel.platform.feeder.SerUtils.bean.GetAudioListJson;
import com.selnerel.platform.feeder.activity.RecorderListActivity;
import com.selnerel.platform.feeder.comm.EveryWhereCamera;
import com.selnerel.platform.feeder.utils.MyByteUtil;
import com.selnerel.platform.feeder.utils.ObjectUtil;
import com.selnerel.platform.feeder.utils.SharedPreferUtil;
import com.selnerel.platform.utils.AppLog;
import com.selnerel.platform.utils.AppUtils;
import com.selnerel.platform.utils.LgqLogPlus;
import com.tutk.IOTC.AVIOCTRLDEFs;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.TimeZone;

import org.greenrobot.eventbus.EventBus;

/**
 * 自动投喂计划
 */

public class D2AddAutoFeedingActivity extends BaseActivity {
    /**
     * Log tag passed to MLog in the sound-label code.
     */
    private static final String TAG = "=AddAutoFeedingActivity=";

    /**
     * Message code posted by the audio-list worker thread and handled by the main-thread handler.
     * It is not a request code, even though it sits among them.
     */
    private static final int OPT_GETAUDIOLISTFROM_NET = 3;      //请求服务器得到音频列表
    /**
     * Request code for RecorderList806SelActivity; its result is read in onActivityResult and may
     * re-map the sound through notifyPetfun806NAudio.
     */
    private static final int REQUEST_CODE_RECORDER_LIST = 2;    //请求录音列表
    /**
     * Request code for D2AutoFeedSettingActivity. That screen works in tenths of nWeight: with
     * nWeight 20 it receives 2, and a returned 3 is stored as 30.
     */
    private static final int REQUEST_CODE_EDIT_WEIGHT = 1;      //请求修改投喂份量
    /**
     * Handled in onActivityResult without checking resultCode. Only the "sel_music" extra is read,
     * with 10 as the default.
     */
    private static final int REQUEST_CODE_BLE_MUSIC_LIST = 4;   //请求自定义音频列表

    // request code
    private static final int REQUEST_FEED_TIME = 254;//修改喂食时间
    private static final int REQUEST_FEED_PLAN_NAME = 253;//修改Plan计划名称

    /**
     * Portion limits sent as "maxWeight", in the same units as the "weight" extra (nWeight / 10).
     * Mode 16 gets 20, modes 21 and 25 get 39, and any other mode gets 15.
     */
    private static final int MAX_WEIGHTF10_COUNT = 39;           //最大份量
    private static final int MAX_WEIGHT608_COUNT = 20;
    private static final int MAX_WEIGHTF01_COUNT = 39;           //最大份量
    private static final int MAX_WEIGHT609_COUNT = 15;           //最大份量

    private String planName = "";
    /**
     * nHour, nMin, nWeight and nIndex are the values placed in the save result. nIndex is the
     * plan's zero-based slot, sent to the server one higher on delete.
     */
    private int nIndex, nHour, nMin, nFrom, nWeight;
    /**
     * Snapshot taken in initCreate before any edit; isModifyData compares the current values
     * against it.
     */
    private int nOldHour, nOldMin, nOldWeight;
    private String strMusicName;
    /**
     * Tracks whether a sound is chosen. It is kept in step with nMusicIndex, where 10 stands for
     * no sound.
     */
    private boolean hasMusic = false; //是否有音频
    private boolean hasOldMusic = false; //最原始是否有音频

    private int mSelectedChannel;                //选择的摄像头通道
    private MyCamera mCamera = null;                //摄像头对象
    private DeviceInfo mDevice = null;
    private String mDevUUID, mDevUID;
    /**
     * After notifyPetfun806NAudio runs, this holds 0 when the sound is on and 10 when it is off,
     * and that value is returned as "music_index".
     */
    private int nMusicIndex;                       //当前设备选择的声音ID

    //标题栏
    private ImageButton btn_back;
    private TextView tv_title;
    private TextView tv_next;
    private LinearLayout ll_planName;
    private TextView tv_planName;
    private TextView tv_label_planName;
    private Button btn_edit_finish;                //完成按钮
    public Button btn_delectPlan;
    private ProgressBar progbarLoading;            //为了过渡延时用的
    private TextView tv_feeder_copies;
    private TextView tv_notic_time;
    private TextView tv_notic_food;
    private TextView tv_notic_feed;

    private TextView tvFeedWeightTag;
    private TextView tvFeedSoundTag;
    private TextView tvTimeTag;

    private TextView tvAutoWeight;
    private TextView tvAutoWeight_unit;
    public  TextView tv_feedPlanDelectTip;
    private TextView tvAutoRecorder;

    private TextView tvTimeVal;
    private View layoutTime;
    public View ll_delectPlan;

    private RelativeLayout pancel_set_weight;
    private RelativeLayout pancel_set_recorder;

    /**
     * Decides the title, whether the delete row shows, and whether Save returns nextCmd 204 or
     * 201.
     */
    private boolean isAdd = false;      //true：新增计划，false：修改计划
    private boolean isPlanEnable;

    //计划列表中可投喂计划的数量，不超过三个时，投喂计划不可删除
    private int canFeedsize=0;

    @Override
    protected void initCreate(Bundle savedInstanceState) {
        // Missing extras fall back to 10:05, weight 20, slot 0 and music index 10, which means no
        // sound.
        setContentView(R.layout.acitivity_add_feed);
        Intent intent = getIntent();
        isAdd = intent.getBooleanExtra("isAdd",false);
        nHour = getIntent().getIntExtra("hour", 10);
        nMin = getIntent().getIntExtra("min", 5);
        nWeight = getIntent().getIntExtra("weight", 20);
        nIndex = getIntent().getIntExtra("index", 0);
        nMusicIndex = getIntent().getIntExtra("music_index", 10);
        mDevUID = getIntent().getStringExtra("dev_uid");
        canFeedsize=getIntent().getIntExtra("canFeedsize",0);

        // Taken before any child screen can change the values, so a back press can tell whether
        // anything was edited.
        nOldHour = nHour;
        nOldMin = nMin;
        nOldWeight = nWeight;
        // The incoming index is the plan's stored one: 0 means none and 1 the sound, as
        // notifyPetfun806NAudio maps it. 10, the default for a new plan, also means none.
        hasMusic = nMusicIndex != 0 && nMusicIndex != 10;
        hasOldMusic = hasMusic;

        // Looks the device up by UID in the shared device list; later code reads mDevice for the
        // offline check and for the device mode.
        mDevice = EveryWhereCamera.GetDeviceByTraverseMainList(mDevUID, AppContext1.DeviceList);
        LgqLogPlus.e("新增计划喂食。。。。" + MyByteUtil.parseObjToJsonStr(mDevice));
        // With an empty UID or an unknown device the screen closes, because the weight panel and
        // Save both dereference mDevice.
        if (TextUtils.isEmpty(mDevUID) || null == mDevice) {
            finish();
        }
    }

    @Override
    protected void initViews() {
        //标题
        btn_back = getView(R.id.btn_back);
        tv_title = getView(R.id.tv_title);
        tv_next = getView(R.id.tv_next);

        // The on-screen back button and the hardware back key both end in finishAct, so both give
        // the unsaved-changes prompt.
        btn_back.setOnClickListener(backClickListener);

        //计划名称
        ll_planName = getView(R.id.ll_planName);
        tv_label_planName = getView(R.id.tv_label_planName);
        tv_planName = getView(R.id.tv_planName);
        ll_planName.setOnClickListener(planNameClickListener);
        // The plan-name row is hidden, so planNameClickListener cannot be reached from the screen.
        ll_planName.setVisibility(View.GONE);

        // 重量
        pancel_set_weight = (RelativeLayout) findViewById(R.id.activity_add_feed_pancel_feed_weeight);
        // Opens the portion picker; its limit depends on the device mode read from mDevice.
        pancel_set_weight.setOnClickListener(btnChangeMealWeightsOnClickListener);

        // 音频
        pancel_set_recorder = (RelativeLayout) findViewById(R.id.activity_add_feed_pancel_feed_record);
        // Opens the sound picker; the chosen sound comes back under REQUEST_CODE_RECORDER_LIST.
        pancel_set_recorder.setOnClickListener(btnChangeRecorderOnClickListener);

        //份量
        tvAutoWeight = (TextView) findViewById(R.id.tv_auto_weight);

        //单位
        tvAutoWeight_unit = (TextView) findViewById(R.id.tv_auto_weight_unit);

        btn_edit_finish = (Button) findViewById(R.id.edit_meal_btn_finish);
        // The finish button always saves as an edit (nextCmd 201), whatever isAdd is; only Save in
        // the title bar branches on isAdd.
        btn_edit_finish.setOnClickListener(btnEditMealFinishOnClickListener);

        //音频
        progbarLoading = (ProgressBar) findViewById(R.id.progressbar_get_recorder);
        tvAutoRecorder = (TextView) findViewById(R.id.tv_auto_recorder);

        //投喂份量，音频等提示
        tvFeedWeightTag = (TextView) findViewById(R.id.tvFeedWeightTag);
        tvFeedSoundTag = (TextView) findViewById(R.id.tvFeedSoundTag);

        tvTimeTag = (TextView) findViewById(R.id.tvTimeTag);
        tvTimeVal = (TextView) findViewById(R.id.tvTimeVal);
        layoutTime = findViewById(R.id.layoutTime);

        //提示文字
        tv_feeder_copies = (TextView) findViewById(R.id.tv_feeder_copies);
        tv_notic_time = (TextView) findViewById(R.id.tv_notic_time);
        tv_notic_food = (TextView) findViewById(R.id.tv_notic_food);
        tv_notic_feed = (TextView) findViewById(R.id.tv_notic_feed);
        ll_delectPlan=findViewById(R.id.ll_delectPlan);
        btn_delectPlan=(Button)findViewById(R.id.btn_delectPlan);
        tv_feedPlanDelectTip=getView(R.id.tv_feedPlanDelectTip);
        // Explains why deletion is blocked; initLang shows it only for edits when canFeedsize is 3
        // or fewer.
        tv_feedPlanDelectTip.setText(LangComm.getString("FeedPlanNeedSaveThree"));
        tv_feedPlanDelectTip.setVisibility(View.GONE);
        btn_delectPlan.setOnClickListener(delectPlanClickListener);

        // Sends the current hour and minute to D2AutoFeedTimeActivity; the chosen time returns
        // under REQUEST_FEED_TIME.
        layoutTime.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(D2AddAutoFeedingActivity.this, D2AutoFeedTimeActivity.class);
                i.putExtra("hour", nHour);
                i.putExtra("min", nMin);
                startActivityForResult(i, REQUEST_FEED_TIME);
            }
        });
    }

    @Override
    protected void initLang() {
        // A new plan has nothing to delete, so the delete row is hidden. For an edit the button is
        // grayed and disabled at canFeedsize 3 or below (3 disables, 4 enables).
        if (isAdd) {
            tv_title.setText(LangComm.getString("feed_plan_add"));
            ll_delectPlan.setVisibility(View.GONE);
        } else {
            tv_title.setText(LangComm.getString("feed_plan_modify"));
            ll_delectPlan.setVisibility(View.VISIBLE);
            if (canFeedsize<=3){
                tv_feedPlanDelectTip.setVisibility(View.VISIBLE);
                btn_delectPlan.setBackgroundResource(R.drawable.btnbg_gray_angle);
                btn_delectPlan.setEnabled(false);
            } else {
                tv_feedPlanDelectTip.setVisibility(View.GONE);
                btn_delectPlan.setBackgroundResource(R.drawable.btnbg_red_light_angle_selected);
                btn_delectPlan.setEnabled(true);
            }
        }
        tv_next.setVisibility(View.VISIBLE);
        tv_next.setText(LangComm.getString("save"));

        tvFeedWeightTag.setText(LangComm.getString("feed_weight2") + "*");

        tvFeedSoundTag.setText(LangComm.getString("feed_sound"));
        tvTimeTag.setText(LangComm.getString("feed_time_set") + "*");
        // The device mode comes from shared preferences ("enterDevMode" in "DevInfo", default 0)
        // and not from mDevice. Modes 16 and 17 pick the mini copies text, and mode 29 swaps the
        // time notice and hides the sound panel.
        int nDevMode = SharedPreferUtil.getIntVal(mContext, "enterDevMode", "DevInfo", 0);
        LgqLogPlus.e("新增mode-------- " + nDevMode + "......29");
        if (nDevMode==17||nDevMode==16) {
            tv_feeder_copies.setText(LangComm.getString("feeder_copies_description_mini"));
        } else {
            tv_feeder_copies.setText(LangComm.getString("feeder_copies_description_new"));
        }
        // The copies description is filled in but stays hidden.
        tv_feeder_copies.setVisibility(View.GONE);
        tv_notic_time.setText(LangComm.getString("meal_notic_time"));
        if (nDevMode == 29) {
            tv_notic_time.setText(LangComm.getString("f11_copies_description"));
            pancel_set_recorder.setVisibility(View.GONE);
        }
        tv_notic_food.setText(LangComm.getString("feeder_notic") );
        tv_notic_feed.setText(LangComm.getString("feeder_food_notic") );
        btn_delectPlan.setText(LangComm.getString("feed_plan_delete"));
    }

    @Override
    protected void initListen() {
        // Save first checks whether the device is offline and stops there if it is. Otherwise it
        // returns the add or the edit result.
        tv_next.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (EveryWhereCamera.isDevOffline(D2AddAutoFeedingActivity.this, mDevice)) {
                    return;
                }
                if (isAdd){
                    onAddMealClick();
                }else {
                    onEditMealClcik();
                }
            }
        });
    }

    @Override
    protected void initData() {
        // When nFrom is 202 the plan's time is replaced by the phone's current local hour and
        // minute before it is shown.
        if (nFrom == 202) {
            //获取当前时间
            Calendar ca = Calendar.getInstance(TimeZone.getDefault());
            nHour = ca.get(Calendar.HOUR_OF_DAY);
            nMin = ca.get(Calendar.MINUTE);
        }

        // With GDevGrade 0, nWeight is shown as grams. Otherwise it is shown as portions by
        // integer division: 20 shows 2, and 25 also shows 2.
        if (UiConstant.GDevGrade == 0) {
            tvAutoWeight.setText(Integer.toString(nWeight));
            tvAutoWeight_unit.setText(getText(R.string.txt_unit_g));
        } else {
            int i = nWeight / 10;
            tvAutoWeight.setText(Integer.toString(i));
            if (i > 1) {
                tvAutoWeight_unit.setText(LangComm.getString("weight"));
            } else {
                tvAutoWeight_unit.setText(LangComm.getString("weight"));
            }
        }

        // Turns the incoming music index into 0 or 10 and sets the sound label, so the value
        // returned on save is normalised.
        notifyPetfun806NAudio(nMusicIndex);

        // Shows the time zero-padded: 9 and 5 give "09:05".
        tvTimeVal.setText(String.format("%02d:%02d", nHour, nMin));
    }

    /**
     * The sound counts as on only when the device reports getIsGet807Audio() == 1 and the
     * selection is 1; then nMusicIndex becomes 0, and in any other case it becomes 10. If mDevice
     * is null or empty, the fields keep their old values and only the label and spinner are
     * updated.
     */
    private void notifyPetfun806NAudio(int nSelMusic) {
        if (null == tvAutoRecorder) return;
        MLog.i(TAG, "notifyPetfun806NAudio11");
        if (!ObjectUtil.isNullOrEmpty(mDevice)) {
            MLog.i(TAG, "notifyPetfun806NAudio 22 [" + mDevice.getIsGet807Audio() + "]" + "i[" + nSelMusic + "]");
            tvAutoRecorder.setVisibility(View.VISIBLE);
            if (mDevice.getIsGet807Audio() == 1 && nSelMusic == 1) {
                strMusicName = LangComm.getString("feed_sound_name");
                nMusicIndex = 0;
                hasMusic = true;
            } else {
                strMusicName = LangComm.getString("feed_sound_no");    //默认设备音频无效
                nMusicIndex = 10;
                hasMusic = false;
            }
        }
        tvAutoRecorder.setText(strMusicName);
        progbarLoading.setVisibility(View.GONE);

    }

    View.OnClickListener planNameClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {

        }
    };

    View.OnClickListener delectPlanClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            onDelectMealClcik();
        }

    };


    /**
     * 删除投喂计划
     */
    private void onDelectMealClcik() {
        // Confirm dialog: the cancel button gets no listener, and only the confirm button starts
        // the delete.
        AppDialog.showTwoButton(mContext,
                LangComm.getString("warn"),
                LangComm.getString("delet_feed_plan"),
                LangComm.getString("cancel"),
                LangComm.getString("confirm"),
                null,
                new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        // 当前标示是否为联网
                        boolean isNet = isNetworkConnected(D2AddAutoFeedingActivity.this);
                        if (isNet) {

                            DeleteFeedItemByNet(nIndex);

                        } else {
                            // 没网络
                            AppToast.showWrong(D2AddAutoFeedingActivity.this,
                                    AppUtils.networkError(mContext));
                        }


                    }
                });

    }

    /**
     * The server numbers slots from one, so slot 0 is sent as "1".
     */
    private void DeleteFeedItemByNet(int nIndex) {
        Serv_DelFeedItemByNet(mDevUID, AppUtils.getUserToken(mContext), nIndex + 1);
    }

    private void Serv_DelFeedItemByNet(String sdevuid, String U_token, int nIndex) {
        // The progress dialog stays up until the request's onFail or onSuccess dismisses it.
        mProgressDialog.showProgress(LangComm.getString("loading"));
        DevBiz.GetD2FeedDelete(Constant.NET_BASE_URL, sdevuid, String.valueOf(nIndex), U_token, new MyNetBack() {
            @Override
            public boolean onFail(int errorCode, String msg) {
                mProgressDialog.dismiss(D2AddAutoFeedingActivity.this);
                HttpToast.ToastDefault(D2AddAutoFeedingActivity.this, errorCode, msg);
                return false;
            }

            @Override
            public void onSuccess(Object obj) {
                // Posts event 1285 so other screens can refresh, then closes with result 233. That
                // lets the caller tell a deletion apart from a save (-1, RESULT_OK) and a cancel.
                EventBus.getDefault().post(new EBFragment(1285));
                mProgressDialog.dismiss(D2AddAutoFeedingActivity.this);
                Intent intent = new Intent();
                setResult(233, intent);
                finish();
            }

        });
    }



    /**
     * 保存并退出按鈕监听方法
     * 用于修改投喂计划
     */
    private View.OnClickListener btnEditMealFinishOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            onEditMealClcik();
        }
    };

    /**
     * 保存并退出
     * 用于修改投喂计划
     */
    private void onEditMealClcik() {
        // nextCmd 201 marks an edit. Nothing goes to the device here; the values travel back in
        // the result with code -1, which is RESULT_OK.
        Bundle b = new Bundle();
        b.putInt("nextCmd", 201);
        b.putInt("hour", nHour);
        b.putInt("min", nMin);
        b.putInt("weight", nWeight);
        b.putInt("index", nIndex);
        b.putInt("music_index", nMusicIndex);
        Intent result = new Intent();
        result.putExtras(b);
        setResult(-1, result);
        finish();
    }

    /**
     * 保存添加投喂计划返回
     * 用于新增投喂计划
     */
    private void onAddMealClick() {
        // Same fields as an edit plus isEnable; nextCmd 204 marks a new plan.
        Bundle b = new Bundle();
        b.putInt("nextCmd", 204);
        b.putInt("hour", nHour);
        b.putInt("min", nMin);
        b.putInt("weight", nWeight);
        b.putInt("index", nIndex);
        b.putInt("music_index", nMusicIndex);
        b.putBoolean("isEnable",isPlanEnable);
        Intent result = new Intent();
        result.putExtras(b);
        setResult(-1, result);
        finish();
    }

    /**
     * 改变份量按鈕监听方法
     * 点击改变份量在列表中弹出份量选择列表
     */
    private View.OnClickListener btnChangeMealWeightsOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            Intent i = new Intent();
            Bundle b = new Bundle();
            // Sends the portion count (nWeight / 10) together with the limit for this device's
            // mode.
            b.putInt("weight", nWeight / 10);
            if (mDevice.getDevMode() == 16) {
                b.putInt("maxWeight", MAX_WEIGHT608_COUNT);
            } else if (mDevice.getDevMode() == 21){
                b.putInt("maxWeight", MAX_WEIGHTF10_COUNT);
            } else if (mDevice.getDevMode() == 25){
                b.putInt("maxWeight", MAX_WEIGHTF01_COUNT);
            } else {
                b.putInt("maxWeight", MAX_WEIGHT609_COUNT);
            }
            i.putExtras(b);
            i.setClass(D2AddAutoFeedingActivity.this, D2AutoFeedSettingActivity.class);
            startActivityForResult(i, REQUEST_CODE_EDIT_WEIGHT);
        }
    };

    /**
     * 改变音频格式按钮监听方法
     * 点击改变音频格式，在音频列表中选择音频
     */
    private View.OnClickListener btnChangeRecorderOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // The picker gets the current music index as "sel_music" and a "from" value of 2.
            Bundle b = new Bundle();
            Intent i = new Intent();
            b.putString("dev_uid", mDevUID);
            b.putString("dev_uuid", mDevUUID);
            b.putInt("camera_channel", mSelectedChannel);
            b.putInt("from", 2);
            b.putInt("sel_music", nMusicIndex);
            i.putExtras(b);
            i.setClass(D2AddAutoFeedingActivity.this, RecorderList806SelActivity.class);

            startActivityForResult(i, REQUEST_CODE_RECORDER_LIST);
        }
    };


    /**
     * Bound to the main looper, so the worker thread's message updates the views on the UI thread.
     * getHandler exposes this handler.
     */
    private Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            Bundle bundle = msg.getData();
            byte[] data = bundle.getByteArray("data");
            switch (msg.what) {
                case OPT_GETAUDIOLISTFROM_NET:
                    // Here nMusicIndex is a position in m_SoundList. 10, a negative value or an
                    // out-of-range index all mean no sound: with 3 entries, index 5 gives "no
                    // sound".
                    if (m_SoundList.size() > 0 && nMusicIndex != 10 && nMusicIndex >= 0 && nMusicIndex < m_SoundList.size()) {
                        String s = getStrinUTF(m_SoundList.get(nMusicIndex).soundAliase);
                        // An alias that decodes to "invalid" is treated as an empty slot, so the
                        // plan falls back to no sound.
                        if (!s.equals("invalid")) {
                            strMusicName = s;
                        } else {
                            if (nFrom == 202)	{
                                strMusicName = LangComm.getString("feed_sound_no");
                                nMusicIndex = 10;
                                hasMusic = false;
                            }
                            else {
                                strMusicName = LangComm.getString("feed_sound_no");
                                nMusicIndex = 10;
                                hasMusic = false;
                            }
                        }
                    } else {
                        strMusicName = LangComm.getString("feed_sound_no");	//默认设备音频无效
                        nMusicIndex = 10;
                        hasMusic = false;
                    }
                    // Shows the label and hides the spinner once the list has been resolved.
                    tvAutoRecorder.setVisibility(View.VISIBLE);
                    tvAutoRecorder.setText(strMusicName);
                    progbarLoading.setVisibility(View.GONE);
                    break;
                default:
                    break;
            }
            super.handleMessage(msg);
        }
    };


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_CODE_EDIT_WEIGHT) {
            if (resultCode == RESULT_OK) {
                // The picker returns a portion count, stored at ten times its value: 3 becomes 30.
                // A missing extra counts as 10, that is 100.
                int weight = data.getExtras().getInt("weight", 10);
                nWeight = weight * 10;
                if (tvAutoWeight != null) {
                    tvAutoWeight.setText(Integer.toString(weight));
                    tvAutoWeight_unit.setText(LangComm.getString("weight"));
                }
            }
        } else if (requestCode == REQUEST_CODE_RECORDER_LIST) {
            // -1 is RESULT_OK; any other result leaves the sound unchanged.
            if (resultCode == -1) {
                Bundle b = data.getExtras();
                int nSelectedMusic = b.getInt("selectMusic");

                // With needfresh set, the selection is re-mapped through notifyPetfun806NAudio,
                // which shows the label again when mDevice is present.
                boolean needfresh = b.getBoolean("needfresh");
                SharedPreferUtil.getIntVal(this, "devmode", "SerInfo", 16);
                if (needfresh) {
                    tvAutoRecorder.setVisibility(View.GONE);
                    progbarLoading.setVisibility(View.GONE);
                    notifyPetfun806NAudio(nSelectedMusic);
                } else {
                    // A non-negative selection is taken as a position in m_SoundList and must lie
                    // inside the list, because get() throws otherwise.
                    if (nSelectedMusic >= 0) {
                        nMusicIndex = nSelectedMusic;
                        String s = getStrinUTF(m_SoundList.get(nMusicIndex).soundAliase);
                        if (!s.equals("invalid")) {
                            strMusicName = s;
                            hasMusic = true;
                        } else {
                            strMusicName = LangComm.getString("feed_sound_no");	//默认设备音频无效
                            hasMusic = false;
                        }

                        tvAutoRecorder.setText(strMusicName);
                    } else {
                        // A negative selection means no sound, stored as 10.
                        nMusicIndex = 10;
                        strMusicName = LangComm.getString("feed_sound_no");	//默认设备音频无效
                        tvAutoRecorder.setText(strMusicName);
                        hasMusic = false;
                    }
                }
            }

        }
        else if (requestCode == REQUEST_CODE_BLE_MUSIC_LIST) {
            // data is null when the child closes without setting a result, and then the index is
            // left as it was.
            if (data != null) {
                nMusicIndex = data.getIntExtra("sel_music", 10);
                AppLog.Loge("返回获取的音频id：" + nMusicIndex);
            }
        } else if (requestCode == REQUEST_FEED_TIME && resultCode == RESULT_OK) {
            // The current values are kept when an extra is missing.
            nHour = data.getIntExtra("hour", nHour);
            nMin = data.getIntExtra("min", nMin);
            tvTimeVal.setText(String.format("%02d:%02d", nHour, nMin));
        }
    }

    @Override
    public Handler getHandler() {
        return handler;
    }

    /**
     * Decodes a device sound alias: only the bytes before the first zero byte are decoded as
     * UTF-8, so 'A','B',0,'x' gives "AB". If the array has no zero byte, the whole array is
     * decoded. A null array throws as soon as length is read.
     */
    public static String getStrinUTF(byte[] soundAliase) {
        String str = "";
        StringBuilder sb = new StringBuilder();
        int size = soundAliase.length;
        for (int i = 0; i < soundAliase.length; i++) {
            if (soundAliase[i] == 0x00) {
                size = i;
                break;
            }
            sb.append((char) soundAliase[i]);
            str = sb.toString();
        }
        try {
            str = RecorderListActivity.stripNonValidXMLCharacters(new String(soundAliase, 0, size, "UTF-8"));
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return str;
    }

    /******************************************************************************************
     * 功能：用于联网向服务器请求获取录音列表
     * 入口:
     * 1:  strUser   对应于用户名
     * 2:  md5_pwd   设备UID
     * 3:  strPlatform   客户端平台信息
     * 4:  strRandom   用户随机数
     ******************************************************************************************/
    private static List<AVIOCTRLDEFs.SSoundInfo> m_SoundList = new ArrayList<AVIOCTRLDEFs.SSoundInfo>();
    /**
     * Runs the request off the main thread, replaces the contents of the shared static list, then
     * posts OPT_GETAUDIOLISTFROM_NET. Any exception is swallowed, so no message is posted and the
     * label stays as it was.
     */
    private void Th_GetAudioList(final String strUser, final String md5_pwd, final String strPlatform, final String strRandom) {
        new Thread(new Runnable() {
            @Override
            public void run() {

                try {
                    // The audio list comes from the server URL that ResultLogin holds.
                    String dced_server_url = ResultLogin.getRURL();
                    GetAudioListJson.AudioListResp alr = new GetAudioListJson().GetMealListResp(dced_server_url, strUser, strPlatform, strRandom, md5_pwd);


                    // Cleared before copying so entries from an earlier load don't remain.
                    m_SoundList.clear();

                    GetAudioListJson.CopyAudioList(m_SoundList, alr.getLstAudioLogInfo());

                    // Sent only after the copy, so the handler reads the complete list. The list
                    // is written on this thread and read on the main thread.
                    Message msg = handler.obtainMessage();
                    msg.what = OPT_GETAUDIOLISTFROM_NET;
                    handler.sendMessage(msg);
                } catch (Exception e) {
                }
            }
        }).start();

    }

    /**
     * 数据差异判断
     * 若修改的数据与原有数据不同，则返回true，否则false
     */
    public boolean isModifyData() {
        // Only hour, minute, weight and the on/off sound flag are compared. Switching from one
        // sound to another keeps hasMusic true and so does not count as a change.
        AppLog.Loge("旧的音频：" + hasOldMusic + "--修改后的音频：" + hasMusic);
        if (nOldHour != nHour)
            return true;
        if (nOldMin != nMin)
            return true;
        if (nOldWeight != nWeight)
            return true;
        if (hasMusic != hasOldMusic)
            return true;
        return false;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    //BACK
    View.OnClickListener backClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            finishAct();
        }
    };

    /**
     * A new plan is dropped without a prompt. An edit with changes asks first: cancel discards
     * with RESULT_CANCELED, and save goes through onEditMealClcik. Each exit that closes the
     * screen here uses the same slide-out animation.
     */
    private void finishAct() {
        if (isAdd) {//点击添加计划按钮进来的，界面有添加两个字
            setResult(RESULT_CANCELED, new Intent());
            finish();
            overridePendingTransition(R.anim.push_in_no, R.anim.push_right_out);
        } else {
            if (isModifyData()) {
                AppDialog.showTwoButton(mContext,
                        LangComm.getString("warn"),
                        LangComm.getString("feedPlan_should_save"),
                        LangComm.getString("cancel"),
                        LangComm.getString("save"),
                        new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                Intent intent = new Intent();
                                setResult(RESULT_CANCELED, intent);
                                finish();
                                overridePendingTransition(R.anim.push_in_no, R.anim.push_right_out);
                            }
                        },
                        new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                onEditMealClcik();
                            }
                        });
            } else {
                setResult(RESULT_CANCELED, new Intent());
                finish();
                overridePendingTransition(R.anim.push_in_no, R.anim.push_right_out);
            }
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Handles the back key through finishAct and returns true, so the default finish doesn't
        // also run and skip the save prompt.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finishAct();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
