/*
 * Lets the user create or edit one scheduled feeding plan for a device: its name, time, portion
 * weight and, except on F11 models, a recorded sound. Launch extras seed the values, which are
 * also copied into the nOld* fields. Sub-screens for name, time, weight and sound report back
 * through onActivityResult, which updates the fields and labels. The sound label fills in later:
 * getDevAudioList fetches the device's audio list and hands it to mHandler, which runs updateUI on
 * the main thread. Saving returns the values to the caller as a result bundle, while deleting
 * calls the server directly and finishes with result code 233.
 */
package com.selnerel.platform.feeder.activity.F01;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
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
import com.selnerel.platform.feeder.Constant.UiConstant;
import com.selnerel.platform.feeder.SerUtils.DevBiz;
import com.selnerel.platform.feeder.activity.D806.D2AutoFeedSettingActivity;
import com.selnerel.platform.feeder.activity.D806.D2AutoFeedTimeActivity;
import com.selnerel.platform.feeder.activity.F01.bean.F01RecodeData;
import com.selnerel.platform.feeder.activity.F01.bean.ListAudioDto;
import com.selnerel.platform.feeder.activity.F01.biz.F01Biz;
import com.selnerel.platform.feeder.activity.RecorderListActivity;
import com.selnerel.platform.feeder.comm.EveryWhereCamera;
import com.selnerel.platform.feeder.utils.MyByteUtil;
import com.selnerel.platform.feeder.utils.SharedPreferUtil;
import com.selnerel.platform.plan.activity.LyPlanNameUpdateActivity;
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

public class F01AddAutoFeedingActivity extends BaseActivity {

    private ImageButton btn_back;
    private TextView tv_title;
    private TextView tv_next;
    private LinearLayout ll_planName;
    private TextView tv_label_planName;
    private TextView tv_planName;
    private RelativeLayout pancel_set_weight;
    private TextView tvAutoWeight;
    private TextView tvAutoWeight_unit;
    private RelativeLayout pancel_set_recorder;
    private TextView tvAutoRecorder;
    private Button btn_edit_finish;

    private ProgressBar progbarLoading;
    private TextView tvFeedWeightTag;
    private TextView tvFeedSoundTag;
    private TextView tvTimeTag;
    private TextView tvTimeVal;

    private View layoutTime;

    /**
     * Holds the plan name the caller passed in, or the one the rename screen returns. It can be
     * null when neither supplies one, so every read goes through an IsNullString check or is
     * passed on unchanged.
     */
    private String planName = "";
    private int nHour;
    private int nMin;
    /**
     * Weight is stored at ten times the value the weight picker uses. For example, 20 here is
     * shown to the picker as 2.
     */
    private int nWeight;
    private int nIndex;
    private String audioId;
    /**
     * Starts as true when a non-empty audioId was passed in. updateUI later sets it to whether
     * that id appears in the device's audio list.
     */
    private boolean hasMusic = false;
    /**
     * Snapshot of the launch audio id that isModifyData compares against.
     */
    private String oldAudioId = "";

    /**
     * These three snapshots of the launch values let isModifyData tell whether the user changed
     * anything before backing out.
     */
    private int nOldHour;
    private int nOldMin;
    private int nOldWeight;


    private String strMusicName;
    private static List<AVIOCTRLDEFs.SSoundInfo> m_SoundList = new ArrayList<AVIOCTRLDEFs.SSoundInfo>();
    private TextView tv_feeder_copies;
    private TextView tv_notic_time;
    private TextView tv_notic_food;
    private TextView tv_notic_feed;

    // 增加再新建模式下，变量
    private int nFrom;

    /**
     * Passed to the weight picker as its maxWeight extra, in picker units (tenths of nWeight).
     */
    private static final int MAX_WEIGHTF01_COUNT = 39;

    /**
     * Every request code here is distinct, so onActivityResult can tell from requestCode alone
     * which sub-screen is answering.
     */
    private static final int REQUEST_CODE_EDIT_WEIGHT = 0x01;
    private static final int REQUEST_CODE_RECORDER_LIST = 0x02;

