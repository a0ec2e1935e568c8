/*
 * Drives a firmware upgrade of one anti-drop Bluetooth device through an OtaPresenter, whose
 * callbacks this activity receives as its IOtaView. onCreate reads the version DTO from the intent
 * and makes sure the presenter holds the device's GATT connection. After a delay it asks the
 * backend to open an upgrade record, downloads the firmware file and hands the file path to the
 * presenter. Progress comes back through the onOTA callbacks, while a one-second heartbeat counts
 * toward a 120-second limit and, near the end of the transfer, sends BLE query commands whose
 * replies arrive as EventBus events. Page state lives in updateType, plus connetingType for the
 * download step, and outcomes are reported to the backend through endAntiDropUpgrade.
 */
package com.selnerel.platform.antidrop.activity;

import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothManager;
import android.bluetooth.BluetoothProfile;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.FileProvider;

import com.selnerel.platform.R;
import com.selnerel.platform.antidrop.bean.AntiDropDetailDto;
import com.selnerel.platform.antidrop.bean.AntiDropQueryBean;
import com.selnerel.platform.antidrop.bean.AntiDropVersionDTO;
import com.selnerel.platform.antidrop.biz.AntiDropBiz;
import com.selnerel.platform.ui.device.b01_4.jlota.IOtaContract;
import com.selnerel.platform.ui.device.b01_4.jlota.OtaPresenter;
import com.selnerel.platform.antidrop.utils.AntiDropBleOrderUtils;
import com.selnerel.platform.antidrop.utils.DataCenterAntiDrop;
import com.selnerel.platform.base.com.DownLangComm;
import com.selnerel.platform.base.com.LangComm;
import com.selnerel.platform.base.http.HttpToast;
import com.selnerel.platform.base.http.MyNetBack;
import com.selnerel.platform.base.widget.AppDialog;
import com.selnerel.platform.blue.ble.BleManager;
import com.selnerel.platform.blue.ble.BleStateNotifyEvent;
import com.selnerel.platform.blue.ble.BlueOper;
import com.selnerel.platform.selfview.web.EBFragment;
import com.selnerel.platform.feeder.utils.MyByteUtil;
import com.selnerel.platform.utils.AppDataPointUtils;
import com.selnerel.platform.utils.AppLog;
import com.selnerel.platform.utils.AppUtils;
import com.selnerel.platform.utils.BaseFatherAddDevicesActivity;
import com.selnerel.platform.utils.DevicesUtils;
import com.selnerel.platform.utils.LgqLogPlus;
import com.jieli.jl_bt_ota.util.BluetoothUtil;

import java.io.File;
import java.util.List;

import okhttp3.Call;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import pl.droidsonroids.gif.AnimationListener;
import pl.droidsonroids.gif.GifDrawable;
import pl.droidsonroids.gif.GifImageView;

/**
 * 防丢器升级页面----基于杰理OTA升级
 */
public class AntiDropUpdateNewActivity extends BaseFatherAddDevicesActivity implements IOtaContract.IOtaView {
    private ImageButton btn_back;
    private TextView tv_title;
    private View view_connecting, view_failure, view_success;
    private GifImageView gif_leida;
    private TextView tv_connectingTips;//连接中、下载中、升级中连接的提示语
    private ImageView iv_down_failure;
    private TextView tv_failure_title, tv_failure_content, tv_success_title, tv_success_content;
    /**
     * Besides choosing the visible panel, the value 1 keeps the heartbeat rescheduling itself, and
     * backPressed treats 2, 22 and 3 as finished, so it leaves without asking for confirmation.
     */
    private int updateType = 1; // 1 连接中 2成功 3失败 22升级结束
    /**
     * Read by updateCurView only when it is called with model 1. Setting it to 3 and then calling
     * updateCurView(1) is how a download failure reaches updateConnectView and becomes updateType
     * 3.
     */
    private int connetingType = 1;//1--连接中（进度条） 2--下载成功，3--下载失败
    private ImageView iv_1, iv_2, iv_3;
    private TextView iv_tip1, iv_tip2, iv_tip3;

    /**
     * Set to true as soon as the firmware file is downloaded (connetingType 2) and again in
     * onOTAStop. While true, the 120-second limit ends as 22 instead of 3, query replies (event
     * 1563) are evaluated, a reconnection sends a query, and a confirmed back press skips
     * cancelOTA.
     */
    private boolean updateSuccessStatus = false;
    /**
     * Set once a query reply has ended the upgrade, so later 1563 events are ignored; reset in
     * startAntiDropUpgrade.
     */
    private boolean isEnd = false;

    /**
     * Created in onCreateHeart and set to null on destroy or on leaving the page, which is why
     * every removeCallbacks on it is guarded by a null check.
     */
    private Handler mHandler_heart;

