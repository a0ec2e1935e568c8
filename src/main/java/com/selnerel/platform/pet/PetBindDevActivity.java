/*
 * Lets the user pick one of their pets from a server-fetched list and bind it to the device whose
 * deviceCode arrives in the launch intent. Each onResume refetches the list through PetBiz. On
 * success the list is handed to the main-looper Handler as message 1, which replaces mPetInfoList
 * and redraws through updateUi; offline states arrive as message 2 and become a centered toast.
 * Tapping a row marks it selected, and the bind button sends that selection to the server. On
 * success it posts EventBus events chosen by from, returns RESULT_OK and closes. The back button,
 * the back key and a "finish" string event also close the screen.
 */
package com.selnerel.platform.pet;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import cn.ycbjie.ycstatusbarlib.bar.StateAppBar;

import com.selnerel.platform.R;
import com.selnerel.platform.base.com.LangComm;
import com.selnerel.platform.base.http.HttpToast;
import com.selnerel.platform.base.http.MyNetBack;
import com.selnerel.platform.base.widget.AppProgressDialog;
import com.selnerel.platform.base.widget.AppToast;
import com.selnerel.platform.blue.activity.BleMainActivity;
import com.selnerel.platform.collar.CollarConstant;
import com.selnerel.platform.selfview.web.EBFragment;
import com.selnerel.platform.feeder.AppContext1;
import com.selnerel.platform.feeder.Constant.EBConstant;
import com.selnerel.platform.feeder.utils.NetStateUtils;
import com.selnerel.platform.feeder.utils.StringUtils;
import com.selnerel.platform.feeder.widget.ToastView;
import com.selnerel.platform.pet.activity.PetDogOrCatActivity;
import com.selnerel.platform.pet.adpater.PetBindListAdapter;
import com.selnerel.platform.pet.bean.PetInfo;
import com.selnerel.platform.utils.AppDataPointUtils;
import com.selnerel.platform.utils.AppLog;
import com.selnerel.platform.utils.AppUtils;
import com.selnerel.platform.utils.LgqLogPlus;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class PetBindDevActivity extends Activity {


    private TextView tv_title;
    private ImageButton btn_back;
    private ImageButton btn_add;

    public Context mContext;
    public AppProgressDialog mProgressDialog;

    private LinearLayout ll_hasData;
    private ListView lv_pet_data;
    private RelativeLayout rl_nodata;
    private TextView tv_nodata;
    private View ll_bind_pet;
    private Button btn_bind_pet;
    private PetBindListAdapter mPetBindListAdapter;

    /**
     * Device MAC from the launch extras; the skip link needs it, and it is copied into the update
     * event after a successful bind.
     */
    private String mac = null;
    private List<PetInfo> mPetInfoList = new ArrayList<>();

    /**
     * Starts as mDevPetInfo, so a pet already tied to the device is highlighted once the list
     * loads; updateUi swaps it for the matching list instance.
     */
    private  PetInfo  selectPetInfo;//选择需要绑定的宠物
    private  PetInfo  mDevPetInfo;
    private  String deviceCode;
    /**
     * Launch-origin code from the extras, 0 when the extra is absent; only 0, 1 and 3 allow
     * binding, and 1 and 3 also post device-update events.
     */
    private  int from = 0 ;
    /**
     * Gates the skip link and is false when the extra is absent.
     */
    private  boolean  is_zg = false;
    private  TextView tv_skip;



    public Handler getHandler() {
        return mHandler;
    }

    /**
     * Bound to the main looper, so handleMessage touches views on the UI thread whichever thread
     * calls sendMessage.
     */
    Handler mHandler = new Handler(Looper.getMainLooper()) {

        @Override
        public void handleMessage(Message msg) {

            switch (msg.what) {
                case 1:  //获取宠物信息

                    // The cast assumes the GetUserAllPets success payload is a List<PetInfo>; any
                    // other type throws ClassCastException here.
                    List<PetInfo> info = (List<PetInfo>) msg.obj;
                    if (mPetInfoList != null) {
                        mPetInfoList.clear();
                    }

                    // After this reassignment, updateUi hands this same list object to the
                    // adapter, and the row-click listener later mutates its selection flags.
                    mPetInfoList = info;

                    updateUi(mPetInfoList);

                    break;

                case 2:  //错误信息
                    // Carries the text produced by AppUtils.networkError; String.valueOf avoids a
                    // cast.
                    String msgStr = String.valueOf(msg.obj);
                    ToastView.centerShow(PetBindDevActivity.this, msgStr);
                    break;

            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered here and unregistered in onDestroy, so finsh only receives events while this
        // activity exists.
        EventBus.getDefault().register(this);
        setContentView(R.layout.activity_pet_bind_dev);
        mContext = this;
        mProgressDialog = new AppProgressDialog(this);

        // Dark mode only makes the status bar translucent; light mode on Android 6.0+ also
        // switches to dark status-bar icons, and older versions fall back to a solid colour.
        if (AppUtils.getDarkModeStatus(this)) {
            AppUtils.translucentStatusBar(this);
        } else {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {//android 6.0 及以上
                AppUtils.translucentStatusBar(this);
                AppUtils.StatusBarLightMode(this);
                AppUtils.setStatusBarLightMode(this,true);
            } else {
                StateAppBar.setStatusBarColor(this, ContextCompat.getColor(this,R.color.app_bar_black));
            }
        }
        // Missing keys leave mDevPetInfo, deviceCode and mac null, is_zg false and from 0.
        if (getIntent() != null ){
            Bundle bundle = getIntent().getExtras();
            mDevPetInfo = (PetInfo) bundle.getSerializable("mDevPetInfo");
            deviceCode = bundle.getString("deviceCode");
            is_zg = bundle.getBoolean("is_zg");
            from = bundle.getInt("from");
            mac = bundle.getString("mac");
        }
        selectPetInfo = mDevPetInfo;
        LgqLogPlus.e("开始绑定宠物的设备deviceCode:" + deviceCode);
        initView();
        iniUI();

    }

    @Override
    protected void onResume() {
        // Refetching on every resume makes a pet created in PetDogOrCatActivity appear when the
        // user comes back.
        getPetListInfo();
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }


    /**
     * 初始化布局
     */
    private void initView() {
        btn_back = (ImageButton) findViewById(R.id.btn_back);
        tv_title = (TextView) findViewById(R.id.tv_title);

        btn_back.setOnClickListener(backClickListener);
        btn_add = (ImageButton) findViewById(R.id.btn_add);

        ll_hasData = (LinearLayout) findViewById(R.id.ll_hasData);
        lv_pet_data = (ListView) findViewById(R.id.lv_pet_data);


        rl_nodata = (RelativeLayout) findViewById(R.id.rl_nodata);
        tv_nodata = (TextView) findViewById(R.id.tv_nodata);
        ll_bind_pet = findViewById(R.id.ll_bind_pet);
        btn_bind_pet = (Button) findViewById(R.id.btn_bind_pet);

        tv_skip = (TextView) findViewById(R.id.tv_skip);
        setTvSkip();

        // The list area is shown before any data arrives; updateUi switches to the no-data view if
        // the fetch returns nothing.
        ll_hasData.setVisibility(View.VISIBLE);
        rl_nodata.setVisibility(View.GONE);


        //添加宠物
        btn_add.setOnClickListener(addPetClickListener);
        btn_bind_pet.setOnClickListener(bindPetClickListener);

        mPetBindListAdapter = new PetBindListAdapter(mContext);
        mPetBindListAdapter.setItemClickListener(onItemSelectedClickListener);
        lv_pet_data.setAdapter(mPetBindListAdapter);


    }

    private void setTvSkip() {
        try {
            tv_skip.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG); //下划线
            tv_skip.getPaint().setAntiAlias(true);//抗锯齿
        } catch (Exception e) {
            e.printStackTrace();
        }

        tv_skip.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Acts only when is_zg is set and both mac and deviceCode exist. It stores true
                // under the deviceCode key and opens BleMainActivity without finishing this
                // screen.
                if (is_zg){
                    if (mac != null && deviceCode != null) {
                        AppContext1.getInstance().sp.putBoolean(deviceCode,true);
                        BleMainActivity.newInstance(PetBindDevActivity.this, mac,deviceCode);
                    }
                }
            }
        });
    }



    /**
     * Receives every String posted on EventBus, on the main thread; only exactly "finish" closes
     * the screen, so "refresh_main", which this activity itself posts for from 3, is ignored here.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void finsh(String msg) {
        if (!StringUtils.isEmpty(msg) && msg.equals("finish")) {
           finish();
        }
    }

    private void iniUI() {
        tv_title.setText(LangComm.getString("pet_select"));
        tv_nodata.setText(LangComm.getString("pet_no"));
        tv_skip.setText(LangComm.getString("skip"));
        // Both branches set the same text.
        if (from ==1){
            btn_bind_pet.setText(LangComm.getString("pet_bind"));
        }else {
            btn_bind_pet.setText(LangComm.getString("pet_bind"));
        }

    }

    public boolean isNetworkConnected(Context context) {
        return NetStateUtils.isNetworkAvailable(context);
    }

    /**
     * 获取宠物信息列表
     */
    private void getPetListInfo() {
        // Offline, no loading dialog is shown; the networkError text goes through message 2 to the
        // centered toast instead.
        if (isNetworkConnected(mContext)) {
            mProgressDialog.showProgress(LangComm.getString("loading"));

            PetBiz.GetUserAllPets(AppUtils.getUserToken(mContext),
                    new com.selnerel.platform.base.http.MyNetBack() {

                        @Override
                        public boolean onFail(int msgId, String msg) {

                            mProgressDialog.dismiss(PetBindDevActivity.this);

                            HttpToast.ToastDefault(PetBindDevActivity.this,msgId,msg);
                            return false;
                        }

                        @Override
                        public void onSuccess(Object resultData) {
                            mProgressDialog.dismiss(PetBindDevActivity.this);
                            AppLog.Loge("获取宠物信息成功");
                            // Message 1 routes the payload into the handler's list-replace branch.
                            AppUtils.sendMessage(1, resultData, mHandler);

                        }
                    });


        } else {
            String size = AppUtils.networkError(mContext);
            AppUtils.sendMessage(2, size, mHandler);
        }

    }


    /**
     * Binds the given pet to deviceCode. It needs a network connection and a non-null data whose
     * petId the server accepts.
     */
    private void bindPetToDev(final PetInfo data) {
        if (isNetworkConnected(mContext)) {
            //打点
            AppDataPointUtils.saveOnePoint(0, "bindPet");
            mProgressDialog.showProgress(LangComm.getString("loading"));


            PetBiz.BindPetUrl(deviceCode, data.getPetId(), AppUtils.getUserToken(mContext), new MyNetBack() {
              @Override
              public boolean onFail(int msgId, String msg) {
                  mProgressDialog.dismiss(PetBindDevActivity.this);
                  HttpToast.ToastDefault(PetBindDevActivity.this,msgId,msg);
                  return false;
              }

              @Override
              public void onSuccess(Object resultData) {

                  mProgressDialog.dismiss(PetBindDevActivity.this);
                  AppLog.Loge("绑定宠物成功");
                  // Records a false first-bind flag for this deviceCode once the server confirms
                  // the binding.
                  CollarConstant.saveC3BindFirst(mContext, deviceCode, false);
                  AppToast.show(PetBindDevActivity.this, LangComm.getString("pet_bind_success"));
                  // For from 1, posts event 290 with nickname, devid and mac, then event 1025 with
                  // deviceCode. For from 3, posts 290 and then the "refresh_main" string. For from
                  // 0, posts neither.
                  if (from == 1) {
                      EBConstant.MsgDevInfoUPdate  update = new EBConstant.MsgDevInfoUPdate();
                      update.nickname = data.getName();
                      // The device uid is derived from deviceCode rather than passed in the
                      // intent.
                      update.devid = AppUtils.getDevUidByDeviceCode(deviceCode);
                      update.mac = mac;
                      EventBus.getDefault().post(new EBFragment(290, update));
                      EventBus.getDefault().post(new EBFragment(1025,deviceCode));
                  }else if (from == 3 ){
                      EBConstant.MsgDevInfoUPdate  update = new EBConstant.MsgDevInfoUPdate();
                      update.nickname = data.getName();
                      update.devid = AppUtils.getDevUidByDeviceCode(deviceCode);
                      update.mac = mac;
                      EventBus.getDefault().post(new EBFragment(290, update));
                      EventBus.getDefault().post("refresh_main");

                  }


                  // Event 1567 is posted for every origin, after any origin-specific events.
                  EventBus.getDefault().post(new EBFragment(1567, deviceCode));
                  Intent intent = new Intent();
                  // RESULT_OK is set only on a successful bind; every other exit goes through
                  // finishAct with RESULT_CANCELED.
                  PetBindDevActivity.this.setResult(Activity.RESULT_OK, intent);
                  PetBindDevActivity.this.finish();
                  overridePendingTransition(R.anim.push_in_no, R.anim.push_right_out);
              }
          });


        } else {
            String size = AppUtils.networkError(mContext);
            AppUtils.sendMessage(2, size, mHandler);
        }

    }

    /**
     * 选择宠物
     */
    View.OnClickListener onItemSelectedClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // The row view's tag is expected to carry its PetInfo. selectPetInfo is assigned
            // before the null check, so a null tag clears the current selection.
            PetInfo info = (PetInfo) v.getTag();
            selectPetInfo = info;
            AppLog.Loge("点击需要绑定宠物，" + info.getName());
            if (info != null) {
                // Every flag is reset and only rows whose petId equals the tapped one are set.
                // Tapping the second of three pets leaves the flags as false, true, false.
                for (int i = 0; i < mPetInfoList.size(); i++) {
                   mPetInfoList.get(i).setSelectBind(false);
                    if (info.getPetId().equals(mPetInfoList.get(i).getPetId())) {
                       mPetInfoList.get(i).setSelectBind(true);
                    }
                }
                mPetBindListAdapter.setData(mPetInfoList);
                mPetBindListAdapter.notifyDataSetChanged();
            }


        }
    };

    //绑定宠物
    View.OnClickListener bindPetClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            AppLog.Loge("点击绑定宠物");
            if (selectPetInfo != null) {
                AppLog.Loge("需要绑定宠物，id："+selectPetInfo.getPetId()+"---name:"+selectPetInfo.getName());
                // Any other from value makes the button do nothing, with no message.
                if (from == 1 ||from == 0 ||from == 3 ) {
                    bindPetToDev(selectPetInfo);
                }
            } else {
                // Reached when nothing was preselected from the intent and no row has been tapped
                // yet.
                AppToast.showWrong(PetBindDevActivity.this, LangComm.getString("pet_select_bind"));
            }
        }
    };

    //添加宠物
    View.OnClickListener addPetClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            AppLog.Loge("点击添加宠物");
            //打点
            AppDataPointUtils.saveOnePoint(0, "addPet");
            Intent intent = new Intent(PetBindDevActivity.this, PetDogOrCatActivity.class);
            Bundle bundle = new Bundle();
            // The "from" extra is the string "add" here, unlike the integer "from" this screen
            // reads.
            bundle.putString("from", "add");
            intent.putExtras(bundle);
            startActivity(intent);
        }
    };

    /**
     * 返回
     */
    View.OnClickListener backClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            //打点
            AppDataPointUtils.saveOnePoint(0, "goBack");
            finishAct();

        }
    };



    /**
     * 更新UI
     */
    private void updateUi(List<PetInfo> result) {
        // An empty or null result hides both the list and the bind controls and shows the no-data
        // layout.
        if (result != null && result.size() > 0) {
            for (int i = 0; i < result.size(); i++) {
                result.get(i).setSelectBind(false);
                if (selectPetInfo != null) {
                    if (!AppUtils.IsNullString(selectPetInfo.getPetId())) {
                        // When a row's petId matches the current selection, that row is flagged
                        // and selectPetInfo is replaced by the fresh list object. If the intent
                        // preselected pet 7 and the list contains 3, 7 and 9, only pet 7 is
                        // flagged after the refresh.
                        if (result.get(i).getPetId().equals(selectPetInfo.getPetId())) {
                            result.get(i).setSelectBind(true);
                            selectPetInfo =  result.get(i);
                        }
                    }
                }
            }
            mPetBindListAdapter.setData(result);
            mPetBindListAdapter.notifyDataSetChanged();
            ll_hasData.setVisibility(View.VISIBLE);
            rl_nodata.setVisibility(View.GONE);
            ll_bind_pet.setVisibility(View.VISIBLE);
            btn_bind_pet.setVisibility(View.VISIBLE);
        } else {
            ll_bind_pet.setVisibility(View.GONE);
            btn_bind_pet.setVisibility(View.GONE);
            ll_hasData.setVisibility(View.GONE);
            rl_nodata.setVisibility(View.VISIBLE);
        }

    }

    /**
     * Shared by the back button and the hardware back key. It returns RESULT_CANCELED and plays
     * the same slide-out animation as a successful bind.
     */
    private void finishAct() {
        Intent intent = new Intent();
        setResult(Activity.RESULT_CANCELED, intent);
        finish();
        overridePendingTransition(R.anim.push_in_no, R.anim.push_right_out);
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Consuming the back key here makes it go through finishAct, so the result and animation
        // match the on-screen back button.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finishAct();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }


}
