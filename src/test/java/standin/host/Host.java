package standin.host;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.DhcpInfo;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;

import com.selnerel.platform.api.HttpApi;
import com.selnerel.platform.ui.pet.utils.ShareUtil;

import java.net.InetAddress;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowWifiInfo;

import standin.device.WifiDevices;
import standin.server.AppServer;

/**
 * The start's host setup, shared by the start command (AppStartTest) and the job tests: the stand-in server and the
 * stand-in devices, and the phone state that the app reads from its host (Robolectric): its Wi-Fi, its location and the length its
 * media player reads of a file (PhonePlayer).
 */
public final class Host {
    private Host() {
    }

    public static AppServer start() throws Exception {
        AppServer server = AppServer.start(0);
        ShareUtil.saveBoolean(ShareUtil.DEBUG_MODE, true);
        HttpApi.INSTANCE.setNET_BASE_URL_TEST(server.baseUrl());
        ShareUtil.saveString("device_hotspot_host", "127.0.0.1"); // the DNS608/609 hotspot address: this machine
        BleDevices.putInRange(); // the phone's Bluetooth on, the BLE devices as made in range
        WifiManager wifi = onHomeWifi();
        WifiDevices.start(server, () -> wifi.getConnectionInfo().getSSID());
        located();
        ShadowMediaPlayer.setMediaInfoProvider(PhonePlayer::mediaInfo); // the phone's player plays the files the app names
        return server;
    }

    /** The phone's location on, with a GPS fix (WGS-84) as a phone has one: the system's last known location. */
    private static void located() {
        LocationManager lm = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(22.543096);
        fix.setLongitude(114.057865);
        fix.setAccuracy(12);
        fix.setTime(System.currentTimeMillis());
        shadowOf(lm).setLocationEnabled(true);
        shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        shadowOf(lm).setLastKnownLocation(LocationManager.GPS_PROVIDER, fix);
    }

    /**
     * The phone on its home Wi-Fi with address 127.0.0.1; the gateway, which is a device's address while the phone is on
     * its hotspot, is this machine too. The Wi-Fi devices as made wait there in setup mode.
     */
    private static WifiManager onHomeWifi() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        WifiManager wifi = (WifiManager) app.getSystemService(Context.WIFI_SERVICE);
        WifiInfo info = ShadowWifiInfo.newInstance();
        shadowOf(info).setSSID("Home");
        shadowOf(info).setBSSID("02:00:00:00:00:01");
        shadowOf(info).setFrequency(2437);
        shadowOf(info).setInetAddress(InetAddress.getByName("127.0.0.1"));
        shadowOf(wifi).setConnectionInfo(info);
        DhcpInfo dhcp = new DhcpInfo();
        dhcp.ipAddress = dhcp.gateway = 0x0100007F; // 127.0.0.1, low byte first
        shadowOf(wifi).setDhcpInfo(dhcp);
        ConnectivityManager net = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo onWifi = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true,
                NetworkInfo.State.CONNECTED);
        shadowOf(net).setNetworkInfo(ConnectivityManager.TYPE_WIFI, onWifi);
        shadowOf(net).setActiveNetworkInfo(onWifi);
        return wifi;
    }
}
