/*
 * Runs the management screen for one D07 device, whose code arrives as the "mDevCode" extra and is
 * the key for every lookup and network call. onCreate finds the device in AppContext1.DeviceList
 * and its cached details in DataCenterD07, then shows or hides rows depending on whether the user
 * owns the device. Each onResume refreshes the name and asks D07Biz for version data; the reply
 * goes through mHandler as message 2 and sets the update dot. Unbinding or cancelling permission
 * calls the server, removes the cached details, posts EBFragment(512), sets a result code and
 * finishes.
 */
package com.selnerel.platform.feeder.activity.D07;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.selnerel.platform.R;
import com.selnerel.platform.base.com.LangComm;
import com.selnerel.platform.base.http.HttpToast;
import com.selnerel.platform.base.http.MyNetBack;
import com.selnerel.platform.base.widget.AppDialog;
import com.selnerel.platform.collar.dto.CollorVersionDTO;
import com.selnerel.platform.feeder.AppBean.DeviceInfo;
import com.selnerel.platform.selfview.web.EBFragment;
import com.selnerel.platform.feeder.AppBean.ResultDataLogin;
import com.selnerel.platform.feeder.AppContext1;
import com.selnerel.platform.feeder.SerUtils.DevBiz;
import com.selnerel.platform.feeder.activity.D07.bean.D07DetailsBean;
import com.selnerel.platform.feeder.activity.D07.biz.D07Biz;
import com.selnerel.platform.feeder.activity.D07.util.DataCenterD07;
import com.selnerel.platform.feeder.activity.D806.D2EditNameActivity;
import com.selnerel.platform.feeder.comm.EveryWhereCamera;
import com.selnerel.platform.pet.PetBindDevActivity;
import com.selnerel.platform.pet.PetBiz;
import com.selnerel.platform.pet.ShowPetBindActivity;
import com.selnerel.platform.utils.AppDataPointUtils;
import com.selnerel.platform.utils.AppLog;
import com.selnerel.platform.utils.AppUtils;
import com.selnerel.platform.utils.BaseFatherActivity;

import org.afinal.simplecache.ACache;
import org.greenrobot.eventbus.EventBus;

public class D07ManageActivity extends BaseFatherActivity implements OnClickListener{

    /**
     * Request code for the rename screen; onActivityResult only updates the name label when this
     * code comes back with RESULT_OK.
     */
    private static final int REQUEST_EDIT_DEV_NAME = 301;
    /**
     * Result code set just before finishing after permission is cancelled, so the caller can tell
     * it apart from RESULT_CANCELED (back) and RESULT_UNBIND.
     */
    public static final int RESULT_CANCLE_PREMISS = 602;
    public static final int RESULT_UNBIND = 603;
    private String mDevCode;
    // 返回按钮、
    private ImageButton btn_back;
    // 标题、
    private TextView tv_title;
    /**
     * Row containers that dealWithPermission shows or hides by ownership; each is routed to
     * onClick by its view id.
     */
    private LinearLayout ll_devName,ll_bind_pet,ll_update,ll_unBind,ll_cancelPremission;
    private TextView tvName,tvNameTag,tv_bind_pet,tv_update,tv_unBind, tv_cancelPremission,tv_red_circle;

    // 传递过来的数据、
    private DeviceInfo mDevice;

    /**
     * Written only by the isBindPet success callback, and read there to decide whether a non-owner
     * sees the bind-pet row.
     */
    private boolean hasPet = false;
    /** 线条*/
    private View line_own;
    /**
     * Latest version reply, stored by mHandler before dealWithVersion reads it.
     */
    private CollorVersionDTO mCollorVersionDTO;
    /**
     * Cached details for mDevCode from DataCenterD07, possibly null; when null, the unbind row
     * opens no dialog and no cache entry is removed after cancelling permission.
     */
    private D07DetailsBean mD07Details;

    /**
     * Null or empty codes start nothing; the extra key must match the one read in onCreate.
     */
    public static void naviToActResult(Activity context, int requestCode, String devCode ){
        if(TextUtils.isEmpty(devCode))
            return;
        Intent mIntent = new Intent(context, D07ManageActivity.class);
        mIntent.putExtra("mDevCode", devCode);
        context.startActivityForResult(mIntent, requestCode);
    }

