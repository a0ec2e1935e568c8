/*
 * Runs a checkout screen for a device service package: naviToAct passes goods, device code and
 * IMEI, the goods' activity options fill a selectable list, and each selection fetches the price
 * and allowed pay channels. The pay button places an order, fetches channel pay data and hands it
 * to Alipay, WeChat, the qianhai GarnoDex flow, or a PayPal or garnodex web page. Recognized
 * outcomes from a local broadcast, the GarnoDex listener or onActivityResult end in
 * showSuccessDialog, showFailDialog or showCancelDialog, which report status to the server and
 * show a dialog. buyStatus 1 selects an add-device flow with a countdown, order polling and
 * binding events.
 */
package com.selnerel.platform.collar5.activity;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.selnerel.platform.R;
import com.selnerel.platform.base.com.LangComm;
import com.selnerel.platform.base.http.HttpToast;
import com.selnerel.platform.base.http.MyNetBack;
import com.selnerel.platform.base.util.ApkUtil;
import com.selnerel.platform.base.util.ImageLoadUtil;
import com.selnerel.platform.base.widget.AppDialog;
import com.selnerel.platform.collar.adapter.OrderAdapter;
import com.selnerel.platform.collar.adapter.PaymentAdapter;
import com.selnerel.platform.collar.biz.CollarBiz;
import com.selnerel.platform.collar.dto.BindCheckDTO;
import com.selnerel.platform.collar.dto.Collar5InforDTO;
import com.selnerel.platform.collar.dto.CurActivityDto;
import com.selnerel.platform.collar.dto.CurPacDetailBean;
import com.selnerel.platform.collar.dto.DebitCardInfoDTO;
import com.selnerel.platform.collar.dto.GoodsDto;
import com.selnerel.platform.collar.dto.OrderDTO;
import com.selnerel.platform.collar.dto.PackageContentDTO;
import com.selnerel.platform.ui.order.bean.PayDTO;
import com.selnerel.platform.collar.dto.Payment;
import com.selnerel.platform.ui.order.bean.PaymentResultDTO;
import com.selnerel.platform.selfview.web.PaypalInfoDTO;
import com.selnerel.platform.ui.order.bean.TerminalDataDTO;
import com.selnerel.platform.ui.order.bean.WeiXinInfoDTO;
import com.selnerel.platform.collar.pay.Alipay;
import com.selnerel.platform.collar.pay.GarnoDexBizImpl;
import com.selnerel.platform.collar.pay.PayConstants;
import com.selnerel.platform.collar.pay.PayPalHelper;
import com.selnerel.platform.collar.pay.WeixinPay;
import com.selnerel.platform.collar5.utils.DataCenterC5;
import com.selnerel.platform.selfview.web.EBFragment;
import com.selnerel.platform.ui.order.WebViewForDebitCardActivity;
import com.selnerel.platform.feeder.activity.WebViewForPaypalActivity;
import com.selnerel.platform.feeder.widget.ExListSkinCompatView;
import com.selnerel.platform.feeder.widget.ExListView;
import com.selnerel.platform.feeder.widget.MyDialog;
import com.selnerel.platform.feeder.widget.ToastView;
import com.selnerel.platform.pet.bean.PetInfo;
import com.selnerel.platform.utils.AppDataPointUtils;
import com.selnerel.platform.utils.AppLog;
import com.selnerel.platform.utils.AppUtils;
import com.selnerel.platform.utils.BaseAddDevicesActivity;
import com.selnerel.platform.utils.ExitAppUtils;
import com.selnerel.platform.utils.NoDoubleClickListener;
import com.selnerel.platform.utils.QianhaiUtils;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * Expects the extras written by naviToAct; mGoodsInfo has to be non-null, because initCreate,
 * getOrderList, onResume and the pay handlers call its methods without checking it.
 */
public class Collar5PaymentOrderActivity extends BaseAddDevicesActivity {

    /*********** 顶部导航相关 start *********************/
    private ScrollView sv_view;
    /**
     * Visible only when isUpdateOrder is true (set in initData); a tap opens the deduction
     * explanation dialog through deductionClickListener.
     */
    private ImageView iv_right;//更新套餐页面，右上角说明

    /*********** 顶部导航相关 end *********************/

    /*********** 正文内容相关 start *********************/

    private View view_showPet;
    private TextView tv_petName;

    private TextView tv_udid_label;
    private TextView tv_udid;
    private ImageView civPetAvatar;
    private TextView pay_money_btn;    //支付按钮
    private TextView tv_paymentTime_label;

    /**
     * Tapping this row toggles lv_paymentDes, the package content list, through
     * lookMoreDataClickListener.
     */
    private View view_lookMore;    //点击查看更多套餐内容
    private TextView tv_lookMore;
    private ImageView iv_lookMore;

    //套餐详情
    private LinearLayout ll_updatePayment;
    private TextView tv_paymentName_label;//套餐，更新/服务名称
    private TextView tv_paymentName;

    private TextView tv_paymentDec_label;//详情
    private ExListView lv_paymentDes;
    private PaymentAdapter mPaymentAdapter;

    private ExListSkinCompatView lv_order;//套餐列表
    private OrderAdapter mOrderAdapter;

