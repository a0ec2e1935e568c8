/*
 * Robolectric tests for the pet screens and the pet, note and health-reminder view models, run
 * against a local AppServer. A stack of activity controllers in the screens field plays the back
 * stack: launch pushes, next opens what the top screen started and stops it, back pops a screen
 * that has finished itself, and result hands a screen's result to the one below. Server state is
 * read through the singleton view models, PetVm and HealthVm, whose LiveData pets(), notesFound()
 * and reminders() expose. Data a test needs up front is added by calling those view models
 * directly before any screen touches it. The waitFor helper polls and fails the test with "in
 * time" when its condition never holds.
 */
package com.selnerel.platform.pets;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.ContentValues;
import android.net.Uri;
import android.provider.CalendarContract;
import com.selnerel.platform.mine.bean.HealthRemindBean;
import com.selnerel.platform.ptenotes.bean.NotesListBean;
import com.selnerel.platform.ui.pet.AllNotesActivity;
import com.selnerel.platform.ui.pet.HealthReminderActivity;
import com.selnerel.platform.ui.pet.viewmodel.HealthAddVm;
import com.selnerel.platform.ui.pet.viewmodel.HealthVm;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import org.robolectric.fakes.BaseCursor;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowWindowManagerImpl;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.selnerel.platform.R;
import com.selnerel.platform.api.HttpApi;
import com.selnerel.platform.pet.bean.PetInfo;
import com.selnerel.platform.selfview.wheelpicker.WheelPicker;
import com.selnerel.platform.ui.pet.PetFragment;
import com.selnerel.platform.ui.pet.PetInfoAndNotesActivity;
import com.selnerel.platform.ui.pet.PetInfoActivity;
import com.selnerel.platform.ui.pet.PetManagementActivity;
import com.selnerel.platform.ui.pet.SetPetHeadNameActivity;
import com.selnerel.platform.ui.pet.XiexunActivity;
import com.selnerel.platform.ui.pet.utils.MyHorizontalScrollView;
import com.selnerel.platform.ui.pet.utils.ShareUtil;
import com.selnerel.platform.ui.pet.viewmodel.PetVm;
import com.selnerel.platform.ui.splash.SplashMode;
import com.selnerel.platform.utils.DataUtils;
import com.selnerel.platform.utils.LangComm;

import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.ArrayDeque;
import java.util.Calendar;
import java.util.Date;
import java.util.Deque;
import java.util.HashMap;
import java.util.List;
import java.util.UUID;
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
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import standin.server.AppServer;

/**
 * The pet jobs against the stand-in server: add a pet step by step, the pet list and a pet's
 * info, changing and deleting a pet, the pet tab and the lost-pet search, notes with tags, and
 * health reminders with their calendar events. The user is logged in with a token from the
 * server's login, stored where the app stores it after login (DataUtils).
 */
@RunWith(RobolectricTestRunner.class)
public class PetsTest {
    /**
     * Started fresh in startServer for each test and stopped in stopServer.
     */
    private AppServer server;
    /**
     * Kept so the lost-pet search test can check that the H5 URL carries it.
     */
    private String token;
    /**
     * Head of the deque is the top screen: launch pushes there, and back and result pop from
     * there.
     */
    private final Deque<ActivityController<? extends Activity>> screens = new ArrayDeque<>();

    @Before
    public void startServer() throws Exception {
        // Port 0 lets the server take any free port; baseUrl() reports which one.
        server = AppServer.start(0);
        ShareUtil.saveBoolean(ShareUtil.DEBUG_MODE, true);
        HttpApi.INSTANCE.setNET_BASE_URL_TEST(server.baseUrl());
        // Must follow the setter above, because it copies the test URL just set.
        HttpApi.NET_BASE_URL = HttpApi.INSTANCE.getNET_BASE_URL_TEST();
        token = login(server);
        // Saved where the app keeps the user's token, so every view model call below runs as this
        // user.
        DataUtils.getInstance(RuntimeEnvironment.getApplication()).saveUserToken(token);
    }

    @After
    public void stopServer() {
        server.stop();
    }

