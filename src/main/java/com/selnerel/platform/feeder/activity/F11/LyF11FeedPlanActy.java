/*
 * Shows and edits a device's scheduled feeding plans. The screen fetches the plans through DevBiz,
 * lists them in a ListView, and lets the user add, edit, delete or switch each plan on and off.
 * Two main-thread handlers share the work: handler turns operation codes into a reload, and
 * mHandler takes the fetched plan list and rebuilds three shared lists. These are mD2WeightPlan
 * (raw server plans), MealListShow (one row per plan, in server order) and MealList (fixed slots
 * where slot i holds feedIndex i + 1). Add and edit open F01AddAutoFeedingActivity for a result,
 * and the values it returns are sent to the server, after which the list is fetched again so the
 * rows follow the server's state.
 */
package com.selnerel.platform.feeder.activity.F11;

import android.content.Context;
import android.content.Intent;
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

import com.selnerel.platform.R;
import com.selnerel.platform.base.com.BaseActivity;
import com.selnerel.platform.base.com.LangComm;
import com.selnerel.platform.base.http.HttpToast;
import com.selnerel.platform.base.http.MyNetBack;
import com.selnerel.platform.base.widget.AppDialog;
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
import com.selnerel.platform.feeder.activity.F01.F01AddAutoFeedingActivity;
import com.selnerel.platform.feeder.activity.F01.bean.F01WeightPlan;
import com.selnerel.platform.feeder.comm.EveryWhereCamera;
import com.selnerel.platform.feeder.utils.MyByteUtil;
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

public class LyF11FeedPlanActy extends BaseActivity {

    /**
     * Operation codes for messages posted to handler. Every code that handler handles, except
     * OPT_REFRESH_ENABLE_MEAL_STATE_BYNET, only triggers loadWeightPlanData, so an add, update,
     * toggle or delete ends by re-reading the plan list.
     */
    private static final int OPT_DELFEEDITEM_806_NET = 101;
    private static final int OPT_UPDATEFEEDITEM_806_NET = 102;
    private static final int OPT_ADDFEEDITEM_806_NET = 103;

    private static final int OPT_GETCKEY_RESPV2 = 106;
    private static final int OPT_GETMEALLISTFROM_NET = 112;
    private static final int OPT_REFRESH_ENABLE_MEAL_STATE_BYNET = 114;
    private static final int OPT_UPDATEFEEDITEM_CHANGEFEEDENABLE_806_NET = 115;
    /**
     * Compared against resultCode, not requestCode, in onActivityResult. The edit screen (request
     * 201) can return it after it deletes a plan, and this screen then reloads the list.
     */
    public static final int  REQUEST_CODE_DELECT_MEAL = 233;  //正列表中删除某项

    private ImageButton btn_back;
    private TextView tv_title;
    private ImageButton btn_add;
    private View view_title;
    private TextView tv_planNameTitle,tv_TimeTitle,tv_weightTitle,tv_switchTitle;
    private ListView  listView;
    private MealListShowAdapter listAdapter;

    private View layoutNoData;
    private TextView tvNoData;
    private String mDevUID;
    private DeviceInfo mDevice;
    /**
     * Static, so the value is shared by every instance of this screen and outlives it. It sets how
     * many placeholder slots MealList gets and when the add button is hidden.
     */
    private static int MAX_COUNT_PLAN = 12;//默认最大可配置个数

    private String TAG = "=LyF11FeedPlanActy=";