    private static final int REQUEST_FEED_TIME = 254;
    private static final int REQUEST_FEED_PLAN_NAME = 253;

    private String mDevUID;
    private DeviceInfo mDevice = null;

    private boolean isAdd = false;
    private boolean isPlanEnable;

    /**
     * Last audio list received from the server; it is replaced on every successful fetch.
     */
    private ListAudioDto mListAudio;

    public View ll_delectPlan;
    public Button btn_delectPlan;
    public TextView tv_feedPlanDelectTip;
    /**
     * Number of plans the caller reports. Deletion is enabled only when this is above 3.
     */
    private int canFeedsize = 0;

    public Handler getmHandler() {
        return mHandler;
    }

    /**
     * Bound to the main looper, so handleMessage always runs on the UI thread, even when the
     * message comes from a network callback. What 1 carries is an audio list to display; what 2
     * carries is an error text for a network toast.
     */
    Handler mHandler = new Handler(Looper.getMainLooper()) {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    mListAudio = (ListAudioDto) msg.obj;
                    updateUI(mListAudio);
                    break;
                case 2:
                    AppToast.showNetWrong(F01AddAutoFeedingActivity.this, String.valueOf(msg.obj));
                    break;
            }
        }
    };

    @Override
    protected void initCreate(Bundle savedInstanceState) {
        setContentView(R.layout.acitivity_add_feed);
        isAdd = getIntent().getBooleanExtra("isAdd", false);
        planName = getIntent().getStringExtra("planName");
        nHour = getIntent().getIntExtra("hour", 10);
        nMin = getIntent().getIntExtra("min", 5);
        nWeight = getIntent().getIntExtra("weight", 20);
        nIndex = getIntent().getIntExtra("index", 0);
        audioId = getIntent().getStringExtra("audioId");
        mDevUID = getIntent().getStringExtra("dev_uid");
        canFeedsize = getIntent().getIntExtra("canFeedsize", 0);

        // Taken after the extras are read and before any sub-screen can change them, so
        // isModifyData measures changes against exactly what the caller sent.
        nOldHour = nHour;
        nOldMin = nMin;
        nOldWeight = nWeight;
        hasMusic = !AppUtils.IsNullString(audioId);
        oldAudioId = audioId;
        mDevice = EveryWhereCamera.GetDeviceByTraverseMainList(mDevUID, AppContext1.DeviceList);
        LgqLogPlus.e("新增喂食计划。。。。。。。 " + MyByteUtil.parseObjToJsonStr(mDevice));
        if (TextUtils.isEmpty(mDevUID) || mDevice == null) {
            finish();
            return;
        }
    }

    @Override
    protected void initViews() {
        btn_back = this.getView(R.id.btn_back);
        tv_title = this.getView(R.id.tv_title);
        tv_next = this.getView(R.id.tv_next);
        btn_back.setOnClickListener(backClickListener);
        ll_planName = this.getView(R.id.ll_planName);
        tv_label_planName = this.getView(R.id.tv_label_planName);
        tv_planName = this.getView(R.id.tv_planName);
        ll_planName.setOnClickListener(planNameClickListener);
        ll_planName.setVisibility(View.VISIBLE);

        pancel_set_weight = (RelativeLayout) findViewById(R.id.activity_add_feed_pancel_feed_weeight);
        pancel_set_weight.setOnClickListener(btnChangeMealWeightsOnClickListener);
        pancel_set_recorder = (RelativeLayout) findViewById(R.id.activity_add_feed_pancel_feed_record);
        pancel_set_recorder.setOnClickListener(btnChangeRecorderOnClickListener);

        // Models whose name contains "F11" get no sound choice. For them the audio id stays at
        // whatever the launch intent supplied.
        if (mDevice.getDevModel().contains("F11")) {//F11机型去掉录音选择按钮
            pancel_set_recorder.setVisibility(View.GONE);
        }

        tvAutoWeight = (TextView) findViewById(R.id.tv_auto_weight);
        tvAutoWeight_unit = (TextView) findViewById(R.id.tv_auto_weight_unit);
        btn_edit_finish = (Button) findViewById(R.id.edit_meal_btn_finish);
        btn_edit_finish.setOnClickListener(btnEditMealFinishOnClickListener);


        progbarLoading = (ProgressBar) findViewById(R.id.progressbar_get_recorder);
        tvAutoRecorder = (TextView) findViewById(R.id.tv_auto_recorder);
        tvFeedWeightTag = (TextView) findViewById(R.id.tvFeedWeightTag);
        tvFeedSoundTag = (TextView) findViewById(R.id.tvFeedSoundTag);
        tvTimeTag = (TextView) findViewById(R.id.tvTimeTag);
        tvTimeVal = (TextView) findViewById(R.id.tvTimeVal);

        layoutTime = findViewById(R.id.layoutTime);

        tv_feeder_copies = (TextView) findViewById(R.id.tv_feeder_copies);

        tv_notic_time = (TextView) findViewById(R.id.tv_notic_time);
        tv_notic_food = (TextView) findViewById(R.id.tv_notic_food);
        tv_notic_feed = (TextView) findViewById(R.id.tv_notic_feed);

        //删除用餐计划
        ll_delectPlan = findViewById(R.id.ll_delectPlan);
        btn_delectPlan = (Button) findViewById(R.id.btn_delectPlan);
        tv_feedPlanDelectTip = this
                .getView(R.id.tv_feedPlanDelectTip);
        // The tip is hidden here. initLang shows it only in edit mode when too few plans would
        // remain.
        tv_feedPlanDelectTip.setText(LangComm.getString("FeedPlanNeedSaveThree"));
        tv_feedPlanDelectTip.setVisibility(View.GONE);
        btn_delectPlan.setOnClickListener(delectPlanClickListener);

        // 设定时间
        layoutTime.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent = new Intent(F01AddAutoFeedingActivity.this,
                        D2AutoFeedTimeActivity.class);
                intent.putExtra("hour", nHour);
                intent.putExtra("min", nMin);
                startActivityForResult(intent, REQUEST_FEED_TIME);
            }
        });
        // Starts the audio list fetch while the progress bar stands in for the sound name.
        // updateUI swaps the name in once the list arrives.
        getDevAudioList();
    }

    /**
     * Fetches nothing when the device or its device code is missing, so the progress bar stays
     * visible in that case. On failure it shows a toast for the code. On success it forwards the
     * data as message 1, so the UI is touched only on the main thread.
     */
    private void getDevAudioList() {
        if (mDevice != null && !AppUtils.IsNullString(mDevice.getDeviceCode())) {
            F01Biz.getF01AudioList(mDevice.getDeviceCode(), AppUtils.getUserToken(mContext), new MyNetBack() {
                @Override
                public boolean onFail(int code, String msg) {
                    HttpToast.ToastDefault(F01AddAutoFeedingActivity.this, code, msg);
                    return false;
                }

                @Override
                public void onSuccess(Object data) {
                    AppUtils.sendMessage(1, data, mHandler);
                }
            });
        }
    }


    /**
     * Shows the name of the entry whose id equals audioId, or the "no sound" text when there is no
     * match. For example, with audioId "7" and a list holding ids "3" and "7", the second entry's
     * name is shown and hasMusic becomes true. An empty list sets hasMusic to false, and a null
     * list leaves hasMusic as it was.
     */
    private void updateUI(ListAudioDto listAudio) {
        strMusicName = LangComm.getString("feed_sound_no");
        if (listAudio != null) {
            List<F01RecodeData> totalList = listAudio.getAudioMsgList();
            boolean isFind = false;
            if (totalList != null && totalList.size() > 0) {
                for (int i = 0; i < totalList.size(); i++) {
                    if (!AppUtils.IsNullString(audioId) &&
                            audioId.equals(totalList.get(i).getAudioId())) {
                        strMusicName = totalList.get(i).getAudioName();
                        isFind = true;
                        break;
                    }
                }
                hasMusic = isFind;
            } else {
                hasMusic = false;
            }
        }

        // Runs on every path, so the loading spinner is always replaced by the label, even when no
        // name was found.
        progbarLoading.setVisibility(View.GONE);
        tvAutoRecorder.setVisibility(View.VISIBLE);
        tvAutoRecorder.setText(strMusicName);
    }

    @Override
    protected void initLang() {
        // Add mode hides the delete row. Edit mode shows it but locks the button while canFeedsize
        // is 3 or fewer. For example, 3 gives a gray, disabled button plus the tip, while 4 gives
        // an enabled red one.
        if (isAdd) {
            tv_title.setText(LangComm.getString("feed_plan_add"));
            ll_delectPlan.setVisibility(View.GONE);
        } else {
            tv_title.setText(LangComm.getString("feed_plan_modify"));
            ll_delectPlan.setVisibility(View.VISIBLE);
            if (canFeedsize <= 3) {
                //需要保留3条
                tv_feedPlanDelectTip.setVisibility(View.VISIBLE);
                btn_delectPlan.setBackgroundResource(R.drawable.btnbg_gray_angle);
                btn_delectPlan.setEnabled(false);
            } else {
                //可以删除
                tv_feedPlanDelectTip.setVisibility(View.GONE);
                btn_delectPlan.setBackgroundResource(R.drawable.btnbg_red_light_angle_selected);
                btn_delectPlan.setEnabled(true);
            }
        }
        tv_next.setVisibility(View.VISIBLE);
        tv_next.setText(LangComm.getString("save"));

        if (!AppUtils.IsNullString(planName)) {
            tv_planName.setText(planName);
        } else {
            tv_planName.setText("");
        }

        tv_label_planName.setText(LangComm.getString("feed_plan_name"));
        tvFeedWeightTag.setText(LangComm.getString("feed_weight2") + "*");
        tvFeedSoundTag.setText(LangComm.getString("feed_sound"));
        tvTimeTag.setText(LangComm.getString("feed_time_set") + "*");

        // Device mode is read from the "DevInfo" preferences under "enterDevMode", defaulting to
        // 0. It only picks which description strings are shown.
        int nDevMode = SharedPreferUtil.getIntVal(mContext, "enterDevMode",
                "DevInfo", 0);
        if (nDevMode == 17
                || nDevMode == 16) {
            tv_feeder_copies.setText(LangComm
                    .getString("feeder_copies_description_mini"));
        } else if (nDevMode == 21
                || nDevMode == 25) {
            tv_feeder_copies.setText(LangComm
                    .getString("feeder_copies_description"));
        } else {
            tv_feeder_copies.setText(LangComm
                    .getString("feeder_copies_description"));
        }
        // The copies text chosen above is set but the view is hidden straight away.
        tv_feeder_copies.setVisibility(View.GONE);

        // The assignments to tv_notic_time run in order and the last matching one wins: mode 29
        // and mode 21 each replace this default text.
        tv_notic_time.setText(LangComm.getString("meal_notic_time"));

        if (nDevMode == 29) {
            tv_notic_time.setText(LangComm
                    .getString("f11_copies_description"));
        }
        tv_notic_food.setText(LangComm.getString("feeder_notic"));
        tv_notic_feed.setText(LangComm.getString("feeder_food_notic"));

        if (nDevMode == 21) {
            tv_notic_time.setText(LangComm.getString("feeder_copies_description_new"));
        }
        btn_delectPlan.setText(LangComm.getString("feed_plan_delete"));
    }

    @Override
    protected void initListen() {
        // Saving is refused while the device is offline or the plan name label is empty. Otherwise
        // add mode and edit mode each hand their result back to the caller.
        tv_next.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                if (EveryWhereCamera.isDevOffline(F01AddAutoFeedingActivity.this, mDevice)) {
                    return;
                }
                if (tv_planName.getText().toString().isEmpty()) {
                    AppToast.showWrong(F01AddAutoFeedingActivity.this, AppUtils.networkError(mContext));
                    return;
                }
                if (isAdd) {//添加用餐计划模式
                    onAddMealClick();
                } else {
                    onEditMealClcik();
                }

            }
        });
    }

    @Override
    protected void initData() {
        // 获取新建计划的默认时间，初始化为当前时间
        if (nFrom == 202) {
            Calendar calendar = Calendar.getInstance(TimeZone.getDefault());
            nHour = calendar.get(Calendar.HOUR_OF_DAY);
            nMin = calendar.get(Calendar.MINUTE);
        }

        //计算单位
        if (UiConstant.GDevGrade == 0) {
            tvAutoWeight.setText(Integer.toString(nWeight));
            tvAutoWeight_unit.setText(getText(R.string.txt_unit_g));
        } else {
            int weight = nWeight / 10;
            tvAutoWeight.setText(Integer.toString(weight));
            if (weight > 1) {
                tvAutoWeight_unit.setText(LangComm.getString("weight"));
            } else {
                tvAutoWeight_unit.setText(LangComm.getString("weight"));
            }
        }
        // Zero-padded 24-hour text, so hour 9 and minute 5 display as "09:05".
        tvTimeVal.setText(String.format("%02d:%02d", nHour, nMin));
    }

    View.OnClickListener planNameClickListener = new View.OnClickListener() {
        public void onClick(View v) {
            AppLog.Loge("点击用餐名称修改");
            // Sends the current name and mode 21 to the rename screen. The new name comes back
            // under REQUEST_FEED_PLAN_NAME.
            Intent intent = new Intent(F01AddAutoFeedingActivity.this, LyPlanNameUpdateActivity.class);
            intent.putExtra("planName", planName);
            intent.putExtra("mode", 21);
            startActivityForResult(intent, REQUEST_FEED_PLAN_NAME);
        }
    };

    View.OnClickListener delectPlanClickListener = new View.OnClickListener() {
        public void onClick(View v) {
            onDelectMealClcik();
        }
    };

    /**
     * Deletion needs two steps: the user confirms in the dialog, and then a network check runs
     * before the request is sent. Cancelling the dialog does nothing.
     */
    private void onDelectMealClcik() {
        AppDialog.showTwoButton(mContext, LangComm.getString("warn"),
                LangComm.getString("delet_feed_plan"),
                LangComm.getString("cancel"),
                LangComm.getString("confirm"),
                null, new OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        if (isNetworkConnected(F01AddAutoFeedingActivity.this)) {
                            DeleteFeedItemByNet(nIndex);
                        } else {
                            AppToast.showWrong(F01AddAutoFeedingActivity.this, AppUtils.networkError(mContext));
                        }
                    }
                });
    }

    /**
     * 网络删除计划
     *
     * @param nIndex
     */
    private void DeleteFeedItemByNet(int nIndex) {
        Serv_DelFeedItemByNet(mDevUID, AppUtils.getUserToken(mContext),
                nIndex + 1);
    }

    //删除计划
    private void Serv_DelFeedItemByNet(String device_code, String user_id,
                                       int taskid) {
        mProgressDialog.showProgress(LangComm.getString("loading"));
        DevBiz.GetD2FeedDelete(Constant.NET_BASE_URL, device_code,
                String.valueOf(taskid), user_id, new MyNetBack() {
                    @Override
                    public boolean onFail(int code, String msg) {
                        mProgressDialog.dismiss(F01AddAutoFeedingActivity.this);
                        HttpToast.ToastDefault(F01AddAutoFeedingActivity.this, code, msg);
                        return false;
                    }

                    @Override
                    public void onSuccess(Object o) {
                        EventBus.getDefault().post(new EBFragment(1285));
                        mProgressDialog.dismiss(F01AddAutoFeedingActivity.this);
                        Intent intent = new Intent();
                        setResult(233, intent);
                        finish();
                    }
                });
    }

    private View.OnClickListener btnChangeMealWeightsOnClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View arg0) {
            Intent intent = new Intent();
            Bundle bundle = new Bundle();
            // This local nIndex hides the plan index field; here it only holds the picker value.
            // Integer division means a weight of 25 opens the picker at 2.
            int nIndex = nWeight / 10;
            bundle.putInt("weight", nIndex);
            bundle.putInt("maxWeight", MAX_WEIGHTF01_COUNT);
            intent.putExtras(bundle);
            intent.setClass(F01AddAutoFeedingActivity.this, D2AutoFeedSettingActivity.class);
            startActivityForResult(intent, REQUEST_CODE_EDIT_WEIGHT);
        }
    };

    private OnClickListener btnEditMealFinishOnClickListener = new OnClickListener() {

        @Override
        public void onClick(View view) {
            // The finish button always saves as an edit, even in add mode, because it skips the
            // offline and name checks that the save button makes.
            onEditMealClcik();
        }
    };

    private OnClickListener btnChangeRecorderOnClickListener = new OnClickListener() {

        @Override
        public void onClick(View arg0) {
            Intent intent = new Intent();
            // Passes the device and the currently selected audio id so the list screen can show
            // the current choice.
            intent.putExtra("mDeviceInfo", mDevice);
            intent.putExtra("audioId", audioId);
            intent.setClass(F01AddAutoFeedingActivity.this,
                    F01RecodeListActivity.class);
            startActivityForResult(intent, REQUEST_CODE_RECORDER_LIST);
        }
    };

    OnClickListener backClickListener = new OnClickListener() {
        @Override
        public void onClick(View v) {
            finishAct();
        }
    };


    //最终确定修改后的数据，返回配置结果
    private void onEditMealClcik() {
        Bundle bundle = new Bundle();
        int nCmd = 201;
        bundle.putInt("nextCmd", nCmd);
        bundle.putString("planName", planName);
        bundle.putInt("hour", nHour);
        bundle.putInt("min", nMin);
        bundle.putInt("weight", nWeight);
        bundle.putInt("index", nIndex);
        bundle.putString("audioId", audioId);

        Intent intent = new Intent();
        intent.putExtras(bundle);
        setResult(RESULT_OK, intent);
        finish();
    }

    /**
     * Same bundle as the edit path, but with nextCmd 204 and an isEnable flag taken from
     * isPlanEnable.
     */
    private void onAddMealClick() {
        Bundle bundle = new Bundle();
        int nCmd = 204;
        bundle.putInt("nextCmd", nCmd);
        bundle.putString("planName", planName);
        bundle.putInt("hour", nHour);
        bundle.putInt("min", nMin);
        bundle.putInt("weight", nWeight);
        bundle.putInt("index", nIndex);
        bundle.putString("audioId", audioId);
        bundle.putBoolean("isEnable", isPlanEnable);

        Intent intent = new Intent();
        intent.putExtras(bundle);
        setResult(RESULT_OK, intent);
        finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (requestCode == REQUEST_CODE_EDIT_WEIGHT) {
            if (resultCode == RESULT_OK) {
                // Picker values are stored at ten times their size, so 3 becomes 30. When the
                // extra is absent the default is 10, which becomes 100.
                int Weight = data.getExtras().getInt("weight", 10);
                nWeight = Weight * 10;
                if (tvAutoWeight != null) {
                    tvAutoWeight.setText(Integer.toString(Weight));
                    tvAutoWeight_unit.setText(LangComm.getString("weight"));
                }
            }
        } else if (requestCode == REQUEST_CODE_RECORDER_LIST) {
            if (resultCode == RESULT_OK) {
                // Shows the spinner again until the refetched list lets updateUI resolve the new
                // id to a name.
                progbarLoading.setVisibility(View.VISIBLE);
                tvAutoRecorder.setVisibility(View.GONE);
                audioId = data.getStringExtra("audioId");
                // An empty id from the list screen is stored as "0" instead of null or empty, so
                // isModifyData's equals check sees a definite value.
                if (AppUtils.IsNullString(audioId)) {
                    audioId = "0";
                }
                AppLog.Loge("返回获取的音频id：" + audioId);
                getDevAudioList();
            }
        } else if (requestCode == REQUEST_FEED_TIME) {
            if (resultCode == RESULT_OK) {
                // Falls back to the current values when the time screen leaves an extra out.
                nHour = data.getIntExtra("hour", nHour);
                nMin = data.getIntExtra("min", nMin);
                tvTimeVal.setText(String.format("%02d:%02d", nHour, nMin));
            }
        } else if (requestCode == REQUEST_FEED_PLAN_NAME) {
            if (resultCode == RESULT_OK) {
                planName = data.getStringExtra("planName");
                if (!AppUtils.IsNullString(planName)) {
                    tv_planName.setText(planName);
                } else {
                    tv_planName.setText("");
                }
            }
        }
    }

    /**
     * Decodes a NUL-terminated byte buffer. The char-per-byte text up to the first zero is kept
     * only as a fallback in case UTF-8 decoding throws. For example, bytes 'A','B',0,'C' give len
     * 2 and decode to "AB", which is then passed through stripNonValidXMLCharacters. A buffer with
     * no zero is decoded whole.
     */
    public static String getStrinUTF(byte[] data) {
        StringBuilder buffer = new StringBuilder();
        int len = data.length;
        for (int i = 0; i < data.length; i++) {
            if (data[i] == '\0') {
                len = i;
                break;
            }
            buffer.append((char) data[i]);
        }
        String strResult = buffer.toString();

        try {
            String sResult = new String(data, 0, len, "UTF-8");
            strResult = RecorderListActivity.stripNonValidXMLCharacters(sResult);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return strResult;
    }

    /**
     * Reports a change when hour, minute or weight differs from the launch values. A change of
     * audio counts only when the plan started with a non-empty audio id that now differs.
     */
    public boolean isModifyData() {
        AppLog.Loge("旧的音频：" + oldAudioId + "--修改后的音频：" + audioId);
        if (nOldHour != nHour) {
            return true;
        }
        if (nOldMin != nMin) {
            return true;
        }
        if (nOldWeight != nWeight) {
            return true;
        }
        if (!AppUtils.IsNullString(oldAudioId) && !oldAudioId.equals(audioId)) {
            return true;
        }
        return false;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * Add mode always cancels without asking. Edit mode cancels silently when nothing changed;
     * when something did change, it asks first. That dialog's cancel button discards with
     * RESULT_CANCELED, and its save button returns the edit like the save action.
     */
    private void finishAct() {
        if (isAdd) {
            Intent intent = new Intent();
            setResult(RESULT_CANCELED, intent);
            finish();
            overridePendingTransition(R.anim.push_in_no, R.anim.push_right_out);
        } else {//修改
            if (isModifyData()) {
                AppDialog.showTwoButton(mContext, LangComm.getString("warn"), LangComm.getString("feedPlan_should_save"),
                        LangComm.getString("cancel"), LangComm.getString("save")
                        , new OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                Intent intent = new Intent();
                                setResult(RESULT_CANCELED, intent);
                                finish();
                                overridePendingTransition(R.anim.push_in_no, R.anim.push_right_out);
                            }
                        }
                        , new OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                onEditMealClcik();
                            }
                        });

            } else {
                Intent intent = new Intent();
                setResult(RESULT_CANCELED, intent);
                finish();
                overridePendingTransition(R.anim.push_in_no, R.anim.push_right_out);
            }
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The hardware back key takes the same path as the on-screen back button and is consumed,
        // so the default finish never runs without the unsaved-changes prompt.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finishAct();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

}
