/*
 * Robolectric tests that drive the app's camera-feeder and treat-camera screens against a server
 * started for each test and against CameraDevice objects that answer as cameras. Each test binds
 * or adds a device, opens its home screen through openTheDeviceFromHome, and clicks from screen to
 * screen with next, which builds each explicitly started activity from its intent. The app answers
 * on other threads, so tests poll with waitFor, which sleeps in real time and advances the main
 * looper, or call idle, which runs one second of main-looper time. Checks look at the views, at
 * what the server lists and at the messages a CameraDevice received.
 */
package com.selnerel.platform.devices;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.drawable.BitmapDrawable;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.net.wifi.WifiManager;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.lifecycle.ViewModelProvider;
import androidx.lifecycle.ViewModelStore;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.selnerel.platform.R;
import com.selnerel.platform.api.HttpApi;
import com.selnerel.platform.bean.D2JsonBean;
import com.selnerel.platform.bean.HomeDevice;
import com.selnerel.platform.bean.MealInfo;
import com.selnerel.platform.bean.MediaInfo;
import com.selnerel.platform.ui.device.feeder.f01.F01FeedPlanActivity;
import com.selnerel.platform.ui.device.feeder.f01.adapter.F01AudioAdapter;
import com.selnerel.platform.ui.device.feeder.f01.adapter.F01FeedPlanAdapter;
import com.selnerel.platform.ui.device.feeder.f01.audio.F01AudioHomeActivity;
import com.selnerel.platform.ui.device.feeder.f10.F10HomeActivity;
import com.selnerel.platform.ui.device.feeder.f10.F10SetActivity;
import com.selnerel.platform.ui.device.feeder.f10.adapter.AudioAdapter;
import com.selnerel.platform.ui.device.feeder.f10.adapter.RecorderAdapter;
import com.selnerel.platform.ui.device.feeder.f10.audio.AudioHomeActivity;
import com.selnerel.platform.ui.device.feeder.vm.F15DeviceVm;
import com.selnerel.platform.ui.device.feeder.vm.MediaVm;
import com.selnerel.platform.ui.home.add_device.add_feeder_type_big.AddTypeBigApSetActivity;
import com.selnerel.platform.ui.home.add_device.add_feeder_type_big.AddTypeBigThreeActivity;
import com.selnerel.platform.ui.home.add_device.add_feeder_type_scan.AddDeviceScanOneAct;
import com.selnerel.platform.ui.home.home_page.HomeActivity;
import com.selnerel.platform.ui.pet.utils.ShareUtil;
import com.selnerel.platform.ui.splash.SplashMode;
import com.selnerel.platform.utils.AudioUtils;
import com.selnerel.platform.utils.DataUtils;
import com.selnerel.platform.utils.LangComm;
import com.tutk.IOTC.Camera;
import com.tutk.IOTC.Packet;

import java.io.File;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;
import java.util.stream.Collectors;

import kotlin.Unit;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import standin.device.CameraDevice;
import standin.device.WifiDevices;
import standin.host.Host;
import standin.server.AppServer;
import standin.server.Made;

/** Camera feeders and treat cameras: added by the QR code the phone shows them or over their hotspot, then used from their home screens. */
@RunWith(RobolectricTestRunner.class)
public class CameraFeederTest {
    /**
     * Started before each test and stopped after it; its baseUrl is what the app's resource server
     * must start with once the system info is loaded.
     */
    private AppServer server;
    /**
     * Passed to every HomeDevicesTest.post call and saved into DataUtils, so the test's own
     * requests and the app's requests run as the same user.
     */
    private String token;

    @Before
    public void startServer() throws Exception {
        // The server has to be up first, because the login a few steps later posts to it.
        server = Host.start();
        // Stored before any HomeActivity is built, since every test builds one.
        ShareUtil.saveBoolean(ShareUtil.SHOW_HOME_GUIDE, false);
        // Set before the login and before any screen is built, so the app's requests use the test
        // base URL from the start.
        HttpApi.NET_BASE_URL = HttpApi.INSTANCE.getNET_BASE_URL_TEST();
        token = HomeDevicesTest.login("camera-user");
        DataUtils.getInstance(RuntimeEnvironment.getApplication()).saveUserToken(token);
        // Granted once for all tests, ahead of the Wi-Fi screens of the add flows.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_BACKGROUND_LOCATION);
    }

    @After
    public void stopServer() {
        // Stopped after each test so the next one starts a new server and a new login.
        server.stop();
    }