    /**
     * Main-thread handler onto which onOTAStop and onOTAError move their state and UI work.
     */
    private Handler mHandlerOTA = new Handler(Looper.getMainLooper());
    /**
     * Main-thread handler: message what 2 carries a connetingType value (1, 2 or 3) and redraws
     * the three-step indicator. It also runs the delayed start request, so clearing it in
     * onDestroy or on a confirmed back press drops a start that is still pending.
     */
    Handler mHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 2) {
                // obj is unboxed to int, so a what-2 message must carry an Integer.
                int type = (int) msg.obj;
                updateConnectView(type);
            }
        }
    };
    /**
     * Id returned by the backend when the upgrade starts. While it is empty, endAntiDropUpgrade
     * sends nothing, so an outcome reached before the backend replied is not reported.
     */
    private String upgradeId = "";

    /**
     * Supplies the mac, device code, versions and download URL for every step; onCreate stops
     * early when the extra is absent.
     */
    private AntiDropVersionDTO mAntiDropVersionDTO;

    //----------------------------------------
    private String mDevCode;//设备sn码
    /**
     * Local copy of the downloaded firmware; its absolute path is what startOTA receives.
     */
    private File mOTAFile = null;

    /*升级限制时间为120秒*/
    private int countTime = 0;
    /**
     * Ticks once a second, so countTime counts seconds since onCreateHeart. Each run checks first
     * and then, below MAX_COUNT_TIME and while the upgrade is still running (updateType 1),
     * schedules the next tick.
     */
    private Runnable heart_Runnable = new Runnable() {
        @Override
        public void run() {
            countTime++;
            heartCheckWays();
            // The check runs before rescheduling, so the tick that reaches 120 ends the upgrade
            // and posts nothing more, since 120 < 120 is false.
            if (countTime < MAX_COUNT_TIME && updateType == 1) {
                mHandler_heart.postDelayed(this, 1000);
            }
        }
    };
    /**
     * Timeout in heartbeat ticks, which are seconds since onCreateHeart reset countTime.
     */
    private final int MAX_COUNT_TIME = 120;

    /**
     * Created in onCreate with the device mac; it stays null when the DTO is missing, hence the
     * checks before each use.
     */
    private OtaPresenter otaHelper;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registration happens before any early return, so the unregister in onDestroy always has
        // a matching registration.
        EventBus.getDefault().register(this);
        setContentView(R.layout.activity_c5_update);
        setCanSwipeFinish(false);//禁用滑动返回
        if (getIntent() != null) {
            mAntiDropVersionDTO = (AntiDropVersionDTO) getIntent().getSerializableExtra("mAntiDropVersionDTO");
        }
        LgqLogPlus.e("防丢升级==== " + MyByteUtil.parseObjToJsonStr(mAntiDropVersionDTO));
        // Without the DTO the method returns before the views are bound and before the start
        // request and heartbeat are set up.
        if (mAntiDropVersionDTO == null) return;
        mDevCode = mAntiDropVersionDTO.getDeviceCode();
        otaHelper = new OtaPresenter(this, mContext, mAntiDropVersionDTO.getMac());
        //------------------------------------------
        // 获取蓝牙管理器
        BluetoothManager bluetoothManager = (BluetoothManager) (getApplication().getSystemService(BLUETOOTH_SERVICE));
        // 获取当前已连接的蓝牙设备
        List<BluetoothDevice> devices = bluetoothManager.getConnectedDevices(BluetoothProfile.GATT);
        AppLog.Loge("防丢器 目前已经连接上的蓝牙个数Connected Devices: " + devices.size());
        //------------------------
        for (int i = 0; i < devices.size(); i++) {
            BluetoothDevice device = devices.get(i);
            if (device.getAddress().equalsIgnoreCase(mAntiDropVersionDTO.getMac())) {
                AppLog.Loge("当前蓝牙设备查找成功");
                //---判断是否已经连接上了---
                BluetoothDevice connectedDevice = otaHelper.getConnectedDevice();
                // When the presenter already holds this same device nothing changes; otherwise
                // whatever it holds, possibly null, is disconnected first and the system's device
                // is connected instead.
                if (connectedDevice != null && BluetoothUtil.deviceEquals(connectedDevice, device)) {
                    //设备已经连接上了
                    LgqLogPlus.e("----防丢升级lgq设备已经连接上----");
                } else {
                    LgqLogPlus.e("----防丢升级lgq设备未连接，需要连接----");
                    otaHelper.disconnectBtDevice(connectedDevice);
                    otaHelper.connectBtDevice(device);
                }
                break;
            }
        }

        tv_title = getView(R.id.tv_title);
        btn_back = getView(R.id.btn_back);
        btn_back.setOnClickListener(backClickListener);
        tv_title.setText(LangComm.getString("dev_info_update"));

        initView();
        initUI();
        // Start state: step one with the looping animation. updateCurView also sends the first
        // step-indicator redraw through mHandler.
        connetingType = 1;
        updateType = 1;
        updateCurView(connetingType);
        //---开始升级--
        // The backend is asked to start the upgrade 3 s after the page opens.
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                LgqLogPlus.e("蓝牙防丢器开始升级");
                startAntiDropUpgrade();
            }
        }, 3000);//--发送升级请求倒计时--
        // The heartbeat starts at once, so the 120-second limit also covers the 3-second wait, the
        // backend call and the download.
        onCreateHeart();
    }

    private void initView() {
        view_connecting = getView(R.id.view_connecting);
        gif_leida = getView(R.id.gif_leida);
        tv_connectingTips = getView(R.id.tv_connectingTips);
        iv_down_failure = getView(R.id.iv_down_failure);
        view_failure = getView(R.id.view_failure);
        tv_failure_title = getView(R.id.tv_failure_title);
        tv_failure_content = getView(R.id.tv_failure_content);
        view_success = getView(R.id.view_success);
        tv_success_title = getView(R.id.tv_success_title);
        tv_success_content = getView(R.id.tv_success_content);

        iv_1 = getView(R.id.iv_1);
        iv_tip1 = getView(R.id.iv_tip1);
        iv_2 = getView(R.id.iv_2);
        iv_tip2 = getView(R.id.iv_tip2);
        iv_3 = getView(R.id.iv_3);
        iv_tip3 = getView(R.id.iv_tip3);
    }

    private void initUI() {
        tv_failure_title.setText(LangComm.getString("collorUpdateFailTitle"));
        tv_failure_content.setText(LangComm.getString("Collor5UpdateFailContent"));
        tv_success_title.setText(LangComm.getString("collorUpdateSuccessTitle"));
        tv_success_content.setText(LangComm.getString("collorUpdateSuccessContent"));
        tv_connectingTips.setText(LangComm.getString("collor5UpdateTips2"));
    }

    /**
     * Switches panels by model: 1 keeps the progress panel and acts on connetingType, 2 and 22
     * show success, 3 shows failure. The success and failure models also stop the heartbeat; any
     * other value does nothing.
     */
    private void updateCurView(int model) {
        if (model == 1) {//连接中
            view_connecting.setVisibility(View.VISIBLE);
            view_failure.setVisibility(View.GONE);
            view_success.setVisibility(View.GONE);
            if (connetingType == 1) {//连接中
                // 设置GIF图片资源
                gif_leida.setImageResource(R.drawable.c5_update_downloading);
                GifDrawable gifDrawable = (GifDrawable) gif_leida.getDrawable();
                gifDrawable.reset();
                // A large loop count keeps the downloading animation repeating instead of stopping
                // after one pass.
                gifDrawable.setLoopCount(3000);//显示多次
                AppUtils.sendMessage(2, connetingType, mHandler);
            } else if (connetingType == 2) {//下载完成
                // Reaching connetingType 2 means the file is downloaded, and from here this
                // already counts as success for the timeout, the query handling and the back
                // press.
                updateSuccessStatus = true;
                gif_leida.setImageResource(R.drawable.c5_update_download_success);
                GifDrawable gifDrawable = (GifDrawable) gif_leida.getDrawable();
                gifDrawable.reset();
                gifDrawable.setLoopCount(1);//表示显示一次，然后自动停住
                AppUtils.sendMessage(2, connetingType, mHandler);
                //执行动画结束后的逻辑
                gifDrawable.addAnimationListener(new AnimationListener() {
                    @Override
                    public void onAnimationCompleted(int i) {
                        AppLog.Loge("动画转场成功");
                        gif_leida.setImageResource(R.drawable.c4_wifi_updating);
                        GifDrawable gifDrawable = (GifDrawable) gif_leida.getDrawable();
                        gifDrawable.reset();
                        gifDrawable.setLoopCount(3000);//显示多次
                    }
                });
            } else if (connetingType == 3) {//下载失败
                AppLog.Loge("固件包下载失败");
                AppUtils.sendMessage(2, connetingType, mHandler);
            }
        } else if (model == 2 || model == 22) {//成功
            view_connecting.setVisibility(View.GONE);
            view_failure.setVisibility(View.GONE);
            view_success.setVisibility(View.VISIBLE);

            tv_success_title.setText(LangComm.getString(model == 2 ? "collorUpdateSuccessTitle" : "collorUpdateSuccesEndTitle"));
            tv_success_content.setText(LangComm.getString(model == 2 ? "collorUpdateSuccessContent" : "collorUpdateSuccessEndContent"));
            //停止动画
            GifDrawable gifDrawable = (GifDrawable) gif_leida.getDrawable();
            gifDrawable.reset();
            // 获取蓝牙管理器
            BluetoothManager bluetoothManager = (BluetoothManager) (getApplication().getSystemService(BLUETOOTH_SERVICE));
            // 获取当前已连接的蓝牙设备
            List<BluetoothDevice> devices = bluetoothManager.getConnectedDevices(BluetoothProfile.GATT);
            AppLog.Loge("防丢器 目前已经连接上的蓝牙个数Connected Devices: " + devices.size());
            // Disconnects the presenter only when it holds exactly the connected device with this
            // mac; nothing is reconnected here.
            for (int i = 0; i < devices.size(); i++) {
                BluetoothDevice device = devices.get(i);
                if (device.getAddress().equalsIgnoreCase(mAntiDropVersionDTO.getMac())) {
                    AppLog.Loge("当前蓝牙设备查找成功");
                    BluetoothDevice connectedDevice = otaHelper.getConnectedDevice();
                    if (connectedDevice != null && BluetoothUtil.deviceEquals(connectedDevice, device)) {
                        LgqLogPlus.e(model == 2 ? "----设备已经连接上-防丢升级成功断开---" : "----设备已经连接上-防丢升级结束。。333断开---");
                        otaHelper.disconnectBtDevice(device);
                    } else {
                        AppLog.Loge("----设备未连接，需要连接----");
                    }
                    break;
                }
            }
            //停止心跳---
            if (mHandler_heart != null)
                mHandler_heart.removeCallbacks(heart_Runnable);
        } else if (model == 3) {//失败
            view_connecting.setVisibility(View.GONE);
            view_failure.setVisibility(View.VISIBLE);
            view_success.setVisibility(View.GONE);
            //停止动画
            GifDrawable gifDrawable = (GifDrawable) gif_leida.getDrawable();
            gifDrawable.reset();
            //停止心跳---
            if (mHandler_heart != null)
                mHandler_heart.removeCallbacks(heart_Runnable);
        }
    }

    //1下载中 2下载成功 3下载失败
    private void updateConnectView(int type) {
        // Redraws the three-step indicator (connect, download, upgrade) for type 1, 2 or 3.
        // Finished or current steps use the title color and a step not yet reached uses the
        // lighter content color, both chosen by dark mode.
        int titleTextColor, recomTextColor;
        if (AppUtils.getDarkModeStatus(mContext)) {
            titleTextColor = R.color.app_black_color_night;
        } else {
            titleTextColor = R.color.app_black_color;
        }
        if (AppUtils.getDarkModeStatus(mContext)) {
            recomTextColor = R.color.app_dialog_content_night;
        } else {
            recomTextColor = R.color.app_dialog_content;
        }
        if (type == 1) {
            iv_1.setBackgroundResource(R.drawable.icon_connect_success);
            iv_tip1.setText(LangComm.getString("C5UpdateBleConnetSuccess"));
            iv_tip1.setTextColor(mContext.getResources().getColor(titleTextColor));

            iv_2.setBackgroundResource(R.drawable.icon_connect_2_select);
            iv_tip2.setText(LangComm.getString("C5UpdateDownloading"));
            iv_tip2.setTextColor(mContext.getResources().getColor(titleTextColor));

            iv_3.setBackgroundResource(R.drawable.icon_connect_3_unselect);
            iv_tip3.setText(LangComm.getString("C5Updating"));
            iv_tip3.setTextColor(mContext.getResources().getColor(recomTextColor));
        } else if (type == 2) {
            iv_1.setBackgroundResource(R.drawable.icon_connect_success);
            iv_tip1.setText(LangComm.getString("C5UpdateBleConnetSuccess"));
            iv_tip1.setTextColor(mContext.getResources().getColor(titleTextColor));

            iv_2.setBackgroundResource(R.drawable.icon_connect_success);
            iv_tip2.setText(LangComm.getString("C5UpdateDownloadSuccess"));
            iv_tip2.setTextColor(mContext.getResources().getColor(titleTextColor));

            iv_3.setBackgroundResource(R.drawable.icon_connect_3_select);
            iv_tip3.setText(LangComm.getString("C5Updating"));
            iv_tip3.setTextColor(mContext.getResources().getColor(titleTextColor));

        } else if (type == 3) {
            iv_1.setBackgroundResource(R.drawable.icon_connect_success);
            iv_tip1.setText(LangComm.getString("C5UpdateBleConnetSuccess"));
            iv_tip1.setTextColor(mContext.getResources().getColor(titleTextColor));

            iv_2.setBackgroundResource(R.drawable.icon_connect_error);
            iv_tip2.setText(LangComm.getString("C5UpdateDownloadFailed"));
            iv_tip2.setTextColor(mContext.getResources().getColor(titleTextColor));

            iv_3.setBackgroundResource(R.drawable.icon_connect_3_unselect);
            iv_tip3.setText(LangComm.getString("C5Updating"));
            iv_tip3.setTextColor(mContext.getResources().getColor(recomTextColor));

            // A download failure ends the upgrade from here: it sets updateType 3 without
            // switching to the failure panel, keeps the progress panel with a failure image in
            // place of the animation, stops the heartbeat and reports result 0.
            AppLog.Loge("固件包下载失败,视为升级失败");
            updateType = 3;
            //隐藏动画
            gif_leida.setVisibility(View.INVISIBLE);
            GifDrawable gifDrawable = (GifDrawable) gif_leida.getDrawable();
            gifDrawable.reset();
            //显示下载失败图片
            iv_down_failure.setVisibility(View.VISIBLE);
            if (mHandler_heart != null)
                mHandler_heart.removeCallbacks(heart_Runnable);
            AppLog.Loge("防丢器升级结束--失败");
            endAntiDropUpgrade(0);
        }
    }

    //开始执行升级操作
    private void startAntiDropUpgrade() {
        // Resets the result flags, then requires BleManager to report state 3 for the mac, which
        // the state listener below treats as connected, before asking the backend to open an
        // upgrade. A non-null reply is taken as the upgrade id and leads to the download.
        updateSuccessStatus = false;
        isEnd = false;
        // Being offline here fails at once without calling the backend, so upgradeId stays empty
        // and no end report follows.
        if (mAntiDropVersionDTO != null && BleManager.getInstance().getBleState(mAntiDropVersionDTO.getMac()) != 3) {//此时蓝牙已经断开连接--
            AppLog.Loge("提前升级失败,蓝牙离线");
            updateType = 3;
            updateCurView(updateType);//直接显示升级失败
            return;
        }
        if (mAntiDropVersionDTO != null) {
            AntiDropBiz.startAntiDropUpgrade(mAntiDropVersionDTO.getDeviceCode(), AppUtils.getUserToken(mContext), new MyNetBack() {
                @Override
                public boolean onFail(int stateCode, String message) {
                    HttpToast.ToastDefault(AntiDropUpdateNewActivity.this, stateCode, message);
                    AppLog.Loge("升级失败");
                    updateType = 3;
                    updateCurView(updateType);
                    return false;
                }

                @Override
                public void onSuccess(Object object) {
                    AppLog.Loge("通知后台状态，开启C5升级");
                    if (object != null) {
                        // The reply object is taken to be the id string; it is cast without a type
                        // check.
                        upgradeId = (String) object;
                        startUpdate();//开始执行升级操作
                    } else {
                        AppLog.Loge("升级失败");
                        updateType = 3;
                        updateCurView(updateType);
                    }
                }
            });
        }
    }

    //结束升级
    private void endAntiDropUpgrade(int type) {//type :0:升级失败  1升级成功  2取消升级
        // type goes out as a string, so 1 becomes "1", together with the DTO's current and new
        // versions. The callbacks only log, so a failed report is not retried.
        if (mAntiDropVersionDTO != null && !AppUtils.IsNullString(upgradeId)) {
            AntiDropBiz.endAntiDropUpgrade(mAntiDropVersionDTO.getDeviceCode(), mAntiDropVersionDTO.getCurVersion(), mAntiDropVersionDTO.getNewVersion(), type + "", upgradeId, AppUtils.getUserToken(mContext), new MyNetBack() {
                @Override
                public void onSuccess(Object object) {
                    AppLog.Loge("通知后台状态，结束蓝牙防丢器升级");
                }

                @Override
                public boolean onFail(int stateCode, String message) {
                    return false;
                }
            });
        }
    }

    //----------------------固件包下载、发送开始指令、校验完整性，成功、失败----------------------------
    private void startUpdate() {
        // Downloads the firmware under a name built from the new version, so version 1.0.3 gives
        // antiDrop_JL_1.0.3.ufw, then starts the OTA transfer with that file's path and the mac.
        if (mAntiDropVersionDTO != null) {
            String macAddress = mAntiDropVersionDTO.getMac();
            AppLog.Loge("防丢器固件版本下载地址，newVerDownloadUrl：" + mAntiDropVersionDTO.getNewVerDownloadUrl() + "--固件最新版本:" + mAntiDropVersionDTO.getNewVersion() + "---当前设备版本：" + mAntiDropVersionDTO.getCurVersion());
            String fileName = "antiDrop_JL_" + mAntiDropVersionDTO.getNewVersion() + ".ufw";
            // An empty download URL is handled like a failed download: connetingType 3 through
            // updateCurView(1).
            if (!AppUtils.IsNullString(mAntiDropVersionDTO.getNewVerDownloadUrl())) {
                DownLangComm.downOtaFileByNet(mContext, fileName, mAntiDropVersionDTO.getNewVerDownloadUrl(), new DownLangComm.MyOtaCall() {
                    @Override
                    public void otaFailure(Call call) {
                        AppLog.Loge("提前升级失败,固件包下载失败");
                        updateType = 1;//连接中
                        connetingType = 3;//下载失败状态
                        updateCurView(updateType);//直接显示升级失败
                    }

                    @Override
                    public void otaResponse(Call call, String response) {
                        LgqLogPlus.e("lgq下载成功，固件包文件地址为：" + response + "---开始蓝牙发送升级指令");
                        mOTAFile = new File(response);
                        LgqLogPlus.d("uri==== " + mOTAFile.exists());

                        // When the reported path does not exist, only a log is written. The page
                        // then stays on step one with nothing flagged as success, so the heartbeat
                        // limit later ends it as 3.
                        if (mOTAFile.exists()) {
                            connetingType = 2;
                            updateType = 1;
                            updateCurView(updateType);
                            // 判断文件是否存在
                            if (mOTAFile.exists()) {
                                AppLog.Loge("升级文件存在，开始校验文件完整性,文件路径：" + mOTAFile.getAbsolutePath());
                                if (otaHelper != null) otaHelper.startOTA(mOTAFile.getAbsolutePath(), macAddress);
                            } else {
                                AppLog.Loge("文件不存在");
                            }
                        } else {
                            AppLog.Loge("下载的文件Uri为空，无法解析");
                        }
                    }
                });
            } else {
                AppLog.Loge("固件包为空,固件包下载失败");
                updateType = 1;//连接中
                connetingType = 3;//下载失败状态
                updateCurView(updateType);//直接显示升级失败
            }
        }

    }


    /**
     * Connection changes are only logged, and only while no OTA transfer is running.
     */
    @Override
    public void onConnection(BluetoothDevice device, int status) {
        if (otaHelper != null && !otaHelper.isOTA()) {
            updateDeviceConnectedStatus(otaHelper != null && otaHelper.isDevConnected());
        }
    }

    private void updateDeviceConnectedStatus(boolean isConnected) {
        if (isConnected) {
            AppLog.Loge("设备已经连接成功");
        } else {
            AppLog.Loge("设备已经连接失败");
        }
    }

    @Override
    public void onMandatoryUpgrade() {
        AppLog.Loge("onMandatoryUpgrade");
    }

    /**
     * ANTIDROP_IS_OTA is a shared static flag raised here for the transfer and lowered again in
     * onOTAStop, onOTACancel and onOTAError.
     */
    @Override
    public void onOTAStart() {
        AntiDropBleOrderUtils.ANTIDROP_IS_OTA = true;
        LgqLogPlus.d("返回1111==开始升级111= ");
        updateUpgradeProgressTv(0, View.INVISIBLE);
        updateUpgradeTips("开始升级", View.VISIBLE);
        updateOtaUiStatus(true);
    }

    /**
     * A reconnection requested by the presenter is passed straight back to it for the given
     * address.
     */
    @Override
    public void onOTAReconnect(String bleAddress) {
        LgqLogPlus.d("返回1111=2== " + bleAddress);
        if (otaHelper != null)
            otaHelper.reconnectDev(bleAddress);
    }

    /**
     * type 0 is shown as file checking and any other type as upgrading. Only a non-zero type can
     * set progressNearlyComplete, so 98.5 with type 1 sets it and 99 with type 0 does not. The
     * flag is never cleared in this class; once set, it turns on the heartbeat polling.
     */
    @Override
    public void onOTAProgress(int type, float progress) {
        /**当进度超过98.0就执行后面轮询*/
        if (type != 0 && progress > 98.0f) {
            LgqLogPlus.d("返回1111=防丢升级3== " + progress);
            progressNearlyComplete = true;
        }

        if (progress > 0) {
            if (type == 0) {
                updateUpgradeTips("校验文件中", View.VISIBLE);
            } else {
                updateUpgradeTips("正在升级", View.VISIBLE);
            }
            updateUpgradeProgressTv(progress, View.VISIBLE);
        } else {
            updateUpgradeProgressTv(0f, View.INVISIBLE);
        }
    }

    /**
     * 防丢升级进度是否快结束了
     */
    boolean progressNearlyComplete;

    /**
     * Treated as the end of the transfer: on the main thread the shared flag is lowered, success
     * is flagged, and BleManager drops and reconnects the device. Its reconnection and the
     * following query reply then decide between 2 and 22.
     */
    @Override
    public void onOTAStop() {
        AppLog.Loge("-----onOTAStop------");
        LgqLogPlus.d("返回1111=4== ");
        mHandlerOTA.post(() -> {
            AntiDropBleOrderUtils.ANTIDROP_IS_OTA = false;
            updateUpgradeProgressTv(0f, View.GONE);
            updateUpgradeTips("升级结束", View.GONE);
            updateDeviceConnectedStatus(false);
            AppLog.Loge("升级成功");
            updateSuccessStatus = true;//升级成功
            LgqLogPlus.d("防丢升级结束");
            BleManager.getInstance().removeDev(mAntiDropVersionDTO.getMac());
            BleManager.getInstance().connect(mAntiDropVersionDTO.getMac());
        });
    }

    /**
     * Only lowers the shared flag and logs; the page state and the heartbeat are left as they are.
     */
    @Override
    public void onOTACancel() {
        AntiDropBleOrderUtils.ANTIDROP_IS_OTA = false;
        LgqLogPlus.d("返回1111==6= ");
        updateUpgradeProgressTv(0f, View.GONE);
        updateUpgradeTips("升级取消", View.GONE);
        updateOtaUiStatus(false);
    }

    /**
     * Code 4114 makes BleManager drop and reconnect the device before anything else. On the main
     * thread, code 16392 is only logged, and 20485 is logged and then handled like any other
     * error.
     */
    @Override
    public void onOTAError(int code, String message) {
        LgqLogPlus.e("返回1111=防丢升级=7失败= " + message + "...." + code);
        if (code == 4114) {
            BleManager.getInstance().removeDev(mAntiDropVersionDTO.getMac());
            BleManager.getInstance().connect(mAntiDropVersionDTO.getMac());
        }
        mHandlerOTA.post(() -> {
            AntiDropBleOrderUtils.ANTIDROP_IS_OTA = false;
            if (code == 16392) {
                AppLog.Loge("--onOTAError--:" + message);
                return;
            }

            if (code == 20485) {
                AppLog.Loge("--onOTAError 文件没找到--:" + message);
            }

            // Once the transfer's progress has passed 98%, a later error is left to the query
            // polling and the timeout to resolve.
            if (progressNearlyComplete) {//进度走完之后的异常就不处理了
                return;
            }
            updateUpgradeProgressTv(0f, View.GONE);
            updateUpgradeTips(message, View.GONE);
            updateOtaUiStatus(false);
            AppLog.Loge("升级失败," + message);
            updateSuccessStatus = false;
            updateType = 3;
            updateCurView(updateType);
            AppLog.Loge("防丢器升级结束--失败");
            endAntiDropUpgrade(0);
        });
    }

    private final void updateOtaUiStatus(boolean boo) {
        if (boo) {
            AppLog.Loge("在升级");
        } else {
            AppLog.Loge("不在升级");
        }
    }

    /**
     * Only logs the text; mInt, a visibility value, is not applied to any view, and the same holds
     * for the progress helper below.
     */
    private final void updateUpgradeTips(String msg, int mInt) {
        AppLog.Loge("打印升级提示：" + msg);
    }

    private final void updateUpgradeProgressTv(float m, int mInt) {
        AppLog.Loge("打印进度：" + m);
    }


    /**
     * Starts the presenter each time the activity becomes visible, once the presenter exists.
     */
    @Override
    protected void onStart() {
        super.onStart();
        if (otaHelper != null) otaHelper.start();
    }

    /**
     * Returns a FileProvider content URI above Android M and a plain file URI otherwise. The
     * authority is the package name plus .provider, which has to match a provider declared for the
     * app.
     */
    private Uri parUri(File file) {
        Uri mUri = null;
        String mPackageName = getPackageName() + ".provider";
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.M) {
            mUri = FileProvider.getUriForFile(mContext, mPackageName, file);
        } else {
            mUri = Uri.fromFile(file);
        }
        return mUri;
    }

    //----------------------------心跳包----------------------------
    public void onCreateHeart() {
        // Resets the counter and runs one check at tick 0, where neither the timeout nor the
        // polling can fire before the transfer passes 98%. It then creates the handler and
        // schedules the first tick one second later.
        countTime = 0;
        if (mHandler_heart != null)
            mHandler_heart.removeCallbacks(heart_Runnable);
        heartCheckWays();
        mHandler_heart = new Handler(Looper.getMainLooper()) {
        };
        onConnectedCollarInfo();//发送指令
    }

    /**
     * Removing before posting keeps a single pending tick, so a second call does not double the
     * rate.
     */
    public void onConnectedCollarInfo() {
        mHandler_heart.removeCallbacks(heart_Runnable);
        mHandler_heart.postDelayed(heart_Runnable, 1000);//一秒执行一次
    }

    /**查询次数*/
    int num = 0;

    /**
     * At 120 ticks the page ends with 22 if the download succeeded and with 3 otherwise. Before
     * that, queries are sent every 6 ticks once the transfer passed 98%, and more than 10 queries
     * (about 66 s of polling) means failure.
     */
    private void heartCheckWays() {
        if (countTime >= MAX_COUNT_TIME) {
            if (!updateSuccessStatus) {
                updateType = 3;//升级失败
                updateCurView(updateType);
            } else {
                updateType = 22;//升级结束
                updateCurView(updateType);
                AppLog.Loge("防丢器升级结束--成功");
                endAntiDropUpgrade(1);
            }
        } else {
            // If the transfer passes 98% at tick 40, queries go out at 42, 48, 54 and so on. num
            // is never reset, so the eleventh query, at tick 102, switches to failure.
            if (countTime % 6 == 0 && progressNearlyComplete) {//每6秒发送一次
                LgqLogPlus.e("读秒进来了========= " + countTime);
                queryAntiDropStatus(mAntiDropVersionDTO.getMac());
                num++;
                LgqLogPlus.d("请求次数--防丢升级===" + num);
                if (num > 10) {
                    updateType = 3;
                    updateCurView(updateType);
                }
            }
        }
    }


    /**
     * Records a goBack data point, then does the same as the system back key.
     */
    private View.OnClickListener backClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            AppDataPointUtils.saveOnePoint(1, "goBack");
            backPressed();
        }
    };


    /**
     * The back key is consumed, so the default handling never finishes the activity; backPressed
     * decides instead.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            backPressed();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Stops the heartbeat and pending messages before destroying the presenter, so no tick or
     * delayed start runs afterwards. An exception from the presenter's destroy is only printed.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mHandler_heart != null) {
            mHandler_heart.removeCallbacks(heart_Runnable);
            mHandler_heart = null;
        }
        mHandler.removeCallbacksAndMessages(null);
        try {
            if (otaHelper != null) {
                otaHelper.destroy();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        EventBus.getDefault().unregister(this);
    }

    /**
     * In a finished state it closes the device activities and posts event 2353 with the device
     * code. Otherwise a confirmation dialog does the same after reporting result 2 and, if nothing
     * has been flagged as success yet, cancelling the OTA.
     */
    private void backPressed() {
        if (updateType == 2 || updateType == 22 || updateType == 3) {//成功,或失败，结束升级
            DevicesUtils.getInstance().delAllActivity();
            EventBus.getDefault().post(new EBFragment(2353, mAntiDropVersionDTO.getDeviceCode()));
            //停止心跳---
            if (mHandler_heart != null) {
                mHandler_heart.removeCallbacks(heart_Runnable);
                mHandler_heart = null;
            }
        } else {
            AppDialog.showTwoButton(AntiDropUpdateNewActivity.this, LangComm.getString("warn"), LangComm.getString("back_upgrade_c5_warn"), null, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    AppLog.Loge("防丢器升级结束--取消");
                    endAntiDropUpgrade(2);
                    // After the download has succeeded, updateSuccessStatus is true, so from then
                    // on leaving the page no longer cancels the transfer.
                    if (!updateSuccessStatus) {//未升级成功时才取消升级
                        //取消升级
                        if (mAntiDropVersionDTO != null) {
                            if (otaHelper != null) otaHelper.cancelOTA();
                        }
                    }
                    mHandler.removeCallbacksAndMessages(null);
                    DevicesUtils.getInstance().delAllActivity();
                    EventBus.getDefault().post(new EBFragment(2353, mAntiDropVersionDTO.getDeviceCode()));
                    //停止心跳---
                    if (mHandler_heart != null) {
                        mHandler_heart.removeCallbacks(heart_Runnable);
                        mHandler_heart = null;
                    }
                }
            });
        }
    }


    //------------------------------------------------------EventBus---------------------------------------------------------------

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(EBFragment eb) {
        // Event 307 reports an online-state change: for this device, when BleManager reports state
        // 3, the presenter reconnects to it. Event 1563 carries a query reply, which is looked at
        // only after success has been flagged and before the upgrade has ended.
        switch (eb.eventType) {
            case 307: //在线离线状态改变。蓝牙连接与断开
                String address = (String) eb.getData();
                if (mAntiDropVersionDTO != null && mAntiDropVersionDTO.getMac().equalsIgnoreCase(address)) {
                    if (BleManager.getInstance().getBleState(address) == 3) {
                        LgqLogPlus.d("蓝牙在线=防丢升级===" + address);
                        if (otaHelper != null) otaHelper.reconnectDev(address);
                    }
                }
                break;
            case 1563://查询Query 指令
                if (updateSuccessStatus && !isEnd) {
                    AntiDropQueryBean mQueryBean = (AntiDropQueryBean) eb.getData();
                    uploadAntiDropQuery(mQueryBean);
                }
                break;
            default:
                break;
        }
    }

    /**
     * A reply with the new version ends as 2. Any other version is ignored before tick 75 and ends
     * the upgrade as 22 from then on. For example, a reply at tick 72 waits, while one at tick 78
     * ends it. The version comparison is exact and case-sensitive.
     */
    private void uploadAntiDropQuery(AntiDropQueryBean mQueryBean) {
        if (mQueryBean != null) {
            String version = mQueryBean.getVersion();
            LgqLogPlus.e("升级监听防丢升级 query指令查询的版本号为：==== " + version);
            if (version.equals(mAntiDropVersionDTO.getNewVersion())) {
                isEnd = true;
                updateType = 2;//升级成功--
                updateCurView(updateType);
                AppLog.Loge("防丢器升级结束--成功");
                endAntiDropUpgrade(1);
            } else {
                // countTime is the heartbeat tick count, which is about seconds since the page
                // opened.
                if (countTime < 75) {
                    return;//未到75秒
                }
                isEnd = true;
                updateType = 22;//升级结束
                updateCurView(updateType);
                AppLog.Loge("防丢器升级结束--成功");
                endAntiDropUpgrade(1);
            }
        }
    }

    //------------------------------------------------------蓝牙状态监听---------------------------------------------------------------

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void StateMessageBus(BleStateNotifyEvent event) {
        // Acts only after success has been flagged. It finds the device by the stored code and
        // compares macs ignoring case. A change from any old state other than 3 to state 3 counts
        // as a reconnection and sends a status query; a drop from 3 to 0 is only logged.
        if (event == null) return;
        //根据设备code sn码，判断蓝牙是否从断开连接到连接了，
        if (updateSuccessStatus) {
            AntiDropDetailDto byCode = DataCenterAntiDrop.getInforByCode(mDevCode);
            if (byCode != null && event.address.equalsIgnoreCase(byCode.getMac())) {

                AppLog.Loge("dcgble", "升级监听 防丢器设备的Old状态为：" + BlueOper.getInstance().getBleDevOldState(event.address));
                // 0 断开连接 3 连接
                if (event.state == 0 && BlueOper.getInstance().getBleDevOldState(event.address) == 3) {
                    AppLog.Loge("dcgble", "升级监听 蓝牙断开连接，监听");
                }
                if (event.state == 3 && BlueOper.getInstance().getBleDevOldState(event.address) != 3) {
                    AppLog.Loge("dcgble", "升级监听 蓝牙重连");
                    queryAntiDropStatus(event.address);
                }
            }


        }
    }

    /**
     * Builds the query command for the address and sends it over BLE without waiting for a reply;
     * query data reaches this page through event 1563.
     */
    private void queryAntiDropStatus(String address) {
        // 获取查询指令
        String cmd = AntiDropBleOrderUtils.queryAntiDrop(address);
        AppLog.Loge("在线，发送蓝牙查询设备状态指令");
        AntiDropBleOrderUtils.sendOrder(address, cmd);
    }
}
