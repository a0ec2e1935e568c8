/*
 * Receives broadcasts, logs whether any network is active, and switches Wi-Fi on whenever it finds
 * it off.
 */
package cn.BralaVo.www.WifiUtil;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;
import android.util.Log;

public class NetworkReceiver extends BroadcastReceiver
{

    @Override
    public void onReceive(Context context, Intent intent) {
        ConnectivityManager connManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // 获取NetworkInfo对象
        NetworkInfo networkInfo = connManager.getActiveNetworkInfo();
        // getActiveNetworkInfo gives null when no network of any type is active; otherwise the
        // active network's type name is logged.
        if(networkInfo == null) {
            Log.i("NetworkReceiver","no wifi connect");
        }else {
            Log.i("NetworkReceiver","connect wifi ok" + networkInfo.getTypeName());
        }
        // The intent's action is never checked, so every broadcast delivered here can re-enable
        // Wi-Fi.
        if(!((WifiManager) context.getSystemService(Context.WIFI_SERVICE)).isWifiEnabled())
        {
            //wifi未开启，打开wifi
            WifiManager wifiManager =
                    (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
            wifiManager.setWifiEnabled(true);
        }
    }
};
