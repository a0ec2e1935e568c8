package com.selnerel.platform.feeder.activity;

import android.app.Activity;
import android.app.Dialog;
import android.app.PendingIntent;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import com.selnerel.platform.R;
import com.selnerel.platform.antidrop.activity.HomeBleSearchActivity2;
import com.selnerel.platform.antidrop.bean.AntiDropDetailDto;
import com.selnerel.platform.antidrop.bean.AntiDropFootStepsBean;
import com.selnerel.platform.antidrop.bean.AntiDropQueryBean;
import com.selnerel.platform.antidrop.bean.CheckAntiDropWarn;
import com.selnerel.platform.antidrop.utils.DataCenterAntiDrop;
import com.selnerel.platform.base.com.LangComm;
import com.selnerel.platform.base.com.SharedPreUtil;
import com.selnerel.platform.base.widget.AppDialog;
import com.selnerel.platform.base.widget.AppToast;
import com.selnerel.platform.blue.biz.BleAlertBiz;
import com.selnerel.platform.blue.ble.BleManager;
import com.selnerel.platform.blue.ble.BlueScanOpera;
import com.selnerel.platform.collar.CollarConstant;
import com.selnerel.platform.collar.DataCenter;
import com.selnerel.platform.collar.dialog.CollarLowPowerDialog;
import com.selnerel.platform.collar.dialog.CollarOutFenceDialog;
import com.selnerel.platform.collar.dto.Collar5InforDTO;
import com.selnerel.platform.collar.dto.CollarInforDTO;
import com.selnerel.platform.collar5.bean.BleNomalBean;
import com.selnerel.platform.collar5.bean.CollarUpLoc;
import com.selnerel.platform.collar5.utils.DataCenterC5;
import com.selnerel.platform.database.DatabaseHelper;
import com.selnerel.platform.feeder.AppBean.DeviceInfo;
import com.selnerel.platform.feeder.AppBean.EBFragment;
import com.selnerel.platform.feeder.AppBean.ResultDataLogin;
import com.selnerel.platform.feeder.AppContext1;
import com.selnerel.platform.feeder.Constant.Constant;
import com.selnerel.platform.feeder.MyCamera;
import com.selnerel.platform.feeder.activity.base.BaseFragmentMainActivity;
import com.selnerel.platform.feeder.comm.EveryWhereCamera;
import com.selnerel.platform.feeder.utils.AlertUtil;
import com.selnerel.platform.feeder.utils.CommonMethod;
import com.selnerel.platform.feeder.utils.MyByteUtil;
import com.selnerel.platform.feeder.utils.SharedPreferUtil;
import com.selnerel.platform.feeder.utils.StringUtils;
import com.selnerel.platform.feeder.widget.ToastView;
import com.selnerel.platform.getui.dto.AccreditGuestBean;
import com.selnerel.platform.getui.dto.AccreditHostBean;
import com.selnerel.platform.getui.dto.CollarAlarm;
import com.selnerel.platform.getui.dto.CollarOnOffline;
import com.selnerel.platform.getui.dto.DeviceUnbind;
import com.selnerel.platform.getui.dto.LoginOut;
import com.selnerel.platform.getui.dto.PermissionDto;
import com.selnerel.platform.getui.dto.QrAuthBean;
import com.selnerel.platform.getui.dto.TerminalAuthorizeBean;
import com.selnerel.platform.mine.MessageUtils;
import com.selnerel.platform.mine.activity.NoticeMessageActivity;
import com.selnerel.platform.mine.activity.PublicMessageActivity;
import com.selnerel.platform.mine.bean.MsgBean;
import com.selnerel.platform.mine.bean.MsgNetBean;
import com.selnerel.platform.mine.bean.MsgNoticeNetBean;
import com.selnerel.platform.pet.bean.PetInfo;
import com.selnerel.platform.test.LogToFileUtils;
import com.selnerel.platform.user2.activity.User3LoginMainActivity;
import com.selnerel.platform.user2.activity.User3LoginNewActivity;
import com.selnerel.platform.utils.AnimationUtils;
import com.selnerel.platform.utils.AppLog;
import com.selnerel.platform.utils.AppUtils;
import com.selnerel.platform.utils.BadgeUtils;
import com.selnerel.platform.utils.ExitAppUtils;
import com.selnerel.platform.utils.LgqLogPlus;
import com.selnerel.platform.zbar.utils.BeepManager;
import com.tutk.IOTC.Camera;
import com.tutk.IOTC.IRegisterIOTCListener;
import java.lang.ref.WeakReference;
import java.util.Arrays;
import java.util.List;
import java.util.Random;
import java.util.concurrent.ExecutorService;

import org.afinal.simplecache.ACache;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * The app's main screen. It receives EventBus events on the main thread and turns pushes, BLE
 * replies and UI requests into dialogs, notifications, cache updates and device list refreshes. It
 * is registered as an IOTC listener on cameras and removes itself from them on forced logout.
 */
public class LinyuMainFragmentActy extends BaseFragmentMainActivity implements IRegisterIOTCListener {

    TextView mcte;
    String tkss;
    ImageView tpimg;
    boolean myifrun=false;
    /**
     * This holds the code of the device whose screens are open, or an empty string. Unbind and
     * revoke pushes compare against it to decide whether to close those screens.
     */
    public static String clickDeviceCode = "";
    public static boolean shuaxtp = true;

    public View view_ShowData;
    private DatabaseHelper appDBHelper;
    private TextView mTvHome, mTvSet, mTvMore;

    /**
     * These guards allow one terminal-login dialog and one QR authorisation dialog at a time.
     */
    private boolean isShowAccreditDialog = false;
    private boolean isShowQrAuthDialog = false;
    /**
     * The dialogs are kept so that a repeat alarm can see whether one is already showing, and so
     * the tow dialog can be closed on re-entry.
     */
    private Dialog mCollarLowPowerDialog = null;
    private Dialog mCollarOutFenceDialog = null;
    private Dialog mCollarOutTowDialog = null;

    /**
     * Each entry is keyed by a BLE MAC and carries its warning count and its disconnect flag and
     * time. Entries are only ever matched ignoring case.
     */
    private final List<CheckAntiDropWarn> mListCheck;

    /**
     * This disconnects one camera off the main thread. Only a weak reference is kept, so the
     * thread does not keep the camera alive.
     */
    private static class threadDis extends Thread {
        private WeakReference<Camera> camera;

        public threadDis(Camera camera) {
            this.camera = new WeakReference<>(camera);
        }

        @Override
        public void run() {
            super.run();
            // The camera may already have been collected by the time the thread runs, and in that
            // case nothing is done.
            if (camera != null && camera.get() != null) {
                camera.get().disconnect();
            }
        }
    }

    /**
     * This releases the IOTC layer after the cameras have been told to disconnect.
     */
    private static class MyCameraUnitThread extends Thread {
        public MyCameraUnitThread() {

        }

        @Override
        public void run() {
            super.run();
            LgqLogPlus.d("取消。。。。");
            MyCamera.uninit();
        }
    }

