/*
 * Shows a find screen for one anti-drop Bluetooth tag passed in the launching intent. It scans
 * until the tag's BLE state reads 3, turns the signal strength into a level, and swaps looping
 * background and radar GIFs, playing a one-shot transition GIF when the level changes. Signal
 * updates from the scan callback, from BleRssiNotifyEvent and from connection events on the
 * EventBus all end in dealWithBlueSign. A call button sends a ring order to a connected tag. The
 * ringing state is kept in the shared AppContext1.sylist and in SharedPreUtil keys, so onResume
 * can restore the label. Labels and icons use "_Light" variants when the device mode is 26 or 27.
 */
package com.selnerel.platform.antidrop.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.selnerel.platform.R;
import com.selnerel.platform.antidrop.bean.AntiDropDetailDto;
import com.selnerel.platform.antidrop.bean.ShengyingBean;
import com.selnerel.platform.antidrop.utils.AntiDropBleOrderUtils;
import com.selnerel.platform.antidrop.utils.AntiDropRecvNotifyEvent;
import com.selnerel.platform.antidrop.utils.DataCenterAntiDrop;
import com.selnerel.platform.base.com.LangComm;
import com.selnerel.platform.base.com.SharedPreUtil;
import com.selnerel.platform.base.util.ImageLoadUtil;
import com.selnerel.platform.blue.ble.BleManager;
import com.selnerel.platform.blue.ble.BleRssiNotifyEvent;
import com.selnerel.platform.blue.ble.BlueScanOpera;
import com.selnerel.platform.blue.callback.BleScanBack;
import com.selnerel.platform.collar5.bean.BleNomalBean;
import com.selnerel.platform.feeder.AppBean.DeviceInfo;
import com.selnerel.platform.selfview.web.EBFragment;
import com.selnerel.platform.feeder.AppContext1;
import com.selnerel.platform.feeder.comm.EveryWhereCamera;
import com.selnerel.platform.feeder.utils.MyByteUtil;
import com.selnerel.platform.feeder.utils.StringUtils;
import com.selnerel.platform.utils.AppLog;
import com.selnerel.platform.utils.AppUtils;
import com.selnerel.platform.utils.BaseFatherActivity;
import com.selnerel.platform.utils.LgqLogPlus;
import com.selnerel.platform.utils.ManifestUtil;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import pl.droidsonroids.gif.GifDrawable;
import pl.droidsonroids.gif.GifImageView;

public class AntiDropFindDevActivity extends BaseFatherActivity {
    /**
     * Reassigned from DataCenterAntiDrop.getInforByCodeMac whenever the connection or signal is
     * refreshed, so a reference taken earlier may point to an older object.
     */
    private AntiDropDetailDto mAntiDropDetail;
    /**
     * Copied once in onCreate and used for scan matching and BLE state checks.
     */
    private String mBleMac;
    /**
     * Stays 0 when the device code is not found in AppContext1.DeviceList. The values 26 and 27
     * switch every label and icon to its "_Light" variant.
     */
    int mydevMode;
    private TextView tv_findLabel;
    private ImageView btn_back;
    private TextView tv_blueSign;
    private TextView tv_devName;
    private TextView tv_blueSignTips;
    private GifImageView gif_findBg;
    private ImageView iv_petLogo;
    private TextView tv_callDev;
    private ImageView iv_callDev;
    private GifImageView gif_findLeida;
    private GifImageView gif_findMove;

