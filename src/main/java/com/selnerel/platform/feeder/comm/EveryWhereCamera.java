/*
 * Looks up devices and cameras in main-list collections by identifier strings, and decides whether
 * a device counts as offline from its Status text, its Online flag and, for some devices, the
 * camera session. Each lookup posts an EBFragment event on the default EventBus when given a null
 * or empty list. It then searches the list it was given and returns null when nothing matches.
 * Status checks compare against LangComm localized strings, so Status must hold that same
 * localized text. The offline checks differ in whether a null device counts as offline and in
 * whether they show an AppToast.
 */
package com.selnerel.platform.feeder.comm;

import android.app.Activity;

import com.selnerel.platform.base.com.LangComm;
import com.selnerel.platform.base.widget.AppToast;
import com.selnerel.platform.feeder.AppBean.DeviceInfo;
import com.selnerel.platform.selfview.web.EBFragment;
import com.selnerel.platform.feeder.MyCamera;
import com.selnerel.platform.feeder.activity.F01.F01Utils;
import com.selnerel.platform.utils.AppLog;
import com.selnerel.platform.utils.AppUtils;
import com.selnerel.platform.utils.LgqLogPlus;
import com.tutk.IOTC.Camera;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * 主界面列表遍历
 */
public class EveryWhereCamera {
    /**
     * 根据uuid遍历这个设备列表
     */
    public static DeviceInfo GetDeviceByTraverseMainList(String uuid,List<DeviceInfo> devices) {
        if (devices == null || devices.size() == 0) {
            // This only posts the event; the loops below still see the same null or empty list, so
            // this call returns null.
            updataMainData();
        }
        DeviceInfo deviceInfo = null;
        if (uuid == null) {
            return deviceInfo;
        }
        if (devices != null) {
            // Any entry whose UUID matches wins, because its iteration overwrites the result and
            // breaks. Otherwise the UID scan made in the first iteration gives the first UID
            // match. Example with uuid "x" and list [A with UID "x", B with UUID "x"]: at i=0 A is
            // picked by UID, and at i=1 B replaces it by UUID.
            for (int i = 0; i < devices.size(); i++) {
                if (devices.get(i).UUID != null && devices.get(i).UUID.equalsIgnoreCase(uuid)) {
                    deviceInfo = devices.get(i);
                    break;
                }
                // 未按UUID找到时按UID查找，外层循环继续按UUID查找
                if (deviceInfo == null) {
                    for (int j = 0; j < devices.size(); j++) {
                        if (uuid.equalsIgnoreCase(devices.get(j).UID)) {
                            deviceInfo = devices.get(j);
                            break;
                        }
                    }
                }
            }
            // Device code is tried only when neither UUID nor UID matched, and the first code
            // match returns at once.
            if (deviceInfo == null){
                for (int i = 0; i < devices.size(); i++) {
                    if (devices.get(i).getDeviceCode().equalsIgnoreCase(uuid)) {
                        deviceInfo = devices.get(i);
                        return deviceInfo;
                    }
                }
            }
        }
        return deviceInfo;
    }
    public static DeviceInfo GetDeviceUidByTraverseMainList(String deviceCode,List<DeviceInfo> devices) {
        if (devices == null || devices.size() == 0) {
            updataMainData();
        }
        DeviceInfo deviceInfo = null;
        // A null deviceCode, or one AppUtils.IsNullString treats as empty, returns null without
        // any search.
        if (deviceCode == null || AppUtils.IsNullString(deviceCode)) {
            return deviceInfo;
        }
        if (devices != null) {
            for (int i = 0; i < devices.size(); i++) {
                // deviceCode is compared ignoring case, and the first matching entry ends the
                // search.
                if (devices.get(i).deviceCode.equalsIgnoreCase(deviceCode)) {
                    deviceInfo = devices.get(i);
                    break;
                }
            }
            if (deviceInfo == null){
                for (int i = 0; i < devices.size(); i++) {
                    if (devices.get(i).deviceCode.equalsIgnoreCase(deviceCode)) {
                        deviceInfo = devices.get(i);
                        return deviceInfo;
                    }
                }
            }
        }
        return deviceInfo;
    }
    public static MyCamera GetCamByTraverseMainList(String uuid,List<MyCamera> m) {
        if (m == null || m.size() == 0) {
            updataMainData();
        }
        MyCamera lgqCamera = null;
        if (uuid == null) {
            return lgqCamera;
        }
        if (m != null) {
            for (int i = 0; i < m.size(); i++) {
                // The whole list is checked by UUID before any UID comparison, so a UUID match
                // beats a UID match anywhere in the list. The UID test calls equalsIgnoreCase on
                // the uuid argument, so an entry with a null UID is simply skipped.
                if (m.get(i).getUUID().equalsIgnoreCase(uuid)) {
                    lgqCamera = m.get(i);
                    break;
                }
            }
            if (lgqCamera == null){
                for (int i = 0; i < m.size(); i++) {
                    if (uuid.equalsIgnoreCase(m.get(i).getUID())) {
                        lgqCamera = m.get(i);
                        break;
                    }
                }
            }
        }
        return lgqCamera;
    }

