/*
 * Robolectric tests that drive the app's Bluetooth device screens and view models and check the
 * outcome on screen and through the server's own device list. Before each test a server is started
 * with Host.start, a "ble-user" login token is fetched and stored for the app, and the Bluetooth
 * and location permissions are granted. Device data such as codes, user keys, QR strings and
 * Bluetooth names come from Made.all(). Many cases wait on asynchronous work with waitFor, which
 * sleeps briefly and advances the main looper, and then assert, because waitFor itself never
 * fails. The helpers add, setUp and opened walk the scan, bind and settings flows, and two
 * event-bus subscribers collect tag frames into tagFrames.
 */
package com.selnerel.platform.devices;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothManager;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.realsil.sdk.core.bluetooth.GlobalBluetoothManager;
import com.selnerel.platform.R;
import com.selnerel.platform.api.HttpApi;
import com.selnerel.platform.bean.BleScanBean;
import com.selnerel.platform.bean.HomeDevice;
import com.selnerel.platform.blue.comm.BleDbOpera;
import com.selnerel.platform.selfview.web.EBFragment;
import com.selnerel.platform.ui.device.b01_4.B01LightSetActivity;
import com.selnerel.platform.ui.device.b01_4.B01SetActivity;
import com.selnerel.platform.ui.device.b01_4.utils.AntiDropFootStepUtils;
import com.selnerel.platform.ui.device.collar.C5LightAct;
import com.selnerel.platform.ui.device.collar.C5SetAct;
import com.selnerel.platform.ui.home.add_device.add_b0.b01.AddB01ThreeActivity;
import com.selnerel.platform.ui.home.add_device.add_b0.b01.AddB01TwoActivity;
import com.selnerel.platform.ui.home.add_device.add_k03.AddK03ThreeActivity;
import com.selnerel.platform.ui.home.add_device.add_feeder_type_big.AddScanDeviceActivity;
import com.selnerel.platform.ui.home.add_device.add_feeder_type_big.AddTypeBigOneActivity;
import com.selnerel.platform.ui.home.add_device.add_type_c.AddC5ThreeActivity;
import com.selnerel.platform.ui.home.add_device.add_type_c.AddC5TwoAct;
import com.selnerel.platform.ui.home.add_device.add_feeder_type_big.AddTypeBigThreeActivity;
import com.selnerel.platform.ui.home.add_device.add_feeder_type_big.AddTypeBigThreeD07Activity;
import com.selnerel.platform.ui.home.add_device.add_feeder_type_big.AddTypeBigTwoActivity;
import com.selnerel.platform.ui.home.add_device.add_k03.AddK03TwoActivity;
import com.selnerel.platform.ui.home.add_device.vm.AddDeviceVm;
import com.selnerel.platform.ui.home.add_device.vm.AddDeviceVm2;
import com.selnerel.platform.ui.home.add_device.vm.QrScanVm;
import com.selnerel.platform.ui.home.home_page.HomeActivity;
import com.selnerel.platform.ui.home.home_page.device_home.HomeB01DeviceAct;
import com.selnerel.platform.ui.home.home_page.device_home.HomeC5DeviceAct;
import com.selnerel.platform.ui.home.home_page.device_home.HomeCatBagAct;
import com.selnerel.platform.ui.home.home_page.vm.C5CenterVm;
import com.selnerel.platform.ui.pet.utils.ShareUtil;
import com.selnerel.platform.ui.splash.SplashActivity;
import com.selnerel.platform.utils.DataUtils;
import com.selnerel.platform.utils.LangComm;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import standin.host.Host;
import standin.server.AppServer;
import standin.server.Made;

/**
 * The Bluetooth devices: added by a scan (found, connected, bound on the device and then on the server), handed the network over
 * Bluetooth, and a cat bag's screen working it through its QUERY replies.
 */
@RunWith(RobolectricTestRunner.class)
public class BleDevicesTest {
    /**
     * Assigned afresh in startHost and stopped in stopServer, so each test talks to its own
     * server.
     */
    private AppServer server;
    /**
     * Login token for the test account; the app stores it through DataUtils and the tests pass it
     * to direct HttpApi-style posts made via HomeDevicesTest.post.
     */
    private String token;

