/*
 * Wraps Android Wi-Fi calls for joining an access point and for reading the current network.
 * connectWifi scans and adds the network through a fresh WifiCountHandler, while connectLastWifi
 * and connectLastWifiV2 reuse a stored handler and a WifiConnectTarget to join a network that is
 * already saved; CheckConnectOk needs the handler one of these left in countHandler. Static
 * helpers report whether Wi-Fi is connected, turn the security type of an SSID into encryption
 * codes, and read the current SSID and BSSID with API-level workarounds that strip quotes and
 * recover names the platform hides.
 */
package cn.BralaVo.www.WifiUtil;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;

import java.util.EnumMap;
import java.util.List;

public class WifiConnectionPetAp {

    /**
     * Static and shared by all instances; WifiConnectTarget reads it when building its initial
     * quoted SSID.
     */
    public static String StrGolbalSSID;
    /**
     * Encryption codes returned by getSupportSecutity.
     */
    public static final int AVIOTC_WIFIAPENC_NONE		= 1;		//!< 不加密
    public static final int AVIOTC_WIFIAPENC_WEP		= 2;		//!< WEP 加密
    public static final int AVIOTC_WIFIAPENC_WPA2_AES	= 6; 		//!< WPA2 加密

    /**
     * Security types compared with the value from WifiCountHandler.getCurrentSSIDSecurity.
     */
    public static final int SECURITY_NONE = 0;
    public static final int SECURITY_WEP = 1;
    public static final int SECURITY_PSK = 2;
    public static final int SECURITY_EAP = 3;

    //监控到wifi ap 成功之后设置对应的ssid 和 网段
    private WifiCountHandler countHandler;
    /**
     * Recreated on each success path of connectWifi.
     */
    private WifiFunction wifiFunction;
    /**
     * Created on the first connectLastWifi or connectLastWifiV2 call and reused afterwards.
     */
    private WifiConnectTarget connectTarget;
    /**
     * The constructor sets this to true; connectWifi calls wifiFunction.set_static only while it
     * is false.
     */
    private boolean ready = false;
    Context context;

    /**
     * 构造函数
     * @param iContext
     */
    public WifiConnectionPetAp(Context iContext){
        this.context = iContext;
        this.ready = true;
    }

    /**
     * Returns the SSID as WifiInfo reports it, usually still in quotes, or null when Wi-Fi is
     * neither connected nor connecting.
     */
    public String getCurrentWifiSSID(){
        return getConnectedSsid();
    }

    /**
     * @param context
     * @return whether Wi-Fi is active
     * 判断wifi连接状态工具方法
     */
    public static boolean isWiFiActive(Context context) {
        // Uses the application context and checks every network the platform reports; true only if
        // one whose type name is exactly WIFI is connected.
        ConnectivityManager connectivity = (ConnectivityManager) context.getApplicationContext()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        if (connectivity != null) {
            NetworkInfo[] info = connectivity.getAllNetworkInfo();
            if (info != null) {
                for (int i = 0; i < info.length; i++) {
                    if (info[i].getTypeName().equals("WIFI") && info[i].isConnected()) {
                        return true;
                    }
                }
            }
        }
        return false;
    }

    private String getConnectedSsid() {
        ConnectivityManager connectivityManager = (ConnectivityManager)context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo wifiNetworkInfo = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);

