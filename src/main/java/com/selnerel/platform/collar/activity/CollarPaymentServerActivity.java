/*
 * Shows the owner's view of a collar device's service package: pet name and avatar, IMEI, current
 * package name and tips, start and end dates, the package content list, and buy, renew, upgrade
 * and payment-record actions. initCreate sends non-owner devices to the guest screen and finishes
 * this one. Each onResume starts two network requests, device detail and current package detail,
 * whose callbacks post message 1 or 2 to mHandler on the main looper. The handler stores the
 * result in inforDTO or mCurPacDetail and refreshes the matching views. The click listeners read
 * those stored fields, so each action waits for the data it depends on.
 */
package com.selnerel.platform.collar.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.selnerel.platform.R;
import com.selnerel.platform.base.com.LangComm;
import com.selnerel.platform.base.http.HttpToast;
import com.selnerel.platform.base.http.MyNetBack;
import com.selnerel.platform.base.util.ImageLoadUtil;
import com.selnerel.platform.collar.DataCenter;
import com.selnerel.platform.collar.adapter.PaymentAdapter;
import com.selnerel.platform.collar.biz.CollarBiz;
import com.selnerel.platform.collar.dto.CollarInforDTO;
import com.selnerel.platform.collar.dto.CurActivityDto;
import com.selnerel.platform.collar.dto.CurPacDetailBean;
import com.selnerel.platform.collar.dto.GoodsDto;
import com.selnerel.platform.collar.dto.PackageContentDTO;
import com.selnerel.platform.collar.dto.Payment;
import com.selnerel.platform.feeder.AppBean.DeviceInfo;
import com.selnerel.platform.feeder.AppContext1;
import com.selnerel.platform.feeder.comm.EveryWhereCamera;
import com.selnerel.platform.feeder.utils.StringUtils;
import com.selnerel.platform.feeder.widget.ExListView;
import com.selnerel.platform.pet.bean.PetInfo;
import com.selnerel.platform.utils.AppDataPointUtils;
import com.selnerel.platform.utils.AppLog;
import com.selnerel.platform.utils.AppUtils;
import com.selnerel.platform.utils.BaseAddDevicesActivity;
import com.selnerel.platform.utils.NoDoubleClickListener;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * 项圈套餐服务详情（被分享的不能看套餐服务详情，此页面也不能进）
 */
public class CollarPaymentServerActivity extends BaseAddDevicesActivity {

    private ImageButton btn_back;
    private TextView tv_title,tv_next;
    private ImageView civPetAvatar;
    private TextView tv_petName;
    private TextView tv_payment_label,tv_payment;
    private TextView tv_udid_label,tv_udid;
    private TextView tv_startDate_label,tv_startDate;
    private TextView tv_experienceDate_label,tv_experienceDate;
    private Button btn_buy,btn_xufei;
    private TextView tv_packageTips;
    private View rl_update;
    private TextView tv_update;
    private TextView server_content;
    private ExListView lv_paymentDes;
    private PaymentAdapter mPaymentAdapter;

    /**
     * Device code taken from the "devCode" intent extra; every request and every navigation from
     * this page is keyed on it.
     */
    private String mDevCode;
    private int type;
    /**
     * Latest device detail delivered through message 1. It stays null until the first successful
     * response, and until then buy and upgrade clicks do nothing and renew cannot open an order.
     */
    private CollarInforDTO inforDTO;
    /**
     * Latest current-package detail delivered through message 2. Renew needs its goods id, and
     * upgrade forwards it to the package list.
     */
    private CurPacDetailBean mCurPacDetail;

    /**
     * Hands the base class the main-looper handler that the network callbacks post their results
     * to.
     */
    @Override
    public Handler getHandler() {
        return mHandler;
    }

