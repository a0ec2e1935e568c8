/*
 * Robolectric tests that drive a Wi-Fi feeder's screens and view models against a local app server
 * started for each test, then check the outcome through that server's HTTP endpoints as well as
 * through the UI. Each test starts from a state built in setup: a logged-in user, an F11 feeder
 * bound under UID, and a home screen whose device list already shows it. Server replies arrive
 * asynchronously, so every check after an action goes through waitFor, which alternates real
 * sleeps with advancing the main looper. The helpers devices and pastNoPassword are shared by
 * several tests, and HomeDevicesTest supplies login and post.
 */
package com.selnerel.platform.devices;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.JsonArray;
import com.selnerel.platform.R;
import com.selnerel.platform.api.HttpApi;
import com.selnerel.platform.bean.FeedPlanBean;
import com.selnerel.platform.ui.device.feeder.cloud.order.CloudOrderAct;
import com.selnerel.platform.ui.device.feeder.f10.F10DeviceInfoActivity;
import com.selnerel.platform.ui.device.feeder.f10.F10FeedRecordActivity;
import com.selnerel.platform.ui.device.feeder.f10.F10HomeActivity;
import com.selnerel.platform.ui.device.feeder.f10.add_feed_plan.FeedPlanActivity;
import com.selnerel.platform.ui.device.feeder.f10.authorize.AuthorizeActivity;
import com.selnerel.platform.ui.device.feeder.f11.F11SetActivity;
import com.selnerel.platform.ui.device.feeder.vm.AuthorizeVm;
import com.selnerel.platform.ui.device.feeder.vm.F10DeviceDetailsVm;
import com.selnerel.platform.ui.device.feeder.vm.FeedPlanVm;
import com.selnerel.platform.ui.device.feeder.vm.RecordVm;
import com.selnerel.platform.ui.home.add_device.add_feeder_type_scan.AddDeviceScanThreeAct;
import com.selnerel.platform.ui.home.add_device.add_feeder_type_scan.AddDeviceScanTwoAct;
import com.selnerel.platform.ui.home.add_device.add_feeder_type_smartlink.AddDeviceSmartLinkTwoAct;
import com.selnerel.platform.ui.home.home_page.HomeActivity;
import com.selnerel.platform.ui.home.home_page.device_home.HomeWifiDeviceAct;
import com.selnerel.platform.ui.home.home_page.vm.HomeWifiDeviceVm;
import com.selnerel.platform.ui.pet.utils.ShareUtil;
import com.selnerel.platform.utils.DataUtils;
import com.selnerel.platform.utils.LangComm;

import java.time.Duration;
import java.util.List;
import java.util.function.BooleanSupplier;


import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import standin.device.CameraDevice;
import standin.host.Host;
import standin.server.AppServer;

/** A Wi-Fi feeder (F11): feed now and its record, feeding plans, rename, unbind and share. */
@RunWith(RobolectricTestRunner.class)
public class WifiFeederTest {
    /**
     * Device code of the feeder bound in setup; most screens get it as an intent extra under the
     * key their companion names.
     */
    private static final String UID = "F11UID01";
    private AppServer server;
    /**
     * Session token of the logged-in user, reused both for raw HTTP checks and saved where the app
     * reads it.
     */
    private String token;
    /**
     * Home screen built in setup; anAddedPlanIsListed also uses it as the Context for FeedPlanVm.
     */
    private Activity home;

    /**
     * The order matters: the server must run before login, and the token and the bound device must
     * exist before HomeActivity is built, or its first load would have no session and an empty
     * list.
     */
    @Before
    public void startServer() throws Exception {
        server = Host.start();
        // Turns off the home guide so HomeActivity opens straight onto its device list.
        ShareUtil.saveBoolean(ShareUtil.SHOW_HOME_GUIDE, false);
        HttpApi.NET_BASE_URL = HttpApi.INSTANCE.getNET_BASE_URL_TEST();
        token = HomeDevicesTest.login("devices-user");
        DataUtils.getInstance(RuntimeEnvironment.getApplication()).saveUserToken(token);
        HomeDevicesTest.post("/device/devices/bindDevice", token, "devUid", UID, "deviceType", "F11", "deviceName", "Kitchen feeder");
        home = Robolectric.buildActivity(HomeActivity.class).setup().visible().get();
        RecyclerView list = home.findViewById(R.id.recycler_device);
        // Returns once the list shows the one bound feeder, or after the waitFor limit, so every
        // test starts after the first device fetch.
        waitFor(() -> list.getAdapter().getItemCount() == 1);
    }

