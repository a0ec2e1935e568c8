/*
 * Robolectric tests of the home device list against an AppServer that is started fresh for each
 * test. Before each test, startServer points HttpApi at that server, signs in a social user, and
 * saves the token in the app, so the app and the test act as the same account. Tests bind devices
 * through post() and then open HomeActivity. They check its rows, the screen each model opens, C5
 * collar polling, a refused token, and a Bluetooth bag's status. login and post are
 * package-visible and MadeDevicesTest reuses them; waitFor and idle advance the main looper so the
 * app's posted work runs.
 */
package com.selnerel.platform.devices;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.selnerel.platform.R;
import com.selnerel.platform.api.HttpApi;
import com.selnerel.platform.bean.Collar5InformationBean;
import com.selnerel.platform.bean.HomeDevice;
import com.selnerel.platform.ui.app.MyApp;
import com.selnerel.platform.ui.home.home_page.HomeActivity;
import com.selnerel.platform.ui.home.home_page.device_home.HomeC5DeviceAct;
import com.selnerel.platform.ui.home.home_page.vm.HomeDeviceVm2;
import com.selnerel.platform.ui.home.unreal.ui.UnrealHomeAct;
import com.selnerel.platform.ui.pet.utils.ShareUtil;
import com.selnerel.platform.universal.ble.BleManager;
import com.selnerel.platform.utils.DataUtils;
import com.selnerel.platform.utils.LangComm;

import java.time.Duration;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import standin.host.BleDevices;
import standin.server.AppServer;
import standin.server.Made;

/** The home device list, each model's home screen, and the demo devices. */
@RunWith(RobolectricTestRunner.class)
public class HomeDevicesTest {
    /**
     * Created in startServer and stopped in stopServer, so no state carries over between tests.
     */
    private AppServer server;
    /**
     * The access token of "devices-user"; post sends it as x-auth-token when binding devices.
     */
    private String token;

    @Before
    public void startServer() throws Exception {
        server = AppServer.start(0);
        // Both flags are saved before any activity is built, so the screens read them from their
        // first creation.
        ShareUtil.saveBoolean(ShareUtil.DEBUG_MODE, true);
        ShareUtil.saveBoolean(ShareUtil.SHOW_HOME_GUIDE, false);
        // Both the test URL held by HttpApi and the static NET_BASE_URL are set. post() builds its
        // URLs from NET_BASE_URL, so this must happen before the login call below.
        HttpApi.INSTANCE.setNET_BASE_URL_TEST(server.baseUrl());
        HttpApi.NET_BASE_URL = HttpApi.INSTANCE.getNET_BASE_URL_TEST();
        // The login request passes a null token, so it is sent without an auth header; the token
        // is read from data.accessToken.
        token = post("/service/authentication/login/social", null, "platform", "wechat", "openid", "devices-user")
                .getAsJsonObject("data").get("accessToken").getAsString();
        // With the token saved, the app's own requests run as the user whose devices the tests
        // bind.
        DataUtils.getInstance(RuntimeEnvironment.getApplication()).saveUserToken(token);
    }

    @After
    public void stopServer() {
        server.stop();
    }

    @Test
    public void homeListShowsTheDevicesTheServerHolds() throws Exception {
        // Two bind routes are used: the tag is bound by deviceCode and the feeder by devUid. The
        // list must show both rows.
        post("/service/api/clientservice/base/device/bindUser", token, "deviceCode", "TAG0001", "deviceName", "Collar tag");
        post("/device/devices/bindDevice", token, "devUid", "F11UID01", "deviceType", "F11", "deviceName", "Kitchen feeder");
        RecyclerView list = openHome().findViewById(R.id.recycler_device);
        assertEquals(2, list.getAdapter().getItemCount());
        List<String> names = new ArrayList<>();
        // Walks the laid-out child views, not adapter positions; with two rows both are on screen.
        for (int i = 0; i < list.getChildCount(); i++) {
            names.add(((TextView) list.getChildAt(i).findViewById(R.id.item_tv_device_name)).getText().toString());
        }
        // The message lists the names actually shown, for a failing run.
        assertTrue(names.toString(), names.contains("Collar tag") && names.contains("Kitchen feeder"));
    }

