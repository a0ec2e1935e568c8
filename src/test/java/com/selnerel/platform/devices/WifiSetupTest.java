package com.selnerel.platform.devices;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.net.wifi.WifiManager;
import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;

import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.RecyclerView;

import com.selnerel.platform.R;
import com.selnerel.platform.api.HttpApi;
import com.selnerel.platform.ui.home.add_device.add_feeder_type_big.AddTypeBigApConnectActivity;
import com.selnerel.platform.ui.home.add_device.add_feeder_type_big.AddTypeBigApSetActivity;
import com.selnerel.platform.ui.home.add_device.add_feeder_type_big.AddTypeBigOneActivity;
import com.selnerel.platform.ui.home.add_device.add_feeder_type_big.AddTypeBigThreeActivity;
import com.selnerel.platform.ui.home.add_device.add_feeder_type_smartlink.AddDeviceSmartLinkOneAct;
import com.selnerel.platform.ui.home.add_device.add_feeder_type_smartlink.AddDeviceSmartLinkThreeAct;
import com.selnerel.platform.ui.home.add_device.add_feeder_type_smartlink.AddDeviceSmartLinkTwoAct;
import com.selnerel.platform.ui.home.add_device.vm.AddDeviceVm;
import com.selnerel.platform.ui.home.add_device.vm.ApSetVm;
import com.selnerel.platform.ui.home.home_page.HomeActivity;
import com.selnerel.platform.ui.home.home_page.device_home.HomeWifiDeviceAct;
import com.selnerel.platform.ui.pet.utils.ShareUtil;
import com.selnerel.platform.utils.DataUtils;
import com.selnerel.platform.utils.LangComm;

import java.time.Duration;
import java.util.Map;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import standin.device.WifiDevices;
import standin.host.Host;
import standin.server.AppServer;
import standin.server.Made;

/** Wi-Fi setup of a feeder over its hotspot and by SmartLink, through the add screens, until it opens online from the home list. */
@RunWith(RobolectricTestRunner.class)
public class WifiSetupTest {
    private AppServer server;

    @Before
    public void startServer() throws Exception {
        server = Host.start();
        ShareUtil.saveBoolean(ShareUtil.SHOW_HOME_GUIDE, false);
        HttpApi.NET_BASE_URL = HttpApi.INSTANCE.getNET_BASE_URL_TEST();
        DataUtils.getInstance(RuntimeEnvironment.getApplication()).saveUserToken(HomeDevicesTest.login("wifi-setup-user"));
    }

    @After
    public void stopServer() {
        server.stop();
    }

    @Test
    public void anF11AddedOverItsHotspotOpensOnline() throws Exception {
        Map<String, Object> f11 = model("F11");
        ActivityController<AddTypeBigApSetActivity> set = Robolectric.buildActivity(AddTypeBigApSetActivity.class, wifi("F11")).setup();
        ApSetVm setVm = new ViewModelProvider(set.get()).get(ApSetVm.class);
        waitFor(() -> setVm.getMData() != null);
        // The user opens the Wi-Fi settings, joins the feeder's hotspot and comes back.
        set.get().findViewById(R.id.bt_ap).performClick();
        set.pause().resume();
        assertNull("still on the home Wi-Fi: the screen waits", next(set.get(), "AddTypeBigApConnectActivity"));
        WifiManager wifi = (WifiManager) RuntimeEnvironment.getApplication().getSystemService(Context.WIFI_SERVICE);
        shadowOf(wifi.getConnectionInfo()).setSSID(WifiDevices.hotspotName(f11));
        set.pause().resume();
        Activity connecting = Robolectric.buildActivity(AddTypeBigApConnectActivity.class, started(set.get(), "AddTypeBigApConnectActivity")).setup().get();
        assertNotNull("the app goes home once the feeder is bound", waitForStart(connecting, "HomeActivity"));
        opensOnline((String) f11.get("deviceCode"));
    }

    @Test
    public void aDns608AddedBySmartLinkOpensOnline() throws Exception {
        Map<String, Object> dns608 = model("DNS608");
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
        AddDeviceVm tiles = new AddDeviceVm();
        tiles.toAct(Robolectric.buildActivity(Activity.class).setup().get(), "DNS608", ""); // its tile
        ActivityController<AddDeviceSmartLinkOneAct> one = Robolectric.buildActivity(AddDeviceSmartLinkOneAct.class,
                tiles.getCheckPermission().getValue().getMIntent()).setup();
        Activity linking = Robolectric.buildActivity(AddDeviceSmartLinkThreeAct.class, wifi("DNS608")).setup().get();
        linking.findViewById(R.id.bt_ap).performClick(); // "Try AP mode"
        Intent ap = started(linking, "AddDeviceSmartLinkOneAct");
        // The manifest gives the first step the launch mode its code implies, so the system hands the intent to the one in the task.
        assertEquals(ActivityInfo.LAUNCH_SINGLE_TASK, linking.getPackageManager().getActivityInfo(ap.getComponent(), 0).launchMode);
        one.newIntent(ap);
        one.get().findViewById(R.id.iv_select).performClick();
        one.get().findViewById(R.id.bt_next_one).performClick();
        Activity two = Robolectric.buildActivity(AddDeviceSmartLinkTwoAct.class, started(one.get(), "AddDeviceSmartLinkTwoAct")).setup().get();
        ((EditText) two.findViewById(R.id.ed_wifi_pwd)).setText("secret");
        two.findViewById(R.id.btn_next).performClick();
        assertEquals("DNS608", started(two, "AddTypeBigApSetActivity").getStringExtra("device_mode"));
    }

