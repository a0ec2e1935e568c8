/*
 * Covers adding devices against a local AppServer started on a free port before each test. The app
 * is pointed at that server through HttpApi, and a token for "devices-user" is saved, so the app's
 * requests run as that user. Tests check how AppUtils reads QR text and whether AddDeviceVm opens
 * a bind screen or refuses. Others bind a tag through AddTagAct and run the hotspot Wi-Fi setup
 * over UDP against a socket that plays the device. waitFor polls each condition while advancing
 * the main looper, and callers assert afterwards, because waitFor does not fail on its own.
 */
package com.selnerel.platform.devices;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.DhcpInfo;
import android.net.wifi.WifiManager;
import android.os.Looper;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.selnerel.platform.R;
import com.selnerel.platform.api.HttpApi;
import com.selnerel.platform.bean.CheckPermissionBean;
import com.selnerel.platform.bean.FeederBindInforBean;
import com.selnerel.platform.ui.home.add_device.tag.AddTagAct;
import com.selnerel.platform.ui.home.add_device.vm.AddDeviceVm;
import com.selnerel.platform.ui.home.add_device.vm.ApConnectVm;
import com.selnerel.platform.ui.home.add_device.vm.ApSetVm;
import com.selnerel.platform.ui.home.home_page.HomeActivity;
import com.selnerel.platform.ui.pet.utils.ShareUtil;
import com.selnerel.platform.utils.AppUtils;
import com.selnerel.platform.utils.DataUtils;
import com.selnerel.platform.utils.LangComm;

import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.BooleanSupplier;


import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import standin.server.AppServer;

/** Adding a device: QR codes, bind calls to the server, Wi-Fi setup over the device's hotspot. */
@RunWith(RobolectricTestRunner.class)
public class AddDeviceTest {
    /**
     * Started on port 0, so the system picks a free port; baseUrl then carries that port.
     */
    private AppServer server;
    /**
     * The same user's token, kept for posting to the server directly and checking what it stored.
     */
    private String token;

    @Before
    public void startServer() throws Exception {
        server = AppServer.start(0);
        ShareUtil.saveBoolean(ShareUtil.DEBUG_MODE, true);
        // The home guide is switched off so HomeActivity opens straight to its device list.
        ShareUtil.saveBoolean(ShareUtil.SHOW_HOME_GUIDE, false);
        HttpApi.INSTANCE.setNET_BASE_URL_TEST(server.baseUrl());
        // Both the test URL and the active base URL are set, so every request from the app goes to
        // this server.
        HttpApi.NET_BASE_URL = HttpApi.INSTANCE.getNET_BASE_URL_TEST();
        token = HomeDevicesTest.login("devices-user");
        DataUtils.getInstance(RuntimeEnvironment.getApplication()).saveUserToken(token);
    }

    @After
    public void stopServer() {
        server.stop();
    }

    @Test
    public void aTagBoundByTheAppJoinsTheHomeList() throws Exception {
        // The home screen is opened first and kept visible so its list shows the tag once it is
        // bound.
        Activity home = Robolectric.buildActivity(HomeActivity.class).setup().visible().get();
        RecyclerView list = home.findViewById(R.id.recycler_device);
        Activity add = Robolectric.buildActivity(AddTagAct.class, new Intent().putExtra(AddTagAct.Companion.getDEVICE_CODE(), "TAG0100")).setup().get();
        // The adapter is read as a BaseQuickAdapter to reach its data; the wait ends when the home
        // list holds one device.
        waitFor(() -> ((com.chad.library.adapter.base.BaseQuickAdapter<?, ?>) list.getAdapter()).getData().size() == 1);
        assertEquals("100", ((TextView) add.findViewById(R.id.tv_per)).getText().toString());
        // The server's own device list confirms the bind, with the model recorded as TAG.
        assertEquals("TAG", HomeDevicesTest.post("/service/api/device/permission/list_all_device_by_user", token)
                .getAsJsonArray("data").get(0).getAsJsonObject().get("devModel").getAsString());
    }

    @Test
    public void scannedCodesReachTheirModelsBindScreen() throws Exception {
        // What is read out of a scanned text: the value after the last '=', else a URL's last segment.
        assertEquals("860000000000001", AppUtils.dealWithQrStr("https://qr.example/c5?imei=860000000000001"));
        assertEquals("AB12CD", AppUtils.dealWithQrStr("http://qr.example/dev/AB12CD"));
        // Text that is neither a URL nor has an '=' comes back with its surrounding spaces
        // trimmed.
        assertEquals("RAW01", AppUtils.dealWithQrStr("  RAW01 "));
        // Each pair holds the scanned text and the expected bind activity, named relative to the
        // add_device package.
        String[][] cases = { // codes of devices as made (the checks refuse any other)
                {"https://qr.example/c5?imei=861100000100037", "add_type_c.AddC5ThreeActivity"},
                {"861100000300111", "add_type_c.AddC5ThreeActivity"},
                {"11HV8K", "add_b0.b01.AddB01ThreeActivity"},
        };
        Activity ac = Robolectric.buildActivity(Activity.class).setup().get();
        for (String[] c : cases) {
            // A fresh view model for each case ensures an earlier case's result is not read again.
            AddDeviceVm vm = new AddDeviceVm();
            vm.dealWithQr(ac, c[0]);
            waitFor(() -> vm.getCheckPermission().getValue() != null);
            CheckPermissionBean next = vm.getCheckPermission().getValue();
            assertNotNull(c[0], next);
            assertEquals(c[0], "com.selnerel.platform.ui.home.add_device." + c[1], next.getMIntent().getComponent().getClassName());
            // Besides the right screen, each accepted code yields permission type 1.
            assertEquals(c[0], 1, next.getPermissionType());
        }
    }

