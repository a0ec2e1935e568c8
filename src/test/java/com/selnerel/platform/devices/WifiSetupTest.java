/*
 * Robolectric tests that add a feeder, camera or other device through the app's add-device screens
 * against the server that Host.start() runs, then check that the home device list holds it and
 * that its screen reads online. Each test builds one screen at a time from the intent the screen
 * before it started. The started/next helpers read that intent, open builds it by class name, and
 * launch hands it to a screen already in the task when the manifest makes that screen singleTask.
 * The waitFor and waitForStart helpers sleep in real time and advance the main looper, so
 * background replies can land on the main thread. The @Before step must run first: it saves a
 * logged-in token and points HttpApi's static base URL at the test URL.
 */
package com.selnerel.platform.devices;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.drawable.BitmapDrawable;
import android.net.wifi.WifiManager;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;

import com.selnerel.platform.R;
import com.selnerel.platform.api.HttpApi;
import com.selnerel.platform.bean.HomeDevice;
import com.selnerel.platform.ui.home.add_device.add_feeder_type_big.AddTypeBigApConnectActivity;
import com.selnerel.platform.ui.home.add_device.add_feeder_type_big.AddTypeBigApSetActivity;
import com.selnerel.platform.ui.home.add_device.add_feeder_type_big.AddTypeBigOneActivity;
import com.selnerel.platform.ui.home.add_device.add_feeder_type_big.AddTypeBigThreeActivity;
import com.selnerel.platform.ui.home.add_device.add_feeder_type_scan.AddDeviceScanFourAct;
import com.selnerel.platform.ui.home.add_device.add_feeder_type_scan.AddDeviceScanOneAct;
import com.selnerel.platform.ui.home.add_device.add_feeder_type_smartlink.AddDeviceSmartLinkOneAct;
import com.selnerel.platform.ui.home.add_device.add_feeder_type_smartlink.AddDeviceSmartLinkThreeAct;
import com.selnerel.platform.ui.home.add_device.add_feeder_type_smartlink.AddDeviceSmartLinkTwoAct;
import com.selnerel.platform.ui.home.add_device.vm.AddDeviceVm;
import com.selnerel.platform.ui.home.add_device.vm.ApSetVm;
import com.selnerel.platform.ui.home.add_device.vm.QrScanVm;
import com.selnerel.platform.ui.home.home_page.HomeActivity;
import com.selnerel.platform.ui.pet.utils.ShareUtil;
import com.selnerel.platform.ui.splash.SplashActivity;
import com.selnerel.platform.utils.DataUtils;
import com.selnerel.platform.utils.LangComm;

import java.time.Duration;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;
import java.util.stream.Collectors;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import standin.device.CameraDevice;
import standin.device.WifiDevices;
import standin.host.BleDevices;
import standin.host.Host;
import standin.server.AppServer;
import standin.server.Made;

/** Wi-Fi setup of a feeder over its hotspot and by SmartLink, through the add screens, until it opens online from the home list. */
@RunWith(RobolectricTestRunner.class)
public class WifiSetupTest {
    /**
     * Server handle from Host.start(), set in startServer and stopped in stopServer after each
     * test.
     */
    private AppServer server;

    @Before
    public void startServer() throws Exception {
        server = Host.start();
        ShareUtil.saveBoolean(ShareUtil.SHOW_HOME_GUIDE, false);
        // NET_BASE_URL is a static field, so it stays at the test URL for every later test in the
        // same run.
        HttpApi.NET_BASE_URL = HttpApi.INSTANCE.getNET_BASE_URL_TEST();
        // The token is saved where DataUtils keeps the user's token, so the screens' requests run
        // as "wifi-setup-user".
        DataUtils.getInstance(RuntimeEnvironment.getApplication()).saveUserToken(HomeDevicesTest.login("wifi-setup-user"));
    }

    @After
    public void stopServer() {
        server.stop();
    }

