/*
 * Lists and edits the timed feeding plans of one feeder device, identified by the UID of the
 * DeviceInfo passed in the "mDeviceInfo" intent extra. The initial load, and each server write
 * except a failed add, ends by posting an operation code to `handler`, which calls
 * loadWeightPlanData. The fetched plans reach `mHandler` as message 1, which rebuilds
 * mD2WeightPlan, MealListShow (the visible rows, in server order) and MealList (20 fixed slots
 * addressed by feed index). Adds and edits are done in F01AddAutoFeedingActivity and come back
 * through onActivityResult under request codes 0xca and 201. Rows are mapped back to server plans
 * by list position, so the three lists must be rebuilt together.
 */
package com.selnerel.platform.feeder.activity.F01;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.ToggleButton;

import androidx.core.content.ContextCompat;

import cn.ycbjie.ycstatusbarlib.bar.StateAppBar;

import com.selnerel.platform.R;
import com.selnerel.platform.base.com.LangComm;
import com.selnerel.platform.base.http.HttpToast;
import com.selnerel.platform.base.http.MyNetBack;
import com.selnerel.platform.base.widget.AppDialog;
import com.selnerel.platform.base.widget.AppProgressDialog;
import com.selnerel.platform.base.widget.AppToast;
import com.selnerel.platform.feeder.AppBean.DeviceInfo;
import com.selnerel.platform.selfview.web.EBFragment;
import com.selnerel.platform.feeder.AppBean.MealInfo;
import com.selnerel.platform.feeder.AppBean.ResultDataLogin;
import com.selnerel.platform.feeder.AppContext1;
import com.selnerel.platform.feeder.Constant.Constant;
import com.selnerel.platform.feeder.MLog;
import com.selnerel.platform.feeder.SerUtils.DevBiz;
import com.selnerel.platform.feeder.activity.D806.AppBean.D2JsonBean;
import com.selnerel.platform.feeder.activity.F01.bean.F01WeightPlan;
import com.selnerel.platform.feeder.comm.EveryWhereCamera;
import com.selnerel.platform.feeder.utils.MyByteUtil;
import com.selnerel.platform.feeder.utils.NetStateUtils;
import com.selnerel.platform.feeder.utils.ObjectUtil;
import com.selnerel.platform.feeder.widget.OneBtnAlertDialog;
import com.selnerel.platform.utils.AppLog;
import com.selnerel.platform.utils.AppUtils;
import com.selnerel.platform.utils.LgqLogPlus;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.List;
import java.util.TimeZone;

import org.greenrobot.eventbus.EventBus;