    /**
     * Returns handler, the operation-code handler, not mHandler, which receives the fetched plan
     * list.
     */
    @Override
    public Handler getHandler() {
        return handler;
    }
    /**
     * Runs on the main thread when loadWeightPlanData's fetch succeeds, with msg.obj holding the
     * plan list. It rebuilds all three lists from scratch on each fetch, so local edits made since
     * the last fetch are replaced by the server's data.
     */
    Handler mHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 1) {
                mProgressDialog.dismiss(LyF11FeedPlanActy.this);
                if (mD2WeightPlan != null && mD2WeightPlan.size() > 0){
                    mD2WeightPlan.clear();
                }
                if (MealList != null && MealList.size() > 0){
                    MealList.clear();
                }
                // Pre-increment gives placeholder slots mealIndex 1 to MAX_COUNT_PLAN with weight
                // 0. Meal_getNextEmptyMeal treats weight 0 as a free slot, and the edit and toggle
                // paths find slots by mealIndex.
                int intMealIndex=0;
                while(intMealIndex<MAX_COUNT_PLAN)
                {
                    MealInfo MealNew=new MealInfo("",0,0,0,false,"",++intMealIndex);//需要适配其他更大的数据的设备可以在此扩展
                    MealList.add(MealNew);
                }
                if (MealListShow != null && MealListShow.size() > 0){
                    MealListShow.clear();
                }
                // The cast assumes DevBiz.GetF01WeightPlanDate hands back a List of F01WeightPlan.
                // With MAX_COUNT_PLAN 12, 11 plans keep the add button visible and 12 hide it.
                List<F01WeightPlan> lst = (List<F01WeightPlan>)msg.obj;
                LgqLogPlus.e("多少个=== "+lst.size()+"...最大=== "+MAX_COUNT_PLAN);
                if (lst.size() < MAX_COUNT_PLAN) {
                    btn_add.setVisibility(View.VISIBLE);
                } else {
                    btn_add.setVisibility(View.GONE);
                }


                LgqLogPlus.e("所有喂食计划==== "+MyByteUtil.parseObjToJsonStr(lst));

                if (lst != null && lst.size() > 0)
                {
                    AppLog.Loge(" 喂食计划："+lst.size());
                    mD2WeightPlan.addAll(lst);

                    for (int i = 0; i < mD2WeightPlan.size(); i++) {
                        F01WeightPlan bean = mD2WeightPlan.get(i);

                        // feedTime must be "H:M" text with two numeric parts. For example "07:30"
                        // gives hour 7 and min 30. Other text makes parseInt or the [1] index
                        // throw.
                        int hour = Integer.parseInt(bean.getFeedTime().split(":")[0]);
                        int min = Integer.parseInt(bean.getFeedTime().split(":")[1]);
                        int quantity = bean.getFeedWeight();

                        // The same MealInfo object is put into MealListShow and into its MealList
                        // slot, so a change made through a row, such as the toggle flipping
                        // isEnable, is seen in the slot too.
                        MealInfo GroupMealDate = new MealInfo(bean.getPlanName(), hour, min,quantity,
                                 bean.isGofeed(),bean.getAudio(), bean.getFeedIndex());

                        MealListShow.add(GroupMealDate);
                        // Slot writes are limited to feedIndex - 1 below MealList.size(). With
                        // 12 slots, feedIndex 1 to 12 land in slots 0 to 11. Every plan still goes
                        // into MealListShow, which is what the list view shows.
                        if (bean.getFeedIndex() - 1 < MealList.size())
                        {
                            MealList.set(bean.getFeedIndex() - 1, GroupMealDate);
                        }
                    }

                    // The adapter reads MealListShow directly, so notifying it is enough to redraw
                    // with the new rows.
                    if (listAdapter != null) {
                        listAdapter.notifyDataSetChanged();
                    }
                    view_title.setVisibility(View.VISIBLE);
                    listView.setVisibility(View.VISIBLE);
                    layoutNoData.setVisibility(View.GONE);
                } else {
                    btn_add.setVisibility(View.VISIBLE);
                    view_title.setVisibility(View.GONE);
                    listView.setVisibility(View.GONE);
                    layoutNoData.setVisibility(View.VISIBLE);
                }
            }
        }
    };

    /**
     * Reads the device passed as the "mDeviceInfo" extra and closes the screen if it or its UID is
     * missing. Later calls depend on mDevUID and the two lists created here.
     */
    @Override
    protected void initCreate(Bundle savedInstanceState) {
        Bundle bundle = getIntent().getExtras();
        setContentView(R.layout.d_activity_feed_plan_f01);
        mDevice = (DeviceInfo) getIntent().getSerializableExtra("mDeviceInfo");
        if (mDevice == null){
            finish();
            return;
        }
        LgqLogPlus.e("喂食计划界面1111111111=== "+mDevice.getDevMode());
        int devMode = mDevice.getDevMode();
        // Sets the same value as the default, so devMode 29 keeps 12 slots.
        if (mDevice.getDevMode() == 29) {
            MAX_COUNT_PLAN = 12;
        }

        if(ObjectUtil.isNullOrEmpty(mDevUID=mDevice.getUID()))
        {
            finish();
            return;
        }
        // The lists are null until this point. The adapter's getCount guards against that, but
        // other methods read them without a check.
        MealList  = Collections.synchronizedList(new ArrayList<MealInfo>());
        MealListShow = Collections.synchronizedList(new ArrayList<MealInfo>());
    }

    @Override
    protected void initViews() {
        btn_back = (ImageButton) getView(R.id.btn_back);
        tv_title = (TextView) getView(R.id.tv_title);
        btn_add = (ImageButton) getView(R.id.btn_add);
        view_title = getView(R.id.view_title);// title
        tv_planNameTitle = (TextView) getView(R.id.tv_planNameTitle);
        tv_TimeTitle = (TextView) getView(R.id.tv_TimeTitle);
        tv_weightTitle = (TextView) getView(R.id.tv_weightTitle);
        tv_switchTitle = (TextView) getView(R.id.tv_switchTitle);

        listView = (ListView) findViewById(R.id.lstFeedingTimeList);
        listAdapter = new MealListShowAdapter(this);
        listView.setAdapter(listAdapter);
        layoutNoData = findViewById(R.id.layoutNoData);
        tvNoData = (TextView) findViewById(R.id.tvNoData);
    }

    @Override
    protected void initLang() {
        tv_title.setText(LangComm.getString("feed_plan_set"));
        // The add button's listener is attached here rather than in initListen, so it only works
        // after initLang has run.
        btn_add.setOnClickListener(AutoFeedSettingOnClickListener);
        tvNoData.setText(LangComm.getString("no_data"));
        view_title.setVisibility(View.GONE);
        tv_planNameTitle.setText(LangComm.getString("feedPlan_name"));
        tv_TimeTitle.setText(LangComm.getString("feedPlan_time"));
        tv_weightTitle.setText(LangComm.getString("feedPlan_weight"));
        tv_switchTitle.setText(LangComm.getString("feedPlan_switch"));
    }

    @Override
    protected void initListen() {
        btn_back.setOnClickListener(backClickListener);
    }

    /**
     * Starts the first load. Serv_GetPetMealList posts OPT_GETMEALLISTFROM_NET to handler, which
     * calls loadWeightPlanData.
     */
    @Override
    protected void initData() {
        String user= ResultDataLogin.strUser;
        String platform= ResultDataLogin.strPlatform;
        String strRandom= AppUtils.getUserToken(mContext);
        Serv_GetPetMealList(user,mDevUID,platform,strRandom);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * Fetches the plan list from the server and forwards it to mHandler as message 1. The progress
     * dialog shown here is dismissed by mHandler on success, or by onFail on failure.
     */
    private void loadWeightPlanData() {
        // mDevice is replaced with the entry from AppContext1.DeviceList matching mDevUID. If
        // there is none, or it has no device code, the method returns before showing progress and
        // nothing is reloaded.
        mDevice = EveryWhereCamera.GetDeviceByTraverseMainList(mDevUID, AppContext1.DeviceList);
        if (mDevice == null || AppUtils.IsNullString(mDevice.getDeviceCode())){
            return;
        }

        mProgressDialog.showProgress(LangComm.getString("loading"));
        DevBiz.GetF01WeightPlanDate(Constant.NET_BASE_URL,mDevice.getDeviceCode(), AppUtils.getUserToken(mContext), new MyNetBack() {
            @Override
            public void onSuccess(Object obj) {
                // Hands the result to the main thread, where mHandler rebuilds the lists and
                // touches the views.
                AppUtils.sendMessage(1, obj, mHandler);
            }

            @Override
            public boolean onFail(int errCode, String errMsg) {
                AppLog.Loge(" 获取喂食计划数据 失败 " + "msg[" + errMsg + "]");
                mProgressDialog.dismiss(LyF11FeedPlanActy.this);
                HttpToast.ToastDefault(LyF11FeedPlanActy.this, errCode, errMsg);
                return false;
            }
        });

    }

    View.OnClickListener backClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            finishAct();
        }
    };

    private List<F01WeightPlan> mD2WeightPlan = new ArrayList<F01WeightPlan>();

    /**
     * Refuses to open the add screen while the device is reported offline.
     * EveryWhereCamera.isDevOffline decides this and is given the activity, presumably to show its
     * own notice.
     */
    private View.OnClickListener AutoFeedSettingOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            if (EveryWhereCamera.isDevOffline(LyF11FeedPlanActy.this, mDevice)) return;
            View_ShowAddAutoFeedView();//添加某项
        }
    };


    /**
     * 打开添加喂食项目页面
     */
    private void View_ShowAddAutoFeedView() {
        // Opens the add screen for the first free slot, pre-filled with the current local time,
        // the default plan name, weight 20 and audio "0". The result returns under request code
        // 202.
        if (null != MealList && MealList.size() <= 0) {
            return;
        }
        // sequence is a 0-based slot position, not a feedIndex. For example, with plans 1 and 2
        // filled, slot 2 is free, and that slot stands for feedIndex 3 once the add request adds
        // 1.
        int sequence = Meal_getNextEmptyMeal();//获取哪个喂食时间没被设置
        if (sequence == -1) {
            return;
        }
        Calendar calendar = Calendar.getInstance(TimeZone.getDefault());
        int hour = calendar.get(Calendar.HOUR_OF_DAY);
        int minute = calendar.get(Calendar.MINUTE);
        String planName =  LangComm.getString("planName_defaule");
        int weight = 20;
        Intent in = new Intent();
        in.putExtra("isAdd", true);
        in.putExtra("index", sequence);
        in.putExtra("planName", planName);
        in.putExtra("hour", hour);
        in.putExtra("min", minute);
        in.putExtra("weight", weight);
        in.putExtra("audioId", "0");
        in.putExtra("dev_uid", mDevUID);
        LgqLogPlus.e("去编辑===== "+hour);
        // canFeedsize passes the number of plans now shown to the add screen.
        in.putExtra("canFeedsize", MealListShow.size());
        in.setClass(this, F01AddAutoFeedingActivity.class);
        startActivityForResult(in, 202);
    }

    /**
     * 打开某项
     */
    private void View_ShowEditAutoFeedView(int mealIndex,int intShowMealIndex) {

        // Opens the editor for the row at intShowMealIndex. mealIndex is that row's feedIndex, or
        // -1 when the row position was out of range. mD2WeightPlan and MealListShow are filled
        // together in mHandler, so the same position picks the same plan in both.
        LgqLogPlus.e("所有计划====Mealist=== "+ MyByteUtil.parseObjToJsonStr(MealList));
        LgqLogPlus.e("posi==== "+mealIndex+"....myp-=== "+intShowMealIndex);
        // Finds the MealList slot whose mealIndex matches. For example, a row with feedIndex 5
        // matches slot 4, and 4 is what the editor later receives as "index".
        int mlistMealIndex = -1;
        for (int i = 0; i < MealList.size(); i++) {
            LgqLogPlus.e("index-=== "+MealList.get(i).mealIndex+"....."+mealIndex);
            if (MealList.get(i).mealIndex == mealIndex) {
                mlistMealIndex = i;
                break;
            }
        }
        MealList.size();
        LgqLogPlus.e("mlisINdex===="+".end.."+mlistMealIndex);
        if (mlistMealIndex >= 0) {
            // A slot with weight 0 is treated as holding no local data, so it is refilled from the
            // server plan for this row before its values are sent to the editor.
            if (MealList.get(mlistMealIndex).mealWeight == 0) {//如果0手机端没数据的话 这时候设备端可能已经有数据
                F01WeightPlan bean = mD2WeightPlan.get(intShowMealIndex);

                int hour = Integer.parseInt(bean.getFeedTime().split(":")[0]);
                int min = Integer.parseInt(bean.getFeedTime().split(":")[1]);
                int quantity = bean.getFeedWeight();

                MealList.get(mlistMealIndex).planName = bean.getPlanName();
                MealList.get(mlistMealIndex).Hour = hour;
                MealList.get(mlistMealIndex).Min = min;
                MealList.get(mlistMealIndex).mealWeight = quantity;
                MealList.get(mlistMealIndex).audioId = bean.getAudio();
                MealList.get(mlistMealIndex).isEnable = bean.isGofeed();
            }
        } else {
            // No slot matched, for example when mealIndex was -1. The slot is then taken from the
            // plan's own feedIndex, so feedIndex 3 fills slot 2. A feedIndex outside 1 to
            // MealList.size() makes MealList.get throw.
            F01WeightPlan bean = mD2WeightPlan.get(intShowMealIndex);

            int hour = Integer.parseInt(bean.getFeedTime().split(":")[0]);
            int min = Integer.parseInt(bean.getFeedTime().split(":")[1]);
            int quantity = bean.getFeedWeight();

            mlistMealIndex = bean.getFeedIndex() - 1;
            MealList.get(mlistMealIndex).planName = bean.getPlanName();
            MealList.get(mlistMealIndex).Hour = hour;
            MealList.get(mlistMealIndex).Min = min;
            MealList.get(mlistMealIndex).mealWeight = quantity;
            MealList.get(mlistMealIndex).audioId = bean.getAudio();
            MealList.get(mlistMealIndex).isEnable = bean.isGofeed();
        }
        LgqLogPlus.e("ind===== "+MealList.get(mlistMealIndex).mealIndex);

        Intent in = new Intent();
        in.putExtra("isAdd",  false);
        // "index" is the 0-based slot. ChangeMealItemByNet adds 1 when the edit result comes back,
        // turning slot 4 back into feedIndex 5.
        in.putExtra("index", mlistMealIndex);
        in.putExtra("planName",  MealList.get(mlistMealIndex).planName);
        in.putExtra("hour",  MealList.get(mlistMealIndex).Hour);
        in.putExtra("min",  MealList.get(mlistMealIndex).Min);
        in.putExtra("weight",  MealList.get(mlistMealIndex).mealWeight);
        in.putExtra("audioId",  MealList.get(mlistMealIndex).audioId);
        in.putExtra("dev_uid", mDevice.UID);
        LgqLogPlus.e("去编辑===== "+MealListShow.size()+"...."+mealIndex+">.."+mlistMealIndex);
        in.putExtra("canFeedsize",MealListShow.size());
        in.setClass(this, F01AddAutoFeedingActivity.class);
        startActivityForResult(in, 201);
    }
    /**
     * Returns the position of the first slot whose weight or mealIndex is 0, or -1 when every slot
     * is filled. The add button uses -1 to do nothing.
     */
    private int Meal_getNextEmptyMeal() {
        int Sequence = -1;
        for (int i = 0; i < MealList.size(); i++) {

            if (MealList.get(i).mealWeight == 0 || MealList.get(i).mealIndex == 0) {
                if (i == MAX_COUNT_PLAN) {
                    Sequence = -1;
                     break;
                }
                Sequence = i;
                break;
            }
        }
        return Sequence;
    }
    /**
     * Called with the add screen's result. Only indexPack decides which plan number is written,
     * and it is sent as indexPack + 1.
     */
    private void AddFeedItemByNet(int intMealIndex,String planName,int hour,int min,int weight,int indexPack,String audioIndex) {

        String user= ResultDataLogin.strUser;
        String platform= ResultDataLogin.strPlatform;
        String strRandom= AppUtils.getUserToken(mContext);
        Serv_AddFeedItemByNet(user,mDevUID,platform,strRandom,planName,hour,min,weight,indexPack,audioIndex,intMealIndex);
    }

    private void Serv_AddFeedItemByNet(String user,String uid,String platform,String strRandom,String planName,int hour,int min,int weight,int indexPack,String audioIndex,int intMealIndex)
    {
        mProgressDialog.showProgress(LangComm.getString("loading"));
        // Time is sent zero-padded as "HH:mm", so hour 7 and min 5 become "07:05". Weight is sent
        // as its decimal text.
        String strMinMax="0";
        String strmin = Integer.toString(min);
        if (min < 10)
            strmin = "0" + strmin;
        String strhour = Integer.toString(hour);
        if (hour < 10)
            strhour = "0" + strhour;
        String strMin=strhour+":"+strmin;
        try
        {
            strMinMax=String.valueOf(weight);
        }catch(Exception eee){}

        // A new plan is always written with the enable flag "1". The arguments follow
        // GetF01SetFeedPlan's order: name, the fixed "2", weight, audio, plan number, time, enable
        // flag, token.
        DevBiz.GetF01SetFeedPlan(Constant.NET_BASE_URL,uid,planName,"2",strMinMax,audioIndex,String.valueOf(indexPack+1),strMin,"1",strRandom, new MyNetBack() {
            @Override
            public void onSuccess(Object obj) {
                mProgressDialog.dismiss(LyF11FeedPlanActy.this);
                // On success an EBFragment event with code 1285 is posted over EventBus before the
                // list is fetched again. Failure only shows the server error, and no reload is
                // made.
                EventBus.getDefault().post(new EBFragment(1285));
                Serv_GetPetMealList(ResultDataLogin.strUser,mDevUID,ResultDataLogin.strPlatform,AppUtils.getUserToken(mContext));
            }

            @Override
            public boolean onFail(int errCode, String errMsg) {
                mProgressDialog.dismiss(LyF11FeedPlanActy.this);
                HttpToast.ToastDefault(LyF11FeedPlanActy.this, errCode, errMsg);
                return false;
            }
        });

    }

    /**
     * index is the 0-based MealList slot from the edit result. The plan's current isEnable in that
     * slot is sent unchanged, so editing a plan does not switch it on or off, and the plan number
     * sent is index + 1.
     */
    private void ChangeMealItemByNet(String strMealName,int intStartTimeHour,int intStartTimeMinute,int intPortionSize,int index,String audioIndex)
    {
        int intEnable=0;
        if(MealList.get(index).isEnable)
            intEnable=1;

        Serv_UpdateFeedItemByNet(mDevUID,AppUtils.getUserToken(mContext),strMealName,intStartTimeHour, intStartTimeMinute,
                intPortionSize, index + 1,audioIndex, intEnable);
    }

    /**
     * mealIndex is the long-pressed row's feedIndex. It is mapped to its MealList slot, and the
     * delete is only sent after the user confirms and the network is connected.
     */
    private void View_ShowDelMealDialog(int mealIndex) {

        int intindex = -1;
        for (int i = 0; i < MealList.size(); i++) {
            if (MealList.get(i).mealIndex == mealIndex) {
                intindex = i;
                break;
            }
        }

        MLog.i(TAG, "View_ShowDelMealDialog[" + intindex + "]");

        if(intindex>=MealList.size())
            return ;
        // The slot is copied into a final local because the dialog's click listener, an anonymous
        // class, captures it.
        final int index=intindex;//这里注意 外部使用必需是final

        AppDialog.showTwoButton(mContext, LangComm.getString("warn"), LangComm.getString("delet_feed_plan"), LangComm.getString("cancel"), LangComm.getString("confirm"), null, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(isNetworkConnected(LyF11FeedPlanActy.this)) {
                    DeleteFeedItemByNet(index);
                }else{
                    AppToast.showWrong(LyF11FeedPlanActy.this, AppUtils.networkError(mContext));
                }
            }
        });
    }

    /**
     * Turns the 0-based slot back into the 1-based plan number the server uses, so slot 0 deletes
     * plan 1.
     */
    private void DeleteFeedItemByNet(int index) {
        Serv_DelFeedItemByNet(mDevUID,AppUtils.getUserToken(mContext),index+1);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * Shows progress, then sends the delete. Success and failure both post
     * OPT_DELFEEDITEM_806_NET, so the list is re-read either way and the progress dialog is closed
     * by that reload.
     */
    private void Serv_DelFeedItemByNet(String Uid,String strRandom,int intindex) {
        mProgressDialog.showProgress(LangComm.getString("loading"));

        DevBiz.GetD2FeedDelete(Constant.NET_BASE_URL, Uid, String.valueOf(intindex), strRandom , new MyNetBack() {
            @Override
            public boolean onFail(int errCode, String errMsg) {
                Message msg = handler.obtainMessage();
                msg.what = OPT_DELFEEDITEM_806_NET;
                handler.sendMessage(msg);
                return false;
            }

            @Override
            public void onSuccess(Object obj) {
                D2JsonBean.CommonMsg res = (D2JsonBean.CommonMsg) obj;
                Message msg = handler.obtainMessage();
                msg.what = OPT_DELFEEDITEM_806_NET;
                handler.sendMessage(msg);
            }
        });
    }


    /**
     * 发送更改喂食计划的网络请求
     */
    private void Serv_UpdateFeedItemByNet(String Uid, String strRandom, String strMealName, int intStartTimeHour, int intStartTimeMinute,
                                          int intPortionSize, int index,String audioIndex, int intEnable) {
        // index here is already the 1-based plan number. Success posts event 1285 and reloads.
        // Failure also reloads through OPT_UPDATEFEEDITEM_806_NET, so the rows return to what the
        // server holds.
        mProgressDialog.showProgress(LangComm.getString("loading"));

        String strmin = Integer.toString(intStartTimeMinute);
        if (intStartTimeMinute < 10)
            strmin = "0" + strmin;

        String strhour = Integer.toString(intStartTimeHour);
        if (intStartTimeHour < 10)
            strhour = "0" + strhour;

        String strMin = strhour + ":" + strmin;
        String strMinMax = String.valueOf(intPortionSize);

        // Any non-zero intEnable is sent as "1", and 0 is sent as "0".
        String strEnable = "0";
        if (intEnable != 0)
            strEnable = "1";

        String strIndex = String.valueOf(index);

        DevBiz.GetF01SetFeedPlan(Constant.NET_BASE_URL,Uid,strMealName,"2",strMinMax,audioIndex,strIndex,strMin,strEnable,strRandom, new MyNetBack() {
            @Override
            public void onSuccess(Object obj) {
                mProgressDialog.dismiss(LyF11FeedPlanActy.this);
                EventBus.getDefault().post(new EBFragment(1285));
                Serv_GetPetMealList(ResultDataLogin.strUser,mDevUID,ResultDataLogin.strPlatform,AppUtils.getUserToken(mContext));
            }

            @Override
            public boolean onFail(int errCode, String errMsg) {
                mProgressDialog.dismiss(LyF11FeedPlanActy.this);
                Message msg = handler.obtainMessage();
                msg.what = OPT_UPDATEFEEDITEM_806_NET;
                handler.sendMessage(msg);
                return false;
            }
        });

    }



    /**
     * Maps a tapped list position to that row's feedIndex, using -1 when the position is past
     * MealListShow, and opens the editor. The row click inside the adapter does the same after an
     * offline check.
     */
    private ListView.OnItemClickListener listViewOnItemClickListener = new ListView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int explain, long id) {
            int intMealIndex = -1;//记录哪项被点击
            if (explain < MealListShow.size()) {
                intMealIndex =MealListShow.get(explain).mealIndex;

            }
            View_ShowEditAutoFeedView(intMealIndex, explain);
        }
    };
    /**
     * Maps a long-pressed position to the row's feedIndex, or -1 when the position is out of
     * range, and opens the delete confirmation. Returning true consumes the long press.
     */
    private ListView.OnItemLongClickListener listViewOnItemLongClickListener = new ListView.OnItemLongClickListener() {
        @Override
        public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
            int intindex = -1;
            if (position < MealListShow.size()) {
                intindex = MealListShow.get(position).mealIndex;
            }
            View_ShowDelMealDialog(intindex);//这里用mealindex代替的
            return true;
        }
    };

    /**
     * Returns 1 only for code 15 and 0 for every other code.
     */
    public static int isConntinue(int code) {
        switch (code) {
            case 15:
                return 1;
            default:
                break;
        }
        return 0;
    }

    /**
     * Maps a device response state to a warning dialog and returns 1 when the state is one it
     * recognises. For example, 12 shows the "newFeeder_nofood" text and returns 1, and an unknown
     * state like 99 shows nothing and returns 0.
     */
    public static int Ui_ShowRespon(Context cont,int state) {
        boolean bShow = false;
        switch (state) {
            case 15:
                OneBtnAlertDialog.CreateCustomDialog(cont, LangComm.getString("warn"), LangComm.getString("device_timeout"));
                bShow = true;
                break;
            case 17:
                bShow = true;
                OneBtnAlertDialog.CreateCustomDialog(cont, LangComm.getString("warn"), LangComm.getString("feeding"));
                break;
            case 12:
                OneBtnAlertDialog.CreateCustomDialog(cont, LangComm.getString("warn"), LangComm.getString("newFeeder_nofood"));
                bShow = true;
                break;
            case 13:
                OneBtnAlertDialog.CreateCustomDialog(cont, LangComm.getString("warn"), LangComm.getString("newFeeder_overfood"));
                bShow = true;
                break;
            case 14:
            {
                bShow=true;
                OneBtnAlertDialog.CreateCustomDialog(cont, LangComm.getString("warn"), LangComm.getString("newFeeder_dev_error"));
                break;
            }
            // States 10 and 11 count as handled (return 1) without opening a dialog.
            case 10:
            case 11:
                bShow = true;
                break;
            case 20008: {
                bShow = true;
                OneBtnAlertDialog.CreateCustomDialog(cont, LangComm.getString("warn"), LangComm.getString("dev_offline"));
                break;
            }
            default:
                break;
        }

        return bShow ? 1 : 0;
    }

    /**
     * Does not fetch anything itself. It posts OPT_GETMEALLISTFROM_NET so that loadWeightPlanData
     * runs on the main thread through handler.
     */
    private void Serv_GetPetMealList(String user,String uid, String platform, String strRandom) {
        Message msgGetMeal = handler.obtainMessage();
        msgGetMeal.what = OPT_GETMEALLISTFROM_NET;
        handler.sendMessage(msgGetMeal);
    }

    /**
     * item is the plan's mealIndex, the 1-based feedIndex, and it is sent as is, unlike the edit
     * path, which adds 1 to a slot position.
     */
    private void ChangeMealItemByNetChangeEnable(String planName,int intStartTimeHour,int intStartTimeMinute,int intPortionSize,int item,String audioIndex,int intEnable,int showmealindex) {
        Serv_UpdateFeedTogglenbtnItemByNet(mDevUID,AppUtils.getUserToken(mContext),planName,intStartTimeHour,intStartTimeMinute,intPortionSize,item,audioIndex,intEnable,showmealindex);
    }

    private void Serv_UpdateFeedTogglenbtnItemByNet(String uid, String strRandom, String strMealName, int intStartTimeHour, int intStartTimeMinute,
                                                    int intPortionSize, int itemindex, String audioIndex, int isenable, int showmealindex) {
        // Progress is shown on the caller's thread before the request is built on a new worker
        // thread.
        mProgressDialog.showProgress(LangComm.getString("loading"));
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    String strmin = Integer.toString(intStartTimeMinute);
                    if (intStartTimeMinute < 10)
                        strmin = "0" + strmin;
                    String strhour = Integer.toString(intStartTimeHour);
                    if (intStartTimeHour < 10)
                        strhour = "0" + strhour;
                    String strMin = strhour + ":" + strmin;
                    String strMinMax = String.valueOf(intPortionSize);
                    // Any non-zero isenable is sent as "1". The caller passes the new state wanted
                    // after the tap.
                    final boolean newEnable = isenable == 0 ? false : true;
                    String strEnable = newEnable ? "1" : "0";
                    LgqLogPlus.e("开关-====状态=== "+strEnable);
                    String strIndex = String.valueOf(itemindex);
                    // Success posts event 1285 and reloads. Failure shows the server error and
                    // reloads through OPT_UPDATEFEEDITEM_CHANGEFEEDENABLE_806_NET, which puts the
                    // toggle back to the server's state.
                    DevBiz.GetF01SetFeedPlan(Constant.NET_BASE_URL, uid,strMealName,"2",strMinMax,audioIndex,strIndex,strMin,strEnable,strRandom, new MyNetBack() {
                        @Override
                        public void onSuccess(Object obj) {
                            mProgressDialog.dismiss(LyF11FeedPlanActy.this);
                            EventBus.getDefault().post(new EBFragment(1285));
                            LgqLogPlus.e("开关成功");
                            Serv_GetPetMealList(ResultDataLogin.strUser,mDevUID,ResultDataLogin.strPlatform,AppUtils.getUserToken(mContext));
                        }

                        @Override
                        public boolean onFail(int errCode, String errMsg) {
                            mProgressDialog.dismiss(LyF11FeedPlanActy.this);
                            HttpToast.ToastDefault(LyF11FeedPlanActy.this, errCode, errMsg);
                            Message m = handler.obtainMessage();
                            m.what = OPT_UPDATEFEEDITEM_CHANGEFEEDENABLE_806_NET;
                            handler.sendMessage(m);
                            return false;
                        }
                    });
                } catch (Exception ex) {
                    // If building or sending the request throws, the same reload code is posted.
                    // handler does not read the Bundle attached below for this code, so the reload
                    // alone restores the list.
                    mProgressDialog.dismiss(LyF11FeedPlanActy.this);
                    Message msg = handler.obtainMessage();
                    msg.what = OPT_UPDATEFEEDITEM_CHANGEFEEDENABLE_806_NET;

                    Bundle reData = new Bundle();
                    reData.putInt("code", -1);
                    reData.putString("ckey", "0");
                    reData.putInt("item",itemindex);
                    reData.putInt("showmealindex",showmealindex);
                    reData.putInt("isenable",isenable);
                    msg.setData(reData);

                    handler.sendMessage(msg);
                }
            }
        }).start();

    }

    /**
     * Fixed slots, one per plan number, rebuilt by mHandler. Slot i holds the plan whose feedIndex
     * is i + 1, or a placeholder with weight 0.
     */
    public List<MealInfo> MealList = null;

    /**
     * Rows shown by the adapter, one per fetched plan in server order. Position i here matches
     * position i in mD2WeightPlan.
     */
    public List<MealInfo> MealListShow = null;

    /**
     * Binds MealListShow to rows of d_meal_list_f01 and wires each row's toggle and tap.
     */
    private class MealListShowAdapter extends BaseAdapter {
        private LayoutInflater mInflater;

        public MealListShowAdapter(Context ctx) {
            this.mInflater = LayoutInflater.from(ctx);
        }

        @Override
        public int getCount() {
            // Reports 0 rows until initCreate has created the list.
            return MealListShow == null ? 0 : MealListShow.size();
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
        public View getView(final int intShowMealIndex, View convertView, ViewGroup parent) {
            final LyF11FeedPlanActy.MealListShowAdapter.ViewHolder holder;
            // A null entry returns a null view. ListView needs a view for each position, so
            // MealListShow should not hold nulls.
            MealInfo meal = MealListShow.get(intShowMealIndex);//从主列表拿数据
            if (meal == null)
                return null;

            // Row views are reused: a new row is inflated only when convertView is null, and its
            // child views are cached in a ViewHolder stored as the tag.
            if (convertView == null) {
                convertView = mInflater.inflate(R.layout.d_meal_list_f01, null);

                holder = new LyF11FeedPlanActy.MealListShowAdapter.ViewHolder();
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
                holder = (LyF11FeedPlanActy.MealListShowAdapter.ViewHolder) convertView.getTag();
            }
            if (holder != null) {
                String h = Integer.toString(meal.Hour);
                String strhour = null;
                // Hour and minute are zero-padded separately, so 8 and 5 show as "08" and "05".
                if (meal.Hour < 10) {
                    strhour = "0" + h;
                } else {
                    strhour = Integer.toString(meal.Hour);
                }
                holder.tvHour.setText(strhour);
                h = Integer.toString(meal.Min);
                String strmin = null;
                if (meal.Min < 10) {
                    strmin = "0" + h;
                } else {
                    strmin = Integer.toString(meal.Min);
                }

                holder.tvMin.setText(strmin);

                MLog.i(TAG, "isenable[" + meal.isEnable + "]index[" + meal.Hour + "]min[" + meal.Min + "]mudix[" + meal.musicIndex + "]");

                // Enabled rows use the normal text colour and disabled rows use grey, each in its
                // dark-mode variant when AppUtils.getDarkModeStatus reports dark mode.
                if (meal.isEnable) {
                    holder.togbtnEnable.setChecked(true);
                    int resColor = AppUtils.getDarkModeStatus(mContext) ? mContext.getResources().getColor(R.color.app_black_color_night) : mContext.getResources().getColor(R.color.app_black_color);
                    holder.tv_planName.setTextColor(resColor);
                    holder.tvHour.setTextColor(resColor);
                    holder.tv_meal_time_unit.setTextColor(resColor);
                    holder.tvMin.setTextColor(resColor);
                    holder.tvWeight.setTextColor(resColor);

                } else {
                    holder.togbtnEnable.setChecked(false);
                    int resColor = AppUtils.getDarkModeStatus(mContext) ? mContext.getResources().getColor(R.color.app_text_gray1_night) : mContext.getResources().getColor(R.color.app_text_gray1);
                    holder.tv_planName.setTextColor(resColor);
                    holder.tvHour.setTextColor(resColor);
                    holder.tv_meal_time_unit.setTextColor(resColor);
                    holder.tvMin.setTextColor(resColor);
                    holder.tvWeight.setTextColor(resColor);

                }


                // The weight shown is mealWeight divided by 10 with integer division, so 25 shows
                // as 2 and 5 shows as 0. Both branches below pick the same "weight" unit text.
                int weight = meal.mealWeight;
                weight = weight / 10;
                String strWightUnit;
                if(weight>1)
                    strWightUnit=LangComm.getString("weight");
                else
                    strWightUnit=LangComm.getString("weight");
                holder.tvWeightUnit.setText(strWightUnit);

                if(!AppUtils.IsNullString(meal.getPlanName()))
                    holder.tv_planName.setText(meal.getPlanName());
                else
                    holder.tv_planName.setText("");

                holder.tvWeight.setText(Integer.toString(weight));


                // Listeners are set again on every bind because rows are reused. Each closure
                // captures the MealInfo and position of the current bind.
                holder.togbtnEnable.setOnTouchListener(new View.OnTouchListener() {
                    @Override
                    public boolean onTouch(View v, MotionEvent event) {
                        if (event.getAction() == MotionEvent.ACTION_DOWN){

                            // While the device is offline the touch is consumed (true), so the
                            // ToggleButton does not change state.
                            if (EveryWhereCamera.isDevOffline(LyF11FeedPlanActy.this, mDevice)) return true;

                            // Flips isEnable on the row's MealInfo before posting. The handler
                            // reads this flipped value as the state to send.
                            final boolean newEnable = !meal.isEnable;
                            meal.isEnable = newEnable;
                            MLog.i(TAG, "lgqOPT_Toggbtn [" + meal.mealIndex + "] en[" + meal.isEnable + "]bef[" + !newEnable + "]h[" + meal.Hour + "]m[" + meal.Min + "]devmode[]");
                            Message msgSendReq = handler.obtainMessage();
                            msgSendReq.what = OPT_REFRESH_ENABLE_MEAL_STATE_BYNET;
                            Bundle bundleRes = new Bundle();

                            bundleRes.putString("requestDevice", mDevUID);
                            bundleRes.putInt("indexMeal", meal.mealIndex);
                            bundleRes.putInt("showmealindex",intShowMealIndex);
                            bundleRes.putByteArray("data",null);
                            msgSendReq.setData(bundleRes);
                            handler.sendMessage(msgSendReq);

                            // Returning false lets the ToggleButton still handle the touch, so its
                            // checked state changes on screen as well.
                            return false;
                        }
                        return false;
                    }
                });

                holder.view_item.setOnClickListener(new View.OnClickListener()
                {
                    @Override
                    public void onClick(View view)
                    {
                        if (EveryWhereCamera.isDevOffline(LyF11FeedPlanActy.this, mDevice)) return;
                        int intMealIndex = -1;//记录哪项被点击
                        // The position captured at bind time is checked against MealListShow
                        // again, because the list may have been rebuilt since then.
                        if (intShowMealIndex < MealListShow.size()) {
                            intMealIndex = MealListShow.get(intShowMealIndex).mealIndex;
                        }
                        View_ShowEditAutoFeedView(intMealIndex, intShowMealIndex);
                    }
                });

            }

            return convertView;
        }

        /**
         * Caches one row's child views so recycled rows skip findViewById.
         */
        public final class ViewHolder {
            public TextView tv_planName;
            public TextView tvHour;
            public TextView tv_meal_time_unit;
            public TextView tvMin;
            public TextView tvWeight;
            public ToggleButton togbtnEnable;
            public TextView tvWeightUnit;
            public ImageView ivEdit;
            public View view_item;
        }
    }

    /**
     * Main-thread handler for operation codes. Almost every code reloads the plan list.
     * OPT_REFRESH_ENABLE_MEAL_STATE_BYNET turns a toggle tap into an update request.
     */
    private Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            Bundle ckeyBundle = null;
            ckeyBundle = msg.getData();
            switch (msg.what) {
                case OPT_GETMEALLISTFROM_NET:
                case OPT_UPDATEFEEDITEM_CHANGEFEEDENABLE_806_NET:
                case OPT_UPDATEFEEDITEM_806_NET:
                case OPT_DELFEEDITEM_806_NET:
                case OPT_ADDFEEDITEM_806_NET:

                {
                    LgqLogPlus.e("加载1111");
                    loadWeightPlanData();
                    break;
                }
                case OPT_REFRESH_ENABLE_MEAL_STATE_BYNET:
                {
                    // indexMeal is the row's feedIndex, and showmealindex is the row position,
                    // used to read the matching raw plan in mD2WeightPlan.
                    int intIndexMeal = ckeyBundle.getInt("indexMeal");
                    int showmealindex = ckeyBundle.getInt("showmealindex");
                    MealInfo mealGroup = null;
                    for (int i = 0; i < MealList.size(); i++) {
                        if (MealList.get(i).mealIndex == intIndexMeal) {
                            mealGroup = MealList.get(i);
                            break;
                        }
                    }
                    // A slot with weight 0 holds no data, so it is filled from the server plan.
                    // isEnable is set to the opposite of the server's flag to match what the tap
                    // has just done to the row.
                    if (mealGroup != null && mealGroup.mealWeight == 0) {
                        F01WeightPlan bean = mD2WeightPlan.get(showmealindex);

                        int hour = Integer.parseInt(bean.getFeedTime().split(":")[0]);
                        int min = Integer.parseInt(bean.getFeedTime().split(":")[1]);

                        mealGroup.planName = bean.getPlanName();
                        mealGroup.Hour = hour;
                        mealGroup.Min = min;
                        mealGroup.mealWeight = bean.getFeedWeight();
                        mealGroup.audioId = bean.getAudio();
                        mealGroup.isEnable = !bean.isGofeed();
                        mealGroup.mealIndex = bean.getFeedIndex();
                    }
                    LgqLogPlus.e("开关详情====- "+intIndexMeal+"...===="+MyByteUtil.parseObjToJsonStr(mealGroup));
                    if(mealGroup!=null && mDevUID!=null){
                        // The flipped value is the state to send. isEnable is then set back, so
                        // the local slot keeps the old state until the next fetch replaces it. For
                        // example, a plan with isGofeed true is tapped: isEnable becomes false,
                        // "0" is sent, and the slot goes back to true.
                        int intEnabled = mealGroup.isEnable ? 1 : 0;
                        mealGroup.isEnable = !mealGroup.isEnable;
                        ChangeMealItemByNetChangeEnable( mealGroup.planName, mealGroup.Hour, mealGroup.Min, mealGroup.mealWeight, mealGroup.mealIndex, mealGroup.audioId,  intEnabled ,showmealindex);
                    }
                    break;
                }
                default:
                    break;
            }
        }
    };

    //导航栏 返回键 返回方法
    private void finishAct() {
        // Returns RESULT_CANCELED to the caller and plays the slide-out animation.
        // overridePendingTransition is called after finish so it applies to this exit.
        setResult(RESULT_CANCELED, new Intent());
        finish();
        overridePendingTransition(R.anim.push_in_no, R.anim.push_right_out);
    }
    //重写返回事件监听
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key takes the same exit as the title-bar back button and is consumed. Other
        // keys go to the default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finishAct();
            return true;
        }
        return super.onKeyDown( keyCode, event);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        AppLog.Loge("设置界面返回获取的 requestCode [" + requestCode+"]resultCode["+resultCode + "]");
        // Result of the add screen. If the screen leaves out "weight" or "index", the defaults are
        // 10 and 1. Index 1 would then be sent as plan number 2.
        if (requestCode == 202) {//F11_add-------------------------------
            if (resultCode == RESULT_OK) {
                Bundle bundle = data.getExtras();
                int nextCmd = bundle.getInt("nextCmd");
                String planName = bundle.getString("planName");
                int hour = bundle.getInt("hour");
                int min = bundle.getInt("min");
                int weight = bundle.getInt("weight", 10);
                int index = bundle.getInt("index", 1);
                String audioId = bundle.getString("audioId");
                AddFeedItemByNet(nextCmd, planName, hour, min, weight, index, audioId);

            } else if (resultCode == RESULT_CANCELED) {
                MLog.i(TAG, "REQUEST_CODE_ADD_MEAL iRESULT_CANCELED");
            }
        } else if (requestCode == 201) {//F11_edit-----------------------------
            // Result of the edit screen. "index" is the 0-based slot given to it and defaults to
            // 0, which ChangeMealItemByNet turns into plan 1.
            if (resultCode == RESULT_OK) {
                Bundle bundle = data.getExtras();
                String strMealName = bundle.getString("planName");
                int intStartTimeHour = bundle.getInt("hour", 0);
                int intStartTimeMinute = bundle.getInt("min", 0);
                int intPortionSize = bundle.getInt("weight", 10);
                int index = bundle.getInt("index", 0);
                String audioIndex = bundle.getString("audioId");
                ChangeMealItemByNet(strMealName, intStartTimeHour, intStartTimeMinute, intPortionSize, index,audioIndex);

                LgqLogPlus.e("加载1111222");
                // A reload starts at once, while the update request is still running. A successful
                // update reloads again, so the list ends up showing the updated plan.
                loadWeightPlanData();
            } else if (resultCode == REQUEST_CODE_DELECT_MEAL) {
                LgqLogPlus.e("加载1111222");
                loadWeightPlanData();
            }
        }

        super.onActivityResult(requestCode, resultCode, data);
    }
}