        NetworkInfo.State wifiState = wifiNetworkInfo.getState();
        // CONNECTING counts too, so a name can be returned before the link is up.
        if ( wifiState == NetworkInfo.State.CONNECTED || wifiState == NetworkInfo.State.CONNECTING)
        {
            WifiManager wifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
            WifiInfo wifiInfo = wifiManager.getConnectionInfo();
            String ssid = wifiInfo.getSSID();
            return ssid;

        }
        return null;
    }
    public boolean ConnectAp(String ssid, String pwd) {
        // A password longer than one character selects security value 3, otherwise 1; e.g.
        // "12345678" gives 3 and "" gives 1.
        int bOneConnect = connectWifi(context, ssid, pwd,pwd.length() > 1 ? 3 : 1);
        // connectWifi returns only 0 or 2, so in practice true means it returned 2.
        if(bOneConnect == 1 || bOneConnect == 2)
            return true;
        return false;
    }

    /**
     * @param ssid
     * @param pwd
     * @param security_access
     * @return 2: 连接成功 0: 连接失败
     */

    public int connectWifi(Context mContext, String ssid, String pwd, int security_access) {
        // Starts as failure; each success path below sets it to 2.
        int bOneConnect = 0;
        // A fresh handler replaces any earlier one, and CheckConnectOk later uses this same
        // instance.
        countHandler = new WifiCountHandler(mContext);
        //开始搜索wifi AP
        countHandler.ScanWifi();

        //连接指定的wifi热点
        int addResult = countHandler.addconnect(ssid, pwd, security_access);

        // addconnect results 1 and 2 are handled the same way; any other result falls back to
        // checking the current connection to ssid.
        if(addResult == 1)
        {
            wifiFunction = new WifiFunction(mContext);
            String ipadress = "192.168.0.198";
            String netMask = "192.168.0.1";
            String gateWay = "8.8.8.8";
            if(!ready)
                wifiFunction.set_static(ssid,ipadress,netMask,gateWay);
            bOneConnect = 2;
        }
        else if(addResult == 2){
            wifiFunction = new WifiFunction(mContext);
            String ipadress = "192.168.0.198";
            String netMask = "192.168.0.1";
            String gateWay = "8.8.8.8";
            if(!ready)
                wifiFunction.set_static(ssid,ipadress,netMask,gateWay);
            bOneConnect = 2;
        }
        else{
            // Counts as success only if countHandler reports the device connected to ssid.
            if(CheckConnectOk(ssid))
            {
                wifiFunction = new WifiFunction(mContext);
                String ipadress = "192.168.0.198";
                String netMask = "192.168.0.1";
                String gateWay = "8.8.8.8";
                if(!ready)
                    wifiFunction.set_static(ssid,ipadress,netMask,gateWay);
                bOneConnect = 2;
            }
        }

        return bOneConnect;
    }


    /**
     * @param ssid
     * @return 检测连接success
     */
    public boolean CheckConnectOk(String ssid){
        // countHandler is created by connectWifi, connectLastWifi or connectLastWifiV2; calling
        // this before any of them throws NullPointerException.
        return countHandler.Checkconnect(ssid);
    }

    /**
     * start to connect new wifi
     *@param ctx
     *@param name : wifi name
     *@return connect success
     */
    public boolean connectLastWifi(Context ctx, String name) {
        // Both helpers are created lazily and kept; countHandler keeps the context of whichever
        // call created it, while connectTarget gets ctx on each call.
        if (connectTarget == null) {
            connectTarget = new WifiConnectTarget();
        }
        if (countHandler == null)
        {
            countHandler = new WifiCountHandler(ctx);
        }
        //开始搜索wifi AP

        countHandler.ScanWifi();

        // The result comes straight from initWifiConnection, which also returns true when no saved
        // network matches.
        if(connectTarget.initWifiConnection(ctx, name))
            return true;
        else
            return false;
    }

    /**
     * start to connect new wifi
     *@param ctx
     *@param name : wifi name
     *@return connect success
     */
    public boolean connectLastWifiV2(Context ctx, String name) {
        if (connectTarget == null) {
            connectTarget = new WifiConnectTarget();
        }
        if (countHandler == null)
        {
            countHandler = new WifiCountHandler(ctx);
        }

        // Unlike connectLastWifi, this drops the current Wi-Fi connection before scanning and
        // connecting.
        countHandler.disconnectWifi();
        //开始搜索wifi AP
        countHandler.ScanWifi();

        if(connectTarget.initWifiConnectionRestartWifi(ctx, name))
            return true;
        else
            return false;
    }

    /**
     * 查询当前的加密方式
     * @param iContext
     * @param ssid
     * @return
     */
    public static int getCurrentSecutity(Context iContext, String ssid) {
        // The value is passed through unchanged; getSupportSecutity compares it with the
        // SECURITY_* constants.
        int security = WifiCountHandler.getCurrentSSIDSecurity(iContext, ssid);
        return security;
    }


    /**
     * 查询当前支持的加密算法
     * @param iContext
     * @param ssid
     * @return
     */
    public static int getSupportSecutity(Context iContext, String ssid) {
        // EAP, PSK and any unrecognised value all map to the WPA2 code 6, WEP to 2 and no security
        // to 1; e.g. a PSK network (2) gives 6.
        int security = getCurrentSecutity(iContext, ssid);
        if(security == SECURITY_EAP)
            return WifiConnectionPetAp.AVIOTC_WIFIAPENC_WPA2_AES;
        else if(security == SECURITY_PSK)
            return WifiConnectionPetAp.AVIOTC_WIFIAPENC_WPA2_AES;
        else if(security == SECURITY_WEP)
            return WifiConnectionPetAp.AVIOTC_WIFIAPENC_WEP;
        else if(security == SECURITY_NONE)
            return WifiConnectionPetAp.AVIOTC_WIFIAPENC_NONE;
        else
            return WifiConnectionPetAp.AVIOTC_WIFIAPENC_WPA2_AES;
    }

    /**
     * Keys of the map returned by getCurrentWifiSSIDAndBssid.
     */
    public enum WifiInfoProperty {
        SSID,BSSID
    }

    /**
     * This method retrieves WiFi information such as SSID and BSSID.
     * Automatically handles Android differences across versions.
     * @param context Application context
     * @return EnumMap keyed by WifiInfoProperty enum constants
     */
    public static EnumMap<WifiInfoProperty, String> getCurrentWifiSSIDAndBssid(Context context) {

        // Any exception from readWifiInfo, such as from a null list or null network info, turns
        // into null, so callers must treat null both as failure and as no Wi-Fi connection.
        try {
            return readWifiInfo(context);
        }
        catch (Exception exception) {
            return null;
        }
    }

    /*
     * Copies of the values in android.os.Build.VERSION_CODES.
     */
    public static final int N_MR1 = 25;
    /**
     * readWifiInfo picks its branch by comparing the SDK level with these two values.
     */
    public static final int VERSION_CODES_O = 26;
    public static final int VERSION_CODES_O_MR1 = 27;
    public static final int P = 28;

    /**
     * Builds an SSID and BSSID map in a way chosen by API level, removing surrounding quotes from
     * the SSID.
     */
    private static EnumMap<WifiInfoProperty, String> readWifiInfo(Context context) {

        EnumMap<WifiInfoProperty, String> wifiInfoPropertyMap = new EnumMap<>(WifiInfoProperty.class);

        // API 26 and lower, and 28 and higher, read WifiManager directly; exactly 27 goes through
        // the active network's extra info. E.g. SDK 28 fails the first test but passes the second.
        if (Build.VERSION.SDK_INT <= VERSION_CODES_O
                || Build.VERSION.SDK_INT > VERSION_CODES_O_MR1)
        {
            WifiManager wifiManager = (WifiManager) context.getApplicationContext()
                    .getSystemService(Context.WIFI_SERVICE);
            assert wifiManager != null;
            WifiInfo wifiInfo = wifiManager.getConnectionInfo();
            String ssid =  wifiInfo.getSSID();
            String bssid = wifiInfo.getBSSID();

            // Leading and trailing quotes are removed separately, e.g. "Home" becomes Home; a name
            // with only one quote loses just that one.
            if(ssid.startsWith("\""))
            {
                ssid = ssid.substring(1);
            }
            if(ssid.endsWith("\""))
            {
                ssid = ssid.substring(0, ssid.length() - 1);
            }

            if (ssid != null){//当<unknown ssid>存在
                // The platform reports "<unknown ssid>" when it withholds the name; the name is
                // then taken from the saved configuration with the current network id.
                if (ssid.contains("unknown ssid"))
                {
                    // 获取当前连接的网络id
                    int netId = wifiInfo.getNetworkId();
                    bssid = wifiInfo.getBSSID();
                    List<WifiConfiguration> configs = wifiManager
                            .getConfiguredNetworks();
                    // A null configuration list throws here, which the public wrapper turns into
                    // null.
                    for (WifiConfiguration config : configs) {
                        if (config.networkId == netId) {
                            ssid = config.SSID;
                            if(ssid.startsWith("\""))
                            {
                                ssid = ssid.substring(1);
                            }
                            if(ssid.endsWith("\""))
                            {
                                ssid = ssid.substring(0, ssid.length() - 1);
                            }
                            break;
                        }
                    }
                }
            }

            //如果获得是其它未知  根据当前的netid去获得wifi的ssid
            if(ssid.contains("unknown ssid"))
            {
                // 获取当前连接的网络id
                int netId = wifiInfo.getNetworkId();
                bssid = wifiInfo.getBSSID();
                List<WifiConfiguration> configs = wifiManager
                        .getConfiguredNetworks();
                for (WifiConfiguration config : configs) {
                    if (config.networkId == netId) {
                        ssid = config.SSID;
                        // Here quotes are removed only when present at both ends.
                        if(ssid.startsWith("\"") && ssid.endsWith("\""))
                        {
                            ssid = ssid.substring(1, ssid.length()-1); //命名规范在WifiConfiguration.SSID，前后都有\",去掉。
                        }
                        break;
                    }
                }
            }

            // BSSID is stored as WifiInfo gives it and can be null.
            wifiInfoPropertyMap.put(WifiInfoProperty.SSID, ssid);
            wifiInfoPropertyMap.put(WifiInfoProperty.BSSID, bssid);

            return wifiInfoPropertyMap;
        }
        else if (Build.VERSION.SDK_INT == VERSION_CODES_O_MR1)
        {
            ConnectivityManager connectivityManager = (ConnectivityManager) context.getApplicationContext()
                    .getSystemService(Context.CONNECTIVITY_SERVICE);

            assert connectivityManager != null;
            // With no active network this is null, the next line throws, and the wrapper returns
            // null.
            NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();

            // This uses the active network. It returns null when that network is not a connected
            // Wi-Fi network.
            if (networkInfo.isConnected() && networkInfo.getType() == ConnectivityManager.TYPE_WIFI) {
                // For a connected Wi-Fi network the extra info is read as the SSID and cleaned of
                // quotes the same way as getSSID.
                final String connectionInfo = networkInfo.getExtraInfo();
                String ssid = connectionInfo;

                if(ssid.startsWith("\""))
                {
                    ssid = ssid.substring(1);
                }
                if(ssid.endsWith("\""))
                {
                    ssid = ssid.substring(0, ssid.length() - 1);
                }

                // Stays empty unless the unknown-name fallback below fills it.
                String bssid = "";
                //确保上方的方法获得的ssid 不含有unknown ssid
                if (ssid != null && ssid.contains("unknown ssid"))
                {
                    WifiManager wifiManager = (WifiManager) context.getApplicationContext()
                            .getSystemService(Context.WIFI_SERVICE);
                    WifiInfo wifiInfo = wifiManager.getConnectionInfo();
                    // 获取当前连接的网络id
                    int netId = wifiInfo.getNetworkId();
                    bssid = wifiInfo.getBSSID();
                    List<WifiConfiguration> configs = wifiManager
                            .getConfiguredNetworks();
                    for (WifiConfiguration config : configs) {
                        if (config.networkId == netId) {
                            ssid = config.SSID;
                            break;
                        }
                    }
                    if(ssid.startsWith("\""))
                    {
                        ssid = ssid.substring(1);
                    }
                    if(ssid.endsWith("\""))
                    {
                        ssid = ssid.substring(0, ssid.length() - 1);
                    }
                }

                // Makes sure a BSSID is read from WifiManager even when the name came straight
                // from the extra info.
                if (bssid == null || bssid.equals(""))
                {
                    WifiManager wifiManager = (WifiManager) context.getApplicationContext()
                            .getSystemService(Context.WIFI_SERVICE);
                    WifiInfo wifiInfo = wifiManager.getConnectionInfo();
                    int netId = wifiInfo.getNetworkId();
                    bssid = wifiInfo.getBSSID();
                }

                wifiInfoPropertyMap.put(WifiInfoProperty.SSID, ssid);
                wifiInfoPropertyMap.put(WifiInfoProperty.BSSID, bssid);
                return wifiInfoPropertyMap;
            }
            else {
                // The active network is not a connected Wi-Fi network, e.g. mobile data, so no map
                // is built.
                return null;
            }
        }
        else
        {
            //获取当前链接wifi的ssid
            ConnectivityManager connectivityManager = (ConnectivityManager)context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo wifiNetworkInfo = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);


            NetworkInfo.State wifiState = wifiNetworkInfo.getState();
            if ( wifiState == NetworkInfo.State.CONNECTED || wifiState == NetworkInfo.State.CONNECTING)
            {
                WifiManager wifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
                WifiInfo wifiInfo = wifiManager.getConnectionInfo();
                String ssid = wifiInfo.getSSID();
                if(ssid.startsWith("\""))
                {
                    ssid = ssid.substring(1);
                }
                if(ssid.endsWith("\""))
                {
                    ssid = ssid.substring(0, ssid.length() - 1);
                }
                String bssid = wifiInfo.getBSSID();

                wifiInfoPropertyMap.put(WifiInfoProperty.SSID, ssid);
                wifiInfoPropertyMap.put(WifiInfoProperty.BSSID, bssid);

                return wifiInfoPropertyMap;

            }
            else
                return null;
        }

    }
}