    @Test
    public void retryAndTryApModeOnAnF11SetupFailureComeBackToItsFirstStep() throws Exception {
        Map<String, Object> f11 = model("F11");
        String mac = (String) f11.get("mac");
        // bound to another account: the phone's bind is refused, and the setup screen ends on its failure panel
        HomeDevicesTest.post("/device/devices/bindDevice", HomeDevicesTest.login("someone-else"), "deviceType", "FEEDER", "devUid", (String) f11.get("devUid"));
        AddDeviceVm tiles = new AddDeviceVm();
        tiles.toAct(Robolectric.buildActivity(Activity.class).setup().get(), "F11", ""); // its tile
        ActivityController<AddTypeBigOneActivity> first = Robolectric.buildActivity(AddTypeBigOneActivity.class,
                tiles.getCheckPermission().getValue().getMIntent()).setup();
        Activity failed = Robolectric.buildActivity(AddTypeBigThreeActivity.class,
                wifi("F11").putExtra(AddTypeBigThreeActivity.Companion.getWIFI_BLE_MAC(), mac)).setup().get();
        for (int button : new int[] {R.id.bt_retry, R.id.bt_ap}) {
            failed.findViewById(button).performClick();
            Activity one = AddDeviceTest.launch(first, started(failed, "AddTypeBigOneActivity"));
            one.findViewById(R.id.iv_select).performClick();
            one.findViewById(R.id.bt_next_one).performClick();
            Intent two = started(one, "AddTypeBigTwoActivity");
            assertEquals(mac, two.getStringExtra(AddTypeBigThreeActivity.Companion.getWIFI_BLE_MAC()));
            assertEquals("Try AP mode goes on in AP mode", button == R.id.bt_ap, two.getBooleanExtra("is_ap", false));
        }
    }

    /** The model and the Wi-Fi name and password, as the Wi-Fi screen before hands them on. */
    private static Intent wifi(String model) {
        return new Intent().putExtra("device_mode", model).putExtra(AddTypeBigThreeActivity.Companion.getWIFI_NAME(), "Home")
                .putExtra(AddTypeBigThreeActivity.Companion.getWIFI_PWD(), "secret");
    }

    /** The first device of the model as made: the one in setup mode. */
    private static Map<String, Object> model(String model) {
        for (Map<String, Object> d : Made.all()) if (model.equals(d.get("model"))) return d;
        throw new AssertionError("no " + model + " made");
    }

    /** The home list holds the device alone; tapping it opens its home screen, which shows it online. */
    private static void opensOnline(String deviceCode) throws Exception {
        Activity home = Robolectric.buildActivity(HomeActivity.class).setup().visible().get();
        RecyclerView list = home.findViewById(R.id.recycler_device);
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 1);
        idle();
        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        idle();
        Intent open = shadowOf(home).getNextStartedActivity();
        assertEquals(deviceCode, open.getStringExtra("deviceCode"));
        Activity screen = Robolectric.buildActivity(HomeWifiDeviceAct.class, open).setup().get();
        TextView status = screen.findViewById(R.id.tv_device_status);
        waitFor(() -> LangComm.getString("lang_key_296").equals(status.getText().toString()));
        assertEquals(LangComm.getString("lang_key_296"), status.getText().toString());
    }

    private static Intent started(Activity ac, String simpleName) {
        Intent next = next(ac, simpleName);
        assertNotNull(simpleName + " is started", next);
        return next;
    }

    /** The screen of this class name that ac has started by now, if any (others, such as the system's Wi-Fi settings, are skipped). */
    private static Intent next(Activity ac, String simpleName) {
        idle();
        for (Intent next; (next = shadowOf(ac).getNextStartedActivity()) != null; )
            if (next.getComponent() != null && next.getComponent().getClassName().endsWith("." + simpleName)) return next;
        return null;
    }

    private static Intent waitForStart(Activity ac, String simpleName) throws InterruptedException {
        for (int i = 0; i < 1200; i++) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            for (Intent next; (next = shadowOf(ac).getNextStartedActivity()) != null; )
                if (next.getComponent().getClassName().endsWith("." + simpleName)) return next;
        }
        return null;
    }

    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 400 && !done.getAsBoolean(); i++) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
    }
}