    @Override
    protected void initCreate(Bundle savedInstanceState) {
        setContentView(R.layout.collar_activity_payment_server);
        mDevCode=getIntent().getStringExtra("devCode");
        type=getIntent().getIntExtra("type",0);

        //判断若是共享过来的设备号，提示不能操作界面
        DeviceInfo deviceInfo = EveryWhereCamera.GetDeviceByTraverseMainList(mDevCode, AppContext1.DeviceList);
        // If the device is not found in the cached device list, no redirect happens and the owner
        // page loads as normal.
        if(deviceInfo!=null){
            int isOwner = deviceInfo.getIsOwner();
            AppLog.Loge("该设备是个人还是被授权的（1为个人，0为被授权的）："+isOwner);
            // Any isOwner value other than 1 is treated as a shared device: the guest page opens
            // and this page finishes through finishAct.
            if(isOwner!=1){
                CollarPaymentServerGuestActivity.naviToAct(this,mDevCode);
                finishAct();
            }
        }

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void initViews() {
        btn_back=(ImageButton)getView(R.id.btn_back);
        tv_title=(TextView)getView(R.id.tv_title);
        tv_next=(TextView)getView(R.id.tv_next);

        civPetAvatar=(ImageView)getView(R.id.civPetAvatar);
        tv_petName = (TextView) getView(R.id.tv_petName);
        tv_payment_label = (TextView) getView(R.id.tv_payment_label);
        tv_payment = (TextView) getView(R.id.tv_payment);

        tv_udid_label = (TextView) getView(R.id.tv_udid_label);
        tv_udid = (TextView) getView(R.id.tv_udid);

        tv_startDate_label = (TextView) getView(R.id.tv_startDate_label);
        tv_startDate = (TextView) getView(R.id.tv_startDate);

        tv_experienceDate_label = (TextView) getView(R.id.tv_experienceDate_label);
        tv_experienceDate = (TextView) getView(R.id.tv_experienceDate);

        btn_buy = (Button) getView(R.id.btn_buy);
        btn_xufei = (Button) getView(R.id.btn_xufei);

        rl_update = getView(R.id.rl_update);
        tv_update = (TextView) getView(R.id.tv_update);

        server_content = (TextView) getView(R.id.server_content);

        lv_paymentDes = (ExListView) getView(R.id.lv_paymentDes);
        mPaymentAdapter = new PaymentAdapter(mContext);
        lv_paymentDes.setAdapter(mPaymentAdapter);

        tv_packageTips = (TextView) getView(R.id.tv_packageTips);//套餐提示项目为空 隐藏
        tv_packageTips.setVisibility(View.GONE);

        //默认隐藏 获取到数据后再根据实际情况显示
        btn_xufei.setVisibility(View.GONE);
        rl_update.setVisibility(View.GONE);
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void initLang() {
        tv_title.setText(LangComm.getString("package_service_pay"));
        // The title bar's right-hand text is reused as the payment-record link, so it is set and
        // made visible here.
        tv_next.setText(LangComm.getString("pay_recode_pay"));
        tv_next.setVisibility(View.VISIBLE);
        tv_payment_label.setText(LangComm.getString("current_package")+":");
        tv_udid_label.setText(LangComm.getString("imelLabel")+":");

        tv_startDate_label.setText(LangComm.getString("startData")+":");
        tv_experienceDate_label.setText(LangComm.getString("endData")+":");

        btn_buy.setText(LangComm.getString("buyPackage"));
        btn_xufei.setText(LangComm.getString("renew"));
        tv_update.setText(LangComm.getString("upgrade"));
        server_content.setText(LangComm.getString("currentServerContent"));
    }

    @Override
    protected void initListen() {
        btn_back.setOnClickListener(backClickListener);
        //支付记录
        tv_next.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                //点击支付记录
                AppDataPointUtils.saveOnePoint(1,"history");
                // Opens the order history for this device code.
                CollarOrderListActivity.naviToAct(CollarPaymentServerActivity.this,mDevCode);
            }
        });

        //购买套餐(即添加套餐)
        btn_buy.setOnClickListener(buyClickListener);

        //续费(即购买当前套餐)
        btn_xufei.setOnClickListener(xufeiClickListener);