    @After
    public void stopServer() {
        // Stops the per-test server so the next test's setup starts a fresh one.
        server.stop();
    }

    @Test
    public void feedNowAddsARecordTheRecordsScreenLists() throws Exception {
        HomeWifiDeviceAct screen = Robolectric.buildActivity(HomeWifiDeviceAct.class, new Intent().putExtra("deviceCode", UID)).setup().get();
        HomeWifiDeviceVm vm = screen.getMViewModel();
        // Sends 30 as the amount; the asserts below expect the hand-feed count to read 3 for it.
        vm.feedNowLoading(screen, 3 * 10, UID, "0", "F11");
        // Any toast counts as the feed call having returned, whether it reports success or
        // failure.
        waitFor(() -> ShadowToast.getLatestToast() != null);
        F10FeedRecordActivity records = Robolectric.buildActivity(F10FeedRecordActivity.class,
                new Intent().putExtra(AuthorizeActivity.Companion.getDEVICECODE(), UID)).setup().get();
        RecordVm rv = records.getMViewModel();
        waitFor(() -> rv.getRecordData().getValue() != null);
        assertEquals(1, rv.getRecordData().getValue().getRecords().size());
        // Expects the record's type code as the string "51", not a number.
        assertEquals("51", rv.getRecordData().getValue().getRecords().get(0).getType());
        assertEquals(3, rv.getCountBean().getValue().getHandFeed()); // the records count portions
    }

    @Test
    public void anOfflineFeederTakesNoFeedAndSaysSo() throws Exception {
        HomeWifiDeviceAct screen = Robolectric.buildActivity(HomeWifiDeviceAct.class, new Intent().putExtra("deviceCode", UID)).setup().get();
        // Waits for the device details so the click below acts on a loaded screen.
        waitFor(() -> screen.getMViewModel().getDeviceDetails().getValue() != null);
        screen.findViewById(R.id.iv_video).performClick();
        // A condition that never holds makes waitFor run all 80 rounds, about 8 s of looper time,
        // giving any feed request time to reach the server.
        waitFor(() -> false);
        // Asks the server for today's records, with the date formatted in the JVM's default time
        // zone; an empty array means no feed was logged.
        JsonArray days = HomeDevicesTest.post("/service/api/device/feeder/record/day_list", token, "deviceCode", UID,
                "tagDate", new java.text.SimpleDateFormat("yyyy-MM-dd").format(new java.util.Date())).getAsJsonArray("data");
        assertEquals("no feed is sent to an offline feeder", 0, days.size());
        assertNotNull("the offline notice shows", org.robolectric.shadows.ShadowDialog.getLatestDialog());
    }

    /** The cloud order screen opened for a feeder bound since the home list loaded opens on its two pages. */
    @Test
    public void theCloudOrderScreenOpensForAFeederNotYetListed() throws Exception {
        // Bound after setup, so the home list loaded earlier does not include this F10.
        HomeDevicesTest.post("/device/devices/bindDevice", token, "devUid", "F10UID02", "deviceType", "F10", "deviceName", "Hall feeder");
        CloudOrderAct orders = Robolectric.buildActivity(CloudOrderAct.class, new Intent().putExtra("deviceCode", "F10UID02")).setup().visible().get();
        // Two seconds of looper time let the screen's requests and page setup run before the pager
        // is checked.
        idle();
        ViewPager2 pages = orders.findViewById(R.id.vp2);
        assertEquals(2, pages.getAdapter().getItemCount());
        assertFalse(orders.isFinishing());
    }

