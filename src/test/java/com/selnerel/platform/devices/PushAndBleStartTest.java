/*
 * Runs each test against a local AppServer on a free port, logged in as one user whose token the
 * app keeps, and drives real activities and a service under Robolectric. A pushed notice payload
 * goes through GtIntentService into a posted notification, and that notification's intent opens
 * MsgHomeAct with the notice listed. Announcements seeded straight into Room are put into delete
 * mode, one is selected and deleted, and the list is reopened from the database. A collar bound on
 * the server gets a GATT connection from the home list. Every check polls with waitFor, which
 * interleaves real sleeps with main-looper time so that background work and posted UI work both
 * advance.
 */
package com.selnerel.platform.devices;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Notification;
import android.app.NotificationManager;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.igexin.sdk.message.GTTransmitMessage;
import com.selnerel.platform.R;
import com.selnerel.platform.api.HttpApi;
import com.selnerel.platform.bean.AnnouncementBean;
import com.selnerel.platform.room.AppDataBase;
import com.selnerel.platform.ui.home.home_page.HomeActivity;
import com.selnerel.platform.ui.home.home_page.msg.AnnouncementFrag;
import com.selnerel.platform.ui.home.home_page.msg.MsgHomeAct;
import com.selnerel.platform.ui.home.home_page.msg.NoticeFrag;
import com.selnerel.platform.ui.pet.utils.ShareUtil;
import com.selnerel.platform.universal.push.GtIntentService;
import com.selnerel.platform.utils.DataUtils;

import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.Executors;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import standin.server.AppServer;

/** A pushed notice reaching the message centre, deleting an announcement there, and the home list's BLE rows connecting in a fresh process. */
@RunWith(RobolectricTestRunner.class)
public class PushAndBleStartTest {
    private AppServer server;
    private String token;

    /**
     * Port 0 lets the system choose a free port, and baseUrl() then reports it; HttpApi's static
     * base URL is pointed there before any activity is built.
     */
    @Before
    public void startServer() throws Exception {
        server = AppServer.start(0);
        ShareUtil.saveBoolean(ShareUtil.DEBUG_MODE, true);
        ShareUtil.saveBoolean(ShareUtil.SHOW_HOME_GUIDE, false);
        HttpApi.INSTANCE.setNET_BASE_URL_TEST(server.baseUrl());
        HttpApi.NET_BASE_URL = HttpApi.INSTANCE.getNET_BASE_URL_TEST();
        // The token is kept in the field for the test's own posts and saved through DataUtils for
        // the app's requests.
        token = HomeDevicesTest.login("push-ble-user");
        DataUtils.getInstance(RuntimeEnvironment.getApplication()).saveUserToken(token);
    }

    @After
    public void stopServer() {
        // Each test gets a fresh server; stopping it here keeps one test's data out of the next.
        server.stop();
    }

    @Test
    public void pushedNoticeShowsInTheMessageCentre() throws Exception {
        Robolectric.buildActivity(HomeActivity.class).setup().visible();
        // The push is delivered only once the home screen has stored a non-empty USER_ID, so the
        // notice arrives for a logged-in user.
        waitFor(() -> !ShareUtil.getString(ShareUtil.USER_ID, "").isEmpty());
        // The payload has a header carrying the command and a data object with the notice's id,
        // title, content, type and a createTime of the current milliseconds.
        String payload = "{\"header\":{\"cmd\":\"push.notice\"},\"data\":{\"noticeId\":9001,\"title\":\"Food is low\","
                + "\"content\":\"The kitchen feeder is almost empty\",\"type\":\"1\",\"createTime\":" + System.currentTimeMillis() + "}}";
        Context app = RuntimeEnvironment.getApplication();
        // The service is created through Robolectric's controller, and onReceiveMessageData is
        // called directly with the payload as UTF-8 bytes, as the push library would hand it over.
        Robolectric.buildService(GtIntentService.class).create().get().onReceiveMessageData(app,
                new GTTransmitMessage("app", "task", "msg", app.getPackageName(), "cid", payload.getBytes(StandardCharsets.UTF_8)));
        NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        waitFor(() -> !shadowOf(nm).getAllNotifications().isEmpty());
        // The first posted notification is taken; this test posts only one push.
        Notification shown = shadowOf(nm).getAllNotifications().get(0);

        // The notice's notification opens the message centre on its notice tab.
        Intent open = shadowOf(shown.contentIntent).getSavedIntent();
        assertEquals(MsgHomeAct.class.getName(), open.getComponent().getClassName());
        // Building the centre from the notification's own intent keeps whatever extras it carries,
        // including the ones that pick the tab.
        FragmentActivity centre = Robolectric.buildActivity(MsgHomeAct.class, open).setup().visible().get();
        // A one-element array lets the lambda store the list it finds, since locals a lambda
        // captures must be effectively final.
        RecyclerView[] list = {null};
        waitFor(() -> {
            for (androidx.fragment.app.Fragment f : centre.getSupportFragmentManager().getFragments()) {
                if (f instanceof NoticeFrag && f.getView() != null) list[0] = f.requireView().findViewById(R.id.recycler);
            }
            // Waiting for the first row's title view, not just for a child, makes the row bound
            // before its text is read.
            return list[0] != null && list[0].getChildCount() > 0
                    && list[0].getChildAt(0).findViewById(R.id.item_notice_title) != null;
        });
        assertEquals("Food is low", ((TextView) list[0].getChildAt(0).findViewById(R.id.item_notice_title)).getText().toString());
    }

