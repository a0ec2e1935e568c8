/*
 * Drives a screen that switches a device's LED light on or off, picks one of three light modes and
 * edits its colours. Every change goes out through F01Biz, and a success triggers getF10Details;
 * the reply reaches mHandlerData on the main thread, which stores the new details in
 * mF01DetailsBean and DataCenterF01 and redraws through updateMianUi. The isFirstSelect flag
 * decides whether a redraw also rebuilds the colour panel and logo animation. iViewID plus a tag
 * of 1 on one swatch mark which colour the colour bar edits. onCreate must create the views before
 * initColorPicker and setF10LightMode, which use them.
 */
package com.selnerel.platform.feeder.activity.F01;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.selnerel.platform.R;
import com.selnerel.platform.antidrop.adapter.AntiDropLightShowAdapter;
import com.selnerel.platform.antidrop.bean.LedDefault;
import com.selnerel.platform.antidrop.bean.LightShowBean;
import com.selnerel.platform.antidrop.bean.NoticeLightBean;
import com.selnerel.platform.base.com.LangComm;
import com.selnerel.platform.base.http.HttpToast;
import com.selnerel.platform.base.http.MyNetBack;
import com.selnerel.platform.base.widget.ColorBarView;
import com.selnerel.platform.base.widget.MRoundImageView;
import com.selnerel.platform.bean.LedDTO;
import com.selnerel.platform.collar.dto.PushLedDTO;
import com.selnerel.platform.selfview.web.EBFragment;
import com.selnerel.platform.feeder.AppContext1;
import com.selnerel.platform.feeder.activity.D07.util.BraetheInterpolator;
import com.selnerel.platform.feeder.activity.F01.bean.F01DetailsBean;
import com.selnerel.platform.feeder.activity.F01.biz.F01Biz;
import com.selnerel.platform.feeder.activity.F01.util.DataCenterF01;
import com.selnerel.platform.feeder.comm.EveryWhereCamera;
import com.selnerel.platform.feeder.widget.HorizontalListView;
import com.selnerel.platform.feeder.widget.ToastView;
import com.selnerel.platform.utils.AppDataPointUtils;
import com.selnerel.platform.utils.AppLog;
import com.selnerel.platform.utils.AppUtils;
import com.selnerel.platform.utils.BaseFatherActivity;
import com.selnerel.platform.utils.NoDoubleItemClickListener;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import pl.droidsonroids.gif.GifImageView;

/**
 *功能描述：F10设备灯光控制页面
 */
public class F10LightCtrlActivity extends BaseFatherActivity implements View.OnClickListener {

    private ImageButton btn_back;
    private TextView tv_title, tv_next;
    // 主布局
    private ImageView iv_lightLogoBg;
    private ImageView iv_lightLogo;
    private GifImageView gif_led_paoma;
    private ImageView btn_light;
    private TextView tv_lightNoticeLabel;
    // 模式
    private TextView tv_lightMode;
    private HorizontalListView hlv_lightMode;
    /**
     * Fixed list of three modes built by setF10LightMode; updateMianUi rewrites each entry's
     * select flag to mark the device's active mode.
     */
    private List<LightShowBean> mLightShowList = new ArrayList<LightShowBean>();
    private AntiDropLightShowAdapter mAntiDropLightShowAdapter = null;
    // lightColor
    private TextView tv_lightColor;
    private ColorBarView ble_colorPicker;
    /**
     * The single and multi panels are shown one at a time, by showSingleOrmulti and setLedColor.
     */
    private View ble_linear_single,ble_linear_multi,ble_linear_indicator,view_Single;
    private MRoundImageView ivSingle;
    private TextView tv_multColor;
    /**
     * One indicator per multi-colour swatch; only the swatch being edited shows its indicator.
     */
    private ImageView indicatiorMoreColor0,indicatiorMoreColor1,indicatiorMoreColor2,indicatiorMoreColor3,indicatiorMoreColor4,indicatiorMoreColor5,indicatiorMoreColor6;
    private MRoundImageView ivMoreColor0,ivMoreColor1,ivMoreColor2,ivMoreColor3,ivMoreColor4,ivMoreColor5,ivMoreColor6;
    /**
     * Backgrounds behind the swatches; setColorToIv switches them between the selected and
     * unselected drawable.
     */
    private View view_MoreColor0,view_MoreColor1,view_MoreColor2,view_MoreColor3,view_MoreColor4,view_MoreColor5,view_MoreColor6;
    private TextView tv_lightDefult;

    /**
     * UpLedValue switches on this id to choose which colour slot to replace. It is set by onClick,
     * showSingleOrmulti and setLedColor.
     */
    private int iViewID; // 当前操作的颜色IV的ID

    // 当前设备
    private String mDevicecode;
    /**
     * Null until details are cached or loaded, which is why the click handlers check it. It is
     * replaced on every reload and re-read from DataCenterF01 in UpLedValue.
     */
    private F01DetailsBean mF01DetailsBean;
    /**
     * Lets updateMianUi scroll the mode list to the active mode only after the first load.
     */
    private boolean isFirstShowMove = true;
    /**
     * When true, the next updateMianUi rebuilds the colour panel and logo animation and then
     * clears the flag. It is set before reloads caused by a mode change, a switch toggle, a failed
     * colour upload or a push.
     */
    private boolean isFirstSelect = true;
    /**
     * Held so it can be cancelled before a replacement starts and in onDestroy, since both
     * animators it can hold repeat forever.
     */
    private ObjectAnimator mLogoAnimator;

    /**
     * imageViews and imageViewBg are parallel lists: index i of one pairs with index i of the
     * other. Indexes 0 to 6 are the multi swatches and index 7 is the single swatch.
     */
    private List<MRoundImageView> imageViews;
    private List<View> imageViewBg;

