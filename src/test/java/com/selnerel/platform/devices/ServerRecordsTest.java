/*
 * Binds devices that Host's server has already made, through the same server endpoints the add
 * flows call, then opens the device screens and checks what they read back: feed records, the next
 * meal, firmware versions, names, light and pump states, orders and their payment countdown, bound
 * pets, the filter life, a refused QR and a Wi-Fi bind. made() looks up a device's record in
 * Made.all(), and bindByUid() binds it under a name. home() loads the home list, which the device
 * screens look up, and open(), screen(), next() and started() build the screens that follow.
 * link(), redirect() and follow() drive the web pages by fetching them with OkHttp and handing
 * URLs to the WebView's client. lastWritten() reads the last Bluetooth frame, and this waitFor
 * returns without asserting, so each test checks its condition again itself.
 */
package com.selnerel.platform.devices;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.selnerel.platform.R;
import com.selnerel.platform.api.HttpApi;
import com.selnerel.platform.bean.BleDevice;
import com.selnerel.platform.bean.FeedPlanBean;
import com.selnerel.platform.ui.device.b01_4.B01SetActivity;
import com.selnerel.platform.ui.device.feeder.f10.F10HomeActivity;
import com.selnerel.platform.ui.device.feeder.f10.OrderListActivity;
import com.selnerel.platform.ui.device.feeder.f11.F11SetActivity;
import com.selnerel.platform.ui.device.feeder.vm.FeedPlanVm;
import com.selnerel.platform.ui.device.water_dispenser.D07FilterAct;
import com.selnerel.platform.ui.home.add_device.add_feeder_type_big.AddTypeBigOneActivity;
import com.selnerel.platform.ui.home.add_device.add_feeder_type_big.AddTypeBigThreeActivity;
import com.selnerel.platform.ui.home.add_device.add_feeder_type_smartlink.AddDeviceSmartApAct;
import com.selnerel.platform.ui.home.add_device.vm.BindSmartLinkVm;
import com.selnerel.platform.ui.home.add_device.vm.QrScanVm;
import com.selnerel.platform.ui.home.home_page.HomeActivity;
import com.selnerel.platform.ui.home.home_page.device_home.HomeB01DeviceAct;
import com.selnerel.platform.ui.home.home_page.device_home.HomeC5DeviceAct;
import com.selnerel.platform.ui.home.home_page.device_home.HomeD07DeviceAct;
import com.selnerel.platform.ui.home.home_page.device_home.HomeT01DeviceAct;
import com.selnerel.platform.ui.home.home_page.device_home.HomeT03DeviceAct;
import com.selnerel.platform.ui.home.home_page.device_home.HomeT05DeviceAct;
import com.selnerel.platform.ui.home.home_page.device_home.HomeTagAct;
import com.selnerel.platform.ui.home.home_page.device_home.HomeVideoVerticalDeviceAct;
import com.selnerel.platform.ui.home.home_page.device_home.HomeWifiDeviceAct;
import com.selnerel.platform.ui.order.OrderStatusActivity;
import com.selnerel.platform.ui.order.WebViewOrderNormalActivity;
import com.selnerel.platform.ui.order.WeizhifuActivity;
import com.selnerel.platform.ui.pet.utils.ShareUtil;
import com.selnerel.platform.ui.pet.viewmodel.PetBindVm;
import com.selnerel.platform.ui.pet.viewmodel.PetVm;
import com.selnerel.platform.ui.splash.SplashMode;
import com.selnerel.platform.universal.ble.BleManager;
import com.selnerel.platform.utils.AppUtils;
import com.selnerel.platform.utils.DataUtils;
import com.selnerel.platform.utils.LangComm;

import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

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

/** What the device screens read back from the server of what the app sent: feed records, the next meal, versions, names, lights, orders, pets. */
@RunWith(RobolectricTestRunner.class)
public class ServerRecordsTest {
    private AppServer server;
    private String token;