    @Test
    public void anF11AddedOverItsHotspotOpensOnline() throws Exception {
        Map<String, Object> f11 = model("F11");
        // wifi("F11") hands the screen the model and the home network's name "Home" and password
        // "secret".
        ActivityController<AddTypeBigApSetActivity> set = Robolectric.buildActivity(AddTypeBigApSetActivity.class, wifi("F11")).setup();
        ApSetVm setVm = new ViewModelProvider(set.get()).get(ApSetVm.class);
        // Taps wait until the view model has its data; waitFor gives up after 400 rounds without
        // failing, and the later assertions catch a timeout.
        waitFor(() -> setVm.getMData() != null);
        // The user opens the Wi-Fi settings, joins the feeder's hotspot and comes back.
        set.get().findViewById(R.id.bt_ap).performClick();
        // Coming back from the Wi-Fi settings is played as pause then resume; the phone's SSID is
        // still unchanged here.
        set.pause().resume();
        // next returns null when no intent for that class was started, so a wrong early move to
        // the connect step fails this line.
        assertNull("still on the home Wi-Fi: the screen waits", next(set.get(), "AddTypeBigApConnectActivity"));
        WifiManager wifi = (WifiManager) RuntimeEnvironment.getApplication().getSystemService(Context.WIFI_SERVICE);
        // The shadow's connection info now reports the hotspot name WifiDevices gives this made
        // device, and the next resume sees the phone on it.
        shadowOf(wifi.getConnectionInfo()).setSSID(WifiDevices.hotspotName(f11));
        set.pause().resume();
        // started fails the test unless the set screen has started the connect step by now; the
        // step is built from that very intent.
        Activity connecting = Robolectric.buildActivity(AddTypeBigApConnectActivity.class, started(set.get(), "AddTypeBigApConnectActivity")).setup().get();
        // Polls for about 30 s of real time and 120 s of main-looper time, then returns null,
        // which this assertion turns into a failure.
        assertNotNull("the app goes home once the feeder is bound", waitForStart(connecting, "HomeActivity"));
        // The one-argument opensOnline builds a fresh HomeActivity, so the list is loaded from the
        // server after binding.
        opensOnline((String) f11.get("deviceCode"));
    }

    @Test
    public void aDns608AddedBySmartLinkOpensOnline() throws Exception {
        Map<String, Object> dns608 = model("DNS608");
        // The SmartLink flow is entered at its third step with the same model and Wi-Fi extras the
        // earlier steps would hand on.
        Activity linking = Robolectric.buildActivity(AddDeviceSmartLinkThreeAct.class, wifi("DNS608")).setup().get();
        assertNotNull("the app goes home once the feeder is bound", waitForStart(linking, "HomeActivity"));
        opensOnline((String) dns608.get("deviceCode"));
    }