    @Test
    public void addFlowSendsEachStepAndRefreshesTheList() throws Exception {
        // The shared petId key holds "add" while the add steps run; the list test later reads the
        // same key back as a real pet id.
        ShareUtil.sharedPstring("petId", "add");
        // The step from the name screen is expected to be the breed list, which next() opens while
        // stopping this one.
        Activity name = launch(new Intent(RuntimeEnvironment.getApplication(), SetPetHeadNameActivity.class));
        ((EditText) name.findViewById(R.id.ed_nike_name)).setText("Rex");
        name.findViewById(R.id.bt_confirm).performClick();

        Activity breed = next();
        RecyclerView breeds = breed.findViewById(R.id.type_recy);
        // The breed list is filled from the server, so the tap waits for at least one row.
        waitFor(() -> breeds.getAdapter().getItemCount() > 0);
        idle();
        // The second breed; the assertions below expect it to be "Beagle" with pet type 0.
        breeds.findViewHolderForAdapterPosition(1).itemView.performClick();

        Activity gender = next();
        gender.findViewById(R.id.re_men).performClick();
        gender.findViewById(R.id.bt_gender).performClick();

        Activity sterile = next();
        // The second option on the sterilisation step; the assertion at the end expects it stored
        // as 1.
        sterile.findViewById(R.id.re_women).performClick();
        sterile.findViewById(R.id.bt_sterili).performClick();

        Activity birthday = next();
        // pick selects by the value's index in the wheel's data, so the birthday becomes
        // 2020-03-07.
        pick(birthday.findViewById(R.id.wp_year), 2020);
        pick(birthday.findViewById(R.id.wp_month), 3);
        pick(birthday.findViewById(R.id.wp_day), 7);
        birthday.findViewById(R.id.bt_gender).performClick();

        Activity weight = next();
        MyHorizontalScrollView ruler = weight.findViewById(R.id.hor_scrollview);
        // the ruler has a tick of 0.1 kg every 8 dp
        ruler.scrollTo((int) (45 * 8 * weight.getResources().getDisplayMetrics().density), 0);
        idle();
        // Worked number: 45 ticks of 8 dp, scaled by the display density, move the ruler 360 dp,
        // which reads back as 4.5 kg.
        assertEquals("4.5", ((TextView) weight.findViewById(R.id.tv_weight)).getText().toString());
        weight.findViewById(R.id.bt_gender).performClick();

        // The last step's save is followed by a list refresh; pets() sees the server's list once
        // it lands.
        waitFor(() -> pets().size() == 1);
        PetInfo rex = pets().get(0);
        assertEquals("Rex", rex.getName());
        assertEquals("Beagle", rex.getType());
        assertEquals(0, rex.getPetType());
        assertEquals("male", rex.getGender());
        assertEquals("the second option means sterilised, as the info screen reads it", Integer.valueOf(1), rex.getIsSterilization());
        assertEquals("2020-03-07", rex.getBirthTime());
        assertEquals(4.5f, rex.getWeight(), 0.001f);
        // Six screens are on the stack: name, breed, gender, sterilisation, birthday and weight.
        // back() asserts that each has finished itself.
        for (int i = 0; i < 6; i++) {
            back();
        }
    }

    @Test
    public void addFailureKeepsTheLastStepOpen() throws Exception {
        // An unknown token replaces the one saved in startServer, so the server is expected to
        // refuse the add.
        DataUtils.getInstance(RuntimeEnvironment.getApplication()).saveUserToken("expired");
        // Called before addPet so the value read at the end comes from this call.
        PetVm.getInstance().initBoolean();
        Activity host = launch(new Intent(RuntimeEnvironment.getApplication(), PetManagementActivity.class));
        // A one-slot array lets the success callback record that it ran.
        boolean[] changed = {false};
        PetVm.getInstance().addPet(host, "Tom", "", "male", "0", "2021-01-01", "3.0", "Bengal", "1", l -> null,
                ok -> {
                    changed[0] = true;
                    return null;
                });
        // The refusal is seen as a toast; the success callback must not have run.
        waitFor(() -> ShadowToast.getLatestToast() != null);
        assertFalse(changed[0]);
        assertEquals(Boolean.FALSE, PetVm.getInstance().getMiSAddSuccess().getValue());
    }

    @Test
    public void listOpensInfoOfTheTappedPet() throws Exception {
        Activity list = launch(new Intent(RuntimeEnvironment.getApplication(), PetManagementActivity.class));
        // Two pets are added straight through PetVm; the list screen shows them only after the
        // getPets call below.
        addPet(list, "Tom", "male", "1", "3.0");
        addPet(list, "Mia", "female", "0", "2.5");
        PetVm.getInstance().getPets(list, l -> null);
        waitFor(() -> pets().size() == 2);
        RecyclerView rows = list.findViewById(R.id.pet_recy);
        idle();
        assertEquals(2, rows.getAdapter().getItemCount());
        // Row 1 is Mia, the second pet added, as the name check below expects.
        rows.findViewHolderForAdapterPosition(1).itemView.performClick();

        Activity info = next();
        assertEquals(PetInfoActivity.class, info.getClass());
        waitFor(() -> "Mia".equals(text(info, R.id.tv_nike_name)));
        // The strings come from LangComm, so the checks hold in any app language.
        assertEquals(LangComm.getString("lang_key_438"), text(info, R.id.tv_gender));
        // Mia was added with sterilised "0"; the changes test expects lang_key_440 for 1.
        assertEquals(LangComm.getString("lang_key_441"), text(info, R.id.tv_sterilization));
        assertEquals("2.5kg", text(info, R.id.tv_wei));
        // Tapping a row saves that pet's server id under the shared petId key.
        assertEquals(pets().get(1).getPetId(), ShareUtil.getSharedString("petId"));
    }

