/*
 * End-to-end Robolectric tests that take each model from the records Made.all() provides
 * (deviceCode, qr, mac, devUid, userKey). Each test adds or binds the model, opens its screen from
 * the home list, and drives its controls. Outcomes are checked on screen, through the server's
 * HTTP routes, or through the last bytes the app wrote over Bluetooth. Setup starts the server,
 * signs in "made-user", saves that token, and grants the Bluetooth and location permissions.
 * Because BleManager is a singleton that outlives each test, teardown drops its links and scan
 * before stopping the server. Helpers run the add screen's QR flow, open the first home row, read
 * GATT writes, and poll conditions for up to 600 rounds.
 */
package com.selnerel.platform.devices;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.igexin.sdk.message.GTTransmitMessage;
import com.selnerel.platform.R;
import com.selnerel.platform.api.HttpApi;
import com.selnerel.platform.bean.BleDevice;
import com.selnerel.platform.bean.BleScanBean;
import com.selnerel.platform.bean.Collar5InformationBean;
import com.selnerel.platform.bean.RealLocation;
import com.selnerel.platform.ui.device.collar.C5EditFenceAct;
import com.selnerel.platform.ui.device.collar.C5FenceHomeAct;
import com.selnerel.platform.ui.device.collar.look_pet.Collar5LookPetBaiduActivity;
import com.selnerel.platform.ui.device.feeder.f05.vm.F05AddAudioVm;
import com.selnerel.platform.ui.device.feeder.f10.authorize.AuthorizeActivity;
import com.selnerel.platform.ui.device.feeder.f11.vm.F11AudioGetVm;
import com.selnerel.platform.ui.device.feeder.vm.FeedPlanVm;
import com.selnerel.platform.ui.home.add_device.add_b0.b01.AddB01ThreeActivity;
import com.selnerel.platform.ui.home.add_device.add_feeder_type_big.AddScanDeviceActivity;
import com.selnerel.platform.ui.home.add_device.add_feeder_type_big.AddTypeBigOneActivity;
import com.selnerel.platform.ui.home.add_device.add_feeder_type_big.AddTypeBigThreeActivity;
import com.selnerel.platform.ui.home.add_device.home.AddDeviceActivity;
import com.selnerel.platform.ui.home.add_device.tag.AddTagAct;
import com.selnerel.platform.ui.home.add_device.vm.QrScanVm;
import com.selnerel.platform.ui.home.home_page.HomeActivity;
import com.selnerel.platform.ui.home.home_page.device_home.HomeB04DeviceAct;
import com.selnerel.platform.ui.home.home_page.device_home.HomeC5DeviceAct;
import com.selnerel.platform.ui.home.home_page.device_home.HomeC9DeviceAct;
import com.selnerel.platform.ui.home.home_page.device_home.HomeCatBagAct;
import com.selnerel.platform.ui.home.home_page.device_home.HomeVideoVerticalDeviceAct;
import com.selnerel.platform.ui.home.home_page.device_home.HomeWifiDeviceAct;
import com.selnerel.platform.ui.home.home_page.vm.HomeC9Vm;
import com.selnerel.platform.ui.home.home_page.vm.HomeC9VmCheckFenceKt;
import com.selnerel.platform.ui.mine.GzhActivity;
import com.selnerel.platform.ui.mine.QrActivity;
import com.selnerel.platform.ui.pet.utils.ShareUtil;
import com.selnerel.platform.universal.ble.BleManager;
import com.selnerel.platform.universal.push.GtIntentService;
import com.selnerel.platform.utils.DataUtils;
import com.selnerel.platform.utils.LangComm;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.Date;
import java.util.Map;
import java.util.concurrent.atomic.AtomicReference;

import javax.imageio.ImageIO;

import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.TimeoutKt;
import okhttp3.OkHttpClient;
import okhttp3.Request;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import standin.host.Host;
import standin.server.AppServer;
import standin.server.Made;

/** The devices as made: added by their printed codes and network setup, then opened and used from the home list. */
@RunWith(RobolectricTestRunner.class)
public class MadeDevicesTest {
    /**
     * Created by Host.start in startServer and stopped in stopServer.
     */
    private AppServer server;
    /**
     * Token of "made-user", saved in the app and sent by the test's own HTTP calls.
     */
    private String token;