    @Test
    public void anA06AddedByItsQrCodeOpensConnectedAndFeeds() throws Exception {
        CameraDevice feeder = CameraDevice.of("UC3Y3CUHDFP6TMNWB070"); // an A06 as made
        // The device_mode extra picks the model the add flow is for; setup runs create, start and
        // resume.
        Activity one = Robolectric.buildActivity(AddDeviceScanOneAct.class, new Intent().putExtra("device_mode", "A06")).setup().get();
        // iv_select is clicked before bt_next_one; next then takes the screen that bt_next_one
        // started.
        one.findViewById(R.id.iv_select).performClick();
        one.findViewById(R.id.bt_next_one).performClick();
        Activity two = next(one);
        // Runs the looper so the second screen can fill ed_wifi_name, read back here to compare
        // with the network the camera ends up on.
        idle();
        String network = ((EditText) two.findViewById(R.id.ed_wifi_name)).getText().toString();
        ((EditText) two.findViewById(R.id.ed_wifi_pwd)).setText("secret");
        two.findViewById(R.id.btn_next).performClick();
        Activity three = next(two);
        // The feeder's camera reads the QR code on the phone's screen, then the user goes on.
        assertTrue(feeder.scan(((BitmapDrawable) ((ImageView) three.findViewById(R.id.iv_qr)).getDrawable()).getBitmap()));
        assertEquals(network, feeder.wifi());
        three.findViewById(R.id.bt).performClick();
        Activity four = next(three);
        // Up to 60 s, since the camera has to join the network and the app has to bind it;
        // peekNextStartedActivity leaves the intent queued, so it can still be taken two steps
        // later.
        waitFor(60, () -> shadowOf(four).peekNextStartedActivity() != null);
        // Once the flow has finished, tv_per shows exactly "100".
        assertEquals("100", ((TextView) four.findViewById(R.id.tv_per)).getText().toString());
        assertEquals(HomeActivity.class.getName(), shadowOf(four).getNextStartedActivity().getComponent().getClassName());
        // Bound as made, under the password the app set on the device.
        JsonObject bound = HomeDevicesTest.post("/service/api/device/permission/list_all_device_by_user", token)
                .getAsJsonArray("data").get(0).getAsJsonObject();
        // get(0) is taken because the test user has bound only this one device.
        assertEquals("A06", bound.get("devModel").getAsString());
        assertEquals(feeder.password(), bound.get("password").getAsString());

        Activity screen = openTheDeviceFromHome();
        TextView status = screen.findViewById(R.id.tv_device_status);
        // waitFor returns silently when time runs out, so each wait in these tests is followed by
        // an assert that fails with the real text.
        waitFor(10, () -> LangComm.getString("lang_key_296").equals(status.getText().toString()));
        assertEquals(LangComm.getString("lang_key_296"), status.getText().toString());
        // One click of feed_add, and then the weight is read from the screen, so the check below
        // does not depend on the starting count.
        screen.findViewById(R.id.feed_add).performClick();
        idle();
        int weight = Integer.parseInt(((TextView) screen.findViewById(R.id.tv_feed_weight)).getText().toString());
        // Tapping iv_video here sends the feed to the camera; idle lets the command go out before
        // the received list is read.
        screen.findViewById(R.id.iv_video).performClick();
        idle();
        CameraDevice.Ioctrl feed = null;
        // Keeps the last message of type 8318, so if several were sent, the latest one is checked.
        for (CameraDevice.Ioctrl m : feeder.received()) if (m.type() == 8318) feed = m;
        assertNotNull("the feed command reaches the feeder", feed);
        // The payload carries the shown weight times ten as a little-endian short starting at byte
        // 13; for example, a shown weight of 2 must arrive as 20.
        assertEquals(weight * 10, Packet.byteArrayToShort_Little(feed.data(), 13));
    }

    @Test
    public void anA06PlanIsAddedOnTheFeederAndListed() throws Exception {
        // Binds the device on the server directly, skipping the add flow, so the test starts at
        // the device's home screen.
        HomeDevicesTest.post("/device/devices/bindDevice", token, "devUid", "SAZWZASFBDM4RKLU9071", "deviceType", "FEEDER"); // an A06 as made
        Activity screen = openTheDeviceFromHome();
        TextView status = screen.findViewById(R.id.tv_device_status);
        waitFor(10, () -> LangComm.getString("lang_key_296").equals(status.getText().toString()));
        screen.findViewById(R.id.constraint_plan).performClick();
        Activity plans = next(screen);
        RecyclerView list = plans.findViewById(R.id.recycler);
        waitFor(10, () -> !((F01FeedPlanActivity) plans).getMViewModel().getMealList().isEmpty()); // the feeder's plan slots, none used
        // The meal list holds the feeder's slots, but the adapter lists only the plans in use,
        // which is none yet.
        assertEquals(0, list.getAdapter().getItemCount());
        plans.findViewById(R.id.bt_add_feed).performClick();
        Activity edit = next(plans);
        edit.findViewById(R.id.linear_name).performClick();
        // The latest dialog is the one that tapping linear_name just opened.
        Dialog name = ShadowDialog.getLatestDialog();
        ((EditText) name.findViewById(R.id.ed_name)).setText("Breakfast A");
        name.findViewById(R.id.bt_confirm).performClick();
        edit.findViewById(R.id.bt_save).performClick();
        waitFor(10, edit::isFinishing);
        assertTrue("the feeder took the plan", edit.isFinishing());
        // The list fills again only after the feeder's answer, so the test polls for the single
        // new row.
        waitFor(10, () -> list.getAdapter().getItemCount() == 1);
        MealInfo added = ((F01FeedPlanAdapter) list.getAdapter()).getData().get(0);
        // The plan was saved without setting a weight, so 20 and enabled are the values the edit
        // screen uses by default.
        assertEquals(20, added.mealWeight);
        assertTrue(added.isEnable);
        // A detached RecyclerView has no child views until it is measured and laid out, so
        // getChildAt(0) would be null without these two calls.
        list.measure(0, 0);
        list.layout(0, 0, 1080, 1920);
        String row = ((TextView) list.getChildAt(0).findViewById(R.id.item_feed_tag)).getText().toString();
        // The row text has the name between a space and a bar, so the test checks for the name in
        // that form rather than the whole string.
        assertTrue(row, row.contains(" Breakfast A|"));
    }

