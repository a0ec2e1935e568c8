/*
 * Finds a device entry in a list of DNDeviceData.DataBean by matching either its device code or
 * its Bluetooth MAC, ignoring case, and returns the first match or null. A null or empty list also
 * makes it post an EBFragment event on the default EventBus before the search.
 */
package com.selnerel.platform.feeder.comm;

import com.selnerel.platform.feeder.AppBean.DNDeviceData;
import com.selnerel.platform.selfview.web.EBFragment;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * 主界面列表遍历
 */
public class EveryWhereBlue {

    public static DNDeviceData.DataBean GetDeviceDataByMainBleListByDeviceCode(String uid, List<DNDeviceData.DataBean> m) {
        if (m == null || m.size() == 0) {
            // The search below still runs on the list as passed, so a null or empty list returns
            // null for this call.
            updataMainData();
        }
        DNDeviceData.DataBean ddBean = null;
        if (uid != null) {
            if (m != null) {
                for (int i = 0; i < m.size(); i++) {
                    if (m.get(i).getDeviceCode().equalsIgnoreCase(uid)) {
                        return m.get(i);
                    }
                }
            }
        }
        return ddBean;
    }
    public static DNDeviceData.DataBean GetDeviceDataByMainBleListByMac(String uid, List<DNDeviceData.DataBean> m) {
        if (m == null || m.size() == 0) {
            updataMainData();
        }
        DNDeviceData.DataBean ddBean = null;
        if (uid != null) {
            if (m != null) {
                for (int i = 0; i < m.size(); i++) {
                    if (m.get(i).getBluetoothMac().equalsIgnoreCase(uid)) {
                        return m.get(i);
                    }
                }
            }
        }
        return ddBean;
    }
    private static void updataMainData() {
        EBFragment ebFragment = new EBFragment(512, "null");
        EventBus.getDefault().post(ebFragment);
    }

}
