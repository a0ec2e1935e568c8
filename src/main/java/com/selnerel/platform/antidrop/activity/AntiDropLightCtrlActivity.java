/*
 * Drives a device's LED settings screen. It loads the device detail from the server, shows it, and
 * turns the user's choices into server updates and Bluetooth commands. Each fetch result goes
 * through mHandlerData to updateMianUi on the main thread. updateMianUi marks the in-use mode in
 * the list, paints the colour swatches, sets the on/off button and starts a preview animation on
 * iv_lightLogoBg. Picking a mode, dragging a colour or restoring defaults calls AntiDropBiz, and
 * each success re-fetches the detail. The on/off button builds a command with
 * AntiDropBleOrderUtils and reports the new status. Shared fields such as mAntiDropDetail,
 * mypostion, iViewID, multColorPos, needNoticeOpenLed and the swatch tags carry state between
 * these paths and the EventBus callbacks.
 */
package com.selnerel.platform.antidrop.activity;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.LinearInterpolator;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.selnerel.platform.R;
import com.selnerel.platform.antidrop.adapter.AntiDropLightShowAdapter;
import com.selnerel.platform.antidrop.bean.AntiDropDetailDto;
import com.selnerel.platform.antidrop.bean.LedDefault;
import com.selnerel.platform.antidrop.bean.LightShowBean;
import com.selnerel.platform.antidrop.bean.NoticeLightBean;
import com.selnerel.platform.antidrop.biz.AntiDropBiz;
import com.selnerel.platform.antidrop.utils.AntiDropBleOrderUtils;
import com.selnerel.platform.antidrop.utils.AntiDropRecvNotifyEvent;
import com.selnerel.platform.antidrop.utils.DataCenterAntiDrop;
import com.selnerel.platform.base.com.LangComm;
import com.selnerel.platform.base.http.HttpToast;
import com.selnerel.platform.base.http.MyNetBack;
import com.selnerel.platform.base.widget.ColorBarView;
import com.selnerel.platform.base.widget.MRoundImageView;
import com.selnerel.platform.blue.ble.BleManager;
import com.selnerel.platform.bean.LedDTO;
import com.selnerel.platform.collar.dto.PushLedDTO;
import com.selnerel.platform.collar5.bean.BleNomalBean;
import com.selnerel.platform.feeder.AppBean.DeviceInfo;
import com.selnerel.platform.selfview.web.EBFragment;
import com.selnerel.platform.feeder.AppContext1;
import com.selnerel.platform.feeder.activity.D07.util.BraetheInterpolator;
import com.selnerel.platform.feeder.comm.EveryWhereCamera;
import com.selnerel.platform.feeder.utils.MyByteUtil;
import com.selnerel.platform.feeder.widget.HorizontalListView;
import com.selnerel.platform.feeder.widget.ToastView;
import com.selnerel.platform.utils.AppDataPointUtils;
import com.selnerel.platform.utils.AppLog;
import com.selnerel.platform.utils.AppUtils;
import com.selnerel.platform.utils.BaseFatherActivity;
import com.selnerel.platform.utils.LgqLogPlus;
import com.selnerel.platform.utils.NoDoubleItemClickListener;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 七彩灯设置
 * <p>
 * Intent 参数：mDevicecode
 */
public class AntiDropLightCtrlActivity extends BaseFatherActivity implements View.OnClickListener{
    private ImageButton btn_back;
    private TextView tv_title;
    private TextView tv_next;

    //公共布局
    private ImageView iv_lightLogoBg;
    private ImageView iv_lightLogo;
    private ImageView btn_light;
    private TextView tv_lightNoticeLabel;
    private TextView tv_lightMode;
    private TextView tv_lightColor;
    private TextView tv_lightDefult;

    //横向滑动控件
    private HorizontalListView hlv_lightMode;
    /**
     * Built in initView and filled by setAntiDropLightMode; the item listener reads the tapped
     * entry back from this adapter's list.
     */
    private AntiDropLightShowAdapter mAntiDropLightShowAdapter = null;

    //颜色滑动
    private ColorBarView ble_colorPicker;
    private View ble_linear_single;
    private View ble_linear_multi;

    private View view_Single;
    private MRoundImageView ivSingle;

    private ImageView indicatiorMoreColor0;
    private ImageView indicatiorMoreColor1;
    private ImageView indicatiorMoreColor2;
    private ImageView indicatiorMoreColor3;
    private ImageView indicatiorMoreColor4;
    private ImageView indicatiorMoreColor5;
    private ImageView indicatiorMoreColor6;

    private View view_MoreColor0;
    private View view_MoreColor1;
    private View view_MoreColor2;
    private View view_MoreColor3;
    private View view_MoreColor4;
    private View view_MoreColor5;
    private View view_MoreColor6;

    private MRoundImageView ivMoreColor0;
    private MRoundImageView ivMoreColor1;
    private MRoundImageView ivMoreColor2;
    private MRoundImageView ivMoreColor3;
    private MRoundImageView ivMoreColor4;
    private MRoundImageView ivMoreColor5;
    private MRoundImageView ivMoreColor6;
    /**
     * Holds the five fixed entries from setAntiDropLightMode, in a fixed order: 0 single light, 1
     * single flash, 2 single flow, 3 mult flash, 4 mult flow. mypostion and the command choice in
     * closeAllLedControl depend on this order.
     */
    private List<LightShowBean> mLightShowList = new ArrayList<>();
    /**
     * imageViewBg and imageViews are parallel lists: indices 0 to 6 are the multi-colour swatches
     * and index 7 is the single swatch. setColorToIv pairs each swatch with its background by this
     * shared index.
     */
    private List<View> imageViewBg = null;
    private List<MRoundImageView> imageViews = null;
    /**
     * Indexed by multColorPos, so it has entries 0 to 6 only; the single swatch has no indicator.
     */
    private List<View> imageIndicatiorViews = null;

    /**
     * Set each time onCreateHeartCtrlLed picks the LED whose preview is being animated.
     */
    private LedDTO curUseLedDTO;


    /**
     * Read from the "mDevicecode" intent extra and used for every detail fetch and every mode and
     * colour upload; it stays null if the extra is absent.
     */
    private String mDevicecode ;

    /**
     * Null until the first detail fetch succeeds, so most handlers return early until then. Each
     * later fetch replaces it with a new object.
     */
    private AntiDropDetailDto mAntiDropDetail=null;
    /**
     * Set to true after a successful mode, colour or duration change. The next updateMianUi then
     * re-sends the open command if the light is on and clears the flag.
     */
    private boolean needNoticeOpenLed = false;

    //主动点击View的id
    private int iViewID;

    /**
     * Makes updateMianUi scroll the mode list only on the first detail with an in-use LED. A push
     * that reports "on" sets it again.
     */
    private boolean isFirstShowMove=true;
    /**
     * While true, updateMianUi switches the single/multi panel and selects a default swatch. A
     * mode pick and a push reset it, so a plain colour upload keeps the swatch the user is
     * editing.
     */
    private boolean isFirstSelect=true;


    /**
     * Gives the base activity the one handler this screen uses.
     */
    @Override
    public List<Handler> getHandlers() {
        List<Handler> lists = new ArrayList<>();
        lists.add(mHandlerData);
        return lists;
    }