    /**
     * Hands mHandlerData to the base class as this screen's only handler.
     */
    @Override
    public List<Handler> getHandlers() {
        List<Handler> handlers = new ArrayList();
        handlers.add(mHandlerData);
        return handlers;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Registers with EventBus first, then reads the device code and any cached details. It
        // builds and wires the views, then asks for fresh details; the screen is only filled in
        // when that reply arrives.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_light_f10);
        setCanSwipeFinish(false);
        EventBus.getDefault().register(this);
        if (getIntent() != null) {
            mDevicecode = getIntent().getStringExtra("mDevicecode");
        }
        // Cached details let the switch button act before the network reply comes in.
        mF01DetailsBean = DataCenterF01.getInforByCode(mDevicecode);

        AppLog.Loge("F10的设备号："+mDevicecode);
        
        // Order matters: initColorPicker and setF10LightMode dereference views and the adapter
        // that initView creates.
        initView();
        initLang();
        initLinstener();
        initColorPicker();
        setF10LightMode();
        // 根据设备号获取设备详情
        getF10Details(mDevicecode);
    }

    // 滚动到指定的位置
    private void moveToSelectLightMode(final int listPosition) {
        // Refreshes the adapter, then scrolls only for positions 3 and up. Positions 0 to 2, and
        // -1 when no mode matched, leave the list where it is.
        try {
            if(mAntiDropLightShowAdapter != null){
                mAntiDropLightShowAdapter.notifyDataSetChanged();
            }
            AppLog.Loge("滚动到指定位置："+listPosition);
            if (listPosition >= 3) {
                // The selection is applied 500 ms later on the list's message queue rather than at
                // once.
                hlv_lightMode.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        hlv_lightMode.setSelection(listPosition);
                    }
                }, 500);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is routed through finishAct so the result and exit animation match the back button;
        // returning true consumes the key.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finishAct();

            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * 初始化View
     */
    private void initView() {
        btn_back = (ImageButton) getView(R.id.btn_back);
        tv_title = (TextView) getView(R.id.tv_title);
        
        tv_next = (TextView) getView(R.id.tv_next);
        // The timer button is hidden, so setTimeClickListener only runs if it is made visible
        // again.
        tv_next.setVisibility(View.GONE);
        btn_back.setOnClickListener(backClickListener);

        // 主布局
        iv_lightLogoBg = (ImageView) getView(R.id.iv_lightLogoBg);
        iv_lightLogo = (ImageView) getView(R.id.iv_lightLogo);
        gif_led_paoma = (GifImageView) getView(R.id.gif_led_paoma);
        btn_light = (ImageView) getView(R.id.btn_light);
        tv_lightNoticeLabel = (TextView) getView(R.id.tv_lightNoticeLabel);
        // 模式
        tv_lightMode = (TextView) getView(R.id.tv_lightMode);
        hlv_lightMode = (HorizontalListView) getView(R.id.hlv_lightMode);
        // The adapter starts empty and is filled by setF10LightMode.
        mAntiDropLightShowAdapter = new AntiDropLightShowAdapter(mContext);
        hlv_lightMode.setOnItemClickListener(petItemClickListener);
        hlv_lightMode.setAdapter(mAntiDropLightShowAdapter);
        // 颜色
        tv_lightColor = (TextView) getView(R.id.tv_lightColor);
        tv_lightDefult = (TextView) getView(R.id.tv_lightDefult);
        ble_colorPicker = (ColorBarView) getView(R.id.ble_colorPicker);
        
        ble_linear_single=getView(R.id.ble_linear_single);
        ble_linear_multi=getView(R.id.ble_linear_multi);
        view_Single=getView(R.id.view_Single);
        ivSingle = (MRoundImageView) getView(R.id.ivSingle);
        ble_linear_indicator=getView(R.id.ble_linear_indicator);
        tv_multColor=(TextView) getView(R.id.tv_multColor);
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

    /**
     * 初始化语言
     */
    private void initLang() {
        // Every label comes from LangComm keys, so text follows the app's language tables.
        tv_title.setText(LangComm.getString("led_setting"));
        tv_next.setText(LangComm.getString("D07LightSetTime"));
        tv_lightMode.setText(LangComm.getString("led_mode"));
        tv_lightColor.setText(LangComm.getString("LedColor"));
        tv_lightDefult.setText(LangComm.getString("antiDropLightDefult"));
        tv_multColor.setText(LangComm.getString("clolorFixed"));
    }

    /**
     * 初始化监听
     */
    private void initLinstener() {
        tv_next.setOnClickListener(setTimeClickListener);
        btn_light.setOnClickListener(ledClickListener);
        tv_lightDefult.setOnClickListener(lightDefultClickListener);

    }

    /**
     * -----------------------------灯光展示样式----------------------------
     */
    //设置F10设备的灯光样式
    private void setF10LightMode() {
        // Clearing before refilling keeps the list at exactly three entries if this runs again.
        // Entry order matters: index 0 is steady single, 1 is flowing single and 2 is flowing
        // multi. updateMianUi matches by mode and ledStatus, and moveToSelectLightMode scrolls by
        // index.
        if(mLightShowList!= null && mLightShowList.size()>0){
            mLightShowList.clear();
        }
        LightShowBean lightShowBean = new LightShowBean();
        lightShowBean.setSelect(false);
        lightShowBean.setMode("light");//稳定
        lightShowBean.setLedStatus("single");//单色
        lightShowBean.setModeName(LangComm.getString("antiDropSingleLight"));//单色常亮
        mLightShowList.add(lightShowBean);
        
        LightShowBean lightShowBean2 = new LightShowBean();
        lightShowBean2.setSelect(false);
        lightShowBean2.setMode("flow");//流动
        lightShowBean2.setLedStatus("single");//单色
        lightShowBean2.setModeName(LangComm.getString("antiDropSingleFlow"));//单色流动
        mLightShowList.add(lightShowBean2);
        
        LightShowBean lightShowBean3 = new LightShowBean();
        lightShowBean3.setSelect(false);
        lightShowBean3.setMode("flow");//流动
        lightShowBean3.setLedStatus("mult");//多色
        lightShowBean3.setModeName(LangComm.getString("marqueeLightMode"));//多色流动
        mLightShowList.add(lightShowBean3);
        
        mAntiDropLightShowAdapter.setData(mLightShowList);
        mAntiDropLightShowAdapter.notifyDataSetChanged();
    }
    /**
     * 点击灯光的监听
     */
    View.OnClickListener ledClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Without a network it only shows a toast.
            if (!isNetworkConnected(mContext)) {
                ToastView.bottomShowAntiDrop(mContext, LangComm.getString("NetworkErrorPleaseCheck"));
                return;
            }
            // Taps before any details exist are ignored.
            if(mF01DetailsBean == null){
                return;
            }
            String ledStatus = mF01DetailsBean.getLedStatus();//当前设备的七彩灯开关
            AppLog.Loge("当前设备的---七彩灯开关:"+ledStatus);
            // Only the exact status "on" sends "off". Null, empty or any other value sends "on",
            // with data point 1 recorded instead of 0.
            if(!AppUtils.IsNullString(ledStatus) && ledStatus.equals("on")){
            	AppLog.Loge("控制灯,关闭");
            	AppDataPointUtils.saveOnePoint(0, "light");
            	closeAllLedControl("off");
            }else{
            	AppLog.Loge("控制灯,开启");
            	AppDataPointUtils.saveOnePoint(1, "light");
        		closeAllLedControl("on");
            }
        };

    };
    //点击设置系统灯光
    View.OnClickListener lightDefultClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Resets the active LED to the device defaults. It takes the first LED whose useStatus
            // is true and sends its mode with either the single default or every multi default.
            // Example: a single default of "255000000" is sent as ["255000000"]. If no LED is in
            // use, nothing is sent.
            if(mF01DetailsBean !=null && mF01DetailsBean.getLedDefault() != null ){
                LedDefault ledDefault = mF01DetailsBean.getLedDefault();
                //当前在使用的哪一盏灯
                if (mF01DetailsBean.getLed() != null && mF01DetailsBean.getLed().size() > 0) {
                    List<LedDTO> leds = mF01DetailsBean.getLed();
                    LedDTO currentLedBean = null;
                    for (int i = 0; i < leds.size(); i++) {
                        boolean currentSwitch = leds.get(i).isUseStatus();
                        if (currentSwitch) {
                            currentLedBean = leds.get(i);
                            break;
                        }
                    }
                    //剩下多彩和单彩的上报
                    if(currentLedBean != null){
                        List<String> upLightList = new ArrayList<>();
                        // Putting the constant first means a null ledStatus falls to the multi
                        // branch instead of throwing.
                        if("single".equals(currentLedBean.getLedStatus())){
                            upLightList.add(ledDefault.getSingleValue());
                        }else{
                            upLightList.addAll(Arrays.asList(ledDefault.getMultValue()));
                        }
                        Gson gson = new Gson();
                        String upLightString = gson.toJson(upLightList);
                        AppLog.Loge("上报的颜色值为："+upLightString);
                        upLoadLedColor(currentLedBean.getMode(), currentLedBean.getLedStatus(), upLightString);
                    }
                }
            }
        }
    };

    /**
     * 切换原来灯光的监听
     */
    NoDoubleItemClickListener petItemClickListener = new NoDoubleItemClickListener() {
        @Override
        public void onNoDoubleItemClick(AdapterView<?> adapterView, View view, int i, long l) {
            // Looks up the tapped mode by position and asks the device to switch. The list's
            // highlight is not changed here; updateMianUi marks it after the reload that follows
            // success.
            if (mAntiDropLightShowAdapter.getList() == null)
                return;
            if (mAntiDropLightShowAdapter.getList().size() > 0) {
                LightShowBean bean = mAntiDropLightShowAdapter.getList().get(i);
                if (bean != null) {
                    AppLog.Loge("mode" + bean.getModeName());
                    setLightMode(bean);
                }
            }
        }
    };
    /**
     * 点击返回的监听事件
     */
    View.OnClickListener backClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            finishAct();
        }
    };

    /**
     * 点击设置灯光定时的监听
     */
    View.OnClickListener setTimeClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // The whole details bean goes to the timer screen, so this does nothing before details
            // are loaded.
            if (mF01DetailsBean != null) {
                Intent intent = new Intent(mContext, F10SetLightTimeActivity.class);
                intent.putExtra("mF01DetailsBean", mF01DetailsBean);
                startActivity(intent);
            }
        }
    };

    /**
     * Bound to the main looper so the network reply, posted with what 1, can update views. The new
     * details are also stored in DataCenterF01, where UpLedValue reads them back. what 2 shows
     * msg.obj as a centred toast.
     */
    Handler mHandlerData = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    mF01DetailsBean = (F01DetailsBean) msg.obj;
                    DataCenterF01.addF01Dev(mF01DetailsBean);
                    updateMianUi(mF01DetailsBean);
                    break;
                case 2:
                    ToastView.centerShow(F10LightCtrlActivity.this, String.valueOf(msg.obj));
                    break;
            }
        }
    };

    /**
     * 更新UI
     * @param bean
     */
    private void updateMianUi(F01DetailsBean bean) {
        // Runs first so the switch icon and logo visibility follow the latest status; the check at
        // the end of this method may hide the logo again.
        tipsBleBleState();
        if (bean != null) {
            List<LedDTO> leds = bean.getLed();
            LedDTO currentLedBean = null;
            // The active LED is the first one whose useStatus is true. If none is, currentLedBean
            // stays null, no mode is highlighted and the panel is not rebuilt.
            if (leds != null && leds.size() > 0) {
                for (int i = 0; i < leds.size(); i++) {
                    boolean currentSwitch = leds.get(i).isUseStatus();
                    if (currentSwitch) {
                        //当前在使用的哪一盏灯
                        currentLedBean = leds.get(i);
                        AppLog.Loge("目前使用的灯光为："+currentLedBean.getMode()+"----"+currentLedBean.getLedStatus());
                        break;
                    }
                }
            }
            int selectPosition = -1;
            if (currentLedBean != null) {
                for (int i = 0; i < mLightShowList.size(); i++) {
                    LightShowBean showBean = mLightShowList.get(i);
                    // Both fields must match. Example: a device LED with mode "flow" and ledStatus
                    // "mult" selects index 2, and every other entry is unselected.
                    if (showBean.getMode().equals(currentLedBean.getMode())&&showBean.getLedStatus().equals(currentLedBean.getLedStatus())) {
                        mLightShowList.get(i).setSelect(true);
                        selectPosition = i;
                    } else {
                        mLightShowList.get(i).setSelect(false);
                    }
                }
                if (isFirstShowMove) {
                    moveToSelectLightMode(selectPosition);
                    isFirstShowMove = false;
                }
            }
            mAntiDropLightShowAdapter.setData(mLightShowList);
            mAntiDropLightShowAdapter.notifyDataSetChanged();
            // Swatch colours are refreshed on every redraw, even when isFirstSelect is false.
            setLedColor(currentLedBean);
            // The panel and animation are rebuilt only when the flag is set and an active LED is
            // known. The running animator is cancelled first so two never drive the same view.
            if(isFirstSelect && currentLedBean != null){  //更新灯光是否需要闪动
                if (mLogoAnimator != null) {
                    mLogoAnimator.cancel();
                }
                
                if("single".equals(currentLedBean.getLedStatus())){//单彩
                    showSingleOrmulti(0);
                    if(currentLedBean.getMode().equals("flow")){//流动
                        // Flowing single: logo alpha loops from 0 to 1 every 1000 ms with the
                        // breathing interpolator.
                        ObjectAnimator a = ObjectAnimator.ofFloat(iv_lightLogoBg, "alpha", 0.0f, 1f);
                        a.setDuration(1000);
                        a.setInterpolator(new BraetheInterpolator());
                        a.setRepeatCount(ValueAnimator.INFINITE);
                        a.start();
                        mLogoAnimator = a;
                    }else{//常亮
                        // Steady single: alpha runs from 1 to 1, so the logo stays fully opaque
                        // while this animator still replaces any running breathing one.
                        ObjectAnimator a = ObjectAnimator.ofFloat(iv_lightLogoBg, "alpha", 1.0f, 1f);
                        a.setDuration(3000);
                        a.setInterpolator(new BraetheInterpolator());
                        a.setRepeatCount(ValueAnimator.INFINITE);
                        a.start();
                        mLogoAnimator = a;
                    }
                    gif_led_paoma.setVisibility(View.GONE);
                }else{//多彩
                    // Multi mode hides the colour bar. The GIF is shown only while the switch is
                    // "on", and it takes the place of the logo.
                    showSingleOrmulti(1);
                    if(!AppUtils.IsNullString(bean.getLedStatus()) && bean.getLedStatus().equals("on")){
                        gif_led_paoma.setVisibility(View.VISIBLE);//开关打开的时候显示
                        iv_lightLogoBg.setVisibility(View.GONE);
                    }else{
                        gif_led_paoma.setVisibility(View.GONE);//开关关闭的时候隐藏
                    }
                    
                }
                isFirstSelect = false;
            }
            // Repeated on every redraw because tipsBleBleState shows the logo whenever the switch
            // is on. In multi mode with the switch on, the GIF must stay in its place.
            if (currentLedBean != null && !"single".equals(currentLedBean.getLedStatus()) && "on".equals(bean.getLedStatus())) {
                iv_lightLogoBg.setVisibility(View.GONE);
            }
            
        }
    }

    /**
     * 设置灯光的模式
     *
     * @param bean
     */
    private void setLightMode(LightShowBean bean) {
        if (bean != null) {
            String mode = bean.getMode();
            String status = bean.getLedStatus();
            // The flag is set before the request so the reload after success rebuilds the panel
            // for the new mode. A failure causes no reload, so the flag stays set until the next
            // redraw.
            isFirstSelect = true;
            setLedMode(mode, status);
        }
    }
    /**
     * 显示单彩还是多彩
     * @param what ：0为单彩，1为多彩
     */
    private void showSingleOrmulti(int what){
        // what 0 shows the single panel and makes ivSingle the edit target. It clears every tag
        // and indicator first, so only one swatch holds tag 1, then tints the colour bar and logo
        // with its colour. what 1 shows the multi panel, hides the colour bar and default button,
        // and disables the seven swatches so they send no clicks. Any other value changes nothing.
        if(what == 0){//单彩
            ble_linear_single.setVisibility(View.VISIBLE);
            ble_linear_multi.setVisibility(View.GONE);
            setDefaultVisiableIndicationr(View.INVISIBLE);
            iViewID = ivSingle.getId();
            ivSingle.setTag(1);
            setColorBarColor(ivSingle);
            ble_linear_indicator.setVisibility(View.VISIBLE);
            ble_colorPicker.setVisibility(View.VISIBLE);
            tv_multColor.setVisibility(View.VISIBLE);
            tv_lightDefult.setVisibility(View.VISIBLE);
        }else if(what == 1){//多彩
            ble_linear_single.setVisibility(View.GONE);
            ble_colorPicker.setVisibility(View.GONE);
            ble_linear_multi.setVisibility(View.VISIBLE);
            setDefaultVisiableIndicationr(View.INVISIBLE);
            ble_linear_indicator.setVisibility(View.GONE);
            tv_multColor.setVisibility(View.VISIBLE);
            tv_lightDefult.setVisibility(View.GONE);
            ivMoreColor0.setEnabled(false);
            ivMoreColor1.setEnabled(false);
            ivMoreColor2.setEnabled(false);
            ivMoreColor3.setEnabled(false);
            ivMoreColor4.setEnabled(false);
            ivMoreColor5.setEnabled(false);
            ivMoreColor6.setEnabled(false);
        }
    }
    /**
     * 设置F10设备的灯光模式
     * @param ledStatus 单彩/多彩 single/mult
     *
     */
    private void setLedMode(String mode, String ledStatus) {
        // Success reloads the details. Failure only shows a toast, so the screen keeps showing the
        // previous mode.
        F01Biz.setF10LightMode(mDevicecode, mode, ledStatus, AppUtils.getUserToken(mContext), new MyNetBack() {
            @Override
            public boolean onFail(int responceCode, String message) {
                HttpToast.ToastDefault(F10LightCtrlActivity.this, responceCode, message);
                return false;
            }

            @Override
            public void onSuccess(Object o) {
                AppLog.Loge("灯的模式切换成功");
                getF10Details(mDevicecode);
            }
        });
    }
    /**
     * 控制F10灯光的开关
     *
     * @param minutes  定时时间
     * @param led      灯光开关 on/off
     */
    private void setF10LedControl(int minutes,String led) {
    	AppLog.Loge("上报灯光开关状态："+led);
        if (mF01DetailsBean != null) {
            // minutes is sent as its decimal string. The progress dialog shown by
            // closeAllLedControl is dismissed on both success and failure.
            F01Biz.setF10LightControl(mF01DetailsBean.getDeviceCode(), minutes + "", led, AppUtils.getUserToken(mContext), new MyNetBack() {
                @Override
                public boolean onFail(int responceCode, String message) {
                    mProgressDialog.dismiss(F10LightCtrlActivity.this);
                    HttpToast.ToastDefault(F10LightCtrlActivity.this, responceCode, message);
                    return false;
                }

                @Override
                public void onSuccess(Object o) {
                    mProgressDialog.dismiss(F10LightCtrlActivity.this);
                    AppLog.Loge("控制七彩灯开关----"+led);
                    // After success the reload rebuilds the panel. An EBFragment of type 1571
                    // carrying the device code and the new switch state is posted for other
                    // subscribers.
                    isFirstSelect = true;
                    getF10Details(mDevicecode);
                    
                    NoticeLightBean lightBean = new NoticeLightBean();
        			lightBean.setDeviceCode(mDevicecode);
        			lightBean.setLedStatus(led);
        			EventBus.getDefault().post(new EBFragment(1571,lightBean));
                }
            });
        }
    }

    /**
     * 设置灯的开关状态
     *
     * @param ledStatus on off
     */
    private void closeAllLedControl(String ledStatus) {
        AppLog.Loge("灯的开关设置，---" + ledStatus);
        // A null or empty status does nothing. Exactly "on" sends "on"; any other non-empty value
        // sends "off". The timer minutes come from the loaded details, so the caller must have
        // checked mF01DetailsBean, as ledClickListener does.
        if (!AppUtils.IsNullString(ledStatus)) {
        	mProgressDialog.showProgress(LangComm.getString("loading"));
            int minutes = mF01DetailsBean.getLedMinute();
            if (ledStatus.equals("on")) {
            	setF10LedControl(minutes, "on");// 开
            } else {
            	setF10LedControl(minutes, "off");// 关
            }
        }
    }

    /**
     * 更新灯光开关状态和设备在线提示
     */
    private void tipsBleBleState() {
        if (mF01DetailsBean != null) {
            // An empty status leaves the icon and logo as they were. "on" shows the lit icon and
            // the logo; anything else shows the off icon and hides the logo.
            if (!AppUtils.IsNullString(mF01DetailsBean.getLedStatus())) {
                if (mF01DetailsBean.getLedStatus().equals("on")) {//开
                    btn_light.setImageResource(R.drawable.iv_antidrop_on_light);
                    iv_lightLogoBg.setVisibility(View.VISIBLE);
                } else {
                    btn_light.setImageResource(R.drawable.iv_antidrop_off_light);
                    iv_lightLogoBg.setVisibility(View.GONE);
                }
            }
            // 设备是否离线
            boolean Collaroffline = EveryWhereCamera.isCollarOfflineNoDialog(this, EveryWhereCamera.GetDeviceByTraverseMainList(mDevicecode, AppContext1.DeviceList));
            if (!Collaroffline) {
                tv_lightNoticeLabel.setText(LangComm.getString("D07LightConnect"));
            } else {
                tv_lightNoticeLabel.setText(LangComm.getString("D07LightDisConnect"));
            }
        }
    }

    /**
     * 获取F01的详情
     *
     * @param dogId
     */
    private void getF10Details(String dogId) {
        // The parameter holds the device code. A successful result is passed to mHandlerData as
        // message 1 so it is handled on the main thread; a failure only shows a toast.
        F01Biz.getF01Detail(dogId, AppUtils.getUserToken(mContext), new MyNetBack() {
            @Override
            public boolean onFail(int responceCode, String message) {
                HttpToast.ToastDefault(F10LightCtrlActivity.this, responceCode, message);
                return false;
            }

            @Override
            public void onSuccess(Object o) {
                AppUtils.sendMessage(1, o, mHandlerData);
            }
        });
    }

    @Override
    public void onClick(View v) {
        // Makes the tapped swatch the edit target. It records its id for UpLedValue, clears every
        // indicator and tag, then marks only this swatch with tag 1 and, for the multi swatches,
        // its indicator. Example: tapping ivMoreColor3 puts tag 1 on imageViews index 3, so the
        // next colour-bar drag recolours only swatch 3 and replaces colour slot 3.
        iViewID = v.getId();
        setDefaultVisiableIndicationr(View.INVISIBLE);
        if (v == ivMoreColor0) {
        	
            indicatiorMoreColor0.setVisibility(View.VISIBLE);
            ivMoreColor0.setTag(1);
        } else if (v == ivMoreColor1) {
            indicatiorMoreColor1.setVisibility(View.VISIBLE);
            ivMoreColor1.setTag(1);
        } else if (v == ivMoreColor2) {
            indicatiorMoreColor2.setVisibility(View.VISIBLE);
            ivMoreColor2.setTag(1);
        } else if (v == ivMoreColor3) {
            indicatiorMoreColor3.setVisibility(View.VISIBLE);
            ivMoreColor3.setTag(1);
        } else if (v == ivMoreColor4) {
            indicatiorMoreColor4.setVisibility(View.VISIBLE);
            ivMoreColor4.setTag(1);
        } else if (v == ivMoreColor5) {
            indicatiorMoreColor5.setVisibility(View.VISIBLE);
            ivMoreColor5.setTag(1);
        } else if (v == ivMoreColor6) {
        	indicatiorMoreColor6.setVisibility(View.VISIBLE);
            ivMoreColor6.setTag(1);
            // Index 6 of imageViews is ivMoreColor6, following the order set in initColorPicker.
            AppLog.Loge("iv", ivMoreColor6.getTag()+"--"+imageViews.get(6).getTag());
        } else if (v == ivSingle) {//单彩
            ivSingle.setTag(1);
        }
        setColorBarColor(v);
    }
    
    private void setColorBarColor(View view) {
        // Views that are not MRoundImageView, or are null, are ignored. Otherwise the colour bar
        // position and logo tint both take the swatch's current colour.
        if (view == null || !(view instanceof MRoundImageView))
            return;
        ble_colorPicker.setCurrentColor(((MRoundImageView) view).getSrcColor());
        iv_lightLogoBg.setColorFilter(((MRoundImageView) view).getSrcColor());
    }

    private void setDefaultVisiableIndicationr(int what) {
    	// The argument sets only the indicators; every tag, the single swatch included, is reset
    	// to 0 whatever value is passed.
    	indicatiorMoreColor0.setVisibility(what);
    	indicatiorMoreColor1.setVisibility(what);
    	indicatiorMoreColor2.setVisibility(what);
    	indicatiorMoreColor3.setVisibility(what);
    	indicatiorMoreColor4.setVisibility(what);
    	indicatiorMoreColor5.setVisibility(what);
    	indicatiorMoreColor6.setVisibility(what);
        ivMoreColor0.setTag(0);
        ivMoreColor1.setTag(0);
        ivMoreColor2.setTag(0);
        ivMoreColor3.setTag(0);
        ivMoreColor4.setTag(0);
        ivMoreColor5.setTag(0);
        ivMoreColor6.setTag(0);
        ivSingle.setTag(0);
        
    }

    private void initColorPicker() {
    	// The single swatch is added last, so it sits at index 7 in both lists and lines up with
    	// view_Single.
    	imageViews = new ArrayList<>(7);
    	imageViews.add(ivMoreColor0);
    	imageViews.add(ivMoreColor1);
    	imageViews.add(ivMoreColor2);
    	imageViews.add(ivMoreColor3);
    	imageViews.add(ivMoreColor4);
    	imageViews.add(ivMoreColor5);
    	imageViews.add(ivMoreColor6);
    	imageViews.add(ivSingle);
    	
        imageViewBg = new ArrayList<>(7);
        imageViewBg.add(view_MoreColor0);
        imageViewBg.add(view_MoreColor1);
        imageViewBg.add(view_MoreColor2);
        imageViewBg.add(view_MoreColor3);
        imageViewBg.add(view_MoreColor4);
        imageViewBg.add(view_MoreColor5);
        imageViewBg.add(view_MoreColor6);
        imageViewBg.add(view_Single);
        
        ivMoreColor0.setOnClickListener(this);
        ivMoreColor1.setOnClickListener(this);
        ivMoreColor2.setOnClickListener(this);
        ivMoreColor3.setOnClickListener(this);
        ivMoreColor4.setOnClickListener(this);
        ivMoreColor5.setOnClickListener(this);
        ivMoreColor6.setOnClickListener(this);
        ivSingle.setOnClickListener(this);
        
        // While dragging, onColorChange only recolours the selected swatch and the logo on screen.
        // onStopedColorChange sends one upload when the drag ends.
        ble_colorPicker.setOnColorChangerListener(new ColorBarView.OnColorChangeListener() {
            @Override
            public void onColorChange(int color) {
                AppLog.Loge("imageViews", color + "");
                setColorToIv(color);
            }

            @Override
            public void onStopedColorChange(int color) {
                UpLedValue(color);
            }
        });
        
    }
    private void setLedColor(LedDTO ledBean){
        // A null LED, or a ledStatus other than "single" or "mult", changes nothing. Single also
        // makes ivSingle the edit target.
        if(ledBean != null){
        	boolean isSingle = "single".equals(ledBean.getLedStatus());
            if (isSingle) {//单彩
            	ble_linear_single.setVisibility(View.VISIBLE);
            	ble_linear_multi.setVisibility(View.GONE);
            	ivSingle.setSrcColor(getColor(ledBean.getSingleValue()));
            	AppLog.Loge("color", getColor(ledBean.getSingleValue())+"");
            	iViewID = ivSingle.getId();
                ivSingle.setTag(1);
                setColorBarColor(ivSingle);
                
            } else if ("mult".equals(ledBean.getLedStatus())) {//多彩
            	ble_linear_single.setVisibility(View.GONE);
            	ble_linear_multi.setVisibility(View.VISIBLE);
            	String[] colors = ledBean.getMultValue();
                // Fills swatches from the first seven values. Extra values are ignored, and
                // swatches with no value keep their old colour.
                for (int i = 0; i < colors.length; i++) {
                    switch (i) {
                        case 0:
                        	ivMoreColor0.setSrcColor(getColor(colors[i]));
                            break;
                        case 1:
                        	ivMoreColor1.setSrcColor(getColor(colors[i]));
                            break;
                        case 2:
                        	ivMoreColor2.setSrcColor(getColor(colors[i]));
                            break;
                        case 3:
                        	ivMoreColor3.setSrcColor(getColor(colors[i]));
                            break;
                        case 4:
                        	ivMoreColor4.setSrcColor(getColor(colors[i]));
                            break;
                        case 5:
                        	ivMoreColor5.setSrcColor(getColor(colors[i]));
                            break;
                        case 6:
                        	ivMoreColor6.setSrcColor(getColor(colors[i]));
                            break;
                        default:
                            break;
                    }
                }
            }
        }
    }
    /**
     * 解析9位十进制RGB字符串，如 "255255000"；格式不对时返回红色
     */
    private int getColor(String strHexColor){
    	// Reads nine decimal digits, three per channel. Example: "255128000" gives rgb(255, 128,
    	// 0). A string that is null, empty, not nine characters long or not numeric gives
    	// Color.RED.
    	if(TextUtils.isEmpty(strHexColor) || strHexColor.length() != 9){//当前格式不对
    		return Color.RED;
    	}else{
        	int red = 255;
        	int green = 255;
        	int blue = 255;
        	try{
	            red = Integer.parseInt(strHexColor.substring(0, 3));
	            green = Integer.parseInt(strHexColor.substring(3, 6));
	            blue = Integer.parseInt(strHexColor.substring(6, 9));
	            return Color.rgb(red, green, blue);
        	}catch(Exception e){
        		e.printStackTrace();
        		return Color.RED;
        	}
    	}
    }
    
    // 将颜色集合转换为RGB字符串列表
    private List<String> getColorArray(int[] colors){
    	// Formats each colour the way getColor reads it back. Example: rgb(255, 128, 0) becomes
    	// "255128000". Alpha is dropped.
    	List<String> reds = new ArrayList<>();
    	for (int i = 0; i < colors.length; i++) {
            int color = colors[i];
            int red = Color.red(color);
            int green = Color.green(color);
            int blue = Color.blue(color);
            // %03d pads each channel to three digits, so every string is nine characters long.
            String hexColor = String.format("%03d%03d%03d", red, green, blue);
            reds.add(hexColor);
        }
        return reds;
    }
    /**
     * 颜色的格式
     * @param color
     * @return
     */
    private String getColorString(int color){
    	// Single-colour form of getColorArray. Example: rgb(0, 0, 255) gives "000000255", which
    	// getColor accepts.
    	int red = Color.red(color);
        int green = Color.green(color);
        int blue = Color.blue(color);
        String hexColor = String.format("%03d%03d%03d", red, green, blue);
        return hexColor;
    }
    /**
     * @param color 当前颜色[ARGB]
     */
    public void setColorToIv(int color) {
        // Applies a colour-bar colour to the swatch with tag 1, giving it the selected background,
        // and tints the logo. Every other swatch gets the unselected background, while a swatch
        // with no tag at all is skipped. Tags are set as boxed ints, which is what the cast
        // expects.
        for (int i = 0; i < imageViews.size(); i++) {
        	AppLog.Loge("imageViews", i+"----"+imageViews.get(i).getTag());
            Object obj = imageViews.get(i).getTag();
            if (obj != null) {
                if ((int) obj == 1) {
                    imageViewBg.get(i).setBackgroundResource(R.drawable.corners_c6_color_bg);
                    imageViews.get(i).setSrcColor(color);
                    iv_lightLogoBg.setColorFilter(color);
                } else
                    imageViewBg.get(i).setBackgroundResource(R.drawable.corners_c6_color_no_bg);
            }
        }
    }

    public static String int2Hex(int color) {
        int i = color;
        // Masks off alpha and prints six uppercase hex digits. Example: 0xFF00FF80 gives
        // "#00FF80".
        return String.format("#%06X", (0xFFFFFF & i));
    }

    /**
     * 发送RGB到硬件
     */
    private void UpLedValue(int color) {
        // Reads the details back from DataCenterF01, which the handler updates on every reload.
        mF01DetailsBean = DataCenterF01.getInforByCode(mDevicecode);
        if (mF01DetailsBean == null)
            return;
        String hexColor = getColorString(color);
        //当前在使用的哪一盏灯
        List<LedDTO> leds = mF01DetailsBean.getLed();
        LedDTO currentLedBean = null;
        for (int i = 0; i < leds.size(); i++) {
            boolean currentSwitch = leds.get(i).isUseStatus();
            if (currentSwitch) {
                // The Gson round trip builds a separate copy, so changing oldColors below leaves
                // the stored details untouched.
                currentLedBean = new Gson().fromJson(new Gson().toJson(leds.get(i)), LedDTO.class);
                break;
            }
        }
        if(currentLedBean != null){
        	String[] oldColors = currentLedBean.getMultValue();
            // Replaces only the slot named by iViewID. Example: iViewID is R.id.ivMoreColor2 and
            // the colour is rgb(0, 0, 255), so slot 2 becomes "000000255". If iViewID matches no
            // case, the unchanged colours are sent.
            switch (iViewID) {
            case R.id.ivMoreColor0:
            	oldColors[0] = hexColor;
                currentLedBean.setMultValue(oldColors);
                break;
            case R.id.ivMoreColor1:
            	oldColors[1] = hexColor;
            	currentLedBean.setMultValue(oldColors);
                break;
            case R.id.ivMoreColor2:
            	oldColors[2] = hexColor;
            	currentLedBean.setMultValue(oldColors);
                break;
            case R.id.ivMoreColor3:
            	oldColors[3] = hexColor;
            	currentLedBean.setMultValue(oldColors);
                break;
            case R.id.ivMoreColor4:
            	oldColors[4] = hexColor;
            	currentLedBean.setMultValue(oldColors);
                break;
            case R.id.ivMoreColor5:
            	oldColors[5] = hexColor;
            	currentLedBean.setMultValue(oldColors);
                break;
            case R.id.ivMoreColor6:
            	oldColors[6] = hexColor;
            	currentLedBean.setMultValue(oldColors);
                break;
            case R.id.ivSingle:
            	currentLedBean.setSingleValue(hexColor);
                break;
            }
        }
        if(currentLedBean != null){
            List<String> upLightList = new ArrayList<>();
            // Single mode sends a one-element JSON list; otherwise every multi value is sent, in
            // order.
            if("single".equals(currentLedBean.getLedStatus())){
                upLightList.add(currentLedBean.getSingleValue());
            }else{
                upLightList.addAll(Arrays.asList(currentLedBean.getMultValue()));
            }
            Gson gson = new Gson();
            String upLightString = gson.toJson(upLightList);
            AppLog.Loge("上报的颜色值为："+upLightString);
            upLoadLedColor(currentLedBean.getMode(),currentLedBean.getLedStatus(),upLightString);
        }
    }


    /**
     * 上报灯的颜色值
     * @param mode light:稳定模式 flow：流动模式
     * @param ledStatus single：单彩  mult:多彩
     * @param color 颜色值 单彩 rgb 多彩 数组 rgb
     */
    private void upLoadLedColor(String mode, String ledStatus, String color) {
        // The progress dialog stays up until the request finishes either way.
        mProgressDialog.showProgress(LangComm.getString("loading"));
        F01Biz.setF10LightColor(mDevicecode, mode, ledStatus, color, AppUtils.getUserToken(mContext), new MyNetBack() {

            @Override
            public boolean onFail(int responceCode, String message) {
                mProgressDialog.dismiss(F10LightCtrlActivity.this);
                HttpToast.ToastDefault(F10LightCtrlActivity.this, responceCode, message);
                // On failure the screen redraws from the last known details with a full rebuild.
                // setLedColor reapplies the device's colours, so swatches changed by dragging go
                // back to their last known values.
                isFirstSelect = true;
                updateMianUi(mF01DetailsBean);
                return false;
            }

            @Override
            public void onSuccess(Object o) {
            	mProgressDialog.dismiss(F10LightCtrlActivity.this);
            	AppLog.Loge("灯光颜色设置成功");
                getF10Details(mDevicecode);
            }
        });
    }
    

    // Eventbus
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(EBFragment obj) {
        // Delivered on the main thread. Type 1570 reloads the details. Type 2323 carries a pushed
        // switch state, applied only when its device code matches the loaded device. It updates
        // the stored status locally without a network call and redraws with a full rebuild.
        switch (obj.eventType) {
            case 1570:
                AppLog.Loge("设置灯光时长成功 通知页面设置成功");
                getF10Details(mDevicecode);
                break;
            case 2323:
                PushLedDTO ledDTO = (PushLedDTO) obj.getData();
                if (ledDTO == null)
                    return;
                if (mF01DetailsBean != null) {
                    String deviceCode = ledDTO.getDeviceCode();
                    String status = ledDTO.getStatus();
                    if (!AppUtils.IsNullString(deviceCode) && !AppUtils.IsNullString(status)) {
                        if (deviceCode.equals(mF01DetailsBean.getDeviceCode())) {
                            AppLog.Loge("灯光操作界面 防丢器设备灯光接受灯光推送，" + deviceCode + "---status:" + status);
                            mF01DetailsBean.setLedStatus(status);
                            isFirstSelect  = true;
                            updateMianUi(mF01DetailsBean);
                        }
                    }
                }
                break;
        }
    }

    @Override
    protected void onDestroy() {
        // Unregisters from EventBus so a finished activity receives no more events, and cancels
        // the looping animator.
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        if (mLogoAnimator != null) {
            mLogoAnimator.cancel();
        }
    }

    private void finishAct() {
        // Every exit reports RESULT_CANCELED with an empty intent and plays the slide-out
        // animation.
        setResult(RESULT_CANCELED, new Intent());
        finish();
        overridePendingTransition(R.anim.push_in_no, R.anim.push_right_out);
    }

}
