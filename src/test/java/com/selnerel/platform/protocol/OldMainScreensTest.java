/*
 * Runs the old-generation app screens in Robolectric under the AppContext1 Application, each
 * against a fresh local AppServer started before and stopped after every test. Tests sign users in
 * and bind devices over plain HTTP through post, then build activities and drive the main looper
 * with idle or waitFor until the expected state shows. When a test needs a reply the server does
 * not give, proxy puts a local HttpServer in front of it that forwards every request and can
 * rewrite chosen replies; answering and listingTagsWithoutUid are two such rewrites. The tests
 * share static state: Constant.NET_BASE_URL and the AppContext1 device and camera lists. Tests
 * that change these restore or clear them in finally blocks, and startServer resets the URL before
 * each test.
 */
package com.selnerel.platform.protocol;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.graphics.Bitmap;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.location.Location;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.DhcpInfo;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.bumptech.glide.request.target.ViewTarget;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.selnerel.platform.R;
import com.selnerel.platform.antidrop.activity.AntiDropBreakPointActivity;
import com.selnerel.platform.base.com.LangComm;
import com.selnerel.platform.base.com.SharedPreUtil;
import com.selnerel.platform.blue.ble.BlueScanOpera;
import com.selnerel.platform.blue.comm.BleSharedPre;
import com.selnerel.platform.collar.dialog.CollarShareSportDialog;
import com.selnerel.platform.collar.experience.dialog.CollarShareSportExpDialog;
import com.selnerel.platform.collar5.activity.Collar5MainActivity;
import com.selnerel.platform.collar5.utils.DataCenterC5;
import com.selnerel.platform.feeder.AppBean.DeviceInfo;
import com.selnerel.platform.feeder.AppContext1;
import com.selnerel.platform.feeder.Constant.Constant;
import com.selnerel.platform.feeder.MyCamera;
import com.selnerel.platform.feeder.activity.D806.AutoClosedLoadingDialogV2;
import com.selnerel.platform.feeder.activity.D806.D2DeviceInfoActivity;
import com.selnerel.platform.feeder.activity.D806.LightMode806Activity;
import com.selnerel.platform.feeder.activity.Debug.Acty.LyLivePetViewDs02NewCartoonActivity;
import com.selnerel.platform.feeder.activity.F11.F11BindSearchBleActivity;
import com.selnerel.platform.feeder.activity.F01.F01AMainActivity;
import com.selnerel.platform.feeder.activity.F11.F11WIFIinputActivity;
import com.selnerel.platform.feeder.activity.LinyuMainFragmentActy;
import com.selnerel.platform.feeder.activity.LyFeederDongessSettingActivity;
import com.selnerel.platform.feeder.widget.XListView;
import com.selnerel.platform.test.TestAppUtils;
import com.selnerel.platform.test.activity.UdpTestActivity;
import com.selnerel.platform.test.step.StepControlService;
import com.selnerel.platform.user.comm.UserSharedPre;
import com.selnerel.platform.user2.activity.User3LoginMainActivity;
import com.selnerel.platform.utils.DataUtils;
import com.sun.net.httpserver.HttpServer;

import java.io.OutputStream;
import java.lang.reflect.Field;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BinaryOperator;
import java.util.function.BooleanSupplier;

import okhttp3.FormBody;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowSystemClock;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWifiInfo;

import standin.device.CameraDevice;
import standin.server.AppServer;
import standin.server.Made;

