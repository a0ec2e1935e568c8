/*
 * Reports whether the current Wi-Fi link is on the 5 GHz band. It reads the link frequency in MHz
 * and checks it lies strictly between 4900 and 5900. Any exception yields false.
 */
package com.selnerel.platform.base.util;

import android.content.Context;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;

import com.selnerel.platform.feeder.MLog;

import java.util.List;

public class WifiUtil {


    /**
     * 判断当前连接的WiFi是否为5G频段
     */
    public static boolean is5GWifi(Context context){
        boolean is5G = false;
        try{
            WifiManager wifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);

            WifiInfo info = wifiManager.getConnectionInfo();

            int frequency = 0;
            // Above SDK 21 the frequency is read from the connection. Otherwise it is found
            // through scan results.
            if(Build.VERSION.SDK_INT> 21){
                frequency = info.getFrequency();
            }else{
                //SDK 21及以下通过遍历扫描结果获取频率
                String wfiSSID = info.getSSID();
                if(wfiSSID!=null && wfiSSID.length()>2){
                    // Strips the first and last characters (the quotes), e.g. "home" with quotes
                    // becomes home. The length check leaves at least one character.
                    wfiSSID = wfiSSID.substring(1,wfiSSID.length()-1);

                    List<ScanResult> list = wifiManager.getScanResults();
                    for(ScanResult sr:list){
                        // The first scan result with a matching SSID wins. With no match the
                        // frequency stays 0, and the result is false.
                        if(sr.SSID.equals(wfiSSID)){
                            frequency = sr.frequency;
                            break;
                        }
                    }
                }
            }

            MLog.e("common wifi","freq["+frequency+"] ssid["+info.getSSID()+"]");
            // E.g. 5180 gives true and 2437 gives false.
            if(frequency>4900 && frequency<5900){
                is5G = true;
            }

        }catch (Exception exception){
        }
        // The empty catch leaves is5G false on any exception, such as a null WifiManager.
        return is5G;

    }
}