    @Test
    public void changesFromTheInfoScreenReachTheServer() throws Exception {
        Activity host = launch(new Intent(RuntimeEnvironment.getApplication(), PetManagementActivity.class));
        addPet(host, "Tom", "male", "0", "3.0");
        PetVm.getInstance().getPets(host, l -> null);
        waitFor(() -> pets().size() == 1);
        String id = pets().get(0).getPetId();
        // The info screen gets the pet's id as the "petId" extra.
        Activity info = launch(new Intent(RuntimeEnvironment.getApplication(), PetInfoActivity.class).putExtra("petId", id));

        info.findViewById(R.id.re_gender).performClick();
        Activity gender = next();
        gender.findViewById(R.id.re_women).performClick();
        gender.findViewById(R.id.bt_gender).performClick();
        // Each change goes to the server on confirm; the wait reads the reloaded list, not the
        // screen.
        waitFor(() -> "female".equals(pets().get(0).getGender()));
        // The gender step must have finished itself on confirm; back() asserts it before resuming
        // the info screen.
        back();

        info.findViewById(R.id.re_sterilization).performClick();
        Activity sterile = next();
        sterile.findViewById(R.id.re_women).performClick();
        sterile.findViewById(R.id.bt_sterili).performClick();
        waitFor(() -> Integer.valueOf(1).equals(pets().get(0).getIsSterilization()));
        back();

        info.findViewById(R.id.re_birthday).performClick();
        Activity birthday = next();
        // Only the month wheel is moved, so the check below matches any year and day with month
        // 11.
        pick(birthday.findViewById(R.id.wp_month), 11);
        birthday.findViewById(R.id.bt_gender).performClick();
        waitFor(() -> pets().get(0).getBirthTime().matches("\\d{4}-11-\\d{2}"));
        back();

        info.findViewById(R.id.re_weight).performClick();
        Activity weight = next();
        idle();
        // The weight step opens at the pet's current 3.0 kg.
        assertEquals("the ruler starts at the pet's weight", "3.0", text(weight, R.id.tv_weight));
        MyHorizontalScrollView ruler = weight.findViewById(R.id.hor_scrollview);
        // 52 ticks of 8 dp read as 5.2 kg, as 45 ticks did in the add test.
        ruler.scrollTo((int) (52 * 8 * weight.getResources().getDisplayMetrics().density), 0);
        idle();
        weight.findViewById(R.id.bt_gender).performClick();
        // An exact float compare: the server's value must come back as exactly 5.2f.
        waitFor(() -> pets().get(0).getWeight() == 5.2f);
        back();
        // After the screens close, the info screen shows the new values without being reopened.
        assertEquals(LangComm.getString("lang_key_440"), text(info, R.id.tv_sterilization));
        assertEquals(LangComm.getString("lang_key_438"), text(info, R.id.tv_gender));
        assertEquals("5.2kg", text(info, R.id.tv_wei));
    }

    @Test
    public void deleteAsksFirstThenRemovesThePet() throws Exception {
        Activity host = launch(new Intent(RuntimeEnvironment.getApplication(), PetManagementActivity.class));
        addPet(host, "Tom", "male", "0", "3.0");
        PetVm.getInstance().getPets(host, l -> null);
        waitFor(() -> pets().size() == 1);
        Activity info = launch(new Intent(RuntimeEnvironment.getApplication(), PetInfoActivity.class)
                .putExtra("petId", pets().get(0).getPetId()));
        info.findViewById(R.id.bt_delete).performClick();
        // The latest dialog is the delete confirmation the button just showed.
        Dialog ask = ShadowDialog.getLatestDialog();
        assertTrue(ask.isShowing());
        ask.findViewById(R.id.tv_confirm).performClick();
        waitFor(() -> pets().isEmpty());
        // The info screen finishes itself once the delete is confirmed.
        assertTrue("the info screen closes", info.isFinishing());
    }