    /**
     * Restores the call label from the shared sylist each time the screen returns, because a ring
     * started earlier may still be active or may have ended while the screen was away.
     */
    @Override
    protected void onResume() {
        super.onResume();

        LgqLogPlus.e("设备选型==== "+ AppContext1.sylist.size()+"....."+mAntiDropDetail.getImei());
        if (AppContext1.sylist.isEmpty()){
        }else {
            for (int i=0;i<AppContext1.sylist.size();i++){
                // Entries are matched by the detail's IMEI against the entry's mac field, the same
                // key the 1559 handler uses when it records a ring.
                if (AppContext1.sylist.get(i).mac.equals(mAntiDropDetail.getImei())){
                    if (AppContext1.sylist.get(i).ifring){
                        if (mydevMode==26 || mydevMode==27){
                            tv_callDev.setText(LangComm.getString("nowCallDev_Light"));
                        }else {
                            tv_callDev.setText(LangComm.getString("nowCallDev"));
                        }
                    }else {
                        // A matching entry that is not ringing gets the click-to-call label, and
                        // isCalling is set to true.
                        isCalling = true;
                        if (mydevMode==26 || mydevMode==27){
                            tv_callDev.setText(LangComm.getString("clickCallDev_Light"));
                        }else {
                            tv_callDev.setText(LangComm.getString("clickCallDev"));
                        }
                    }
                }
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_antidrop_find);
        // Registered before any view exists, so events that arrive during setup can reach the
        // handlers. Unregistered in onDestroy.
        EventBus.getDefault().register(this);
        if (getIntent() != null) {
            mAntiDropDetail = (AntiDropDetailDto) getIntent().getSerializableExtra("mAntiDropDetail");
            mBleMac = mAntiDropDetail.getMac();
        }

        // The device list lookup supplies mydevMode. initLang and updateUi read it, so it must be
        // set before they run.
        DeviceInfo deviceInfo = EveryWhereCamera.GetDeviceByTraverseMainList(mAntiDropDetail.getDeviceCode(), AppContext1.DeviceList);
        if (deviceInfo != null) {
            mydevMode = deviceInfo.getDevMode();
        }
        LgqLogPlus.e("正在查找。。。。。==="+ MyByteUtil.parseObjToJsonStr(deviceInfo));
        initView();
        initLang();
        initListener();
        updateUi(mAntiDropDetail);

        int bleState = BleManager.getInstance().getBleState(mAntiDropDetail.getMac());
        LgqLogPlus.e("正在查找。。zt。。。==="+bleState+"......"+mAntiDropDetail.getRssi());

        if (bleState == 3) {  //连接成功
            // Marks the passed-in object online, then replaces it with the data-center copy and
            // seeds oldLevel from that copy's rssi. When the tag is not connected, the level is
            // seeded from an rssi of 0.
            mAntiDropDetail.online = true;
            mAntiDropDetail = DataCenterAntiDrop.getInforByCodeMac(mAntiDropDetail.getMac());
            oldLevel = DataCenterAntiDrop.getAntiDropSignLevel(mAntiDropDetail.getRssi());
        } else {
            oldLevel = DataCenterAntiDrop.getAntiDropSignLevel(0);
        }
        // oldLevel is already set here, so the first updateBlueStatus can run the level animation
        // in dealWithBlueSign.
        startScan();
        updateBlueStatus();
    }

    /**
     * Each scan lasts 10 seconds. scanStop calls this method again, so scanning repeats until the
     * tag's state reads 3, and then it stops.
     */
    private void startScan() {
        LgqLogPlus.e("防丢器mac "+"待连接："+mBleMac);
        if (BleManager.getInstance().getBleState(mBleMac) != 3) {
            // Removes the tag from BleManager before a fresh scan when it is not in state 3.
            BleManager.getInstance().removeDev(mBleMac);
            BlueScanOpera.getInstance(AntiDropFindDevActivity.this).setScanTime(10 * 1000);
            BlueScanOpera.getInstance(AntiDropFindDevActivity.this).startScan(bleScanBack);
        } else {
            BlueScanOpera.getInstance(mContext).stopScan();
        }
    }

    /**
     * Spacer at the top of the layout whose height is set to the status bar height.
     */
    private LinearLayout sss;

    private void initView() {
        btn_back = (ImageView) getView(R.id.btn_back);
        btn_back.setOnClickListener(backClickListener);
        tv_blueSign = (TextView) getView(R.id.tv_blueSign);
        tv_findLabel = (TextView) getView(R.id.tv_findLabel);
        tv_devName = (TextView) getView(R.id.tv_devName);
        gif_findBg = (GifImageView) getView(R.id.gif_findBg);
        iv_petLogo = (ImageView) getView(R.id.iv_petLogo);
        tv_callDev = (TextView) getView(R.id.tv_callDev);
        iv_callDev = (ImageView) getView(R.id.iv_callDev);
        gif_findLeida = (GifImageView) getView(R.id.gif_findLeida);
        gif_findMove = (GifImageView) getView(R.id.gif_findMove);
        tv_blueSignTips = (TextView) getView(R.id.tv_blueSignTips);

        sss = (LinearLayout) getView(R.id.title_line);
        int stateBarHeight = AppUtils.getStateBarHeight(this);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, stateBarHeight);
        sss.setLayoutParams(layoutParams);

    }