    /**
     * This runs the message database writes off the main thread.
     */
    ExecutorService executorService;


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(EBFragment msg) {
        if (msg.eventType == 569) {
            /**
             * 记录当前版本号
             */
            SharedPreUtil.putString("spbbs", getVersionCode(mContext));
            noticeLock();
        }
        if (msg.eventType == 568) {
            showIndicateDialog();
        }
        if (msg.eventType == 566) {
            String data = (String) msg.getData();
            LgqLogPlus.e("弹框了==== " + data);
            if (data == null) {
                return;
            }
            // The payload must hold at least one comma and at least two underscores, or the get
            // calls below throw. The text before the first comma is matched against model names,
            // and the text after it is kept in tkss.
            List<String> deviceData = Arrays.asList(data.split(","));
            tkss = deviceData.get(1);
            List<String> nameData = Arrays.asList(data.split("_"));
            // The third underscore field runs up to the next underscore or to the end of the
            // string. Colons are removed and only the last six characters are kept. For example,
            // "AA:BB:CC:DD:EE:FF" becomes "AABBCCDDEEFF", which is shown as "DDEEFF".
            String addid = nameData.get(2);
            addid = addid.replace(":", "");
            if (addid.length() > 6) {
                addid = addid.substring(addid.length() - 6, addid.length());
            }
            // These checks are not exclusive. A model string that contains more than one of the
            // names is handled by the last matching block, because each block overwrites the image
            // and the text.
            if (deviceData.get(0).contains("F10")) {
                tpimg.setImageResource(R.drawable.feeder_f10);
                String deviceName = LangComm.getString("device_name_F10") + " (" + addid + ") ";
                String txt = String.format(LangComm.getString("recommend_pop_tips"), deviceName);
                mcte.setText(txt);
            }
            if (deviceData.get(0).contains("F11")) {
                String deviceName = LangComm.getString("device_name_F11") + " (" + addid + ") ";
                tpimg.setImageResource(R.drawable.feeder_f11);
                String txt = String.format(LangComm.getString("recommend_pop_tips"), deviceName);
                mcte.setText(txt);
            }
            if (deviceData.get(0).contains("F01A")) {
                String deviceName = LangComm.getString("device_name_F01") + " (" + addid + ") ";
                tpimg.setImageResource(R.drawable.feeder_f07);
                String txt = String.format(LangComm.getString("recommend_pop_tips"), deviceName);
                mcte.setText(txt);
            }
            if (deviceData.get(0).contains("D07")) {
                String deviceName = LangComm.getString("deviceName_water_d07") + " (" + addid + ") ";
                tpimg.setImageResource(R.drawable.iv_d07icon);
                String txt = String.format(LangComm.getString("recommend_pop_tips"), deviceName);
                mcte.setText(txt);
            }
            SharedPreUtil.putString("okssble", "no");
            AnimationUtils.showAndHiddenAnimation(view_ShowData,
                    AnimationUtils.AnimationState.STATE_SHOW_UP, 30L);
        }
        if (msg.eventType == 2404) {
            LgqLogPlus.e("来更新语言包引用");
            // The language pack must be reloaded before the tab labels are set, because getString
            // reads from the pack that is currently loaded.
            LangComm.loadLang(mContext, AppUtils.getAppCurLang(mContext));
            mTvHome.setText(LangComm.getString("home"));
            mTvSet.setText(LangComm.getString("diary"));
            mTvMore.setText(LangComm.getString("mine"));
        }
        if (msg.eventType == 2403) {//蓝牙搜索
            BlueScanOpera.getInstance(this).stopScan();
            if (Build.VERSION.SDK_INT >= 28) {
                Intent k = new Intent(mContext, HomeBleSearchActivity2.class);
                startActivity(k);
            }
            if (Build.VERSION.SDK_INT < 28) {
                Intent k = new Intent(mContext, HomeBleSearchActivity2.class);
                startActivity(k);
            }
        }
        if (msg.eventType == 2402) {
            LgqLogPlus.e("未支付的支付了。。。。 ");
            int typeId = (Integer) msg.data;
            // A negative type id means there is nothing to open.
            if (typeId > -1) {
                DevListItemOnClick(typeId);
            }
        }
        // This resolution runs for every event, including the six independent checks above, which
        // are separate ifs and not part of the else-if chain below. The fallback swaps the login
        // screen for this activity so that dialogs are not shown on a screen that is about to
        // close. It assumes ExitAppUtils returns a non-null activity whenever showActivitys is
        // null.
        Activity ShowActivitys = AppContext1.showActivitys;
        if (ShowActivitys == null) {
            ShowActivitys = ExitAppUtils.getCurrentActivity();
            if (ShowActivitys.getClass().getSimpleName().equals("User3LoginMainActivity")) {
                ShowActivitys = LinyuMainFragmentActy.this;
            }
        }
        AppLog.Logv("获取的当前的页面，" + ShowActivitys.getClass().getSimpleName());

        int eventType = msg.eventType;
        if (eventType == 2348) {//主人升级时，客人弹出提示框,刷新F01设备状态
            String deviceCode = (String) msg.getData();
            AppLog.Loge("主人升级时，客人弹出提示框,刷新F01设备状态deviceCode：" + deviceCode);
            LgqLogPlus.e("更新在线状态，F01设备号4444");
            ServCheckF01DevOnline(deviceCode);
            AppDialog.showOneButton(this, LangComm.getString("warn"),
                    LangComm.getString("deviceIsUpdatePleaseWaitAccredit"), null);
        } else if (eventType == 2347) {//通知刷新F01的设备状态
            String deviceCode = (String) msg.getData();
            AppLog.Loge("通知刷新F01的设备状态,设备deviceCode：" + deviceCode);
            LgqLogPlus.e("更新在线状态，F01设备号33333");
            ServCheckF01DevOnline(deviceCode);
        } else if (eventType == 2355) {//主人升级时，客人弹出提示框,刷新D07设备状态
            String dData = (String) msg.getData();
            AppLog.Loge("主人升级时，客人弹出提示框,刷新F01设备状态deviceCode：" + dData);
            ServCheckD07DevOnline(dData);
            AppDialog.showOneButton(this, LangComm.getString("warn"),
                    LangComm.getString("deviceIsUpdatePleaseWaitAccredit"), null);
        } else if (eventType == 2354) {//通知刷新D07的设备状态
            String dData = (String) msg.getData();
            AppLog.Loge("通知刷新D07的设备状态,设备deviceCode：" + dData);
            ServCheckD07DevOnline(dData);
        } else if (eventType == 2340) {//主人升级时，客人弹出提示框,刷新C4设备状态
            String dData = (String) msg.getData();
            AppLog.Loge("主人升级时，客人弹出提示框,刷新C4设备状态deviceCode：" + dData);
            ServCheckCollarDevOnline(dData);
            AppDialog.showOneButton(this, LangComm.getString("warn"),
                    LangComm.getString("deviceIsUpdatePleaseWaitAccredit"), null);
        } else if (eventType == 2339) {//通知刷新C4的设备状态
            String dData = (String) msg.getData();
            AppLog.Loge("通知刷新C4的设备状态,设备deviceCode：" + dData);
            ServCheckCollarDevOnline(dData);
        } else if (eventType == 2343) {//主人升级时，客人弹出提示框,刷新C5设备状态
            String dData = (String) msg.getData();
            AppLog.Loge("主人升级时，客人弹出提示框,刷新C5设备状态deviceCode：" + dData);
            ServCheckCollar5DevOnline(dData);
            AppDialog.showOneButton(this, LangComm.getString("warn"),
                    LangComm.getString("deviceIsUpdatePleaseWaitAccredit"), null);
        } else if (eventType == 2342) {//通知刷新C5的设备状态
            String dData = (String) msg.getData();
            AppLog.Loge("通知刷新C5的设备状态,设备deviceCode：" + dData);
            ServCheckCollar5DevOnline(dData);
        } else if (eventType == 2353) {//监听防丢器的连接次数，连接蓝牙
            String dData = (String) msg.getData();
            LgqLogPlus.e("通知刷新防丢器的设备状态,监听连接次数设备deviceCode：" + dData);
            // An unknown device code is ignored. Otherwise a connection is started whenever the
            // BLE state is anything other than 3.
            AntiDropDetailDto antiDropDetailDto = DataCenterAntiDrop.getInforByCode(dData);
            if (antiDropDetailDto == null) {
                return;
            }
            //未连接时连接蓝牙
            int connectState = BleManager.getInstance().getBleState(antiDropDetailDto.getMac());
            if (connectState != 3) {
                BleManager.getInstance().connect(antiDropDetailDto.getMac());
            }
        } else if (eventType == 2337) {//通知更新608、609设备状态
            String data = (String) msg.getData();
            LgqLogPlus.e("进来。3333333333333框,刷新608、609设备状态UID");
            ServCheck806DevOnline(data, AppUtils.getUserToken(mContext), 1);
            AppDialog.showOneButton(this, LangComm.getString("warn"),
                    LangComm.getString("deviceIsUpdatePleaseWaitAccredit"), null);
        } else if (eventType == 2336) {//通知 主人升级强退出，更新608、609设备状态
            String data = (String) msg.getData();
            LgqLogPlus.e("进来。444444444444444444主人升级强退出，通知刷新608、609的设备状态= " + data);
            ServCheck806DevOnline(data, AppUtils.getUserToken(mContext), 1);
        } else if (eventType == 2326) {//授权登录推送消息
            TerminalAuthorizeBean terminalAuthorizeBean = (TerminalAuthorizeBean) msg.getData();
            if (terminalAuthorizeBean == null) {
                return;
            }
            AppLog.Loge("推送的userID:" + terminalAuthorizeBean.getUserId() + "---缓存的userID:" + (ResultDataLogin.userLoginInfoBean.getUserID()));
            // The id in the push is a string, so the cached numeric id is turned into text before
            // the comparison. A push meant for another account is ignored.
            if (terminalAuthorizeBean.getUserId().equals(ResultDataLogin.userLoginInfoBean.getUserID() + "")) {
                final String authorizeID = terminalAuthorizeBean.getAuthorizeId();
                long accreditTime = terminalAuthorizeBean.getTime();
                // The push time is in milliseconds and timeDate is given seconds. For example,
                // 5000 ms becomes 5.
                String loginTime = AppUtils.timeDate(accreditTime / 1000);
                String devName = terminalAuthorizeBean.getTerminalModel();
                if (!AppUtils.IsNullString(devName)) {
                    // Only one terminal-login dialog is shown at a time. The flag is cleared only
                    // by the two buttons, so a second push that arrives while the dialog is open
                    // is dropped.
                    if (!isShowAccreditDialog && (!ShowActivitys.isFinishing())) {
                        isShowAccreditDialog = true;
                        String authInfo = String.format(LangComm.getString("AccreditDevLoginNotice"), loginTime, devName);

                        Intent notificationIntent = new Intent(mContext.getApplicationContext(), LinyuMainFragmentActy.class);
                        PendingIntent pendingIntent = PendingIntent.getActivity(mContext, 0, notificationIntent, PendingIntent.FLAG_CANCEL_CURRENT);

                        AlertUtil.getInstance().notificationAlert(getApplicationContext(), null, pendingIntent,
                                100, false, false);

                        String showContent = String.format(LangComm.getString("AccreditDevLogin"), loginTime, devName);
                        AppLog.Loge("弹窗提示，" + showContent);

                        // The listeners need an effectively final copy because ShowActivitys is
                        // reassigned earlier in the method.
                        final Activity finalActivity = ShowActivitys;
                        AppDialog.showTwoButton(ShowActivitys, LangComm.getString("msg_notice"), showContent,
                                LangComm.getString("refuseLogin"), LangComm.getString("allowLogin"),
                                new View.OnClickListener() {//拒绝登录
                                    @Override
                                    public void onClick(View v) {
                                        isShowAccreditDialog = false;
                                        showAgreeTerminal(finalActivity, authorizeID, 0);
                                    }
                                }, new View.OnClickListener() {//允许登录
                                    @Override
                                    public void onClick(View v) {
                                        isShowAccreditDialog = false;
                                        showAgreeTerminal(finalActivity, authorizeID, 1);
                                    }
                                });
                    }
                }
            }
        } else if (eventType == 2304) {//如果有新的消息写入消息缓存队列
            AppLog.Loge("通知有新的消息写入消息缓存队列");
            ConsumeGuiTuiMessage();
        } else if (eventType == 260 || eventType == 1285) {//刷新主页
            LgqLogPlus.e("刷新主页。。。");
            // Both flags are set before the refresh so that it also reloads the device images and
            // runs the refresh path.
            shuaxtp = true;
            myifrun = true;
            Th_BtnRefreshAllDevice();
        } else if (eventType == 289) {

            Intent intent = new Intent();
            intent.setAction("android.intent.action.VIEW");
            Uri content_url = Uri.parse("http://store.example");
            intent.setData(content_url);
            startActivity(intent);

        } else if (eventType == 259) {
            Intent k = new Intent(this, AddDevStepOneActivity22.class);
            // A random int is passed to the add-device flow with each launch. The result comes
            // back under request code 13.
            Random random = new Random();
            int Random = random.nextInt();

            Bundle bundle = new Bundle();

            bundle.putInt("random", Random);
            k.putExtras(bundle);
            startActivityForResult(k, 13);
        } else if (eventType == 262) {
            DevListItemOnClick((Integer) msg.data);
        } else if (eventType == 272) {
            Event_GotoShowLogoutDialog();
        } else if (eventType == 771) {
            // The handler receives what 22 with this activity as obj.
            Message message = mHandler.obtainMessage();
            message.what = 22;
            message.obj = this;
            mHandler.sendMessage(message);
        } else if (eventType == 276) {
            HandlerRemoveDevice((String) msg.data);
        } else if (eventType == 258) {
            LgqLogPlus.d("亮屏llll33333");
            myifrun = true;
            refalshDevList(false, "");
        } else if (eventType == 2346) {//C5 后台请求app定位
            AppLog.Loge("个推", "C5 后台请求app定位推送");
            CollarUpLoc collarUpLoc = (CollarUpLoc) msg.getData();
            if (collarUpLoc == null) {
                return;
            }
            String devCode = collarUpLoc.getDeviceCode();
            if (AppUtils.IsNullString(devCode)) {
                return;
            }
            Collar5InforDTO collarInforDTO = DataCenterC5.getInforByCodeC5(devCode);
            if (collarInforDTO == null) {
                return;
            }
            String mac = collarInforDTO.getMac();
            if (AppUtils.IsNullString(mac)) {
                return;
            }
            //判断蓝牙是否连接
            int connectState = BleManager.getInstance().getBleState(mac);
            if (connectState != 3) {
                return;
            }
            AppLog.Loge("C5上报位置：" + mac);
            sycnPosition(mac);
        } else if (eventType == 2305) {//收到出围栏推送
            AppLog.Loge("个推", msg.eventType + "出围栏推送");
            CollarAlarm collarAlarm = (CollarAlarm) msg.getData();
            if (collarAlarm == null) {
                return;
            }
            //后台返回deviceCode为空
            if (AppUtils.IsNullString(collarAlarm.getDeviceCode())) {
                return;
            }
            PetInfo petInfo;
            String c6Name;

            // C5 alarm types are the C4 codes multiplied by ten: 40/400, 41/410, 30/300, 31/310
            // and 50/500. So any type below 100 is looked up in the C4 data centre, and anything
            // from 100 up is looked up in the C5 one. An unknown device code ends the handling
            // with no alert.
            if (collarAlarm.getType() < 100) {
                //C4设备
                CollarInforDTO collarInforDTO = DataCenter.getInforByCode(collarAlarm.getDeviceCode());
                if (collarInforDTO == null) {
                    return;
                }
                petInfo = collarInforDTO.getPet();
                c6Name = collarInforDTO.getDeviceName();
                if (AppUtils.IsNullString(c6Name)) {
                    c6Name = LangComm.getString("device_name_collar");
                }
            } else {
                //C5设备
                Collar5InforDTO collarInforDTO = DataCenterC5.getInforByCodeC5(collarAlarm.getDeviceCode());
                if (collarInforDTO == null) {
                    return;
                }
                petInfo = collarInforDTO.getPet();
                c6Name = collarInforDTO.getDeviceName();
                if (AppUtils.IsNullString(c6Name)) {
                    c6Name = LangComm.getString("device_name_C5");
                }
            }

            /**
             * 出围栏
             */
            if (collarAlarm.getType() == 40 || collarAlarm.getType() == 400) {
                if (ShowActivitys.isFinishing()) {
                    return;
                }
                LgqLogPlus.d("wll出去了了。。。。。。");
                // Only one out-of-fence dialog is shown at a time. A repeat alarm while it is
                // visible does not notify again.
                if (mCollarOutFenceDialog != null && mCollarOutFenceDialog.isShowing()) {
                    AppLog.Loge("提示框正在显示，不操作");
                    return;
                }
                String petName;
                // The pet name is used when it is present, and otherwise the device name. The
                // device name in turn falls back to the localised default model name.
                if (petInfo == null || AppUtils.IsNullString(petInfo.getName())) {
                    petName = c6Name;
                } else {
                    petName = petInfo.getName();
                }
                String showContent = String.format(LangComm.getString("Out_Fence_Notice"), petName);
                mCollarOutFenceDialog = CollarOutFenceDialog.ShowDialog(ShowActivitys, showContent);
                AppLog.Loge("弹出框内容：" + showContent);
                AlertUtil.getInstance().notificationAlert(getApplication(), null, collarAlarm.getType(), true);
            }
            /**
             * 入围栏
             */
            else if (collarAlarm.getType() == 41 || collarAlarm.getType() == 410) {
                if (ShowActivitys.isFinishing()) {
                    return;
                }

                String petName;
                if (petInfo == null || AppUtils.IsNullString(petInfo.getName())) {
                    petName = c6Name;
                } else {
                    petName = petInfo.getName();
                }
                ToastView.bottomShowCollor(ShowActivitys, String.format(LangComm.getString("in_fence"), petName));
                // Coming back inside the fence alerts for 10 seconds and then clears all
                // notifications, which also removes the earlier out-of-fence notification.
                AlertUtil.getInstance().notificationSoundAndVibrator(getApplication(), true, true, 10 * 1000);

                AlertUtil.getInstance().cleanAllNotification(mContext);
                LgqLogPlus.d("wll回来了。。。。。。");
            }
            /**
             * C4电量红色预警
             */
            else if (collarAlarm.getType() == 30) {

                AppLog.Loge("C4设备电量不足---红色警告");
                if (ShowActivitys.isFinishing()) {
                    return;
                }
                // The four battery warnings share one dialog field, so only one low-power dialog
                // is shown at a time, whatever the device or level.
                if (mCollarLowPowerDialog != null && mCollarLowPowerDialog.isShowing()) {
                    AppLog.Loge("提示框正在显示，不操作");
                    return;
                }
                // The percentage shown comes from the constant for the device family and level,
                // not from a measured value.
                mCollarLowPowerDialog = CollarLowPowerDialog.ShowDialog(ShowActivitys, R.drawable.battery_0,
                        String.format(LangComm.getString("collar_dialog_notice_power"), c6Name, Constant.C6RedWarnPower + "%"));

                Intent notificationIntent = new Intent(mContext.getApplicationContext(), NoticeMessageActivity.class);
                PendingIntent pendingIntent = PendingIntent.getActivity(mContext, 0, notificationIntent, PendingIntent.FLAG_CANCEL_CURRENT);

                AlertUtil.getInstance().notificationAlert(getApplication(), null, pendingIntent,
                        collarAlarm.getType(), false, false);
            } else if (collarAlarm.getType() == 300) {
                /**
                 * C5电量红色预警
                 */
                AppLog.Loge("C5设备电量不足---红色警告");
                if (ShowActivitys.isFinishing()) {
                    return;
                }

                if (mCollarLowPowerDialog != null && mCollarLowPowerDialog.isShowing()) {
                    AppLog.Loge("提示框正在显示，不操作");
                    return;
                }
                mCollarLowPowerDialog = CollarLowPowerDialog.ShowDialog(ShowActivitys, R.drawable.battery_0,
                        String.format(LangComm.getString("collar_dialog_notice_power"), c6Name, Constant.C5RedWarnPower + "%"));
                Intent notificationIntent = new Intent(mContext.getApplicationContext(), NoticeMessageActivity.class);
                PendingIntent pendingIntent = PendingIntent.getActivity(mContext, 0, notificationIntent, PendingIntent.FLAG_CANCEL_CURRENT);
                AlertUtil.getInstance().notificationAlert(getApplication(), null, pendingIntent,
                        collarAlarm.getType(), false, false);
            } else if (collarAlarm.getType() == 31) {
                /**
                 * C4电量黄色预警
                 */
                AppLog.Loge("C4设备电量不足---黄色警告");

                if (ShowActivitys.isFinishing()) {
                    return;
                }

                if (mCollarLowPowerDialog != null && mCollarLowPowerDialog.isShowing()) {
                    AppLog.Loge("提示框正在显示，不操作");
                    return;
                }

                mCollarLowPowerDialog = CollarLowPowerDialog.ShowDialog(ShowActivitys, R.drawable.battery_1,
                        String.format(LangComm.getString("collar_dialog_notice_power"), c6Name, Constant.C6YellowWarnPower + "%"));

                Intent notificationIntent = new Intent(mContext.getApplicationContext(), NoticeMessageActivity.class);
                PendingIntent pendingIntent = PendingIntent.getActivity(mContext, 0, notificationIntent, PendingIntent.FLAG_CANCEL_CURRENT);

                AlertUtil.getInstance().notificationAlert(getApplication(), null, pendingIntent,
                        collarAlarm.getType(), false, false);
            } else if (collarAlarm.getType() == 310) {
                /**
                 * C5电量黄色预警
                 */
                AppLog.Loge("C5设备电量不足---黄色警告");
                if (ShowActivitys.isFinishing()) {
                    return;
                }
                if (mCollarLowPowerDialog != null && mCollarLowPowerDialog.isShowing()) {
                    AppLog.Loge("提示框正在显示，不操作");
                    return;
                }
                mCollarLowPowerDialog = CollarLowPowerDialog.ShowDialog(ShowActivitys, R.drawable.battery_1,
                        String.format(LangComm.getString("collar_dialog_notice_power"), c6Name, Constant.C5YellowWarnPower + "%"));

                Intent notificationIntent = new Intent(mContext.getApplicationContext(), NoticeMessageActivity.class);
                PendingIntent pendingIntent = PendingIntent.getActivity(mContext, 0, notificationIntent, PendingIntent.FLAG_CANCEL_CURRENT);

                AlertUtil.getInstance().notificationAlert(getApplication(), null, pendingIntent,
                        collarAlarm.getType(), false, false);
            } else if (collarAlarm.getType() != 50 && collarAlarm.getType() != 500) {
                /**
                 * 普通通知
                 */
                //用户未编辑自定义消息内容,使用本地conent
                if (AppUtils.IsNullString(collarAlarm.getContent())) {
                    String key = "collar_alert_" + collarAlarm.getType();
                    String alertStr = (petInfo != null ? petInfo.getName() : c6Name) + "," + LangComm.getString(key);
                    AppLog.Loge("使用本地conent,内容为：" + alertStr);
                }

                boolean isSound = false;
                boolean isVibrate = false;
                if (msg.eventType == 10) {
                    isSound = true;
                    isVibrate = true;
                }

                Intent notificationIntent = new Intent(mContext.getApplicationContext(), LinyuMainFragmentActy.class);
                PendingIntent pendingIntent = PendingIntent.getActivity(mContext, 0, notificationIntent, PendingIntent.FLAG_CANCEL_CURRENT);

                AlertUtil.getInstance().notificationAlert(getApplication(), null, pendingIntent,
                        collarAlarm.getType(), isSound, isVibrate);
            }
        } else if (eventType == 2344) {
            /**
             * 走出电子牵引
             */
            AppLog.Loge("dcgble", "走出电子牵引警报");
            Collar5InforDTO collar5InforDTO = (Collar5InforDTO) msg.getData();
            if (collar5InforDTO == null) {
                return;
            }

            PetInfo petInfo1 = collar5InforDTO.getPet();
            String c5Name = collar5InforDTO.getDeviceName();
            if (AppUtils.IsNullString(c5Name)) {
                c5Name = LangComm.getString("device_name_C5");
            }
            String showContent = String.format(LangComm.getString("tow_out_warn_c5"), c5Name);
            //通知服务器
            inOutTowCallServer(collar5InforDTO, false);
            if (ShowActivitys.isFinishing()) {
                return;
            }
            // Only one out-of-tow dialog is shown at a time. A repeat alarm while it is visible
            // gets neither a dialog nor a notification.
            if (mCollarOutTowDialog != null && mCollarOutTowDialog.isShowing()) {
                AppLog.Loge("提示框正在显示，不操作");
                return;
            }
            mCollarOutTowDialog = CollarOutFenceDialog.ShowDialog(ShowActivitys, showContent);

            AlertUtil.getInstance().notificationAlert(mContext, null, DataCenterC5.COLLAR5_TOW_NOTIFY_ID, true);

        } else if (eventType == 2345) {
            /**
             * 走入电子牵引
             */
            AppLog.Loge("dcgble", "走入电子牵引警报");
            Collar5InforDTO collar5InforDTO = (Collar5InforDTO) msg.getData();
            if (collar5InforDTO == null) {
                return;
            }

            PetInfo petInfo2 = collar5InforDTO.getPet();
            String c5Name = collar5InforDTO.getDeviceName();
            if (AppUtils.IsNullString(c5Name)) {
                c5Name = LangComm.getString("device_name_C5");
            }
            String showContent = String.format(LangComm.getString("tow_in_warn_c5"), c5Name);
            //通知服务器
            inOutTowCallServer(collar5InforDTO, true);

            ToastView.bottomShowCollor(mContext, showContent);
            AlertUtil.getInstance().notificationSoundAndVibrator(mContext, true, true, 5 * 1000);

            AlertUtil.getInstance().cleanAllNotification(mContext);

            if (mCollarOutTowDialog != null && mCollarOutTowDialog.isShowing()) {
                mCollarOutTowDialog.dismiss();
            }
        } else if (eventType == 2350) {
            //防丢器蓝牙断连警报
            AppLog.Loge("dcgble", "防丢器 蓝牙断连警报");
            AntiDropDetailDto antiDropDetailDto = (AntiDropDetailDto) msg.getData();
            //记录日志文件
            LogToFileUtils.writeToFileAntiDropWarn(mContext, antiDropDetailDto.getMac(), "触发防丢断连 报警弹窗");
            dealWithAntiDropWarn(ShowActivitys, antiDropDetailDto);

        } else if (eventType == 2351) {
            /**
             * 同步防丢器丢失位置
             */
            AntiDropDetailDto currentAntiDrop = (AntiDropDetailDto) msg.getData();
            if (currentAntiDrop == null) {
                return;
            }
            sycnLostPosition(currentAntiDrop);
        } else if (eventType == 2352) {
            /**
             * 防丢器点击弹框后警报清零
             */
            String mac = (String) msg.getData();
            // Entries are matched by MAC, ignoring case. The first match has its warning count
            // reset, and its disconnect flag is cleared if set. A MAC that is not in the list does
            // nothing.
            if (mListCheck != null && mListCheck.size() > 0) {
                for (int i = 0; i < mListCheck.size(); i++) {
                    if (mListCheck.get(i).getAddress().equalsIgnoreCase(mac)) {
                        mListCheck.get(i).setWarnCount(0);
                        AppLog.Loge("点击防丢器警报清零，mac:" + mac);
                        if (mListCheck.get(i).isDisConnect()) {
                            //清除断连标识
                            mListCheck.get(i).setDisConnect(false);
                            //记录日志文件
                            LogToFileUtils.writeToFileAntiDropWarn(mContext, mac, "设备报警，清空触发断连标识");
                        }
                        LogToFileUtils.writeToFileAntiDropWarn(mContext, mac, "弹框点击确认 防丢器警报清零");
                        break;
                    }
                }
            }
        } else if (eventType == 2358) {
            /**
             * 防丢器断连，记录断连时间
             */
            AntiDropDetailDto antiDropDetailDto = (AntiDropDetailDto) msg.getData();
            if (antiDropDetailDto != null) {
                AppLog.Loge("主页 触发防丢器蓝牙断连,mac:" + antiDropDetailDto.getMac());
                //判断是否在连接列表里面
                if (mListCheck != null && mListCheck.size() > 0) {
                    // The disconnect time is stored in milliseconds on the first entry with a
                    // matching MAC. Devices that are not in the check list are ignored.
                    for (int j = 0; j < mListCheck.size(); j++) {
                        if (mListCheck.get(j).getAddress().equalsIgnoreCase(antiDropDetailDto.getMac())) {
                            long triggerTime = System.currentTimeMillis();
                            mListCheck.get(j).setDisConnect(true);
                            mListCheck.get(j).setDisConnectTime(triggerTime);
                            //记录日志文件
                            AppLog.Loge("记录防丢器已经触发了蓝牙断连，mac:" + antiDropDetailDto.getMac());
                            LogToFileUtils.writeToFileAntiDropWarn(mContext, antiDropDetailDto.getMac(), "防丢器触发蓝牙断连时间：" + triggerTime);
                            break;
                        }
                    }
                }
            }
        } else if (eventType == 2359) {
            /**
             * 防丢器在线监听，触发断连预警置为未触发状态
             */
            String mac = (String) msg.getData();
            LgqLogPlus.e("蓝牙在线监听：" + mac);
            AntiDropDetailDto antiDropDetailDto = DataCenterAntiDrop.getInforByCodeMac(mac);
            if (antiDropDetailDto != null) {
                //判断是否在连接列表里面
                if (mListCheck != null && mListCheck.size() > 0) {
                    // Unlike the loops above, this one does not stop at the first match. Every
                    // entry with this MAC has its disconnect flag cleared.
                    for (int j = 0; j < mListCheck.size(); j++) {
                        if (mListCheck.get(j).getAddress().equalsIgnoreCase(antiDropDetailDto.getMac())) {
                            if (mListCheck.get(j).isDisConnect()) {
                                //清除触发断连标识
                                mListCheck.get(j).setDisConnect(false);
                                //记录日志文件
                                LogToFileUtils.writeToFileAntiDropWarn(mContext, antiDropDetailDto.getMac(), "防丢器蓝牙在线，重置触发断连状态");
                            }
                        }
                    }
                }
            }
        } else if (eventType == 1563) {
            /**
             * 防丢器query指令回复
             */
            AntiDropQueryBean antiDropQueryBean = (AntiDropQueryBean) msg.getData();
            // These BLE replies are applied only to anti-drop devices already known by MAC.
            // Replies from unknown MACs are dropped.
            AppLog.Loge("蓝牙防丢器--query指令回复," + antiDropQueryBean.getMac());
            AntiDropDetailDto antiDropDetailDto = DataCenterAntiDrop.getInforByCodeMac(antiDropQueryBean.getMac());
            if (antiDropDetailDto != null) {
                sycnAntiDropQueryData(antiDropDetailDto, antiDropQueryBean);
            }
        } else if (eventType == 1568) {
            /**
             * 防丢器status指令回复
             */
            BleNomalBean bleNomalBean = (BleNomalBean) msg.getData();
            AppLog.Loge("lgq蓝牙防丢器--status指令回复," + bleNomalBean.getAddress());
            AntiDropDetailDto antiDropDetailDto = DataCenterAntiDrop.getInforByCodeMac(bleNomalBean.getAddress());
            if (antiDropDetailDto != null) {
                sycnAntiDropStatusData(antiDropDetailDto, bleNomalBean);
            }
        } else if (eventType == 1564) {
            uploadAntiDropFootStep((AntiDropFootStepsBean) msg.getData());
        } else if (eventType == 1560) {
            /**
             * 防丢器findMp指令，按双向防丢设置提醒
             */
            BleNomalBean bleNomalBean = (BleNomalBean) msg.getData();
            AppLog.Loge("蓝牙防丢器--收到findMp指令," + bleNomalBean.getAddress() + "--数据：" + bleNomalBean.getData());
            AntiDropDetailDto antiDropDetailDto = DataCenterAntiDrop.getInforByCodeMac(bleNomalBean.getAddress());
            if (antiDropDetailDto != null) {
                String twowayLostStatus = antiDropDetailDto.getTwowayLostStatus();
                // A reminder is given only when the two-way switch is exactly "on". Voice or shock
                // set to 1 enables sound or vibration. With no app model, both stay off, and the
                // 30-second alert still runs with neither.
                if (!AppUtils.IsNullString(twowayLostStatus) && twowayLostStatus.equals("on")) {
                    AppLog.Loge("双向防丢提醒开关--启动");
                    boolean isSound = false;
                    boolean isVibrate = false;
                    if (antiDropDetailDto.getTwowayLostAppModel() != null) {
                        int voice = antiDropDetailDto.getTwowayLostAppModel().getVoice();
                        int shock = antiDropDetailDto.getTwowayLostAppModel().getShock();
                        isSound = voice == 1;
                        isVibrate = shock == 1;
                    }
                    AlertUtil.getInstance().notificationSoundAndVibrator(getApplication(), isSound, isVibrate, 30 * 1000);
                } else {
                    AppLog.Loge("双向防丢提醒开关--关闭");
                }
            }
        } else if (eventType == 2307) {//单个设备在线线状态变化
            CollarOnOffline collarOnOffline = (CollarOnOffline) msg.getData();
            if (collarOnOffline == null) {
                return;
            }
            DeviceInfo deviceInfo2 = EveryWhereCamera.GetDeviceByTraverseMainList(collarOnOffline.getDeviceCode(), AppContext1.DeviceList);
            if (deviceInfo2 != null) {//在列表里面

                LgqLogPlus.e("状态------在线---- " + collarOnOffline.getStatus());

                // Only the exact status "on" counts as online. Any other value, including null, is
                // shown as offline.
                if ("on".equals(collarOnOffline.getStatus())) {
                    deviceInfo2.setStatus(LangComm.getString("online"));
                } else {
                    deviceInfo2.setStatus(LangComm.getString("offline"));
                }
            }
            AppLog.Loge("main---GT_ONOFFLINE");
            // The 264 refresh event is posted even when the device is not in the local list.
            EventBus.getDefault().post(new EBFragment(264, "null"));
        } else if (eventType == 2308) {//接收到，删除用户绑定的设备的推送
            DeviceUnbind deviceUnbind = (DeviceUnbind) msg.getData();
            if (deviceUnbind == null) {
                return;
            }
            AppLog.Loge("推送的userID:" + deviceUnbind.getTargetUserId() + "---缓存的userID:" + (ResultDataLogin.userLoginInfoBean.getUserID()));
            // A target id of 0 is treated as missing. Both a missing id and one that belongs to
            // another user make the push irrelevant to this session.
            if (deviceUnbind.getTargetUserId() == 0 || deviceUnbind.getTargetUserId() != (ResultDataLogin.userLoginInfoBean.getUserID())) {
                return;
            }
            if (ShowActivitys.isFinishing()) {
                return;
            }
            String hindStr = "";
            if (AppUtils.IsNullString(deviceUnbind.getDeviceName())) {
                hindStr = String.format(LangComm.getString("notic_deviceUnbind"), LangComm.getString("device"));
            } else {
                hindStr = String.format(LangComm.getString("notic_deviceUnbind"), deviceUnbind.getDeviceName());
            }
            AppDialog.showOneButton(ShowActivitys, LangComm.getString("warn"), hindStr, null);

            AppLog.Loge("main---GT_DEVICEUNBIND");
            // The device is removed locally only after the dialog is shown, and only when the push
            // targets the logged-in user.
            HandlerRemoveDev(deviceUnbind.getDeviceCode());
            /**
             * 当前正在操作此设备
             */
            if (!AppUtils.IsNullString(LinyuMainFragmentActy.clickDeviceCode) && !AppUtils.IsNullString(deviceUnbind.getDeviceCode())
                    && deviceUnbind.getDeviceCode().equals(LinyuMainFragmentActy.clickDeviceCode)) {
                //关闭当前页面
                ExitAppUtils.getInstance().delAllSaveMainActivity();
            }
            EventBus.getDefault().post(new EBFragment(264, "null"));
        } else if (eventType == 2309) {//账号在另一台设备登录
            LoginOut loginOut = (LoginOut) msg.getData();
            if (loginOut == null) {
                return;
            }
            AppLog.Loge("推送的userID:" + loginOut.getUserID() + "---缓存的userID:" + (ResultDataLogin.userLoginInfoBean.getUserID()));
            // A missing user id, or one that differs from the logged-in user's id, means another
            // account was logged out, so nothing is done.
            if (loginOut.getUserID() == null || loginOut.getUserID() != (ResultDataLogin.userLoginInfoBean.getUserID())) {
                return;
            }
            if (ShowActivitys.isFinishing()) {
                return;
            }

            // The login screens are already outside a session, so no logout is run from them.
            if (ShowActivitys instanceof User3LoginNewActivity || ShowActivitys instanceof User3LoginMainActivity) {
                return;
            }
            // Teardown only runs when this activity is on top. BLE reconnection stops first. Then
            // each camera is disconnected on its own thread and this listener is unregistered, so
            // no further callbacks reach this activity. After that the IOTC layer is uninitialised
            // and auto-connect is stopped.
            if (ShowActivitys instanceof LinyuMainFragmentActy) {
                //干掉蓝牙重连
                exitCleanBle();
                for (MyCamera tmpMyCamera : AppContext1.CameraList) {
                    threadDis tmpThread = new threadDis(tmpMyCamera);
                    tmpThread.start();
                    tmpMyCamera.unregisterIOTCListener(this);
                }
                MyCameraUnitThread d = new MyCameraUnitThread();
                d.run();
                Th_AutoConnectStop();
            }
            // The logout itself runs from any non-login screen, whether or not the camera teardown
            // above happened.
            Logout(ShowActivitys);
        } else if (eventType == 2310) {//获得授权
            LgqLogPlus.e("授权成功=== " + MyByteUtil.parseObjToJsonStr(msg.getData()));
            PermissionDto permissionDto = (PermissionDto) msg.getData();
            if (permissionDto == null) {
                return;
            }
            String userName = "";
            String devUid = permissionDto.getDevUid();
            if (!AppUtils.IsNullString(devUid)) {
                // These per-device caches are reset for a newly granted device: the recording flag
                // keyed by UID, and the tow status and cached location keyed by device code. This
                // way no state left from an earlier grant is reused.
                SharedPreferUtil.setBooleanVal(mContext,
                        "recodeSave_id_" + devUid,
                        "DevInfo", false);
            }
            String deviceCode = permissionDto.getDeviceCode();
            if (!AppUtils.IsNullString(deviceCode)) {
                SharedPreUtil.putBoolean(mContext, "COLLAR5_TOW_STATUS:" + deviceCode, false);
                CollarConstant.cleanCacheCollarNewLocation(mContext, deviceCode);
            }

            AppLog.Loge("授权成功，客人手机播放声音");
            boolean isOwner = permissionDto.isOwner();
            if (!ShowActivitys.isFinishing()) {
                int deviceModel = CommonMethod.getDeviceMode(permissionDto.getDevType(), permissionDto.getDevModel());
                // The owner sees a dialog only for model 18 and for models 22, 26, 27 and 28. For
                // any other model the owner gets no prompt. A guest hears a beep and sees a
                // two-second toast instead.
                if (isOwner) {
                    if (deviceModel == 18) {
                        String hindStr = "";
                        if (AppUtils.IsNullString(permissionDto.getNickname())) {
                            hindStr = "";
                        } else {
                            hindStr = permissionDto.getNickname();
                        }
                        String hintFinal = String.format(LangComm.getString("permissionBlueDevice"), hindStr);
                        AppDialog.showOneButton(ShowActivitys, LangComm.getString("warn"), hintFinal, null);
                    } else if (deviceModel == 22 || deviceModel == 26
                            || deviceModel == 27 || deviceModel == 28) {
                        String hindStr = "";
                        if (AppUtils.IsNullString(permissionDto.getNickname())) {
                            hindStr = "";
                        } else {
                            hindStr = permissionDto.getNickname();
                        }
                        String hintFinal = String.format(LangComm.getString("antiDropPermissionBlueDevice"), hindStr);
                        AppDialog.showOneButton(ShowActivitys, LangComm.getString("warn"), hintFinal, null);
                    }
                } else {
                    // 播放声音
                    try {
                        new BeepManager(mContext).startRing();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    String tData = AppUtils.getDevaliasByType(this, deviceModel);
                    if (!AppUtils.IsNullString(permissionDto.getNickname())) {
                        userName = permissionDto.getNickname();
                    }
                    String hintInfo = "";
                    if (AppUtils.IsNullString(permissionDto.getDeviceName())) {
                        hintInfo = String.format(LangComm.getString("device_pression"), userName, tData);
                    } else {
                        hintInfo = String.format(LangComm.getString("device_pression"), userName, permissionDto.getDeviceName());
                    }
                    AppToast.showWithTime(ShowActivitys, hintInfo, R.drawable.toast_right, 2000);
                }
            }
            AppLog.Loge("main---GT_PERMISSION");
            EventBus.getDefault().post(new EBFragment(264, "null"));
        } else if (eventType == 2311) {//接收到，主人取消授权
            AccreditHostBean accreditHostBean = (AccreditHostBean) msg.getData();
            if (accreditHostBean == null) {
                return;
            }
            //取消授权
            if (!AppUtils.IsNullString(accreditHostBean.getMac())) {
                AppLog.Loge("主人取消授权设备,需要将客人的蓝牙进行断连");
                String mAddress = accreditHostBean.getMac();
                BleManager.getInstance().removeDev(mAddress);
                BleAlertBiz.setAlert(this, mAddress, false);
                //当取消设备授权时，需要移除缓存
                ACache.get(AppContext1.getContext()).remove(Constant.BLE_PET + mAddress);
                AppContext1.getInstance().sp.remove(mAddress);
                AppContext1.getInstance().sp.remove("isShowed" + mAddress);
                AppContext1.getInstance().sp.remove(mAddress + Constant.isCancleSave);
                BleAlertBiz.remove(this, mAddress);
                AppContext1.getInstance().sp.remove(mAddress + "isShowHint");
                AppContext1.getInstance().sp.remove(mAddress + "state");
            }
            /**
             * 当前正在操作此设备
             */
            if (!AppUtils.IsNullString(LinyuMainFragmentActy.clickDeviceCode) && !AppUtils.IsNullString(accreditHostBean.getDeviceCode())
                    && accreditHostBean.getDeviceCode().equals(LinyuMainFragmentActy.clickDeviceCode)) {
                //关闭当前页面
                ExitAppUtils.getInstance().delAllSaveMainActivity();
            }
            EventBus.getDefault().post(new EBFragment(264, "null"));
        } else if (eventType == 2312) {//接收到，客人取消授权消息
            AccreditGuestBean accreditGuestBean = (AccreditGuestBean) msg.getData();
            if (accreditGuestBean == null) {
                return;
            }
            EventBus.getDefault().post(new EBFragment(264, "null"));
        } else if (eventType == 2313) {//接收到公告
            MsgNetBean mMsgNetBean = (MsgNetBean) msg.getData();
            if (mMsgNetBean == null) {
                return;
            }

            // An announcement is stored and notified only when its language matches the current
            // app language. The 1542 refresh below is posted in either case.
            if (!AppUtils.IsNullString(mMsgNetBean.getLang())
                    && mMsgNetBean.getLang().equals(AppUtils.getAppCurLang(mContext))) {
                // The database work runs on executorService, off the main thread. executorService
                // and appDBHelper must therefore be set before any announcement or notice event
                // arrives.
                executorService.execute(new Runnable() {
                    @Override
                    public void run() {
                        long id = appDBHelper.getPublicLasterMsgId();
                        if (id <= mMsgNetBean.getId()) {
                            MessageUtils.savePubLasterMsgId(mContext, id + "");
                        }

                        MsgBean msgBean = new MsgBean();
                        msgBean.setTitle(mMsgNetBean.getTitle());
                        msgBean.setMessage(mMsgNetBean.getContent());
                        msgBean.setRead("0");
                        msgBean.setMsgId(mMsgNetBean.getId() + "");
                        msgBean.setCreatTime(mMsgNetBean.getPublishDate() + "");
                        msgBean.setType("public");
                        appDBHelper.insertPublicMessageData(msgBean);
                    }
                });
                AppLog.Loge("语言相同，公告,消息页刷新数据源");
                Intent notificationIntent = new Intent(mContext.getApplicationContext(), PublicMessageActivity.class);
                PendingIntent pendingIntent = PendingIntent.getActivity(mContext, 0, notificationIntent, PendingIntent.FLAG_CANCEL_CURRENT);
                /**
                 * 普通通知
                 */
                AlertUtil.getInstance().notificationAlert(getApplication(), mMsgNetBean.getId() + "",
                        mMsgNetBean.getTitle(), mMsgNetBean.getContent(), pendingIntent, false, false, "no");
            } else {
                AppLog.Loge("语言不同，公告,消息页刷新数据源");
            }
            EventBus.getDefault().post(new EBFragment(1542));//刷新推送提示
        } else if (eventType == 2320) {//接收到通知
            AppLog.Loge("系统通知接收，推送提示");

            MsgNoticeNetBean mMsgNoticeNetBean = (MsgNoticeNetBean) msg.getData();
            if (mMsgNoticeNetBean == null) {
                return;
            }
            //取消权限时刷新设备列表
            String mTypeMsg = mMsgNoticeNetBean.getType();
            // The device list refresh for a cancelled permission happens before the user check
            // below, so it also runs for notices that are not stored.
            if (!StringUtils.isEmpty(mTypeMsg)) {
                if ("USER_CANCEL_PERMISSION".equals(mTypeMsg)
                        || "AUTHORIZED_CANCEL_PERMISSION".equals(mTypeMsg)) {
                    shuaxtp = true;
                    LgqLogPlus.d("开始请求获取列表。。。。。。3333.....");
                    refalshDevList(true, "");
                }
            }
            //通知不属于当前缓存的用户时，不写入数据库
            if (ResultDataLogin.userLoginInfoBean != null
                    && ResultDataLogin.userLoginInfoBean.getUserID() != mMsgNoticeNetBean.getUserId()) {
                AppLog.Loge("如果缓存有用户信息userid，那么不写入数据库");
                return;
            }
            if (!AppUtils.IsNullString(mMsgNoticeNetBean.getLang())
                    && mMsgNoticeNetBean.getLang().equals(AppUtils.getAppCurLang(mContext))) {
                executorService.execute(new Runnable() {
                    @Override
                    public void run() {
                        MsgBean msgBean = new MsgBean();
                        msgBean.setTitle(mMsgNoticeNetBean.getTitle());
                        msgBean.setMessage(mMsgNoticeNetBean.getContent());
                        msgBean.setRead("0");
                        msgBean.setMsgId(mMsgNoticeNetBean.getNoticeId() + "");
                        msgBean.setCreatTime(mMsgNoticeNetBean.getNoticeTime() + "");
                        msgBean.setType("notice_" + mMsgNoticeNetBean.getType());
                        appDBHelper.insertNoticeMessageData(msgBean);

                        long id = appDBHelper.getNoticeLasterMsgId();
                        if (id <= mMsgNoticeNetBean.getNoticeId()) {
                            MessageUtils.saveNoticeLasterMsgId(mContext, id + "");
                        }
                    }
                });
                AppLog.Loge("语言相同，通知,消息页刷新数据源");
                Intent notificationIntent = new Intent(mContext.getApplicationContext(), NoticeMessageActivity.class);
                PendingIntent pendingIntent = PendingIntent.getActivity(mContext, 0, notificationIntent, PendingIntent.FLAG_CANCEL_CURRENT);
                /**
                 * 普通通知
                 */
                if (mMsgNoticeNetBean.getType().equals("LACK_FOOD")) {
                    AlertUtil.getInstance().notificationAlert(getApplication(), mMsgNoticeNetBean.getNoticeId() + "",
                            mMsgNoticeNetBean.getTitle(), mMsgNoticeNetBean.getContent(), pendingIntent, true, true, mMsgNoticeNetBean.getType());
                } else {
                    AlertUtil.getInstance().notificationAlert(getApplication(), mMsgNoticeNetBean.getNoticeId() + "",
                            mMsgNoticeNetBean.getTitle(), mMsgNoticeNetBean.getContent(), pendingIntent, false, false, mMsgNoticeNetBean.getType());
                }
            } else {
                AppLog.Loge("语言不同，通知,消息页刷新数据源");
            }
            EventBus.getDefault().post(new EBFragment(1542));//刷新推送提示
        } else if (eventType == 2321) {//刷新系统客服未读消息数
            AppLog.Loge("通知，刷新系统客服未读消息数");
        } else if (eventType == 2322) {//所有未读消息总数
            int count = (Integer) msg.getData();
            AppLog.Loge("主页，所有的未读消息总数为：" + count);
            // A positive count sets the launcher badge. Zero or a negative count clears it. A
            // failure while setting the badge is only logged.
            if (count > 0) {
                try {
                    boolean isSuc = BadgeUtils.setCount(count, this);
                    if (isSuc) {
                        AppLog.Loge("设置角标成功");
                    } else {
                        AppLog.Loge("设置角标失败");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    AppLog.Loge("设置角标失败");
                }
            } else {
                BadgeUtils.clearAllBadge(mContext);
            }
            EventBus.getDefault().post(new EBFragment(1542));//刷新推送提示
        } else if (eventType == 2327) {
            //二维码授权，主人接收到客人的授权登录请求的推送
            AppLog.Loge("二维码授权，主人接收到客人的授权登录请求的推送");
            QrAuthBean qrAuthBean = (QrAuthBean) msg.getData();
            if (qrAuthBean == null) {
                return;
            }
            //二维码
            final String qrToken = qrAuthBean.getQrToken();
            if (!AppUtils.IsNullString(qrToken)) {
                // Only one QR authorisation dialog is shown at a time. The flag is cleared only by
                // its two buttons, and the token is passed back as the string "true" or "false".
                if (!isShowQrAuthDialog) {
                    if (!ShowActivitys.isFinishing()) {
                        isShowQrAuthDialog = true;
                        AppDialog.showTwoButton(ShowActivitys, LangComm.getString("warn"), "是否授权给他人登录？",
                                new View.OnClickListener() {//授权拒绝登录
                                    @Override
                                    public void onClick(View v) {
                                        isShowQrAuthDialog = false;
                                        confirmAuthorizeQr(qrToken, "false");
                                    }
                                }, new View.OnClickListener() {//授权同意登录
                                    @Override
                                    public void onClick(View v) {
                                        isShowQrAuthDialog = false;
                                        confirmAuthorizeQr(qrToken, "true");
                                    }
                                });
                    }
                }
            }
        }
    }
}