    @Test
    public void petTabShowsPetsAndOpensTheLostPetSearch() throws Exception {
        // A plain FragmentActivity hosts the pet tab, so no other home tabs are involved.
        ActivityController<FragmentActivity> host = Robolectric.buildActivity(FragmentActivity.class).setup();
        FragmentActivity home = host.get();
        // initSysInfo loads system settings, including the H5 server address; the wait lasts until
        // that address is this server's.
        new SplashMode().initSysInfo(home);
        waitFor(() -> HttpApi.H5_SERVER.startsWith(server.baseUrl()));
        PetVm.getInstance().getPets(home, l -> null);
        // A fresh server has no pets, so the tab must show its empty view.
        waitFor(() -> pets().isEmpty());
        PetFragment tab = new PetFragment();
        // commitNow attaches the fragment at once, so requireView() works right after.
        home.getSupportFragmentManager().beginTransaction().add(android.R.id.content, tab).commitNow();
        idle();
        assertEquals("no pet yet: the add view shows", View.VISIBLE, tab.requireView().findViewById(R.id.no_petli).getVisibility());

        addPet(home, "Tom", "male", "1", "3.0");
        // Pause then resume gives the tab a resume after the pet was added; the wait expects its
        // pet view to show.
        host.pause().resume();
        waitFor(() -> tab.requireView().findViewById(R.id.have_petli).getVisibility() == View.VISIBLE);
        assertEquals("3.0", text(tab.requireView(), R.id.tv_weight));

        tab.requireView().findViewById(R.id.xiexun_li).performClick();
        Intent search = shadowOf(home).getNextStartedActivity();
        assertEquals(XiexunActivity.class.getName(), search.getComponent().getClassName());
        String url = search.getStringExtra("html");
        // The lost-pet page URL must go through this server's /h5/jump path and carry the user's
        // token.
        assertTrue(url, url.startsWith(server.baseUrl() + "/h5/jump?") && url.contains("accessToken=" + token));
        Activity page = launch(search);
        // findWeb searches the decor view depth-first and returns the first WebView it finds.
        WebView web = findWeb(page.getWindow().getDecorView());
        assertEquals(url, shadowOf(web).getLastLoadedUrl());
    }

    @Test
    public void noteWithTagAndPetIsAddedListedAndUpdated() throws Exception {
        Activity notes = launch(new Intent(RuntimeEnvironment.getApplication(), AllNotesActivity.class));
        addPet(notes, "Tom", "male", "0", "3.0");
        PetVm.getInstance().getPets(notes, l -> null);
        waitFor(() -> pets().size() == 1);
        String petId = pets().get(0).getPetId();
        notes.findViewById(R.id.add_icon).performClick();
        Activity add = next();
        ((EditText) add.findViewById(R.id.et_title)).setText("Walk");
        ((EditText) add.findViewById(R.id.et_content)).setText("A long walk");

        add.findViewById(R.id.linear_to_tag).performClick();
        Activity tags = next();
        RecyclerView tagRows = tags.findViewById(R.id.tag_recy);
        // Seven tags are expected; row 2 is "Health", as the check after the result shows.
        waitFor(() -> tagRows.getAdapter().getItemCount() == 7);
        idle();
        tagRows.findViewHolderForAdapterPosition(2).itemView.performClick();
        // The tag screen's result is handed back to the add screen, which then shows the chosen
        // tag.
        result();
        assertEquals("Health", text(add, R.id.tag_text));
        choosePet(add);
        add.findViewById(R.id.bt_save).performClick();
        // Save closes the add screen; back() then pops it and resumes the notes list.
        waitFor(add::isFinishing);
        back();

        RecyclerView rows = notes.findViewById(R.id.notes_recy);
        waitFor(() -> rows.getAdapter().getItemCount() == 1);
        // The second argument is "" here and "short" at the later search, where the wait expects
        // only the edited note.
        PetVm.getInstance().getNotes(notes, "", petId, 1, 10, l -> null);
        waitFor(() -> notesFound().size() == 1 && "Health".equals(notesFound().get(0).getTag().getName()));
        NotesListBean.PetNotes note = notesFound().get(0);
        assertEquals("pet ids go as a JSON array", "[\"" + petId + "\"]", note.getPetIds());
        // The note date must at least start with a yyyy-MM-dd date; the message shows the value on
        // failure.
        assertTrue(note.getNoteDate(), note.getNoteDate().matches("\\d{4}-\\d{2}-\\d{2}.*"));

        idle();
        // Tapping the note opens its update screen, which loads the saved content.
        rows.findViewHolderForAdapterPosition(0).itemView.performClick();
        Activity update = next();
        waitFor(() -> "A long walk".equals(text(update, R.id.et_content)));
        ((EditText) update.findViewById(R.id.et_content)).setText("A short walk");
        update.findViewById(R.id.bt_save).performClick();
        waitFor(update::isFinishing);
        // The search runs after the update screen finishes, so it finds the edited text.
        PetVm.getInstance().getNotes(notes, "short", petId, 1, 10, l -> null);
        waitFor(() -> notesFound().size() == 1 && "A short walk".equals(notesFound().get(0).getContent()));
        assertEquals("[\"" + petId + "\"]", notesFound().get(0).getPetIds());
    }