    /**
     * Shared by the three lookups. It returns nothing to the caller, so a lookup never sees a
     * refreshed list through it.
     */
    private static void updataMainData() {
        EBFragment ebFragment = new EBFragment(512, "null");
        EventBus.getDefault().post(ebFragment);
    }

    public static boolean isDevOffline(Activity context, DeviceInfo device) {  //统一管理

        // Returns false only for a non-null device whose Status is neither the localized "offline"
        // text nor the "dev_connect_fail" text; any other status counts as online. A null device
        // counts as offline, is logged, and gets the device_no_online toast.
        if (device != null && !device.Status.equals(LangComm.getString("offline"))
                && !device.Status.equals(LangComm.getString("dev_connect_fail"))) {
            return false;
        }
        LgqLogPlus.e("离线了==== ");
        AppToast.showWrong(context, LangComm.getString("device_no_online"));

        return true;
    }
    public static boolean isDevOfflineNoDialog(Activity context, DeviceInfo device) {  //统一管理

        // Makes the same decision as isDevOffline, but with no log or toast; a null device returns
        // true.
        if (device!=null){
            if (device.Status.equals(LangComm.getString("offline"))){
                return true;
            }else if (device.Status.equals(LangComm.getString("dev_connect_fail"))) {
                return true;
            }
        }else {
            return true;
        }
        return false;
    }
    public static boolean isDevNormalOffline(Activity context, Camera camera, DeviceInfo device) {


        // A null device returns false here, unlike the other checks in this class.
        if (device!=null){
            // When ignoreF01CameraConnect is true, the camera session must also be connected, and
            // camera is dereferenced only in this branch; no toast is shown. The other branch
            // judges only Online and Status, and it does show the toast.
            if (F01Utils.ignoreF01CameraConnect(device)){

                AppLog.Loge("针对旧版喂食器，面包机，逗宠器");
                if (!camera.isSessionConnected()  || !device.Online || !device.Status.equals(LangComm.getString("online"))
                ) {
                    LgqLogPlus.e("离线了==== ");
                    return true;
                }

            }else {
                AppLog.Loge("针对F01喂食器");
                if (!device.Online || !device.Status.equals(LangComm.getString("online"))) {
                    LgqLogPlus.e("离线了==== ");
                    AppToast.showWrong(context, LangComm.getString("device_no_online"));
                    return true;
                }
            }

        }
        return false;
    }

    public static boolean isCollarOffline(Activity context, DeviceInfo deviceInfo) {
        // Only the localized "online" status counts as online here, so any other status text, or a
        // null deviceInfo, shows the toast and returns true.
        if (deviceInfo != null && deviceInfo.Status.equals(LangComm.getString("online"))) {
            return false;
        }
        AppToast.showWrong(context, LangComm.getString("device_no_online"));
        return true;
    }
    public static boolean isCollarOfflineNoDialog(Activity context, DeviceInfo deviceInfo) {
        // Applies the same test as isCollarOffline, without the toast.
        if (deviceInfo != null && deviceInfo.Status.equals(LangComm.getString("online"))) {
            return false;
        }
        return true;
    }
}