    @Test
    public void anA06sAddButtonShowsAgainOncePlansAreDeletedDownFromItsLimit() throws Exception {
        HomeDevicesTest.post("/device/devices/bindDevice", token, "devUid", "SAZWZASFBDM4RKLU9071", "deviceType", "FEEDER"); // an A06 as made
        Activity screen = openTheDeviceFromHome();
        TextView status = screen.findViewById(R.id.tv_device_status);
        waitFor(10, () -> LangComm.getString("lang_key_296").equals(status.getText().toString()));
        screen.findViewById(R.id.constraint_plan).performClick();
        F01FeedPlanActivity plans = (F01FeedPlanActivity) next(screen);
        waitFor(10, () -> !plans.getMViewModel().getMealList().isEmpty()); // the feeder's plan slots, none used
        List<MealInfo> meals = new ArrayList<>();
        // The plans are built in the test and handed to the view model directly, without the
        // feeder.
        for (int i = 0; i < 10; i++) meals.add(new MealInfo(8, i, 20, true, 10, i + 1)); // ten plans, the A06's limit
        plans.getMViewModel().setMealList(meals);
        // Recomputes the shown list from the meal list, which is what decides whether bt_add_feed
        // is shown.
        plans.getMViewModel().getShowList_2(); // as the feeder's answer lists them
        idle();
        View add = plans.findViewById(R.id.bt_add_feed);
        // With all ten in use the add button is GONE.
        assertEquals(View.GONE, add.getVisibility());
        // subList(3, 10) holds seven meals; weight 0 marks them unused, leaving the three at
        // indices 0 to 2.
        for (MealInfo deleted : meals.subList(3, 10)) deleted.mealWeight = 0; // seven deleted: the feeder's answer clears them
        plans.getMViewModel().getShowList_2();
        idle();
        assertEquals("with three plans left another can be added", View.VISIBLE, add.getVisibility());
    }

    @Test
    public void aPhotoKeptAsAFileIsDeleted() throws Exception {
        // Below Android Q the feeder's snapshots are files of the app's folder, listed without a MediaStore uri.
        File photo = new File(RuntimeEnvironment.getApplication().getExternalFilesDir("snapshot/J3SNS3J846EVHCDL2052"), "20240101_080000_1.jpg");
        // Returns true only if the file did not exist before, so the check that it is gone below
        // is meaningful.
        assertTrue(photo.createNewFile());
        // A null uri leaves only the File to delete by; the Kotlin callback has to return Unit,
        // hence Unit.INSTANCE.
        new MediaVm().deleteMediaPhoto(List.of(new MediaInfo(photo, null, photo.getName(), true)), e -> Unit.INSTANCE);
        assertFalse("the photo's file is gone", photo.exists());
    }

    @Test
    public void aPhotoTheSystemKeepsStaysListedForItsRetry() throws Exception {
        // Registered under the authority "media", so MediaStore queries from the app reach Photos.
        Robolectric.buildContentProvider(Photos.class).create("media");
        HomeDevice feeder = new HomeDevice();
        feeder.devUid = "J3SNS3J846EVHCDL2052";
        MediaVm photos = new MediaVm();
        photos.setDevice(feeder);
        photos.setMediaType(0);
        // Queries the provider registered above, which returns the two rows 1000.jpg and 2000.jpg
        // whatever is asked.
        photos.loadPhoneMedia(RuntimeEnvironment.getApplication());
        List<MediaInfo> listed = photos.getMediaListPhoto().getValue();
        assertEquals(2, listed.size());
        // A copy is passed so the loop inside can remove from listed; deleting id 2 throws
        // SecurityException, so 2000.jpg has to stay.
        photos.deleteMediaPhoto(new ArrayList<>(listed), e -> Unit.INSTANCE);
        assertEquals("only the photo deleted leaves the list", List.of("2000.jpg"),
                listed.stream().map(MediaInfo::getName).collect(Collectors.toList()));
    }