    //显示当前套餐内容
    private LinearLayout ll_curPayment;
    private TextView tv_curPayment;
    private TextView tv_curPaymentName;
    private TextView tv_perMonthPrice_label, tv_perMonthPrice_MoneyCode, tv_perMonthPrice_Money;
    private TextView tv_DeductionMonth_label, tv_DeductionMonth;
    private TextView tv_DeductionPrice_label, tv_DeductionPrice_MoneyCode, tv_DeductionPrice_Money;

// 查看更多
    View.OnClickListener lookMoreDataClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            AppDataPointUtils.saveOnePoint(1, "moreInfo");
            // clickLookMore starts true, meaning the content list is collapsed; each tap flips it,
            // so the first tap passes false and expands the list with the arrow rotated up, and
            // the second tap collapses it again.
            clickLookMore = !clickLookMore;
            dealLookMoreShow(clickLookMore);
        }
    };

    /*********** 正文内容相关 end *********************/

    // 支付方式  start
    private TextView tvPayMode;
    private View view_payMode;

    private View layoutAliPay, lineAliPay;
    private View layoutWeiXin, lineWeiXin;
    private View layoutPayPal, linePayPal;
    private View layoutQianHai, lineQianHai;
    private View layoutDebitCard, lineDebitCard;

    private TextView tvAliPay, tvWeiXin, tvPayPal, tvDebitCard;
    private ImageView rbAliPay, rbWeiXin, rbPayPal, rbDebitCard,rbQianHai;

    private TextView tvMoneyTag, tvMoneyCode;
    private TextView tvCountMoney;
    // 支付方式  end
    private String mDevCode;
    /**
     * Read from the intent in initCreate. Its buyStatus drives the flow: 1 uses the add-device
     * dialogs, countdown and binding, any other value reloads the current package in onResume, and
     * 2 makes order titles use the current package name instead of this goods name.
     */
    private GoodsDto mGoodsInfo;//选中的套餐//详细内容
    /**
     * Filled only through mHandler after getData succeeds, so it stays null for buyStatus 1 and
     * until the first response arrives; the pay button and order titles treat null as having no
     * current package.
     */
    private CurPacDetailBean mCurPacDetail;//当前套餐详情
    /**
     * The option whose id goes into both the price query and the order; getOrderList preselects
     * the first option and itemClickListener replaces it on a tap.
     */
    private CurActivityDto selectCurActivityInfo;//选中的套餐活动
    /**
     * Parsed from the paypal pay data; onActivityResult only acts on PayPalHelper's confirmSuccess
     * while this is non-null.
     */
    private PaypalInfoDTO paypalDto;

    /**
     * Extra keys must match those read in initCreate; dto is read back with getSerializableExtra,
     * and type falls back to 1 and isUpdateOrder to false when absent.
     */
    public static void naviToAct(Context context, int type, String imei, String devCode, GoodsDto dto, boolean isUpdateOrder) {
        Intent intent = new Intent(context, Collar5PaymentOrderActivity.class);
        intent.putExtra("type", type);
        intent.putExtra("imei", imei);
        intent.putExtra("devCode", devCode);
        intent.putExtra("mGoodsInfo", dto);
        intent.putExtra("isUpdateOrder", isUpdateOrder);

        context.startActivity(intent);
    }

    private Collar5InforDTO mCollarInfor;

    /**
     * getOrderList replaces this with mGoodsInfo's own activity list, so selection flags set here
     * are written onto the goods' objects and shared with the adapter.
     */
    private List<CurActivityDto> mPaymentOrderList = new ArrayList<>();

    private boolean clickLookMore = true;
    /**
     * Cleared when the pay button is accepted and set again on order failure, on any payment-data
     * response, when the experience-package warning is cancelled, when no WeChat install is found,
     * and just before a web pay page opens.
     */
    private boolean canPressPay = true;

    private boolean isUpdateOrder = false;//true:更新的服务/套餐；false:新增服务/套餐
    /**
     * Reset to null on each pay tap and set by a successful packageBuyC5; noticeServerIsPay, the
     * timed quit in showSuccessDialog and order polling read its id.
     */
    private OrderDTO mOrderInfo = null;//下单返回的订单信息
    /**
     * Holds the result of getOrderMoneyByNet for the selected option. Its price is in hundredths
     * of the currency unit: a price of 1990 shows as 19.9 before dealDoubleMoney formats it, and a
     * null value makes the amount count as zero.
     */
    private PayDTO mPayDTO = null;//获取的订单支付金额，支付类型，以及支付总金额

    /**
     * Set from the web page's paymentId extra or from the id PayPalHelper confirms.
     */
    private String transactionId = "";//支付成功返回的交易号
    /**
     * Order type from the intent, default 1, sent with both packageBuyC5 and
     * getAmountOrderMomeyC5.
     */
    private int type = 1;


    /**
     * Shared request code for both the PayPal and the debit card web pages; the three result codes
     * below are the values onActivityResult maps to success, failure and cancel.
     */
    public static final int REQUEST_PAY_WEB = 100;

    public static final int REQUEST_PAY_WEB_SUCCESS = 1001;
    public static final int REQUEST_PAY_WEB_FAIL = 1002;
    public static final int REQUEST_PAY_WEB_CANCEL = 1003;


    /**
     * One of "alipay", "wechatpay", "qianhai", "paypal" or "garnodex", or "" when none is chosen;
     * generatePayment dispatches on it and sends it to the server.
     */
    private String payType = "";//支付类型
    private String imei = "";//设备IMEI

    /**
     * Created lazily on the first tap of iv_right and reused afterwards.
     */
    private Dialog mDeductionShowDialog = null;//抵扣说明弹窗

    @Override
    protected void initCreate(Bundle savedInstanceState) {
        setContentView(R.layout.collar_payment_order);

        mDevCode = getIntent().getStringExtra("devCode");
        mGoodsInfo = (GoodsDto) getIntent().getSerializableExtra("mGoodsInfo");
        isUpdateOrder = getIntent().getBooleanExtra("isUpdateOrder", false);
        type = getIntent().getIntExtra("type", 1);
        imei = getIntent().getStringExtra("imei");

        mCollarInfor = DataCenterC5.getInforByCodeC5(mDevCode);

        // buyStatus 1 builds the add-device variants titled with addDevice; any other value builds
        // plain dialogs whose title repeats the message. All three exist before any payment
        // starts, so the show methods only toggle them.
        if (mGoodsInfo.getBuyStatus() == 1) {
            paySuccessDialog = MyDialog.showPayResultDialogByCollor(mContext, true, LangComm.getString("addDevice"), LangComm.getString("pay_success"), R.drawable.ic_pay_success, paySuccessBackClick);
            payCancelDialog = MyDialog.showPayResultDialogByCollor(mContext, false, LangComm.getString("addDevice"), LangComm.getString("pay_cancel"), R.drawable.ic_pay_fail, payCancelBackClick);
            payFailDialog = MyDialog.showPayResultDialogByCollor(mContext, false, LangComm.getString("addDevice"), LangComm.getString("pay_fail"), R.drawable.ic_pay_fail, payFailBackClick);
        } else {
            paySuccessDialog = MyDialog.showPayResultDialog(mContext, LangComm.getString("pay_success"), LangComm.getString("pay_success"), R.drawable.ic_pay_success, paySuccessBackClick);
            payCancelDialog = MyDialog.showPayResultDialog(mContext, LangComm.getString("pay_cancel"), LangComm.getString("pay_cancel"), R.drawable.ic_pay_fail, payCancelBackClick);
            payFailDialog = MyDialog.showPayResultDialog(mContext, LangComm.getString("pay_fail"), LangComm.getString("pay_fail"), R.drawable.ic_pay_fail, payFailBackClick);
        }
        // Routes the back key on each result dialog through dismssDialog, which keeps the success
        // dialogs open during the add-device flow.
        dialogKeyListener(paySuccessDialog);
        dialogKeyListener(payCancelDialog);
        dialogKeyListener(payFailDialog);
        // Paired with startPayPalService in onDestroy, so the service is stopped only while this
        // screen exists.
        PayPalHelper.getInstance().stopPayPalService(this);

        localBroadcastManager = LocalBroadcastManager.getInstance(this);//实例化本地广播
        //注册本地广播，监听支付状态回调
        IntentFilter intentFilter = new IntentFilter();
        // Only broadcasts sent with this action through LocalBroadcastManager reach
        // PayResultReceiver; the receiver is unregistered in onDestroy.
        intentFilter.addAction("com.selnerel.platform.payresult");
        payResultReceiver = new PayResultReceiver();
        localBroadcastManager.registerReceiver(payResultReceiver, intentFilter);
    }

    /**
     * Returning true for KEYCODE_BACK consumes the event, so the dialog's own cancel-on-back does
     * not run; every other key returns false and keeps default handling.
     */
    private void dialogKeyListener(Dialog dia) {
        dia.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                // 拦截返回键
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    dismssDialog();
                    return true;
                }

                return false;
            }
        });
    }

    @Override
    protected void initViews() {

        // Leaving by the title button goes through finishAct, which reports RESULT_CANCELED to the
        // caller.
        btnTitleBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AppDataPointUtils.saveOnePoint(0, "goBack");
                finishAct();
            }
        });

        // Reset here so a freshly built view starts with the pay button accepting taps.
        canPressPay = true;

        // 顶部
        sv_view = (ScrollView) findViewById(R.id.sv_view);
        iv_right = (ImageView) findViewById(R.id.iv_right);
        iv_right.setOnClickListener(deductionClickListener);

        //宠物信息
        view_showPet = findViewById(R.id.view_showPet);
        tv_petName = (TextView) findViewById(R.id.tv_petName);
        tv_udid_label = (TextView) findViewById(R.id.tv_udid_label);
        tv_udid = (TextView) findViewById(R.id.tv_udid);
        civPetAvatar = (ImageView) findViewById(R.id.civPetAvatar);
        // Runs before the remaining views are looked up; it needs only the four pet and IMEI views
        // found just above.
        updataPetShow();//更新宠物和项圈显示内容
        pay_money_btn = (TextView) findViewById(R.id.pay_money_btn);

        tv_paymentTime_label = (TextView) findViewById(R.id.tv_paymentTime_label);
        view_lookMore = findViewById(R.id.view_lookMore);
        tv_lookMore = (TextView) findViewById(R.id.tv_lookMore);
        iv_lookMore = (ImageView) findViewById(R.id.iv_lookMore);
        view_lookMore.setOnClickListener(lookMoreDataClickListener);

        ll_updatePayment = (LinearLayout) findViewById(R.id.ll_updatePayment);

        tv_paymentName_label = (TextView) findViewById(R.id.tv_paymentName_label);
        tv_paymentName = (TextView) findViewById(R.id.tv_paymentName);
        tv_paymentDec_label = (TextView) findViewById(R.id.tv_paymentDec_label);
        lv_paymentDes = (ExListView) findViewById(R.id.lv_paymentDes);
        mPaymentAdapter = new PaymentAdapter(mContext);
        lv_paymentDes.setAdapter(mPaymentAdapter);

        lv_order = (ExListSkinCompatView) findViewById(R.id.lv_order);
        mOrderAdapter = new OrderAdapter(mContext);
        // The adapter is told whether this is an update order before any data is attached.
        mOrderAdapter.setUpdateOrder(isUpdateOrder);//是否为更新套餐
        mOrderAdapter.setItemClickListener(itemClickListener);
        lv_order.setAdapter(mOrderAdapter);


        view_payMode = findViewById(R.id.view_payMode);
        tvPayMode = (TextView) findViewById(R.id.tvPayMode);
        tvAliPay = (TextView) findViewById(R.id.tvAliPay);
        tvWeiXin = (TextView) findViewById(R.id.tvWeiXin);
        tvPayPal = (TextView) findViewById(R.id.tvPayPal);
        tvDebitCard = (TextView) findViewById(R.id.tvDebitCard);
        tvMoneyTag = (TextView) findViewById(R.id.tvMoneyTag);
        tvMoneyCode = (TextView) findViewById(R.id.tvMoneyCode);
        tvCountMoney = (TextView) findViewById(R.id.tvCountMoney);

        layoutAliPay = findViewById(R.id.layoutAliPay);
        layoutWeiXin = findViewById(R.id.layoutWeiXin);
        layoutQianHai = findViewById(R.id.layoutQianHai);
        layoutPayPal = findViewById(R.id.layoutPayPal);
        layoutDebitCard = findViewById(R.id.layoutDebitCard);
        lineAliPay = findViewById(R.id.lineAliPay);
        lineWeiXin = findViewById(R.id.lineWeiXin);
        lineQianHai = findViewById(R.id.lineQianHai);
        linePayPal = findViewById(R.id.linePayPal);
        lineDebitCard = findViewById(R.id.lineDebitCard);
        rbAliPay = (ImageView) findViewById(R.id.rbAliPay);
        rbWeiXin = (ImageView) findViewById(R.id.rbWeiXin);
        rbQianHai = (ImageView) findViewById(R.id.rbQianHai);
        rbPayPal = (ImageView) findViewById(R.id.rbPayPal);
        rbDebitCard = (ImageView) findViewById(R.id.rbDebitCard);

        //显示当前套餐
        ll_curPayment = (LinearLayout) getView(R.id.ll_curPayment);
        tv_curPayment = (TextView) getView(R.id.tv_curPayment);
        tv_curPaymentName = (TextView) getView(R.id.tv_curPaymentName);
        tv_perMonthPrice_label = (TextView) getView(R.id.tv_perMonthPrice_label);
        tv_perMonthPrice_MoneyCode = (TextView) getView(R.id.tv_perMonthPrice_MoneyCode);
        tv_perMonthPrice_Money = (TextView) getView(R.id.tv_perMonthPrice_Money);
        tv_DeductionMonth_label = (TextView) getView(R.id.tv_DeductionMonth_label);
        tv_DeductionMonth = (TextView) getView(R.id.tv_DeductionMonth);
        tv_DeductionPrice_label = (TextView) getView(R.id.tv_DeductionPrice_label);
        tv_DeductionPrice_MoneyCode = (TextView) getView(R.id.tv_DeductionPrice_MoneyCode);
        tv_DeductionPrice_Money = (TextView) getView(R.id.tv_DeductionPrice_Money);


        // clickLookMore is true at this point, so the list starts hidden with the down arrow;
        // later toggles keep this image and rotate it instead of swapping images.
        if (clickLookMore) {
            iv_lookMore.setImageResource(R.drawable.icon_order_look_down);
            lv_paymentDes.setVisibility(View.GONE);
        } else {
            iv_lookMore.setImageResource(R.drawable.icon_order_look_up);
            lv_paymentDes.setVisibility(View.VISIBLE);
        }


        initUI();
        moveTop();
    }

    /**
     * Scrolls the page back to the top after a 500 ms delay, posted on the ScrollView so it runs
     * on its UI thread after initViews returns.
     */
    private void moveTop() {
        sv_view.postDelayed(new Runnable() {
            @Override
            public void run() {
                sv_view.smoothScrollTo(0, 0);
            }
        }, 500);
    }

    /**
     * Fills the header. The IMEI row is hidden when imei is empty. The name falls back from the
     * pet's name to the device name to an empty string; the avatar uses the pet's portrait URL
     * with a cat default for petType 1 and a dog default otherwise. Without a pet the pet logo is
     * shown, and without collar data a generic collar name and image.
     */
    private void updataPetShow() {
        if (!AppUtils.IsNullString(imei)) {
            tv_udid.setVisibility(View.VISIBLE);
            tv_udid_label.setVisibility(View.VISIBLE);
            tv_udid.setText(imei);
        } else {
            tv_udid.setVisibility(View.GONE);
            tv_udid_label.setVisibility(View.GONE);
        }

        // Looks the collar up again by mDevCode rather than reusing mCollarInfor; both come from
        // the same DataCenterC5 call.
        Collar5InforDTO collarInfor = DataCenterC5.getInforByCodeC5(mDevCode);
        if (collarInfor != null) {
            PetInfo mPetInfo = collarInfor.getPet();
            if (mPetInfo != null) {
                if (!AppUtils.IsNullString(mPetInfo.getName())) {
                    tv_petName.setText(mPetInfo.getName());
                } else {
                    if (!AppUtils.IsNullString(collarInfor.getDeviceName())) {
                        tv_petName.setText(collarInfor.getDeviceName());
                    } else {
                        tv_petName.setText("");
                    }
                }
                AppLog.Loge("宠物头像URL：" + mPetInfo.getPortrait());
                int defaultRes = R.drawable.icon_dog_defult;
                if (mPetInfo.getPetType() == 1) {
                    defaultRes = R.drawable.icon_cat_defult;
                } else {
                    defaultRes = R.drawable.icon_dog_defult;
                }
                if (!AppUtils.IsNullString(mPetInfo.getPortrait())) {
                    ImageLoadUtil.setImageByUrl(mPetInfo.getPortrait(), civPetAvatar, defaultRes);
                } else {
                    civPetAvatar.setImageResource(defaultRes);
                }
            } else {
                if (!AppUtils.IsNullString(collarInfor.getDeviceName())) {
                    tv_petName.setText(collarInfor.getDeviceName());
                } else {
                    tv_petName.setText("");
                }
                civPetAvatar.setImageResource(R.drawable.ic_pet_logo);
            }
        } else {
            tv_petName.setText(LangComm.getString("device_name_collar"));
            civPetAvatar.setImageResource(R.drawable.icon_collar_exp);
        }


    }

    /**
     * isLookUp true collapses the content list, false expands it; the arrow turns half a turn
     * either way.
     */
    private void dealLookMoreShow(boolean isLookUp) {
        if (isLookUp) {//收起详情，lv_paymentDes设为不可见
            lv_paymentDes.setVisibility(View.GONE);

            // Rotating from -180 to 0 with fillAfter brings the arrow back to its drawn
            // orientation over 300 ms; the expand branch rotates 0 to 180 and fillAfter keeps it
            // pointing up.
            Animation mAnimation = new RotateAnimation(-180, 0, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
            mAnimation.setFillAfter(true);
            mAnimation.setDuration(300);
            mAnimation.setRepeatCount(0);
            mAnimation.setInterpolator(new LinearInterpolator());
            iv_lookMore.startAnimation(mAnimation);
        } else {
            lv_paymentDes.setVisibility(View.VISIBLE);

            Animation mAnimation = new RotateAnimation(0, 180, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
            mAnimation.setFillAfter(true);
            mAnimation.setDuration(300);
            mAnimation.setRepeatCount(0);
            mAnimation.setInterpolator(new LinearInterpolator());
            iv_lookMore.startAnimation(mAnimation);
        }
    }

    /**
     * Copies each PackageContentDTO into a Payment row with isColor 0 and the same title, content
     * and star; a null or empty content list leaves the adapter unchanged.
     */
    private void initUI() {
        if (mGoodsInfo != null) {
            if (!AppUtils.IsNullString(mGoodsInfo.getName())) {
                tv_paymentName.setText(mGoodsInfo.getName());
            } else {
                tv_paymentName.setText("");
            }

            List<PackageContentDTO> mList = mGoodsInfo.getPackageContent();
            if (mList != null && mList.size() > 0) {
                List<Payment> mPaymentUIList = new ArrayList<>();
                for (int i = 0; i < mList.size(); i++) {
                    PackageContentDTO mPackageContent = mList.get(i);
                    Payment mPaymentUI = new Payment();
                    mPaymentUI.setIsColor(0);
                    mPaymentUI.setTitle(mPackageContent.getTitle());
                    mPaymentUI.setContent(mPackageContent.getContent());
                    mPaymentUI.setStar(mPackageContent.getStar());
                    mPaymentUIList.add(mPaymentUI);
                }
                mPaymentAdapter.setData(mPaymentUIList);
                mPaymentAdapter.notifyDataSetChanged();
            }
        }

    }

    /**
     * Each label gets a trailing colon appended to its translated text.
     */
    @Override
    protected void initLang() {
        tvTextTitle.setText(LangComm.getString("confirm_order"));
        tv_udid_label.setText(LangComm.getString("imelLabel") + ":");
        tv_curPayment.setText(LangComm.getString("current_package") + ":");
        tv_perMonthPrice_label.setText(LangComm.getString("perMonthPrice") + ":");
        tv_DeductionPrice_label.setText(LangComm.getString("deductionPrice") + ":");
        tv_DeductionMonth_label.setText(LangComm.getString("deductionMouth") + ":");
        tv_paymentDec_label.setText(LangComm.getString("server_content") + ":");
        tv_paymentTime_label.setText(LangComm.getString("packageServiceLimitTime") + ":");
        tv_lookMore.setText(LangComm.getString("lookMore"));
    }

    @Override
    protected void initListen() {

        // Each channel row stores its channel key in payType and refreshes the check marks;
        // NoDoubleClickListener filters rapid repeat taps.
        layoutAliPay.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                payType = "alipay";
                selectPayType(payType);
            }
        });
        layoutWeiXin.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                payType = "wechatpay";
                selectPayType(payType);
            }
        });
        layoutQianHai.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                payType = "qianhai";
                selectPayType(payType);
            }
        });
        layoutPayPal.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                payType = "paypal";
                selectPayType(payType);
            }
        });
        layoutDebitCard.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                payType = "garnodex";
                selectPayType(payType);
            }
        });

        pay_money_btn.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                // The flag blocks a second order while the first is pending; it is set back to
                // true by the failure, cancel and response paths listed on its field.
                if (canPressPay) {
                    canPressPay = false;
                    // Clearing the previous order keeps a stale order id from reaching the result
                    // handlers before this attempt has produced a new order.
                    mOrderInfo = null;
                    if ("wechatpay".equals(payType)) {
                        // A version code of 0 for the "com.tencent.mm" package is treated as not
                        // installed, so the WeChat channel shows a warning and re-enables the
                        // button instead of ordering.
                        int mVerCode = ApkUtil.GetApkVersion(Collar5PaymentOrderActivity.this, "com.tencent.mm");
                        if (mVerCode == 0) {
                            canPressPay = true;
                            AppDialog.showOneButton(mContext, LangComm.getString("warn"), LangComm.getString("NoWechatAppToPay"), null);
                            return;
                        }
                    }

                    AppDataPointUtils.saveOnePoint(1, "confirmBuy");
                    // For any flow other than add-device, a current package marked as free
                    // (experience) needs confirmation before it is replaced: cancel re-enables the
                    // button, confirm orders. Add-device flows, paid current packages and a
                    // missing current package order at once.
                    if (mGoodsInfo.getBuyStatus() != 1) {//非添加
                        if (mCurPacDetail != null && mCurPacDetail.getGoods() != null) {//有套餐
                            if (mCurPacDetail.getGoods().getFreePac()) {//体验包
                                AppDialog.showTwoButton(mContext, LangComm.getString("warn"),
                                        String.format(LangComm.getString("UpdataExperiencePackage"), mCurPacDetail.getGoods().getName()),
                                        LangComm.getString("cancel"), LangComm.getString("confirm"), new View.OnClickListener() {
                                            @Override
                                            public void onClick(View v) {
                                                canPressPay = true;
                                            }
                                        }, new View.OnClickListener() {
                                            @Override
                                            public void onClick(View v) {
                                                PayMoney();
                                            }
                                        });
                            } else {
                                PayMoney();
                            }
                        } else {
                            PayMoney();
                        }
                    } else {
                        PayMoney();
                    }
                }
            }
        });
    }

    /**
     * Shows ic_gou_select on the row matching type and ic_gou_selected on the rest; "" or an
     * unknown key gives every row ic_gou_selected, so nothing looks chosen.
     */
    private void selectPayType(String type) {
        if (type.equals("alipay")) {
            rbAliPay.setImageResource(R.drawable.ic_gou_select);
            rbWeiXin.setImageResource(R.drawable.ic_gou_selected);
            rbQianHai.setImageResource(R.drawable.ic_gou_selected);
            rbPayPal.setImageResource(R.drawable.ic_gou_selected);
            rbDebitCard.setImageResource(R.drawable.ic_gou_selected);
        } else if (type.equals("wechatpay")) {
            rbAliPay.setImageResource(R.drawable.ic_gou_selected);
            rbWeiXin.setImageResource(R.drawable.ic_gou_select);
            rbQianHai.setImageResource(R.drawable.ic_gou_selected);
            rbPayPal.setImageResource(R.drawable.ic_gou_selected);
            rbDebitCard.setImageResource(R.drawable.ic_gou_selected);
        } else if (type.equals("qianhai")) {
            rbAliPay.setImageResource(R.drawable.ic_gou_selected);
            rbWeiXin.setImageResource(R.drawable.ic_gou_selected);
            rbQianHai.setImageResource(R.drawable.ic_gou_select);
            rbPayPal.setImageResource(R.drawable.ic_gou_selected);
            rbDebitCard.setImageResource(R.drawable.ic_gou_selected);
        } else if (type.equals("paypal")) {
            rbAliPay.setImageResource(R.drawable.ic_gou_selected);
            rbWeiXin.setImageResource(R.drawable.ic_gou_selected);
            rbQianHai.setImageResource(R.drawable.ic_gou_selected);
            rbPayPal.setImageResource(R.drawable.ic_gou_select);
            rbDebitCard.setImageResource(R.drawable.ic_gou_selected);
        } else if (type.equals("garnodex")) {
            rbAliPay.setImageResource(R.drawable.ic_gou_selected);
            rbWeiXin.setImageResource(R.drawable.ic_gou_selected);
            rbQianHai.setImageResource(R.drawable.ic_gou_selected);
            rbPayPal.setImageResource(R.drawable.ic_gou_selected);
            rbDebitCard.setImageResource(R.drawable.ic_gou_select);
        } else {
            rbAliPay.setImageResource(R.drawable.ic_gou_selected);
            rbWeiXin.setImageResource(R.drawable.ic_gou_selected);
            rbQianHai.setImageResource(R.drawable.ic_gou_selected);
            rbPayPal.setImageResource(R.drawable.ic_gou_selected);
            rbDebitCard.setImageResource(R.drawable.ic_gou_selected);
        }

    }

    @Override
    protected void initData() {

        // initPayMode hides every channel first; getOrderList then preselects the first option and
        // starts the price request whose response reveals the allowed channels.
        initPayMode();//支付方式部分初始化
        getOrderList();//订单列表初始化
        // Update orders show the current package block and the deduction icon and label the goods
        // as the updated service; new orders hide both.
        if (isUpdateOrder) {//更新套餐
            ll_curPayment.setVisibility(View.VISIBLE);
            tv_paymentName_label.setText(LangComm.getString("updateServer") + ":");
            iv_right.setVisibility(View.VISIBLE);
        } else {//新增套餐
            ll_curPayment.setVisibility(View.GONE);
            tv_paymentName_label.setText(LangComm.getString("server_name") + ":");
            iv_right.setVisibility(View.GONE);
        }
        // Attaches the same list getOrderList already set and refreshes the list view.
        mOrderAdapter.setData(mPaymentOrderList);
        mOrderAdapter.notifyDataSetChanged();
    }

    private void initPayMode() {
        tvPayMode.setText(LangComm.getString("pay_mode") + ":");
        tvAliPay.setText(LangComm.getString("alipay"));
        tvWeiXin.setText(LangComm.getString("wxpay"));
        tvPayPal.setText(LangComm.getString("paypalpay"));
        tvDebitCard.setText(LangComm.getString("DebitCard"));
        pay_money_btn.setText(LangComm.getString("pay_immediately"));
        tvMoneyTag.setText(LangComm.getString("all_money") + "：");
        defultPayTypes();

    }

