/*
 * Keeps one process-wide static list of device detail beans and looks them up, adds, removes or
 * clears them by device code. The public static mD07Details field is never read or written here,
 * because the method parameters with the same name shadow it.
 */
package com.selnerel.platform.feeder.activity.D07.util;

import android.text.TextUtils;

import com.selnerel.platform.feeder.activity.D07.bean.D07DetailsBean;
import com.selnerel.platform.utils.AppUtils;

import java.util.ArrayList;
import java.util.List;

public class DataCenterD07 {
    /**
     * Shared by all callers in insertion order; duplicate codes can pile up, since adding never
     * replaces an entry.
     */
    private static List<D07DetailsBean> mListD07Details = new ArrayList<D07DetailsBean>();
    public static D07DetailsBean mD07Details;
    //根据设备编码获取设备在设备列表的信息条目对象
    public static D07DetailsBean getInforByCode( String mac){
        if (TextUtils.isEmpty(mac)){
            return null;
        }
        // Returns the first bean whose code matches; null entries and entries without a code are
        // skipped.
        for (D07DetailsBean entity : mListD07Details) {
            if (entity==null || TextUtils.isEmpty(entity.getDeviceCode())){
                continue;
            }
            if (mac.equals(entity.getDeviceCode())) {
                return entity;
            }
        }
        return null;
    }
    //添加设备到列表；已有相同设备编码时插入到该设备所在位置，否则加到末尾
    public static void addD07Dev(D07DetailsBean mD07Details){
        if (mD07Details!=null) {
            String deviceCode = mD07Details.getDeviceCode();
            if (mListD07Details.size()>0){
                D07DetailsBean deviceInforEntity=null;
                int index=-1;
                for (int i = 0; i <mListD07Details.size() ; i++) {
                    D07DetailsBean entity = mListD07Details.get(i);
                    // When AppUtils.IsNullString rejects the code, nothing matches, and the bean
                    // is appended at the end.
                    if (!AppUtils.IsNullString(deviceCode) && deviceCode.equals(entity.getDeviceCode())) {
                        index=i;
                        deviceInforEntity = entity;
                        break;
                    }
                }
                if (deviceInforEntity!=null){
                    // Inserts before the existing entry and keeps both; e.g. [A,B] plus a new B
                    // gives [A,B',B], and getInforByCode then returns B'.
                    mListD07Details.add(index,mD07Details);
                }else{
                    mListD07Details.add(mD07Details);
                }
            }else{
                mListD07Details.add(mD07Details);
            }
        }
    }
    //删除指定设备编码的设备
    public static boolean  removeD07Dev(D07DetailsBean mD07Details){
        if (mD07Details!=null){
            String deviceCode = mD07Details.getDeviceCode();
            if (mListD07Details.size()>0){
                D07DetailsBean deviceInforEntity=null;
                for (int i = 0; i <mListD07Details.size() ; i++) {
                    deviceInforEntity = mListD07Details.get(i);
                    if (!AppUtils.IsNullString(deviceCode) && deviceCode.equals(deviceInforEntity.getDeviceCode())) {
                        // Removes only the first entry with that code; later duplicates stay.
                        mListD07Details.remove(i);
                        return true;
                    }
                }
            }
        }
        return false;
    }
    //清空所有设备
    public static boolean removeAllD07Dev(){
        if (mListD07Details.size()>0){
            mListD07Details.clear();
        }
        // Returns false whether or not anything was cleared.
        return false;
    }
}