    @Test
    public void aCollarBoundToAnotherAccountIsRefused() throws Exception {
        // The collar is bound first under a different user, so this user's scan must be refused.
        HomeDevicesTest.post("/service/api/device/C5/bindDevice", HomeDevicesTest.login("someone-else"), "deviceCode", "860000000000009");
        Activity ac = Robolectric.buildActivity(Activity.class).setup().get();
        AddDeviceVm vm = new AddDeviceVm();
        vm.dealWithQr(ac, "860000000000009");
        // waitFor returns quietly on timeout, so the following assertNotNull is what fails if no
        // dialog appears.
        waitFor(() -> ShadowDialog.getLatestDialog() != null);
        Dialog shown = ShadowDialog.getLatestDialog();
        assertNotNull("the refusal is shown", shown);
        assertNull("no bind screen follows", vm.getCheckPermission().getValue());
        // The dialog's texts are gathered recursively and must include the message stored under
        // http_error_80013.
        assertTrue(texts(shown.getWindow().getDecorView()).contains(LangComm.getString("http_error_80013")));
    }

    @Test
    public void hotspotSetupSendsTheWifiAndServerAndRefusesAnAnswerWithAnotherToken() throws Exception {
        WifiManager wifi = (WifiManager) RuntimeEnvironment.getApplication().getSystemService(Context.WIFI_SERVICE);
        DhcpInfo dhcp = new DhcpInfo();
        dhcp.gateway = 0x0100007F; // 127.0.0.1, the device's hotspot address as the phone sees it
        // Robolectric's Wi-Fi manager is given this gateway so the app sends its setup frames to
        // the local socket.
        shadowOf(wifi).setDhcpInfo(dhcp);
        Activity ac = Robolectric.buildActivity(Activity.class).setup().get();
        ApSetVm setVm = new ApSetVm();
        setVm.getFeederConfigInfo(ac, "F11");
        // The server's answer holds the network token and server address that are sent on to the
        // device.
        waitFor(() -> setVm.getMData() != null);
        FeederBindInforBean data = setVm.getMData();
        assertNotNull("the server hands out a network token", data);
        // The socket plays the device on local port 7000, where the app sends its setup frame.
        try (DatagramSocket device = new DatagramSocket(7000, InetAddress.getByName("127.0.0.1"))) {
            // A 10-second timeout makes receive fail instead of hanging if no frame arrives.
            device.setSoTimeout(10000);
            ApConnectVm vm = new ApConnectVm();
            vm.initUdp(ac);
            AtomicReference<Boolean> result = new AtomicReference<>();
            vm.sendData(data, "HomeWifi", "secret", ok -> {
                result.set(ok);
                return kotlin.Unit.INSTANCE;
            });
            DatagramPacket in = new DatagramPacket(new byte[1024], 1024);
            device.receive(in);
            String frame = new String(in.getData(), 0, in.getLength(), StandardCharsets.UTF_8);
            assertTrue(frame, frame.startsWith("SELNEREL<") && frame.endsWith(">"));
            // substring(9) skips the nine characters of "SELNEREL<" and the end index drops the
            // closing '>', leaving only the JSON.
            JsonObject config = JsonParser.parseString(frame.substring(9, frame.length() - 1)).getAsJsonObject();
            assertEquals("deviceconfig", config.get("code").getAsString());
            JsonObject c = config.getAsJsonObject("data");
            assertEquals("HomeWifi", c.get("ssid").getAsString());
            assertEquals("secret", c.get("pwd").getAsString());
            assertEquals(data.token, c.get("token").getAsString());
            // The port comes from the server section of the earlier answer.
            assertEquals(data.server.port, c.get("port").getAsInt());
            // A device that echoes a token other than the one it was given is not taken (WifiSetupTest adds one that echoes it).
            byte[] reply = "SELNEREL<{\"response\":\"deviceconfig\",\"seq\":1,\"result\":1000,\"data\":{\"token\":\"other\"}}>"
                    .getBytes(StandardCharsets.UTF_8);
            // The reply goes back to the address and port the frame came from, where the app
            // listens.
            device.send(new DatagramPacket(reply, reply.length, in.getSocketAddress()));
            waitFor(() -> result.get() != null);
            // The callback reports false because the echoed token does not match the one sent.
            assertEquals(false, result.get());
        }
    }

    /**
     * Walks the view tree depth first and puts each TextView's text on its own line, so a dialog's
     * wording can be searched as one string.
     */
    static String texts(android.view.View v) {
        StringBuilder b = new StringBuilder();
        if (v instanceof TextView) b.append(((TextView) v).getText()).append('\n');
        if (v instanceof android.view.ViewGroup)
            for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++) b.append(texts(((android.view.ViewGroup) v).getChildAt(i)));
        return b.toString();
    }

    /**
     * Makes up to 200 rounds, each sleeping 25 ms and advancing the main looper by 100 ms, so it
     * gives up after about 5 seconds of real time and 20 seconds of looper time.
     */
    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
    }
}