    @Test
    public void tappingARowOpensThatModelsHomeScreen() throws Exception {
        // Keys are the models bound below and values are screen class names relative to the
        // home_page package. The LinkedHashMap keeps binding order, but the assertions do not
        // depend on it.
        Map<String, String> screens = new LinkedHashMap<>();
        screens.put("B01", "device_home.HomeB01DeviceAct");
        screens.put("F11", "device_home.HomeWifiDeviceAct");
        screens.put("D07", "device_home.HomeD07DeviceAct");
        screens.put("K03", "device_home.HomeCatBagAct");
        screens.put("TAG", "device_home.HomeTagAct");
        screens.put("C5", "device_home.HomeC5DeviceAct");
        for (String model : screens.keySet()) {
            // devUid is the model plus "-UID", for example "D07-UID", and the device name is the
            // model itself.
            post("/device/devices/bindDevice", token, "devUid", model + "-UID", "deviceType", model, "deviceName", model, "password", "pw");
        }
        Activity home = openHome();
        RecyclerView list = home.findViewById(R.id.recycler_device);
        assertEquals(screens.size(), list.getAdapter().getItemCount());
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            // Rows are clicked by position whatever their order, because each model is read back
            // from the started intent.
            list.findViewHolderForAdapterPosition(i).itemView.performClick();
            idle();
            Intent next = shadowOf(home).getNextStartedActivity();
            // The deviceCode extra is expected to carry the bound devUid, so removing "-UID" gives
            // back the map key; "K03-UID" becomes "K03".
            String model = next.getStringExtra("deviceCode").replace("-UID", "");
            // For "C5" the expected class is
            // com.selnerel.platform.ui.home.home_page.device_home.HomeC5DeviceAct; the model is
            // the failure message.
            assertEquals(model, "com.selnerel.platform.ui.home.home_page." + screens.get(model), next.getComponent().getClassName());
            // The started intent is replayed into a real build of that activity, so the screen
            // receives the extras the list sent.
            Activity screen = Robolectric.buildActivity(Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next)
                    .setup().get();
            idle();
            // A screen that cannot handle the intent it was given would be finishing after setup
            // and idling.
            assertTrue(model + " stays open", !screen.isFinishing());
        }
    }

    /** A collar of another C5 model bound while the collars are polled is polled too: its screen gets the next refresh of the collars. */
    @Test
    public void aCollarOfAnotherC5ModelBoundLaterIsPolledWithTheFirst() throws Exception {
        post("/device/devices/bindDevice", token, "devUid", "C5-UID", "deviceType", "C5", "deviceName", "Old collar");
        Activity home = openHome();
        // The second collar is bound after the home list has loaded, so the first fetch holds only
        // the C5.
        post("/device/devices/bindDevice", token, "devUid", "NB-UID", "deviceType", "C5_NBIOT", "deviceName", "New collar");
        ((SmartRefreshLayout) home.findViewById(R.id.smart_refresh)).autoRefresh();
        RecyclerView list = home.findViewById(R.id.recycler_device);
        // This waits on the refresh started just above, which must bring the second row.
        waitFor(() -> list.getAdapter().getItemCount() == 2);
        idle();
        // Row order is not fixed, so the row whose name is "New collar" is chosen; otherwise the
        // other row is used.
        int row = "New collar".contentEquals(((TextView) list.getChildAt(0).findViewById(R.id.item_tv_device_name)).getText()) ? 0 : 1;
        list.findViewHolderForAdapterPosition(row).itemView.performClick();
        idle();
        // The intent started by the row click builds the C5 screen, so the screen receives the new
        // collar's extras.
        HomeC5DeviceAct screen = Robolectric.buildActivity(HomeC5DeviceAct.class, shadowOf(home).getNextStartedActivity()).setup().get();
        waitFor(() -> screen.getMViewModel().getC5Details().getValue() != null);
        // The first details object is kept by reference. The check below uses != and so accepts
        // any newly delivered object, even one with equal content.
        Collar5InformationBean shown = screen.getMViewModel().getC5Details().getValue();
        // The home list polls the collars every 5 s; the server answers only for the models a poll names.
        BooleanSupplier polled = () -> screen.getMViewModel().getC5Details().getValue() != shown;
        // At 100 ms of looper time per waitFor round, the 5 s poll comes due after about 50
        // rounds, well inside the 200-round limit.
        waitFor(polled);
        assertNotSame("the collar poll brought the new collar", shown, screen.getMViewModel().getC5Details().getValue());
        // The refreshed details belong to NB-UID, the C5_NBIOT collar bound after the list opened.
        assertEquals("NB-UID", screen.getMViewModel().getC5Details().getValue().getDeviceCode());
    }

    @Test
    public void modelsWithoutAHomeScreenOpenNothing() {
        // A plain Activity is enough as the context from which toDeviceAct starts a screen.
        Activity ac = Robolectric.buildActivity(Activity.class).setup().get();
        HomeDeviceVm2 vm = new HomeDeviceVm2();
        // Covers an unhandled model, an unknown one, and null; none of them may lead to a screen.
        for (String model : new String[] {"C6", "XYZ", null}) {
            HomeDevice dev = new HomeDevice();
            dev.devModel = model;
            dev.deviceCode = "X1";
            vm.toDeviceAct(ac, dev);
            Intent next = shadowOf(ac).getNextStartedActivity();
            // The check passes whether nothing was started or an intent without a component was.
            // For the null model the message is the text "null".
            assertNull(String.valueOf(model), next == null ? null : next.getComponent());
        }
    }

    @Test
    public void demoFeederOpensFromItsBundledJson() {
        Activity demo = Robolectric.buildActivity(UnrealHomeAct.class).setup().get();
        // The demo screen reads its bundled JSON; idle() lets that loading finish before the texts
        // are read.
        idle();
        // device.json preselects its first device, the F11; f11.json gives its next plan and today's count.
        assertEquals("08:00", ((TextView) demo.findViewById(R.id.tv_time)).getText().toString());
        assertEquals("2", ((TextView) demo.findViewById(R.id.tv_feed_number)).getText().toString());
    }

    @Test
    public void aRefusedTokenLeavesTheListEmptyAndReturnsToSignIn() throws Exception {
        // A feeder is bound with the valid token, so the list would be non-empty if the app's
        // requests were accepted.
        post("/device/devices/bindDevice", token, "devUid", "F11UID01", "deviceType", "F11");
        // The app's saved token is replaced while the test keeps the valid one. The app's requests
        // are then refused, while the test's bind above has already gone through.
        DataUtils.getInstance(RuntimeEnvironment.getApplication()).saveUserToken("expired");
        Activity home = openHome();
        RecyclerView list = home.findViewById(R.id.recycler_device);
        // Counts the adapter's backing data rather than getItemCount, which for a BaseQuickAdapter
        // also counts header and empty views.
        assertEquals(0, ((com.chad.library.adapter.base.BaseQuickAdapter<?, ?>) list.getAdapter()).getData().size());
        // The toast must carry the localised text for error key http_error_3019.
        assertEquals(LangComm.getString("http_error_3019"), ShadowToast.getTextOfLatestToast());
        // Drains the application's queue of started activities, skipping any others, until the
        // sign-in screen is found. next ends as null if the sign-in screen was never started.
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        while (next != null && !next.getComponent().getClassName().endsWith("LoginAndRegisterActivity")) {
            next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        }
        assertNotNull("the user is sent back to sign in", next);
        // the data store removes the token on its own thread
        waitFor(() -> DataUtils.getInstance(RuntimeEnvironment.getApplication()).getUserToke().isEmpty());
        // Once the removal has run, the stored token reads back as the empty string.
        assertEquals("", DataUtils.getInstance(RuntimeEnvironment.getApplication()).getUserToke());
    }

    /** Home opened again after its model was cleared hears its Bluetooth devices: a bag that drops off shows disconnected. */
    @Test
    public void homeOpenedAgainAfterItsModelWasClearedShowsABagDropOff() throws Exception {
        BleDevices.putInRange();
        // Granted before HomeActivity is built, so its Bluetooth and location calls run with these
        // permissions.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.BLUETOOTH_SCAN, Manifest.permission.BLUETOOTH_CONNECT,
                Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION);
        // Takes the first made K03; get() throws if none was made.
        Map<String, Object> k03 = Made.all().stream().filter(d -> "K03".equals(d.get("model"))).findFirst().get();
        // The bag is bound through its instructions route with the agreement "BIND," followed by
        // the bag's userKey.
        post("/service/device/info/catbag/instructions", token, "deviceCode", (String) k03.get("deviceCode"), "agreement", "BIND," + k03.get("userKey"));
        HomeActivity first = Robolectric.buildActivity(HomeActivity.class).setup().visible().get();
        // bagOf reads row 0, which is the bag because it is the only device bound.
        waitFor(() -> bagOf(first) != null && bagOf(first).bleStatus);
        ((MyApp) RuntimeEnvironment.getApplication()).getViewModelStore().clear();
        // A fresh HomeActivity is built after the application's ViewModelStore was cleared above,
        // so it gets new view models instead of the first screen's.
        HomeActivity again = Robolectric.buildActivity(HomeActivity.class).setup().visible().get();
        waitFor(() -> bagOf(again) != null && bagOf(again).bleStatus);
        assertTrue("the new home list connects to the bag", bagOf(again).bleStatus);
        Thread.sleep(1100); // a status within 1 s of the connect is dropped
        // Disconnecting by the bag's own MAC stands for the bag dropping off, and the row must
        // follow.
        BleManager.getInstance().disConnectWithMac(bagOf(again).bluetoothMac);
        idle();
        assertFalse("the bag shows disconnected", bagOf(again).bleStatus);
    }

    /**
     * Returns null until the list has data, so callers can poll without a null check of their own.
     */
    private static HomeDevice bagOf(HomeActivity home) {
        List<HomeDevice> listed = home.getDeviceVm().getHomeData().getValue();
        return listed == null || listed.isEmpty() ? null : listed.get(0);
    }

    /**
     * Waits for at least one row, then idles 2 s so the rows are laid out before callers read
     * child views or view holders.
     */
    private Activity openHome() throws Exception {
        Activity home = Robolectric.buildActivity(HomeActivity.class).setup().visible().get();
        RecyclerView list = home.findViewById(R.id.recycler_device);
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() > 0);
        idle();
        return home;
    }

    /**
     * Social login with the given openid that returns data.accessToken; each openid stands for one
     * user of the tests.
     */
    static String login(String openid) throws Exception {
        return post("/service/authentication/login/social", null, "platform", "wechat", "openid", openid)
                .getAsJsonObject("data").get("accessToken").getAsString();
    }

    /**
     * kv holds key/value pairs in turn, so an odd count throws ArrayIndexOutOfBoundsException. A
     * null token sends no auth header. The URL uses NET_BASE_URL as it is at call time, and the
     * body must be a JSON object.
     */
    static JsonObject post(String path, String token, String... kv) throws Exception {
        FormBody.Builder f = new FormBody.Builder();
        for (int i = 0; i < kv.length; i += 2) f.add(kv[i], kv[i + 1]);
        Request.Builder b = new Request.Builder().url(HttpApi.NET_BASE_URL + path).post(f.build());
        if (token != null) b.header("x-auth-token", token);
        // try-with-resources closes the response once its body has been read.
        try (okhttp3.Response r = new OkHttpClient().newCall(b.build()).execute()) {
            return JsonParser.parseString(r.body().string()).getAsJsonObject();
        }
    }

    /**
     * Up to 200 rounds, each sleeping 25 ms and then advancing the looper 100 ms: about 5 s of
     * real time and 20 s of looper time. On timeout it returns without failing, so callers assert
     * afterwards.
     */
    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
    }

    /**
     * Advances the main looper 2 s so posted and delayed UI work runs.
     */
    private static void idle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
    }
}