    @Test
    public void oneSelectedAnnouncementIsDeletedAndTheOthersStay() throws Exception {
        List<AnnouncementBean> fetched = new ArrayList<>(); // announcements the app fetched before
        // Three announcements with ids 1 to 3, createTime 1 to 3 and titles "News 1" to "News 3".
        for (int i = 1; i <= 3; i++) {
            AnnouncementBean a = new AnnouncementBean();
            a.setId(i);
            a.setCreateTime(i);
            a.setTitle("News " + i);
            fetched.add(a);
        }
        // The insert runs through onIo because Room will not run on the main thread.
        onIo(() -> {
            AppDataBase.get().getAnnouncementDao().insert(fetched);
            return null;
        });
        FragmentActivity centre = Robolectric.buildActivity(MsgHomeAct.class).setup().visible().get();
        // Blocks until the announcement tab shows exactly 3 rows.
        RecyclerView list = announcements(centre, 3);
        list.getChildAt(0).performLongClick(); // delete mode
        waitFor(() -> list.getChildAt(1).findViewById(R.id.iv_item_select).isShown());
        // The second row's title is recorded before it is selected, so it can be looked for after
        // the delete.
        String chosen = title(list.getChildAt(1));
        list.getChildAt(1).findViewById(R.id.iv_item_select).performClick();
        // Each poll reads the whole table on a worker thread and passes once any stored
        // announcement is marked selected, so the selection has reached Room before delete is
        // pressed.
        waitFor(() -> onIo(() -> AppDataBase.get().getAnnouncementDao().queryAll().stream().anyMatch(AnnouncementBean::isSelect)));
        centre.findViewById(R.id.linear_delete).performClick();
        // After the delete the adapter holds 2 of the 3 rows.
        waitFor(() -> list.getAdapter().getItemCount() == 2);
        // A new MsgHomeAct loads its list again, so the two rows it shows are what stayed stored,
        // not what the old adapter held.
        RecyclerView again = announcements(Robolectric.buildActivity(MsgHomeAct.class).setup().visible().get(), 2);
        List<String> left = new ArrayList<>();
        for (int i = 0; i < again.getChildCount(); i++) left.add(title(again.getChildAt(i)));
        assertEquals(2, left.size());
        assertTrue(chosen + " is gone, the others stay: " + left, !left.contains(chosen) && left.stream().allMatch(t -> t.startsWith("News ")));
    }

    @Test
    public void boundCollarConnectsFromTheHomeListWithoutAScan() throws Exception {
        String mac = "AA:BB:CC:DD:EE:01";
        // The collar is bound on the server under this MAC, so the home list learns it without a
        // scan.
        HomeDevicesTest.post("/service/api/device/C5/bindDevice", token, "deviceCode", "C5A0001", "mac", mac, "deviceName", "Collar");
        // BLE connect, scan and fine-location permissions are granted so the app's Bluetooth code
        // is not stopped by permission checks.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.BLUETOOTH_CONNECT,
                Manifest.permission.BLUETOOTH_SCAN, Manifest.permission.ACCESS_FINE_LOCATION);
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        shadowOf(adapter).setEnabled(true);
        // Robolectric returns a device for this address whose shadow records every GATT connection
        // the app opens to it.
        BluetoothDevice collar = adapter.getRemoteDevice(mac);

        Robolectric.buildActivity(HomeActivity.class).setup().visible();
        // the collar's row asks the collar for a GATT connection
        waitFor(() -> !shadowOf(collar).getBluetoothGatts().isEmpty());
    }

    /** The message centre's announcement list, once it shows the given number of rows. */
    private static RecyclerView announcements(FragmentActivity centre, int rows) throws Exception {
        // Same fragment search as the notice list, but here the count must equal rows exactly.
        RecyclerView[] list = {null};
        waitFor(() -> {
            for (androidx.fragment.app.Fragment f : centre.getSupportFragmentManager().getFragments()) {
                if (f instanceof AnnouncementFrag && f.getView() != null) list[0] = f.requireView().findViewById(R.id.recycler);
            }
            return list[0] != null && list[0].getChildCount() == rows;
        });
        return list[0];
    }

    private static String title(android.view.View row) {
        return ((TextView) row.findViewById(R.id.item_notice_title)).getText().toString();
    }

    /** Room refuses the main thread. */
    private static <T> T onIo(Callable<T> job) {
        // The job runs on a new single-thread executor while the caller blocks on get(); any
        // failure, including the job's own exception wrapped in ExecutionException, becomes an
        // AssertionError so the test fails with its cause.
        try {
            return Executors.newSingleThreadExecutor().submit(job).get();
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    /**
     * Checks the condition first, then runs up to 200 rounds of a 25 ms real sleep (for network
     * and database threads) plus 100 ms of main-looper time (for posted UI work): about 5 s real
     * and 20 s of looper time at most, after which it asserts.
     */
    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
        assertTrue("in time", done.getAsBoolean());
    }
}