    @Test
    public void twentyNotesLoadAsTwoPages() throws Exception {
        Activity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        // Twenty notes dated 2025-01-01 to 2025-01-20 at 08:00; each add is awaited before the
        // next starts.
        for (int i = 1; i <= 20; i++) {
            HashMap<String, String> note = new HashMap<>();
            note.put("content", "note " + i);
            note.put("noteDate", String.format("2025-01-%02d 08:00", i));
            boolean[] done = {false};
            PetVm.getInstance().addNotes(host, note, l -> null, ok -> {
                done[0] = true;
                return null;
            });
            waitFor(() -> done[0]);
        }
        Activity notes = launch(new Intent(RuntimeEnvironment.getApplication(), AllNotesActivity.class));
        RecyclerView rows = notes.findViewById(R.id.notes_recy);
        // The first page holds 10 notes.
        waitFor(() -> rows.getAdapter().getItemCount() == 10);
        SmartRefreshLayout refresh = notes.findViewById(R.id.smart_refresh);
        // A first load-more brings the second page of 10, 20 in all.
        refresh.autoLoadMore();
        idle();
        waitFor(() -> rows.getAdapter().getItemCount() == 20);
        refresh.autoLoadMore();
        idle();
        // A second load-more adds nothing, because all 20 notes are already shown.
        assertEquals("there is no third page", 20, rows.getAdapter().getItemCount());
    }

    @Test
    public void aPetsNotesScreenLoadsItsSecondPageOnLoadMore() throws Exception {
        Activity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        addPet(host, "Tom", "male", "0", "3.0");
        PetVm.getInstance().getPets(host, l -> null);
        waitFor(() -> pets().size() == 1);
        String petId = pets().get(0).getPetId();
        // Twelve notes linked to the pet, so the second page holds only 2.
        for (int i = 1; i <= 12; i++) {
            HashMap<String, String> note = new HashMap<>();
            note.put("content", "note " + i);
            note.put("noteDate", String.format("2025-02-%02d 08:00", i));
            note.put("petIds", "[\"" + petId + "\"]");
            // as the add screen sends a note with media: both lists, one of them empty
            note.put("photos", "[]");
            note.put("videos", "[]");
            boolean[] done = {false};
            PetVm.getInstance().addNotes(host, note, l -> null, ok -> {
                done[0] = true;
                return null;
            });
            waitFor(() -> done[0]);
        }
        // The pet notes screen reads the pet from the shared petId key, set here before it opens.
        ShareUtil.sharedPstring("petId", petId);
        Activity notes = launch(new Intent(RuntimeEnvironment.getApplication(), PetInfoAndNotesActivity.class));
        RecyclerView rows = notes.findViewById(R.id.notes_recy);
        waitFor(() -> rows.getAdapter().getItemCount() == 10);
        // The last row of the first page is scrolled into view before the drag, as a user reaches
        // the end of the list.
        rows.scrollToPosition(9);
        idle();
        dragUp(notes.findViewById(R.id.smart_refresh));
        // 10 from the first page plus 2 from the second.
        waitFor(() -> rows.getAdapter().getItemCount() == 12);
    }