    /** The phone's photos of the feeder: the app may delete the first, the system keeps the second (saved before a reinstall). */
    public static class Photos extends ContentProvider {
        /**
         * Returns true so the provider counts as loaded and accepts queries.
         */
        @Override public boolean onCreate() { return true; }
        /**
         * Ignores the projection, selection and order; every query returns the same two rows.
         */
        @Override public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            // Only _id and _display_name are given; the ids become the uris passed to delete.
            MatrixCursor rows = new MatrixCursor(new String[] {"_id", "_display_name"});
            rows.addRow(new Object[] {1L, "1000.jpg"});
            rows.addRow(new Object[] {2L, "2000.jpg"});
            return rows;
        }
        /**
         * Any uri whose id is not 2 is deleted at once and counts as one row; a uri without an id
         * parses to -1 and also succeeds.
         */
        @Override public int delete(Uri uri, String selection, String[] args) {
            // Thrown, not returned as 0, so the app's delete path meets the exception the system
            // raises for another app's photo.
            if (ContentUris.parseId(uri) == 2) throw new SecurityException("not the app's photo");
            return 1;
        }
        /**
         * getType, insert and update are not used by these tests; they return null, null and 0.
         */
        @Override public String getType(Uri uri) { return null; }
        @Override public Uri insert(Uri uri, ContentValues values) { return null; }
        @Override public int update(Uri uri, ContentValues values, String selection, String[] args) { return 0; }
    }

    /** An F15 feeder's model, once cleared, no longer follows its camera: the device keeps the status it was given. */
    @Test
    public void aClearedF15ModelNoLongerHearsItsCamera() throws Exception {
        HomeDevice feeder = new HomeDevice();
        feeder.devUid = "UC3Y3CUHDFP6TMNWB070"; // a camera as made
        // The Camera is given the password the device was made with, so reconnect below can
        // connect for real.
        feeder.camera = new Camera(feeder.devUid, CameraDevice.of(feeder.devUid).password());
        ViewModelStore store = new ViewModelStore();
        // The NewInstanceFactory builds the model inside store, so clearing the store below calls
        // its onCleared.
        new ViewModelProvider(store, new ViewModelProvider.NewInstanceFactory()).get(F15DeviceVm.class).setDeviceF15(feeder);
        // Lets the model take in the device and its camera before it is cleared.
        idle();
        store.clear();
        // Status is set to 0 first and the camera reconnects after the clear; any listener still
        // attached would change the status again.
        feeder.setDeviceStatus(0);
        feeder.camera.reconnect();
        idle();
        assertEquals("the cleared model set no status", 0, feeder.getDeviceStatus());
    }

    @Test
    public void aTreatCameraThatDoesNotAnswerShowsOfflineAndIsNotFed() throws Exception {
        // A uid no camera was made with: the phone's connects to it time out.
        HomeDevicesTest.post("/device/devices/bindDevice", token, "devUid", "NOSUCHCAMERA00000001", "deviceType", "T03", "password", "pw");
        // The bind above gives a password, and the model is T03.
        Activity screen = openTheDeviceFromHome();
        // Once a connect times out the offline picture stays while the screen tries again.
        ImageView video = screen.findViewById(R.id.iv_video);
        // The drawable is compared by the resource it was made from, since ImageView keeps no
        // resource id.
        waitFor(10, () -> video.getDrawable() != null && shadowOf(video.getDrawable()).getCreatedFromResId() == R.mipmap.icon_home_video2);
        assertEquals(R.mipmap.icon_home_video2, shadowOf(video.getDrawable()).getCreatedFromResId());
        // ca_feed is tapped while the camera is unreachable; the test expects the toast under
        // lang_key_335, not a feed.
        screen.findViewById(R.id.ca_feed).performClick();
        idle();
        assertEquals(LangComm.getString("lang_key_335"), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void anF01AddedOverItsHotspotOpensConnected() throws Exception {
        // Both hotspot tests run the same flow, with only the model changed.
        addedOverItsHotspot("F01");
    }

    @Test
    public void aT03AddedOverItsHotspotOpensConnected() throws Exception {
        addedOverItsHotspot("T03");
    }

    @Test
    public void anF10MealCallIsRecordedSavedAndListed() throws Exception {
        HomeDevicesTest.post("/device/devices/bindDevice", token, "devUid", "J3SNS3J846EVHCDL2052", "deviceType", "FEEDER"); // an F10 as made
        // Granted before the recording screen opens, since that screen records from the start.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
        Activity screen = openTheDeviceFromHome();
        new SplashMode().initSysInfo(screen); // the app learns its resource server as the splash does
        TextView status = screen.findViewById(R.id.tv_device_status);
        // The upload waits until the resource server points at the test server; until then the
        // saved call would go elsewhere.
        waitFor(10, () -> HttpApi.INSTANCE.getRESOURCE_SERVER().startsWith(server.baseUrl()));
        waitFor(10, () -> LangComm.getString("lang_key_296").equals(status.getText().toString()));
        screen.findViewById(R.id.iv_to_set).performClick();
        Activity settings = next(screen);
        settings.findViewById(R.id.linear_audio).performClick();
        Activity calls = next(settings);
        calls.findViewById(R.id.lay_sound).performClick();
        Activity recording = next(calls); // it records from the start
        // Three seconds of main-looper time are recorded before the stop tap.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        recording.findViewById(R.id.lay_audio).performClick(); // stop
        idle();
        recording.findViewById(R.id.linear_save).performClick();
        idle();
        Dialog name = ShadowDialog.getLatestDialog();
        ((EditText) name.findViewById(R.id.ed_name)).setText("Dinner");
        name.findViewById(R.id.bt_confirm).performClick();
        waitFor(10, recording::isFinishing);
        assertTrue("the page closes once the call is saved", recording.isFinishing());
        // A new AudioHomeActivity is built from the calls screen's intent, so the list is loaded
        // again from the server rather than taken from the open screen.
        RecyclerView list = Robolectric.buildActivity(AudioHomeActivity.class, calls.getIntent()).setup().get().findViewById(R.id.recycler);
        waitFor(10, () -> list.getAdapter().getItemCount() == 1);
        assertEquals("Dinner", ((AudioAdapter) list.getAdapter()).getData().get(0).getAudioName());
    }

    @Test
    public void anF10MealCallRecordedPlaysToItsEnd() throws Exception {
        HomeDevicesTest.post("/device/devices/bindDevice", token, "devUid", "J3SNS3J846EVHCDL2052", "deviceType", "FEEDER"); // an F10 as made
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
        Activity screen = openTheDeviceFromHome();
        TextView status = screen.findViewById(R.id.tv_device_status);
        waitFor(10, () -> LangComm.getString("lang_key_296").equals(status.getText().toString()));
        screen.findViewById(R.id.iv_to_set).performClick();
        Activity settings = next(screen);
        settings.findViewById(R.id.linear_audio).performClick();
        Activity calls = next(settings);
        calls.findViewById(R.id.lay_sound).performClick();
        Activity recording = next(calls); // it records from the start
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        recording.findViewById(R.id.lay_audio).performClick(); // stop
        idle();
        Thread.sleep(600); // the button takes a next tap after 0.6 s
        recording.findViewById(R.id.lay_audio).performClick(); // tap to listen
        TextView said = recording.findViewById(R.id.tv_audio_status);
        // Half a second after the tap, the status must still show lang_key_725; the three seconds
        // recorded must not end sooner.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        assertEquals("it plays the 3 s or more recorded", LangComm.getString("lang_key_725"), said.getText().toString());
        // When playback ends, the text changes to lang_key_724.
        waitFor(10, () -> LangComm.getString("lang_key_724").equals(said.getText().toString()));
        assertEquals(LangComm.getString("lang_key_724"), said.getText().toString());
    }

    @Test
    public void anF10sFullScreenOpensItsSettingsBeforeItsDetailsHaveLoaded() throws Exception {
        HomeDevicesTest.post("/device/devices/bindDevice", token, "devUid", "J3SNS3J846EVHCDL2052", "deviceType", "FEEDER"); // an F10 as made
        Activity screen = openTheDeviceFromHome();
        screen.findViewById(R.id.iv_full).performClick();
        // Resumed, it asks the server for its details; they are not handled yet when settings is tapped.
        Activity full = Robolectric.buildActivity(F10HomeActivity.class, shadowOf(screen).getNextStartedActivity()).create().start().resume().get();
        // The tap comes right after resume, with nothing run on the looper, so settings must open
        // with no details loaded.
        full.findViewById(R.id.ra_set).performClick();
        Intent set = shadowOf(full).getNextStartedActivity();
        assertNotNull("the settings open", set);
        assertEquals(F10SetActivity.class.getName(), set.getComponent().getClassName());
    }

    @Test
    public void anA06sSettingsShowItsFirmware() throws Exception {
        HomeDevicesTest.post("/device/devices/bindDevice", token, "devUid", "P8XUX8PD9BK2NHJS7072", "deviceType", "FEEDER"); // an A06 as made
        Activity screen = openTheDeviceFromHome();
        TextView status = screen.findViewById(R.id.tv_device_status);
        waitFor(10, () -> LangComm.getString("lang_key_296").equals(status.getText().toString()));
        screen.findViewById(R.id.iv_to_set).performClick();
        // next builds the settings screen, and its version field fills in only after the device
        // answers.
        TextView version = next(screen).findViewById(R.id.tv_device_version);
        waitFor(10, () -> version.getText().length() > 0);
        assertEquals("V1.0.0.0", version.getText().toString()); // the firmware it was made with, 1.0.0
    }

    @Test
    public void aT03sDeviceInfoShowsItsFirmware() throws Exception {
        HomeDevicesTest.post("/device/devices/bindDevice", token, "devUid", "DWLHLWD3XZ9PC78FV073", "deviceType", "AMUSE"); // a T03 as made
        Activity screen = openTheDeviceFromHome();
        TextView status = screen.findViewById(R.id.tv_device_status);
        waitFor(10, () -> LangComm.getString("lang_key_296").equals(status.getText().toString()));
        screen.findViewById(R.id.iv_to_set).performClick();
        Activity settings = next(screen);
        settings.findViewById(R.id.c_device).performClick();
        // For the T03 the version is on the device page reached from c_device, one screen deeper
        // than for the A06.
        TextView version = next(settings).findViewById(R.id.tv_device_version);
        waitFor(10, () -> version.getText().length() > 0);
        assertEquals("V1.0.0.0", version.getText().toString()); // the firmware it was made with, 1.0.0
    }

    @Test
    public void anA06sHomeRowShowsOnlineWhileItsCameraIsConnected() throws Exception {
        HomeDevicesTest.post("/device/devices/bindDevice", token, "devUid", "P8XUX8PD9BK2NHJS7072", "deviceType", "FEEDER"); // an A06 as made
        // visible() attaches the activity to a window, so the list lays out rows and
        // findViewHolderForAdapterPosition can find them.
        RecyclerView list = Robolectric.buildActivity(HomeActivity.class).setup().visible().get().findViewById(R.id.recycler_device);
        // The same check is used for the wait and for the assert; it reads false until row 0 has a
        // holder.
        BooleanSupplier online = () -> list.findViewHolderForAdapterPosition(0) != null
                && list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.linear_online).getVisibility() == View.VISIBLE;
        waitFor(10, online);
        assertTrue("the row shows the online badge", online.getAsBoolean());
    }

    @Test
    public void anA06MealCallIsRecordedSavedListedPlayedAndDeleted() throws Exception {
        CameraDevice feeder = CameraDevice.of("P8XUX8PD9BK2NHJS7072"); // an A06 as made
        HomeDevicesTest.post("/device/devices/bindDevice", token, "devUid", feeder.uid, "deviceType", "FEEDER");
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
        Activity screen = openTheDeviceFromHome();
        TextView status = screen.findViewById(R.id.tv_device_status);
        waitFor(10, () -> LangComm.getString("lang_key_296").equals(status.getText().toString()));
        screen.findViewById(R.id.iv_to_set).performClick();
        Activity settings = next(screen);
        settings.findViewById(R.id.linear_audio).performClick();
        // Built here rather than through next, so it stays typed as F01AudioHomeActivity and is
        // visible, so rows get holders for the clicks further on.
        F01AudioHomeActivity calls = Robolectric.buildActivity(F01AudioHomeActivity.class, shadowOf(settings).getNextStartedActivity())
                .setup().visible().get();
        RecyclerView list = calls.findViewById(R.id.recycler);
        waitFor(10, () -> calls.getMViewModel().getDevAuds().getValue() != null); // the feeder's sound slots, none used
        calls.findViewById(R.id.lay_sound).performClick();
        // Peeked before next takes it, since receiveResult needs the same intent the calls screen
        // started.
        Intent toRecording = shadowOf(calls).peekNextStartedActivity();
        Activity recording = next(calls); // it records from the start
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        recording.findViewById(R.id.lay_audio).performClick(); // stop
        idle();
        recording.findViewById(R.id.linear_save).performClick();
        idle();
        Dialog name = ShadowDialog.getLatestDialog();
        ((EditText) name.findViewById(R.id.ed_name)).setText("Dinner");
        name.findViewById(R.id.bt_confirm).performClick();
        waitFor(10, recording::isFinishing);
        // The separately built screens are not linked, so the recording's result code and intent
        // are handed to the calls screen by hand; its list updates on that result.
        shadowOf(calls).receiveResult(toRecording, shadowOf(recording).getResultCode(), shadowOf(recording).getResultIntent());
        waitFor(10, () -> list.getAdapter().getItemCount() == 1);
        // The raw soundName bytes are kept to compare with the bytes the play command carries.
        byte[] saved = ((F01AudioAdapter) list.getAdapter()).getData().get(0).soundName;
        assertEquals("Dinner", AudioUtils.getStringUTF(((F01AudioAdapter) list.getAdapter()).getData().get(0).soundAliase));
        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        idle();
        CameraDevice.Ioctrl play = null;
        for (CameraDevice.Ioctrl m : feeder.received()) if (m.type() == 8328) play = m;
        assertNotNull("the play command reaches the feeder", play);
        // The first four bytes, read as a little-endian int, must be 2.
        assertEquals(2, ByteBuffer.wrap(play.data()).order(ByteOrder.LITTLE_ENDIAN).getInt()); // play the saved call
        // Bytes 4 to 35, 32 in all, must equal the saved soundName, so the name has to be exactly
        // 32 bytes long.
        assertTrue(Arrays.equals(saved, Arrays.copyOfRange(play.data(), 4, 36)));
        // iv_right is tapped first, then the row's iv_select, then linear_delete; the list must
        // end empty.
        calls.findViewById(R.id.iv_right).performClick();
        idle();
        list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.iv_select).performClick();
        calls.findViewById(R.id.linear_delete).performClick();
        waitFor(10, () -> list.getAdapter().getItemCount() == 0);
        assertEquals(0, list.getAdapter().getItemCount());
    }

    @Test
    public void anA06sFeedsOfFourAndTwoPortionsAreListedInItsRecords() throws Exception {
        HomeDevicesTest.post("/device/devices/bindDevice", token, "devUid", "P8XUX8PD9BK2NHJS7072", "deviceType", "FEEDER"); // an A06 as made
        Activity screen = openTheDeviceFromHome();
        TextView status = screen.findViewById(R.id.tv_device_status);
        waitFor(10, () -> LangComm.getString("lang_key_296").equals(status.getText().toString()));
        // Three adds raise the count to the 4 portions fed next; the two subtractions further on
        // bring it down to 2.
        for (int i = 0; i < 3; i++) screen.findViewById(R.id.feed_add).performClick();
        idle();
        screen.findViewById(R.id.iv_video).performClick(); // feed 4 portions
        Thread.sleep(600); // the button takes a next tap after 0.6 s
        for (int i = 0; i < 2; i++) screen.findViewById(R.id.feed_sub).performClick();
        idle();
        screen.findViewById(R.id.iv_video).performClick(); // feed 2
        idle();
        screen.findViewById(R.id.constraint_record).performClick();
        RecyclerView records = next(screen).findViewById(R.id.recycler);
        // Exactly two records must come back, in the order fed: 4, then 2.
        waitFor(10, () -> records.getAdapter().getItemCount() == 2);
        List<Integer> portions = new ArrayList<>();
        for (D2JsonBean.D2DevAlarm record : ((RecorderAdapter) records.getAdapter()).getData()) portions.add(record.getFeedWeight());
        assertEquals(List.of(4, 2), portions);
    }

    @Test
    public void aSavedMealCallIsListedOnReturn() throws Exception {
        HomeDevicesTest.post("/device/devices/bindDevice", token, "devUid", "J3SNS3J846EVHCDL2052", "deviceType", "FEEDER"); // an F10 as made
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
        Activity screen = openTheDeviceFromHome();
        new SplashMode().initSysInfo(screen); // the app learns its resource server as the splash does
        TextView status = screen.findViewById(R.id.tv_device_status);
        waitFor(10, () -> HttpApi.INSTANCE.getRESOURCE_SERVER().startsWith(server.baseUrl()));
        waitFor(10, () -> LangComm.getString("lang_key_296").equals(status.getText().toString()));
        screen.findViewById(R.id.iv_to_set).performClick();
        Activity settings = next(screen);
        settings.findViewById(R.id.linear_audio).performClick();
        Activity calls = next(settings);
        // The list is taken before recording; no result is passed back, so the calls screen must
        // show the call by itself when the user returns.
        RecyclerView list = calls.findViewById(R.id.recycler);
        calls.findViewById(R.id.lay_sound).performClick();
        Activity recording = next(calls); // it records from the start
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        recording.findViewById(R.id.lay_audio).performClick(); // stop
        idle();
        recording.findViewById(R.id.linear_save).performClick();
        idle();
        Dialog name = ShadowDialog.getLatestDialog();
        ((EditText) name.findViewById(R.id.ed_name)).setText("Dinner");
        name.findViewById(R.id.bt_confirm).performClick();
        // Both conditions in one wait, since the list may fill only after the recording page
        // closes.
        waitFor(10, () -> recording.isFinishing() && list.getAdapter().getItemCount() == 1);
        assertEquals("the list the user comes back to shows it", 1, list.getAdapter().getItemCount());
        assertEquals("Dinner", ((AudioAdapter) list.getAdapter()).getData().get(0).getAudioName());
    }

    /**
     * AP mode: the user joins the camera's hotspot from the Wi-Fi settings and comes back; the app finds the camera there and hands it
     * the home Wi-Fi, the camera leaves its hotspot for it and the phone goes back to it; the app binds the camera, which opens connected.
     */
    private void addedOverItsHotspot(String model) throws Exception {
        // The first device made for the model; orElseThrow fails the test if there is none.
        Map<String, Object> made = Made.all().stream().filter(d -> model.equals(d.get("model"))).findFirst().orElseThrow();
        CameraDevice camera = CameraDevice.of((String) made.get("devUid"));
        // The home Wi-Fi name and password arrive as extras, as from the screen where the user
        // entered them.
        Intent wifi = new Intent().putExtra("device_mode", model).putExtra(AddTypeBigThreeActivity.Companion.getWIFI_NAME(), "Home")
                .putExtra(AddTypeBigThreeActivity.Companion.getWIFI_PWD(), "secret");
        ActivityController<AddTypeBigApSetActivity> set = Robolectric.buildActivity(AddTypeBigApSetActivity.class, wifi).setup();
        // bt_ap sends the user to the system's Wi-Fi settings; the phone's SSID is then set to the
        // camera's hotspot as if they had joined it.
        set.get().findViewById(R.id.bt_ap).performClick();
        WifiManager phone = (WifiManager) RuntimeEnvironment.getApplication().getSystemService(Context.WIFI_SERVICE);
        shadowOf(phone.getConnectionInfo()).setSSID(WifiDevices.hotspotName(made));
        // Pause and resume act as the user coming back from the settings, so the screen reads the
        // SSID again.
        set.pause().resume();
        Activity connecting = next(set.get());
        while (shadowOf(connecting).getNextStartedActivity() != null) ; // the system's Wi-Fi settings the user came back from
        // The camera has up to 30 s to take the home network over its hotspot.
        waitFor(30, () -> "Home".equals(camera.wifi()));
        assertEquals("the camera joined the home Wi-Fi", "Home", camera.wifi());
        // The phone is moved back to Home, and CONNECTIVITY_ACTION is sent so the app notices the
        // change and goes on to bind.
        shadowOf(phone.getConnectionInfo()).setSSID("Home");
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        // Up to 60 s for binding and for the start of HomeActivity.
        waitFor(60, () -> shadowOf(connecting).peekNextStartedActivity() != null);
        Intent home = shadowOf(connecting).getNextStartedActivity();
        assertNotNull("the app goes home once the camera is bound", home);
        assertEquals(HomeActivity.class.getName(), home.getComponent().getClassName());
        JsonObject bound = HomeDevicesTest.post("/service/api/device/permission/list_all_device_by_user", token)
                .getAsJsonArray("data").get(0).getAsJsonObject();
        assertEquals(model, bound.get("devModel").getAsString());
        // The stored password must be the camera's own, as with the QR-code flow.
        assertEquals(camera.password(), bound.get("password").getAsString());
        // Opening the device from home also proves the bound camera connects.
        TextView status = openTheDeviceFromHome().findViewById(R.id.tv_device_status);
        waitFor(10, () -> LangComm.getString("lang_key_296").equals(status.getText().toString()));
        assertEquals(LangComm.getString("lang_key_296"), status.getText().toString());
    }

    /** The home list's only device, tapped: its home screen. */
    private static Activity openTheDeviceFromHome() throws Exception {
        // visible() is needed so the list lays out row 0 before it is clicked.
        Activity home = Robolectric.buildActivity(HomeActivity.class).setup().visible().get();
        RecyclerView list = home.findViewById(R.id.recycler_device);
        // Waits for exactly one row; callers bind a single device, so a second row would make the
        // wait time out.
        waitFor(10, () -> list.getAdapter() != null && list.getAdapter().getItemCount() == 1);
        // One more second of the looper so row 0 gets its holder and click listener.
        idle();
        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        return next(home);
    }

    /** The next screen from opens (the system's screens it opens, such as the Wi-Fi settings, are passed by). */
    private static Activity next(Activity from) throws Exception {
        // Runs the looper first, so starts posted by the click are already queued.
        idle();
        Intent i;
        while ((i = shadowOf(from).getNextStartedActivity()) != null && i.getComponent() == null) ;
        assertNotNull("a next screen opens from " + from.getClass().getSimpleName(), i);
        // The screen class is loaded by name from the intent and built with that intent, so extras
        // reach it as they would on a device.
        return Robolectric.buildActivity(Class.forName(i.getComponent().getClassName()).asSubclass(Activity.class), i).setup().get();
    }

    private static void waitFor(int seconds, BooleanSupplier done) throws InterruptedException {
        // The L keeps the product a long; each round waits 20 ms of real time for background
        // threads, then runs 100 ms on the main looper. The loop ends early once done is true and
        // returns without failing when time runs out.
        for (long end = System.currentTimeMillis() + seconds * 1000L; System.currentTimeMillis() < end && !done.getAsBoolean(); ) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
    }

    private static void idle() {
        // Runs every main-looper task due within the next second of looper time.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }
}