//---------------------------------支付部分start----------------------------------------------//

    private void PayMoney() {
        // Orders only when both the goods id and the selected option id are present; otherwise the
        // call does nothing.
        if (mGoodsInfo != null && !AppUtils.IsNullString(mGoodsInfo.getGoodsId()) && selectCurActivityInfo != null && !AppUtils.IsNullString(selectCurActivityInfo.getId())) {
            AppLog.Loge("开始下单，goodsId:" + mGoodsInfo.getGoodsId() + "---activityId:" + selectCurActivityInfo.getId());
            mProgressDialog.showProgress(LangComm.getString("loading"));
            // On success the returned OrderDTO becomes mOrderInfo and goes straight to
            // generatePayment; on failure the button is re-enabled and the error shown.
            CollarBiz.packageBuyC5(mDevCode, type, mGoodsInfo.getGoodsId(), selectCurActivityInfo.getId(), AppUtils.getUserToken(mContext), new MyNetBack() {
                @Override
                public boolean onFail(int ret, String msg) {
                    canPressPay = true;
                    HttpToast.ToastDefault(Collar5PaymentOrderActivity.this, ret, msg);
                    mProgressDialog.dismiss(Collar5PaymentOrderActivity.this);
                    return false;
                }

                @Override
                public void onSuccess(Object result) {
                    OrderDTO mOrder = (OrderDTO) result;
                    // A null order returns before mOrderInfo or the progress dialog change.
                    if (mOrder == null) {
                        return;
                    }
                    mOrderInfo = mOrder;
                    mProgressDialog.dismiss(Collar5PaymentOrderActivity.this);

                    generatePayment(mOrder);

                    AppLog.Loge("生成的支付订单号为：" + mOrder.getOrderID());
                }
            });
        }
    }

    private void generatePayment(final OrderDTO mOrder) {
        // Builds a description and amount for the order, then either goes straight to success when
        // the amount is zero or requests channel pay data from the server and hands it to the flow
        // for payType. Returns quietly when the order has no id.
        String orderCode = mOrder.getOrderID();
        if (AppUtils.IsNullString(orderCode)) {
            return;
        }
        // The limit text follows the unit case-insensitively: "year" or "YEAR" uses yearUnit,
        // "MONTH" monthUnit, any other non-empty unit dayUnit; an empty unit leaves it "". For
        // unit MONTH with value 6, monthUnit is formatted with 6.
        String limitStr = "";
        if (!AppUtils.IsNullString(selectCurActivityInfo.getLimitUnit())) {
            if (selectCurActivityInfo.getLimitUnit().equalsIgnoreCase("YEAR")) {
                limitStr = String.format(LangComm.getString("yearUnit"), selectCurActivityInfo.getLimitValue());
            } else if (selectCurActivityInfo.getLimitUnit().equalsIgnoreCase("MONTH")) {
                limitStr = String.format(LangComm.getString("monthUnit"), selectCurActivityInfo.getLimitValue());
            } else {
                limitStr = String.format(LangComm.getString("dayUnit"), selectCurActivityInfo.getLimitValue());
            }
        }
        String title = String.format(LangComm.getString("buyServerWithTime"), limitStr);
        String orderTxt = "";
        // buyStatus 2 names the order after the current package, any other status after the chosen
        // goods; a non-empty name wraps the time text as "Name(time text)".
        if (mGoodsInfo.getBuyStatus() != 2) {
            if (mGoodsInfo != null && !AppUtils.IsNullString(mGoodsInfo.getName())) {
                orderTxt = mGoodsInfo.getName();
            }
        } else {
            if (mCurPacDetail != null && mCurPacDetail.getGoods() != null && !AppUtils.IsNullString(mCurPacDetail.getGoods().getName())) {
                orderTxt = mCurPacDetail.getGoods().getName();
            }
        }
        if (!AppUtils.IsNullString(orderTxt)) {
            title = orderTxt + "(" + title + ")";
        }
        AppLog.Loge("订单的描述：" + title);

        // The amount is the server price in hundredths from mPayDTO, the same value shown in
        // tvCountMoney; without a price response it stays 0.
        long moneyCount = 0;
        String mCurrency = "";
        if (mPayDTO != null) {
            moneyCount = mPayDTO.getPrice();
            mCurrency = mPayDTO.getCurrency();
        }
        AppLog.Loge("--支付金额：" + moneyCount + "币种：" + mCurrency + "支付类型：" + payType);
        // A zero amount skips the payment request and every channel and goes straight to the
        // success path, which still reports the order as paid.
        if (moneyCount == 0) {
            AppLog.Loge("如果支付金额为零，走模拟绑定流程");
            showSuccessDialog();
        } else {
            AppLog.Loge("如果支付金额不为零，走真实绑定流程");
            //发起支付后台请求
            mNoralProgressDialog.showProgress("");
            // Captured for the qianhai key so the decoding uses the exact amount sent in this
            // request.
            final long finalAmount=moneyCount;
            CollarBiz.generatePayment(mOrder.getOrderID(), title, payType, moneyCount, mCurrency, AppUtils.getUserToken(mContext), new MyNetBack() {
                @Override
                public boolean onFail(int ret, String msg) {
                    HttpToast.ToastDefault(Collar5PaymentOrderActivity.this, ret, msg);
                    mNoralProgressDialog.dismiss(Collar5PaymentOrderActivity.this);
                    canPressPay = true;
                    return false;
                }

                @Override
                public void onSuccess(Object result) {
                    // The button is re-enabled as soon as the response arrives, before any channel
                    // flow starts.
                    canPressPay = true;
                    PaymentResultDTO bean = (PaymentResultDTO) result;
                    // Without payData no channel can start, so only the progress dialog is closed.
                    if (bean == null || TextUtils.isEmpty(bean.getPayData())) {
                        mNoralProgressDialog.dismiss(Collar5PaymentOrderActivity.this);
                        return;
                    }

                    // Dispatch on payType: WeChat and PayPal data are JSON parsed with Gson,
                    // Alipay data is passed as the raw string, qianhai data is decoded first, and
                    // garnodex JSON is parsed into DebitCardInfoDTO for a web page.
                    if ("wechatpay".equals(payType)) {
                        WeiXinInfoDTO weiXinInfo = new Gson().fromJson(bean.getPayData(), WeiXinInfoDTO.class);
                        WeixinPay.Pay(Collar5PaymentOrderActivity.this, weiXinInfo);

                    } else if ("alipay".equals(payType)) {
                        Alipay mAlipay = new Alipay(Collar5PaymentOrderActivity.this);
                        mAlipay.Pay(bean.getPayData());

                    } else if ("qianhai".equals(payType)) {//钱海支付,字符串加解密

                        String token = AppUtils.getUserToken(mContext);

                        // The decode key is generated from the user token, the order id and
                        // finalAmount; an empty result skips the GarnoDex flow and only logs.
                        String secret = QianhaiUtils.decode(bean.getPayData(), QianhaiUtils.generateKey(token, orderCode, finalAmount));

                        if (mPayDTO != null && !AppUtils.IsNullString(secret)) {
                            TerminalDataDTO mData = new Gson().fromJson(secret, TerminalDataDTO.class);
                            // myPayListener receives this flow's result code.
                            GarnoDexBizImpl mGarnoDexBizImpl = new GarnoDexBizImpl(Collar5PaymentOrderActivity.this, mData, myPayListener);
                            double mMoney = mPayDTO.getPrice();
                            // Converts hundredths to a decimal string through double division: a
                            // price of 1990 becomes 19.9 and is sent as "19.9".
                            String price = mMoney / 100 + "";

                            mGarnoDexBizImpl.playMoney(price, orderCode, mPayDTO.getCurrency(), "");
                        } else {
                            AppLog.Loge("钱海,获取订单失败");
                        }

                    } else if ("paypal".equals(payType)) {
                        paypalDto = new Gson().fromJson(bean.getPayData(), PaypalInfoDTO.class);
                        if (mPayDTO != null && paypalDto != null) {
                            generatePaymentByH5(mOrderInfo, paypalDto);
                        }
                    } else if ("garnodex".equals(payType)) {
                        DebitCardInfoDTO debitCardInfoDTO = new Gson().fromJson(bean.getPayData(), DebitCardInfoDTO.class);
                        generatePaymentDebitCard(mOrderInfo, debitCardInfoDTO);

                    }

                    // Closes the progress dialog for every channel once its flow has been started.
                    mNoralProgressDialog.dismiss(Collar5PaymentOrderActivity.this);
                }
            });
        }

    }

    //钱海支付.打开对应页面
    private void  generatePaymentDebitCard(OrderDTO mOrder, final DebitCardInfoDTO debitCardInfoDTO) {
        // Opens the garnodex web page. It repeats generatePayment's title and amount rules, so a
        // change to either belongs in all three methods. A zero amount goes to the success path;
        // otherwise the debit card fields build the page address, and the outcome returns through
        // onActivityResult with REQUEST_PAY_WEB.
        String orderCode = mOrder.getOrderID();
        if (AppUtils.IsNullString(orderCode)) {
            return;
        }
        if (selectCurActivityInfo == null) {
            return;
        }
        String limitStr = "";
        if (!AppUtils.IsNullString(selectCurActivityInfo.getLimitUnit())) {
            if (selectCurActivityInfo.getLimitUnit().equalsIgnoreCase("YEAR")) {
                limitStr = String.format(LangComm.getString("yearUnit"), selectCurActivityInfo.getLimitValue());
            } else if (selectCurActivityInfo.getLimitUnit().equalsIgnoreCase("MONTH")) {
                limitStr = String.format(LangComm.getString("monthUnit"), selectCurActivityInfo.getLimitValue());
            } else {
                limitStr = String.format(LangComm.getString("dayUnit"), selectCurActivityInfo.getLimitValue());
            }
        }
        String title = String.format(LangComm.getString("buyServerWithTime"), limitStr);//设备套餐时间的描述
        String orderTxt = "";
        if (mGoodsInfo.getBuyStatus() != 2) {
            if (mGoodsInfo != null && !AppUtils.IsNullString(mGoodsInfo.getName())) {
                orderTxt = mGoodsInfo.getName();//选中的套餐名称
            }
        } else {
            if (mCurPacDetail != null && mCurPacDetail.getGoods() != null && !AppUtils.IsNullString(mCurPacDetail.getGoods().getName())) {
                orderTxt = mCurPacDetail.getGoods().getName();//当前套餐名称
            }
        }
        if (!AppUtils.IsNullString(orderTxt)) {
            title = orderTxt + "(" + title + ")";
        }
        AppLog.Loge("订单的描述：" + title);

        long moneyCount = 0;
        String mCurrency = "";
        if (mPayDTO != null) {
            moneyCount = mPayDTO.getPrice();
            mCurrency = mPayDTO.getCurrency();
        }
        AppLog.Loge("--支付金额：" + moneyCount + "币种：" + mCurrency + "支付类型：" + payType);
        if (moneyCount == 0) {
            AppLog.Loge("如果支付金额为零，走模拟绑定流程");
            showSuccessDialog();
        } else {
            // Re-enabled before leaving, since the result comes back through onActivityResult
            // rather than a callback here.
            canPressPay = true;
            String debCardAccount=debitCardInfoDTO.getAccount();
            String debCardterminal=debitCardInfoDTO.getTerminal();
            String debCardsignValu=debitCardInfoDTO.getSignValue();
            String debCardbackHost=debitCardInfoDTO.getBackHost();
            String debCardNoticeUrlHost=debitCardInfoDTO.getNoticeHost();
            Boolean debCardisOpenTest=debitCardInfoDTO.getOpenTest();


            // The amount is passed in hundredths as a string, for example "1990", unlike the
            // qianhai flow's "19.9".
            String destination = AppUtils.getGarnoDexUrlStr(mContext, orderCode, moneyCount + "", mCurrency, title,
                    debCardAccount, debCardterminal, debCardsignValu, debCardNoticeUrlHost, debCardbackHost, debCardisOpenTest, AppUtils.getUserToken(mContext));
            // Logs only the length of the address, not its content.
            AppLog.Loge("获取的DebitCard支付地址长度：" + destination.length());
            Intent intent = new Intent(Collar5PaymentOrderActivity.this, WebViewForDebitCardActivity.class);
            intent.putExtra("title", LangComm.getString("package_service"));
            intent.putExtra("html", destination);
            // The debit card page allows one step back, while swipe-to-close is off.
            intent.putExtra("canOneStepBack", true);//是否可以后退
            intent.putExtra("canSwipeFinish", false);//是否可以侧滑返回

            startActivityForResult(intent, REQUEST_PAY_WEB);
        }
    }

    /**
     * 支付类型为paypal时，请求的接口数据后进行处理
     */
    private void generatePaymentByH5(final OrderDTO mOrder, final PaypalInfoDTO payPalInfoDTO) {
        // Opens the PayPal web page with the same title and amount rules as generatePayment,
        // adding the order name, IMEI, the option's due time, the shown pet name and the
        // PayPalInfoDTO fields to the address; back navigation and swipe-to-close are both
        // disabled.
        String orderCode = mOrder.getOrderID();
        if (AppUtils.IsNullString(orderCode)) {
            return;
        }
        if (selectCurActivityInfo == null) {
            return;
        }
        String limitStr = "";
        if (!AppUtils.IsNullString(selectCurActivityInfo.getLimitUnit())) {
            if (selectCurActivityInfo.getLimitUnit().equalsIgnoreCase("YEAR")) {
                limitStr = String.format(LangComm.getString("yearUnit"), selectCurActivityInfo.getLimitValue());
            } else if (selectCurActivityInfo.getLimitUnit().equalsIgnoreCase("MONTH")) {
                limitStr = String.format(LangComm.getString("monthUnit"), selectCurActivityInfo.getLimitValue());
            } else {
                limitStr = String.format(LangComm.getString("dayUnit"), selectCurActivityInfo.getLimitValue());
            }
        }
        String title = String.format(LangComm.getString("buyServerWithTime"), limitStr);//设备套餐时间的描述
        String orderTxt = "";
        if (mGoodsInfo.getBuyStatus() != 2) {
            if (mGoodsInfo != null && !AppUtils.IsNullString(mGoodsInfo.getName())) {
                orderTxt = mGoodsInfo.getName();//选中的套餐名称
            }
        } else {
            if (mCurPacDetail != null && mCurPacDetail.getGoods() != null && !AppUtils.IsNullString(mCurPacDetail.getGoods().getName())) {
                orderTxt = mCurPacDetail.getGoods().getName();//当前套餐名称
            }
        }
        if (!AppUtils.IsNullString(orderTxt)) {
            title = orderTxt + "(" + title + ")";
        }
        AppLog.Loge("订单的描述：" + title);

        long moneyCount = 0;
        String mCurrency = "";
        if (mPayDTO != null) {
            moneyCount = mPayDTO.getPrice();
            mCurrency = mPayDTO.getCurrency();
        }
        AppLog.Loge("--支付金额：" + moneyCount + "币种：" + mCurrency + "支付类型：" + payType);
        if (moneyCount == 0) {
            AppLog.Loge("如果支付金额为零，走模拟绑定流程");
            showSuccessDialog();
        } else {
            canPressPay = true;


            // The current text of tv_petName is sent, so the header filled by updataPetShow feeds
            // the payment page.
            String destination = AppUtils.getPayPalUrlStr(mContext, orderCode, "paypal", moneyCount + "", mCurrency,
                    title, orderTxt, imei, selectCurActivityInfo.getDueTime() + "", tv_petName.getText().toString(),
                    payPalInfoDTO.getClientId(), payPalInfoDTO.getPayId(), payPalInfoDTO.getOpenTest(), AppUtils.getUserToken(mContext));
            AppLog.Loge("获取的PayPal支付地址长度：" + destination.length());
            Intent intent = new Intent(Collar5PaymentOrderActivity.this, WebViewForPaypalActivity.class);
            intent.putExtra("title", LangComm.getString("package_service"));
            intent.putExtra("html", destination);
            intent.putExtra("canOneStepBack", false);//是否可以后退
            intent.putExtra("canSwipeFinish", false);//是否可以侧滑返回

            startActivityForResult(intent, REQUEST_PAY_WEB);
        }
    }