    @Test
    public void anAddedPlanIsListed() throws Exception {
        FeedPlanBean plan = new FeedPlanBean();
        plan.setFeedIndex(1);
        plan.setFeedTime("07:30");
        plan.setFeedWeight(20);
        plan.setPlanName("Breakfast");
        plan.setAudio("0");
        FeedPlanVm vm = new FeedPlanVm();
        // The callback returns kotlin.Unit because the Kotlin function type expects a value.
        vm.setOnFeed(home, UID, plan, "2", true, () -> kotlin.Unit.INSTANCE);
        waitFor(() -> Boolean.TRUE.equals(vm.getAddSuccess().getValue()));
        FeedPlanActivity plans = Robolectric.buildActivity(FeedPlanActivity.class, new Intent().putExtra(F10HomeActivity.Companion.getUID(), UID)).setup().get();
        RecyclerView list = plans.findViewById(R.id.recycler);
        waitFor(() -> list.getAdapter().getItemCount() == 1);
        // Casts to BaseQuickAdapter to read the beans behind the rows, not just their count.
        List<?> shown = ((BaseQuickAdapter<?, ?>) list.getAdapter()).getData();
        assertEquals(1, shown.size());
        FeedPlanBean listed = (FeedPlanBean) shown.get(0);
        assertEquals("07:30", listed.getFeedTime());
        assertEquals("Breakfast", listed.getPlanName());
        assertEquals(20, listed.getFeedWeight());
        assertTrue(listed.isGofeed());
    }

    @Test
    public void aNewNameIsWhatTheDeviceListReturns() throws Exception {
        F10DeviceInfoActivity info = Robolectric.buildActivity(F10DeviceInfoActivity.class, new Intent().putExtra(F10HomeActivity.Companion.getUID(), UID)
                .putExtra("deviceCode", UID)).setup().get();
        F10DeviceDetailsVm vm = info.getMViewModel();
        vm.changeName(info, "Hall feeder", UID);
        waitFor(() -> vm.getChangeSuc().getValue() != null);
        assertTrue(vm.getChangeSuc().getValue());
        // Index 0 is the only device this user has bound, so the server must now return the new
        // name.
        assertEquals("Hall feeder", devices(token).get(0).getAsJsonObject().get("deviceName").getAsString());
    }

    @Test
    public void unbindingRemovesTheFeederEverywhere() throws Exception {
        F11SetActivity set = Robolectric.buildActivity(F11SetActivity.class, new Intent().putExtra(F10HomeActivity.Companion.getUID(), UID)).setup().get();
        set.findViewById(R.id.bt_remove).performClick();
        idle();
        // Confirms in the dialog the remove button opened; the unbind request goes out only after
        // this click.
        org.robolectric.shadows.ShadowDialog.getLatestDialog().findViewById(R.id.tv_confirm).performClick();
        // The settings screen's own device list emptying shows that the screen has seen the unbind
        // go through.
        waitFor(() -> set.getDeviceVm().getHomeData().getValue().isEmpty());
        assertEquals(0, devices(token).size());
    }