    //处理各种通信接口接过来的消息和更新界面
    Handler mHandlerData = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {

            // what 1 carries the detail object that getAntiDropDetails posts through
            // AppUtils.sendMessage; what 2 shows msg.obj as centred toast text.
            switch (msg.what) {
                case 1:
                    // The detail is stored, cached in DataCenterAntiDrop, then rendered, so later
                    // handlers see the new data before the UI is redrawn.
                    mAntiDropDetail=(AntiDropDetailDto)msg.obj;
                    DataCenterAntiDrop.updateDropDetail(mAntiDropDetail);
                    updateMianUi(mAntiDropDetail);
                    break;
                case 2:
                    ToastView.centerShow(AntiDropLightCtrlActivity.this, String.valueOf(msg.obj));
                    break;

            }
        }
    };
    /**
     * The mode-list tap records the position in mypostion before the server call. A later open
     * command therefore uses the tapped mode's index even before the refreshed detail arrives.
     */
    NoDoubleItemClickListener petItemClickListener = new NoDoubleItemClickListener() {
        @Override
        public void onNoDoubleItemClick(AdapterView<?> parent, View view, int position, long id) {
            // Guards against a tap before the adapter has data; the position indexes the adapter's
            // own list.
            if (mAntiDropLightShowAdapter.getList() != null && mAntiDropLightShowAdapter.getList().size() > 0) {
                LightShowBean bean = mAntiDropLightShowAdapter.getList().get(position);
                mypostion=position;
                if (bean != null) {
                    AppLog.Loge("mode"+bean.getModeName());
                    setLightMode(bean);
                }
            }
        }
    };

    /**
     * Index into the five-entry mode list, set by a tap or by updateMianUi when it matches the
     * in-use LED. closeAllLedControl uses it to pick which light command to send.
     */
    private int mypostion;

    //初始化控件
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Order matters here: initView must run before initLang, initLinstener and
        // initColorPicker, which all use its views. The mode list is built before the first fetch
        // so that updateMianUi has entries to match.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_light_antidrop);

        setCanSwipeFinish(false);

        // Registration is paired with the unregister in onDestroy; the events arrive in
        // onMessageEvent.
        EventBus.getDefault().register(this);

        if(getIntent() != null){
            mDevicecode = getIntent().getStringExtra("mDevicecode");
        }

        LgqLogPlus.e("灯光设置防丢器的设备号："+mDevicecode);

        //初始化控件
        initView();

        //加载语言
        initLang();

        //点击相关事件
        initLinstener();

        // Looks up the device by code in AppContext1.DeviceList. If nothing is found, both logo
        // images keep whatever the layout gives them.
        DeviceInfo deviceInfo = EveryWhereCamera.GetDeviceByTraverseMainList(mDevicecode, AppContext1.DeviceList);
        if (deviceInfo!=null){
            int devMode=deviceInfo.getDevMode();
            // Device modes 26 and 27 get the collar drawable pair; every other mode gets the
            // default pair.
            if (devMode==26||devMode==27){
                iv_lightLogo.setImageResource(R.drawable.iv_antidrop_light_collar);
                iv_lightLogoBg.setImageResource(R.drawable.iv_antidrop_light_bg_collar);
            }else{
                iv_lightLogo.setImageResource(R.drawable.iv_antidrop_light);
                iv_lightLogoBg.setImageResource(R.drawable.iv_antidrop_light_bg);
            }
        }

        //初始化颜色选择
        initColorPicker();

        //设置灯光模式UI界面
        setAntiDropLightMode();

        //获取设备详情,查询用户绑定的设备信息
        getAntiDropDetails(mDevicecode);

    }

    /**
     * Refreshes the adapter, then posts the scroll 500 ms later. Positions 0, 1 and 2 all select
     * the first item, and 3 or 4 select themselves. A value of -1 (no match) only refreshes the
     * list.
     */
    private void moveToSelectLightMode(int position) {
        try{
            if(mAntiDropLightShowAdapter!=null){
                mAntiDropLightShowAdapter.notifyDataSetChanged();
            }
            AppLog.Loge("滚动到指定位置："+position);
            if(position>=3){
                hlv_lightMode.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        hlv_lightMode.setSelection(position);
                    }
                },500);
            }
            if(position==0||position==1||position==2){
                hlv_lightMode.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        hlv_lightMode.setSelection(0);
                    }
                },500);
            }

        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Binds every view and creates the adapter; the later init methods and the colour lists rely
     * on these fields being set.
     */
    private void initView() {
        btn_back  = (ImageButton) getView(R.id.btn_back);
        tv_title   = (TextView) getView(R.id.tv_title);
        tv_next    = (TextView) getView(R.id.tv_next);
        // The header's right-hand text is made visible here; initLang gives it the time-setting
        // label and initLinstener makes it open the time screen.
        tv_next.setVisibility(View.VISIBLE);
        btn_back.setOnClickListener(backClickListener);

        iv_lightLogoBg=(ImageView) getView(R.id.iv_lightLogoBg);
        iv_lightLogo=(ImageView)getView(R.id.iv_lightLogo);
        btn_light=(ImageView)getView(R.id.btn_light);
        tv_lightNoticeLabel=(TextView) getView(R.id.tv_lightNoticeLabel);
        tv_lightMode=(TextView)getView(R.id.tv_lightMode);
        hlv_lightMode = (HorizontalListView) getView(R.id.hlv_lightMode);
        mAntiDropLightShowAdapter = new AntiDropLightShowAdapter(mContext);
        hlv_lightMode.setOnItemClickListener(petItemClickListener);
        hlv_lightMode.setAdapter(mAntiDropLightShowAdapter);
        tv_lightColor=(TextView)getView(R.id.tv_lightColor);
        tv_lightDefult=(TextView)getView(R.id.tv_lightDefult);

        //色彩
        ble_colorPicker=(ColorBarView) getView(R.id.ble_colorPicker);
        ble_linear_single=getView(R.id.ble_linear_single);
        ble_linear_multi=getView(R.id.ble_linear_multi);
        view_Single=getView(R.id.view_Single);
        ivSingle=(MRoundImageView) getView(R.id.ivSingle);
        indicatiorMoreColor0=(ImageView) getView(R.id.indicatiorMoreColor0);
        indicatiorMoreColor1=(ImageView) getView(R.id.indicatiorMoreColor1);
        indicatiorMoreColor2=(ImageView) getView(R.id.indicatiorMoreColor2);
        indicatiorMoreColor3=(ImageView) getView(R.id.indicatiorMoreColor3);
        indicatiorMoreColor4=(ImageView) getView(R.id.indicatiorMoreColor4);
        indicatiorMoreColor5=(ImageView) getView(R.id.indicatiorMoreColor5);
        indicatiorMoreColor6=(ImageView) getView(R.id.indicatiorMoreColor6);
        view_MoreColor0=getView(R.id.view_MoreColor0);
        view_MoreColor1=getView(R.id.view_MoreColor1);
        view_MoreColor2=getView(R.id.view_MoreColor2);
        view_MoreColor3=getView(R.id.view_MoreColor3);
        view_MoreColor4=getView(R.id.view_MoreColor4);
        view_MoreColor5=getView(R.id.view_MoreColor5);
        view_MoreColor6=getView(R.id.view_MoreColor6);
        ivMoreColor0=(MRoundImageView) getView(R.id.ivMoreColor0);
        ivMoreColor1=(MRoundImageView) getView(R.id.ivMoreColor1);
        ivMoreColor2=(MRoundImageView) getView(R.id.ivMoreColor2);
        ivMoreColor3=(MRoundImageView) getView(R.id.ivMoreColor3);
        ivMoreColor4=(MRoundImageView) getView(R.id.ivMoreColor4);
        ivMoreColor5=(MRoundImageView) getView(R.id.ivMoreColor5);
        ivMoreColor6=(MRoundImageView) getView(R.id.ivMoreColor6);
    }

    //加载语言
    private void initLang() {
        // Every visible label comes from LangComm by key, so the text follows the app's language
        // table.
        tv_title.setText(LangComm.getString("led_setting"));
        tv_next.setText(LangComm.getString("antiDropSetLightTime"));

        tv_lightMode.setText(LangComm.getString("led_mode"));
        tv_lightColor.setText(LangComm.getString("LedColor"));
        tv_lightDefult.setText(LangComm.getString("antiDropLightDefult"));
    }

    /**
     * Wires the three non-swatch actions; the swatch clicks and the colour bar are wired in
     * initColorPicker.
     */
    private void initLinstener() {
        //点击设定时间
        tv_next.setOnClickListener(setTimeClickListener);
        //点击设备灯,开启和关闭
        btn_light.setOnClickListener(ledClickListener);
        //恢复默认色彩
        tv_lightDefult.setOnClickListener(lightDefultClickListener);
    }


    /**
     * 设置灯光模式UI界面
     */
    private void setAntiDropLightMode() {
        // Rebuilds the list from scratch with all five entries unselected. Each entry pairs a mode
        // ("light", "flash", "flow") with a status ("single" or "mult"), and updateMianUi matches
        // the in-use LED against both.
        if(mLightShowList != null && mLightShowList.size() > 0){
            mLightShowList.clear();
        }
        LightShowBean  btn_light= new LightShowBean();
        btn_light.setSelect(false);
        btn_light.setMode("light");
        btn_light.setLedStatus("single");
        btn_light.setModeName(LangComm.getString("antiDropSingleLight"));
        mLightShowList.add(btn_light);

        LightShowBean  btn_single_flash= new LightShowBean();
        btn_single_flash.setSelect(false);
        btn_single_flash.setMode("flash");
        btn_single_flash.setLedStatus("single");
        btn_single_flash.setModeName(LangComm.getString("antiDropSingleFlash"));
        mLightShowList.add(btn_single_flash);

        LightShowBean  btn_single_flow= new LightShowBean();
        btn_single_flow.setSelect(false);
        btn_single_flow.setMode("flow");
        btn_single_flow.setLedStatus("single");
        btn_single_flow.setModeName(LangComm.getString("antiDropSingleFlow"));
        mLightShowList.add(btn_single_flow);

        LightShowBean  btn_mult_flash= new LightShowBean();
        btn_mult_flash.setSelect(false);
        btn_mult_flash.setMode("flash");
        btn_mult_flash.setLedStatus("mult");
        btn_mult_flash.setModeName(LangComm.getString("antiDropMultFlash"));
        mLightShowList.add(btn_mult_flash);

        LightShowBean  btn_mult_flow= new LightShowBean();
        btn_mult_flow.setSelect(false);
        btn_mult_flow.setMode("flow");
        btn_mult_flow.setLedStatus("mult");
        btn_mult_flow.setModeName(LangComm.getString("antiDropMultFlow"));
        mLightShowList.add(btn_mult_flow);


        // The same list object is handed to the adapter, so selection flags set later in
        // updateMianUi show after notifyDataSetChanged.
        mAntiDropLightShowAdapter.setData(mLightShowList);
        mAntiDropLightShowAdapter.notifyDataSetChanged();

    }

    //更新UI界面
    private void updateMianUi(AntiDropDetailDto mAntiDropDetail) {
        // The connection label and the on/off button are refreshed first from the new detail.
        tipsBleBleState();
        //需要时把当前的开灯状态重新下发给设备
        if(needNoticeOpenLed){
            String lightOpen = mAntiDropDetail.getLedStatus();
            LgqLogPlus.e("状态ykp蓝牙----- "+ MyByteUtil.parseObjToJsonStr(mAntiDropDetail));
            if (!AppUtils.IsNullString(lightOpen) && lightOpen.equals("on")) {
                closeAllLedControl(mAntiDropDetail.getMac(), lightOpen);
            }
        }
        // Cleared whether or not a command was sent, so one change causes at most one resend.
        needNoticeOpenLed = false;

        //设置开关状态
        if (mAntiDropDetail!=null){
            List<LedDTO>  ledBeen = mAntiDropDetail.getLed();
            LedDTO nowUseLed = null;
            if (ledBeen != null && ledBeen.size() > 0) {
                // The first LED with useStatus wins; if none has it, nowUseLed stays null and the
                // mode, colour and preview steps below do nothing for it.
                for (int i=0;i<ledBeen.size();i++){
                    if (ledBeen.get(i).isUseStatus()){
                        nowUseLed = ledBeen.get(i);
                        AppLog.Loge("目前使用的灯光为："+nowUseLed.getMode()+"----"+nowUseLed.getLedStatus());
                        break;
                    }
                }
            }

            // Stays -1 when no list entry matches, and then moveToSelectLightMode only refreshes
            // the adapter.
            int  moveToPosition=-1;

            if (nowUseLed != null){
                //设置灯光模式选择  模式+单双色
                for(int i = 0;i < mLightShowList.size();i++){
                    // Both fields must match. For example, an in-use LED with mode "flash" and
                    // status "mult" selects index 3 and sets mypostion to 3, and every other entry
                    // is deselected.
                    if (mLightShowList.get(i).getMode().equals(nowUseLed.getMode()) && mLightShowList.get(i).getLedStatus().equals(nowUseLed.getLedStatus())){
                        mLightShowList.get(i).setSelect(true);
                        mypostion=i;
                        moveToPosition=i;
                    }else{
                        mLightShowList.get(i).setSelect(false);
                    }
                }

                if (isFirstShowMove){
                    moveToSelectLightMode(moveToPosition);
                    isFirstShowMove=false;
                }

            }
            mAntiDropLightShowAdapter.setData(mLightShowList);
            mAntiDropLightShowAdapter.notifyDataSetChanged();
            //设置灯光颜色显示
            setLedColor(nowUseLed);

            // Status "single" shows panel 0; any other status, including null, shows the multi
            // panel 1.
            if (isFirstSelect && nowUseLed != null){
                //设置单色还是多色显示
                if("single".equals(nowUseLed.getLedStatus())){
                    showSingleOrmulti(0);
                }else{
                    //显示多色
                    showSingleOrmulti(1);
                }
                isFirstSelect=false;
            }
            //设置开关状态
            if (!AppUtils.IsNullString(mAntiDropDetail.getLedStatus()) && mAntiDropDetail.getLedStatus().equals("on")) {

                onCreateHeartCtrlLed(nowUseLed);
            } else {
                removeHeartInfo();
            }


        }

    }


    //- - - -----------------------------------------------点击事件

    //蓝牙已连接时发送按键灯光指令
    private void setAntiDropKeyLed(String mac){

        int BleState=BleManager.getInstance().getBleState(mAntiDropDetail.getMac());
        if(BleState== 3){


            AntiDropDetailDto listBean =DataCenterAntiDrop.getInforByCodeMac(mac);
            if(listBean!=null){
                AppLog.Loge("在线，发送蓝牙按键灯光指令");
                String key = listBean.getUserKey();


                String  orderLight = AntiDropBleOrderUtils.setKeyLedButtonAntiDrop(mac, key, listBean);
                LgqLogPlus.e("控制灯光=防丢器指令发送== "+orderLight);
                AntiDropBleOrderUtils.sendOrder(mac,orderLight);


            }
        }

    }
    //点击设备灯,开启或者关闭
    View.OnClickListener ledClickListener = new  View.OnClickListener(){
        @Override
        public void onClick(View view) {
            // The checks run in this order: network, loaded detail, Bluetooth support, then link
            // state 3. The first that fails ends the click, and only the network and link failures
            // show a toast.
            boolean isNetwork = isNetworkConnected(mContext);
            if(!isNetwork){
                ToastView.bottomShowAntiDrop(mContext, LangComm.getString("NetworkErrorPleaseCheck"));
                return;
            }

            if( mAntiDropDetail == null){
                return;
            }

            boolean isBlu = isBluethooSupport();
            if(!isBlu){
                return;
            }

            //蓝牙未连接,无指令发送
            int bluState = BleManager.getInstance().getBleState(mAntiDropDetail.getMac());
            if (bluState != 3) {
                ToastView.bottomShowAntiDrop(mContext, LangComm.getString("Collar5BleDisEnableNotice"));
                return;
            }

            String  lightOpen = mAntiDropDetail.getLedStatus();
            AppLog.Loge("当前设备的，设备mac名字："+mAntiDropDetail.getMac() + "---七彩灯开关:" +lightOpen);
            // A light that is on is switched off and any other status is switched on. Turning off
            // is refused with a toast when power is zero or below.
            if (!AppUtils.IsNullString(lightOpen) && lightOpen.equals("on")) {
                //电量为空时不关灯，只提示
                if(mAntiDropDetail.getPower()<=0){
                    ToastView.bottomShowAntiDrop(mContext, LangComm.getString("Power_Empty"));
                    return;
                }

                AppLog.Loge("控制灯,关闭");
                // Records 0 for off and 1 for on under the "light" key before the command is sent.
                AppDataPointUtils.saveOnePoint(0,"light");
                closeAllLedControl(mAntiDropDetail.getMac(),"off");  //关

            } else {
                AppLog.Loge("控制灯,开启");
                AppDataPointUtils.saveOnePoint(1,"light");

                closeAllLedControl(mAntiDropDetail.getMac(),"on");  //开

            }
        }
    };

    //恢复默认色彩
    View.OnClickListener lightDefultClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Needs both the factory defaults and the LED list from the detail; without either the
            // tap does nothing.
            if (mAntiDropDetail==null||mAntiDropDetail.getLedDefault()==null){
                return;
            }
            LedDefault ledDefault=mAntiDropDetail.getLedDefault();
            List<LedDTO> ledList=mAntiDropDetail.getLed();
            if (ledList==null||ledList.size()<=0){
                return;
            }

            LedDTO ledDTO=null;
            // Only the first LED with useStatus is restored; if none has it, nothing is uploaded.
            for (int i=0;i<ledList.size();i++){
                if (ledList.get(i).isUseStatus()){
                    ledDTO=ledList.get(i);
                    break;
                }
            }
            if (ledDTO!=null){
                List<String> list=new ArrayList<>();
                // Single LEDs take one default string for their mode, and multi LEDs take the
                // whole flash or flow default array. A combination with no default, such as multi
                // "light", leaves the list empty and uploads "[]".
                if("single".equals(ledDTO.getLedStatus())){
                    if("light".equals(ledDTO.getMode())){
                        list.add(ledDefault.getSingleLight());
                    }else if("flash".equals(ledDTO.getMode())){
                        list.add(ledDefault.getSingleFlash());
                    }else if("flow".equals(ledDTO.getMode())){
                        list.add(ledDefault.getSingleFlow());
                    }
                }else{
                    if("flash".equals(ledDTO.getMode())){
                        list.addAll(Arrays.asList(ledDefault.getMultFlash()));
                    }else if("flow".equals(ledDTO.getMode())){
                        list.addAll(Arrays.asList(ledDefault.getMultFlow()));
                    }
                }

                // The defaults are sent as a JSON array of colour strings, for example
                // ["255000000"] for one single-colour value.
                String value= new Gson().toJson(list);
                AppLog.Loge("上报的颜色值为："+value);
                // Goes through upLoadLedColor, so success re-fetches the detail and re-sends the
                // light if it is on.
                upLoadLedColor(ledDTO.getMode(),ledDTO.getLedStatus(),value);
            }

        }
    };

    /**
     * 点击设定时间跳转到设定时间界面
     */
    View.OnClickListener setTimeClickListener = new View.OnClickListener(){

        @Override
        public void onClick(View v) {
            // Opens the time screen only after the detail has loaded, and passes the whole detail
            // as an extra.
            if(mAntiDropDetail != null){
                Intent intent = new Intent(mContext, AntiDropSetLightTimeActivity.class);
                intent.putExtra("mAntiDropDetail",mAntiDropDetail);
                startActivity(intent);
            }

        }
    };


    /**
     * 设置灯的颜色
     * @param myled
     */
    private void setLedColor(LedDTO myled) {
        // A null LED changes nothing. "single" shows the single panel, paints ivSingle and makes
        // it the edit target (iViewID and tag 1) with the bar set to its colour. "mult" paints one
        // swatch per array entry and leaves the current selection as it is.
        if    (myled != null){
            String ledStatus = myled.getLedStatus();
            if("single".equals(ledStatus)){
                ble_linear_single.setVisibility(View.VISIBLE);
                ble_linear_multi.setVisibility(View.GONE);
                ivSingle.setSrcColor(getColor(myled.getSingleValue()));
                AppLog.Loge("color",""+getColor(myled.getSingleValue()));
                iViewID = ivSingle.getId();
                ivSingle.setTag(1);
                setColorBarColor(ivSingle);
            }else if("mult".equals(ledStatus)){
                ble_linear_single.setVisibility(View.GONE);
                ble_linear_multi.setVisibility(View.VISIBLE);
                String[] ledMultColor = myled.getMultValue();
                // Entries past index 6 have no swatch and are skipped; a shorter array leaves the
                // remaining swatches with their old colours.
                for(int i=0;i<ledMultColor.length;i++){
                    switch (i){
                        case  0:
                            ivMoreColor0.setSrcColor(getColor(ledMultColor[i]));
                            break;
                        case  1:
                            ivMoreColor1.setSrcColor(getColor(ledMultColor[i]));
                            break;
                        case  2:
                            ivMoreColor2.setSrcColor(getColor(ledMultColor[i]));
                            break;
                        case  3:
                            ivMoreColor3.setSrcColor(getColor(ledMultColor[i]));
                            break;
                        case  4:
                            ivMoreColor4.setSrcColor(getColor(ledMultColor[i]));
                            break;
                        case  5:
                            ivMoreColor5.setSrcColor(getColor(ledMultColor[i]));
                            break;
                        case  6:
                            ivMoreColor6.setSrcColor(getColor(ledMultColor[i]));
                            break;
                    }
                }
            }
        }
    }

    /**
     * 把9位的RGB字符串转成颜色值，无效时返回红色
     */
    private int getColor(String color) {
        // Reads three 3-digit decimal components, so "255128000" becomes rgb(255, 128, 0). An
        // empty string, a length other than 9, or a non-numeric part all give Color.RED.
        if (TextUtils.isEmpty(color) || color.length() != 9){
            return Color.RED;
        }
        try{
            int red = Integer.parseInt(color.substring(0,3));
            int green = Integer.parseInt(color.substring(3,6));
            int blue = Integer.parseInt(color.substring(6,9));

            return Color.rgb(red,green,blue);
        }catch (Exception e){
            e.printStackTrace();
            return Color.RED;
        }
    }

    /**
     * Applies the same nine-digit encoding as getColorString to each colour and keeps their order;
     * alpha is dropped.
     */
    private List<String> getColorArray(int[] colors) {
        List<String> colorList = new ArrayList<>();
        for (int i = 0;i < colors.length;i++){
            int color = colors[i];
            int red = Color.red(color);
            int green = Color.green(color);
            int blue = Color.blue(color);
            // %03d zero-pads each component, so red 7, green 0, blue 255 gives "007000255".
            // Locale.US keeps the digits ASCII.
            String colorTemp = String.format(Locale.US, "%03d%03d%03d",red,green,blue);
            colorList.add(colorTemp);
        }
        return colorList;
    }

    /**
     * Reverses getColor for valid input: rgb(0, 128, 255) becomes "000128255".
     */
    private String getColorString(int color) {
        int red = Color.red(color);
        int green = Color.green(color);
        int blue = Color.blue(color);

        return String.format(Locale.US, "%03d%03d%03d",red,green,blue);
    }



    /**
     * 七彩灯变颜色
     */
    public void setColorToIv(int color){
        // Walks all eight swatches by index. The swatch tagged 1 gets the selected background and
        // the new colour, and tints the preview; swatches tagged 0 get the plain background, and
        // untagged ones are skipped.
        for(int i = 0;i < imageViews.size();i++){
            AppLog.Loge("imageViews",i+"----"+imageViews.get(i).getTag());
            Object obj = imageViews.get(i).getTag();
            if(obj != null){
                // Tags are always set from int literals in this class, so the Integer cast holds
                // for every tag set here.
                if(((Integer) obj) == 1){
                    imageViewBg.get(i).setBackgroundResource(R.drawable.corners_c6_color_bg);
                    imageViews.get(i).setSrcColor(color);
                    iv_lightLogoBg.setColorFilter(color);
                }else{
                    imageViewBg.get(i).setBackgroundResource(R.drawable.corners_c6_color_no_bg);
                }
            }
        }
    }

    /**
     * int --> 十六进制
     *
     * @param color
     * @return
     */

    public static String int2Hex(int color) {
        // The mask drops alpha, so 0xFF00FF00 becomes "#00FF00" with six upper-case hex digits.
        String result = String.format("#%06X",(0xFFFFFF & color));
        return result;
    }

    /**
     * 上报修改后的颜色
     */
    private void UpLedValue(int color) {
        // Runs when a drag ends. It writes the nine-digit colour into the in-use LED's single
        // value or one multi slot, chosen by iViewID, then uploads that LED's full colour set. The
        // local detail therefore already holds the new colour before the re-fetch.
        String colorTemp = getColorString(color);

        if (mAntiDropDetail == null || mAntiDropDetail.getLed() == null){
            return;
        }
        List<LedDTO>  ledBeen = mAntiDropDetail.getLed();
        LedDTO myled = null;
        // The first entry with use status is the one edited. Nothing is uploaded until
        // mAntiDropDetail and its LED list are loaded.
        for (int i=0;i<ledBeen.size();i++){
            if (ledBeen.get(i).isUseStatus()){
                myled = ledBeen.get(i);
                break;
            }
        }

        if (myled != null){

            String[] multColors = myled.getMultValue();
            // iViewID comes from onClick, setLedColor or showSingleOrmulti. If it is not one of
            // the eight swatch ids, nothing is changed, but the current values are still uploaded.
            switch (iViewID){
                case R.id.ivMoreColor0:
                    multColors[0] = colorTemp;
                    myled.setMultValue(multColors);
                    break;
                case R.id.ivMoreColor1:
                    multColors[1] = colorTemp;
                    myled.setMultValue(multColors);
                    break;
                case R.id.ivMoreColor2:
                    multColors[2] = colorTemp;
                    myled.setMultValue(multColors);
                    break;
                case R.id.ivMoreColor3:
                    multColors[3] = colorTemp;
                    myled.setMultValue(multColors);
                    break;
                case R.id.ivMoreColor4:
                    multColors[4] = colorTemp;
                    myled.setMultValue(multColors);
                    break;
                case R.id.ivMoreColor5:
                    multColors[5] = colorTemp;
                    myled.setMultValue(multColors);
                    break;
                case R.id.ivMoreColor6:
                    multColors[6] = colorTemp;
                    myled.setMultValue(multColors);
                    break;
                case R.id.ivSingle:
                    myled.setSingleValue(colorTemp);
                    break;
            }
        }

        // A single LED uploads one string and any other status uploads every multi value, for
        // example seven strings for a seven-colour LED.
        if (myled != null) {
            List<String> colors = new ArrayList<>();
            if ("single".equals(myled.getLedStatus())) {
                colors.add(myled.getSingleValue());
            } else {
                colors.addAll(Arrays.asList(myled.getMultValue()));
            }
            Gson gson = new Gson();
            String value = gson.toJson(colors);
            AppLog.Loge("上报的颜色值为："+value);
            upLoadLedColor(myled.getMode(),myled.getLedStatus(),value);
        }
    }

    /**
     * Shows progress until the server answers. Success sets needNoticeOpenLed, so the re-fetched
     * detail re-sends the command if the light is on.
     */
    private void upLoadLedColor(String mode,String ledStatus,String ledValue){
        mProgressDialog.showProgress(LangComm.getString("loading"));
        AntiDropBiz.setAntiDropLightColor(mDevicecode, mode, ledStatus,ledValue, AppUtils.getUserToken(mContext), new MyNetBack() {
            @Override
            public boolean onFail(int httpStatus, String result) {
                mProgressDialog.dismiss(AntiDropLightCtrlActivity.this);
                HttpToast.ToastDefault(AntiDropLightCtrlActivity.this, httpStatus, result);
                return false;
            }

            @Override
            public void onSuccess(Object result) {
                mProgressDialog.dismiss(AntiDropLightCtrlActivity.this);
                LgqLogPlus.e("灯光颜色设置成功== "+ledValue+"----- "+mode+"......"+ledStatus);
                needNoticeOpenLed = true;
                getAntiDropDetails(mDevicecode);
            }
        });
    }


    //--------------网络请求-----------------

    private void setLightMode(LightShowBean bean){

        // mypostion was set by the tap before this runs; resetting isFirstSelect makes the next
        // detail switch the panel for the new mode.
        if(bean != null){
            String mode = bean.getMode();
            String light =  bean.getLedStatus();
            isFirstSelect=true;
            setLedMode(mode,light);
        }
    }

    /**
     * Panel 0 shows the single swatch as the edit target and resets multColorPos to 3, so the
     * multi panel reopens on its fourth swatch. Panel 1 shows the indicator and selects the swatch
     * at multColorPos. Any other value does nothing.
     */
    private void showSingleOrmulti(int position){
         if(position == 0){
            ble_linear_single.setVisibility(View.VISIBLE);
            ble_linear_multi.setVisibility(View.GONE);
            setDefaultVisiableIndicationr(View.INVISIBLE);
            iViewID = ivSingle.getId();
            ivSingle.setTag(1);
            setColorBarColor(ivSingle);
            multColorPos=3;
        }else if(position == 1){
            ble_linear_single.setVisibility(View.GONE);
            ble_linear_multi.setVisibility(View.VISIBLE);
            setDefaultVisiableIndicationr(View.INVISIBLE);
            // multColorPos must stay 0 to 6 because it indexes both this list and imageViews; only
            // onClick and the reset to 3 change it.
            imageIndicatiorViews.get(multColorPos).setVisibility(View.VISIBLE);
            iViewID = imageViews.get(multColorPos).getId();
            imageViews.get(multColorPos).setTag(1);
            setColorBarColor(imageViews.get(multColorPos));
        }

    }


    /**
     * 设置灯光模式
     * @param mode
     * @param ledStatus
     */
    private void setLedMode(String mode,String ledStatus){

        // No progress dialog is shown for a mode change. On success the flag and re-fetch let
        // updateMianUi re-select the list and re-send the light.
        AntiDropBiz.setAntiDropLightMode(mDevicecode,  mode,ledStatus, AppUtils.getUserToken(mContext), new MyNetBack() {
            @Override
            public boolean onFail(int httpStatus, String result) {

                HttpToast.ToastDefault(AntiDropLightCtrlActivity.this, httpStatus, result);
                return false;
            }

            @Override
            public void onSuccess(Object result) {
                AppLog.Loge("灯的模式切换成功");
                needNoticeOpenLed=true;
                getAntiDropDetails(mDevicecode);
            }
        });
    }

    /**
     * 上报灯的开关状态和时长
     * @param minute
     * @param light
     */
    private void setAntiDropLedControl(int minute,String light){

        // Sends the duration in minutes as a string along with "on" or "off", keyed by the
        // detail's own device code. It closes the dialog that closeAllLedControl may have opened,
        // then re-fetches.
        if(mAntiDropDetail != null){

            AntiDropBiz.setAntiDropLightControl(mAntiDropDetail.getDeviceCode(), minute+"",light, AppUtils.getUserToken(mContext), new MyNetBack() {
                @Override
                public boolean onFail(int httpStatus, String result) {
                    mProgressDialog.dismiss(AntiDropLightCtrlActivity.this);
                    HttpToast.ToastDefault(AntiDropLightCtrlActivity.this, httpStatus, result);
                    return false;
                }

                @Override
                public void onSuccess(Object result) {
                    mProgressDialog.dismiss(AntiDropLightCtrlActivity.this);
                    LgqLogPlus.e("控制七彩灯开关----"+minute);
                    getAntiDropDetails(mDevicecode);

                }
            });

        }
    }


    /**
     * Filled in closeAllLedControl from the flash and flow LEDs, and kept between calls; positions
     * 3 and 4 read seven entries from them.
     */
    String[] multFlash = null;
    String[] multFlow = null;
    /**
     * 开关灯：发送蓝牙指令并上报服务端
     * @param lightState
     */
    private void closeAllLedControl(String mac,String lightState){


        // Handles both directions. While the link is in state 3 it shows progress, which closes
        // after 10 s or earlier on event 1550. "on" reports to the server and sends the command
        // for mypostion. Any other non-empty state reports "off" and sends the close command.
        AppLog.Loge("灯的开关设置，---"+lightState);
        if (AppUtils.IsNullString(lightState)){
            return;
        }
        int BleState=BleManager.getInstance().getBleState(mAntiDropDetail.getMac());
        if(BleState==3){    //蓝牙已连接时显示加载框，10秒后自动关闭
            if(!isFinishing()){

                mProgressDialog.showProgress(LangComm.getString("loading"));}
            // A new main-looper handler is made on each call, so every connected call schedules
            // its own 10 s dismiss.
            Handler handlerConfigNet=new Handler(Looper.getMainLooper());
            handlerConfigNet.postDelayed(new Runnable() {
                @Override
                public void run() {
                    mProgressDialog.dismiss(AntiDropLightCtrlActivity.this);
                }
            },10000);
        }
        if(mAntiDropDetail!=null){  //当前设备发送蓝牙请求
            if( lightState.equals("on")){    //开灯

                notifyServerLedStatus("on");
                LgqLogPlus.e("ykp蓝牙在线防丢器指令发送"+mAntiDropDetail.getLedMinute() + "分钟");


                List<LedDTO>  ledBeen = mAntiDropDetail.getLed();
                LedDTO myled = null;
                String light = null;
                String flash = null;
                String flow = null;
                // Scans every LED, not just the in-use one, and the last LED of each mode sets
                // that mode's values; "light" only supplies a single value.
                if(ledBeen != null && ledBeen.size() > 0){
                    for(int i = 0;i < ledBeen.size();i++){
                        myled = ledBeen.get(i);
                        if (myled!=null){

                            String mode=myled.getMode();
                            if (mode.equals("light")){
                                light =myled.getSingleValue();
                            }else if(mode.equals("flash")){
                                flash =myled.getSingleValue();
                                multFlash=myled.getMultValue();
                            }else if (mode.equals("flow")){
                                flow =myled.getSingleValue();
                                multFlow=myled.getMultValue();
                            }
                        }

                    }


                }
                // The duration sent is ledMinute * 60, so 5 minutes becomes 300. A mypostion
                // outside 0 to 4 sends no command, though the server was already told "on".
                if(mypostion==0){
                    List<String> sindleValue = new ArrayList<>();
                    sindleValue.add(light);
                    String  orderLight = AntiDropBleOrderUtils.openLedAntiDropAlaways(mac, mAntiDropDetail.getUserKey(), (mAntiDropDetail.getLedMinute()*60), sindleValue);
                    AntiDropBleOrderUtils.sendOrder(mac,orderLight);
                }
                // Position 1 uses the flash command with the flash LED's single value.
                if (mypostion==1){
                    List<String> value = new ArrayList<>();
                    value.add(flash);
                    String  orderLight = AntiDropBleOrderUtils.openLedAntiDropFlash(mac, mAntiDropDetail.getUserKey(), (mAntiDropDetail.getLedMinute()*60), value);
                    AntiDropBleOrderUtils.sendOrder(mac,orderLight);
                }
                // Position 2 uses the breath command with the flow LED's single value.
                if (mypostion==2){
                    List<String> value = new ArrayList<>();
                    value.add(flow);
                    String  orderLight = AntiDropBleOrderUtils.openLedAntiDropBreath(mac, mAntiDropDetail.getUserKey(), (mAntiDropDetail.getLedMinute()*60), value);
                    AntiDropBleOrderUtils.sendOrder(mac,orderLight);
                }

                // Position 3 sends all seven multi-flash colours with the flash command; the order
                // matches swatches 0 to 6.
                if (mypostion==3){
                    List<String> value = new ArrayList<>();
                    value.add(multFlash[0]);
                    value.add(multFlash[1]);
                    value.add(multFlash[2]);
                    value.add(multFlash[3]);
                    value.add(multFlash[4]);
                    value.add(multFlash[5]);
                    value.add(multFlash[6]);
                    String  orderLight = AntiDropBleOrderUtils.openLedAntiDropFlash(mac, mAntiDropDetail.getUserKey(), (mAntiDropDetail.getLedMinute()*60), value);
                    AntiDropBleOrderUtils.sendOrder(mac,orderLight);
                }
                // Position 4 sends all seven multi-flow colours with the breath command.
                if (mypostion==4){
                    List<String> value = new ArrayList<>();
                    value.add(multFlow[0]);
                    value.add(multFlow[1]);
                    value.add(multFlow[2]);
                    value.add(multFlow[3]);
                    value.add(multFlow[4]);
                    value.add(multFlow[5]);
                    value.add(multFlow[6]);
                    String  orderLight = AntiDropBleOrderUtils.openLedAntiDropBreath(mac, mAntiDropDetail.getUserKey(), (mAntiDropDetail.getLedMinute()*60), value);
                    AntiDropBleOrderUtils.sendOrder(mac,orderLight);
                }

            }else{  //关灯

                // The server is told "off" before the close command goes out; event 1553 reports
                // the device's answer.
                notifyServerLedStatus("off");

                String  orderLight = AntiDropBleOrderUtils.closeLedAntiDrop(mac, mAntiDropDetail.getUserKey() + "");
                AppLog.Loge("ykp蓝牙在线，关闭灯光");
                AntiDropBleOrderUtils.sendOrder(mac,orderLight);
            }
        }
    }

    /**
     * The label shows connected only for link state 3. The button image and preview visibility
     * follow whether ledStatus is "on". With no detail loaded nothing changes.
     */
    private void tipsBleBleState() {
        LgqLogPlus.e("刷新按钮：==== "+MyByteUtil.parseObjToJsonStr(mAntiDropDetail));

        if(mAntiDropDetail!=null){
            String bleMac = mAntiDropDetail.getMac();
            int bleState=BleManager.getInstance().getBleState(bleMac);

            if(bleState== 3) {
                tv_lightNoticeLabel.setText(LangComm.getString("antiDropLightConnect"));
            }
            else{
                tv_lightNoticeLabel.setText(LangComm.getString("antiDropLightDisConnect"));
            }

            if (!AppUtils.IsNullString(mAntiDropDetail.getLedStatus()) && mAntiDropDetail.getLedStatus().equals("on")) {

                btn_light.setImageResource(R.drawable.iv_antidrop_on_light);
                iv_lightLogoBg.setVisibility(View.VISIBLE);
            } else {
                btn_light.setImageResource(R.drawable.iv_antidrop_off_light);
                iv_lightLogoBg.setVisibility(View.GONE);
            }
        }

    }
    /**
     * Every refresh goes through here. Success is handed to mHandlerData as what 1, so the UI
     * update runs on the main looper whatever thread the callback uses.
     */
    private void getAntiDropDetails(String deviceCode ){
        AntiDropBiz.getDetailAntiDrop(deviceCode, AppUtils.getUserToken(mContext), new MyNetBack() {
            @Override
            public boolean onFail(int httpStatus, String result) {

                HttpToast.ToastDefault(AntiDropLightCtrlActivity.this, httpStatus, result);
                return false;
            }

            @Override
            public void onSuccess(Object result) {
                AppUtils.sendMessage(1,result,mHandlerData);
            }
        });
    }



    // ------------------------多色调色板-------------------------------------

    private int multColorPos = 3; //多色的时候默认选择第4个色彩值

    private void initColorPicker() {

        //指示器
        imageIndicatiorViews = new ArrayList<View>(6);
        // Seven indicators in swatch order, so index i matches ivMoreColor i.
        imageIndicatiorViews.add(indicatiorMoreColor0);
        imageIndicatiorViews.add(indicatiorMoreColor1);
        imageIndicatiorViews.add(indicatiorMoreColor2);
        imageIndicatiorViews.add(indicatiorMoreColor3);
        imageIndicatiorViews.add(indicatiorMoreColor4);
        imageIndicatiorViews.add(indicatiorMoreColor5);
        imageIndicatiorViews.add(indicatiorMoreColor6);


        //按钮列表
        imageViews = new ArrayList<MRoundImageView>(7);
        // Multi swatches take indices 0 to 6 and ivSingle takes 7, matching imageViewBg below.
        imageViews.add(ivMoreColor0);
        imageViews.add(ivMoreColor1);
        imageViews.add(ivMoreColor2);
        imageViews.add(ivMoreColor3);
        imageViews.add(ivMoreColor4);
        imageViews.add(ivMoreColor5);
        imageViews.add(ivMoreColor6);
        imageViews.add(ivSingle);

        //背景列表
        imageViewBg = new ArrayList<>(7);
        // Backgrounds in the same order as imageViews, so setColorToIv can pair them by index.
        imageViewBg.add(view_MoreColor0);
        imageViewBg.add(view_MoreColor1);
        imageViewBg.add(view_MoreColor2);
        imageViewBg.add(view_MoreColor3);
        imageViewBg.add(view_MoreColor4);
        imageViewBg.add(view_MoreColor5);
        imageViewBg.add(view_MoreColor6);
        imageViewBg.add(view_Single);



        //颜色按钮点击
        ivMoreColor0.setOnClickListener(this);
        // The activity's own onClick handles all eight swatches.
        ivMoreColor1.setOnClickListener(this);
        ivMoreColor2.setOnClickListener(this);
        ivMoreColor3.setOnClickListener(this);
        ivMoreColor4.setOnClickListener(this);
        ivMoreColor5.setOnClickListener(this);
        ivMoreColor6.setOnClickListener(this);
        ivSingle.setOnClickListener(this);
        /**
         * 滑动颜色拖时要去修改七彩灯的颜色
         */
        ble_colorPicker.setOnColorChangerListener(new ColorBarView.OnColorChangeListener() {
            @Override
            public void onColorChange(int color) {
                // setColorBarColor sets clickSelectColor before moving the bar. The next change
                // callback clears it and skips the reset, so only later changes, as in a drag,
                // stop the animation and show a steady colour.
                if(clickSelectColor){
                    clickSelectColor = false;
                }else{
                    AppLog.Loge("清空动画");
                    useLightAnim(getColorString(color));
                    removeHeartInfo();
                }

                // 改变七彩灯的颜色
                setColorToIv(color);

            }

            @Override
            public void onStopedColorChange(int color) {
                // The colour is uploaded once when the drag stops, not on every change during it.
                UpLedValue(color);
            }
        });
    }


    /**
     * One-shot flag raised by setColorBarColor and consumed by the next colour-change callback.
     */
    private boolean clickSelectColor = false;

    /**
     * Clears every indicator and tag first, then marks only the tapped swatch, so exactly one
     * swatch carries tag 1. Tapping ivSingle leaves multColorPos unchanged.
     */
    @Override
    public void onClick(View v) {
        //设置颜色之前先尝试将所有颜色盘的指示图片隐藏
        iViewID = v.getId();
        // Must run before the tag is set, or it would clear the new selection.
        setDefaultVisiableIndicationr(View.INVISIBLE);
        if(v == ivMoreColor0){
            indicatiorMoreColor0.setVisibility(View.VISIBLE);
            ivMoreColor0.setTag(1);
            multColorPos = 0;
        }else if(v == ivMoreColor1 ){
            indicatiorMoreColor1.setVisibility(View.VISIBLE);
            ivMoreColor1.setTag(1);
            multColorPos = 1;
        }else if(v == ivMoreColor2){
            indicatiorMoreColor2.setVisibility(View.VISIBLE);
            ivMoreColor2.setTag(1);
            multColorPos = 2;
        }else if(v == ivMoreColor3){
            indicatiorMoreColor3.setVisibility(View.VISIBLE);
            ivMoreColor3.setTag(1);
            multColorPos = 3;
        }else if(v == ivMoreColor4){
            indicatiorMoreColor4.setVisibility(View.VISIBLE);
            ivMoreColor4.setTag(1);
            multColorPos = 4;
        }else if(v == ivMoreColor5){
            indicatiorMoreColor5.setVisibility(View.VISIBLE);
            ivMoreColor5.setTag(1);
            multColorPos = 5;
        }else if(v == ivMoreColor6){
            indicatiorMoreColor6.setVisibility(View.VISIBLE);
            ivMoreColor6.setTag(1);
            multColorPos = 6;
            AppLog.Loge("iv",ivMoreColor6.getTag()+"--"+imageViews.get(6).getTag());
        }else if(v == ivSingle){
            ivSingle.setTag(1);
        }

        //设置颜色
        setColorBarColor(v);
    }

    /**
     * 设置七彩灯当前的颜色
     */
    private void setColorBarColor(View v) {
        // Views other than MRoundImageView are ignored. The bar and the preview tint both take the
        // swatch's current colour.
        if(v != null && v instanceof MRoundImageView){
            clickSelectColor = true;
            ble_colorPicker.setCurrentColor(((MRoundImageView) v).getSrcColor());
            iv_lightLogoBg.setColorFilter(((MRoundImageView) v).getSrcColor());

        }
    }

    /**
     * 设置颜色指示灯的可见性，并清除所有选中标记
     */
    private void setDefaultVisiableIndicationr(int gone) {
        //设置已经选中的颜色的指示灯的显示状态
        indicatiorMoreColor0.setVisibility(gone);
        indicatiorMoreColor1.setVisibility(gone);
        indicatiorMoreColor2.setVisibility(gone);
        indicatiorMoreColor3.setVisibility(gone);
        indicatiorMoreColor4.setVisibility(gone);
        indicatiorMoreColor5.setVisibility(gone);
        indicatiorMoreColor6.setVisibility(gone);

        // Resetting every tag to 0 makes setColorToIv give all swatches the plain background until
        // one is tagged 1 again.
        ivMoreColor0.setTag(0);
        ivMoreColor1.setTag(0);
        ivMoreColor2.setTag(0);
        ivMoreColor3.setTag(0);
        ivMoreColor4.setTag(0);
        ivMoreColor5.setTag(0);
        ivMoreColor6.setTag(0);
        ivSingle.setTag(0);
    }

    /**
     * 蓝牙与灯光推送相关的事件回调
     * @param messageEvent 事件对象(用于分类)
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(EBFragment messageEvent) {
            // Runs on the main thread. Event 307 matches the MAC exactly, while the on and off
            // result events (24896 and 1553) compare ignoring case.
            switch (messageEvent.eventType) {
                //蓝牙状态变化
                case 307: {


                    // Link changes before the first detail load are ignored; the next detail fetch
                    // refreshes the label anyway.
                    if (mAntiDropDetail == null) {
                        break;
                    }
                    String address = (String) messageEvent.getData();
                    LgqLogPlus.e("ykp蓝牙防丢器界面  蓝牙状态回调地址："+address+"----当前的地址为："+mAntiDropDetail.getMac());

                    if(!AppUtils.IsNullString(address)){
                        if(mAntiDropDetail.getMac().equals(address)){
                            tipsBleBleState();
                        }
                    }
                    break;
                }
                //通用指令回调
                case 1550:{

                    AntiDropRecvNotifyEvent value = (AntiDropRecvNotifyEvent) messageEvent.getData();
                    if(value != null){

                        LgqLogPlus.e("ykp蓝牙数据的回调==== "+value.data);
                        // Any non-null generic callback closes the progress dialog, whichever
                        // device sent it.
                        mProgressDialog.dismiss(AntiDropLightCtrlActivity.this);
                    }
                    break;
                }

                //开灯结果
                case 24896:{

                    BleNomalBean  bleNomalBean = (BleNomalBean) messageEvent.getData();
                    // Only results for this screen's device count, and data "0" takes the success
                    // branch.
                    if(bleNomalBean != null && mAntiDropDetail != null && bleNomalBean.getAddress().equalsIgnoreCase(mAntiDropDetail.getMac())){
                        if(bleNomalBean.getData().equals("0")){
                            AppLog.Loge("ykp指令蓝牙 开灯成功");
                            // A successful open result reports "on" again, on top of the report
                            // made when the command was sent.
                            notifyServerLedStatus("on");
                        }else{
                            AppLog.Loge("蓝牙 开灯失败");
                        }
                    }
                    break;
                }

                //关灯结果
                case 1553:{


                    BleNomalBean  bleNomalBean = (BleNomalBean) messageEvent.getData();
                    if(bleNomalBean != null && mAntiDropDetail != null && bleNomalBean.getAddress().equalsIgnoreCase(mAntiDropDetail.getMac())){
                        if(bleNomalBean.getData().equals("0")){
                            AppLog.Loge("ykp指令蓝牙 关灯成功");
                            notifyServerLedStatus("off");
                        }else{
                            AppLog.Loge("蓝牙 关灯失败");
                        }
                    }
                    break;
                }

                //灯光时长设置成功
                case 1566:
                {
                    AppLog.Loge("设置灯光时长成功 通知页面设置成功");
                    // The flag makes the re-fetched detail re-send the light if it is on, so the
                    // new duration reaches the device.
                    needNoticeOpenLed=true;
                    getAntiDropDetails(mDevicecode);
                }
                break;
                //接受推送
                case 2323: {
                    LgqLogPlus.e("推送更新按钮");
                    // A null push returns from the whole handler. A push for another device code
                    // is ignored.
                    PushLedDTO watchLightPush = (PushLedDTO) messageEvent.getData();
                    if (watchLightPush == null) {
                        return;
                    }
                    if (mAntiDropDetail != null) {
                        String watchCode = watchLightPush.getDeviceCode();
                        String lightStauts = watchLightPush.getStatus();
                        if (!AppUtils.IsNullString(watchCode) && !AppUtils.IsNullString(lightStauts)) {
                            if (watchCode.equals(mAntiDropDetail.getDeviceCode())) {
                                //设置开关状态
                                AppLog.Loge("灯光操作界面 防丢器设备灯光接受灯光推送，" +
                                        watchCode + "---status:" + lightStauts);

                                // The status is set locally at once, and the re-fetched detail
                                // replaces it.
                                mAntiDropDetail.setLedStatus(lightStauts);
                                isFirstSelect=true;
                                if(lightStauts.equals("on")){
                                    isFirstShowMove=true;
                                }
                                getAntiDropDetails(watchCode);
                            }
                        }
                    }
                    break;
                }

            }

    }

    //上报灯光的状态  lightStauts  on off
    private void notifyServerLedStatus(String lightStauts){
        // Reports the status together with the stored duration, then posts event 1565 with the MAC
        // and status for other subscribers. It reads mAntiDropDetail directly, so callers reach it
        // only after the detail has loaded.
        AppLog.Loge("上报灯光开关状态："+lightStauts);
        //发送通知页面
        setAntiDropLedControl(mAntiDropDetail.getLedMinute(),lightStauts);

        NoticeLightBean notifyB = new NoticeLightBean();
        notifyB.setAddress(mAntiDropDetail.getMac());
        notifyB.setLedStatus(lightStauts);
        EventBus.getDefault().post(new EBFragment(1565, notifyB));
    }



    @Override
    protected void onDestroy() {
        // Stops any preview animation and unregisters from EventBus, pairing the registration in
        // onCreate.
        super.onDestroy();

        removeHeartInfo();
        EventBus.getDefault().unregister(this);
    }

    private void finishAct(){
        // The back key and the header back button both end here with RESULT_CANCELED and the
        // slide-out transition.
        setResult(RESULT_CANCELED, new Intent());
        finish();
        overridePendingTransition(R.anim.push_in_no, R.anim.push_right_out);
    }


    //返回键的监听
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key is consumed here; every other key goes to the base class.
        if (keyCode == KeyEvent.KEYCODE_BACK) //按下的如果是BACK
        {
            finishAct();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }


    /**
     * Same exit path as the hardware back key.
     */
    View.OnClickListener backClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            finishAct();
        }
    };

    //-----------------------灯光动画----------------------------------------------

    private int count = 0;

    /**
     * One animator is shared by all previews. Each use* method cancels the old one and clears its
     * listeners before creating a new one, so only one preview runs. count is its repeat counter.
     */
    private ObjectAnimator alphaAnimator;


    //根据当前使用的灯光播放对应动画
    private void onCreateHeartCtrlLed(LedDTO lightInfo) {
        // A multi LED needs mode "flash" or "flow" and exactly seven values; otherwise nothing
        // starts and any running preview goes on. A single LED uses flash or flow by mode, and any
        // other mode gets the steady light.
        curUseLedDTO = lightInfo;

        if(curUseLedDTO != null){

            //分单双色
            String lightStatus = curUseLedDTO.getLedStatus();
            if(!"single".equals(lightStatus)){

                String  lightMode = curUseLedDTO.getMode();
                String[] mutValues = curUseLedDTO.getMultValue();
                if(AppUtils.IsNullString(lightMode) || mutValues == null || mutValues.length != 7){
                    return;
                }
                if (lightMode.equals("flash")){//闪烁
                    useFlashAnim(mutValues);
                }else if (lightMode.equals("flow")){//呼吸
                    useFlowAnim(mutValues);
                }

            }else{

                String  lightMode = curUseLedDTO.getMode();
                String singleValue  = curUseLedDTO.getSingleValue();
                if(AppUtils.IsNullString(lightMode) || AppUtils.IsNullString(singleValue)){
                    return;
                }

                if (lightMode.equals("flash")){//闪烁
                    useFlashAnim(new String[]{singleValue});
                }else if (lightMode.equals("flow")){//呼吸
                    useFlowAnim(new String[]{singleValue});
                }else{
                    useLightAnim(singleValue);
                }
            }

        }
    }

    /**
     * Fades alpha from 1 to 0 over 500 ms (LIGHT_TIME / 2) forever. Each repeat adds 1 to count.
     * One colour stays fixed and only toggles between visible and gone.
     */
    private void useFlashAnim(String[] singleColorValues){

        if(alphaAnimator != null) {
            alphaAnimator.removeAllListeners();
            alphaAnimator.cancel();
            count = 0;
        }
        alphaAnimator = ObjectAnimator.ofFloat(iv_lightLogoBg,"alpha",1f,0f);
        alphaAnimator.setDuration(LIGHT_TIME/2);
        alphaAnimator.setInterpolator(new AccelerateDecelerateInterpolator());
        alphaAnimator.setRepeatCount(-1);
        alphaAnimator.start();
        alphaAnimator.addListener(new Animator.AnimatorListener(){
            @Override
            public void onAnimationRepeat(Animator animation) {
                count++;
                AppLog.Loge("闪烁动画监听count："+count);
                if(singleColorValues.length == 1){
                    iv_lightLogoBg.setColorFilter(getColor(singleColorValues[0]));
                    if(count%2 == 0){
                        iv_lightLogoBg.setVisibility(View.GONE);
                    }else {
                        iv_lightLogoBg.setVisibility(View.VISIBLE);
                    }
                }else{

                    // With several colours, odd repeats show the next colour and even repeats hide
                    // it. With seven colours, count 1 picks index 0, 3 picks 1, 13 picks 6 and 15
                    // wraps to 0.
                    if(count%2 == 1){
                        iv_lightLogoBg.setVisibility(View.VISIBLE);
                        int pos = (count/2)%singleColorValues.length;
                        iv_lightLogoBg.setColorFilter(getColor(singleColorValues[pos]));
                    }else{
                        iv_lightLogoBg.setVisibility(View.GONE);
                    }
                }
            }

            @Override
            public void onAnimationStart(Animator animation) {
            }

            @Override
            public void onAnimationEnd(Animator animation) {

            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

        });


    }

    /**
     * Fades alpha from 0 to 1 over FLOW_TIME using BraetheInterpolator, forever. Until the first
     * repeat, the preview keeps whatever tint it already had.
     */
    private void useFlowAnim(String[] multiColorValue){
        iv_lightLogoBg.setVisibility(View.VISIBLE);
        if(alphaAnimator != null){
            alphaAnimator.removeAllListeners();
            alphaAnimator.cancel();
            count = 0;
        }
        alphaAnimator = ObjectAnimator.ofFloat(iv_lightLogoBg,"alpha",0f,1f);
        alphaAnimator.setDuration(FLOW_TIME);
        alphaAnimator.setInterpolator(new BraetheInterpolator());
        alphaAnimator.setRepeatCount(-1);
        alphaAnimator.start();
        alphaAnimator.addListener(new Animator.AnimatorListener(){
            @Override
            public void onAnimationRepeat(Animator animation) {
                count++;
                AppLog.Loge("呼吸动画监听count："+count);
                iv_lightLogoBg.setVisibility(View.VISIBLE);
                if(multiColorValue.length == 1){
                    iv_lightLogoBg.setColorFilter(getColor(multiColorValue[0]));
                }else{
                    // The colour moves on each repeat: with seven colours count 1 picks index 1
                    // and count 7 wraps to 0.
                    int pos = count%multiColorValue.length;
                    iv_lightLogoBg.setColorFilter(getColor(multiColorValue[pos]));
                }
            }

            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {

            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

        });
    }


    /**
     * Sets the tint once and runs an endless 1 to 1 alpha animation that keeps the preview fully
     * visible. It has no listener, so count stays 0.
     */
    private void useLightAnim(String lightValue){
        iv_lightLogoBg.setVisibility(View.VISIBLE);
        iv_lightLogoBg.setColorFilter(getColor(lightValue));
        if(alphaAnimator != null){
            alphaAnimator.removeAllListeners();
            alphaAnimator.cancel();
            count = 0;
        }
        alphaAnimator = ObjectAnimator.ofFloat(iv_lightLogoBg,"alpha",1f,1f);
        alphaAnimator.setDuration(LIGHT_TIME);
        alphaAnimator.setInterpolator(new LinearInterpolator());
        alphaAnimator.setRepeatCount(-1);
        alphaAnimator.start();
    }


    /**
     * LIGHT_TIME sets the steady animation's cycle, and half of it sets each flash fade.
     */
    private static final long LIGHT_TIME = 1000;
    /**
     * One breath cycle, fading from 0 to 1, takes FLOW_TIME.
     */
    private static final long FLOW_TIME = 2000;
    private static final long FLASH_TIME = 500;
    /**
     * Cancels the animator and drops its listeners and the reference. This runs for an off state,
     * during colour drags and on destroy.
     */
    private void removeHeartInfo(){
        // Clearing the reference means the next use* call has nothing to cancel; count starts
        // again from 0.
        if(alphaAnimator != null){
            alphaAnimator.removeAllListeners();
            alphaAnimator.cancel();
            alphaAnimator = null;
            count = 0;
        }
    }
}