//---------------------------------支付部分end----------------------------------------------//

    public void getOrderList() {
        // Uses the goods' activity list itself; the first entry is flagged selected and becomes
        // selectCurActivityInfo, which starts the price request. A null or empty list leaves no
        // selection, so PayMoney will not order.
        mPaymentOrderList = mGoodsInfo.getActivitys();
        if (mPaymentOrderList != null && mPaymentOrderList.size() > 0) {
            mPaymentOrderList.get(0).setSelected(true);
            selectCurActivityInfo = mPaymentOrderList.get(0);
            dealWithUiShow();
        }
        mOrderAdapter.setData(mPaymentOrderList);
        mOrderAdapter.notifyDataSetChanged();

    }

    /**
     * The tapped row's tag carries its CurActivityDto. A new selection starts a fresh price
     * request, then the flags are rewritten so only entries whose id equals the chosen id are
     * selected; every entry needs a non-null id for that comparison.
     */
    View.OnClickListener itemClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            CurActivityDto mCurActivity = (CurActivityDto) view.getTag();
            if (mCurActivity != null) {
                selectCurActivityInfo = mCurActivity;
                dealWithUiShow();

                String choicePayId = mCurActivity.getId();
                // The log divides by 100 to show the price in whole units, for example 1990 as
                // 19.9.
                AppLog.Loge("选择上的订单为：" + choicePayId + "---" + mCurActivity.getPrice() / 100d);

                for (int i = 0; i < mOrderAdapter.getList().size(); i++) {
                    if (((CurActivityDto) mOrderAdapter.getList().get(i)).getId().equals(selectCurActivityInfo.getId())) {
                        ((CurActivityDto) mOrderAdapter.getList().get(i)).setSelected(true);
                    } else {
                        ((CurActivityDto) mOrderAdapter.getList().get(i)).setSelected(false);
                    }
                }
                mOrderAdapter.setData(mPaymentOrderList);
                mOrderAdapter.notifyDataSetChanged();
            }
        }
    };

    /*******************************
     * 支付结果
     *************************************/
    private Dialog paySuccessDialog;//支付成功
    private Dialog payCancelDialog;//取消支付
    private Dialog payFailDialog;//支付失败
    /**
     * Created anew by showSuccessTimeCountDownDialog on each success in the add-device flow.
     */
    private Dialog paySuccessTimeCountDownDialog;//支付成功倒计时

    /*************************************/

    private PayResultReceiver payResultReceiver;

    /**
     * Reads the int extra payStatus: 1 posts "refresh_main" on EventBus and shows success, -1
     * shows cancel, 0 shows failure, and other values are ignored. The intent has to carry extras,
     * since getExtras is used without a null check.
     */
    class PayResultReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent != null) {
                Bundle extras = intent.getExtras();
                int payStaus = extras.getInt("payStatus");
                if (payStaus == 1) {
                    EventBus.getDefault().post("refresh_main");
                    showSuccessDialog();
                } else if (payStaus == -1) {
                    showCancelDialog();
                } else if (payStaus == 0) {
                    showFailDialog();
                }
            }
        }
    }

    private LocalBroadcastManager localBroadcastManager;


    /**
     * Selecting an option only needs a new price and channel list, so this delegates to
     * getOrderMoneyByNet.
     */
    private void dealWithUiShow() {
        getOrderMoneyByNet();
    }

    /**
     * Runs on the main looper; getData passes the current package detail here with what 2, so the
     * field and views are updated on the UI thread.
     */
    Handler mHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            int what = msg.what;
            if (what == 2) {//获取当前套餐
                CurPacDetailBean bean = (CurPacDetailBean) msg.obj;
                mCurPacDetail = bean;
                updatePacDetailUi();
            }
        }
    };

    /**
     * Shows the current package name, or "" without one. Prices are in hundredths: an average
     * monthly price of 1500 shows as 15.0 before dealDoubleMoney, and the deduction month count
     * gets the pet_mouth suffix. Without a current activity the price views keep their previous
     * text.
     */
    private void updatePacDetailUi() {
        if (mCurPacDetail != null && mCurPacDetail.getGoods() != null && !AppUtils.IsNullString(mCurPacDetail.getGoods().getName())) {
            tv_curPaymentName.setText(mCurPacDetail.getGoods().getName());
        } else {
            tv_curPaymentName.setText("");
        }
        if (mCurPacDetail != null && mCurPacDetail.getCurActivity() != null) {
            CurActivityDto mCurActivity = mCurPacDetail.getCurActivity();
            tv_perMonthPrice_MoneyCode.setText(PayConstants.getCurrencyCode(mCurActivity.getCurrency()));
            tv_DeductionPrice_MoneyCode.setText(PayConstants.getCurrencyCode(mCurActivity.getCurrency()));
            tv_perMonthPrice_Money.setText(AppUtils.dealDoubleMoney(mCurActivity.getAveMonthPrice() / 100d + ""));
            tv_DeductionMonth.setText(mCurActivity.getDeductionMonth() + LangComm.getString("pet_mouth"));
            tv_DeductionPrice_Money.setText(AppUtils.dealDoubleMoney(mCurActivity.getDeductionPrice() / 100d + ""));
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Any flow other than add-device reloads the current package on each resume, including the
        // return from a pay web page.
        if (mGoodsInfo.getBuyStatus() != 1) {
            getData();
        }
        // Closes any order progress dialog left open while another screen had focus.
        mProgressDialog.dismiss(this);
    }

    private void getData() {
        CollarBiz.getCurPacDetailC5(mDevCode, AppUtils.getUserToken(mContext), new MyNetBack() {
            @Override
            public boolean onFail(int ret, String msg) {
                HttpToast.ToastDefault(Collar5PaymentOrderActivity.this, ret, msg);
                return false;
            }

            @Override
            public void onSuccess(Object result) {
                AppLog.Loge("根据设备号获取当前套餐详情  成功");
                AppUtils.sendMessage(2, result, mHandler);
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Restarts the PayPal service stopped in initCreate, then closes dialogs and unregisters
        // the broadcast receiver registered there.
        PayPalHelper.getInstance().startPayPalService(this);
        dismissAllDailog();
        localBroadcastManager.unregisterReceiver(payResultReceiver);
    }

    /**
     * Uses the same codes as the broadcast: 1 success, -1 cancel, 0 failure; other codes are
     * ignored.
     */
    private GarnoDexBizImpl.MyPayListener myPayListener = new GarnoDexBizImpl.MyPayListener() {//钱海支付回调
        @Override
        public void onResult(int resultCode, String msg) {
            AppLog.Loge("钱海支付回调接口");
            if (resultCode == 1) {
                //付款成功后应进行的操作
                showSuccessDialog();

            } else if (resultCode == -1) {
                //付款取消后应进行的操作
                showCancelDialog();

            } else if (resultCode == 0) {
                //付款失败后应进行的操作
                showFailDialog();
            }
        }
    };

    /**
     * Asks the server whether the device is now bound; a status other than 1 shows a toast telling
     * the user to refresh the main list, and a null result does nothing. Called when the countdown
     * ends with its dialog still showing.
     */
    private void checkCollorBindMySelf() {
        CollarBiz.bindCheck(mDevCode, AppUtils.getUserToken(mContext), new MyNetBack() {
            @Override
            public boolean onFail(int ret, String msg) {
                HttpToast.ToastDefault(Collar5PaymentOrderActivity.this, ret, msg);
                return false;
            }

            @Override
            public void onSuccess(Object result) {
                mProgressDialog.dismiss(Collar5PaymentOrderActivity.this);
                BindCheckDTO bindCheckDTO = (BindCheckDTO) result;
                if (bindCheckDTO != null && bindCheckDTO.getStatus() != 1) {//不是绑定成功，弹框提示，需要下拉刷新
                    ToastView.bottomShow(mContext, LangComm.getString("devCollorRefreshMainList"));
                }
            }
        });

    }

    /**
     * Reports the order as paid first. The add-device flow then shows the countdown dialog; other
     * flows show paySuccessDialog and, when an order exists, call quit a second later, which
     * closes the dialog and opens the package service screen.
     */
    private void showSuccessDialog() {
        noticeServerIsPay("true");
        isPaySuccess = true;
        if (mGoodsInfo.getBuyStatus() == 1) {//新增套餐时出现 倒计时 弹窗提示
            showSuccessTimeCountDownDialog();
        } else {//更新套餐时出现
            if (!isFinishing() && paySuccessDialog != null && !paySuccessDialog.isShowing()) {
                paySuccessDialog.show();
            }
            if (mOrderInfo != null) {
                Handler mHandler = new Handler(Looper.getMainLooper());
                mHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        quit();
                    }
                }, 1000);
            }
        }
    }

    /**
     * Sends "true" or "false" as the payment status for mOrderInfo's id; the response only logs on
     * success and is ignored on failure. mOrderInfo has to be set before any result handler runs.
     */
    private void noticeServerIsPay(String status) {
        CollarBiz.orderIsPayStatus(mOrderInfo.getOrderID(), status, AppUtils.getUserToken(mContext), new MyNetBack() {
            @Override
            public void onSuccess(Object result) {
                AppLog.Loge("APP支付状态变更成功");
            }

            @Override
            public boolean onFail(int ret, String msg) {
                return false;
            }
        });
    }

    /**
     * Callbacks for the countdown dialog. countDownStart clears isTimeCountOver so order polling
     * may continue; countDownOver sets it to stop polling and, if the dialog is still up, posts
     * EBFragment 512, checks the binding, binds the device and closes the dialog.
     */
    MyDialog.TimeCountDownImpl mTimeCountDownImpl = new MyDialog.TimeCountDownImpl() {

        @Override
        public void countDownStart() {
            isTimeCountOver = false;
        }

        @Override
        public void countDowning(int second) {
            AppLog.Loge("绑定倒计时：" + second);
        }

        @Override
        public void countDownOver() {
            AppLog.Loge("倒计时结束");
            mProgressDialog.dismiss(Collar5PaymentOrderActivity.this);
            isTimeCountOver = true;
            if (!isFinishing() && paySuccessTimeCountDownDialog != null && paySuccessTimeCountDownDialog.isShowing()) {
                EventBus.getDefault().post(new EBFragment(512));
                checkCollorBindMySelf();
                bindC3(mDevCode);
                paySuccessTimeCountDownDialog.dismiss();
                AppLog.Loge("退出关闭页面");
            }
        }

    };

    /**
     * Replaces any showing countdown dialog with a fresh eight-second one unless the activity is
     * finishing, then starts polling the order status when an order exists.
     */
    private void showSuccessTimeCountDownDialog() {
        if (paySuccessTimeCountDownDialog != null && paySuccessTimeCountDownDialog.isShowing()) {
            paySuccessTimeCountDownDialog.dismiss();
            paySuccessTimeCountDownDialog = null;

        }
        if (!isFinishing()) {
            if (mGoodsInfo.getBuyStatus() == 1) {//新增
                paySuccessTimeCountDownDialog = MyDialog.showPayResultWithTimeCountDownDialogByCollor(mContext,
                        LangComm.getString("addDevice"), LangComm.getString("paySuccessAndBind"), R.drawable.ic_pay_success, 8,
                        mTimeCountDownImpl, paySuccessBackClick);
            } else {
                paySuccessTimeCountDownDialog = MyDialog.showPayResultWithTimeCountDownDialog(mContext,
                        LangComm.getString("pay_success"), LangComm.getString("pay_success"), R.drawable.ic_pay_success, 8,
                        mTimeCountDownImpl, paySuccessBackClick);

            }
            paySuccessTimeCountDownDialog.show();
        }
        if (mOrderInfo != null) {
            checkOrderStatus(mOrderInfo.getOrderID());
        }
    }

    /**
     * Shared stop flag between the countdown callbacks and checkOrderStatus; true ends the polling
     * loop.
     */
    boolean isTimeCountOver = false;

    Handler mHandlerShow = new Handler(Looper.getMainLooper());

    /**
     * 查询订单支付状态，未完成且倒计时未结束时继续查询
     */
    private void checkOrderStatus(final String orderCode) {
        // Polls until the status is PAY_FINISH or the countdown ends. On PAY_FINISH it sets
        // isTimeCountOver and, 2.5 seconds later, posts EBFragment 512 and binds the device in the
        // add-device flow. Otherwise it sleeps 500 ms and calls itself again, so an eight-second
        // countdown allows about 16 rounds at most, fewer as each request adds its own time. A
        // request failure ends the loop.
        CollarBiz.checkOrderStatus(orderCode, AppUtils.getUserToken(mContext), new MyNetBack() {
            @Override
            public boolean onFail(int ret, String msg) {
                HttpToast.ToastDefault(Collar5PaymentOrderActivity.this, ret, msg);
                mProgressDialog.dismiss(Collar5PaymentOrderActivity.this);
                return false;
            }

            @Override
            public void onSuccess(Object result) {
                String status = (String) result;
                AppLog.Loge("查询交易状态  成功,交易成功,status:" + status);
                // The result is expected to be a non-null String holding the order status.
                if (status.equals("PAY_FINISH")) {//支付成功
                    mProgressDialog.dismiss(Collar5PaymentOrderActivity.this);
                    AppLog.Loge("回调，需要绑定项圈");
                    isTimeCountOver = true;
                    mHandlerShow.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            EventBus.getDefault().post(new EBFragment(512));
                            if (mGoodsInfo.getBuyStatus() == 1) {//新增
                                bindC3(mDevCode);
                            }
                        }
                    }, 2500);
                } else {
                    if (isTimeCountOver) {
                        AppLog.Loge("时间到，必须跳出递归");
                    } else {
                        AppLog.Loge("订单查询未完成，递归继续查询");
                        try {
                            Thread.sleep(500);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                        checkOrderStatus(orderCode);
                    }
                }
            }
        });
    }


    /**
     * Failure and cancel both report "false" to the server and show their dialog once; a dialog
     * already showing is left as it is.
     */
    private void showFailDialog() {
        noticeServerIsPay("false");
        isPaySuccess = false;
        if (!isFinishing() && payFailDialog != null && !payFailDialog.isShowing()) {
            payFailDialog.show();
        }
    }

    private void showCancelDialog() {
        noticeServerIsPay("false");
        isPaySuccess = false;
        if (!isFinishing() && payCancelDialog != null && !payCancelDialog.isShowing()) {
            payCancelDialog.show();
        }
    }

    Handler mHandlerSuccess = new Handler(Looper.getMainLooper());
    /**
     * In the add-device flow the success dialog ignores its button, so it stays until the
     * countdown finishes; other flows close through quit.
     */
    View.OnClickListener paySuccessBackClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (mGoodsInfo != null && mGoodsInfo.getBuyStatus() == 1) {//新增, 有倒计时且不可点击返回
                AppLog.Loge("设备绑定中，不能返回");
            } else {
                quit();
            }
        }
    };
    View.OnClickListener payCancelBackClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            quit();
        }
    };
    View.OnClickListener payFailBackClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            quit();
        }
    };

    /**
     * Closes each result dialog that is showing, but only while isFinishing() is false.
     */
    private void dismissAllDailog() {
        if (!isFinishing()) {
            if (paySuccessDialog != null && paySuccessDialog.isShowing()) {
                paySuccessDialog.dismiss();
            }
            if (paySuccessTimeCountDownDialog != null && paySuccessTimeCountDownDialog.isShowing()) {
                paySuccessTimeCountDownDialog.dismiss();
            }
            if (payCancelDialog != null && payCancelDialog.isShowing()) {
                payCancelDialog.dismiss();
            }
            if (payFailDialog != null && payFailDialog.isShowing()) {
                payFailDialog.dismiss();
            }
        }
    }

    /**
     * Resets the device's stored status, clears the saved main activities through ExitAppUtils and
     * posts EBFragment 1025 with the device code; both callers pass mDevCode, which initDevStatus
     * reads directly.
     */
    private void bindC3(String devCode) {
        AppUtils.initDevStatus(mContext, mDevCode);
        AppLog.Loge("系统---绑定项圈");
        ExitAppUtils.getInstance().delAllSaveMainActivity();
        EventBus.getDefault().post(new EBFragment(1025, devCode));
    }

    /**
     * Requests the amount and allowed channels for the current goods and option, with both ids
     * joined to "" to form strings. On success the currency code and the amount in whole units are
     * shown, for example 2500 as 25.0 before dealDoubleMoney, and then the channel rows are
     * rebuilt.
     */
    public void getOrderMoneyByNet() {
        if (mGoodsInfo == null) {
            return;
        }
        if (selectCurActivityInfo == null) {
            return;
        }
        CollarBiz.getAmountOrderMomeyC5(mDevCode, type, mGoodsInfo.getGoodsId() + "", selectCurActivityInfo.getId() + "", AppUtils.getUserToken(mContext), new MyNetBack() {
            @Override
            public boolean onFail(int ret, String msg) {
                HttpToast.ToastDefault(Collar5PaymentOrderActivity.this, ret, msg);
                return false;
            }

            @Override
            public void onSuccess(Object result) {
                mPayDTO = (PayDTO) result;
                if (mPayDTO != null) {
                    AppLog.Loge("获取的支付金额成功，种类：" + mPayDTO.getCurrency() + "---金额：" + mPayDTO.getPrice());
                    tvMoneyCode.setText(PayConstants.getCurrencyCode(mPayDTO.getCurrency()));
                    tvCountMoney.setText(AppUtils.dealDoubleMoney(mPayDTO.getPrice() / 100.0 + ""));
                }

                dealWithShowPayWay(mPayDTO);
            }
        });
    }

    /**
     * Hides everything, then shows a row and its divider for each known key in the server's list;
     * unknown keys are skipped. The first entry becomes the default channel: for
     * ["paypal","alipay"] both rows appear and PayPal is checked. An unknown first entry leaves
     * payType "" with nothing checked, a null or empty list hides the section, and a null payDTO
     * changes nothing.
     */
    private void dealWithShowPayWay(PayDTO payDTO) {
        if (payDTO != null) {
            String[] payTypes = payDTO.getPayTypes();
            if (payTypes != null && payTypes.length > 0) {
                view_payMode.setVisibility(View.VISIBLE);

                defultPayTypes();
                for (int i = 0; i < payTypes.length; i++) {
                    if (payTypes[i].equals("alipay")) {
                        layoutAliPay.setVisibility(View.VISIBLE);
                        lineAliPay.setVisibility(View.VISIBLE);
                    } else if (payTypes[i].equals("wechatpay")) {
                        layoutWeiXin.setVisibility(View.VISIBLE);
                        lineWeiXin.setVisibility(View.VISIBLE);
                    } else if (payTypes[i].equals("qianhai")) {
                        layoutQianHai.setVisibility(View.VISIBLE);
                        lineQianHai.setVisibility(View.VISIBLE);
                    } else if (payTypes[i].equals("paypal")) {
                        layoutPayPal.setVisibility(View.VISIBLE);
                        linePayPal.setVisibility(View.VISIBLE);
                    } else if (payTypes[i].equals("garnodex")) {
                        layoutDebitCard.setVisibility(View.VISIBLE);

                        lineDebitCard.setVisibility(View.VISIBLE);
                    }
                }


                if (payTypes[0].equals("alipay")) {
                    payType = "alipay";
                } else if (payTypes[0].equals("wechatpay")) {
                    payType = "wechatpay";
                } else if (payTypes[0].equals("qianhai")) {
                    payType = "qianhai";
                } else if (payTypes[0].equals("paypal")) {
                    payType = "paypal";
                } else if (payTypes[0].equals("garnodex")) {
                    payType = "garnodex";
                }
                selectPayType(payType);
            } else {
                defultPayTypes();
            }
        }
    }

    /**
     * Hides the whole pay section and every channel row, then clears payType and all check marks.
     */
    private void defultPayTypes() {
        view_payMode.setVisibility(View.GONE);
        layoutAliPay.setVisibility(View.GONE);
        lineAliPay.setVisibility(View.GONE);
        layoutWeiXin.setVisibility(View.GONE);
        lineWeiXin.setVisibility(View.GONE);
        layoutQianHai.setVisibility(View.GONE);
        lineQianHai.setVisibility(View.GONE);
        layoutPayPal.setVisibility(View.GONE);
        linePayPal.setVisibility(View.GONE);

        layoutDebitCard.setVisibility(View.GONE);
        lineDebitCard.setVisibility(View.GONE);


        payType = "";
        selectPayType("");
    }

    /**
     * 接收从WebView返回的支付结果
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Both web pages report back with REQUEST_PAY_WEB and the custom codes 1001, 1002 and
        // 1003; a success result has to carry data, since its paymentId extra is read directly.
        if (requestCode == REQUEST_PAY_WEB) {
            if (resultCode == REQUEST_PAY_WEB_SUCCESS) {
                String transactionId = data.getStringExtra("paymentId");
                AppLog.Loge("PayPal支付成功，H5已上报前端");
                this.transactionId = transactionId;
                showSuccessDialog();
            } else if (resultCode == REQUEST_PAY_WEB_FAIL) {
                AppLog.Loge("PayPal,H5支付失败");
                showFailDialog();
            } else if (resultCode == REQUEST_PAY_WEB_CANCEL) {
                AppLog.Loge("PayPal,H5支付取消");
                showCancelDialog();
            }
        }

        // Every result, whatever its request code, is also given to PayPalHelper.confirmPayResult,
        // whose callbacks map onto the same success, failure and cancel paths; confirmSuccess acts
        // only when paypalDto was parsed.
        PayPalHelper.getInstance().confirmPayResult(mContext, requestCode, resultCode, data, new PayPalHelper.DoResult() {
            @Override
            public void confirmSuccess(String paymentId) {
                AppLog.Loge("PayPal,与服务器确认支付成功id：" + paymentId);
                try {
                    if (paypalDto != null) {
                        transactionId = paymentId;
                        showSuccessDialog();
                    }
                } catch (Exception e) {
                    AppLog.Loge("PayPal,支付成功错误，" + e.getLocalizedMessage());
                }
            }

            @Override
            public void confirmNetWorkError() {
                AppLog.Loge("PayPal,网络异常或者json返回有问题，支付失败");
                showFailDialog();
            }

            @Override
            public void customerCanceled() {
                AppLog.Loge("PayPal,支付取消");
                showCancelDialog();
            }

            @Override
            public void confirmFuturePayment() {
                AppLog.Loge("PayPal,授权支付");
            }

            @Override
            public void invalidPaymentConfiguration() {
                AppLog.Loge("PayPal,订单支付验证无效");
                showFailDialog();
            }
        });

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back runs finishAct, and the event is still passed on to the superclass.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finishAct();
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * 返回上一页
     */
    private void finishAct() {
        // Always reports RESULT_CANCELED, even after a successful payment, then closes with a
        // slide-out animation.
        Intent data = new Intent();
        setResult(RESULT_CANCELED, data);//已取消状态给上一层
        finish();
        overridePendingTransition(R.anim.push_in_no, R.anim.push_right_out);
    }

    /**
     * Closes whichever result dialogs are showing; closing either success dialog also opens the
     * package service screen for mDevCode. The activity itself stays open.
     */
    private void quit() {
        if (!isFinishing()) {
            if (paySuccessDialog != null && paySuccessDialog.isShowing()) {
                paySuccessDialog.dismiss();
                AppLog.Loge("支付成功页面通知关闭-----1-----");
                AppUtils.getOpenPackageServiceActivity(mContext, mDevCode);
            }
            if (paySuccessTimeCountDownDialog != null && paySuccessTimeCountDownDialog.isShowing()) {
                paySuccessTimeCountDownDialog.dismiss();
                AppLog.Loge("支付成功页面通知关闭-----2-----");
                AppUtils.getOpenPackageServiceActivity(mContext, mDevCode);
            }
            //支付状态弹框
            if (payCancelDialog != null && payCancelDialog.isShowing()) {
                payCancelDialog.dismiss();
            }
            if (payFailDialog != null && payFailDialog.isShowing()) {
                payFailDialog.dismiss();
            }
        }
    }

    /**
     * Set to true by showSuccessDialog and to false by the failure and cancel paths.
     */
    private boolean isPaySuccess = false;

    /**
     * Back-key handler for the result dialogs. Unlike quit, it leaves both success dialogs open in
     * the add-device flow, while failure and cancel dialogs close in any flow.
     */
    private void dismssDialog() {
        if (!isFinishing() && mGoodsInfo != null) {
            if (paySuccessDialog != null && paySuccessDialog.isShowing() && mGoodsInfo.getBuyStatus() != 1) {
                paySuccessDialog.dismiss();
                AppLog.Loge("支付成功页面通知关闭-----3-----");
                AppUtils.getOpenPackageServiceActivity(mContext, mDevCode);
            }
            if (paySuccessTimeCountDownDialog != null && paySuccessTimeCountDownDialog.isShowing() && mGoodsInfo.getBuyStatus() != 1) {
                paySuccessTimeCountDownDialog.dismiss();
                AppLog.Loge("支付成功页面通知关闭-----4-----");
                AppUtils.getOpenPackageServiceActivity(mContext, mDevCode);
            }
            if (payCancelDialog != null && payCancelDialog.isShowing()) {
                payCancelDialog.dismiss();
            }
            if (payFailDialog != null && payFailDialog.isShowing()) {
                payFailDialog.dismiss();
            }
        }
    }

    /***** 抵扣说明弹窗 ***/
    View.OnClickListener okListener = new View.OnClickListener() {

        @Override
        public void onClick(View view) {
            // Closes the deduction dialog from its own OK button.
            if (!isFinishing() && mDeductionShowDialog != null && mDeductionShowDialog.isShowing()) {
                mDeductionShowDialog.dismiss();
            }
        }
    };

    View.OnClickListener deductionClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View view) {
            AppDataPointUtils.saveOnePoint(1, "explain");
            // The dialog is built once and reused on later taps.
            if (mDeductionShowDialog == null) {
                mDeductionShowDialog = MyDialog.deductionShowDialog(mContext, okListener);
            }
            if (!isFinishing() && mDeductionShowDialog != null && !mDeductionShowDialog.isShowing()) {
                mDeductionShowDialog.show();
            }
        }
    };

}