    @Before
    public void startServer() throws Exception {
        server = Host.start();
        ShareUtil.saveBoolean(ShareUtil.SHOW_HOME_GUIDE, false);
        // Set before login, because HomeDevicesTest.post builds every URL from NET_BASE_URL.
        HttpApi.NET_BASE_URL = HttpApi.INSTANCE.getNET_BASE_URL_TEST();
        token = HomeDevicesTest.login("made-user");
        DataUtils.getInstance(RuntimeEnvironment.getApplication()).saveUserToken(token);
        // Granted up front, so the add screen's searches and each device screen's connections run
        // with these permissions.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.BLUETOOTH_SCAN, Manifest.permission.BLUETOOTH_CONNECT,
                Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION);
    }

    @After
    public void stopServer() {
        BleManager.getInstance().disConnectAll(); // the app's Bluetooth links outlive a test's phone; the next test starts without them
        BleManager.getInstance().stopScan(); // so does a scan still running, whose timed stop the test's looper drops
        server.stop();
    }

    @Test
    public void aSmartTagIsAddedByScanningItsQr() throws Exception {
        // The made tag's record supplies both the code to scan and the deviceCode expected on the
        // server.
        Map<String, Object> tag = made("TAG");
        // Building AddTagAct with the intent the scan led to is what binds the tag; the result is
        // read from the server.
        Robolectric.buildActivity(AddTagAct.class, scan((String) tag.get("qr"), AddTagAct.class)).setup();
        waitFor(() -> devices(token).size() == 1);
        JsonObject d = devices(token).get(0).getAsJsonObject();
        assertEquals(tag.get("deviceCode"), d.get("deviceCode").getAsString());
        // The server must report the tag's model as "TAG".
        assertEquals("TAG", d.get("devModel").getAsString());
    }

    @Test
    public void anF11sQrScannedFromTheAddScreenGivesItsBluetoothAddress() throws Exception {
        Map<String, Object> f11 = made("F11");
        // The intent is only inspected, never built: the scan must hand on the feeder's MAC under
        // the WIFI_BLE_MAC key and the mode "F11".
        Intent one = scan((String) f11.get("qr"), AddTypeBigOneActivity.class);
        assertEquals(f11.get("mac"), one.getStringExtra(AddTypeBigThreeActivity.Companion.getWIFI_BLE_MAC()));
        assertEquals("F11", one.getStringExtra("device_mode"));
    }

    @Test
    public void aB01TagsBindWritesItsKey() throws Exception {
        Map<String, Object> b01 = made("B01");
        // The tag is bound once it answered the <BIND,key> frame the screen wrote to it.
        Robolectric.buildActivity(AddB01ThreeActivity.class, scan((String) b01.get("qr"), AddB01ThreeActivity.class)).setup().visible();
        waitFor(() -> devices(token).size() == 1);
        JsonObject d = devices(token).get(0).getAsJsonObject();
        assertEquals(b01.get("deviceCode"), d.get("deviceCode").getAsString());
        // The bound record must carry the same userKey the made tag holds.
        assertEquals(b01.get("userKey"), d.get("userKey").getAsString());
        // lastWritten decodes the frame and strips its NUL bytes, so it compares equal to "<BIND,"
        // + userKey + ">".
        assertEquals("<BIND," + b01.get("userKey") + ">", lastWritten((String) b01.get("mac")));
    }

    @Test
    public void anF10BoundByItsUidShowsAsF10OpensAndFeeds() throws Exception {
        Map<String, Object> f10 = made("F10");
        // What the scan-pairing screens send once the camera reported its UID: every feeder as "FEEDER".
        HomeDevicesTest.post("/device/devices/bindDevice", token, "devUid", (String) f10.get("devUid"), "deviceType", "FEEDER",
                "password", "123456", "deviceName", "Camera");
        // The single bound row must open the vertical video screen.
        Activity screen = openFromHome(HomeVideoVerticalDeviceAct.class);
        // The server reports the model as F10 even though the device was bound as FEEDER.
        assertEquals("F10", devices(token).get(0).getAsJsonObject().get("devModel").getAsString());
        screen.findViewById(R.id.feed_add).performClick();
        screen.findViewById(R.id.iv_video).performClick();
        // feeds() returns an empty array until today has a record, so the wait ends when the first
        // record arrives.
        waitFor(() -> !feeds((String) f10.get("deviceCode")).isEmpty());
        // Exactly one record is expected from the taps above.
        assertEquals(1, feeds((String) f10.get("deviceCode")).size());
    }

    @Test
    public void anF11SetUpOverBluetoothOpensOnlineAndFeeds() throws Exception {
        Map<String, Object> f11 = made("F11");
        // A search runs first, which starts the phone's Bluetooth for the session before the
        // set-up screen connects to the feeder.
        searchBluetooth();
        // The set-up screen hands the feeder the Wi-Fi and a network token over Bluetooth; the feeder joins and registers under it.
        Robolectric.buildActivity(AddTypeBigThreeActivity.class, new Intent()
                .putExtra(AddTypeBigThreeActivity.Companion.getWIFI_NAME(), "Home").putExtra(AddTypeBigThreeActivity.Companion.getWIFI_PWD(), "secret")
                .putExtra(AddTypeBigThreeActivity.Companion.getWIFI_BLE_MAC(), (String) f11.get("mac")).putExtra("device_mode", "F11")).setup().visible();
        // The wait ends once the feeder has registered under this user. The set-up screen writes
        // its packets 0.4 s apart, which is why waitFor allows a long time.
        waitFor(() -> devices(token).size() == 1);
        // The registered device must carry the made feeder's devUid.
        assertEquals(f11.get("devUid"), devices(token).get(0).getAsJsonObject().get("devUid").getAsString());

        Activity screen = openFromHome(HomeWifiDeviceAct.class);
        // Waits until the status text equals the localised lang_key_296; contentEquals is used
        // because getText returns a CharSequence.
        waitFor(() -> LangComm.getString("lang_key_296").contentEquals(((TextView) screen.findViewById(R.id.tv_device_status)).getText()));
        assertEquals(LangComm.getString("lang_key_296"), ((TextView) screen.findViewById(R.id.tv_device_status)).getText().toString());
        screen.findViewById(R.id.iv_video).performClick();
        // The tap on iv_video must produce one feed record for today.
        waitFor(() -> !feeds((String) f11.get("deviceCode")).isEmpty());
        assertEquals(1, feeds((String) f11.get("deviceCode")).size());
    }

    @Test
    public void theBluetoothSearchNamesAnF11AAsItsOwnModel() throws Exception {
        // searchBluetooth starts the scan, whose results fill this list's adapter.
        RecyclerView found = searchBluetooth().findViewById(R.id.search_recycler);
        BaseQuickAdapter<BleScanBean, BaseViewHolder> list = (BaseQuickAdapter<BleScanBean, BaseViewHolder>) found.getAdapter();
        // Waits until a result's advertised name starts with "DNS_F11A_".
        waitFor(() -> list.getData().stream().anyMatch(b -> b.name.startsWith("DNS_F11A_")));
        // The adapter position is the header count plus the index in the data: with one header and
        // the F11A at data index 2, at is 3.
        int at = list.getHeaderLayoutCount() + list.getData().indexOf(list.getData().stream().filter(b -> b.name.startsWith("DNS_F11A_")).findFirst().get());
        // The row is created and bound by hand, so the check does not depend on which rows the
        // RecyclerView has laid out.
        BaseViewHolder row = list.createViewHolder(found, list.getItemViewType(at));
        list.bindViewHolder(row, at);
        // The row must show the localised model name for lang_key_929, not the advertised name.
        assertEquals(LangComm.getString("lang_key_929"), ((TextView) row.itemView.findViewById(R.id.item_device_name)).getText().toString());
    }

    @Test
    public void anF11MealCallRecordedIsListed() throws Exception {
        Map<String, Object> f11 = made("F11");
        String code = (String) f11.get("deviceCode");
        // Bound as FEEDER by devUid, so the recording and listing below address it by deviceCode.
        HomeDevicesTest.post("/device/devices/bindDevice", token, "devUid", (String) f11.get("devUid"), "deviceType", "FEEDER");
        // A bare Activity gives the view models a context.
        Activity ac = Robolectric.buildActivity(Activity.class).setup().get();
        F05AddAudioVm recorder = new F05AddAudioVm();
        recorder.startRecord(ac, code);
        waitFor(() -> Boolean.TRUE.equals(recorder.isRecording().getValue()));
        // stopRecord is called only after isRecording reports true, so the stop follows a
        // recording that has actually started.
        recorder.stopRecord(ac, code);
        waitFor(() -> Boolean.FALSE.equals(recorder.isRecording().getValue()));
        F11AudioGetVm list = new F11AudioGetVm();
        // A separate view model reads the feeder's recordings back from the server.
        list.getAudio(ac, code);
        waitFor(() -> list.getAudioBean().getValue() != null);
        // existStatus 1 is what the test expects when a recording exists.
        assertEquals(1, list.getAudioBean().getValue().existStatus);
    }

    @Test
    public void c5LightAndFenceReachTheirCommands() throws Exception {
        Map<String, Object> c5 = made("C5");
        String code = (String) c5.get("deviceCode");
        // The C5 is bound through its own route, by deviceCode.
        HomeDevicesTest.post("/service/api/device/C5/bindDevice", token, "deviceCode", code, "deviceName", "Collar");
        // The controller is kept so the lifecycle can be driven below.
        ActivityController<? extends Activity> opened = openedFromHome(HomeC5DeviceAct.class);
        HomeC5DeviceAct screen = (HomeC5DeviceAct) opened.get();
        // The details must be in before the screen is sent to the background and brought back.
        waitFor(() -> screen.getMViewModel().getC5Details().getValue() != null);
        // The screen asks the collar its state on opening and again on coming back to the front; with its details in, it passes the
        // answer up to the server (an answer that comes before the details is not kept).
        opened.pause().stop().restart().start().resume();
        // Polls the server's C5 details until they hold lastData; a failing call inside the check
        // throws out of waitFor.
        waitFor(() -> HomeDevicesTest.post("/service/device/info/collar/C5/details", token, "deviceCode", code).getAsJsonObject("data").has("lastData"));
        // The collar's report passed up to the server carries its deviceCode as imei.
        assertEquals(code, HomeDevicesTest.post("/service/device/info/collar/C5/details", token, "deviceCode", code).getAsJsonObject("data")
                .getAsJsonObject("lastData").get("imei").getAsString());
        screen.findViewById(R.id.linear_light).performClick();
        // The details object from before the tap is kept; the wait below accepts only a different
        // object that shows the light on.
        Collar5InformationBean shown = screen.getMViewModel().getC5Details().getValue();
        // The light stays on through the home list's next refresh of the collars (every 5 s), then the next tap turns it off.
        waitFor(() -> screen.getMViewModel().getC5Details().getValue() != shown && "on".equals(screen.getMViewModel().getC5Details().getValue().getOnoffClfLight()));
        assertNotSame(shown, screen.getMViewModel().getC5Details().getValue());
        assertEquals("the collar answered the light order", "on", screen.getMViewModel().getC5Details().getValue().getOnoffClfLight());
        // The second tap is sent after the refreshed details show the light on.
        screen.findViewById(R.id.linear_light).performClick();
        waitFor(() -> "off".equals(screen.getMViewModel().getC5Details().getValue().getOnoffClfLight()));
        // The last frame written to the collar's MAC must be the off order.
        assertEquals("<LIGHTOFF>", lastWritten((String) c5.get("mac")));
        assertEquals("off", screen.getMViewModel().getC5Details().getValue().getOnoffClfLight());
        screen.findViewById(R.id.linear_fence).performClick();
        // idle() lets the fence switch start its next screen.
        idle();
        // With no fence yet, the fence switch opens the fence editor (without the collar's services, the plan offer shows instead).
        assertEquals(C5EditFenceAct.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void aC9sLightGoesOnAndOffAndItsBatteryShows() throws Exception {
        Map<String, Object> c9 = made("C9");
        // The C9 is bound through the C6A route.
        HomeDevicesTest.post("/service/device/info/collar/C6A/bindDevice", token, "deviceCode", (String) c9.get("deviceCode"), "deviceName", "Collar");
        HomeC9DeviceAct screen = (HomeC9DeviceAct) openFromHome(HomeC9DeviceAct.class);
        // The screen asks the collar its state and passes it up to the server; the home list's next refresh of the collars brings it.
        ProgressBar battery = screen.findViewById(R.id.item_battery);
        // The bar reaches 100 only after the collar's state has travelled up to the server and
        // come back down.
        waitFor(() -> battery.getProgress() == 100);
        assertEquals("the collar as made is charged full", 100, battery.getProgress());
        screen.findViewById(R.id.linear_light).performClick();
        // The light must show on in the details after the first tap.
        waitFor(() -> "on".equals(screen.getMViewModel().getC5Details().getValue().getOnoffClfLight()));
        assertEquals("the collar answered the light order", "on", screen.getMViewModel().getC5Details().getValue().getOnoffClfLight());
        Thread.sleep(600); // the switch takes a next tap after 0.6 s
        screen.findViewById(R.id.linear_light).performClick();
        waitFor(() -> "off".equals(screen.getMViewModel().getC5Details().getValue().getOnoffClfLight()));
        // The second tap must write the off frame to the C9's MAC.
        assertEquals("<LIGHTOFF>", lastWritten((String) c9.get("mac")));
        assertEquals("off", screen.getMViewModel().getC5Details().getValue().getOnoffClfLight());
    }

    @Test
    public void aC9sFenceIsCheckedOnceItsDetailsHaveLoaded() throws Exception {
        String code = (String) made("C9").get("deviceCode");
        HomeDevicesTest.post("/service/device/info/collar/C6A/bindDevice", token, "deviceCode", code, "deviceName", "Collar");
        // A bare Activity is the context passed to checkFence.
        Activity home = Robolectric.buildActivity(Activity.class).setup().get();
        HomeC9Vm vm = new HomeC9Vm();
        // The codes are passed as a JSON array text such as ["CODE"]. Below, runBlocking calls the
        // suspending checkFence from Java by handing the lambda's continuation on as its last
        // argument.
        String codes = "[\"" + code + "\"]";
        // The fence switch is on before the collar's details have come: nothing to check yet.
        BuildersKt.runBlocking(EmptyCoroutineContext.INSTANCE, (scope, c) -> HomeC9VmCheckFenceKt.checkFence(vm, "on", home, codes, c));
        Collar5InformationBean details = new Collar5InformationBean();
        details.setDeviceCode(code);
        details.setWorkInfo(new RealLocation());
        // With the details set on the view model, the second checkFence call has a collar to
        // check.
        vm.setC5(details);
        // On again once they have: the first check goes out at once (the next would come 5 s later).
        BuildersKt.runBlocking(EmptyCoroutineContext.INSTANCE, (scope, c) -> TimeoutKt.withTimeoutOrNull(500L,
                (inner, c2) -> HomeC9VmCheckFenceKt.checkFence(vm, "on", home, codes, c2), c));
        // withTimeoutOrNull(500) above stops the check loop after its immediate first check,
        // returning null instead of throwing. This wait then lets that check's answer arrive.
        waitFor(() -> Boolean.TRUE.equals(vm.getAlarm().getValue()));
        assertEquals("the server answered a fence check", true, vm.getAlarm().getValue());
    }

    @Test
    public void aC5FenceIsDrawnAroundThePhone() throws Exception {
        String code = (String) made("C5").get("deviceCode");
        HomeDevicesTest.post("/service/api/device/C5/bindDevice", token, "deviceCode", code, "deviceName", "Collar");
        // The fence list screen is opened directly with the collar's deviceCode extra.
        Activity fences = Robolectric.buildActivity(C5FenceHomeAct.class, new Intent().putExtra("deviceCode", code)).setup().get();
        fences.findViewById(R.id.bt_add).performClick();
        idle();
        // The intent bt_add started is replayed into the fence editor.
        Activity edit = Robolectric.buildActivity(C5EditFenceAct.class, shadowOf(fences).getNextStartedActivity()).setup().get();
        idle(); // the phone's location comes in: a new fence is drawn around it
        edit.findViewById(R.id.linear_name).performClick();
        // The most recent dialog is the name dialog just opened.
        Dialog name = ShadowDialog.getLatestDialog();
        ((EditText) name.findViewById(R.id.ed_name)).setText("Park");
        name.findViewById(R.id.bt_confirm).performClick();
        // Saving after the name is confirmed sends the new fence to the server.
        edit.findViewById(R.id.bt_save).performClick();
        // Polls the server's fence list until it holds the new fence.
        waitFor(() -> !HomeDevicesTest.post("/service/api/fence/list", token, "deviceCode", code).getAsJsonArray("data").isEmpty());
        JsonObject centre = HomeDevicesTest.post("/service/api/fence/list", token, "deviceCode", code).getAsJsonArray("data").get(0).getAsJsonObject()
                .getAsJsonObject("fenceData").getAsJsonObject("geoPoint");
        // The phone's last GPS fix is read from Robolectric's LocationManager.
        Location phone = ((LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE))
                .getLastKnownLocation(LocationManager.GPS_PROVIDER);
        // A 1e-4 degree tolerance is about 11 m of latitude.
        assertEquals(phone.getLatitude(), centre.get("lat").getAsDouble(), 1e-4);
        assertEquals(phone.getLongitude(), centre.get("lon").getAsDouble(), 1e-4);
    }

    @Test
    public void theLookForPetArrowShowsOnceTheCollarsPositionIsKnown() throws Exception {
        String code = (String) made("C5").get("deviceCode");
        HomeDevicesTest.post("/service/api/device/C5/bindDevice", token, "deviceCode", code, "deviceName", "Collar");
        // Opened directly with the collar's code and type "WIFI".
        ActivityController<Collar5LookPetBaiduActivity> look = Robolectric.buildActivity(Collar5LookPetBaiduActivity.class,
                new Intent().putExtra("deviceCode", code).putExtra("type", "WIFI")).setup();
        idle(); // the phone's position comes in; the collar has sent none yet
        RealLocation collar = new RealLocation();
        collar.setLat(31.23);
        collar.setLon(121.47);
        // The fix is stamped with the current time and marked as having a location.
        collar.setTime(System.currentTimeMillis());
        collar.setHasLocation(true);
        Collar5LookPetBaiduActivity.setCacheCollarNewLocation(look.get(), code, collar); // as the home list's refresh stores it
        look.pause().stop().restart().start().resume(); // back on the screen, the phone locates again
        idle();
        // With both the phone's and the collar's positions known, the direction view must be
        // visible.
        assertEquals(View.VISIBLE, look.get().findViewById(R.id.view_showDirection).getVisibility());
    }

    @Test
    public void theLookForPetScreenClosesWhenTheCollarsUrgencyModeIsPushedOff() throws Exception {
        String code = (String) made("C5").get("deviceCode");
        HomeDevicesTest.post("/service/api/device/C5/bindDevice", token, "deviceCode", code, "deviceName", "Collar");
        // The C5 screen is open first, with its details loaded, before the look-for-pet screen is
        // built.
        HomeC5DeviceAct collar = (HomeC5DeviceAct) openFromHome(HomeC5DeviceAct.class);
        waitFor(() -> collar.getMViewModel().getC5Details().getValue() != null);
        Activity look = Robolectric.buildActivity(Collar5LookPetBaiduActivity.class, new Intent().putExtra("deviceCode", code).putExtra("type", "WIFI"))
                .setup().get();
        idle();
        // The server pushes that the collar's urgency mode went off (switched off elsewhere, or its time ran out).
        String payload = "{\"header\":{\"cmd\":\"push.urgency_status\"},\"data\":{\"deviceCode\":\"" + code + "\",\"status\":\"off\"}}";
        // The application context is what onReceiveMessageData is given.
        Context app = RuntimeEnvironment.getApplication();
        // The service is built and created, then handed the push directly as a GTTransmitMessage
        // whose payload is the UTF-8 bytes of the JSON. The other constructor arguments are fixed
        // labels.
        Robolectric.buildService(GtIntentService.class).create().get().onReceiveMessageData(app,
                new GTTransmitMessage("app", "task", "msg", app.getPackageName(), "cid", payload.getBytes(StandardCharsets.UTF_8)));
        // Passing the method reference as a Check waits until the screen is finishing.
        waitFor(look::isFinishing);
        assertTrue("the screen turns the mode off and closes", look.isFinishing());
    }

    @Test
    public void aB04OpensWithItsAlarmOff() throws Exception {
        Map<String, Object> b04 = made("B04");
        // The B04 is bound through the lost route with its userKey and model "B04".
        HomeDevicesTest.post("/service/device/info/lost/bind", token, "deviceCode", (String) b04.get("deviceCode"), "userKey", (String) b04.get("userKey"),
                "deviceName", "Tag", "deviceModel", "B04");
        HomeB04DeviceAct screen = (HomeB04DeviceAct) openFromHome(HomeB04DeviceAct.class);
        // getInforDTO stays null until the screen's details have loaded.
        waitFor(() -> screen.getInforDTO() != null);
        assertEquals("off", screen.getInforDTO().alarmStatus);
        // The icon is identified by the resource the shown drawable was created from.
        assertEquals(R.mipmap.icon_off, shadowOf(((ImageView) screen.findViewById(R.id.iv_lost)).getDrawable()).getCreatedFromResId());
    }

    @Test
    public void aK03OpensAndQueriesTheBagWithItsKey() throws Exception {
        Map<String, Object> k03 = made("K03");
        // The bag is bound through the instructions route, here with agreement "1".
        HomeDevicesTest.post("/service/device/info/catbag/instructions", token, "deviceCode", (String) k03.get("deviceCode"), "agreement", "1");
        openFromHome(HomeCatBagAct.class);
        // The light, heating and disinfection switches act on the state this query brings back.
        waitFor(() -> ("<QUERY," + k03.get("userKey") + ">").equals(lastWritten((String) k03.get("mac"))));
        assertEquals("<QUERY," + k03.get("userKey") + ">", lastWritten((String) k03.get("mac")));
    }

    @Test
    public void routesWhoseCallersTakeABodyAnswerOne() throws Exception {
        Map<String, Object> f11 = made("F11");
        String code = (String) f11.get("deviceCode");
        HomeDevicesTest.post("/device/devices/bindDevice", token, "devUid", (String) f11.get("devUid"), "deviceType", "FEEDER");
        // Four plans are added, at indexes 1 to 4 and times "01:00" to "04:00", each of 10 with
        // gofeed 1.
        for (int i = 1; i <= 4; i++)
            HomeDevicesTest.post("/service/api/device/feederhandle/set_feed_plan", token, "deviceCode", code, "index", String.valueOf(i),
                    "feedtime", "0" + i + ":00", "feedweight", "10", "gofeed", "1");
        Activity ac = Robolectric.buildActivity(Activity.class).setup().get();
        FeedPlanVm plans = new FeedPlanVm();
        plans.getFeedPlan(ac, code);
        waitFor(() -> plans.getFeedPlan().getValue() != null);
        // Only the first plan loaded is marked for deletion before deleteFeed runs.
        plans.getFeedPlan().getValue().get(0).setDelete(true);
        plans.deleteFeed(ac, "F11", code);
        waitFor(() -> Boolean.TRUE.equals(plans.getDeleteSuccess().getValue()));
        // Four plans less the one deleted leaves 3.
        assertEquals(3, plans.getFeedPlan().getValue().size());

        GzhActivity account = Robolectric.buildActivity(GzhActivity.class).setup().get();
        TextView name = account.findViewById(R.id.tv_userName);
        // The account screen's name text fills in from the server; an empty text means no answer
        // yet.
        waitFor(() -> name.getText().length() > 0);
        assertEquals(View.VISIBLE, name.getVisibility());
    }

    @Test
    public void myQrCodeHoldsTheTokenThatSharesADeviceWhenScanned() throws Exception {
        Map<String, Object> f11 = made("F11");
        String code = (String) f11.get("deviceCode");
        HomeDevicesTest.post("/device/devices/bindDevice", token, "devUid", (String) f11.get("devUid"), "deviceType", "FEEDER");
        // A second account is signed in, and its token is saved in the app so that QrActivity
        // builds the guest's own code.
        String guest = HomeDevicesTest.login("guest-user");
        DataUtils.getInstance(RuntimeEnvironment.getApplication()).saveUserToken(guest);
        QrActivity mine = Robolectric.buildActivity(QrActivity.class).setup().get();
        waitFor(() -> mine.getMViewModel().getStringQr().getValue() != null);
        // The code is read from the image the server serves, as a camera would read it.
        String scanned = decodeQr(mine.getMViewModel().getStringQr().getValue());

        // The owner's token is saved back, so the share screen acts for the feeder's owner.
        DataUtils.getInstance(RuntimeEnvironment.getApplication()).saveUserToken(token);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.READ_MEDIA_IMAGES,
                Manifest.permission.READ_EXTERNAL_STORAGE);
        AuthorizeActivity share = Robolectric.buildActivity(AuthorizeActivity.class, new Intent().putExtra(AuthorizeActivity.Companion.getDEVICECODE(), code))
                .setup().get();
        // The tap on bt starts the scanner for a result; idle() lets that start happen.
        share.findViewById(R.id.bt).performClick();
        idle();
        Intent scan = shadowOf(share).getNextStartedActivityForResult().intent;
        // The scanner is built from the intent the share screen started.
        AddScanDeviceActivity scanner = Robolectric.buildActivity(AddScanDeviceActivity.class, scan).setup().get();
        scanner.getMViewModel().dealWithQr(scanner, scanned); // what the scanner's result callback does with the code it read
        // The scanner's result code and intent are returned to the share screen as its activity
        // result.
        shadowOf(share).receiveResult(scan, shadowOf(scanner).getResultCode(), shadowOf(scanner).getResultIntent());
        // Once the share has gone through, the guest lists exactly one device, the owner's F11.
        waitFor(() -> devices(guest).size() == 1);
        assertEquals(code, devices(guest).get(0).getAsJsonObject().get("deviceCode").getAsString());
    }

    /** Reads the QR code in an image the server serves, as a camera would. */
    private static String decodeQr(String url) throws Exception {
        // The image's pixels are read row by row as ARGB ints, with the scan size equal to the
        // width, then binarised and decoded by MultiFormatReader. If no code is found, decode
        // throws.
        try (okhttp3.Response r = new OkHttpClient().newCall(new Request.Builder().url(url).build()).execute()) {
            BufferedImage img = ImageIO.read(new ByteArrayInputStream(r.body().bytes()));
            int[] px = img.getRGB(0, 0, img.getWidth(), img.getHeight(), null, 0, img.getWidth());
            return new MultiFormatReader().decode(new BinaryBitmap(new HybridBinarizer(new RGBLuminanceSource(img.getWidth(), img.getHeight(), px)))).getText();
        }
    }

    /**
     * On the add-device screen, searches for Bluetooth devices (which starts the phone's Bluetooth for the session) and scans a
     * code; returns the screen the code leads to.
     */
    private static Intent scan(String qr, Class<? extends Activity> expected) throws Exception {
        // The camera and image permissions are granted for the scan screen that iv_scan starts.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.READ_MEDIA_IMAGES);
        Activity add = searchBluetooth();
        // iv_scan starts the scanner for a result; its request is replayed next.
        add.findViewById(R.id.iv_scan).performClick();
        idle();
        Intent scanner = shadowOf(add).getNextStartedActivityForResult().intent;
        // The scanner's answer is faked as RESULT_OK, with the code under the QR_RESULT key.
        shadowOf(add).receiveResult(scanner, Activity.RESULT_OK, new Intent().putExtra(QrScanVm.Companion.getQR_RESULT(), qr));
        AtomicReference<Intent> next = new AtomicReference<>();
        // Each round drains the add screen's started intents until one targets the expected class.
        // Intents started before it are discarded.
        waitFor(() -> {
            for (Intent i; next.get() == null && (i = shadowOf(add).getNextStartedActivity()) != null; )
                if (i.getComponent().getClassName().equals(expected.getName())) next.set(i);
            return next.get() != null;
        });
        // Fails with the expected screen's name if the scan never led to it.
        assertNotNull(expected.getSimpleName() + " follows the scan", next.get());
        return next.get();
    }

    /** Opens the add-device screen and searches for Bluetooth devices, as a user does before adding one. */
    private static Activity searchBluetooth() {
        // visible() attaches the window before the retry button starts the search. The method
        // returns without waiting for any results.
        Activity add = Robolectric.buildActivity(AddDeviceActivity.class).setup().visible().get();
        add.findViewById(R.id.bt_add_device_retry_top).performClick();
        return add;
    }

    private Activity openFromHome(Class<? extends Activity> expected) throws Exception {
        // Same as openedFromHome, for callers that need only the screen.
        return openedFromHome(expected).get();
    }

    private ActivityController<? extends Activity> openedFromHome(Class<? extends Activity> expected) throws Exception {
        Activity home = Robolectric.buildActivity(HomeActivity.class).setup().visible().get();
        RecyclerView list = home.findViewById(R.id.recycler_device);
        // Waits until row 0 has a laid-out view holder. Each test here binds one device, so row 0
        // is that device.
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() > 0 && list.findViewHolderForAdapterPosition(0) != null);
        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        idle();
        Intent next = shadowOf(home).getNextStartedActivity();
        // The row must open the expected screen, and its intent then builds that screen.
        assertEquals(expected.getName(), next.getComponent().getClassName());
        ActivityController<? extends Activity> screen = Robolectric.buildActivity(expected, next).setup();
        idle();
        return screen;
    }

    /** The last frame the app wrote to a connected Bluetooth device. */
    private static String lastWritten(String mac) {
        // Searches the connected devices for a GATT whose address matches the MAC. It returns null
        // when none is connected at that MAC or nothing has been written yet.
        for (BleDevice d : BleManager.getInstance().getConnectBle().values()) {
            if (!d.getGatt().getDevice().getAddress().equals(mac)) continue;
            byte[] b = shadowOf(d.getGatt()).getLatestWrittenBytes();
            // ISO-8859-1 maps each byte to exactly one char, and NUL padding is removed before
            // comparing.
            return b == null ? null : new String(b, StandardCharsets.ISO_8859_1).replace("\0", "");
        }
        return null;
    }

    private static Map<String, Object> made(String model) {
        // Returns the first made record of the model and throws AssertionError if there is none.
        for (Map<String, Object> d : Made.all()) if (model.equals(d.get("model"))) return d;
        throw new AssertionError("no " + model + " was made");
    }

    private static JsonArray devices(String token) throws Exception {
        // The device list of whichever user the given token belongs to.
        return HomeDevicesTest.post("/service/api/device/permission/list_all_device_by_user", token).getAsJsonArray("data");
    }

    private JsonArray feeds(String deviceCode) throws Exception {
        // tagDate is today in the default time zone, formatted yyyy-MM-dd. The result is the first
        // day's records, or an empty array when the server lists no day.
        JsonArray days = HomeDevicesTest.post("/service/api/device/feeder/record/day_list", token, "deviceCode", deviceCode,
                "tagDate", new SimpleDateFormat("yyyy-MM-dd").format(new Date())).getAsJsonArray("data");
        return days.isEmpty() ? new JsonArray() : days.get(0).getAsJsonObject().getAsJsonArray("records");
    }

    /**
     * Like BooleanSupplier, but a check may throw, so it can make HTTP calls.
     */
    interface Check {
        boolean done() throws Exception;
    }

    private static void waitFor(Check check) throws Exception {
        // 600 rounds advance the looper by 60 s of its own clock. On timeout the method returns
        // quietly, leaving the failure to the caller's assertion.
        for (int i = 0; i < 600 && !check.done(); i++) { // up to 15 s: the feeders' set-up writes its packets 0.4 s apart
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