    @Before
    public void startServer() throws Exception {
        // Host.start() supplies the AppServer that every test's posts and screens talk to.
        server = Host.start();
        ShareUtil.saveBoolean(ShareUtil.SHOW_HOME_GUIDE, false);
        // The app's base URL becomes HttpApi's test URL as HttpApi already holds it; nothing here
        // sets that URL.
        HttpApi.NET_BASE_URL = HttpApi.INSTANCE.getNET_BASE_URL_TEST();
        token = HomeDevicesTest.login("records-user");
        DataUtils.getInstance(RuntimeEnvironment.getApplication()).saveUserToken(token);
        // BLE and location permissions are granted up front so the collar and tag screens can scan
        // and connect.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.BLUETOOTH_SCAN, Manifest.permission.BLUETOOTH_CONNECT,
                Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION);
    }

    @After
    public void stopServer() {
        // BleManager is a shared singleton, so its connections are dropped before the server stops
        // and do not outlive the test.
        BleManager.getInstance().disConnectAll();
        server.stop();
    }

    @Test
    public void fourPortionsFedReadFourInTheRecords() throws Exception {
        // The F11 is bound under the name "Feeder", and its home screen is opened from a
        // one-device home list.
        HomeWifiDeviceAct screen = open(HomeWifiDeviceAct.class, bindByUid("F11", "Feeder"));
        waitFor(() -> screen.getMViewModel().isOnline());
        // Three taps take the portion count from 1 to 4, as the assert on the next line shows: 1 +
        // 3 = 4.
        for (int i = 0; i < 3; i++) screen.findViewById(R.id.feed_add).performClick();
        assertEquals("4", text(screen, R.id.tv_feed_weight));
        // After this click the looper is idled for 2 s, so the records screen opens only once that
        // click has been handled.
        screen.findViewById(R.id.iv_video).performClick();
        idle();
        screen.findViewById(R.id.constraint_record).performClick();
        Activity records = next(screen);
        RecyclerView rows = records.findViewById(R.id.recycler);
        waitFor(() -> rows.findViewHolderForAdapterPosition(0) != null);
        // The first record's feed text is the localized key 760 pattern formatted with 4.
        assertEquals(String.format(LangComm.getString("lang_key_760"), 4),
                ((TextView) rows.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.item_record_feed)).getText().toString());
    }

    @Test
    public void theNextMealReadsItsOwnPortions() throws Exception {
        Map<String, Object> f11 = bindByUid("F11", "Feeder");
        FeedPlanBean plan = new FeedPlanBean();
        plan.setFeedIndex(1);
        plan.setFeedTime("07:30");
        plan.setFeedWeight(3 * 10); // what the plan editor keeps for 3 portions
        plan.setAudio("0");
        FeedPlanVm vm = new FeedPlanVm();
        // A bare Activity serves as the context; the call adds the plan to the F11 by its devUid,
        // and addSuccess turns true once the server has accepted it.
        vm.setOnFeed(Robolectric.buildActivity(Activity.class).setup().get(), (String) f11.get("devUid"), plan, "2", true, () -> kotlin.Unit.INSTANCE);
        waitFor(() -> Boolean.TRUE.equals(vm.getAddSuccess().getValue()));
        HomeWifiDeviceAct screen = open(HomeWifiDeviceAct.class, f11);
        // Expects the next-meal text to show "3": the stored weight of 30 is divided by 10 to give
        // 3 portions.
        String expected = String.format(LangComm.getString("lang_key_304"), "3");
        waitFor(() -> expected.equals(text(screen, R.id.tv_feed_well)));
        assertEquals(expected, text(screen, R.id.tv_feed_well));
    }

    @Test
    public void settingsShowTheFirmwareVersion() throws Exception {
        // The B01 is bound through the lost-device endpoint with its made userKey, and home(2)
        // then loads both devices before the settings screens open.
        Map<String, Object> f11 = bindByUid("F11", "Feeder"), b01 = made("B01");
        HomeDevicesTest.post("/service/device/info/lost/bind", token, "deviceCode", (String) b01.get("deviceCode"), "userKey", (String) b01.get("userKey"),
                "deviceName", "Tag", "deviceModel", "B01");
        home(2);
        F11SetActivity feeder = Robolectric.buildActivity(F11SetActivity.class, new Intent().putExtra(F10HomeActivity.Companion.getUID(), (String) f11.get("devUid")))
                .setup().get();
        // The pattern needs a "v" and at least two dotted numbers, so "v1.0.0" passes and "v1"
        // does not.
        waitFor(() -> text(feeder, R.id.tv_device_version).matches("v\\d+(\\.\\d+)+"));
        assertTrue(text(feeder, R.id.tv_device_version), text(feeder, R.id.tv_device_version).matches("v\\d+(\\.\\d+)+"));
        // The tag's settings take the device code under "Code"; its version is checked without
        // waiting, so it must already be shown once setup returns.
        B01SetActivity tag = Robolectric.buildActivity(B01SetActivity.class, new Intent().putExtra("Code", (String) b01.get("deviceCode"))).setup().get();
        assertTrue(text(tag, R.id.tv_device_version), text(tag, R.id.tv_device_version).matches("v\\d+(\\.\\d+)+"));
    }

    @Test
    public void eachCameraDevicesTitleShowsItsName() throws Exception {
        // Three camera kinds are bound under distinct names, and each home screen's title must
        // show its own name.
        Map<String, Object> f10 = bindByUid("F10", "Kitchen camera"), t03 = bindByUid("T03", "Treat camera"), bread = bindByUid("BREAD", "Bread camera");
        home(3);
        assertEquals("Kitchen camera", text(screen(HomeVideoVerticalDeviceAct.class, f10), R.id.tv_dev_name));
        assertEquals("Treat camera", text(screen(HomeT03DeviceAct.class, t03), R.id.tv_dev_name));
        assertEquals("Bread camera", text(screen(HomeT05DeviceAct.class, bread), R.id.tv_dev_name));
    }

    @Test
    public void aCollarsLightOrderCarriesItsLightTime() throws Exception {
        Map<String, Object> c5 = made("C5");
        HomeDevicesTest.post("/service/api/device/C5/bindDevice", token, "deviceCode", (String) c5.get("deviceCode"), "deviceName", "Collar");
        HomeC5DeviceAct screen = open(HomeC5DeviceAct.class, c5);
        // The light is switched only once the collar's details are loaded and BleManager reports
        // the made MAC as connected.
        waitFor(() -> screen.getMViewModel().getC5Details().getValue() != null && BleManager.getInstance().isConnected((String) c5.get("mac")));
        screen.findViewById(R.id.linear_light).performClick();
        // Waits until the view model's details read the light as "on" before the written frame is
        // checked.
        waitFor(() -> "on".equals(screen.getMViewModel().getC5Details().getValue().getOnoffClfLight()));
        // The collar keeps its light on for the made ten minutes: the order carries 600 seconds.
        assertTrue(lastWritten((String) c5.get("mac")), lastWritten((String) c5.get("mac")).matches("<LIGHTON,600[,>].*"));
    }

    @Test
    public void myOrdersListsTheDevicesTwoOrdersAndOpensOne() throws Exception {
        Map<String, Object> f10 = bindByUid("F10", "Camera");
        String code = (String) f10.get("deviceCode");
        home(1);
        // SplashMode.initSysInfo sets HttpApi.H5_SERVER; the wait on the next line holds until it
        // points at this server.
        new SplashMode().initSysInfo(Robolectric.buildActivity(Activity.class).setup().get()); // the app learns its H5 server as the splash does
        waitFor(() -> HttpApi.H5_SERVER.startsWith(server.baseUrl()));
        // The same extras are used for both order-list visits: devUid, code, model and name.
        Intent mine = new Intent().putExtra(F10HomeActivity.Companion.getUID(), (String) f10.get("devUid")).putExtra("code", code)
                .putExtra("devModel", "F10").putExtra("deviceName", "Camera");
        for (String months : new String[] {"1", "3"}) {
            // My orders' "Buy" opens the store page; the user buys a plan on it, and the page hands the order to the app to pay (unpaid here).
            OrderListActivity orders = Robolectric.buildActivity(OrderListActivity.class, mine).setup().get();
            // "Buy" starts the store page; started() below skips any other screens started
            // meanwhile and takes the WebViewOrderNormalActivity intent.
            orders.findViewById(R.id.to_buy).performClick();
            ActivityController<WebViewOrderNormalActivity> store = Robolectric.buildActivity(WebViewOrderNormalActivity.class,
                    started(orders, WebViewOrderNormalActivity.class)).setup();
            // The store page's link for this plan length and payment type is fetched, its 302
            // target read, and that target handed to the WebView's client as the page would
            // navigate to it.
            follow(store.get(), redirect(link(store.get(), "months=" + months + "&payType=alipay")));
            waitFor(() -> shadowOf(store.get()).peekNextStartedActivity() != null);
            // The store hands the order on to OrderStatusActivity with payResult "PAY_FAIL", since
            // the order is left unpaid.
            assertEquals("PAY_FAIL", started(store.get(), OrderStatusActivity.class).getStringExtra("payResult"));
            // The store is torn down before the next round so only one store screen is live at a
            // time.
            store.pause().stop().destroy();
        }
        ActivityController<OrderListActivity> again = Robolectric.buildActivity(OrderListActivity.class, mine).setup().visible();
        RecyclerView rows = again.get().findViewById(R.id.notes_recy);
        // Two orders, one per round, and the first row bound before positions are measured.
        waitFor(() -> rows.getAdapter().getItemCount() == 2 && rows.findViewHolderForAdapterPosition(0) != null);
        int[] buy = new int[2], first = new int[2];
        View toBuy = again.get().findViewById(R.id.to_buy);
        toBuy.getLocationInWindow(buy);
        rows.findViewHolderForAdapterPosition(0).itemView.getLocationInWindow(first);
        // The header's bottom edge in window coordinates must not fall below the first row's top.
        assertTrue("the header (title, device, Buy) stands above the rows", buy[1] + toBuy.getHeight() <= first[1]);
        List<String> amounts = new ArrayList<>();
        for (int i = 0; i < 2; i++) {
            // The loop index is copied because the waitFor lambda needs an effectively final
            // value.
            int row = i;
            rows.scrollToPosition(row); // the rows below the header scroll into view
            waitFor(() -> rows.findViewHolderForAdapterPosition(row) != null);
            amounts.add(text(rows.findViewHolderForAdapterPosition(row).itemView, R.id.tv_type_content));
        }
        // The 1-month and 3-month orders read $2.5 and $7.5, in the order they were bought; the
        // second is three times the first.
        assertEquals(List.of("$2.5", "$7.5"), amounts);

        // The purchase record opens an unpaid order on its payment screen.
        ActivityController<WebViewOrderNormalActivity> record = Robolectric.buildActivity(WebViewOrderNormalActivity.class, new Intent()
                .putExtra("html", AppUtils.getPurchaseRecordUrlStr(again.get(), code, token)).putExtra("fromWay", WebViewOrderNormalActivity.FROM_BUYRECODE)
                .putExtra("deviceCode", code)).setup();
        // Following the page's "showprocessorder" link starts the payment screen for the unpaid
        // order.
        follow(record.get(), link(record.get(), "showprocessorder"));
        WeizhifuActivity order = Robolectric.buildActivity(WeizhifuActivity.class, started(record.get(), WeizhifuActivity.class)).setup().get();
        // Shows the 1-month plan, as "1" plus the unit text, and its price with two decimals.
        assertEquals("1" + LangComm.getString("lang_key_480"), text(order, R.id.shicte2));
        assertEquals("$2.50", text(order, R.id.jiagete2));
        // It counts down the time left to pay it: a day from when it was made.
        String seconds = text(order, R.id.miaote);
        // Hours and minutes read 23:59, a day less the seconds already gone since the order was
        // made.
        assertEquals("23:59", text(order, R.id.shite) + ":" + text(order, R.id.fente));
        // The seconds must change while waitFor advances the looper, which shows the countdown
        // ticks.
        waitFor(() -> !seconds.equals(text(order, R.id.miaote)));
        assertNotEquals(seconds, text(order, R.id.miaote));
    }

    @Test
    public void theSmartTagPageOpensForAPetWithoutAPicture() throws Exception {
        Map<String, Object> tag = made("TAG");
        HomeDevicesTest.post("/service/api/clientservice/base/device/bindUser", token, "deviceCode", (String) tag.get("deviceCode"), "deviceName", "Tag");
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        // The pet is added through PetVm's singleton, and its miSAddSuccess turns true once the
        // server has accepted it.
        PetVm.getInstance().addPet(host, "Tom", "", "male", "0", "2021-01-01", "3.0", "Bengal", "1", l -> null, ok -> null);
        waitFor(() -> Boolean.TRUE.equals(PetVm.getInstance().getMiSAddSuccess().getValue()));
        // The new pet's id is read back as the first entry of the user's pet list.
        String petId = HomeDevicesTest.post("/service/api/device/pet/list_pet_by_user", token).getAsJsonArray("data").get(0).getAsJsonObject()
                .get("petId").getAsString();
        PetBindVm bind = new PetBindVm();
        bind.bindPet(host, (String) tag.get("deviceCode"), petId);
        // bindPet finishes its host activity when it is done, so isFinishing marks the bind as
        // complete.
        waitFor(host::isFinishing);
        HomeTagAct screen = open(HomeTagAct.class, tag);
        waitFor(() -> "Tom".equals(text(screen, R.id.tv_pet)));
        assertEquals("Tom", text(screen, R.id.tv_pet));
        // The pet card is visible as well as named.
        assertEquals(View.VISIBLE, screen.findViewById(R.id.ca_pet).getVisibility());
    }

    /** A robot's and a treat camera's home screens name the pet bound to them. */
    @Test
    public void theRobotAndTreatCameraScreensNameTheirPet() throws Exception {
        Map<String, Object> robot = bindByUid("ROBOT", "Robot"), bread = bindByUid("BREAD", "Bread camera");
        PetVm.getInstance().addPet(Robolectric.buildActivity(Activity.class).setup().get(), "Tom", "", "male", "0", "2021-01-01", "3.0", "Bengal", "1",
                l -> null, ok -> null);
        waitFor(() -> Boolean.TRUE.equals(PetVm.getInstance().getMiSAddSuccess().getValue()));
        String petId = HomeDevicesTest.post("/service/api/device/pet/list_pet_by_user", token).getAsJsonArray("data").get(0).getAsJsonObject()
                .get("petId").getAsString();
        // Each device is bound with its own host activity, because each bind finishes the activity
        // it was given.
        for (Map<String, Object> d : List.of(robot, bread)) {
            Activity host = Robolectric.buildActivity(Activity.class).setup().get();
            new PetBindVm().bindPet(host, (String) d.get("deviceCode"), petId);
            waitFor(host::isFinishing);
        }
        // Both bound devices must be in the home list before their screens look themselves up
        // there.
        home(2);
        assertEquals(List.of("Tom", "Tom"), List.of(text(screen(HomeT01DeviceAct.class, robot), R.id.tv_pet_name),
                text(screen(HomeT05DeviceAct.class, bread), R.id.tv_pet_name)));
    }

    @Test
    public void besideOtherBluetoothDevicesTheTagsInfoOpensAndTheFountainsFilterReadsItsFullLifeAfterAReset() throws Exception {
        // The B01 and the D07 are the devices checked; a B04, a K03 and a C5 are bound beside
        // them.
        Map<String, Object> b01 = made("B01"), d07 = bindByUid("D07", "Fountain");
        for (Map<String, Object> tag : List.of(b01, made("B04")))
            HomeDevicesTest.post("/service/device/info/lost/bind", token, "deviceCode", (String) tag.get("deviceCode"), "userKey", (String) tag.get("userKey"),
                    "deviceModel", (String) tag.get("model"));
        // The K03 is registered through the catbag endpoint and the C5 through its own bind, so
        // the home list holds five devices of different kinds.
        HomeDevicesTest.post("/service/device/info/catbag/instructions", token, "deviceCode", (String) made("K03").get("deviceCode"));
        HomeDevicesTest.post("/service/api/device/C5/bindDevice", token, "deviceCode", (String) made("C5").get("deviceCode"));
        home(5);
        B01SetActivity tag = Robolectric.buildActivity(B01SetActivity.class, new Intent().putExtra("Code", (String) b01.get("deviceCode"))).setup().get();
        // Tapping the device row starts an info screen, whose class is read from the started
        // intent and built.
        tag.findViewById(R.id.c_device).performClick();
        idle();
        Intent toInfo = shadowOf(tag).getNextStartedActivity();
        ActivityController<? extends Activity> info = Robolectric.buildActivity(Class.forName(toInfo.getComponent().getClassName()).asSubclass(Activity.class), toInfo).setup();
        assertEquals("v1.0.0", text(info.get(), R.id.tv_device_version));
        info.pause().stop().destroy(); // the user leaves it before the next account's list
        D07FilterAct filter = Robolectric.buildActivity(D07FilterAct.class, new Intent().putExtra("deviceCode", (String) d07.get("deviceCode"))).setup().get();
        // Resetting the filter asks for confirmation in a dialog; after it is confirmed the
        // remaining count reads 30.
        filter.findViewById(R.id.bt_reset).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_confirm).performClick();
        waitFor(() -> "30".equals(text(filter, R.id.tv_times)));
        assertEquals("30", text(filter, R.id.tv_times));
    }

    @Test
    public void theFountainsLightAndPumpAndATagsLightStayAsSwitchedAndAFountainJustBoundReadsItsFullFilterLife() throws Exception {
        Map<String, Object> d07 = bindByUid("D07", "Fountain"), b01 = made("B01");
        HomeDevicesTest.post("/service/device/info/lost/bind", token, "deviceCode", (String) b01.get("deviceCode"), "userKey", (String) b01.get("userKey"),
                "deviceModel", "B01");
        home(2);
        ActivityController<HomeD07DeviceAct> fountain = Robolectric.buildActivity(HomeD07DeviceAct.class,
                new Intent().putExtra("deviceCode", (String) d07.get("deviceCode"))).setup().visible();
        HomeD07DeviceAct screen = fountain.get();
        // The full filter life is the localized key 314 pattern formatted with 30, shown as soon
        // as the fountain is bound.
        String full = String.format(LangComm.getString("lang_key_314"), 30);
        waitFor(() -> full.equals(text(screen, R.id.tv_times)));
        assertEquals(full, text(screen, R.id.tv_times));
        List<Integer> fountainShown = new ArrayList<>(), tagShown = new ArrayList<>();
        for (boolean on : new boolean[] {true, false}) {
            int led = on ? R.mipmap.icon_on : R.mipmap.icon_off, pump = on ? R.mipmap.icon_d07_on : R.mipmap.icon_d07_off;
            Thread.sleep(600); // a second tap within 600 ms is not taken
            // Light and pump are tapped together, once to turn both on and once to turn both off.
            screen.findViewById(R.id.iv_led).performClick();
            screen.findViewById(R.id.iv_d07_on).performClick();
            waitFor(() -> icon(screen, R.id.iv_led) == led && icon(screen, R.id.iv_d07_on) == pump); // drawn from the server's answers
            // The current details object is kept so the wait after the restart passes only once a
            // new object has replaced it, that is, once the details have been read again.
            Object shown = screen.getMViewModel().getDetailsBean().getValue();
            fountain.pause().stop().restart().resume(); // the user comes back to the screen: its details are read again
            waitFor(() -> screen.getMViewModel().getDetailsBean().getValue() != shown);
            fountainShown.addAll(List.of(icon(screen, R.id.iv_led), icon(screen, R.id.iv_d07_on)));
        }
        assertEquals("light and pump on, then off, each after a refresh",
                List.of(R.mipmap.icon_on, R.mipmap.icon_d07_on, R.mipmap.icon_off, R.mipmap.icon_d07_off), fountainShown);
        // The fountain is torn down before the tag screen opens.
        fountain.pause().stop().destroy();
        HomeB01DeviceAct tag = screen(HomeB01DeviceAct.class, b01);
        // The tag is switched only once its status text reads the localized key 296 string.
        waitFor(() -> LangComm.getString("lang_key_296").equals(text(tag, R.id.online_te)));
        for (String state : new String[] {"on", "off"}) {
            // Same 600 ms gap, so each tap on the tag's light is taken.
            Thread.sleep(600);
            tag.findViewById(R.id.linear_light).performClick();
            int led = "on".equals(state) ? R.mipmap.icon_on : R.mipmap.icon_off;
            // Passes once both the stored ledStatus and the drawn icon match the state just
            // switched to.
            waitFor(() -> state.equals(tag.getMViewModel().getInstance().getB01Details().getValue().getLedStatus()) && icon(tag, R.id.iv_led) == led);
            tagShown.add(icon(tag, R.id.iv_led));
        }
        assertEquals("the tag's light tile on, then off, as its details read after each switch", List.of(R.mipmap.icon_on, R.mipmap.icon_off), tagShown);
    }

    @Test
    public void aSmartTagsQrOnTheFountainsFirstStepIsRefused() throws Exception {
        // The fountain's first add step, opened for model D07.
        AddTypeBigOneActivity step = Robolectric.buildActivity(AddTypeBigOneActivity.class, new Intent().putExtra("device_mode", "D07")).setup().get();
        while (shadowOf(step).getNextStartedActivity() != null) ; // its location permission request
        // The smart tag's QR is handed back as the scan result for request code 1000, as if the
        // user had scanned it on this step.
        shadowOf(step).callOnActivityResult(1000, Activity.RESULT_OK, new Intent().putExtra(QrScanVm.Companion.getQR_RESULT(), (String) made("TAG").get("qr")));
        String refused = LangComm.getString("http_error_5000"); // the app's text for the server's refusal (5000, as for an unknown code)
        // Waits for the latest dialog whose texts, as AddDeviceTest.texts collects them, include
        // the refusal text.
        waitFor(() -> ShadowDialog.getLatestDialog() != null && AddDeviceTest.texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains(refused));
        assertTrue(AddDeviceTest.texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains(refused));
        assertNull("no next step", shadowOf(step).getNextStartedActivity());
        // The step stays open so the user can scan another code.
        assertFalse(step.isFinishing());
    }

    @Test
    public void aDns608OnTheWifiReadsOnlineBeforeItIsBoundAndTheApSetupThenBindsIt() throws Exception {
        // The DNS608's made uid is the one the fake search answer carries and the one expected in
        // the bound list.
        String uid = (String) made("DNS608").get("devUid");
        new BindSmartLinkVm().statConnectDevice(Robolectric.buildActivity(Activity.class).setup().get(), "Home", "secret"); // it joins the Wi-Fi; no bind
        AddDeviceSmartApAct ap = Robolectric.buildActivity(AddDeviceSmartApAct.class, new Intent().putExtra("device_mode", "DNS608")
                .putExtra(AddTypeBigThreeActivity.Companion.getWIFI_NAME(), "Home").putExtra(AddTypeBigThreeActivity.Companion.getWIFI_PWD(), "secret")).setup().get();
        // The feeder answers the screen's search (command 1; its address at 44, its kind at 65, its uid at 176).
        byte[] answer = new byte[196];
        // Offset 4 holds the command byte, 1.
        answer[4] = 1;
        System.arraycopy("127.0.0.1".getBytes(StandardCharsets.US_ASCII), 0, answer, 44, 9);
        System.arraycopy("PET".getBytes(StandardCharsets.US_ASCII), 0, answer, 65, 3);
        // Copies 20 bytes of the uid, ending exactly at the array's end (176 + 20 = 196), so the
        // uid must be at least 20 ASCII bytes long.
        System.arraycopy(uid.getBytes(StandardCharsets.US_ASCII), 0, answer, 176, 20);
        try (DatagramSocket feeder = new DatagramSocket()) {
            // Twenty copies go to loopback port 9002, 50 ms apart, over about a second, so the
            // screen's search has time to receive one.
            for (int i = 0; i < 20; i++, Thread.sleep(50)) feeder.send(new DatagramPacket(answer, answer.length, InetAddress.getLoopbackAddress(), 9002));
        }
        ap.getMViewModel().checkDevOnline(ap, uid, false); // what the screen asks once the phone is back on its Wi-Fi
        // Each waitFor gives up after 150 rounds of 100 ms looper time without failing, so eight
        // calls allow up to about 120 s of looper time; once it succeeds, the remaining calls
        // return at once.
        for (int i = 0; i < 8; i++) waitFor(() -> ap.getMViewModel().isSucceed()); // online, the app first ends the feeder's SmartLink (10 s), then binds it
        // The first device in the user's full list must carry the DNS608's uid.
        assertEquals(uid, HomeDevicesTest.post("/service/api/device/permission/list_all_device_by_user", token).getAsJsonArray("data").get(0).getAsJsonObject()
                .get("devUid").getAsString());
    }

    // ---------------------------------------------------------------- helpers

    /** Binds a device as made by its UID, as the add flows do once the device reported it; returns its record as made. */
    private Map<String, Object> bindByUid(String model, String name) throws Exception {
        Map<String, Object> d = made(model);
        // The password is fixed at "123456" for every device bound this way.
        HomeDevicesTest.post("/device/devices/bindDevice", token, "devUid", (String) d.get("devUid"), "deviceType", model, "password", "123456",
                "deviceName", name);
        return d;
    }

    private static Map<String, Object> made(String model) {
        // Returns the first made record of that model, or fails the test if none was made.
        for (Map<String, Object> d : Made.all()) if (model.equals(d.get("model"))) return d;
        throw new AssertionError("no " + model + " was made");
    }

    /** The home screen with the user's devices loaded (the device screens find theirs there). */
    private static void home(int devices) throws Exception {
        // Waits until the list's adapter holds exactly the given number of devices.
        Activity home = Robolectric.buildActivity(HomeActivity.class).setup().visible().get();
        RecyclerView list = home.findViewById(R.id.recycler_device);
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == devices);
    }

    /** A device's home screen, opened from the home list as a tap on it does. */
    private static <T extends Activity> T open(Class<T> screen, Map<String, Object> device) throws Exception {
        // Assumes a single bound device; tests with more call home(n) and screen() directly.
        home(1);
        return screen(screen, device);
    }

    private static <T extends Activity> T screen(Class<T> screen, Map<String, Object> device) {
        // Screens are found by the made deviceCode extra and idled 2 s so their first loads run.
        T a = Robolectric.buildActivity(screen, new Intent().putExtra("deviceCode", (String) device.get("deviceCode"))).setup().visible().get();
        idle();
        return a;
    }

    private static Activity next(Activity from) throws Exception {
        // Idles first so that a start posted to the looper has happened before the started intent
        // is read.
        idle();
        Intent i = shadowOf(from).getNextStartedActivity();
        assertNotNull("a next screen opens from " + from.getClass().getSimpleName(), i);
        return Robolectric.buildActivity(Class.forName(i.getComponent().getClassName()).asSubclass(Activity.class), i).setup().visible().get();
    }

    /** The next screen of this class started (the phone keeps one list of the screens started, whichever screen started them). */
    private static Intent started(Activity from, Class<? extends Activity> screen) {
        // Every intent it passes over is taken off the shadow's queue, so a later call will not
        // see screens skipped here.
        for (Intent i; (i = shadowOf(from).getNextStartedActivity()) != null; ) if (i.getComponent().getClassName().equals(screen.getName())) return i;
        throw new AssertionError(screen.getSimpleName() + " was not opened");
    }

    /** The first link on the page a web screen loaded (read as its WebView would) whose address holds the text. */
    private static String link(Activity web, String holding) throws Exception {
        // The page is fetched again with OkHttp from the WebView's last loaded URL, and its href
        // values are scanned in order.
        String url = shadowOf((WebView) web.findViewById(R.id.webview)).getLastLoadedUrl();
        try (okhttp3.Response r = new OkHttpClient().newCall(new Request.Builder().url(url).build()).execute()) {
            Matcher m = Pattern.compile("href=\"([^\"]*)\"").matcher(r.body().string());
            while (m.find()) if (m.group(1).replace("&amp;", "&").contains(holding)) return m.group(1).replace("&amp;", "&");
        }
        throw new AssertionError("no link with " + holding + " on " + url);
    }

    /** Where a link leads once the server answered it. */
    private static String redirect(String url) throws Exception {
        // With redirects off, OkHttp returns the 302 itself, so its Location header can be read
        // instead of followed.
        try (okhttp3.Response r = new OkHttpClient.Builder().followRedirects(false).build().newCall(new Request.Builder().url(url).build()).execute()) {
            assertEquals(302, r.code());
            return r.header("Location");
        }
    }

    /** The web screen's WebView going to an address (a link followed or a redirect), as the screen's client sees it. */
    private static void follow(Activity web, String url) {
        WebView view = web.findViewById(R.id.webview);
        // The client's shouldOverrideUrlLoading is called directly, so the screen reacts to the
        // URL as it would on a real navigation.
        shadowOf(view).getWebViewClient().shouldOverrideUrlLoading(view, url);
        idle();
    }

    /** The last frame the app wrote to a connected Bluetooth device. */
    private static String lastWritten(String mac) {
        // Looks only at devices BleManager currently holds as connected and whose GATT address
        // equals the MAC.
        for (BleDevice d : BleManager.getInstance().getConnectBle().values()) {
            if (!d.getGatt().getDevice().getAddress().equals(mac)) continue;
            byte[] b = shadowOf(d.getGatt()).getLatestWrittenBytes();
            // ISO-8859-1 maps each byte to one char, and NUL padding is removed; null comes back
            // if nothing was written or the device is not connected.
            return b == null ? null : new String(b, StandardCharsets.ISO_8859_1).replace("\0", "");
        }
        return null;
    }

    private static int icon(Activity a, int id) {
        // Answers with the resource id the drawable was created from, which is compared against
        // R.mipmap ids.
        return shadowOf(((ImageView) a.findViewById(id)).getDrawable()).getCreatedFromResId();
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    private static String text(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        // Up to 150 rounds of a 25 ms sleep plus 100 ms of looper time; unlike the one in the push
        // test it never asserts, so callers check the condition again after it.
        for (int i = 0; i < 150 && !done.getAsBoolean(); i++) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
    }

    private static void idle() {
        // Advances the main looper by 2 s of its time, with no real sleep.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
    }
}