public class LyF01FeedPlanActy extends Activity {
    /**
     * Log tag passed to MLog in the delete dialog, the adapter and onActivityResult.
     */
    private String TAG = "=LyF01FeedPlanActy=";
    public Context mContext;
    /**
     * Main-looper handler that acts only on what == 1, which loadWeightPlanData sends with the
     * server's plan list. It clears all three lists, refills MealList with placeholder slots and
     * overlays each server plan on its slot. It refers to MealList before onCreate assigns it, but
     * it only receives messages after a fetch, which starts once onCreate has returned.
     */
    Handler mHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(final Message msg) {

            if (msg.what == 1) {
                // The progress dialog shown by loadWeightPlanData or by a pending server write is
                // closed here once fresh data arrives.
                mProgressDialog.dismiss(LyF01FeedPlanActy.this);
                if (mD2WeightPlan != null && mD2WeightPlan.size() > 0) {
                    mD2WeightPlan.clear();
                }
                if (MealList != null && MealList.size() > 0) {
                    MealList.clear();
                }
                // Placeholders give MealList a fixed length of MAX_COUNT_PLAN, with slot i
                // carrying mealIndex i+1, so a plan's feed index addresses its slot directly. A
                // slot whose weight is still 0 counts as free in Meal_getNextEmptyMeal.
                for (int i = 0; i < MAX_COUNT_PLAN; i++) {
                    MealInfo mealinfo = new MealInfo("", 0, 0, 0, false, "", i + 1);
                    MealList.add(mealinfo);
                }
                if (MealListShow != null && MealListShow.size() > 0) {
                    MealListShow.clear();
                }

                List<F01WeightPlan> lists = (List<F01WeightPlan>) msg.obj;
                LgqLogPlus.e("所有喂食计划==== " + MyByteUtil.parseObjToJsonStr(lists));
                if (lists != null && lists.size() > 0) {
                    AppLog.Loge(" 喂食计划：" + lists.size());
                    mD2WeightPlan.addAll(lists);
                    for (int i = 0; i < mD2WeightPlan.size(); i++) {

                        F01WeightPlan f01WeightPlan = mD2WeightPlan.get(i);
                        // feedTime is expected as "HH:mm". For "07:30" the split gives hour 7 and
                        // minute 30, which the adapter later pads back to "07" and "30".
                        int posi_index = Integer.parseInt(f01WeightPlan.getFeedTime().split(":")[0]);
                        int posi_min = Integer.parseInt(f01WeightPlan.getFeedTime().split(":")[1]);
                        int feedWeight = f01WeightPlan.getFeedWeight();

                        // The same MealInfo object goes into both MealListShow and MealList.
                        // Changing a row's fields, as the toggle does, therefore also changes its
                        // slot.
                        MealInfo mealinfo = new MealInfo(f01WeightPlan.getPlanName(), posi_index, posi_min, feedWeight, f01WeightPlan.isGofeed(), f01WeightPlan.getAudio(), f01WeightPlan.getFeedIndex());
                        MealListShow.add(mealinfo);
                        // Feed indexes are 1-based, so a plan with feed index 3 lands in slot 2. A
                        // plan whose index is above 20 is still shown as a row but gets no slot.
                        if ((f01WeightPlan.getFeedIndex() - 1) < MealList.size()) {
                            MealList.set(f01WeightPlan.getFeedIndex() - 1, mealinfo);
                        }
                    }
                    LgqLogPlus.e("多少个=== " + mD2WeightPlan.size() + "...最大=== " + MAX_COUNT_PLAN);
                    // Adding is offered only while fewer than 20 plans exist, which matches the
                    // number of slots.
                    if (mD2WeightPlan.size() < MAX_COUNT_PLAN) {
                        btn_add.setVisibility(View.VISIBLE);
                    } else {
                        btn_add.setVisibility(View.GONE);
                    }
                    if (listAdapter != null) {
                        listAdapter.notifyDataSetChanged();
                    }
                    view_title.setVisibility(View.VISIBLE);
                    listView.setVisibility(View.VISIBLE);
                    layoutNoData.setVisibility(View.GONE);
                } else {
                    // With no plans, the list and its column header are hidden and the empty-state
                    // text is shown. The add button stays available so the first plan can be
                    // created.
                    btn_add.setVisibility(View.VISIBLE);
                    view_title.setVisibility(View.GONE);
                    listView.setVisibility(View.GONE);
                    layoutNoData.setVisibility(View.VISIBLE);
                }
            }


        }
    };
    /**
     * Raw plans from the last fetch, in the same order as MealListShow. A row position also
     * indexes the plan it came from, and the edit and toggle paths rely on this when a slot needs
     * refilling.
     */
    private List<F01WeightPlan> mD2WeightPlan = new ArrayList<>();
    private ImageButton btn_back, btn_add;
    private TextView tv_title;
    private View view_title;
    private TextView tv_planNameTitle;
    private TextView tv_TimeTitle;
    private TextView tv_weightTitle;
    private TextView tv_switchTitle;
    private ListView listView;
    private MealListShowAdapter listAdapter;
    private View layoutNoData;
    private TextView tvNoData;
    View.OnClickListener backClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            finishAct();
        }
    };


    /**
     * Listener for the add button, assigned in initLang. It does nothing while
     * EveryWhereCamera.isDevOffline reports mDevice as offline; that call receives this activity
     * as well.
     */
    private View.OnClickListener AutoFeedSettingOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (EveryWhereCamera.isDevOffline(LyF01FeedPlanActy.this, mDevice)) {
                return;
            }
            View_ShowAddAutoFeedView();
        }
    };

    /**
     * Operation codes for `handler`. Codes 101, 102, 103, 112 and 115 all lead it to reload the
     * plans. Code 114 carries a toggle request from a list row.
     */
    private final static int OPT_GETCKEY_RESPV2 = 106;
    private final static int OPT_DELFEEDITEM_806_NET = 101;
    private final static int OPT_UPDATEFEEDITEM_806_NET = 102;
    private final static int OPT_ADDFEEDITEM_806_NET = 103;
    private final static int OPT_GETMEALLISTFROM_NET = 112;
    private final static int OPT_REFRESH_ENABLE_MEAL_STATE_BYNET = 114;
    private final static int OPT_UPDATEFEEDITEM_CHANGEFEEDENABLE_806_NET = 115;

    /**
     * Compared against the result code, not the request code, returned under request 201. It only
     * triggers a reload.
     */
    public static final int REQUEST_CODE_DELECT_MEAL = 233;
    private DeviceInfo mDevice;
    private String mDevUID;
    /**
     * Upper bound on the number of plans, and the fixed length of MealList after each fetch.
     */
    private static int MAX_COUNT_PLAN = 20;
    public List<MealInfo> MealList = null;         //每天的喂食时间表
    public List<MealInfo> MealListShow = null;     //添加过的生效的喂食时间表

    public AppProgressDialog mProgressDialog;

    /**
     * Returns the operation-code handler `handler`, not mHandler.
     */
    public Handler getHandler() {
        return handler;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.d_activity_feed_plan_f01);
        mContext = this;
        mProgressDialog = new AppProgressDialog(this);
        // In dark mode the status bar is only made translucent. From API 23 it also gets
        // light-mode status icons. Older releases get a solid black bar colour instead.
        if (AppUtils.getDarkModeStatus(this)) {
            AppUtils.translucentStatusBar(this);
        } else {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                AppUtils.translucentStatusBar(this);
                AppUtils.StatusBarLightMode(this);
                AppUtils.setStatusBarLightMode(this, true);
            } else {
                StateAppBar.setStatusBarColor(this, ContextCompat.getColor(this, R.color.app_bar_black));
            }
        }
        mDevice = (DeviceInfo) getIntent().getSerializableExtra("mDeviceInfo");
        LgqLogPlus.e("喂食计划界面1111111111=== " + mDevice.getDevMode());
        initViews();
        initLang();
        initListen();
        // initData only queues OPT_GETMEALLISTFROM_NET on the main looper. The fetch therefore
        // runs after onCreate returns, by which point mDevUID, MealList and MealListShow below
        // have been set.
        initData();
        mDevice.getDevMode();
        if (mDevice == null) {
            finish();
            return;
        } else {
            mDevUID = mDevice.getUID();
            // Without a device UID nothing can be looked up or loaded, so the screen closes.
            if (ObjectUtil.isNullOrEmpty(mDevUID)) {
                finish();
                return;
            }
        }
        // Both lists start empty and are filled only by mHandler after a fetch. Until then the
        // adapter shows no rows and View_ShowAddAutoFeedView returns early.
        MealList = Collections.synchronizedList(new ArrayList<MealInfo>());
        MealListShow = Collections.synchronizedList(new ArrayList<MealInfo>());
    }

    protected void initViews() {
        btn_back = (ImageButton) findViewById(R.id.btn_back);
        tv_title = (TextView) findViewById(R.id.tv_title);
        btn_add = (ImageButton) findViewById(R.id.btn_add);
        view_title = findViewById(R.id.view_title);
        tv_planNameTitle = (TextView) findViewById(R.id.tv_planNameTitle);
        tv_TimeTitle = (TextView) findViewById(R.id.tv_TimeTitle);
        tv_weightTitle = (TextView) findViewById(R.id.tv_weightTitle);
        tv_switchTitle = (TextView) findViewById(R.id.tv_switchTitle);
        listView = (ListView) findViewById(R.id.lstFeedingTimeList);
        // The adapter reads MealListShow on every getView call, so notifyDataSetChanged in
        // mHandler is enough to refresh the rows.
        listAdapter = new MealListShowAdapter(this);
        listView.setAdapter(listAdapter);
        layoutNoData = findViewById(R.id.layoutNoData);
        tvNoData = (TextView) findViewById(R.id.tvNoData);

    }

    protected void initLang() {
        tv_title.setText(LangComm.getString("feed_plan_set"));
        btn_add.setOnClickListener(AutoFeedSettingOnClickListener);
        tvNoData.setText(LangComm.getString("no_data"));
        // The column header stays hidden until mHandler finds at least one plan.
        view_title.setVisibility(View.GONE);
        tv_planNameTitle.setText(LangComm.getString("feedPlan_name"));
        tv_TimeTitle.setText(LangComm.getString("feedPlan_time"));
        tv_weightTitle.setText(LangComm.getString("feedPlan_weight"));
        tv_switchTitle.setText(LangComm.getString("feedPlan_switch"));
    }

    protected void initListen() {
        //各种控件的事件处理函数
        btn_back.setOnClickListener(backClickListener);
    }

    protected void initData() {
        Serv_GetPetMealList(ResultDataLogin.strUser, mDevUID, ResultDataLogin.strPlatform, AppUtils.getUserToken(mContext));
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * Re-reads mDevice from AppContext1.DeviceList by UID, so the latest device code is used, then
     * requests the plans by that code. Nothing is fetched when the device is not in the list or
     * has an empty code. A failure closes the progress dialog and shows a toast.
     */
    private void loadWeightPlanData() {
        mDevice = EveryWhereCamera.GetDeviceByTraverseMainList(mDevUID, AppContext1.DeviceList);
        if (mDevice != null) {
            if (!AppUtils.IsNullString(mDevice.getDeviceCode())) {
                mProgressDialog.showProgress(LangComm.getString("loading"));
                DevBiz.GetF01WeightPlanDate(Constant.NET_BASE_URL, mDevice.getDeviceCode(), AppUtils.getUserToken(mContext), new MyNetBack() {
                    @Override
                    public boolean onFail(int code, String msg) {
                        AppLog.Loge(" 获取喂食计划数据 失败 msg[" + msg + "]");
                        mProgressDialog.dismiss(LyF01FeedPlanActy.this);
                        HttpToast.ToastDefault(LyF01FeedPlanActy.this, code, msg);
                        return false;
                    }

                    @Override
                    public void onSuccess(Object msg) {
                        // The result is posted to mHandler as what 1, so the lists and views are
                        // rebuilt on the main looper.
                        AppUtils.sendMessage(1, msg, mHandler);
                    }
                });
            }
        }
    }

    private void View_ShowAddAutoFeedView() {
        int nextEmptyIndex = 0;
        // Before the first fetch MealList is empty and the add screen is not opened.
        if (MealList != null && MealList.size() <= 0) {
            return;
        }
        // The slot found here becomes the new plan's position. For example, if slots 0 and 1 hold
        // plans and slot 2 is a placeholder, index 2 is sent, and Serv_AddFeedItemByNet later
        // sends feed index 3. With all slots filled, -1 stops the add.
        nextEmptyIndex = Meal_getNextEmptyMeal();
        if (nextEmptyIndex == -1) {
            return;
        }
        int h = 0;
        int m = 0;
        // The editor is pre-filled with the current local hour and minute.
        Calendar nowtime = Calendar.getInstance(TimeZone.getDefault());

        h = nowtime.get(Calendar.HOUR_OF_DAY);
        m = nowtime.get(Calendar.MINUTE);

        String planName = LangComm.getString("planName_defaule");
        Intent intent = new Intent();

        intent.putExtra("isAdd", true);
        intent.putExtra("index", nextEmptyIndex);
        intent.putExtra("planName", planName);
        intent.putExtra("hour", h);
        intent.putExtra("min", m);
        // At 10 weight units per displayed portion (see getView), 20 is shown as 2.
        intent.putExtra("weight", 20);//一开始补粮的量是20
        intent.putExtra("audioId", "0");
        intent.putExtra("dev_uid", mDevUID);

        LgqLogPlus.e("去编辑===== " + h);
        // Tells the editor how many plans already exist.
        intent.putExtra("canFeedsize", MealListShow.size());

        intent.setClass(this, F01AddAutoFeedingActivity.class);
        // Request code 0xca routes the result to the add branch of onActivityResult.
        this.startActivityForResult(intent, 0xca);

    }

    /**
     * 显示编辑feed记录页面
     */
    private void View_ShowEditAutoFeedView(int posi, int myp) {

        LgqLogPlus.e("所有计划====Mealist=== " + MyByteUtil.parseObjToJsonStr(MealList));
        LgqLogPlus.e("posi==== " + posi + "....myp-=== " + myp);
        // posi is the row's 1-based meal index and myp is its row position. The loop looks for the
        // slot carrying that meal index. After a fetch slot i always carries i+1, so meal index 4
        // is found at slot 3.
        int mlisINdex = -1;
        for (int i = 0; i < MealList.size(); i++) {
            LgqLogPlus.e("index-=== " + MealList.get(i).mealIndex + "....." + posi);
            if (MealList.get(i).mealIndex == posi) {
                mlisINdex = i;
                break;
            }
        }
        MealList.size();
        LgqLogPlus.e("mlisINdex====.end.." + mlisINdex);
        // No slot matched, which is the case when posi is -1. The slot is then derived from the
        // server plan at position myp as feed index minus 1, and that plan's fields are copied
        // into it.
        if (mlisINdex < 0) {
            F01WeightPlan f01WeightPlan = mD2WeightPlan.get(myp);
            int posi_index = Integer.parseInt(f01WeightPlan.getFeedTime().split(":")[0]);
            int posi_min = Integer.parseInt(f01WeightPlan.getFeedTime().split(":")[1]);
            mlisINdex = f01WeightPlan.getFeedIndex() - 1;
            MealList.get(mlisINdex).planName = f01WeightPlan.getPlanName();
            MealList.get(mlisINdex).Hour = posi_index;
            MealList.get(mlisINdex).Min = posi_min;
            MealList.get(mlisINdex).mealWeight = f01WeightPlan.getFeedWeight();
            MealList.get(mlisINdex).audioId = f01WeightPlan.getAudio();
            MealList.get(mlisINdex).isEnable = f01WeightPlan.isGofeed();
        } else {
            // A matched slot with weight 0 still looks like a placeholder, so it is refilled from
            // the server plan at row position myp before the editor is opened.
            if (MealList.get(mlisINdex).mealWeight == 0) {
                F01WeightPlan f01WeightPlan = mD2WeightPlan.get(myp);
                int posi_index = Integer.parseInt(f01WeightPlan.getFeedTime().split(":")[0]);
                int posi_min = Integer.parseInt(f01WeightPlan.getFeedTime().split(":")[1]);
                MealList.get(mlisINdex).planName = f01WeightPlan.getPlanName();
                MealList.get(mlisINdex).Hour = posi_index;
                MealList.get(mlisINdex).Min = posi_min;
                MealList.get(mlisINdex).mealWeight = f01WeightPlan.getFeedWeight();
                MealList.get(mlisINdex).audioId = f01WeightPlan.getAudio();
                MealList.get(mlisINdex).isEnable = f01WeightPlan.isGofeed();

            }

        }

        LgqLogPlus.e("ind===== " + MealList.get(mlisINdex).mealIndex);
        Intent intent = new Intent();
        intent.putExtra("isAdd", false);
        // The 0-based slot number travels to the editor and back. ChangeMealItemByNet adds 1 to it
        // before the update is sent.
        intent.putExtra("index", mlisINdex);
        intent.putExtra("planName", MealList.get(mlisINdex).planName);
        intent.putExtra("hour", MealList.get(mlisINdex).Hour);
        intent.putExtra("min", MealList.get(mlisINdex).Min);
        intent.putExtra("weight", MealList.get(mlisINdex).mealWeight);
        intent.putExtra("audioId", MealList.get(mlisINdex).audioId);
        intent.putExtra("dev_uid", mDevice.UID);
        LgqLogPlus.e("去编辑===== " + MealListShow.size() + "...." + posi + ">.." + mlisINdex);
        intent.putExtra("canFeedsize", MealListShow.size());

        intent.setClass(this, F01AddAutoFeedingActivity.class);
        // Request code 201 routes the result to the edit branch of onActivityResult.
        this.startActivityForResult(intent, 201);

    }

    /**
     * 获取下一个空的喂食数据
     */
    private int Meal_getNextEmptyMeal() {
        // Returns the first slot whose weight or meal index is 0, or -1 when every slot is in use.
        int ret = -1;
        int i = 0;
        for (i = 0; i < MealList.size(); i++) {

            if ((MealList.get(i).mealWeight == 0) || (MealList.get(i).mealIndex == 0)) {
                if (i != MAX_COUNT_PLAN) {
                    ret = i;
                }
                break;
            }
        }

        return ret;
    }

    /**
     * 通过网络添加一条喂食记录
     */
    private void AddFeedItemByNet(int ckeyNextCmd, String planName, int Hour, int Min, int weight, int index, String audId) {
        String uid = mDevUID;
        // index is still the 0-based slot number here. Serv_AddFeedItemByNet converts it to a feed
        // index.
        Serv_AddFeedItemByNet(ResultDataLogin.strUser, uid, ResultDataLogin.strPlatform, AppUtils.getUserToken(mContext), planName, Hour, Min, weight, index, audId, ckeyNextCmd);

    }

    /**
     * 往云端添加一条喂食记录
     */
    private void Serv_AddFeedItemByNet(String strUser, String uid, String strPlatform, String strRandom, String planName, int Hour, int Min, int weight, int index, String audId, int nextcmd) {
        mProgressDialog.showProgress(LangComm.getString("loading"));
        // Hour and minute are zero-padded to two digits, so hour 7 and minute 5 become "07:05".
        String Hour_str = Hour < 10 ? "0" + Integer.toString(Hour) : Integer.toString(Hour);
        String Min_str = Min < 10 ? "0" + Integer.toString(Min) : Integer.toString(Min);
        String timeStr = Hour_str + ":" + Min_str;
        String weightStr = "0";
        try {
            weightStr = String.valueOf(weight);
        } catch (Exception e) {

        }

        // Adds the plan with feed index index+1 and status "1", the same value
        // Serv_UpdateFeedItemByNet sends for an enabled plan, so a new plan starts enabled.
        DevBiz.GetF01SetFeedPlan(Constant.NET_BASE_URL, uid, planName, "2", weightStr, audId, String.valueOf(index + 1), timeStr, "1", strRandom, new MyNetBack() {
            @Override
            public boolean onFail(int code, String msg) {
                // A failed add shows a toast but does not reload, so the lists stay as they were.
                mProgressDialog.dismiss(LyF01FeedPlanActy.this);
                HttpToast.ToastDefault(LyF01FeedPlanActy.this, code, msg);
                return false;
            }

            @Override
            public void onSuccess(Object msg) {

                mProgressDialog.dismiss(LyF01FeedPlanActy.this);
                // Posts event code 1285 to EventBus subscribers before the list is reloaded.
                EventBus.getDefault().post(new EBFragment(1285));
                Serv_GetPetMealList(ResultDataLogin.strUser, mDevUID, ResultDataLogin.strPlatform, AppUtils.getUserToken(mContext));

            }
        });
    }

    /**
     * 修改一个喂食选项
     */
    private void ChangeMealItemByNet(String planName, int Hour, int Min, int weight, int index, String audioId) {
        // The on/off state is taken from the slot's current value, so an edit does not change
        // whether the plan is enabled. The slot number is converted to a 1-based feed index when
        // the update is sent.
        int enable = MealList.get(index).isEnable ? 1 : 0;
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Serv_UpdateFeedItemByNet(mDevUID, AppUtils.getUserToken(mContext), planName, Hour, Min, weight, index + 1, audioId, enable);
            }
        });
    }

    public boolean isNetworkConnected(Context context) {
        return NetStateUtils.isNetworkAvailable(context);
    }

    /**
     * posi is a row's 1-based meal index. The matching slot number plus 1 is what gets deleted,
     * and after a fetch this equals posi, since slot i carries index i+1.
     */
    private void View_ShowDelMealDialog(int posi) {
        int found = -1;
        for (int i = 0; i < MealList.size(); i++) {
            if (MealList.get(i).mealIndex == posi) {
                found = i;
                break;
            }

        }
        MLog.i(TAG, "View_ShowDelMealDialog[" + found + "]");
        if (found >= MealList.size()) {
            return;
        }
        final int index = found;

        AppDialog.showTwoButton(mContext, LangComm.getString("warn"), LangComm.getString("delet_feed_plan"), LangComm.getString("cancel"), LangComm.getString("confirm"), null, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Connectivity is checked when the user confirms, not when the dialog opens.
                if (isNetworkConnected(LyF01FeedPlanActy.this)) {
                    DeleteFeedItemByNet(index);
                } else {
                    AppToast.showWrong(LyF01FeedPlanActy.this, AppUtils.networkError(mContext));
                }
            }
        });
    }

    /**
     * 通过网络删除一条喂食记录
     */
    private void DeleteFeedItemByNet(int index) {
        String token = AppUtils.getUserToken(mContext);
        // Converts the 0-based slot back to the 1-based feed index the server uses.
        Serv_DelFeedItemByNet(mDevUID, token, index + 1);
    }

    @Override
    protected void onDestroy() {

        super.onDestroy();
    }

    private void Serv_DelFeedItemByNet(String uid, String strRandom, final int index) {
        mProgressDialog.showProgress(LangComm.getString("loading"));
        // Success and failure both post OPT_DELFEEDITEM_806_NET, so the list is reloaded either
        // way. The progress dialog shown above is closed by that reload.
        DevBiz.GetD2FeedDelete(Constant.NET_BASE_URL, uid, String.valueOf(index), strRandom, new MyNetBack() {
            @Override
            public boolean onFail(int code, String msg) {
                Message m = handler.obtainMessage();
                m.what = OPT_DELFEEDITEM_806_NET;
                handler.sendMessage(m);
                return false;
            }

            @Override
            public void onSuccess(Object ob) {
                D2JsonBean.CommonMsg commonMsg = (D2JsonBean.CommonMsg) ob;
                Message m = handler.obtainMessage();
                m.what = OPT_DELFEEDITEM_806_NET;
                handler.sendMessage(m);

            }
        });
    }

    /**
     * index is already the 1-based feed index here. enable is mapped to status "1" or "0".
     */
    private void Serv_UpdateFeedItemByNet(String uid, String strRandom, String planName, int Hour, int Min, int weight, int index, String audId, int enable) {
        mProgressDialog.showProgress(LangComm.getString("loading"));
        String Hour_str = Hour < 10 ? "0" + Integer.toString(Hour) : Integer.toString(Hour);
        String Min_str = Min < 10 ? "0" + Integer.toString(Min) : Integer.toString(Min);
        String timeStr = Hour_str + ":" + Min_str;
        String weightStr = String.valueOf(weight);
        String statusStr = enable != 0 ? "1" : "0";
        String indexStr = String.valueOf(index);
        DevBiz.GetF01SetFeedPlan(Constant.NET_BASE_URL, uid, planName, "2", weightStr, audId, indexStr, timeStr, statusStr, strRandom, new MyNetBack() {
            @Override
            public boolean onFail(int code, String msg) {
                mProgressDialog.dismiss(LyF01FeedPlanActy.this);
                // A failed update still reloads the plans, which puts back the server's values
                // after the edit.
                Message m = handler.obtainMessage();
                m.what = OPT_UPDATEFEEDITEM_806_NET;
                handler.sendMessage(m);
                // The toast text is looked up under a key built from the code; code 3 gives
                // "http_error_3".
                AppToast.showWrong(LyF01FeedPlanActy.this, LangComm.getString("http_error_" + code));
                return false;
            }

            @Override
            public void onSuccess(Object ob) {

                mProgressDialog.dismiss(LyF01FeedPlanActy.this);
                EventBus.getDefault().post(new EBFragment(1285));
                Serv_GetPetMealList(ResultDataLogin.strUser, mDevUID, ResultDataLogin.strPlatform, AppUtils.getUserToken(mContext));


            }
        });

    }

    /**
     * Returns 1 for codes 10 to 15, 17 and 20008, showing a one-button warning for each of them
     * except 10 and 11, and returns 0 for any other code.
     */
    public static int Ui_ShowRespon(Context cc, int code) {
        int isDone = 1;
        switch (code) {
            case 10:
                break;
            case 11:

                break;
            case 13:
                OneBtnAlertDialog.CreateCustomDialog(cc, LangComm.getString("warn"), LangComm.getString("newFeeder_overfood"));
                break;
            case 12:
                OneBtnAlertDialog.CreateCustomDialog(cc, LangComm.getString("warn"), LangComm.getString("newFeeder_nofood"));
                break;
            case 14:
                OneBtnAlertDialog.CreateCustomDialog(cc, LangComm.getString("warn"), LangComm.getString("newFeeder_dev_error"));
                break;
            case 20008:
                OneBtnAlertDialog.CreateCustomDialog(cc, LangComm.getString("warn"), LangComm.getString("dev_offline"));
                break;
            case 15:            //超时
                OneBtnAlertDialog.CreateCustomDialog(cc, LangComm.getString("warn"), LangComm.getString("device_timeout"));
                break;
            case 17:// feeding
                OneBtnAlertDialog.CreateCustomDialog(cc, LangComm.getString("warn"), LangComm.getString("feeding"));
                break;
            default:         //其他情况返回0
                isDone = 0;
                break;
        }
        return isDone;
    }

    /**
     * Posts OPT_GETMEALLISTFROM_NET to `handler`. The fetch itself is done by loadWeightPlanData,
     * using mDevUID and the device code rather than these arguments.
     */
    private void Serv_GetPetMealList(String strUser, String strDev, String strPlatform, String strRandom) {
        Message m2 = handler.obtainMessage();
        m2.what = OPT_GETMEALLISTFROM_NET;
        handler.sendMessage(m2);

    }

    /**
     * Unlike the add and edit paths, index here is the row's 1-based meal index and is sent
     * unchanged.
     */
    private void ChangeMealItemByNetChangeEnable(String planName, int Hour, int Min, int weight, int index, String audId, int enable, int showindex) {
        Serv_UpdateFeedTogglenbtnItemByNet(mDevUID, AppUtils.getUserToken(mContext), planName, Hour, Min, weight, index, audId, enable, showindex);
    }

    private void Serv_UpdateFeedTogglenbtnItemByNet(final String uid, final String strRandom, final String planName, final int Hour, final int Min, final int weight, final int index, final String audId, final int enable, final int showmealindex) {
        // The progress dialog is shown on the calling thread before the request is started from a
        // new thread.
        mProgressDialog.showProgress(LangComm.getString("loading"));
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {

                    String HourStr = Hour < 10 ? "0" + Integer.toString(Hour) : Integer.toString(Hour);
                    String MinStr = Min < 10 ? "0" + Integer.toString(Min) : Integer.toString(Min);
                    String timeStr = HourStr + ":" + MinStr;
                    String weightStr = String.valueOf(weight);
                    // enable 0 sends "0" and any other value sends "1".
                    String enableStr = enable == 0 ? "0" : "1";
                    LgqLogPlus.e("开关-====状态=== " + enableStr);
                    String itemStr = String.valueOf(index);
                    DevBiz.GetF01SetFeedPlan(Constant.NET_BASE_URL, uid, planName, "2", weightStr, audId, itemStr, timeStr, enableStr, strRandom, new MyNetBack() {
                        @Override
                        public boolean onFail(int code, String msg) {
                            mProgressDialog.dismiss(LyF01FeedPlanActy.this);
                            HttpToast.ToastDefault(LyF01FeedPlanActy.this, code, msg);
                            Message m = handler.obtainMessage();
                            // A failed toggle reloads the plans, which resets the switch to the
                            // server's state.
                            m.what = OPT_UPDATEFEEDITEM_CHANGEFEEDENABLE_806_NET;
                            handler.sendMessage(m);
                            return false;
                        }

                        @Override
                        public void onSuccess(Object ob) {

                            mProgressDialog.dismiss(LyF01FeedPlanActy.this);
                            EventBus.getDefault().post(new EBFragment(1285));
                            LgqLogPlus.e("开关成功");
                            Serv_GetPetMealList(ResultDataLogin.strUser, mDevUID, ResultDataLogin.strPlatform, AppUtils.getUserToken(mContext));


                        }
                    });

                } catch (Exception e) {
                    mProgressDialog.dismiss(LyF01FeedPlanActy.this);
                    // The bundle's code, ckey, item and enable values are not read for this code;
                    // `handler` only reloads the plans.
                    Message m = handler.obtainMessage();
                    m.what = OPT_UPDATEFEEDITEM_CHANGEFEEDENABLE_806_NET;

                    Bundle bundle = new Bundle();
                    bundle.putInt("code", -1);//错误原因为-1
                    bundle.putString("ckey", "0");
                    bundle.putInt("item", index);
                    bundle.putInt("showmealindex", showmealindex);
                    bundle.putInt("isenable", enable);
                    m.setData(bundle);
                    handler.sendMessage(m);
                }
            }
        }).start();
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        AppLog.Loge("设置界面返回获取的 requestCode [" + requestCode + "]resultCode[" + resultCode + "]");
        if (requestCode == 0xca) {
            switch (resultCode) {
                case RESULT_OK:                //添加已完成
                    Bundle planInfo = data.getExtras();
                    int nextCmd = planInfo.getInt("nextCmd");
                    String planName = planInfo.getString("planName");
                    int hour = planInfo.getInt("hour");
                    int min = planInfo.getInt("min");
                    // Missing extras fall back to weight 10 and index 1.
                    int weight = planInfo.getInt("weight", 10);
                    int index = planInfo.getInt("index", 1);
                    String audioId = planInfo.getString("audioId");
                    AddFeedItemByNet(nextCmd, planName, hour, min, weight, index, audioId);
                    break;
                case RESULT_CANCELED:
                    MLog.i(TAG, "REQUEST_CODE_ADD_MEAL iRESULT_CANCELED");
                    break;

                default:
                    break;
            }
        } else if (requestCode == 201) {

            switch (resultCode) {
                case RESULT_OK:
                    Bundle planInfo = data.getExtras();
                    String planName = planInfo.getString("planName");
                    int hour = planInfo.getInt("hour", 0);
                    int min = planInfo.getInt("min", 0);
                    int weight = planInfo.getInt("weight", 10);
                    int index = planInfo.getInt("index", 0);
                    String audioId = planInfo.getString("audioId");
                    // The update is started and a reload is also requested right away. The
                    // update's own success or failure triggers a second reload later, which shows
                    // the final server state.
                    ChangeMealItemByNet(planName, hour, min, weight, index, audioId);

                    LgqLogPlus.e("加载1111222");
                    loadWeightPlanData();
                    break;
                case RESULT_CANCELED:
                    break;
                // The edit screen returning REQUEST_CODE_DELECT_MEAL as its result only reloads
                // the plans.
                case REQUEST_CODE_DELECT_MEAL:
                    LgqLogPlus.e("加载1111222");
                    loadWeightPlanData();
                    break;
                default:
                    break;

            }

        }
        super.onActivityResult(requestCode, resultCode, data);
    }


    private Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(final Message msg) {
            super.handleMessage(msg);
            Bundle b = msg.getData();
            // The first five cases fall through to one shared reload.
            switch (msg.what) {
                case OPT_ADDFEEDITEM_806_NET:

                case OPT_UPDATEFEEDITEM_806_NET:

                case OPT_DELFEEDITEM_806_NET:

                case OPT_GETMEALLISTFROM_NET:

                case OPT_UPDATEFEEDITEM_CHANGEFEEDENABLE_806_NET:
                    LgqLogPlus.e("加载1111");
                    loadWeightPlanData();
                    break;
                case OPT_REFRESH_ENABLE_MEAL_STATE_BYNET:
                    // indexMeal is the tapped row's 1-based meal index. showmealindex is the row's
                    // position, which also indexes mD2WeightPlan.
                    int index = b.getInt("indexMeal");
                    int myindex = b.getInt("showmealindex");
                    MealInfo mitemtemp = null;
                    for (int i = 0; i < MealList.size(); i++) {
                        if (MealList.get(i).mealIndex == index) {
                            mitemtemp = MealList.get(i);
                            break;
                        }

                    }
                    if (mitemtemp != null) {
                        // A placeholder slot is filled from the server plan. isEnable is set to
                        // the opposite of the plan's state because the touch handler has already
                        // flipped the row.
                        if (mitemtemp.mealWeight == 0) {
                            F01WeightPlan f01WeightPlan = mD2WeightPlan.get(myindex);
                            int posi_index = Integer.parseInt(f01WeightPlan.getFeedTime().split(":")[0]);
                            int posi_min = Integer.parseInt(f01WeightPlan.getFeedTime().split(":")[1]);
                            mitemtemp.planName = f01WeightPlan.getPlanName();
                            mitemtemp.Hour = posi_index;
                            mitemtemp.Min = posi_min;
                            mitemtemp.mealWeight = f01WeightPlan.getFeedWeight();
                            mitemtemp.audioId = f01WeightPlan.getAudio();
                            mitemtemp.isEnable = !f01WeightPlan.isGofeed();
                            mitemtemp.mealIndex = f01WeightPlan.getFeedIndex();
                        }

                    }
                    LgqLogPlus.e("开关详情====- " + index + "...====" + MyByteUtil.parseObjToJsonStr(mitemtemp));
                    if (mitemtemp != null && mDevUID != null) {
                        // The switch state set by the touch is sent, and the local value is
                        // flipped back until the reload. For example, an enabled plan is flipped
                        // to false by the touch, so sta is 0 and "0" is sent, while isEnable
                        // returns to true. The reload then shows the plan as disabled once the
                        // server accepts it.
                        int sta = mitemtemp.isEnable ? 1 : 0;
                        mitemtemp.isEnable = mitemtemp.isEnable ? false : true;
                        ChangeMealItemByNetChangeEnable(mitemtemp.planName, mitemtemp.Hour, mitemtemp.Min, mitemtemp.mealWeight, mitemtemp.mealIndex, mitemtemp.audioId, sta, myindex);
                    }
                    break;
                default:
                    break;
            }

        }
    };


    /**
     * Adapter over MealListShow. Each row shows a plan's name, time, portion count and on/off
     * switch, and handles editing and toggling.
     */
    private class MealListShowAdapter extends BaseAdapter {

        private LayoutInflater mInflater;

        public MealListShowAdapter(Context cc) {
            mInflater = LayoutInflater.from(cc);
        }

        public int getCount() {
            if (MealListShow == null) {
                return 0;
            } else {
                return MealListShow.size();
            }
        }

        @Override
        public Object getItem(int position) {
            return MealListShow.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int intShowMealIndex, View convertView, ViewGroup par) {

            final MealInfo meal = MealListShow.get(intShowMealIndex);
            // A null entry yields no row view.
            if (meal == null) {
                return null;
            }
            ViewHolder holder = null;
            // Recycled rows reuse the ViewHolder stored in the view tag, so lookups by id happen
            // only when a row is first inflated.
            if (convertView == null) {
                convertView = mInflater.inflate(R.layout.d_meal_list_f01, null);
                holder = new ViewHolder();
                holder.tv_planName = (TextView) convertView.findViewById(R.id.tv_planName);
                holder.tvHour = (TextView) convertView.findViewById(R.id.tv_meal_hour);
                holder.tv_meal_time_unit = (TextView) convertView.findViewById(R.id.tv_meal_time_unit);
                holder.tvMin = (TextView) convertView.findViewById(R.id.tv_meal_min);
                holder.tvWeight = (TextView) convertView.findViewById(R.id.tv_meal_weight);
                holder.togbtnEnable = (ToggleButton) convertView.findViewById(R.id.btn_meal_togleBtn);
                holder.tvWeightUnit = (TextView) convertView.findViewById(R.id.tv_meal_weight_unit);
                holder.ivEdit = (ImageView) convertView.findViewById(R.id.ivEdit);
                holder.view_item = convertView.findViewById(R.id.view_item);

                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            if (holder != null) {
                String mHour = meal.Hour < 10 ? "0" + Integer.toString(meal.Hour) : Integer.toString(meal.Hour);
                String mMin = meal.Min < 10 ? "0" + Integer.toString(meal.Min) : Integer.toString(meal.Min);
                holder.tvHour.setText(mHour);
                holder.tvMin.setText(mMin);
                MLog.i(TAG, "isenable[" + meal.isEnable + "]index[" + meal.Hour + "]min[" + meal.Min + "]mudix[" + meal.musicIndex + "]");
                // Enabled plans use the normal text colour and disabled plans use gray, with each
                // colour taken from its night variant in dark mode.
                if (meal.isEnable) {
                    holder.togbtnEnable.setChecked(true);
                    int len = AppUtils.getDarkModeStatus(mContext) ? mContext.getResources().getColor(R.color.app_black_color_night) : mContext.getResources().getColor(R.color.app_black_color);
                    holder.tv_planName.setTextColor(len);
                    holder.tvHour.setTextColor(len);
                    holder.tv_meal_time_unit.setTextColor(len);
                    holder.tvMin.setTextColor(len);
                    holder.tvWeight.setTextColor(len);
                } else {
                    holder.togbtnEnable.setChecked(false);
                    int len = AppUtils.getDarkModeStatus(mContext) ? mContext.getResources().getColor(R.color.app_text_gray1_night) : mContext.getResources().getColor(R.color.app_text_gray1);

                    holder.tv_planName.setTextColor(len);
                    holder.tvHour.setTextColor(len);
                    holder.tv_meal_time_unit.setTextColor(len);
                    holder.tvMin.setTextColor(len);
                    holder.tvWeight.setTextColor(len);
                }


                // Integer division turns weight units into whole portions: 25 becomes 2 and 9
                // becomes 0.
                int weight = meal.mealWeight / 10;        //10代表1份
                if (weight > 1) {
                    holder.tvWeightUnit.setText(LangComm.getString("weight"));
                } else {
                    holder.tvWeightUnit.setText(LangComm.getString("weight"));
                }
                if (!AppUtils.IsNullString(meal.getPlanName())) {
                    holder.tv_planName.setText(meal.getPlanName());
                } else {
                    holder.tv_planName.setText("");

                }
                holder.tvWeight.setText(Integer.toString((weight)));
                // On ACTION_DOWN, an offline device consumes the touch so the switch does not
                // change. Otherwise the row's state is flipped and
                // OPT_REFRESH_ENABLE_MEAL_STATE_BYNET is posted. Returning false lets the
                // ToggleButton still handle the gesture itself.
                holder.togbtnEnable.setOnTouchListener(new View.OnTouchListener() {
                    public boolean onTouch(View v, MotionEvent event) {
                        if (event.getAction() == MotionEvent.ACTION_DOWN) {
                            if (EveryWhereCamera.isDevOffline(LyF01FeedPlanActy.this, mDevice)) {
                                return true;
                            }
                            meal.isEnable = meal.isEnable ? false : true;
                            MLog.i(TAG, "lgqOPT_Toggbtn [" + meal.mealIndex + "] en[" + meal.isEnable + "]bef[" + (!meal.isEnable) + "]h[" + meal.Hour + "]m[" + meal.Min + "]devmode[]");
                            Message m = handler.obtainMessage();
                            Bundle b = new Bundle();
                            b.putString("requestDevice", mDevUID);
                            b.putInt("indexMeal", meal.mealIndex);
                            b.putInt("showmealindex", intShowMealIndex);
                            b.putByteArray("data", null);
                            m.what = OPT_REFRESH_ENABLE_MEAL_STATE_BYNET;
                            m.setData(b);
                            handler.sendMessage(m);
                        }
                        return false;
                    }

                });

                // The meal index is read from MealListShow when the row is clicked, so it reflects
                // the list as it stands at that moment. A position beyond the list passes -1.
                holder.view_item.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (EveryWhereCamera.isDevOffline(LyF01FeedPlanActy.this, mDevice)) {
                            return;
                        }
                        int index = -1;
                        if (intShowMealIndex < MealListShow.size()) {
                            index = MealListShow.get(intShowMealIndex).mealIndex;
                        }
                        View_ShowEditAutoFeedView(index, intShowMealIndex);
                    }


                });
            }
            return convertView;
        }

        public final class ViewHolder {
            public ToggleButton togbtnEnable;
            public TextView tvHour;
            public TextView tvMin;
            public TextView tvWeight;
            public TextView tvWeightUnit;
            public TextView tv_meal_time_unit;
            public TextView tv_planName;
            public ImageView ivEdit;
            public View view_item;

        }

    }


    /**
     * Maps a clicked position to its meal index, or -1 when it is beyond MealListShow, and opens
     * the editor as the row click does.
     */
    private AdapterView.OnItemClickListener listViewOnItemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            int index = -1;
            if (position < MealListShow.size()) {
                index = MealListShow.get(position).mealIndex;
            }
            View_ShowEditAutoFeedView(index, position);
        }
    };

    /**
     * Opens the delete confirmation for the pressed row. Returning true consumes the long press,
     * so no item click follows it.
     */
    private AdapterView.OnItemLongClickListener listViewOnItemLongClickListener = new AdapterView.OnItemLongClickListener() {
        @Override
        public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
            int index = -1;
            if (position < MealListShow.size()) {
                index = MealListShow.get(position).mealIndex;
            }
            View_ShowDelMealDialog(index);
            return true;
        }
    };

    /**
     * Always returns RESULT_CANCELED to the caller, then slides the screen out to the right.
     */
    private void finishAct() {
        Intent resultIntent = new Intent();
        setResult(RESULT_CANCELED, resultIntent);
        finish();
        overridePendingTransition(R.anim.push_in_no, R.anim.push_right_out);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The hardware back key takes the same path as the back button, so the result and exit
        // animation match.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finishAct();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }


    /**
     * Returns 1 only for code 15 and 0 for every other code.
     */
    public static int isConntinue(int ret) {
        int isConntinue = 0;
        switch (ret) {
            case 15:
                isConntinue = 1;
                break;
            default:
                break;
        }
        return isConntinue;
    }

}