    /**
     * Order matters: the server must be up before login, and the base URL is switched to the test
     * one before any screen or login request is built.
     */
    @Before
    public void startHost() throws Exception {
        server = Host.start();
        ShareUtil.saveBoolean(ShareUtil.SHOW_HOME_GUIDE, false);
        HttpApi.NET_BASE_URL = HttpApi.INSTANCE.getNET_BASE_URL_TEST();
        token = HomeDevicesTest.login("ble-user");
        DataUtils.getInstance(RuntimeEnvironment.getApplication()).saveUserToken(token);
        // Granted on the application's shadow, so the permission checks in the scan and connect
        // paths find these already held.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.BLUETOOTH_SCAN, Manifest.permission.BLUETOOTH_CONNECT,
                Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION);
    }

    /**
     * Runs after every test, including failed ones, so the next test's Host.start does not find
     * the previous server still running.
     */
    @After
    public void stopServer() {
        server.stop();
    }

    /**
     * Adds three models one after another; each wait needs both the home list to grow by exactly
     * one and that bind screen's progress text to read "100".
     */
    @Test
    public void aTagACatBagAndACollarFoundByTheScanJoinTheHomeList() throws Exception {
        Activity home = Robolectric.buildActivity(HomeActivity.class).setup().visible().get();
        RecyclerView devices = home.findViewById(R.id.recycler_device);
        // add(...) searches with the tag's search screen, taps the first tag found and returns the
        // bind screen it started.
        Activity tag = add(AddB01TwoActivity.class, "DNS_B01_", AddB01ThreeActivity.class);
        waitFor(() -> data(devices).size() == 1 && percent(tag).equals("100"));
        // Repeats the condition as an assert because waitFor returns quietly after its last round.
        assertEquals("100", percent(tag));
        Activity bag = add(AddK03TwoActivity.class, "DNS_K03_", AddK03ThreeActivity.class);
        waitFor(() -> data(devices).size() == 2 && percent(bag).equals("100"));
        assertEquals("100", percent(bag));
        Activity collar = add(AddC5TwoAct.class, "DNS_C5_", AddC5ThreeActivity.class);
        waitFor(() -> data(devices).size() == 3 && percent(collar).equals("100"));
        assertEquals("100", percent(collar));
        // Asks the server directly which devices the account now holds; the checks below expect
        // them in the order they were bound.
        com.google.gson.JsonArray bound = HomeDevicesTest.post("/service/api/device/permission/list_all_device_by_user", token).getAsJsonArray("data");
        assertEquals("B01", bound.get(0).getAsJsonObject().get("devModel").getAsString());
        assertEquals("K03", bound.get(1).getAsJsonObject().get("devModel").getAsString());
        assertTrue(bound.get(2).getAsJsonObject().get("devModel").getAsString().startsWith("C5")); // the first of the C5 family found
    }

    /**
     * Same shape as the scan test, but each device goes through setUp, which hands Wi-Fi details
     * to the network setup screen for that model.
     */
    @Test
    public void aFeederAndTheFountainTakeTheNetworkOverBluetoothAndJoinTheHomeList() throws Exception {
        Activity home = Robolectric.buildActivity(HomeActivity.class).setup().visible().get();
        RecyclerView devices = home.findViewById(R.id.recycler_device);
        // F11 uses AddTypeBigThreeActivity and D07 uses AddTypeBigThreeD07Activity, the two
        // network setup screens this test covers.
        Activity feeder = setUp(home, "DNS_F11_", AddTypeBigThreeActivity.class);
        waitFor(() -> data(devices).size() == 1 && percent(feeder).equals("100"));
        assertEquals("100", percent(feeder));
        Activity fountain = setUp(home, "DNS_D07_", AddTypeBigThreeD07Activity.class);
        waitFor(() -> data(devices).size() == 2 && percent(fountain).equals("100"));
        assertEquals("100", percent(fountain));
        com.google.gson.JsonArray bound = HomeDevicesTest.post("/service/api/device/permission/list_all_device_by_user", token).getAsJsonArray("data");
        assertEquals("F11", bound.get(0).getAsJsonObject().get("devModel").getAsString());
        assertEquals("D07", bound.get(1).getAsJsonObject().get("devModel").getAsString());
    }

    /**
     * Walks the tile route: the F11 tile, the first step's consent and next button, a QR scan
     * result, then the network screen, ending with the device bound on the server.
     */
    @Test
    public void anF11AddedByScanningItsQrFromItsTileConnectsOverBluetooth() throws Exception {
        // Takes the first F11 among the made devices; its "qr" and "deviceCode" entries are used
        // below.
        Map<String, Object> f11 = Made.all().stream().filter(d -> "F11".equals(d.get("model"))).findFirst().get();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.READ_MEDIA_IMAGES);
        Robolectric.buildActivity(SplashActivity.class).setup(); // the app's start sets up its SDKs
        Activity ac = Robolectric.buildActivity(Activity.class).setup().get();
        // The tile view model decides which screen to start and publishes it through
        // getCheckPermission(); the first step is built from that intent.
        AddDeviceVm tiles = new AddDeviceVm();
        tiles.toAct(ac, "F11", ""); // the F11 tile, with no Bluetooth search before
        Activity one = Robolectric.buildActivity(AddTypeBigOneActivity.class, tiles.getCheckPermission().getValue().getMIntent()).setup().visible().get();
        while (shadowOf(one).getNextStartedActivity() != null) ; // its location permission request
        // Ticks the selector first; the next button's click below is expected to start the scan
        // screen only after it.
        one.findViewById(R.id.iv_select).performClick();
        one.findViewById(R.id.bt_next_one).performClick();
        Intent scan = shadowOf(one).getNextStartedActivity();
        assertEquals(AddScanDeviceActivity.class.getName(), scan.getComponent().getClassName());
        // Delivers the made F11's QR string as the scan screen's result under the QR_RESULT key,
        // as the scanner would on success.
        shadowOf(one).receiveResult(scan, Activity.RESULT_OK, new Intent().putExtra(QrScanVm.Companion.getQR_RESULT(), (String) f11.get("qr")));
        // The second step is started asynchronously after the QR is handled, so it is waited for
        // rather than read at once.
        waitFor(() -> shadowOf(one).peekNextStartedActivity() != null);
        Intent two = shadowOf(one).getNextStartedActivity();
        assertEquals(AddTypeBigTwoActivity.class.getName(), two.getComponent().getClassName());
        // Copies every extra the second step received and adds the Wi-Fi name and password that
        // step would hand on.
        Intent three = new Intent().putExtras(two).putExtra(AddTypeBigThreeActivity.Companion.getWIFI_NAME(), "Home")
                .putExtra(AddTypeBigThreeActivity.Companion.getWIFI_PWD(), "secret");
        Activity feeder = Robolectric.buildActivity(AddTypeBigThreeActivity.class, three).setup().visible().get();
        waitFor(() -> percent(feeder).equals("100"));
        assertEquals("connected over Bluetooth, handed the network and bound", "100", percent(feeder));
        // The bound device must be the made F11 itself, compared by device code.
        assertEquals(f11.get("deviceCode"), HomeDevicesTest.post("/service/api/device/permission/list_all_device_by_user", token)
                .getAsJsonArray("data").get(0).getAsJsonObject().get("deviceCode").getAsString());
    }

    /**
     * Binds the bag on the server first, so the home list loads it and links to it over Bluetooth
     * before its own screen opens.
     */
    @Test
    public void theCatBagScreenReadsTheBagAndSwitchesItsLight() throws Exception {
        Map<String, Object> k03 = Made.all().stream().filter(d -> "K03".equals(d.get("model"))).findFirst().get();
        // The bind goes through the cat bag's instruction endpoint with the agreement string
        // "BIND," followed by the device's user key.
        HomeDevicesTest.post("/service/device/info/catbag/instructions", token, "deviceCode", (String) k03.get("deviceCode"), "agreement", "BIND," + k03.get("userKey"));
        Activity home = Robolectric.buildActivity(HomeActivity.class).setup().visible().get();
        RecyclerView devices = home.findViewById(R.id.recycler_device);
        // Waits until the single listed device reports a live Bluetooth link via isBleStatus().
        waitFor(() -> data(devices).size() == 1 && ((HomeDevice) data(devices).get(0)).isBleStatus());
        assertTrue("the home list connects to the bag", ((HomeDevice) data(devices).get(0)).isBleStatus());
        Activity bag = Robolectric.buildActivity(HomeCatBagAct.class, new Intent().putExtra("deviceCode", (String) k03.get("deviceCode"))).setup().visible().get();
        ImageView led = bag.findViewById(R.id.iv_led);
        // The unit text showing "℃" is taken as the sign that the bag's state has been read and
        // shown.
        waitFor(() -> "℃".contentEquals(((TextView) bag.findViewById(R.id.unit_tv)).getText()));
        assertEquals("the bag's state is read", "℃", ((TextView) bag.findViewById(R.id.unit_tv)).getText().toString());
        led.performClick();
        // The light icon's resource id is the observable result: it changes to icon_on only after
        // the bag's reply is read back.
        waitFor(() -> shadowOf(led.getDrawable()).getCreatedFromResId() == R.mipmap.icon_on);
        assertEquals("the light is switched on and read back", R.mipmap.icon_on, shadowOf(led.getDrawable()).getCreatedFromResId());
    }

    /** A collar whose light in use holds one colour: its light screen opens on the collar's six colours, that one marked. */
    @Test
    public void aCollarsLightScreenOpensOnALightOfOneColour() throws Exception {
        // Binds a collar with the fixed uid "C5-UID", then stores a single-colour light value and
        // marks that light mode as in use.
        HomeDevicesTest.post("/device/devices/bindDevice", token, "devUid", "C5-UID", "deviceType", "C5", "deviceName", "Collar");
        HomeDevicesTest.post("/service/device/control/collar/clflight/set_value", token, "deviceCode", "C5-UID", "mode", "light", "ledStatus", "single", "ledValue", "255000000");
        HomeDevicesTest.post("/service/device/control/collar/clflight/set_modemsg", token, "deviceCode", "C5-UID", "mode", "light", "ledStatus", "single", "useStatus", "true");
        Activity collar = Robolectric.buildActivity(HomeC5DeviceAct.class, new Intent().putExtra("deviceCode", "C5-UID")).setup().get();
        // The collar screen fills the C5CenterVm singleton asynchronously; the set screen is
        // opened only after the collar is there.
        waitFor(() -> C5CenterVm.Companion.getInstance().getC5("C5-UID") != null);
        collar.findViewById(R.id.iv_to_set).performClick();
        // Each following screen is built from the intent the previous screen's click started, so
        // the extras travel as in the app.
        Activity set = Robolectric.buildActivity(C5SetAct.class, shadowOf(collar).getNextStartedActivity()).setup().get();
        set.findViewById(R.id.linear_light).performClick();
        Activity light = Robolectric.buildActivity(C5LightAct.class, shadowOf(set).getNextStartedActivity()).setup().get();
        // Waits until the sixth colour view carries a tag, the sign that the colour views have
        // been filled.
        waitFor(() -> light.findViewById(R.id.view_c6).getTag() != null);
        // Checks the stored colour value on the fourth view and the marked-state background on the
        // third selector.
        assertEquals("255000255", light.findViewById(R.id.view_c4).getTag());
        assertEquals(R.drawable.circle_white_stroke_black, shadowOf(light.findViewById(R.id.ra_c3).getBackground()).getCreatedFromResId());
    }

    /**
     * Binds a tag and a bag, so the bag's info screen has to be picked out from more than one
     * Bluetooth device.
     */
    @Test
    public void theCatBagsDeviceInfoOpensAmongSeveralBluetoothDevices() throws Exception {
        Map<String, Object> b01 = Made.all().stream().filter(d -> "B01".equals(d.get("model"))).findFirst().get();
        Map<String, Object> k03 = Made.all().stream().filter(d -> "K03".equals(d.get("model"))).findFirst().get();
        // The tag is bound through the lost-device endpoint with its user key, name and model.
        HomeDevicesTest.post("/service/device/info/lost/bind", token, "deviceCode", (String) b01.get("deviceCode"), "userKey", (String) b01.get("userKey"),
                "deviceName", "Tag", "deviceModel", "B01");
        HomeDevicesTest.post("/service/device/info/catbag/instructions", token, "deviceCode", (String) k03.get("deviceCode"), "agreement", "BIND," + k03.get("userKey"));
        Activity home = Robolectric.buildActivity(HomeActivity.class).setup().visible().get();
        RecyclerView devices = home.findViewById(R.id.recycler_device);
        waitFor(() -> data(devices).size() == 2);
        HomeCatBagAct bag = Robolectric.buildActivity(HomeCatBagAct.class, new Intent().putExtra("deviceCode", (String) k03.get("deviceCode"))).setup().visible().get();
        // The set button reads the details bean, so the click waits until it has been loaded.
        waitFor(() -> bag.getMViewModel().getDetailsBean().getValue() != null);
        bag.findViewById(R.id.iv_to_set).performClick();
        // opened(...) drains whatever the bag screen started and builds the first screen whose
        // class simple name matches.
        Activity settings = opened(bag, "CatBagSetActivity").get();
        settings.findViewById(R.id.c_device).performClick();
        ActivityController<? extends Activity> info = opened(settings, "B01DeviceInfoActivity");
        // Finds the bag in the home list by device code; its listed name is what the info screen
        // must show.
        HomeDevice listed = (HomeDevice) data(devices).stream().filter(d -> k03.get("deviceCode").equals(((HomeDevice) d).deviceCode)).findFirst().get();
        assertEquals("the bag's own info", listed.getDeviceName(), ((TextView) info.get().findViewById(R.id.tv_device_name)).getText().toString());
        info.pause().stop().destroy(); // the user leaves it before the next account's list
    }

    /**
     * Sets up a linked tag with a stored light, opens its light screen, switches the light on,
     * then checks that an error-coded off reply leaves it on.
     */
    @Test
    public void aTagsLightStaysOnWhenTheTagRefusesTheOffOrder() throws Exception {
        Map<String, Object> b01 = Made.all().stream().filter(d -> "B01".equals(d.get("model"))).findFirst().get();
        String code = (String) b01.get("deviceCode"), mac = (String) b01.get("mac");
        HomeDevicesTest.post("/service/device/info/lost/bind", token, "deviceCode", code, "userKey", (String) b01.get("userKey"), "deviceName", "Tag", "deviceModel", "B01");
        // The tag's steady light with its seven colours, as the light screen stores them.
        HomeDevicesTest.post("/service/device/info/lost/led/setValue", token, "deviceCode", code, "mode", "light",
                "ledValue", "[\"255000000\",\"255192203\",\"128000128\",\"000000255\",\"000255255\",\"000255000\",\"255255000\"]");
        Activity home = Robolectric.buildActivity(HomeActivity.class).setup().visible().get();
        RecyclerView devices = home.findViewById(R.id.recycler_device);
        waitFor(() -> data(devices).size() == 1);
        // The tag's screen links the tag; from there the user goes on through its settings to the light screen.
        ActivityController<HomeB01DeviceAct> tag = Robolectric.buildActivity(HomeB01DeviceAct.class, new Intent().putExtra("deviceCode", code)).setup().visible();
        // Waits for the online text to equal the localised string for that key, taken as the tag
        // being linked.
        waitFor(() -> LangComm.getString("lang_key_296").contentEquals(((TextView) tag.get().findViewById(R.id.online_te)).getText()));
        // The tag screen is paused and stopped, not destroyed, so the Bluetooth link it set up
        // stays in place for the light screen.
        tag.pause().stop();
        B01LightSetActivity light = Robolectric.buildActivity(B01LightSetActivity.class, new Intent().putExtra("deviceCode", code)).setup().visible().get();
        View lit = light.findViewById(R.id.iv_lightLogoBg);
        // getInforDTO() is null until the tag's details load; the click needs it.
        waitFor(() -> light.getInforDTO() != null);
        // The click sends the on order; ledStatus becomes "on" only once the tag's answer has come
        // back through the app.
        light.findViewById(R.id.open_li).performClick();
        waitFor(() -> "on".equals(light.getInforDTO().ledStatus));
        assertEquals("the tag answered the light order", "on", light.getInforDTO().ledStatus);
        // The tag answers an off order with an error code (as its firmware can): the light is still on.
        EventBus.getDefault().post(new EBFragment(1563, "<LIGHTOFF,10>", mac, (String) b01.get("bleName")));
        // Checked right after the post with no wait or looper idle, and both the status and the
        // lit view must still show the light as on.
        assertEquals("a refused off order leaves the light on", "on", light.getInforDTO().ledStatus);
        assertEquals(View.VISIBLE, lit.getVisibility());
        Thread.sleep(600); // the switch takes a next tap after 0.6 s
        // The second tap sends the off order again and this time the state turns to "off", with
        // the lit view hidden.
        light.findViewById(R.id.open_li).performClick();
        waitFor(() -> "off".equals(light.getInforDTO().ledStatus));
        assertEquals("the tag's <LIGHTOFF,0> turns it off", View.GONE, lit.getVisibility());
    }

    /** Both packets of a tag's step record that arrive in the same minute are kept, and the screen takes each. */
    @Test
    public void bothPacketsOfATagsStepRecordArrivingInOneMinuteAreKept() throws Exception {
        // Links a tag, then posts the two packets of one step record back to back and reads the
        // stored step file.
        Map<String, Object> b01 = Made.all().stream().filter(d -> "B01".equals(d.get("model"))).findFirst().get();
        String code = (String) b01.get("deviceCode"), mac = (String) b01.get("mac"), key = (String) b01.get("userKey");
        HomeDevicesTest.post("/service/device/info/lost/bind", token, "deviceCode", code, "userKey", key, "deviceName", "Tag", "deviceModel", "B01");
        // The tag's light as the light screen stores it (a light screen still open reads it when the tag's details come in).
        HomeDevicesTest.post("/service/device/info/lost/led/setValue", token, "deviceCode", code, "mode", "light",
                "ledValue", "[\"255000000\",\"255192203\",\"128000128\",\"000000255\",\"000255255\",\"000255000\",\"255255000\"]");
        Activity home = Robolectric.buildActivity(HomeActivity.class).setup().visible().get();
        waitFor(() -> data(home.findViewById(R.id.recycler_device)).size() == 1);
        ActivityController<HomeB01DeviceAct> tag = Robolectric.buildActivity(HomeB01DeviceAct.class, new Intent().putExtra("deviceCode", code)).setup().visible();
        waitFor(() -> LangComm.getString("lang_key_296").contentEquals(((TextView) tag.get().findViewById(R.id.online_te)).getText()));
        // The tag sends its step record in two packets, one after the other, as its Bluetooth link hands them on.
        EventBus.getDefault().post(new EBFragment(1563, "<FOOTSTEPS," + key + ",2,1,8,0A1B2C3D>", mac, (String) b01.get("bleName")));
        EventBus.getDefault().post(new EBFragment(1563, "<FOOTSTEPS," + key + ",2,2,8,4E5F6A7B>", mac, (String) b01.get("bleName")));
        // Reads the file AntiDropFootStepUtils keeps for this device code straight away, so both
        // packets must have been written while being posted.
        String steps = new String(Files.readAllBytes(AntiDropFootStepUtils.getFootStepFile(code).toPath()), StandardCharsets.UTF_8);
        assertTrue("both packets are in the step data: " + steps, steps.contains("0A1B2C3D") && steps.contains("4E5F6A7B"));
        tag.pause().stop().destroy(); // the user leaves it before the next case's screens
    }

    /** A tag's sport minutes for a day are kept with that day's steps. */
    @Test
    public void aTagsSportMinutesAreKeptForTheDay() {
        // Talks to the tag database directly: a row is added for one address and day, then the
        // sport minutes of that same row are updated.
        BleDbOpera db = BleDbOpera.getInstance(RuntimeEnvironment.getApplication());
        db.addBleData("B0:00:00:00:00:01", 20260115, 10, 2000, 30, 400, 0);
        db.upSportMinut("B0:00:00:00:00:01", 45, 20260115);
        // Reads the column back with a raw query on the same address and day; moveToFirst fails
        // the test if upSportMinut created no row or changed the key.
        try (Cursor c = db.getReadableDatabase().rawQuery("SELECT sportMinute FROM BleData WHERE address=? AND day=?",
                new String[]{"B0:00:00:00:00:01", "20260115"})) {
            assertTrue(c.moveToFirst());
            // 45 is the value passed to upSportMinut, replacing the row's initial value.
            assertEquals(45, c.getInt(0));
        }
    }

    /** Two tags linked at once: a frame one tag sends in two notifications, with the other tag's frame between them, reaches its tag whole. */
    @Test
    public void aTagsFrameSplitAroundAnotherTagsFrameArrivesWhole() {
        // Three notifications in arrival order: the first tag's frame starts, the second tag's
        // whole frame arrives, then the first tag's frame ends with ">".
        String[][] notified = {{"B0:00:00:00:00:01", "<FOOTSTEPS,k1,2,1,8,"}, {"B0:00:00:00:00:02", "<RING,0>"}, {"B0:00:00:00:00:01", "0A1B2C3D>"}};
        // Registers this test instance so the two @Subscribe methods below collect the events the
        // receive paths post.
        EventBus.getDefault().register(this);
        // Each mac gets its own BluetoothRWByMac instance, so the first tag's partial frame is
        // held apart from the second tag's frame.
        for (String[] n : notified) com.selnerel.platform.collar5.utils.BluetoothRWByMac.getInstance(n[0]).receive("antiDrop", n[1].getBytes(), n[1].length());
        // The same sequence goes through the second BluetoothRWByMac class, in another package,
        // which posts its own event type.
        for (String[] n : notified) com.selnerel.platform.ui.device.collar.ble.BluetoothRWByMac.getInstance(n[0]).receive("antiDrop", n[1].getBytes(), n[1].length());
        // Unregistered before asserting, so events posted in later tests cannot be added to
        // tagFrames.
        EventBus.getDefault().unregister(this);
        String ring = "B0:00:00:00:00:02<RING,0>", steps = "B0:00:00:00:00:01<FOOTSTEPS,k1,2,1,8,0A1B2C3D>";
        // Each pass yields the second tag's frame first, as it completes first, then the first
        // tag's joined frame; two passes give four entries in that order.
        assertEquals(Arrays.asList(ring, steps, ring, steps), tagFrames);
    }

    /**
     * Only filled while this instance is registered on the event bus, in the split-frame test.
     */
    private final List<String> tagFrames = new ArrayList<>();

    /**
     * One of two event classes with the same simple name in different packages; each subscriber
     * records the sender's address followed by the frame text.
     */
    @Subscribe
    public void onTagFrame(com.selnerel.platform.antidrop.utils.AntiDropRecvNotifyEvent event) {
        tagFrames.add(event.address + event.data);
    }

    @Subscribe
    public void onTagFrameHere(com.selnerel.platform.ui.device.collar.ble.AntiDropRecvNotifyEvent event) {
        // Same record as onTagFrame, for the event the second BluetoothRWByMac class posts.
        tagFrames.add(event.address + event.data);
    }

    /** Unpairing a tag whose bond the phone will not remove ends rather than trying for ever. */
    @Test
    public void unpairingATagThePhoneWillNotReleaseEnds() throws Exception {
        // Sets up a remote device already bonded on the shadow adapter, then unpairs it on a
        // separate thread so a call that never returns fails the test instead of hanging it.
        BluetoothAdapter adapter = ((BluetoothManager) RuntimeEnvironment.getApplication().getSystemService(Context.BLUETOOTH_SERVICE)).getAdapter();
        shadowOf(adapter).setEnabled(true);
        BluetoothDevice tag = adapter.getRemoteDevice("B0:00:00:00:00:03");
        shadowOf(tag).setBondState(BluetoothDevice.BOND_BONDED); // bonded, but not by this app: removeBond is refused
        shadowOf(adapter).setBondedDevices(Collections.singleton(tag));
        GlobalBluetoothManager.initial(RuntimeEnvironment.getApplication());
        // The byte array holds the same six values as the address string passed to getRemoteDevice
        // above.
        Thread unpair = new Thread(() -> GlobalBluetoothManager.getInstance().unBondDevice(new byte[]{(byte) 0xB0, 0, 0, 0, 0, 3}));
        // A daemon thread, so if unBondDevice never returns the stuck thread does not keep the
        // test JVM alive.
        unpair.setDaemon(true);
        unpair.start();
        // Gives the call five seconds; isAlive() after the join tells whether it returned in that
        // time.
        unpair.join(5000);
        assertFalse("unBondDevice has returned", unpair.isAlive());
    }

    /** Binding a pet from a tag's settings opens the pet the tag already has, to be replaced. */
    @Test
    public void bindingAPetToATagOpensThePetItAlreadyHas() throws Exception {
        // Binds a tag, adds a pet and binds it to the tag, so the settings screen's details carry
        // that pet.
        Map<String, Object> b01 = Made.all().stream().filter(d -> "B01".equals(d.get("model"))).findFirst().get();
        String code = (String) b01.get("deviceCode");
        HomeDevicesTest.post("/service/device/info/lost/bind", token, "deviceCode", code, "userKey", (String) b01.get("userKey"), "deviceName", "Tag", "deviceModel", "B01");
        // The pet id is read from the response's "data" field and used both for the binding and
        // for the final check.
        String petId = HomeDevicesTest.post("/service/api/device/pet/add_pet", token, "name", "Tom").get("data").getAsString();
        HomeDevicesTest.post("/service/api/device/bind_pet", token, "deviceCode", code, "petId", petId);
        // The tag's light as the light screen stores it (a light screen still open reads it when the tag's details come in).
        HomeDevicesTest.post("/service/device/info/lost/led/setValue", token, "deviceCode", code, "mode", "light",
                "ledValue", "[\"255000000\",\"255192203\",\"128000128\",\"000000255\",\"000255255\",\"000255000\",\"255255000\"]");
        // This screen reads the device code from the "Code" extra, not "deviceCode" as the other
        // screens here do.
        B01SetActivity settings = Robolectric.buildActivity(B01SetActivity.class, new Intent().putExtra("Code", code)).setup().get();
        // Waits for both the details bean and its pet, since toBindPet is expected to open the
        // existing pet.
        waitFor(() -> settings.getMViewModel().getDetailsBean().getValue() != null && settings.getMViewModel().getDetailsBean().getValue().getPet() != null);
        settings.getMViewModel().toBindPet(settings, code);
        Intent next;
        while ((next = shadowOf(settings).getNextStartedActivity()) != null && !next.hasExtra("petReplace")) ;
        assertNotNull("the tag's pet opens", next);
        // The opened pet screen must be for the pet bound above.
        assertEquals(petId, next.getStringExtra("petId"));
    }

    /** The screen of this class name that from has started (others, such as permission requests, are passed by), opened. */
    private static ActivityController<? extends Activity> opened(Activity from, String simpleName) throws Exception {
        // Runs a second of looper time first, so screens started by delayed posts are already in
        // the started list.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // Consumes each started intent; implicit intents, with no component, are passed by.
        for (Intent next; (next = shadowOf(from).getNextStartedActivity()) != null; )
            if (next.getComponent() != null && next.getComponent().getClassName().endsWith("." + simpleName))
                return Robolectric.buildActivity(Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next).setup();
        // Reached only when the started list ran out with no match; the intents passed by are gone
        // from it.
        throw new AssertionError(simpleName + " is not opened from " + from.getClass().getSimpleName());
    }

    /**
     * Finds the device in the add-device screen's scan, taps it (its bind check opens the setup steps) and opens the network
     * setup screen with what the Wi-Fi step hands on.
     */
    private Activity setUp(Activity ac, String namePrefix, Class<? extends Activity> setup) throws Exception {
        // Scans with a fresh AddDeviceVm2 and waits for an entry whose name starts with the
        // prefix, e.g. "DNS_F11_".
        AddDeviceVm2 vm = new AddDeviceVm2();
        vm.scanBle(ac);
        waitFor(() -> vm.getData().getValue() != null && vm.getData().getValue().stream().anyMatch(b -> b.name.startsWith(namePrefix)));
        BleScanBean found = vm.getData().getValue().stream().filter(b -> b.name.startsWith(namePrefix)).findFirst().get();
        while (shadowOf(ac).getNextStartedActivity() != null) ;
        // toAct runs the bind check with the found name and mac; it starts the first setup step
        // asynchronously.
        vm.toAct(ac, found.name, found.mac);
        waitFor(() -> shadowOf(ac).peekNextStartedActivity() != null);
        Intent one = shadowOf(ac).getNextStartedActivity();
        assertEquals(AddTypeBigOneActivity.class.getName(), one.getComponent().getClassName());
        // Ten seconds of looper time stand in for the time spent on the Wi-Fi steps, and the scan
        // ends in that time.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10)); // the Wi-Fi steps, meanwhile the scan ends
        // The setup screen gets the Wi-Fi details plus the Bluetooth mac and device mode the first
        // step was started with.
        Intent three = new Intent().putExtra(AddTypeBigThreeActivity.Companion.getWIFI_NAME(), "Home")
                .putExtra(AddTypeBigThreeActivity.Companion.getWIFI_PWD(), "secret")
                .putExtra(AddTypeBigThreeActivity.Companion.getWIFI_BLE_MAC(), one.getStringExtra(AddTypeBigThreeActivity.Companion.getWIFI_BLE_MAC()))
                .putExtra("device_mode", one.getStringExtra("device_mode"));
        return Robolectric.buildActivity(setup, three).setup().visible().get();
    }

    /** Scans on the model's search screen, which lists only that model's devices, taps the first and opens the bind screen it starts. */
    private Activity add(Class<? extends Activity> search, String namePrefix, Class<? extends Activity> bind) throws Exception {
        // The search screen scans on its own once set up; visible() attaches it, so its list can
        // be laid out below.
        ActivityController<? extends Activity> c = Robolectric.buildActivity(search).setup().visible();
        RecyclerView found = c.get().findViewById(R.id.recycler);
        // Expected list size: every made device whose Bluetooth name starts with the prefix, e.g.
        // two such devices give 2.
        long inRange = Made.all().stream().filter(d -> d.get("bleName") != null && ((String) d.get("bleName")).startsWith(namePrefix)).count();
        waitFor(() -> data(found).size() == inRange);
        List<?> listed = data(found);
        assertEquals(inRange, listed.size());
        // Each entry's name must begin with the prefix, so no other model's device is listed.
        for (Object o : listed) assertEquals(namePrefix, ((BleScanBean) o).name.substring(0, namePrefix.length()));
        // Measures and lays out the list at 1080×1920, so the RecyclerView creates its item views
        // and getChildAt(0) is not null.
        found.measure(0, 0);
        found.layout(0, 0, 1080, 1920);
        while (shadowOf(c.get()).getNextStartedActivity() != null) ; // screens the earlier flows opened
        // Tapping the first item's button runs the bind check, which starts the bind screen
        // asynchronously.
        found.getChildAt(0).findViewById(R.id.item_qr).performClick();
        waitFor(() -> shadowOf(c.get()).peekNextStartedActivity() != null);
        Intent next = shadowOf(c.get()).getNextStartedActivity();
        assertNotNull("the bind check opens the bind screen", next);
        assertEquals(bind.getName(), next.getComponent().getClassName());
        // The search screen is paused and stopped before the bind screen is built.
        c.pause().stop();
        return Robolectric.buildActivity(bind, next).setup().visible().get();
    }

    /**
     * Progress text on a bind or setup screen; the tests treat "100" as done.
     */
    private static String percent(Activity bind) {
        return ((TextView) bind.findViewById(R.id.tv_per)).getText().toString();
    }

    /**
     * Assumes the list uses a BaseQuickAdapter; any other adapter fails the cast.
     */
    private static List<?> data(RecyclerView list) {
        return ((BaseQuickAdapter<?, ?>) list.getAdapter()).getData();
    }

    /**
     * At most 300 rounds of 25 ms real sleep plus 100 ms of main-looper time: about 7.5 s of wall
     * time and 30 s of looper time. It returns at once when the condition already holds, and it
     * never fails, so callers assert afterwards.
     */
    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 300 && !done.getAsBoolean(); i++) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
    }
}