        //升级
        rl_update.setOnClickListener(updateClickListener);
    }

    /**
     * Both requests run again every time the page comes to the front, so the shown package
     * reflects purchases made on screens opened from here. The "refresh_main" string is posted on
     * the default EventBus for whichever subscriber handles it.
     */
    @Override
    protected void onResume() {
        //获取项圈详情
        getDevDetailsByNet();

        //查询当前套餐 得到当前套餐的信息 更新套餐UI
        getData();
        EventBus.getDefault().post("refresh_main");//刷新首页数据
        super.onResume();
    }

    /**
     * Bound to the main looper so the views are only updated on the UI thread, whatever thread the
     * network callbacks run on. Code 1 carries a CollarInforDTO and code 2 a CurPacDetailBean; any
     * other code is ignored.
     */
    Handler mHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    inforDTO = (CollarInforDTO)msg.obj;
                    updateUi(inforDTO);
                    break;
                case 2:
                    CurPacDetailBean bean = (CurPacDetailBean)msg.obj;
                    mCurPacDetail = bean;
                    updatePacDetailUi(bean);
                    break;
            }
        }
    };

    /**
     * 点击购买套餐
     */
    NoDoubleClickListener buyClickListener=new NoDoubleClickListener() {
        @Override
        public void onNoDoubleClick(View v) {
            // Without the device detail there is no IMEI to pass, so the click is ignored.
            if(inforDTO!=null){
                AppDataPointUtils.saveOnePoint(1,"buy");
                //点击购买套餐
                CollarPaymentServerListActivity.naviToAct(mContext,inforDTO.getImei(),mDevCode,null);
            }
        }
    };

    /**
     * 点击续费
     */
    NoDoubleClickListener xufeiClickListener=new NoDoubleClickListener() {
        @Override
        public void onNoDoubleClick(View v) {
            // Renew needs the package detail with a non-empty goods id; in every other case the
            // click does nothing.
            if(mCurPacDetail!=null&&mCurPacDetail.getGoods()!=null&&!AppUtils.IsNullString(mCurPacDetail.getGoods().getGoodsId())){
                AppDataPointUtils.saveOnePoint(1,"buy");
                AppLog.Loge("点击续费,当前套餐为："+mCurPacDetail.getGoods().getName()+"---id:"+mCurPacDetail.getGoods().getGoodsId());
                //点击续费
                //跳转到获取套餐列表接口，拿到相同的套餐，然后跳转到下单的界面
                getPacListToBuy(mCurPacDetail.getGoods().getGoodsId());
            }
        }
    };

    /**
     * 点击升级
     */
    NoDoubleClickListener updateClickListener=new NoDoubleClickListener() {
        @Override
        public void onNoDoubleClick(View v) {
            AppLog.Loge("点击升级");
            // mCurPacDetail is forwarded as it stands and can still be null if the package request
            // has not returned yet.
            if(inforDTO!=null){
                AppDataPointUtils.saveOnePoint(1,"upgrade");
                //点击升级
                CollarPaymentServerListActivity.naviToAct(mContext,inforDTO.getImei(),mDevCode,mCurPacDetail);
            }
        }
    };

    View.OnClickListener backClickListener=new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            AppDataPointUtils.saveOnePoint(0,"goBack");
            finishAct();
        }
    };

    /**
     * 获取套餐
     */
    private void getPacListToBuy(final String goodsId) {
        // The progress dialog shown here is dismissed in both callbacks, so it closes whether the
        // request succeeds or fails.
        mProgressDialog.showProgress(LangComm.getString("loading"));
        CollarBiz.getPacList(mDevCode, AppUtils.getUserToken(mContext), new MyNetBack() {
            @Override
            public void onSuccess(Object object) {
                mProgressDialog.dismiss(CollarPaymentServerActivity.this);
                AppLog.Loge("获取套餐列表  成功");
                List<GoodsDto> list_pac = (List<GoodsDto>) object;
                // A null or empty list, or missing device detail, leaves the user on this page
                // with only the dialog closed. The same happens when no entry matches.
                if(list_pac!=null&&list_pac.size()>0&&inforDTO!=null){
                    for (int i = 0; i < list_pac.size(); i++) {
                        GoodsDto goodsDto = list_pac.get(i);
                        // The first entry whose id equals the current package id is used, and
                        // break stops the search there.
                        if(goodsDto.getGoodsId().equals(goodsId)){
                            AppLog.Loge("找到相对应的套餐");
                            //跳转到下单界面
                            CollarPaymentOrderActivity.naviToAct(mContext,1,inforDTO.getImei(),mDevCode,goodsDto,false);
                            break;
                        }
                    }
                }
            }
            @Override
            public boolean onFail(int errorNo, String strMsg) {
                mProgressDialog.dismiss(CollarPaymentServerActivity.this);
                HttpToast.ToastDefault(CollarPaymentServerActivity.this, errorNo, strMsg);
                return false;
            }
        });
    }

    /**
     * 获取项圈详情
     */
    public void getDevDetailsByNet(){
        // No progress dialog is shown for this request; a failure only shows a toast.
        CollarBiz.getCollarDevDetail(mDevCode, AppUtils.getUserToken(mContext), new MyNetBack() {
            @Override
            public void onSuccess(Object object) {
                AppLog.Loge("获取设备详情成功");
                // The raw result is sent to mHandler as message 1, where it is cast to
                // CollarInforDTO.
                AppUtils.sendMessage(1,object,mHandler);
            }

            @Override
            public boolean onFail(int errorNo, String strMsg) {
                HttpToast.ToastDefault(CollarPaymentServerActivity.this, errorNo, strMsg);
                return false;
            }
        });
    }

    //更新UI
    private void updateUi(CollarInforDTO inforDTO) {
        if(inforDTO!=null){
            //更新项圈界面信息
            CollarInforDTO saveInforDTO = DataCenter.getInforByCode(mDevCode);
            if(saveInforDTO!=null){
                PetInfo pet = saveInforDTO.getPet();
                if(pet!=null){
                    //设置宠物信息
                    if(!AppUtils.IsNullString(pet.getName())){
                        tv_petName.setText(pet.getName());
                    }else{
                        if(!AppUtils.IsNullString(saveInforDTO.getDeviceName())){
                            tv_petName.setText(saveInforDTO.getDeviceName());
                        }else{
                            tv_petName.setText("");
                        }
                    }
                    AppLog.Loge("宠物头像URL："+pet.getPortrait());
                    // The initial value is overwritten in both branches: petType 1 selects the cat
                    // placeholder, and any other value the dog placeholder.
                    int defaultdog = R.drawable.icon_cat_defult;
                    if (pet.getPetType() == 1){
                        defaultdog =R.drawable.icon_cat_defult;
                    }else {
                        defaultdog =R.drawable.icon_dog_defult;
                    }
                    if(!AppUtils.IsNullString(pet.getPortrait())){
                        // The chosen placeholder is also passed to the loader as the default image
                        // for the URL.
                        ImageLoadUtil.setImageByUrl(pet.getPortrait(),civPetAvatar,defaultdog);
                    }else{
                        civPetAvatar.setImageResource(defaultdog);
                    }
                }else{
                    //未绑定宠物
                    if(!AppUtils.IsNullString(saveInforDTO.getDeviceName())){
                        tv_petName.setText(saveInforDTO.getDeviceName());
                    }else{
                        tv_petName.setText("");
                    }
                    // When no pet is bound, the generic pet logo is shown instead of a cat or dog
                    // placeholder.
                    civPetAvatar.setImageResource(R.drawable.ic_pet_logo);
                }
            }
            tv_udid.setText(inforDTO.getImei());

            //还剩余多少天
            long deadline = inforDTO.getDeadline();
            long curTime = System.currentTimeMillis();
            // Remaining milliseconds until the deadline.
            long left=deadline-curTime;
            String day="";
            if(left>0){
                // Whole days are truncated and then 1 is added, so any part of a day counts as a
                // full day. For example, 36 hours left is 129,600,000 ms, which gives 1 day, shown
                // as 2. A deadline at or before now gives "0". The result is only logged.
                int time= (int) (left/1000/24/60/60);
                day=time+1+LangComm.getString("day");
            }else{
                day="0";
            }
            AppLog.Loge("套餐服务还剩余"+day);
        }
    }

    //更新套餐UI
    private void updatePacDetailUi(CurPacDetailBean bean) {
        if(bean!=null){
            GoodsDto goods = bean.getGoods();
            if(goods!=null){
                if(!AppUtils.IsNullString(goods.getName())){
                    tv_payment.setText(goods.getName());
                }else{
                    tv_payment.setText("");
                }
                String packageTips = goods.getPackageTips();
                if(!AppUtils.IsNullString(packageTips)){
                    tv_packageTips.setVisibility(View.VISIBLE);
                    tv_packageTips.setText(packageTips);
                }else{
                    tv_packageTips.setVisibility(View.GONE);
                }
                //根据是普通套餐还是体验套餐，显示续费和升级，显示购买
                if(!goods.isDestroyCard()){
                    if(goods.getFreePac()){
                        //体验套餐  隐藏续费 升级
                        btn_xufei.setVisibility(View.GONE);
                        btn_buy.setVisibility(View.VISIBLE);
                        rl_update.setVisibility(View.GONE);
                    }else {
                        btn_xufei.setVisibility(View.VISIBLE);
                        btn_buy.setVisibility(View.GONE);
                        if (goods.getHighestPac()) {
                            rl_update.setVisibility(View.GONE);
                        } else {
                            rl_update.setVisibility(View.VISIBLE);
                        }
                    }
                }else{
                    btn_xufei.setVisibility(View.GONE);
                    btn_buy.setVisibility(View.GONE);
                    rl_update.setVisibility(View.GONE);
                }
                List<PackageContentDTO> packageContent = bean.getPackageContent();
                // A null or empty content list leaves the adapter holding whatever rows it had
                // before.
                if(packageContent!=null&&packageContent.size()>0){
                    List<Payment> list_payment=new ArrayList<>();
                    for (int i = 0; i < packageContent.size(); i++) {
                        PackageContentDTO dto = packageContent.get(i);
                        Payment payment=new Payment();
                        // Each row is built with colour flag 0 and copies title, content and star
                        // from the DTO.
                        payment.setIsColor(0);
                        payment.setTitle(dto.getTitle());
                        payment.setContent(dto.getContent());
                        payment.setStar(dto.getStar());
                        list_payment.add(payment);
                    }
                    mPaymentAdapter.setData(list_payment);
                    mPaymentAdapter.notifyDataSetChanged();
                }
            }
            CurActivityDto curActivity = bean.getCurActivity();
            // Dates are set only when an activity is present; otherwise both date views keep their
            // previous text. Both times are formatted as "yyyy-MM-dd HH:mm:ss".
            if(curActivity!=null){
                String beginTime=StringUtils.FormatTimeToString("yyyy-MM-dd HH:mm:ss",curActivity.getBeginTime());
                tv_startDate.setText(beginTime);

                String dueTime=StringUtils.FormatTimeToString("yyyy-MM-dd HH:mm:ss",curActivity.getDueTime());
                tv_experienceDate.setText(dueTime);
            }

        }
    }

    /**
     * 获取套餐详情
     */
    private void getData() {
        // The progress dialog is dismissed in both callbacks below.
        mProgressDialog.showProgress(LangComm.getString("loading"));
        CollarBiz.getCurPacDetail(mDevCode, AppUtils.getUserToken(mContext), new MyNetBack() {
            @Override
            public void onSuccess(Object object) {
                mProgressDialog.dismiss(CollarPaymentServerActivity.this);
                AppLog.Loge("根据设备号获取当前套餐详情  成功");
                // The result goes to mHandler as message 2, where it is stored in mCurPacDetail
                // before the views are updated.
                AppUtils.sendMessage(2,object,mHandler);
            }
            @Override
            public boolean onFail(int errorNo, String strMsg) {
                mProgressDialog.dismiss(CollarPaymentServerActivity.this);
                HttpToast.ToastDefault(CollarPaymentServerActivity.this, errorNo, strMsg);
                return false;
            }
        });
    }

    /**
     * 进入该界面
     * @param context
     * @param devCode
     * @param type
     */
    public static void naviToAct(Context context, String devCode, int type) {
        // These extras are the ones read back in initCreate.
        Intent in = new Intent(context, CollarPaymentServerActivity.class);
        in.putExtra("devCode",devCode);
        in.putExtra("type",type);
        context.startActivity(in);
    }


    /**
     * Sets RESULT_CANCELED with an empty intent, finishes, then plays the slide-right exit
     * animation. The back button, the back key and the guest redirect all close the page this way.
     */
    private void finishAct() {
        Intent data=new Intent();
        setResult(RESULT_CANCELED,data);
        finish();
        overridePendingTransition(R.anim.push_in_no, R.anim.push_right_out);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key is routed through finishAct so it gives the same result and animation, and
        // returning true consumes the event.
        if (keyCode == KeyEvent.KEYCODE_BACK) {//返回键
            finishAct();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }


}