    private void initLang() {
        tv_findLabel.setText(LangComm.getString("antiDropFindLabel"));
        if (mydevMode==26 || mydevMode==27){
            tv_callDev.setText(LangComm.getString("clickCallDev_Light"));
        }else {
            tv_callDev.setText(LangComm.getString("clickCallDev"));
        }
    }

    private void initListener() {
        iv_callDev.setOnClickListener(callDevClickListener);
    }

    /**
     * Set by onResume, the 1550 and 1559 handlers and the 10-second reset. The click handler
     * decides from the label text, not from this flag.
     */
    boolean isCalling = false;

    /**
     * Time of the last accepted click on the call button, used as a 2-second debounce.
     */
    long exitTime = 0;
    View.OnClickListener callDevClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // For example, a click at 1000 ms is accepted, and a second click at 2500 ms gives
            // 1500, which is not more than 2000, so it is ignored.
            if ((System.currentTimeMillis() - exitTime) > 2000) {
                exitTime = System.currentTimeMillis();
                LgqLogPlus.e("点击了。。。。。。。。"+tv_callDev.getText().toString());
                // The label text acts as the ringing state. While it shows either "now calling"
                // string, further clicks do nothing until the label is reset.
                if (tv_callDev.getText().toString().equals(LangComm.getString("nowCallDev_Light"))){
                    return;
                }
                if (tv_callDev.getText().toString().equals(LangComm.getString("nowCallDev"))){
                    return;
                }
                LgqLogPlus.e("点击了。。。。33。。。。"+mBleMac);
                if (mAntiDropDetail==null){
                    return;
                }
                LgqLogPlus.e("点击了。。。44。。。。。"+mBleMac);
                if(!isBluethooSupport()){
                    return;
                }
                LgqLogPlus.e("点击了。。。55。。。。。"+mBleMac);
                // A call is only sent while the tag's BLE state is 3. In any other state the click
                // is dropped without feedback.
                if (BleManager.getInstance().getBleState(mAntiDropDetail.getMac())==3){

                }else {
                    return;
                }
                LgqLogPlus.e("点击了。。。66。。。。。"+isCalling);
                // The progress dialog stays up until a 1559 event for this tag dismisses it.
                mProgressDialog.showProgress(LangComm.getString("loading"));
                sendBleCallDev();
                // Stores the device code under "sb", which sendBleStopCallDev compares to decide
                // whether to skip the stop order.
                SharedPreUtil.putString("sb",mAntiDropDetail.getDeviceCode());
            }
        }
    };

    /**
     * A value of -1 means no level has been set yet. dealWithBlueSign skips the animation while it
     * holds.
     */
    private int oldLevel = -1;


    /**
     * Sets the pet image, the call controls and the device name from the given detail and the
     * current BLE state.
     */
    private void updateUi(AntiDropDetailDto antiDropDetail) {
        if (antiDropDetail.getPet() != null) {
            String portrait = antiDropDetail.getPet().getPortrait();
            int defultImg = R.drawable.icon_dog_defult;
            // Pet type 1 falls back to the cat image, and any other type falls back to the dog
            // image. A pet with no portrait URL shows that fallback directly.
            if (antiDropDetail.getPet().getPetType() == 1) {
                defultImg = R.drawable.icon_cat_defult;
            }
            if (!AppUtils.IsNullString(portrait)) {
                ImageLoadUtil.setImageByUrl(portrait, iv_petLogo, defultImg);
            } else {
                iv_petLogo.setImageResource(defultImg);
            }
        } else {
            iv_petLogo.setImageResource(R.drawable.ic_pet_logo);
        }
        int bleState = BleManager.getInstance().getBleState(antiDropDetail.getMac());
        if (bleState == 3) {
            DeviceInfo deviceInfo = EveryWhereCamera.GetDeviceByTraverseMainList(antiDropDetail.getDeviceCode(), AppContext1.DeviceList);
            if (deviceInfo!=null){
                // For modes 26 and 27 only the icon is swapped and visibility is left as it was.
                // If the device is not found in the list, the controls are not touched at all.
                if (deviceInfo.getDevMode()==26 || deviceInfo.getDevMode()==27){
                    iv_callDev.setImageResource(R.drawable.find_calldev_light);
                }else {
                    iv_callDev.setVisibility(View.VISIBLE);
                    tv_callDev.setVisibility(View.VISIBLE);
                }
            }

        } else {
            // Both call controls are hidden while the tag is not in state 3.
            iv_callDev.setVisibility(View.GONE);
            tv_callDev.setVisibility(View.GONE);
        }

        DeviceInfo deviceInfo = EveryWhereCamera.GetDeviceByTraverseMainList(antiDropDetail.getDeviceCode(), AppContext1.DeviceList);
        if (deviceInfo !=null){
            // Leaves the previous name in place when the device is not in the list.
            tv_devName.setText(deviceInfo.getNickName().trim());
        }

    }

    /**
     * Shows the signal text and picks the level input from the connection state.
     */
    private void updateBlueStatus() {
        if (BleManager.getInstance().getBleState(mAntiDropDetail.getMac()) == 3) {
            // The raw dBm text is visible only on the "ceshi" and "production" channels.
            if (ManifestUtil.getChannel(mContext).equals("ceshi") || ManifestUtil.getChannel(mContext).equals("production")) {
                tv_blueSign.setVisibility(View.VISIBLE);
            } else {
                tv_blueSign.setVisibility(View.GONE);
            }
            mAntiDropDetail = DataCenterAntiDrop.getInforByCodeMac(mAntiDropDetail.getMac());
            int rssi = mAntiDropDetail.getRssi();
            LgqLogPlus.e("此时的信号为====="+rssi+"......."+mAntiDropDetail.online);

            tv_blueSign.setText(rssi + "dBm");

            int bleState = BleManager.getInstance().getBleState(mAntiDropDetail.getMac());
            // The state is read again here. If it is still 3, or the tag is online with an rssi of
            // 0, the level is computed from 1 instead of the raw value. For example, -70 is shown
            // as "-70dBm" while the level uses 1.
            if ((mAntiDropDetail.online && rssi == 0) || (bleState == 3)) {
                rssi = 1;
            }
            dealWithBlueSign(rssi);
        } else {
            tv_blueSign.setVisibility(View.GONE);
            // When the tag is not connected, an online tag is given level input 1 and an offline
            // tag is given 0.
            if (mAntiDropDetail.online) {
                dealWithBlueSign(1);
            } else {
                LgqLogPlus.e("在线吗‘、、此时的信号为、、、 "+mAntiDropDetail.online);
                dealWithBlueSign(0);
            }
        }
    }

    // 蓝牙信号查找回调
    private BleScanBack bleScanBack = new BleScanBack() {
        // 发现设备
        @Override
        public void scanResult(String mac, String name, int rssi) {
            // Once the tag is connected, any further scan result stops the scan. The result itself
            // is still processed below.
            if (BleManager.getInstance().getBleState(mBleMac) == 3) {
                BlueScanOpera.getInstance(mContext).stopScan();
            }
            AppLog.Loge("lianjie2.4:"+mac);
            // MAC addresses are compared case-insensitively. An empty mBleMac matches nothing.
            if (!StringUtils.isEmpty(mBleMac) && mac.equalsIgnoreCase(mBleMac)) {
                AppLog.Loge("找到对应蓝牙设备：" + mBleMac + "----rssi:" + rssi);
                if (ManifestUtil.getChannel(mContext).equals("ceshi") || ManifestUtil.getChannel(mContext).equals("production")) {
                    tv_blueSign.setVisibility(View.VISIBLE);
                } else {
                    tv_blueSign.setVisibility(View.GONE);
                }
                mAntiDropDetail = DataCenterAntiDrop.getInforByCodeMac(mAntiDropDetail.getMac());
                // Stores the scanned rssi on the data-center copy before discoverBlueDevStatus
                // re-reads the detail to display it.
                mAntiDropDetail.setRssi(rssi);
                discoverBlueDevStatus();
            }
        }

        // 扫描完成
        @Override
        public void scanStop() {
            // Restarts scanning through startScan, which stops instead of scanning again once the
            // tag reaches state 3.
            LgqLogPlus.e("---------扫描结束---------");
            startScan();
        }
    };

    /**
     * Displays the rssi held by the data-center copy and passes it to dealWithBlueSign without the
     * substitution done in updateBlueStatus.
     */
    private void discoverBlueDevStatus() {
        if (ManifestUtil.getChannel(mContext).equals("ceshi") || ManifestUtil.getChannel(mContext).equals("production")) {
            tv_blueSign.setVisibility(View.VISIBLE);
        } else {
            tv_blueSign.setVisibility(View.GONE);
        }
        mAntiDropDetail = DataCenterAntiDrop.getInforByCodeMac(mAntiDropDetail.getMac());
        int rssi = mAntiDropDetail.getRssi();
        tv_blueSign.setText(rssi + "dBm");
        LgqLogPlus.e("此时的信号为====="+rssi);
        dealWithBlueSign(rssi);
    }

    /**
     * 开始设备呼叫功能
     */
    private void sendBleCallDev() {
        // Builds a ring order and a find order, both with a value of 10. Only the find order, with
        // the fixed parameter "255000000", is sent. Both orders are logged.
        if (mAntiDropDetail != null) {
            String order = AntiDropBleOrderUtils.openRingAntiDrop(mAntiDropDetail.getMac(), mAntiDropDetail.getUserKey() + "", 10);
            String order2 = AntiDropBleOrderUtils.findAntiDrop(mBleMac, mAntiDropDetail.getUserKey() + "", 10, "255000000");
            AntiDropBleOrderUtils.sendOrder(mAntiDropDetail.getMac(), order2);
            LgqLogPlus.e("发送命令----- " + order);
            LgqLogPlus.e("发送命令----- " + order2);
            // Saves the send time under "dds" so sendBleStopCallDev can refuse to stop a call
            // started less than 10 seconds earlier.
            SharedPreUtil.putLong(this,"dds",System.currentTimeMillis());
        }
    }

    /**
     * 停止 设备呼叫功能
     */
    private void sendBleStopCallDev() {
            if (mAntiDropDetail!=null){
                // Skips the stop order when a notification has recorded "hj" as "1" and "sb" holds
                // this tag's device code.
                if (SharedPreUtil.getString("hj","").equals("1")&&SharedPreUtil.getString("sb","").equals(mAntiDropDetail.getDeviceCode())){
                    return;
                }
                long lastCall = SharedPreUtil.getLong(this, "dds");
                LgqLogPlus.e("停止呼叫了吗==="+(System.currentTimeMillis()-lastCall));
                // For example, a call sent at t and a stop at t + 4000 ms gives 4000, which is
                // under 10000, so no close order is sent.
                if ((System.currentTimeMillis()-lastCall)<10000){
                    return;
                }
                String order = AntiDropBleOrderUtils.closeRingAntiDrop(mAntiDropDetail.getMac(), mAntiDropDetail.getUserKey()+"");
                AntiDropBleOrderUtils.sendOrder(mAntiDropDetail.getMac(), order);
            }
    }

    /**
     * 处理蓝牙信号显示
     *
     * @param rssi
     */
    private void dealWithBlueSign(int rssi) {
        LgqLogPlus.e("此时的信号为："+rssi);
        // Converts rssi to a level through DataCenterAntiDrop. The tips text and the images are
        // both chosen by this level.
        int signLevel = DataCenterAntiDrop.getAntiDropSignLevel(rssi);
        // While a transition GIF is playing, the update is dropped entirely, including the tips
        // text. Only the next update after the transition ends is shown.
        if (!gifMove) {
            // An online tag at level 0 is described with the level 1 distance text, which matches
            // the substitution in setFindPetBySignLevel.
            if (signLevel == 0 && mAntiDropDetail.online) {
                tv_blueSignTips.setText(DataCenterAntiDrop.getAntiDropDistanceLevel(1));
            } else {
                tv_blueSignTips.setText(DataCenterAntiDrop.getAntiDropDistanceLevel(signLevel));
            }
            if (oldLevel != -1) {
                dealWithGifAnim(signLevel);
            }
        }
    }


    /**
     * 处理蓝牙信号变化的动画  从低到高 以及从高到低的过渡
     */
    private boolean gifMove = false;

    String oldss = "";


    /**
     * When the level changes, plays the transition GIF once and hides the radar. When the level is
     * the same, it goes straight to the looping images.
     */
    private void dealWithGifAnim(final int level) {
        if (oldLevel != level) {
            try {
                // Set before the drawable is cast, so dealWithBlueSign stops accepting updates
                // until onAnimationCompleted clears it.
                gifMove = true;
                gif_findMove.setVisibility(View.VISIBLE);
                gif_findLeida.setVisibility(View.GONE);
                LgqLogPlus.e("动画执行开始，此时的信号为位从  " + oldLevel + " 到 " + level);
                // 移动底图：由 oldLevel 到 level
                if (mAntiDropDetail.online && level == 0) {
                    // An online tag at level 0 uses the level 1 transition, the same rule applied
                    // elsewhere.
                    gif_findMove.setImageResource(DataCenterAntiDrop.getFindPetMoveBySignLevel(1));
                    LgqLogPlus.e("..此时的信号为..0000进来" + level);
                } else {
                    gif_findMove.setImageResource(DataCenterAntiDrop.getFindPetMoveBySignLevel(level));
                }
                // Assumes the resource loaded into GifImageView is a GifDrawable. A failed cast
                // lands in the catch block.
                GifDrawable gifDrawable = (GifDrawable) gif_findMove.getDrawable();

                gifDrawable.reset();
                // A loop count of 1 makes the transition play once, so the completion listener
                // runs once per change.
                gifDrawable.setLoopCount(1);
                gifDrawable.addAnimationListener(new pl.droidsonroids.gif.AnimationListener() {
                    @Override
                    public void onAnimationCompleted(int i) {
                        gifMove = false;
                        AppLog.Loge("动画执行结束");
                        oldLevel = level;
                        setFindPetBySignLevel(level);
                    }
                });
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            // The level is unchanged, so the images are redrawn without a transition.
            oldLevel = level;
            setFindPetBySignLevel(level);
        }
    }

    /**
     * 根据信号显示相应的图片
     */
    private void setFindPetBySignLevel(int signLevel) {
        // An online tag is never drawn at level 0. Level 0 is replaced by 1.
        if (signLevel == 0 && mAntiDropDetail.online) {
            signLevel = 1;
        }
        LgqLogPlus.e("动画切换信号==== "+signLevel);
        // Hides the transition view and shows the looping background and radar views chosen for
        // the level.
        gif_findMove.setVisibility(View.GONE);
        gif_findBg.setVisibility(View.VISIBLE);
        gif_findLeida.setVisibility(View.VISIBLE);
        gif_findBg.setImageResource(DataCenterAntiDrop.getFindPetImageBySignLevel(signLevel));
        GifDrawable gifDrawable = (GifDrawable) gif_findBg.getDrawable();
        gifDrawable.reset();
        // Both looping GIFs restart from the first frame and repeat up to AnimationLoopTimes
        // times.
        gifDrawable.setLoopCount(AnimationLoopTimes);
        gif_findLeida.setImageResource(DataCenterAntiDrop.getFindPetLeiDaBySignLevel(signLevel));
        GifDrawable gifDrawable2 = (GifDrawable) gif_findLeida.getDrawable();
        gifDrawable2.reset();
        gifDrawable2.setLoopCount(AnimationLoopTimes);

        // Repeats the call-control visibility rule from updateUi but does not swap the icon for
        // modes 26 and 27.
        if (BleManager.getInstance().getBleState(mAntiDropDetail.getMac()) == 3) {
            DeviceInfo bb = EveryWhereCamera.GetDeviceByTraverseMainList(mAntiDropDetail.getDeviceCode(), AppContext1.DeviceList);
            if (bb!=null){
                if (bb.getDevMode()==26 || bb.getDevMode()==27){
                }else {
                    iv_callDev.setVisibility(View.VISIBLE);
                    tv_callDev.setVisibility(View.VISIBLE);
                }
            }
        } else {
            iv_callDev.setVisibility(View.GONE);
            tv_callDev.setVisibility(View.GONE);
        }
    }

    /**
     * 0xffff is 65535 loops, which keeps the find animations running for the life of the screen in
     * practice.
     */
    private static final int AnimationLoopTimes = 0xffff;

    /**
     * Dispatches EventBus events on the main thread by eventType. Each case acts only when the
     * event's MAC matches this tag, except 1550, which matches against sylist entries.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(EBFragment ebFragment) {
        switch (ebFragment.eventType) {
            case 307:
                // 防丢器蓝牙连接状态变化
                AppLog.Loge("蓝牙防丢器界面  蓝牙状态回调地址："+ (String) ebFragment.getData()+"----当前的地址为："+mAntiDropDetail.getMac());
                String mac = (String) ebFragment.getData();
                // Refreshes the UI and signal for this tag, and stops scanning once the state
                // reads 3.
                if (!AppUtils.IsNullString(mac) && mAntiDropDetail.getMac().equalsIgnoreCase(mac)) {
                    updateUi(mAntiDropDetail);
                    updateBlueStatus();
                    if (BleManager.getInstance().getBleState(mBleMac) == 3) {
                        BlueScanOpera.getInstance(mContext).stopScan();
                        AppLog.Loge("连接成功");
                    }
                }
                break;
            // Handles notification data from the tag. Only 25-character payloads are inspected.
            case 1550:
                AntiDropRecvNotifyEvent antiDropRecvNotifyEvent = (AntiDropRecvNotifyEvent) ebFragment.getData();
                if (antiDropRecvNotifyEvent != null) {
                    LgqLogPlus.e("lgq蓝牙数据的回调为：==== "+ antiDropRecvNotifyEvent.data+"....."+mAntiDropDetail.UID);
                    String notifyData = antiDropRecvNotifyEvent.data;
                    String s = SharedPreUtil.getString("sb", "");

                    // With a length of 25, the substring runs from index 21 to index 22, so s1 is
                    // the single character fourth from the end. A value of "1" is saved as "hj" =
                    // "1".
                    if (notifyData.length()==25){
                        String s1 = antiDropRecvNotifyEvent.data.substring(notifyData.length() - 4, notifyData.length() -3);
                        LgqLogPlus.e("呼叫状态==== "+s1);
                        if (s1.equals("1")){
                            SharedPreUtil.putString("hj","1");
                        }else {
                            if (AppContext1.sylist.isEmpty()){

                            }else {
                                // Any other value ends the ring for each sylist entry whose mac
                                // appears in the payload, and resets the label to click-to-call.
                                for (int i=0;i<AppContext1.sylist.size();i++){
                                    if (notifyData.contains(AppContext1.sylist.get(i).mac)){
                                        AppContext1.sylist.get(i).ifring = false;
                                        isCalling = false;
                                        if (mydevMode==26 || mydevMode==27){
                                            tv_callDev.setText(LangComm.getString("clickCallDev_Light"));
                                        }else {
                                            tv_callDev.setText(LangComm.getString("clickCallDev"));
                                        }
                                        LgqLogPlus.e("停止声音。。。。。");
                                    }
                                }
                            }
                        }
                    }
                }
                break;
            // Result of the call order for this tag. A data value of "0" is logged as sound
            // enabled. Any other value only closes the progress dialog.
            case 1559:
                BleNomalBean bleNomalBean = (BleNomalBean) ebFragment.getData();
                if (bleNomalBean != null && bleNomalBean.getAddress().equalsIgnoreCase(mAntiDropDetail.getMac())) {
                    if (bleNomalBean.getData().equals("0")) {

                        // Records the ring in the shared sylist keyed by IMEI. Every existing
                        // matching entry is updated, and a new entry is added only when none
                        // matches, so one event adds at most one entry.
                        if (AppContext1.sylist.isEmpty()){
                            ShengyingBean shengyingBean = new ShengyingBean();
                            shengyingBean.mac = mAntiDropDetail.getImei();

                            shengyingBean.ifring = true;
                            AppContext1.sylist.add(shengyingBean);
                        }else {
                            boolean found = false;
                            for (int i=0;i<AppContext1.sylist.size();i++){
                                if (AppContext1.sylist.get(i).mac.equals(mAntiDropDetail.getImei())){
                                    AppContext1.sylist.get(i).ifring = true;
                                    found = true;
                                }
                            }
                            if (found == false){
                                ShengyingBean shengyingBean = new ShengyingBean();
                                shengyingBean.mac = mAntiDropDetail.getImei();
                                shengyingBean.ifring = true;
                                AppContext1.sylist.add(shengyingBean);
                            }
                        }
                        LgqLogPlus.e("指令蓝牙 声音开启成功");
                        isCalling = true;
                        mProgressDialog.dismiss(this);
                        // This "now calling" label makes the click handler ignore taps until it is
                        // reset.
                        if (mydevMode==26 || mydevMode==27){
                            tv_callDev.setText(LangComm.getString("nowCallDev_Light"));
                        }else {
                            tv_callDev.setText(LangComm.getString("nowCallDev"));
                        }

                        // After 10 seconds on the main looper, the ring state and label are reset,
                        // whether or not a stop notification has arrived.
                        Handler seraIpHandler = new Handler(Looper.getMainLooper());
                        long delayMillis = 10 * 1000;
                        // 呼叫 10 秒后恢复按钮状态
                        seraIpHandler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                isCalling = false;
                                if (AppContext1.sylist.isEmpty()){

                                }else {
                                    for (int i=0;i<AppContext1.sylist.size();i++){
                                        // The check here is the reverse of the one above: the IMEI
                                        // must contain the entry's mac, rather than the payload
                                        // containing it.
                                        if (mAntiDropDetail.getImei().contains(AppContext1.sylist.get(i).mac)){
                                            AppContext1.sylist.get(i).ifring = false;
                                            isCalling = false;
                                            if (mydevMode==26 || mydevMode==27){
                                                tv_callDev.setText(LangComm.getString("clickCallDev_Light"));
                                                LgqLogPlus.e("停止声音。。。。2。");
                                            }else {
                                                tv_callDev.setText(LangComm.getString("clickCallDev"));
                                                LgqLogPlus.e("停止声音。。。。3。"+LangComm.getString("clickCallDev"));
                                            }
                                            LgqLogPlus.e("停止声音。。。。。");
                                        }
                                    }
                                }
                            }
                        }, delayMillis);
                    } else {
                        AppLog.Loge("指令蓝牙 声音开启失败");
                        mProgressDialog.dismiss(this);
                    }
                }

                break;
            // The tag's Bluetooth link was dropped by the app. If the event's detail has this
            // tag's MAC, the signal state is recomputed.
            case 2351:
                AppLog.Loge("防丢器 主动断蓝牙");
                AntiDropDetailDto antiDropDetailDto = (AntiDropDetailDto) ebFragment.getData();
                if (antiDropDetailDto != null && mAntiDropDetail.getMac().equalsIgnoreCase(antiDropDetailDto.getMac())) {
                    updateBlueStatus();
                }
                break;
        }
    }

    /**
     * Unregisters from EventBus and stops the repeating scan, so scanStop no longer restarts it. A
     * 10-second reset already posted can still run.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        // 停止扫描
        BlueScanOpera.getInstance(mContext).stopScan();
    }

    View.OnClickListener backClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            finishAct();
        }
    };

    /**
     * Shared by the back icon and the hardware back key. Stops the scan, returns RESULT_CANCELED
     * and slides the screen out to the right.
     */
    private void finishAct() {
        BlueScanOpera.getInstance(mContext).stopScan(); // 停止扫描
            setResult(RESULT_CANCELED, new Intent());
            finish();
            overridePendingTransition(R.anim.push_in_no, R.anim.push_right_out);
    }

    /**
     * Consumes the back key so finishAct's result and exit animation are used instead of the
     * default finish.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finishAct();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }



    /**
     * 接收信号变化
     *
     * @param rssiNotifyEvent
     */
    @Subscribe(priority = 999, threadMode = ThreadMode.MAIN)
    public void RecvMessageBleRssi(BleRssiNotifyEvent rssiNotifyEvent) {
        // Priority 999 places this subscriber ahead of lower-priority subscribers for the same
        // event. The dBm text is updated without the channel visibility check.
        if (rssiNotifyEvent == null) {
            return;
        }
        // Only readings whose address matches this tag, ignoring case, update the text and level.
        if (mAntiDropDetail.getMac().equalsIgnoreCase(rssiNotifyEvent.address)) {
            tv_blueSign.setText(rssiNotifyEvent.rssi + "dBm");
            dealWithBlueSign(rssiNotifyEvent.rssi);
        }
    }


}