/**
 * The old generation's main screen (feeder LinyuMainFragmentActy) under its own Application,
 * AppContext1, with the old server settings pointed at the stand-in server. The old collar and
 * anti-loss main screens open only for a device handed to them in the intent: the collar 5 one is
 * opened so, for a collar bound on the stand-in server.
 * Beside it, an anti-loss tag's break-point list, opened for a bound tag.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = AppContext1.class)
public class OldMainScreensTest {
    private AppServer server;

    @Before
    public void startServer() throws Exception {
        // Port 0 lets the system pick a free port, so each test gets its own server and the base
        // URL must be read back from it rather than written down.
        server = AppServer.start(0);
        // Constant.NET_BASE_URL is static and several tests repoint it at a proxy or at a closed
        // port; setting it here before every test keeps a test that changed it from leaking into
        // the next one.
        Constant.NET_BASE_URL = server.baseUrl();
        // The same base URL is also saved through TestAppUtils for the current Application, so
        // both places the tests set agree on the server.
        TestAppUtils.saveNetBaseUrl(RuntimeEnvironment.getApplication(), server.baseUrl());
        // the stamp the old main screen's onCreate writes through the Application it first met, an earlier test's when one opened it
        SharedPreUtil.putString(RuntimeEnvironment.getApplication(), "shiptimerf",
                new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new java.util.Date()));
    }

    /**
     * Stopping after each test frees the port and the server's threads; the proxies some tests
     * start are stopped in those tests' own finally blocks.
     */
    @After
    public void stopServer() {
        server.stop();
    }

    /**
     * Signed out, the main screen must start the login screen; once a token is stored, a newly
     * built main screen must start nothing that leads back to login.
     */
    @Test
    public void oldMainScreenOpensAndAsksForLoginUntilSignedIn() throws Exception {
        // setup() takes the activity through create, start and resume; idle() then runs what those
        // steps posted to the main looper within 3 s of looper time.
        Activity main = Robolectric.buildActivity(LinyuMainFragmentActy.class).setup().get();
        idle();
        // getNextStartedActivity pops started intents oldest first, so the first intent is the one
        // the screen started on opening.
        Intent next = shadowOf(main).getNextStartedActivity();
        assertNotNull("signed out, the old main screen sends the user to log in", next);
        assertEquals(User3LoginMainActivity.class.getName(), next.getComponent().getClassName());
        // The login screen is built with that very intent to check that it opens on it without
        // finishing itself.
        Activity login = Robolectric.buildActivity(User3LoginMainActivity.class, next).setup().get();
        idle();
        assertFalse(login.isFinishing());
        // Robolectric keeps started intents in one queue for the whole instrumentation, not one
        // per activity, so this loop drains it; otherwise the loop below would read the first
        // screen's login intent and fail.
        while (shadowOf(main).getNextStartedActivity() != null) {
            // drops what the signed-out screens started (permission requests)
        }

        String token;
        // A social login with a fixed openid makes the server issue an access token, read from
        // data.accessToken in the JSON reply.
        try (okhttp3.Response r = new OkHttpClient().newCall(new Request.Builder().url(server.baseUrl() + "/service/authentication/login/social")
                .post(new FormBody.Builder().add("platform", "wechat").add("openid", "old-main-user").build()).build()).execute()) {
            token = JsonParser.parseString(r.body().string()).getAsJsonObject().getAsJsonObject("data").get("accessToken").getAsString();
        }
        // The token is stored both through DataUtils and under SHARE_TOKEN_ACCESS in
        // UserSharedPre; the signed-in tests below set both before opening the main screen.
        DataUtils.getInstance(RuntimeEnvironment.getApplication()).saveUserToken(token);
        UserSharedPre.putString(RuntimeEnvironment.getApplication(), "SHARE_TOKEN_ACCESS", token);
        // A second instance is built after the token is stored; the first one, opened while signed
        // out, is left as it was.
        Activity signedIn = Robolectric.buildActivity(LinyuMainFragmentActy.class).setup().get();
        idle();
        // Every intent the signed-in screen started is checked; one with no component, such as an
        // implicit request, passes, and only an explicit intent for the login screen fails.
        for (Intent after; (after = shadowOf(signedIn).getNextStartedActivity()) != null; ) {
            assertTrue("signed in, it stays: " + after, after.getComponent() == null
                    || !User3LoginMainActivity.class.getName().equals(after.getComponent().getClassName()));
        }
        assertFalse(signedIn.isFinishing());
    }

    /** A share of a collar's sport card that fails tells the user so. */
    @Test
    public void aFailedShareOfTheCollarSportCardIsShown() throws Exception {
        // A bare Activity is enough to host the dialog, which needs only a context and a window.
        Activity act = Robolectric.buildActivity(Activity.class).setup().get();
        // A package with this name is installed in the shadow package manager, so the share dialog
        // finds the share target's app present.
        PackageInfo wechat = new PackageInfo();
        wechat.packageName = "com.tencent.mm";
        wechat.versionCode = 1;
        shadowOf(act.getPackageManager()).installPackage(wechat);
        // showDialog is given null for its first two arguments, then a date and a model; the card
        // appears as a PopupWindow, found through the application shadow's latest popup.
        new CollarShareSportDialog(act).showDialog(null, null, "2026-01-15", "C1");
        // tvShare on the card opens the chooser of share platforms as a Dialog.
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.tvShare).performClick();
        GridView platforms = ShadowDialog.getLatestDialog().findViewById(R.id.gv_share);
        platforms.performItemClick(null, 0, 0); // WeChat; this machine's ShareSDK stand-in answers with an error
        // The expected text comes from LangComm's "share_fail" string, so the check holds in
        // whatever language the app is set to.
        assertEquals(LangComm.getString("share_fail"), ShadowToast.getTextOfLatestToast());
    }

    /** A collar's sport card, cancelled once, shows again from the same dialog. */
    @Test
    public void theCollarSportCardShowsAgainAfterItWasCancelled() throws Exception {
        Activity act = Robolectric.buildActivity(Activity.class).setup().get();
        CollarShareSportDialog card = new CollarShareSportDialog(act);
        card.showDialog(null, null, "2026-01-15", "C1");
        // Cancelling closes the card's popup; the same dialog object is then asked to show again.
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.tvCancel).performClick();
        card.showDialog(null, null, "2026-01-16", "C1");
        // The latest popup must be the second showing, and its date proves the card's content was
        // refreshed with the new date.
        PopupWindow shown = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(shown.isShowing());
        assertEquals("2026-01-16", ((TextView) shown.getContentView().findViewById(R.id.tvDate)).getText().toString());
    }

    /** The trial collar's sport card, cancelled once, shows again from the same dialog. */
    @Test
    public void theTrialCollarSportCardShowsAgainAfterItWasCancelled() throws Exception {
        Activity act = Robolectric.buildActivity(Activity.class).setup().get();
        CollarShareSportExpDialog card = new CollarShareSportExpDialog(act);
        // The try/finally runs the reset below even when an assertion fails, as a later test would
        // otherwise meet the changed static.
        try {
            card.showDialog(null, null, "2026-01-15");
            shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.tvCancel).performClick();
            card.showDialog(null, null, "2026-01-16");
            PopupWindow shown = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
            assertTrue(shown.isShowing());
            assertEquals("2026-01-16", ((TextView) shown.getContentView().findViewById(R.id.tvDate)).getText().toString());
        } finally {
            // The card's avatar is a Glide load; Glide then refuses the tag id that the next test's AppContext1 sets again.
            Field used = ViewTarget.class.getDeclaredField("isTagUsedAtLeastOnce");
            // The field is private and static, so it is opened with setAccessible and set with a
            // null target.
            used.setAccessible(true);
            used.setBoolean(null, false);
        }
    }

    /** The D806 records' self-closing loader, closed once, shows and closes again when shown again. */
    @Test
    public void theSelfClosingLoaderShowsAgainAfterItClosed() throws Exception {
        Activity act = Robolectric.buildActivity(Activity.class).setup().get();
        // The dialog is given 300 and must close by itself; waitFor lets the looper's clock move
        // up to 30 s, far beyond that.
        AutoClosedLoadingDialogV2 loading = new AutoClosedLoadingDialogV2(act, 300);
        loading.show();
        waitFor(() -> !loading.isShowing());
        // The second show() on the same object, after it closed, must open it at once.
        loading.show();
        assertTrue(loading.isShowing());
        waitFor(() -> !loading.isShowing());
        // waitFor returns silently when time runs out, so this assertion is what fails if the
        // dialog stayed open; nothing in the test dismisses it.
        assertFalse("it closes again by itself", loading.isShowing());
    }

    /** A page of a tag's break-point list that fails to load (no network) is asked for again by the next pull. */
    @Test
    public void aTagsBreakPointListLoadsAFailedPageOnTheNextPull() throws Exception {
        // The login is posted with no token; the returned token is then used for binding and
        // stored for the screen.
        String token = post("/service/authentication/login/social", null, "platform", "wechat", "openid", "break-point-user")
                .getAsJsonObject("data").get("accessToken").getAsString();
        DataUtils.getInstance(RuntimeEnvironment.getApplication()).saveUserToken(token);
        // The first B01 that Made lists is used; get() throws if there is none, which stops the
        // test early.
        Map<String, Object> b01 = Made.all().stream().filter(d -> "B01".equals(d.get("model"))).findFirst().get();
        String code = (String) b01.get("deviceCode");
        // Binding needs the device's userKey from Made as well as its code.
        post("/service/device/info/lost/bind", token, "deviceCode", code, "userKey", (String) b01.get("userKey"), "deviceName", "Tag", "deviceModel", "B01");
        // Twenty-five positions make two pages: a first page of 20 records and a second of 5, as
        // the counts below assume.
        for (int i = 0; i < 25; i++)
            post("/service/device/info/lost/loc/upload", token, "deviceCode", code, "lat", "22.54", "lon", "114.05", "mapType", "1");
        // The tag's code goes to the screen under the mDevCode extra; visible() also shows the
        // activity's window after setup.
        Activity list = Robolectric.buildActivity(AntiDropBreakPointActivity.class, new Intent().putExtra("mDevCode", code)).setup().visible().get();
        XListView rows = list.findViewById(R.id.lv_data);
        // 22 adapter rows are the 20 records of the first page plus the list's header and footer.
        waitFor(() -> rows.getAdapter().getCount() == 22); // the first 20 records, the header and the footer
        // Position 21 is the last row, the footer; it is taken straight from the adapter as the
        // TextView to click.
        TextView more = (TextView) rows.getAdapter().getView(21, null, rows);
        // Port 1 on the loopback address normally has no listener, so the next page's request
        // fails at once instead of waiting for a timeout.
        Constant.NET_BASE_URL = "http://127.0.0.1:1"; // the phone has lost its network
        more.performClick();
        // The footer's text turning back to "lookMore" marks the failed load as finished.
        waitFor(() -> LangComm.getString("lookMore").contentEquals(more.getText()));
        assertEquals("the failed load leaves the footer ready", LangComm.getString("lookMore"), more.getText().toString());
        // The server address is restored before the second pull, so the same footer click can now
        // succeed.
        Constant.NET_BASE_URL = server.baseUrl();
        more.performClick();
        // 27 rows are all 25 records plus the header and footer, which is only reached if the
        // failed second page was asked for again.
        waitFor(() -> rows.getAdapter().getCount() == 27);
        assertEquals("the next pull brings the second page, the last 5 records", 27, rows.getAdapter().getCount());
    }

    /** A feeder's (DNS608) light screen waits for the device's answer about its food light without holding up the screen. */
    @Test
    public void aFeedersLightScreenWaitsForTheLightStateWithoutHoldingTheScreen() throws Exception {
        String token = post("/service/authentication/login/social", null, "platform", "wechat", "openid", "light-user")
                .getAsJsonObject("data").get("accessToken").getAsString();
        DataUtils.getInstance(RuntimeEnvironment.getApplication()).saveUserToken(token);
        // The feeder is bound on the server to the signed-in user before its screen opens.
        post("/device/devices/bindDevice", token, "devUid", "D806UID01", "deviceType", "DNS608");
        DeviceInfo feeder = new DeviceInfo();
        feeder.setUID("D806UID01");
        feeder.setDeviceCode("D806UID01");
        Robolectric.buildActivity(LightMode806Activity.class, new Intent().putExtra("devUid", "D806UID01").putExtra("mDeviceInfo", feeder)).setup();
        long longest = 0;
        // 120 rounds of 25 ms sleep cover about 3 s of real time, giving background threads time
        // to run between passes of the main looper.
        for (int i = 0; i < 120; i++) { // 3 s: the light request, then the device's first "not yet" answers
            Thread.sleep(25);
            // Each pass of the main looper is timed with nanoTime; longest keeps the slowest
            // single pass.
            long start = System.nanoTime();
            shadowOf(Looper.getMainLooper()).idle();
            longest = Math.max(longest, System.nanoTime() - start);
        }
        // One pass must take under one second (10^9 ns); a screen that blocked the main thread
        // while waiting for the device would exceed it.
        assertTrue("the screen waited " + longest / 1_000_000 + " ms at once", longest < 1_000_000_000L);
    }

    /** A feeder's (DNS608) firmware screen shows the Wi-Fi signal the feeder reports. */
    @Test
    public void aFeedersFirmwareScreenShowsItsWifiSignal() throws Exception {
        String token = post("/service/authentication/login/social", null, "platform", "wechat", "openid", "signal-user")
                .getAsJsonObject("data").get("accessToken").getAsString();
        DataUtils.getInstance(RuntimeEnvironment.getApplication()).saveUserToken(token);
        post("/device/devices/bindDevice", token, "devUid", "D806UID02", "deviceType", "DNS608");
        DeviceInfo feeder = new DeviceInfo();
        feeder.setUUID("D806UID02");
        feeder.setDeviceCode("D806UID02");
        // The feeder goes into the static AppContext1.DeviceList and is removed in finally, so
        // later tests do not see it.
        AppContext1.DeviceList.add(feeder);
        // The proxy answers this one path with the given JSON inside the server's envelope and
        // forwards every other request.
        HttpServer reports = answering("/service/api/device/feederhandle/get_ckey_result", "{\"retcode\":20000,\"rescode\":0,\"msg\":[\"-52\"]}");
        // Only the proxy's port changes; it still forwards to this test's server for every path it
        // does not rewrite.
        Constant.NET_BASE_URL = "http://127.0.0.1:" + reports.getAddress().getPort();
        try {
            Activity info = Robolectric.buildActivity(D2DeviceInfoActivity.class,
                    new Intent().putExtra("dev_uid", "D806UID02").putExtra("mDeviceInfo", feeder)).setup().get();
            // The signal's progress bar disappearing marks the reply as handled.
            waitFor(() -> info.findViewById(R.id.progressbar_wifi_signal).getVisibility() == View.GONE);
            // The screen shows the reported msg array as "[-52]".
            assertEquals("[-52]", ((TextView) info.findViewById(R.id.tv_wifi_signal)).getText().toString());
        } finally {
            AppContext1.DeviceList.remove(feeder);
            reports.stop(0);
        }
    }

    /** A treat camera's (BREAD) live view opened for a camera the main list does not hold connects one of its own and uses it. */
    @Test
    public void aTreatCamerasLiveViewUsesTheCameraItConnectsItself() throws Exception {
        // The password comes from Made's record for this UID, so the screen's own connection can
        // log in to it.
        String uid = "FYNKNYF5Z3BSE9AHX087"; // a BREAD as made
        DeviceInfo info = new DeviceInfo();
        info.setUID(uid);
        info.setView_Password((String) Made.find(uid).get("password"));
        // The key is set to true before opening, the same way as for the F01A screen below.
        BleSharedPre.putBoolean(RuntimeEnvironment.getApplication(), "LyLivePetViewDs02NewHorizontalScreenActivity", true); // its gesture guide seen
        // Ioctrls the camera had already received are counted first, so only those sent by this
        // screen are searched below.
        int before = CameraDevice.of(uid).received().size();
        Activity live = Robolectric.buildActivity(LyLivePetViewDs02NewCartoonActivity.class,
                new Intent().putExtra("mDeviceInfo", info).putExtra("dev_uid", uid).putExtra("dev_uuid", uid)).setup().get();
        idle();
        List<CameraDevice.Ioctrl> sent = CameraDevice.of(uid).received();
        // Only the messages after before are searched, by their type.
        assertTrue("the screen asks the camera for its video mode", sent.subList(before, sent.size()).stream().anyMatch(m -> m.type() == 882));
        assertEquals("the screen hears the camera connect", View.GONE, live.findViewById(R.id.progressbar_monitor).getVisibility());
    }

    /** The UDP debug screen shows what it sends and what it receives. */
    @Test
    public void theUdpDebugScreenShowsWhatItSendsAndReceives() throws Exception {
        WifiManager wifi = (WifiManager) RuntimeEnvironment.getApplication().getSystemService(Context.WIFI_SERVICE);
        DhcpInfo dhcp = new DhcpInfo();
        dhcp.gateway = 0x0100007F; // 127.0.0.1, low byte first
        shadowOf(wifi).setDhcpInfo(dhcp);
        // The default handler gathers exceptions from any thread; the list is a
        // CopyOnWriteArrayList because those threads add to it while the test thread reads it.
        List<Throwable> crashes = new CopyOnWriteArrayList<>();
        Thread.UncaughtExceptionHandler was = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler((t, e) -> crashes.add(e));
        // try-with-resources closes the socket and frees port 7000 whether the test passes or
        // fails.
        try (DatagramSocket device = new DatagramSocket(7000, InetAddress.getByName("127.0.0.1"))) {
            // Without the 5000 ms timeout, receive would block forever if the screen sent nothing;
            // with it, receive throws instead.
            device.setSoTimeout(5000);
            ActivityController<UdpTestActivity> screen = Robolectric.buildActivity(UdpTestActivity.class).setup();
            UdpTestActivity udp = screen.get();
            ((EditText) udp.findViewById(R.id.et_order)).setText("ping");
            udp.findViewById(R.id.send_order).performClick();
            DatagramPacket got = new DatagramPacket(new byte[64], 64);
            device.receive(got);
            // The reply goes back to the address and port the screen sent from, read from the
            // received packet.
            device.send(new DatagramPacket("pong".getBytes(StandardCharsets.UTF_8), 4, got.getSocketAddress()));
            TextView shown = udp.findViewById(R.id.tv_getData);
            waitFor(() -> shown.getText().toString().contains("pong"));
            Thread.sleep(200); // the threads that showed the texts end
            // Runs what the screen's threads posted to the main looper before the screen is torn
            // down.
            shadowOf(Looper.getMainLooper()).idle();
            // The screen goes through pause, stop and destroy before the checks, so a crash during
            // teardown also reaches crashes.
            screen.pause().stop().destroy();
            assertTrue(((TextView) udp.findViewById(R.id.tv_sendData)).getText().toString().contains("ping"));
            assertTrue(shown.getText().toString().contains("pong"));
            // The collected exceptions must equal the empty List.of(); any that came in are
            // printed in the failure message.
            assertEquals("no view is changed off the main thread", List.of(), crashes);
        } finally {
            // The previous handler is put back even on failure, as the default handler is shared
            // by the whole process.
            Thread.setDefaultUncaughtExceptionHandler(was);
        }
    }

    /** On a 5 GHz Wi-Fi, an F11's Wi-Fi form warns that the feeder does not take 5 GHz. */
    @Test
    public void anF11sWifiFormWarnsOfA5GhzNetwork() {
        WifiInfo info = ShadowWifiInfo.newInstance();
        shadowOf(info).setSSID("Home");
        // 5180 MHz is a 5 GHz channel, so the connection info reports a 5 GHz network named Home.
        shadowOf(info).setFrequency(5180);
        shadowOf((WifiManager) RuntimeEnvironment.getApplication().getSystemService(Context.WIFI_SERVICE)).setConnectionInfo(info);
        // A connected Wi-Fi NetworkInfo is registered for TYPE_WIFI, so the phone appears to be on
        // Wi-Fi.
        NetworkInfo onWifi = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true,
                NetworkInfo.State.CONNECTED);
        shadowOf((ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE)).setNetworkInfo(ConnectivityManager.TYPE_WIFI, onWifi);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION);
        // The form opens with the isAp extra set to true.
        Robolectric.buildActivity(F11WIFIinputActivity.class, new Intent().putExtra("isAp", true)).setup();
        idle();
        Dialog warning = ShadowDialog.getLatestDialog();
        assertNotNull("a dialog is shown", warning);
        // Exactly one dialog may have been shown, so the warning is not just the latest of
        // several.
        assertEquals("the warning is the only dialog", 1, ShadowDialog.getShownDialogs().size());
        assertTrue(warning.isShowing());
        assertEquals(LangComm.getString("dev_not_fit5g"), ((TextView) warning.findViewById(R.id.tv_wifi_tips1)).getText().toString());
    }

    /** With location allowed and no storage permission (which newer phones do not grant), an F11's Bluetooth search starts. */
    @Test
    public void anF11sBluetoothSearchStartsWithLocationAllowedAlone() {
        // Only the two location permissions are granted; storage stays denied.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION);
        // The GPS provider is reported as enabled, so location is also switched on.
        shadowOf((LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE)).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        BlueScanOpera.getInstance(RuntimeEnvironment.getApplication()).stopScan(); // a search an earlier screen left running
        Activity search = Robolectric.buildActivity(F11BindSearchBleActivity.class).setup().get();
        idle();
        // The new-search button being gone means the search is running.
        assertEquals("searching, it offers no new search", View.GONE, search.findViewById(R.id.tv_reconnect).getVisibility());
    }

    /** A tag is listed without a UID (it has none) after a device the old main screen holds: each refresh keeps both. */
    @Test
    public void aTagListedWithoutAUidIsKeptBesideTheOtherDevices() throws Exception {
        String token = post("/service/authentication/login/social", null, "platform", "wechat", "openid", "tag-user")
                .getAsJsonObject("data").get("accessToken").getAsString();
        DataUtils.getInstance(RuntimeEnvironment.getApplication()).saveUserToken(token);
        UserSharedPre.putString(RuntimeEnvironment.getApplication(), "SHARE_TOKEN_ACCESS", token);
        // A feeder is bound by UID and a tag by code, so the user's list holds one device of each
        // kind.
        post("/device/devices/bindDevice", token, "devUid", "F11UID01", "deviceType", "F11", "deviceName", "Feeder");
        post("/service/api/clientservice/base/device/bindUser", token, "deviceCode", "TG2026000101");
        // Both static lists are cleared, so the sizes checked below count only this user's
        // devices.
        AppContext1.DeviceList.clear();
        AppContext1.CameraList.clear();
        // This proxy strips devUid from every TAG entry of the device list.
        HttpServer listsTagsWithoutUid = listingTagsWithoutUid();
        Constant.NET_BASE_URL = "http://127.0.0.1:" + listsTagsWithoutUid.getAddress().getPort();
        try {
            // the stamp the screen's onCreate writes through the Application it first met, here an earlier test's
            SharedPreUtil.putString(RuntimeEnvironment.getApplication(), "shiptimerf",
                    new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new java.util.Date()));
            // shuaxintime is set to a time long past before each opening, as the test needs the
            // screen to refresh the device list both times.
            SharedPreUtil.putString(RuntimeEnvironment.getApplication(), "shuaxintime", "2000-01-01 00:00:00");
            Robolectric.buildActivity(LinyuMainFragmentActy.class).setup();
            // Two entries are expected: the feeder and the tag.
            waitFor(() -> AppContext1.DeviceList.size() == 2);
            assertEquals(2, AppContext1.DeviceList.size());
            // The camera object from the first refresh is kept for comparison.
            MyCamera before = AppContext1.CameraList.get(0);
            SharedPreUtil.putString(RuntimeEnvironment.getApplication(), "shuaxintime", "2000-01-01 00:00:00");
            Robolectric.buildActivity(LinyuMainFragmentActy.class).setup(); // opened again, it refreshes the list it holds
            // A second refresh puts new camera objects in the list, so the old one disappearing
            // shows that the refresh ran.
            waitFor(() -> !AppContext1.CameraList.contains(before));
            assertFalse("the second refresh ran", AppContext1.CameraList.contains(before));
            assertEquals(2, AppContext1.DeviceList.size());
            // The tag must still be listed, by its code, with a null UID.
            assertTrue(AppContext1.DeviceList.stream().anyMatch(d -> d.UID == null && "TG2026000101".equals(d.getDeviceCode())));
        } finally {
            listsTagsWithoutUid.stop(0);
        }
    }

    /** A feeder whose firmware (0.9.0.0) is older than the new API's (1.0.0.11), though higher in its second place, is held as one without it. */
    @Test
    public void aFeederWithOlderFirmwareIsHeldWithoutTheNewApi() throws Exception {
        String token = post("/service/authentication/login/social", null, "platform", "wechat", "openid", "old-firmware-user")
                .getAsJsonObject("data").get("accessToken").getAsString();
        DataUtils.getInstance(RuntimeEnvironment.getApplication()).saveUserToken(token);
        UserSharedPre.putString(RuntimeEnvironment.getApplication(), "SHARE_TOKEN_ACCESS", token);
        post("/device/devices/bindDevice", token, "devUid", "F11UID01", "deviceType", "F11", "deviceName", "Feeder");
        AppContext1.DeviceList.clear();
        HttpServer listsItsFirmware = proxy((at, text) -> {
            if (!at.endsWith("/list_all_device_by_user")) return text;
            JsonObject all = JsonParser.parseString(text).getAsJsonObject();
            for (JsonElement d : all.getAsJsonArray("data")) d.getAsJsonObject().addProperty("zrtver", "0.9.0.0");
            return all.toString();
        });
        Constant.NET_BASE_URL = "http://127.0.0.1:" + listsItsFirmware.getAddress().getPort();
        try {
            SharedPreUtil.putString(RuntimeEnvironment.getApplication(), "shuaxintime", "2000-01-01 00:00:00");
            Robolectric.buildActivity(LinyuMainFragmentActy.class).setup();
            // The bound feeder must be the only entry in the cleared list.
            waitFor(() -> AppContext1.DeviceList.size() == 1);
            assertEquals(1, AppContext1.DeviceList.size());
            assertFalse(AppContext1.DeviceList.get(0).getbIsNewApi());
        } finally {
            listsItsFirmware.stop(0);
        }
    }

    /** A feeder's camera reports new firmware: its settings show the red dot and tell the firmware screen. */
    @Test
    public void aFeedersSettingsShowNewFirmwareItsCameraReports() throws Exception {
        MyCamera camera = new MyCamera("Feeder", "FEEDERUID1", "admin", "123456");
        // The camera goes into the static CameraList, where the settings screen can find it by its
        // UUID, and is removed in finally.
        AppContext1.CameraList.add(camera);
        try {
            DeviceInfo info = new DeviceInfo();
            info.setDevMode(12);
            info.setIsOwner(1);
            LyFeederDongessSettingActivity settings = Robolectric.buildActivity(LyFeederDongessSettingActivity.class, new Intent()
                    .putExtra("dev_uid", camera.getUUID()).putExtra("dev_uuid", camera.getUUID()).putExtra("ver", "1.0.0")
                    .putExtra("mDeviceInfo", info)).setup().get();
            byte[] reply = new byte[72]; // firmware state: software (0), an update available (1)
            reply[4] = 1;
            // The reply is passed straight to the screen's receiveIOCtrlData as if the camera had
            // sent it under type 8263.
            settings.receiveIOCtrlData(camera, 0, 8263, reply);
            idle();
            assertEquals(View.VISIBLE, settings.findViewById(R.id.tv_red_circle).getVisibility());
            settings.findViewById(R.id.ll_update).performClick();
            // Clicking the update row starts the firmware screen with isNeedUpdate set to true.
            assertTrue(shadowOf(settings).getNextStartedActivity().getBooleanExtra("isNeedUpdate", false));
        } finally {
            AppContext1.CameraList.remove(camera);
        }
    }

    /** An F01A feeder's recording on the phone ends at its one-hour limit, so the record button then starts a new one. */
    @Test
    public void anF01aPhoneRecordingEndsAtItsHourLimit() throws Exception {
        String token = post("/service/authentication/login/social", null, "platform", "wechat", "openid", "f01a-record-user")
                .getAsJsonObject("data").get("accessToken").getAsString();
        DataUtils.getInstance(RuntimeEnvironment.getApplication()).saveUserToken(token);
        UserSharedPre.putString(RuntimeEnvironment.getApplication(), "SHARE_TOKEN_ACCESS", token);
        String uid = "FYNKNYF5Z3BSE9AHX046"; // an F01A as made
        post("/device/devices/bindDevice", token, "devUid", uid, "deviceType", "F01A");
        String password = (String) Made.find(uid).get("password");
        MyCamera camera = new MyCamera("Feeder", uid, "admin", password);
        // The camera is connected before the screen opens, so the screen finds a connected camera
        // in CameraList.
        camera.connect(uid);
        DeviceInfo info = new DeviceInfo();
        info.setUID(uid);
        info.setDeviceCode(uid);
        info.setView_Password(password);
        info.setIsOwner(1);
        // The device is marked online on both flags and given the localised "online" status.
        info.Online = info.tutkOnline = true;
        info.Status = LangComm.getString("online");
        AppContext1.CameraList.add(camera);
        AppContext1.DeviceList.add(info);
        try {
            BleSharedPre.putBoolean(RuntimeEnvironment.getApplication(), "F01AMainActivity", true); // its guide seen
            // External storage is reported as mounted, so the recording has somewhere to be
            // written.
            ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
            F01AMainActivity main = Robolectric.buildActivity(F01AMainActivity.class, new Intent()
                    .putExtra("dev_uid", uid).putExtra("dev_uuid", uid).putExtra("mDeviceInfo", info)).setup().get();
            main.getWindow().getDecorView().dispatchWindowVisibilityChanged(View.VISIBLE); // the window shown, which the host does not report
            idle();
            main.receiveFrameData(camera, 0, Bitmap.createBitmap(640, 360, Bitmap.Config.ARGB_8888)); // the camera's first frame
            // The first click starts a recording; the start toast confirms it.
            main.findViewById(R.id.pancel_record).performClick();
            assertEquals(LangComm.getString("video_record_start"), ShadowToast.getTextOfLatestToast());
            // The shadow clock moves 61 minutes, past the hour limit, and idle() runs what then
            // became due.
            ShadowSystemClock.advanceBy(Duration.ofMinutes(61));
            idle();
            main.findViewById(R.id.pancel_record).performClick();
            // The same start toast after the second click shows that the first recording had
            // ended, so the button began a new one.
            assertEquals(LangComm.getString("video_record_start"), ShadowToast.getTextOfLatestToast());
        } finally {
            AppContext1.CameraList.remove(camera);
            AppContext1.DeviceList.remove(info);
        }
    }

    /** The step service, destroyed once its user unbound it, stops listening to the phone's motion sensors. */
    @Test
    public void theStepServiceStopsListeningToTheSensorsWhenDestroyed() {
        SensorManager sensors = (SensorManager) AppContext1.getInstance().getSystemService(Context.SENSOR_SERVICE);
        shadowOf(sensors).addSensor(ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER));
        // The old C5AppLocStepCount and the current number of sensor listeners are saved; the
        // count is restored in finally.
        int every = Constant.C5AppLocStepCount, before = shadowOf(sensors).getListeners().size();
        Constant.C5AppLocStepCount = 10;
        try {
            ServiceController<StepControlService> service = Robolectric.buildService(StepControlService.class).create();
            ((StepControlService.CustomBinder) service.get().onBind(new Intent())).init((sys, mine, t, h) -> { });
            assertTrue("the service listens while bound", shadowOf(sensors).getListeners().size() > before);
            service.destroy();
            // After destroy, the listener count must be back where it was before the service was
            // created.
            assertEquals("its listener is gone once it is destroyed", before, shadowOf(sensors).getListeners().size());
        } finally {
            Constant.C5AppLocStepCount = every;
        }
    }

    /** A collar 5 just bound has reported no position yet: its main screen opens on it, and the locate button asks for one rather than stopping at the battery check. */
    @Test
    public void aCollar5WithNoPositionYetOpensAndCanBeLocated() throws Exception {
        String token = post("/service/authentication/login/social", null, "platform", "wechat", "openid", "collar5-locate-user")
                .getAsJsonObject("data").get("accessToken").getAsString();
        DataUtils.getInstance(RuntimeEnvironment.getApplication()).saveUserToken(token);
        // The second C5 that Made lists is used, via skip(1).
        Map<String, Object> c5 = Made.all().stream().filter(d -> "C5".equals(d.get("model"))).skip(1).findFirst().get();
        String code = (String) c5.get("deviceCode");
        // The collar is bound through the C5 endpoint with its code alone.
        post("/service/api/device/C5/bindDevice", token, "deviceCode", code);
        DeviceInfo info = new DeviceInfo();
        info.setDeviceCode(code);
        info.setDevModel("C5");
        info.setMac((String) c5.get("mac"));
        // The screen opens only on the device handed to it in the mDeviceInfo extra, with its
        // code, model and MAC.
        Activity main = Robolectric.buildActivity(Collar5MainActivity.class, new Intent().putExtra("mDeviceInfo", info)).setup().get();
        // The collar's entry appearing in DataCenterC5 marks the screen's device list as loaded.
        waitFor(() -> DataCenterC5.getInforByCodeC5(code) != null);
        idle();
        assertNull("listed without a position", DataCenterC5.getInforByCodeC5(code).getWorkInfo());
        main.findViewById(R.id.iv_Location).performClick();
        idle();
        // The toast after locating must not be the localised "Power_Empty" text.
        assertFalse(LangComm.getString("Power_Empty").equals(ShadowToast.getTextOfLatestToast()));
    }

    /** The app's information, sent once the phone's position has come in, gives the latitude as lat and the longitude as lng. */
    @Test
    public void theAppsInformationGivesThePhonesLatitudeAndLongitudeInTheirPlaces() throws Exception {
        String token = post("/service/authentication/login/social", null, "platform", "wechat", "openid", "app-info-user")
                .getAsJsonObject("data").get("accessToken").getAsString();
        DataUtils.getInstance(RuntimeEnvironment.getApplication()).saveUserToken(token);
        UserSharedPre.putString(RuntimeEnvironment.getApplication(), "SHARE_TOKEN_ACCESS", token);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION);
        LocationManager lm = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
        // A GPS location in Shenzhen, stamped with the current time, is set as the provider's last
        // known position.
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(22.543096);
        fix.setLongitude(114.057865);
        fix.setTime(System.currentTimeMillis());
        shadowOf(lm).setLocationEnabled(true);
        shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        shadowOf(lm).setLastKnownLocation(LocationManager.GPS_PROVIDER, fix);
        // The main screen is kept as its own type so upUserInforToSer can be called on it
        // directly.
        LinyuMainFragmentActy main = Robolectric.buildActivity(LinyuMainFragmentActy.class).setup().get();
        idle(); // the phone's position comes in
        // The upload is started directly once idle() has let the position come in.
        main.upUserInforToSer();
        // Each poll asks the server for the terminal info and checks for a non-empty lat; any
        // exception, as while the upload has not arrived, counts as not yet.
        BooleanSupplier sent = () -> {
            try {
                JsonObject t = post("/service/authentication/terminal/info", token).getAsJsonObject("data").getAsJsonArray("modelList").get(0).getAsJsonObject();
                return t.has("lat") && !t.get("lat").getAsString().isEmpty();
            } catch (Exception e) {
                return false;
            }
        };
        waitFor(sent);
        JsonObject terminal = post("/service/authentication/terminal/info", token).getAsJsonObject("data").getAsJsonArray("modelList").get(0).getAsJsonObject();
        // Each value is compared within 1e-3 degrees; latitude and longitude differ by about 90
        // degrees, so swapped values would fail.
        assertEquals(22.543096, terminal.get("lat").getAsDouble(), 1e-3);
        assertEquals(114.057865, terminal.get("lng").getAsDouble(), 1e-3);
    }

    /** The server lists a coupon in the JD app: the coupon button opens that coupon. */
    @Test
    public void theCouponButtonOpensTheCouponTheServerListed() throws Exception {
        String token = post("/service/authentication/login/social", null, "platform", "wechat", "openid", "coupon-user")
                .getAsJsonObject("data").get("accessToken").getAsString();
        DataUtils.getInstance(RuntimeEnvironment.getApplication()).saveUserToken(token);
        UserSharedPre.putString(RuntimeEnvironment.getApplication(), "SHARE_TOKEN_ACCESS", token);
        // A package with this name is installed, so the screen finds the app the coupon link
        // opens.
        PackageInfo jd = new PackageInfo();
        jd.packageName = "com.jingdong.app.mall";
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(jd);
        // The coupon is a deep link with URL-encoded JSON parameters; the started intent must
        // carry it unchanged.
        String coupon = "openapp.jdmobile://virtual?params=%7B%22des%22:%22coupon%22,%22couponId%22:%22C2026%22%7D";
        // The activity list is answered as a one-item JSON array inside the server's envelope.
        HttpServer listsACoupon = answering("/service/api/activities/getActivities",
                "[{\"id\":1,\"name\":\"Coupon\",\"type\":1,\"state\":1,\"url\":\"" + coupon + "\"}]");
        Constant.NET_BASE_URL = "http://127.0.0.1:" + listsACoupon.getAddress().getPort();
        try {
            Activity main = Robolectric.buildActivity(LinyuMainFragmentActy.class).setup().get();
            // The coupon button existing marks the activity list as loaded.
            waitFor(() -> main.findViewById(R.id.yhqgif) != null);
            // Intents the screen started on opening are drained, so the next one read is the
            // button's.
            while (shadowOf(main).getNextStartedActivity() != null) {
                // drops what the screen started on opening
            }
            main.findViewById(R.id.yhqgif).performClick();
            // The button's intent must carry the listed link exactly as its data.
            assertEquals(coupon, shadowOf(main).getNextStartedActivity().getDataString());
        } finally {
            listsACoupon.stop(0);
        }
    }

    /** Answers path with data in the server's envelope, and passes every other request on to the stand-in server. */
    private HttpServer answering(String path, String data) throws Exception {
        // The path is compared whole, without the query; for it the data is wrapped with status
        // 1000 and message ok, and proxy then answers 200.
        return proxy((at, text) -> at.equals(path) ? "{\"header\":{\"status\":1000,\"message\":\"ok\"},\"data\":" + data + "}" : text);
    }

    /** Passes every request on to the stand-in server, and lists each tag as the server does for one without a UID. */
    private HttpServer listingTagsWithoutUid() throws Exception {
        // Entries whose devModel is "TAG" lose their devUid; other entries and all other paths
        // pass unchanged.
        return proxy((at, text) -> {
            if (!at.endsWith("/list_all_device_by_user")) return text;
            JsonObject all = JsonParser.parseString(text).getAsJsonObject();
            for (JsonElement d : all.getAsJsonArray("data"))
                if ("TAG".equals(d.getAsJsonObject().get("devModel").getAsString())) d.getAsJsonObject().remove("devUid");
            return all.toString();
        });
    }

    /** Passes every request on to the stand-in server, and answers with what rewrite makes of the path and the server's reply. */
    private HttpServer proxy(BinaryOperator<String> rewrite) throws Exception {
        // Port 0 lets the system choose a free port, read back by callers through
        // getAddress().getPort(); backlog 0 takes the system default.
        HttpServer proxy = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        OkHttpClient client = new OkHttpClient();
        // One context on "/" catches every path, so any request the app makes reaches this
        // handler.
        proxy.createContext("/", ex -> {
            // The request body is read whole before forwarding, so it can be resent to the server.
            byte[] body = ex.getRequestBody().readAllBytes();
            String type = ex.getRequestHeaders().getFirst("Content-Type");
            // The full request URI, query included, is appended to the server's base URL.
            Request.Builder b = new Request.Builder().url(server.baseUrl() + ex.getRequestURI());
            // Of the request headers only x-auth-token is copied; the Content-Type is used just
            // for the forwarded body.
            String token = ex.getRequestHeaders().getFirst("x-auth-token");
            if (token != null) b.header("x-auth-token", token);
            // Any method but GET is forwarded with its body and content type; GET is sent with no
            // body.
            if (!"GET".equals(ex.getRequestMethod())) b.method(ex.getRequestMethod(), RequestBody.create(body, type == null ? null : MediaType.parse(type)));
            try (okhttp3.Response r = client.newCall(b.build()).execute()) {
                // rewrite gets the path without its query and the server's reply as text.
                String text = r.body().string(), answer = rewrite.apply(ex.getRequestURI().getPath(), text);
                byte[] out = answer.getBytes(StandardCharsets.UTF_8);
                // An unchanged reply keeps the server's status code; a rewritten one is always
                // sent as 200, its length counted in UTF-8 bytes.
                ex.sendResponseHeaders(answer.equals(text) ? r.code() : 200, out.length);
                // Closing the response body ends the exchange for the client.
                try (OutputStream o = ex.getResponseBody()) {
                    o.write(out);
                }
            }
        });
        proxy.start();
        return proxy;
    }

    /**
     * post sends kv as alternating keys and values in a form body, with the token as x-auth-token
     * when given, and parses the reply as a JSON object.
     */
    private JsonObject post(String path, String token, String... kv) throws Exception {
        FormBody.Builder f = new FormBody.Builder();
        for (int i = 0; i < kv.length; i += 2) f.add(kv[i], kv[i + 1]);
        Request.Builder b = new Request.Builder().url(server.baseUrl() + path).post(f.build());
        if (token != null) b.header("x-auth-token", token);
        try (okhttp3.Response r = new OkHttpClient().newCall(b.build()).execute()) {
            return JsonParser.parseString(r.body().string()).getAsJsonObject();
        }
    }

    /**
     * waitFor checks done up to 300 times; each round sleeps 25 ms of real time for background
     * threads and runs 100 ms of main-looper time, about 7.5 s of real time and 30 s of looper
     * time at most. It returns silently when time runs out, so callers assert after it.
     */
    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 300 && !done.getAsBoolean(); i++) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
    }

    /**
     * idle() runs the main looper with its clock moved 3 s ahead, so tasks posted with delays up
     * to 3 s run too.
     */
    private static void idle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
    }
}