    @Test
    public void sharingByTheGuestsCodeGivesTheGuestTheFeeder() throws Exception {
        String guest = HomeDevicesTest.login("guest-user");
        String qrUrl = HomeDevicesTest.post("/service/user/qr/url/get", guest).get("data").getAsString();
        // Keeps the word characters between the last hyphen and ".png" at the end; a URL ending in
        // "-ab12.png" yields "ab12".
        String guestCode = qrUrl.replaceAll(".*-(\\w+)\\.png$", "$1");
        // A bare Activity serves only as the Context the view model needs.
        Activity ac = Robolectric.buildActivity(Activity.class).setup().get();
        AuthorizeVm vm = new AuthorizeVm();
        vm.addAuthorize(ac, "https://qr.example/user/" + guestCode, UID);
        waitFor(() -> vm.getAuthorizeDatas().getValue() != null);
        assertEquals(1, vm.getAuthorizeDatas().getValue().size());
        // The guest now lists the owner's feeder; isOwner 0 marks it as shared, not owned.
        assertEquals(UID, devices(guest).get(0).getAsJsonObject().get("deviceCode").getAsString());
        assertEquals(0, devices(guest).get(0).getAsJsonObject().get("isOwner").getAsInt());
        // A code the server never issued is refused with its own message.
        vm.addAuthorize(ac, "https://qr.example/user/00000000", UID);
        waitFor(() -> LangComm.getString("lang_key_955").equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(LangComm.getString("lang_key_955"), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aDns608SetUpBySmartLinkWithNoPasswordIsSentItAndBinds() throws Exception {
        pastNoPassword(AddDeviceSmartLinkTwoAct.class, "DNS608"); // its SmartLink step
        // Polls the device list up to 10 times, each a full waitFor round, until a second device
        // appears beside the F11.
        for (int i = 0; i < 10 && devices(token).size() < 2; i++) waitFor(() -> false);
        // Matches on the serialized JSON so the check does not depend on the order of the list.
        assertTrue("the DNS608 is bound", devices(token).toString().contains("\"devModel\":\"DNS608\""));
    }

    @Test
    public void anA06SetUpByQrWithNoPasswordIsShownItsQrCode() throws Exception {
        Activity qr = pastNoPassword(AddDeviceScanTwoAct.class, "A06");
        CameraDevice a06 = CameraDevice.of("UC3Y3CUHDFP6TMNWB070"); // as made
        // The simulated camera reads the bitmap shown in iv_qr; true means it accepted the code.
        assertTrue(a06.scan(((BitmapDrawable) ((ImageView) qr.findViewById(R.id.iv_qr)).getDrawable()).getBitmap()));
        // The network name the camera took from the code must be "Home".
        assertEquals("Home", a06.wifi());
    }

    /** A Wi-Fi password typed then erased is not put in the QR code the A06 is shown. */
    @Test
    public void anA06WhosePasswordWasTypedThenErasedIsShownAQrCodeWithNoPassword() throws Exception {
        AddDeviceScanTwoAct two = Robolectric.buildActivity(AddDeviceScanTwoAct.class, new Intent().putExtra("device_mode", "A06")).setup().get();
        idle();
        android.widget.EditText pwd = two.findViewById(R.id.ed_wifi_pwd);
        // Typing then clearing leaves the field empty, as if the user had erased the password.
        pwd.setText("secret123");
        pwd.setText("");
        two.findViewById(R.id.btn_next).performClick();
        idle();
        android.app.Dialog noPassword = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        // Confirms the no-password dialog only if it appeared, so the test moves on either way.
        if (noPassword != null && noPassword.isShowing()) noPassword.findViewById(R.id.btn_right).performClick();
        Intent next = shadowOf(two).getNextStartedActivity();
        AddDeviceScanThreeAct qr = Robolectric.buildActivity(AddDeviceScanThreeAct.class, next).setup().get();
        // The QR payload holds one field per line; line one carries the network name and line two
        // the password.
        String[] code = qr.getMViewModel().getStrQr().split("\n");
        assertEquals("s=Home", code[0]);
        assertEquals("the erased password is not sent", "p=", code[1]);
    }

    /** The model's Wi-Fi step with the password left empty: next, then OK on "No Wi-Fi password entered"; the step it opens. */
    private static Activity pastNoPassword(Class<? extends Activity> step, String model) throws Exception {
        // Opens the model's Wi-Fi step with the device_mode extra and clicks next with the
        // password still empty.
        Activity two = Robolectric.buildActivity(step, new Intent().putExtra("device_mode", model)).setup().get();
        idle();
        two.findViewById(R.id.btn_next).performClick();
        idle();
        // OK on the dialog is what lets the step start the next screen.
        org.robolectric.shadows.ShadowDialog.getLatestDialog().findViewById(R.id.btn_right).performClick();
        Intent next = shadowOf(two).getNextStartedActivity();
        // Builds whatever activity the step started, resolved from the intent's component name and
        // checked to be an Activity, with the same intent so its extras arrive.
        return Robolectric.buildActivity(Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next).setup().get();
    }

    /**
     * Returns the data array from the user's device list, read straight from the server, so tests
     * check stored state rather than the screens.
     */
    private static JsonArray devices(String token) throws Exception {
        return HomeDevicesTest.post("/service/api/device/permission/list_all_device_by_user", token).getAsJsonArray("data");
    }

    /**
     * Checks the condition before each round and stops as soon as it holds; after 80 rounds (about
     * 2 s of real sleep and 8 s of looper time) it returns without failing, leaving the asserts
     * that follow to catch it.
     */
    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 80 && !done.getAsBoolean(); i++) {
            // The real sleep gives the server thread time to answer; idling the looper then runs
            // the callbacks posted for that answer.
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
    }

    /**
     * Runs tasks due within the next two seconds of looper time without sleeping, so it only runs
     * work already posted or scheduled.
     */
    private static void idle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
    }
}