    @Test
    public void tryApModeOnADns608SmartLinkFailureReachesItsHotspotSteps() throws Exception {
        Map<String, Object> dns608 = model("DNS608");
        // bound to another account: the phone's bind after SmartLink is refused, and the screen ends on its failure panel
        HomeDevicesTest.post("/device/devices/bindDevice", HomeDevicesTest.login("someone-else"), "deviceType", "FEEDER", "devUid", (String) dns608.get("devUid"));
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_BACKGROUND_LOCATION);
        // A bare view model's toAct yields the intent that a tile tap would start, read back
        // through getCheckPermission().
        AddDeviceVm tiles = new AddDeviceVm();
        tiles.toAct(Robolectric.buildActivity(Activity.class).setup().get(), "DNS608", ""); // its tile
        // Kept as a controller so that newIntent below can hand the "Try AP mode" intent to this
        // same first step instead of a second copy.
        ActivityController<AddDeviceSmartLinkOneAct> one = Robolectric.buildActivity(AddDeviceSmartLinkOneAct.class,
                tiles.getCheckPermission().getValue().getMIntent()).setup();
        Activity linking = Robolectric.buildActivity(AddDeviceSmartLinkThreeAct.class, wifi("DNS608")).setup().get();
        linking.findViewById(R.id.bt_ap).performClick(); // "Try AP mode"
        // started discards intents for other classes until it finds one for
        // AddDeviceSmartLinkOneAct.
        Intent ap = started(linking, "AddDeviceSmartLinkOneAct");
        // The manifest gives the first step the launch mode its code implies, so the system hands the intent to the one in the task.
        assertEquals(ActivityInfo.LAUNCH_SINGLE_TASK, linking.getPackageManager().getActivityInfo(ap.getComponent(), 0).launchMode);
        // newIntent delivers the intent to the existing first step, as the system does for a
        // singleTask screen already in the task.
        one.newIntent(ap);
        // The select box is ticked, then Next is tapped; the test expects Next to start the second
        // step.
        one.get().findViewById(R.id.iv_select).performClick();
        one.get().findViewById(R.id.bt_next_one).performClick();
        Activity two = Robolectric.buildActivity(AddDeviceSmartLinkTwoAct.class, started(one.get(), "AddDeviceSmartLinkTwoAct")).setup().get();
        ((EditText) two.findViewById(R.id.ed_wifi_pwd)).setText("secret");
        two.findViewById(R.id.btn_next).performClick();
        // The model must survive the whole detour and reach the hotspot set screen in its
        // "device_mode" extra.
        assertEquals("DNS608", started(two, "AddTypeBigApSetActivity").getStringExtra("device_mode"));
    }

    @Test
    public void tryApModeOnAnF11SetupFailureReachesItsHotspotStep() throws Exception {
        Map<String, Object> f11 = model("F11");
        // bound to another account: the phone's bind is refused, and the setup screen ends on its failure panel
        HomeDevicesTest.post("/device/devices/bindDevice", HomeDevicesTest.login("someone-else"), "deviceType", "FEEDER", "devUid", (String) f11.get("devUid"));
        // The first step is kept so that launch can hand it the intent from "Try AP mode" later.
        ActivityController<AddTypeBigOneActivity> first = Robolectric.buildActivity(AddTypeBigOneActivity.class, tile("F11")).setup();
        ActivityController<AddTypeBigThreeActivity> failed = Robolectric.buildActivity(AddTypeBigThreeActivity.class,
                wifi("F11").putExtra(AddTypeBigThreeActivity.Companion.getWIFI_BLE_MAC(), (String) f11.get("mac"))).setup();
        failed.get().findViewById(R.id.bt_ap).performClick(); // "Try AP mode"
        // Passing failed as a screen above lets launch destroy it when the first step is
        // singleTask and still alive; in the other branch nothing closes it.
        Activity one = launch(first, started(failed.get(), "AddTypeBigOneActivity"), failed).get();
        assertTrue("the failed step is closed", failed.get().isDestroyed());
        one.findViewById(R.id.iv_select).performClick();
        one.findViewById(R.id.bt_next_one).performClick();
        // open loads the class named in the intent, so the test needs no import of the second
        // step.
        Activity two = open(started(one, "AddTypeBigTwoActivity")).get();
        ((EditText) two.findViewById(R.id.ed_wifi_pwd)).setText("secret");
        two.findViewById(R.id.btn_next).performClick();
        assertEquals("F11", started(two, "AddTypeBigApSetActivity").getStringExtra("device_mode"));
    }

    @Test
    public void anF11ThenAD07FromTheirTilesWhoseFirstConnectFailsBindThroughRetryAndReadOnline() throws Exception {
        // Camera, image-read and Bluetooth-connect permissions are granted up front, so no
        // permission screen interrupts the flow.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.READ_MEDIA_IMAGES,
                Manifest.permission.BLUETOOTH_CONNECT);
        Robolectric.buildActivity(SplashActivity.class).setup(); // the app's start sets up Bluetooth
        // One visible home screen serves both passes, so the D07 pass ends with both devices in
        // the same list.
        ActivityController<HomeActivity> home = Robolectric.buildActivity(HomeActivity.class).setup().visible();
        // Null marks the first pass; on the second pass the D07 tile intent goes to the first step
        // that is still in the task.
        ActivityController<AddTypeBigOneActivity> one = null;
        for (String model : new String[] {"F11", "D07"}) {
            Map<String, Object> made = model(model);
            // Example: "F11" waits on AddTypeBigThreeActivity and "D07" on
            // AddTypeBigThreeD07Activity, the setup step that each Wi-Fi step starts.
            String qr = (String) made.get("qr"), three = model.equals("D07") ? "AddTypeBigThreeD07Activity" : "AddTypeBigThreeActivity";
            shadowOf(BluetoothAdapter.getDefaultAdapter().getRemoteDevice((String) made.get("mac"))).setGattConnectionInterceptor(null); // off
            // First pass: a new first step built from the F11 tile. Second pass: launch(one,
            // tile("D07")) reuses it when it is singleTask and alive.
            one = one == null ? Robolectric.buildActivity(AddTypeBigOneActivity.class, tile(model)).setup() : launch(one, tile(model));
            // two and failed are the first attempt's Wi-Fi step and setup step; failed is expected
            // to end on its failure panel.
            ActivityController<? extends Activity> two = open(scanned(one.get(), qr)), failed = open(wifiSet(two.get(), three));
            // Moves the main looper 200 s ahead in one call, without waiting in real time.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(200)); // its count runs out
            assertEquals(model + " fails", View.VISIBLE, failed.get().findViewById(R.id.const_connect_fail).getVisibility());
            BleDevices.putInRange(); // the device switched on
            failed.get().findViewById(R.id.bt_retry).performClick();
            // Retry's intent goes to the first step; two and failed are closed above it when that
            // step is singleTask.
            one = launch(one, started(failed.get(), "AddTypeBigOneActivity"), two, failed);
            two = open(scanned(one.get(), qr));
            // Second attempt with the device in range; connecting must start HomeActivity once the
            // bind succeeds.
            ActivityController<? extends Activity> connecting = open(wifiSet(two.get(), three));
            Intent bound = waitForStart(connecting.get(), "HomeActivity");
            assertNotNull(model + " is bound through Retry", bound);
            // The bound intent goes to the long-lived home screen, closing the three setup steps
            // above it.
            launch(home, bound, one, two, connecting);
            // On the second pass the list holds both devices, and the D07 row is found by its
            // code.
            opensOnline(home.get(), (String) made.get("deviceCode"));
        }
    }

    @Test
    public void anA06BindsThroughRetryAfterAFailedQrPairingThenAT03FromItsTileShowsItsOwnFirstStep() throws Exception {
        // Background location is granted up front, so no permission step interrupts the QR flow.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_BACKGROUND_LOCATION);
        Map<String, Object> a06 = model("A06");
        ActivityController<HomeActivity> home = Robolectric.buildActivity(HomeActivity.class).setup().visible();
        ActivityController<AddDeviceScanOneAct> one = Robolectric.buildActivity(AddDeviceScanOneAct.class, tile("A06")).setup();
        // Returns the Wi-Fi step, the QR step and the connecting step, in that order.
        ActivityController<?>[] steps = qrSteps(one.get(), null); // the camera is not shown the QR
        // Index 2 is the connecting step, which qrSteps opens last.
        AddDeviceScanFourAct failed = (AddDeviceScanFourAct) steps[2].get();
        // Set before the wait below, whose 400 rounds advance at most 40 s of looper time.
        failed.getMViewModel().setDelayTime(10L); // its three minutes' wait for the camera, shortened
        waitFor(() -> failed.findViewById(R.id.const_connect_fail).getVisibility() == View.VISIBLE);
        failed.findViewById(R.id.bt_retry).performClick();
        // All three steps of the failed round are passed as screens above, so a singleTask first
        // step closes them.
        one = launch(one, started(failed, "AddDeviceScanOneAct"), steps);
        // Second round: CameraDevice.of(devUid) reads the QR bitmap shown by the QR step, and
        // qrSteps asserts the scan succeeds.
        steps = qrSteps(one.get(), CameraDevice.of((String) a06.get("devUid")));
        Intent bound = waitForStart(steps[2].get(), "HomeActivity");
        assertNotNull("the A06 is bound through Retry", bound);
        // The steps are listed one by one because launch takes controllers as varargs.
        launch(home, bound, one, steps[0], steps[1], steps[2]);
        RecyclerView list = home.get().findViewById(R.id.recycler_device);
        waitFor(() -> codes(list).contains((String) a06.get("deviceCode")));
        // Exactly one entry: the failed first round did not leave a second device in the list.
        assertEquals(List.of(a06.get("deviceCode")), codes(list));
        // The T03 tile intent goes to the QR flow's first step; a reused instance must switch its
        // picture to the T03 one.
        ImageView picture = launch(one, tile("T03")).get().findViewById(R.id.iv_device_back);
        // getCreatedFromResId compares the resource id the drawable was loaded from, not its
        // pixels.
        assertEquals(R.mipmap.icon_add_t03, shadowOf(picture.getDrawable()).getCreatedFromResId());
    }

    /** From the QR flow's first step: the Wi-Fi step with the password, the QR step (read by the camera, if one is given), the connecting step. */
    private static ActivityController<?>[] qrSteps(AddDeviceScanOneAct one, CameraDevice camera) throws Exception {
        // Tapped only while isSelect() is false, so a first step reused from an earlier round is
        // not tapped again.
        if (!one.isSelect()) one.findViewById(R.id.iv_select).performClick();
        one.findViewById(R.id.bt_next_one).performClick();
        ActivityController<?> two = open(started(one, "AddDeviceScanTwoAct")), three = open(wifiSet(two.get(), "AddDeviceScanThreeAct"));
        // The QR image is read from the QR step's ImageView, which this line expects to hold a
        // BitmapDrawable.
        if (camera != null) assertTrue(camera.scan(((BitmapDrawable) ((ImageView) three.get().findViewById(R.id.iv_qr)).getDrawable()).getBitmap()));
        three.get().findViewById(R.id.bt).performClick();
        // The order is fixed: callers use index 2 for the connecting step.
        return new ActivityController<?>[] {two, three, open(started(three.get(), "AddDeviceScanFourAct"))};
    }

    /** What the model's tile on the add-device screen starts. */
    private static Intent tile(String model) {
        // Each call uses a new view model and a throwaway activity as the caller of toAct.
        AddDeviceVm tiles = new AddDeviceVm();
        tiles.toAct(Robolectric.buildActivity(Activity.class).setup().get(), model, "");
        return tiles.getCheckPermission().getValue().getMIntent();
    }

    /**
     * The screen the system gives an intent for a screen that may be in the task: if its launch mode is singleTask and it is
     * there, the screens above it close and it takes the intent; else a new one opens.
     */
    @SuppressWarnings("unchecked")
    private static <T extends Activity> ActivityController<T> launch(ActivityController<T> inTask, Intent intent, ActivityController<?>... above) throws Exception {
        // A new screen of inTask's class is built when the instance in the task is destroyed or
        // the intent's component is not singleTask. Otherwise the intent is delivered to the
        // existing one.
        if (inTask.get().isDestroyed() || inTask.get().getPackageManager().getActivityInfo(intent.getComponent(), 0).launchMode != ActivityInfo.LAUNCH_SINGLE_TASK)
            return Robolectric.buildActivity((Class<T>) inTask.get().getClass(), intent).setup().visible();
        // Screens already destroyed are skipped; each still alive is paused, stopped and
        // destroyed, as the system closes screens above a singleTask one.
        for (ActivityController<?> a : above) if (!a.get().isDestroyed()) a.pause().stop().destroy();
        // newIntent returns the same controller, so callers keep the same instance across rounds.
        return inTask.newIntent(intent);
    }

    /** The first step's box ticked and Next, and the device's QR read by the phone's camera if it asks: the Wi-Fi step it starts. */
    private static Intent scanned(AddTypeBigOneActivity one, String qr) throws Exception {
        while (shadowOf(one).getNextStartedActivity() != null) ; // its location permission request
        // Waits in real time, because the tap guard compares wall-clock taps, not looper time.
        Thread.sleep(600); // the app takes a button's taps 600 ms apart
        // Same guard as in qrSteps: a box left ticked from an earlier round is not tapped again.
        if (!one.isSelect()) one.findViewById(R.id.iv_select).performClick();
        one.findViewById(R.id.bt_next_one).performClick();
        // If this returns null, the next line fails with a NullPointerException: Next must start
        // some screen.
        Intent next = shadowOf(one).getNextStartedActivity();
        if (!next.getComponent().getClassName().endsWith(".AddScanDeviceActivity")) return next; // a step that knows the MAC goes on
        // The QR string goes back as the scan screen's OK result under QR_RESULT, as the scanner
        // would return it.
        shadowOf(one).receiveResult(next, Activity.RESULT_OK, new Intent().putExtra(QrScanVm.Companion.getQR_RESULT(), qr));
        // Handling the result starts the Wi-Fi step a little later, so the wait comes before
        // started reads it.
        waitFor(() -> shadowOf(one).peekNextStartedActivity() != null);
        return started(one, "AddTypeBigTwoActivity");
    }

    /** The Wi-Fi step with the home network's password, Next: the setup step it starts. */
    private static Intent wifiSet(Activity two, String setup) {
        // Idles first so the Wi-Fi step has finished setting itself up before the password is
        // typed.
        idle();
        ((EditText) two.findViewById(R.id.ed_wifi_pwd)).setText("secret");
        two.findViewById(R.id.btn_next).performClick();
        // Fails the test if the step named by setup is not started.
        return started(two, setup);
    }

    private static ActivityController<? extends Activity> open(Intent intent) throws Exception {
        // The class is loaded by name from the intent's component, so any step can be opened
        // without knowing its type here.
        return Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent).setup().visible();
    }

    /** The model and the Wi-Fi name and password, as the Wi-Fi screen before hands them on. */
    private static Intent wifi(String model) {
        // The Wi-Fi name is always "Home" and the password always "secret", the same password
        // wifiSet types.
        return new Intent().putExtra("device_mode", model).putExtra(AddTypeBigThreeActivity.Companion.getWIFI_NAME(), "Home")
                .putExtra(AddTypeBigThreeActivity.Companion.getWIFI_PWD(), "secret");
    }

    /** The first device of the model as made: the one in setup mode. */
    private static Map<String, Object> model(String model) {
        // Returns the first match in Made.all() order; a second device of the same model is never
        // picked.
        for (Map<String, Object> d : Made.all()) if (model.equals(d.get("model"))) return d;
        // Fails the test when nothing of that model was made.
        throw new AssertionError("no " + model + " made");
    }

    /** The home list holds the device; tapping it opens its home screen, which shows it online. */
    private static void opensOnline(String deviceCode) throws Exception {
        opensOnline(Robolectric.buildActivity(HomeActivity.class).setup().visible().get(), deviceCode);
    }

    private static void opensOnline(Activity home, String deviceCode) throws Exception {
        // Works on any home screen whose list uses R.id.recycler_device, whether built here or
        // reused from a test.
        RecyclerView list = home.findViewById(R.id.recycler_device);
        // codes() is read afresh on each round, so a list that gets its adapter late is still
        // seen.
        waitFor(() -> codes(list).contains(deviceCode));
        idle();
        // The row's position is the code's index in the adapter data; this expects that row to be
        // laid out after the idle above.
        list.findViewHolderForAdapterPosition(codes(list).indexOf(deviceCode)).itemView.performClick();
        idle();
        Intent open = shadowOf(home).getNextStartedActivity();
        // The home list must pass the tapped device's code on as "deviceCode".
        assertEquals(deviceCode, open.getStringExtra("deviceCode"));
        Activity screen = open(open).get();
        // Device screens name the status view differently: tv_device_status is used where the
        // screen has it, else tv_status.
        TextView status = screen.findViewById(screen.findViewById(R.id.tv_device_status) != null ? R.id.tv_device_status : R.id.tv_status);
        // The expected text comes from LangComm, so the check follows the app's current language.
        waitFor(() -> LangComm.getString("lang_key_296").equals(status.getText().toString()));
        assertEquals(LangComm.getString("lang_key_296"), status.getText().toString());
    }

    private static List<String> codes(RecyclerView list) {
        // Empty until an adapter is set, so waitFor keeps polling instead of throwing.
        if (list.getAdapter() == null) return List.of();
        // Expects a BaseQuickAdapter whose items are HomeDevice.
        return ((BaseQuickAdapter<?, ?>) list.getAdapter()).getData().stream().map(d -> ((HomeDevice) d).deviceCode).collect(Collectors.toList());
    }

    private static Intent started(Activity ac, String simpleName) {
        Intent next = next(ac, simpleName);
        assertNotNull(simpleName + " is started", next);
        return next;
    }

    /** The screen of this class name that ac has started by now, if any (others, such as the system's Wi-Fi settings, are skipped). */
    private static Intent next(Activity ac, String simpleName) {
        // Idles 2 s first so any start posted to the main looper has been recorded.
        idle();
        // Drains started intents in order; those it skips are consumed, so a later call cannot see
        // them. Implicit intents have no component and are skipped.
        for (Intent next; (next = shadowOf(ac).getNextStartedActivity()) != null; )
            if (next.getComponent() != null && next.getComponent().getClassName().endsWith("." + simpleName)) return next;
        return null;
    }

    private static Intent waitForStart(Activity ac, String simpleName) throws InterruptedException {
        // 1200 rounds of 25 ms sleep plus 100 ms of looper time: about 30 s real and 120 s on the
        // main looper before null.
        for (int i = 0; i < 1200; i++) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            // Intents that do not match are consumed, as in next().
            for (Intent next; (next = shadowOf(ac).getNextStartedActivity()) != null; )
                if (next.getComponent().getClassName().endsWith("." + simpleName)) return next;
        }
        return null;
    }

    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        // At most 400 rounds, about 10 s real and 40 s of looper time; on timeout it returns
        // quietly.
        for (int i = 0; i < 400 && !done.getAsBoolean(); i++) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
    }

    private static void idle() {
        // Runs main-looper tasks due within the next 2 s of looper time.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
    }
}