    /**
     * 设置处理、
     */
    Handler mHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            // Only message 2 is handled; checkAntiDropVersion's success sends it with the network
            // result, so the cast to CollorVersionDTO and the view update happen on the main
            // thread.
            if(msg.what == 2){
                mCollorVersionDTO=(CollorVersionDTO) msg.obj;
                dealWithVersion();
            }
        }
    };


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_d07_manage);

        btn_back = (ImageButton) getView(R.id.btn_back);
        tv_title = (TextView) getView(R.id.tv_title);
        btn_back.setOnClickListener(backClickListener);
        tv_title.setText(LangComm.getString("devMamageLabel"));


        mDevCode= getIntent().getStringExtra("mDevCode");
        mD07Details= DataCenterD07.getInforByCode(mDevCode);
        AppLog.Loge("D07设置管理界面,mDevCode为："+mDevCode);
        // Without a matching device in the list the screen cannot decide ownership, so it
        // finishes; the return keeps initViews and the rest from running.
        mDevice= EveryWhereCamera.GetDeviceByTraverseMainList(mDevCode, AppContext1.DeviceList);

        if(mDevice==null){
            finish();
            return;
        }

        // Views must be bound first because initLang, initListen and initData all use these
        // fields.
        initViews();

        initLang();

        initListen();

        initData();

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

    }

    /**
     * 初始化布局、
     */
    private void initViews(){
        ll_devName = (LinearLayout) getView(R.id.ll_devName);
        tvNameTag = (TextView) getView(R.id.tvNameTag);
        tvName = (TextView) getView(R.id.tvName);

        ll_bind_pet = (LinearLayout) getView(R.id.ll_bind_pet);
        tv_bind_pet = (TextView) getView(R.id.tv_bind_pet);

        ll_update = (LinearLayout) getView(R.id.ll_update);
        tv_update = (TextView) getView(R.id.tv_update);
        tv_red_circle = (TextView) getView(R.id.tv_red_circle);
        // The update dot starts hidden and only dealWithVersion can show it, and only for owners.
        tv_red_circle.setVisibility(View.GONE);

        ll_unBind = (LinearLayout) getView(R.id.ll_unBind);
        tv_unBind = (TextView) getView(R.id.tv_unBind);

        ll_cancelPremission = (LinearLayout) getView(R.id.ll_cancelPremission);
        tv_cancelPremission = (TextView) getView(R.id.tv_cancelPremission);
        // The cancel-permission row starts hidden; dealWithPermission shows it for non-owners.
        ll_cancelPremission.setVisibility(View.GONE);
        line_own= getView(R.id.line_own);

    }

    /**
     * 初始化语言
     */
    private void initLang(){
        tvNameTag.setText(LangComm.getString("dev_name"));
        tv_bind_pet.setText(LangComm.getString("bind_pet"));
        tv_update.setText(LangComm.getString("firmware_info"));
        tv_unBind.setText(LangComm.getString("unbind"));
        tv_cancelPremission.setText(LangComm.getString("un_accredit"));
    }

    /**
     * 初始化监听者、
     */
    private void initListen(){
        ll_devName.setOnClickListener(this);
        ll_bind_pet.setOnClickListener(this);
        ll_update.setOnClickListener(this);
        ll_unBind.setOnClickListener(this);
        ll_cancelPremission.setOnClickListener(this);
    }

    private void initData() {
        // Setting up data only applies ownership visibility; name and version are left to onResume
        // so they refresh on every return to the screen.
        dealWithPermission();


    }

    @Override
    protected void onResume() {
        super.onResume();

        // Runs on every resume, so the version request and its progress dialog repeat each time
        // the user comes back from a child screen.
        if(mDevice != null){
            tvName.setText(mDevice.getNickName());
            checkAntiDropVersion();
        }

    }

    /**
     * 检查设备版本
     */
    private void checkAntiDropVersion() {

        // The progress dialog is dismissed in both callbacks, so it closes whether the request
        // succeeds or fails.
        mNoralProgressDialog.showProgress("");
        D07Biz.checkVersionD07(mDevCode, AppUtils.getUserToken(mContext),new MyNetBack() {

            @Override
            public void onSuccess(Object obj) {
                mNoralProgressDialog.dismiss(D07ManageActivity.this);
                // Views are not touched here; the result is handed to mHandler as message 2 and
                // applied there.
                AppUtils.sendMessage(2, obj, mHandler);
            }

            @Override
            public boolean onFail(int errNo, String errMsg) {
                mNoralProgressDialog.dismiss(D07ManageActivity.this);
                HttpToast.ToastDefault(D07ManageActivity.this, errNo, errMsg);
                return false;
            }
        });
    }

    /**处理版本信息*/
    private void dealWithVersion(){
        if(mCollorVersionDTO!=null && mDevice!=null){
            // Only owners get the dot: an updateStatus of 1 hides it, and any other value, for
            // example 0, shows it. For non-owners it keeps the hidden state set by
            // dealWithPermission.
            if(mDevice.getIsOwner() == 1){
                if(mCollorVersionDTO.getUpdateStatus()!=1){
                    tv_red_circle.setVisibility(View.VISIBLE);
                }else{
                    tv_red_circle.setVisibility(View.GONE);
                }
            }

        }

    }

    /**
     * 处理当前设备身份、
     */
    private void dealWithPermission(){
        if(mDevice!=null){
            int type = mDevice.getIsOwner();
            AppLog.Loge("该设备是个人还是被授权的（1为个人，0为被授权的）："+type);
            // An owner (1) sees bind pet, firmware, unbind and the divider line. Any other value
            // shows firmware and cancel permission only, and forces the dot hidden.
            if(type==1){
                ll_bind_pet.setVisibility(View.VISIBLE);
                ll_update.setVisibility(View.VISIBLE);
                ll_unBind.setVisibility(View.VISIBLE);
                ll_cancelPremission.setVisibility(View.GONE);
                line_own.setVisibility(View.VISIBLE);

            }else{
                ll_bind_pet.setVisibility(View.GONE);
                ll_update.setVisibility(View.VISIBLE);
                tv_red_circle.setVisibility(View.GONE);
                ll_unBind.setVisibility(View.GONE);
                ll_cancelPremission.setVisibility(View.VISIBLE);
                line_own.setVisibility(View.GONE);
            }

        }


    }

    /**
     * 根据这个设备码 判断是否有绑定 宠物
     */
    private void isBindPet() {
        // This local shadows the field and is looked up again from the current device list; a
        // missing device skips the request.
        final DeviceInfo mDevice = EveryWhereCamera.GetDeviceByTraverseMainList(mDevCode, AppContext1.DeviceList);
        if (mDevice == null) {
            return;
        }

        PetBiz.GetDevIsBindPet(mDevice.getDeviceCode(), AppUtils.getUserToken(mContext), new MyNetBack() {
            @Override
            public void onSuccess(Object obj) {
                Boolean isBind = (Boolean) obj;

                // The answer is cached in ACache as the string "true" or "false", keyed by device
                // code.
                ACache.get(AppContext1.getContext()).put(
                        mDevice.getDeviceCode(), isBind+"");

                if (isBind) {
                    hasPet = true;
                }else
                {
                    hasPet = false;
                }

                if(mDevice!=null)
                {
                    // Owners always keep the bind-pet row; for a non-owner it depends on whether
                    // the owner has a pet bound, e.g. false hides it.
                    if(mDevice.getIsOwner() == 1){
                        //个人设备，一直显示
                        ll_bind_pet.setVisibility(View.VISIBLE);
                    }else{
                        //如果被授权，则需要判断当前的主人是否绑定了宠物，如果绑定了才显示
                        if(hasPet)
                        {
                            ll_bind_pet.setVisibility(View.VISIBLE);
                            AppLog.Loge("不是主人，主人已绑定宠物，绑定宠物显示");
                        }else
                        {
                            ll_bind_pet.setVisibility(View.GONE);
                            AppLog.Loge("不是主人，主人未绑定宠物，绑定宠物隐藏");
                        }
                    }

                }

            }

            @Override
            public boolean onFail(int errNo, String errMsg) {
                HttpToast.ToastDefault(D07ManageActivity.this, errNo, errMsg);
                return false;
            }
        });
    }

    /**
     * 跳转到绑定宠物界面、
     */
    private void gotoBindPet(){
        // Looks the device up again, as isBindPet does, so the decision below uses the current
        // list entry.
        final DeviceInfo mDevice = EveryWhereCamera.GetDeviceByTraverseMainList(mDevCode, AppContext1.DeviceList);
        if (mDevice == null) {
            return;
        }
        // This uses mProgressDialog, not the mNoralProgressDialog used by the version check; both
        // callbacks dismiss it.
        mProgressDialog.showProgress(LangComm.getString("loading"));
        PetBiz.GetDevIsBindPet(mDevice.getDeviceCode(), AppUtils.getUserToken(mContext), new MyNetBack() {
            @Override
            public void onSuccess(Object obj) {
                mProgressDialog.dismiss(D07ManageActivity.this);

                Boolean isBind = (Boolean) obj;
                ACache.get(AppContext1.getContext()).put(
                        mDevice.getDeviceCode(), isBind+"");
                // If a pet is already bound, the pet list opens for any user. If not, only an
                // owner with a non-empty device code is sent to PetBindDevActivity with from set
                // to 3, and a non-owner's tap only logs.
                if (isBind) {
                    //跳转到宠物列表
                    Intent mIntent = new Intent(D07ManageActivity.this, ShowPetBindActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("mDeviceInfo", mDevice);
                    mIntent.putExtras(bundle);
                    startActivity(mIntent);
                }else
                {
                    if(mDevice!=null)
                    {
                        if(mDevice.getIsOwner() == 1){
                            if(!AppUtils.IsNullString(mDevice.getDeviceCode())){
                                Intent mIntent = new Intent(D07ManageActivity.this, PetBindDevActivity.class);
                                mIntent.putExtra("deviceCode", mDevice.getDeviceCode());
                                mIntent.putExtra("from", 3);
                                startActivity(mIntent);
                            }
                        }
                        else
                        {
                            AppLog.Loge("不是主人，未绑定宠物，点击无效");
                        }
                    }
                }

            }

            @Override
            public boolean onFail(int errNo, String errMsg) {
                mProgressDialog.dismiss(D07ManageActivity.this);

                HttpToast.ToastDefault(D07ManageActivity.this, errNo, errMsg);
                return false;
            }
        });
    }

    /**
     * Public accessor for the device code read from the intent.
     */
    public String getDeviceCode()
    {
        return mDevCode;
    }

    private void onCancelPremission() {
        String conent=LangComm.getString("un_accredit_unbind");
        // Cancel has a null listener, so only confirm runs the network call.
        AppDialog.showTwoButton(this, LangComm.getString("warn"), conent, LangComm.getString("cancel"), LangComm.getString("confirm"),
                null, new OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        userCancelPremissDevWorker();
                    }
                });
    }
    private void userCancelPremissDevWorker(){
        // Sends the device code, the logged-in user from ResultDataLogin.strUser and the token; no
        // progress dialog is shown for this request.
        DevBiz.ownerCancelPremissionDev(mDevCode,
                ResultDataLogin.strUser, AppUtils.getUserToken(mContext), new MyNetBack() {

                    @Override
                    public void onSuccess(Object obj) {
                        if(mD07Details != null){
                            DataCenterD07.removeD07Dev(mD07Details);
                        }
                        // After the cached details are removed, event 512 is posted before the
                        // result code is set and the screen finishes, mirroring the unbind path.
                        EventBus.getDefault().post(new EBFragment(512));
                        setResult(RESULT_CANCLE_PREMISS);
                        finish();
                    }

                    @Override
                    public boolean onFail(int errNo, String errMsg) {
                        HttpToast.ToastDefault(D07ManageActivity.this, errNo, errMsg);
                        return false;
                    }
                });
    }

    /**
     * Called only from the confirm button of the unbind dialog in onClick.
     */
    private void onUnBindDev(){
        net_unbind();
    }

    private void net_unbind(){
        // The progress text first shows the unbinding message, then switches to the success
        // message when the request succeeds.
        mProgressDialog.showProgress(LangComm.getString("unbind_ing"));
        D07Biz.unBindD07Dev(mDevCode, AppUtils.getUserToken(mContext), new MyNetBack() {
            @Override
            public void onSuccess(Object obj) {
                mProgressDialog.showRightProgress(LangComm.getString("unbind_success"));
                if(mD07Details != null){
                    DataCenterD07.removeD07Dev(mD07Details);
                }
                // A new main-looper Handler, separate from mHandler, keeps the success message
                // visible for 500 ms before dismissing, posting event 512, setting RESULT_UNBIND
                // and finishing.
                Handler mHandler = new Handler(Looper.getMainLooper());
                mHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        mProgressDialog.dismiss(D07ManageActivity.this);
                        EventBus.getDefault().post(new EBFragment(512));
                        setResult(RESULT_UNBIND);
                        finish();
                    }
                }, 500);
            }

            @Override
            public boolean onFail(int errNo, String errMsg) {
                // On failure the screen stays open and the cache is untouched; only the dialog
                // closes and an error toast appears.
                mProgressDialog.dismiss(D07ManageActivity.this);
                HttpToast.ToastDefault(D07ManageActivity.this, errNo, errMsg);
                return false;
            }
        });

    }




    @Override
    public void onClick(View v) {
        // Each branch first records a data point with type 1 and a row label; the back button
        // records type 0 instead.
        switch (v.getId()) {
            case R.id.ll_bind_pet:
                //绑定宠物
                AppDataPointUtils.saveOnePoint(1, "bindPet");
                gotoBindPet();
                break;
            case R.id.ll_cancelPremission:
                //取消授权
                AppDataPointUtils.saveOnePoint(1, "cancelAuthorize");
                AppLog.Loge("取消授权");
                onCancelPremission();
                break;
            case R.id.ll_devName:
                //设备名称
                AppDataPointUtils.saveOnePoint(1, "deviceName");
                AppLog.Loge("修改设备名称");
                D2EditNameActivity.naviToActResult(this, REQUEST_EDIT_DEV_NAME, mDevCode);
                break;
            case R.id.ll_unBind:
                //解绑
                AppDataPointUtils.saveOnePoint(1, "delete");
                // Without cached details the tap is recorded but no dialog opens.
                if(mD07Details != null){
                    AppDialog.showTwoButton(this, LangComm.getString("is_unbind"), new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            onUnBindDev();
                        }
                    });
                }
                break;
            case R.id.ll_update:
                //固件信息
                AppDataPointUtils.saveOnePoint(1, "firmware");
                AppLog.Loge("固件信息");
                // Firmware info is started without a result, so nothing returns from it except the
                // version recheck on resume.
                D07DevInfoActivity.naviToAct(this, mDevCode);
                break;

        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Both the request code and RESULT_OK must match before the name is read from the
        // "devName" extra.
        if(requestCode == REQUEST_EDIT_DEV_NAME && resultCode == Activity.RESULT_OK){
            String devName = data.getStringExtra("devName");
            tvName.setText(devName);
        }
    }

    /**
     * 返回按钮、
     */
    OnClickListener backClickListener = new OnClickListener() {
        @Override
        public void onClick(View v) {
            // Logs the back tap with type 0, unlike the row taps, which use 1.
            AppDataPointUtils.saveOnePoint(0, "goBack");
            finishAct();
        }
    };

    /**
     * finish、
     */
    private void finishAct() {
        // Back always reports RESULT_CANCELED with an empty Intent, which separates it from the
        // unbind and cancel-permission results.
        setResult(Activity.RESULT_CANCELED, new Intent());
        finish();
        // Called right after finish() so the exit uses this slide-out animation instead of the
        // default.
        overridePendingTransition(R.anim.push_in_no, R.anim.push_right_out);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        // The hardware back key takes the same path as the back button, getting the same result
        // and animation, and returns true to consume the event; other keys go to the superclass.
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK://返回按钮
                finishAct();
                return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