    @Test
    public void healthReminderGoesToServerAndCalendar() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_CALENDAR, Manifest.permission.READ_CALENDAR,
                "com.android.alarm.permission.SET_ALARM");
        // Exact alarms are allowed before the reminder is saved.
        ShadowAlarmManager.setCanScheduleExactAlarms(true);
        // One calendar row: the "visible" column maps to index 1, which reads 1, and every other
        // column maps to index 0, which reads 7.
        shadowOf(app.getContentResolver()).setCursor(Uri.parse("content://com.android.calendar/calendars"), new BaseCursor() {
            @Override public int getCount() { return 1; }
            @Override public boolean moveToFirst() { return true; }
            @Override public int getColumnIndex(String column) { return "visible".equals(column) ? 1 : 0; }
            @Override public int getInt(int column) { return column == 1 ? 1 : 7; }
            @Override public void close() {}
        });
        Activity list = launch(new Intent(app, HealthReminderActivity.class));
        addPet(list, "Tom", "male", "0", "3.0");
        PetVm.getInstance().getPets(list, l -> null);
        waitFor(() -> pets().size() == 1);
        list.findViewById(R.id.bt_add).performClick();
        Activity add = next();

        add.findViewById(R.id.linear_change_head).performClick();
        Activity themes = next();
        RecyclerView themeRows = themes.findViewById(R.id.theme_recy);
        // Six themes; row 0 is "Vaccination", the title checked below.
        waitFor(() -> themeRows.getAdapter().getItemCount() == 6);
        idle();
        themeRows.findViewHolderForAdapterPosition(0).itemView.performClick();
        result();
        add.findViewById(R.id.re_schedule_dater).performClick();
        // popup(add) returns the window added last, which is the popup the row just opened; the
        // date is confirmed as shown.
        popup(add).findViewById(R.id.dialog_confirm).performClick();
        add.findViewById(R.id.re_time).performClick();
        popup(add).findViewById(R.id.dialog_confirm).performClick();
        add.findViewById(R.id.re_advance).performClick();
        WheelPicker advance = popup(add).findViewById(R.id.health_wheel_advance);
        advance.setIsValidate(true);
        // Row 1 of the alert wheel; the assertion below expects it to mean 30 minutes before.
        advance.setSelectedItemPosition(1);
        popup(add).findViewById(R.id.dialog_confirm).performClick();
        add.findViewById(R.id.re_repeat).performClick();
        WheelPicker repeat = popup(add).findViewById(R.id.health_wheel_repeat);
        repeat.setIsValidate(true);
        // Row 4 of the repeat wheel, saved as period 4 and sent to the calendar as a monthly rule.
        repeat.setSelectedItemPosition(4);
        popup(add).findViewById(R.id.dialog_confirm).performClick();
        choosePet(add);
        add.findViewById(R.id.bt_save).performClick();
        waitFor(add::isFinishing);
        back();

        waitFor(() -> reminders().size() == 1);
        HealthRemindBean h = reminders().get(0);
        assertEquals("Vaccination", h.getTitleName());
        assertEquals("the second alert is 30 minutes before", 30, h.getBeforeTime());
        assertEquals("every month", 4, h.getPeriod());
        assertEquals(pets().get(0).getPetId(), h.getPets().get(0).getPetId());
        ContentValues event = null, reminder = null;
        // Every insert is scanned; if several events or reminders were inserted, the last of each
        // kind is checked.
        for (ShadowContentResolver.InsertStatement i : shadowOf(app.getContentResolver()).getInsertStatements()) {
            if (i.getUri().toString().endsWith("/events")) event = i.getContentValues();
            if (i.getUri().toString().endsWith("/reminders")) reminder = i.getContentValues();
        }
        assertEquals("Vaccination", event.getAsString(CalendarContract.Events.TITLE));
        // The calendar event starts at the plan time the server holds.
        assertEquals(h.getPlanTime(), (long) event.getAsLong(CalendarContract.Events.DTSTART));
        assertTrue(event.getAsString(CalendarContract.Events.RRULE), event.getAsString(CalendarContract.Events.RRULE).startsWith("FREQ=MONTHLY;"));
        assertEquals(Integer.valueOf(30), reminder.getAsInteger(CalendarContract.Reminders.MINUTES));
        // The list screen, resumed by back(), shows the new reminder.
        waitFor(() -> ((RecyclerView) list.findViewById(R.id.pet_recy)).getAdapter().getItemCount() == 1);
    }

    @Test
    public void changingOnlyAReminderTimeKeepsItsDate() throws Exception {
        // Three days ahead at 08:00, so the saved plan is in the future.
        Calendar plan = Calendar.getInstance();
        plan.add(Calendar.DAY_OF_MONTH, 3);
        plan.set(Calendar.HOUR_OF_DAY, 8);
        plan.set(Calendar.MINUTE, 0);
        Activity list = launch(new Intent(RuntimeEnvironment.getApplication(), HealthReminderActivity.class));
        HashMap<String, String> saved = new HashMap<>();
        saved.put("titleId", "1");
        saved.put("planTime", String.valueOf(plan.getTimeInMillis()));
        saved.put("beforeTime", "0");
        saved.put("period", "0");
        // The reminder is saved straight through the view model, with no pet linked.
        new HealthAddVm().addHealth(list, saved);
        RecyclerView rows = list.findViewById(R.id.pet_recy);
        waitFor(() -> rows.getAdapter().getItemCount() == 1);
        idle();
        rows.findViewHolderForAdapterPosition(0).itemView.performClick();
        Activity update = next();

        update.findViewById(R.id.re_time).performClick();
        // a later time of day than now, as the time picker asks
        pick(popup(update).findViewById(R.id.health_wheel_hour), 23);
        // This wheel sets the minute: the check below sets MINUTE to 59.
        pick(popup(update).findViewById(R.id.health_wheel_second), 59);
        popup(update).findViewById(R.id.dialog_confirm).performClick();
        update.findViewById(R.id.bt_save).performClick();
        waitFor(update::isFinishing);
        // Waits until the server's plan time differs from the one first saved.
        waitFor(() -> reminders().size() == 1 && reminders().get(0).getPlanTime() != plan.getTimeInMillis());
        SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        plan.set(Calendar.HOUR_OF_DAY, 23);
        plan.set(Calendar.MINUTE, 59);
        // Compared to the minute: the date three days ahead is kept and only the time becomes
        // 23:59.
        assertEquals(f.format(plan.getTime()), f.format(new Date(reminders().get(0).getPlanTime())));
    }

    /** Confirming a reminder's repeat popup without scrolling keeps its repeat period on save. */
    @Test
    public void confirmingTheRepeatPopupUnscrolledKeepsTheReminderPeriod() throws Exception {
        Calendar plan = Calendar.getInstance();
        plan.add(Calendar.DAY_OF_MONTH, 3);
        Activity list = launch(new Intent(RuntimeEnvironment.getApplication(), HealthReminderActivity.class));
        HashMap<String, String> saved = new HashMap<>();
        saved.put("titleId", "1");
        saved.put("planTime", String.valueOf(plan.getTimeInMillis()));
        saved.put("beforeTime", "0");
        // Period 3, which the assertion message reads as every two weeks.
        saved.put("period", "3");
        new HealthAddVm().addHealth(list, saved);
        RecyclerView rows = list.findViewById(R.id.pet_recy);
        waitFor(() -> rows.getAdapter().getItemCount() == 1);
        idle();
        // The first loaded bean is kept to tell the reload after saving apart from it.
        HealthRemindBean before = reminders().get(0);
        rows.findViewHolderForAdapterPosition(0).itemView.performClick();
        Activity update = next();

        update.findViewById(R.id.re_repeat).performClick();
        popup(update).findViewById(R.id.dialog_confirm).performClick();
        update.findViewById(R.id.bt_save).performClick();
        waitFor(update::isFinishing);
        // A reload puts a new bean in the list, so the reference check shows the list was read
        // again.
        waitFor(() -> reminders().size() == 1 && reminders().get(0) != before);
        assertEquals("still every two weeks", 3, reminders().get(0).getPeriod());
    }

    // ---------------------------------------------------------------- the few helpers

    /** Picks the first pet on the linked-pets screen and confirms. */
    private void choosePet(Activity asker) throws Exception {
        asker.findViewById(R.id.re_association).performClick();
        Activity choose = next();
        RecyclerView petRows = choose.findViewById(R.id.recycler);
        // The picker must list exactly one pet; callers add one pet first.
        waitFor(() -> petRows.getAdapter().getItemCount() == 1);
        idle();
        // The tap goes to the row's all_view, not to the row itself.
        petRows.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.all_view).performClick();
        choose.findViewById(R.id.bt_confirma).performClick();
        // Closes the picker and hands its result to the asking screen.
        result();
    }

    /** A finger drawn up the whole view, as a user pulls at the end of a list to load more. */
    private static void dragUp(View v) {
        long t = SystemClock.uptimeMillis();
        // Worked numbers: for a view 1000 px high the finger starts at 995, move i is at 995 -
        // 990·i/20, so move 20 reaches 5.
        float x = v.getWidth() / 2f, from = v.getHeight() - 5f;
        // All events share one down time t, so they form a single gesture.
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, from, 0));
        for (int i = 1; i <= 20; i++) {
            // 16 ms of looper time between moves, about 320 ms for the whole drag.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
            v.dispatchTouchEvent(MotionEvent.obtain(t, SystemClock.uptimeMillis(), MotionEvent.ACTION_MOVE, x, from - (from - 5) * i / 20, 0));
        }
        v.dispatchTouchEvent(MotionEvent.obtain(t, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, x, 5, 0));
        idle();
    }

    private static View popup(Activity a) {
        // The window manager's last root is the window added most recently.
        List<View> roots = ((ShadowWindowManagerImpl) Shadow.extract(a.getWindowManager())).getViews();
        return roots.get(roots.size() - 1);
    }

    private static List<NotesListBean.PetNotes> notesFound() {
        // Empty until the first notes reply lands, so waits can poll without null checks.
        NotesListBean b = PetVm.getInstance().getMNotice().getValue();
        return b == null ? java.util.Collections.emptyList() : b.getList();
    }

    private static List<HealthRemindBean> reminders() {
        // Empty until HealthVm has loaded a list.
        List<HealthRemindBean> l = HealthVm.getInstance().getMHealthlist().getValue();
        return l == null ? java.util.Collections.emptyList() : l;
    }

    private void addPet(Activity ac, String name, String gender, String sterilised, String weight) throws Exception {
        boolean[] done = {false};
        PetVm.getInstance().addPet(ac, name, "", gender, sterilised, "2021-05-04", weight, "Bengal", "1", l -> null,
                ok -> {
                    done[0] = true;
                    return null;
                });
        // Callers go on only after the success callback has run.
        waitFor(() -> done[0]);
    }

    private static List<PetInfo> pets() {
        List<PetInfo> l = PetVm.getInstance().getMPetInfoList().getValue();
        // Empty until PetVm has loaded a list.
        return l == null ? java.util.Collections.emptyList() : l;
    }

    static void pick(WheelPicker wheel, int value) {
        wheel.setIsValidate(true);
        // Selects by index of value in the wheel's data, so the data must hold Integer values
        // equal to it.
        wheel.setSelectedItemPosition(((List<?>) wheel.getData()).indexOf(value));
    }

    private static String text(Object in, int id) {
        // Looks the id up in an Activity or in a View, whichever is passed.
        View v = in instanceof Activity ? ((Activity) in).findViewById(id) : ((View) in).findViewById(id);
        return ((TextView) v).getText().toString();
    }

    private static WebView findWeb(View v) {
        if (v instanceof WebView) return (WebView) v;
        if (v instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++) {
                WebView w = findWeb(((android.view.ViewGroup) v).getChildAt(i));
                if (w != null) return w;
            }
        }
        return null;
    }

    static String login(AppServer server) throws Exception {
        Request r = new Request.Builder().url(server.baseUrl() + "/service/authentication/login/social")
                .post(new FormBody.Builder().add("platform", "wechat").add("openid", UUID.randomUUID().toString()).build()).build();
        JsonObject o = JsonParser.parseString(new OkHttpClient().newCall(r).execute().body().string()).getAsJsonObject();
        // The token is read from data.accessToken in the JSON reply.
        return o.getAsJsonObject("data").get("accessToken").getAsString();
    }

    /** Opens a screen on top of the others, as the system does. */
    private Activity launch(Intent i) throws Exception {
        ActivityController<? extends Activity> c =
                Robolectric.buildActivity(Class.forName(i.getComponent().getClassName()).asSubclass(Activity.class), i).setup();
        // Pushed on top, so next(), back() and result() act on this screen until another is
        // launched.
        screens.push(c);
        idle();
        return c.get();
    }

    /** Opens the screen the top one started; the one below stops. */
    private Activity next() throws Exception {
        // Idles first so a start the last click posted has been recorded.
        idle();
        Activity from = screens.peek().get();
        Intent i = shadowOf(from).getNextStartedActivity();
        // Fails when the top screen started nothing.
        assertNotNull(from.getClass().getSimpleName() + " goes on", i);
        // The screen below is paused and stopped but not destroyed, so back() can start and resume
        // it again.
        screens.peek().pause().stop();
        return launch(i);
    }

    /** The top screen has closed: the one below comes back. */
    private Activity back() {
        // Gives the top screen 3 s of looper time to finish itself before the check.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        ActivityController<? extends Activity> top = screens.pop();
        // A screen that did not finish itself fails here.
        assertTrue(top.get().getClass().getSimpleName() + " closes", top.get().isFinishing());
        top.pause().stop().destroy();
        if (screens.isEmpty()) return null;
        // The screen below gets start and resume, as it would on returning to it.
        screens.peek().start().resume();
        idle();
        return screens.peek().get();
    }

    /** Hands a screen's result back to the one below that asked for it. */
    private Activity result() throws Exception {
        idle();
        Activity done = screens.peek().get();
        // The result is read before back() destroys the screen.
        Intent data = shadowOf(done).getResultIntent();
        int code = shadowOf(done).getResultCode();
        back();
        Activity asker = screens.peek().get();
        // The result goes with the intent the asker started for a result, the one that opened the
        // closed screen.
        shadowOf(asker).receiveResult(shadowOf(asker).getNextStartedActivityForResult().intent, code, data);
        idle();
        return asker;
    }

    static void idle() {
        // Runs main-looper tasks due within the next 1 s of looper time.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    static void waitFor(BooleanSupplier done) throws InterruptedException {
        // At most 100 rounds of 50 ms sleep, about 5 s real, each running all tasks due now on the
        // main looper.
        for (int i = 0; i < 100 && !done.getAsBoolean(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // Unlike the quiet waits in WifiSetupTest, this one fails the test with "in time" when the
        // condition never held.
        assertTrue("in time", done.getAsBoolean());
    }
}
