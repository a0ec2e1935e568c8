/*
 * Drives a signed-in user's account screens under Robolectric against a local AppServer that
 * LoginJobsTest starts before each test and stops after it. Each test registers and logs in its
 * own account through signedIn, so no two tests share an account. Each then drives an activity or
 * its view model directly, waits with until for the asynchronous answer, and checks the outcome on
 * the server through userInfo or logIn. Flows that need a verification code take a mark of the
 * server log before asking, so codeFor reads only the code sent after that point. The last test
 * needs no login and checks only how a scanned collar is named in a list.
 */
package com.selnerel.platform.account;

import static com.selnerel.platform.account.LoginJobsTest.codeFor;
import static com.selnerel.platform.account.LoginJobsTest.logIn;
import static com.selnerel.platform.account.LoginJobsTest.mark;
import static com.selnerel.platform.account.LoginJobsTest.next;
import static com.selnerel.platform.account.LoginJobsTest.register;
import static com.selnerel.platform.account.LoginJobsTest.until;
import static com.selnerel.platform.account.LoginJobsTest.userInfo;
import static com.selnerel.platform.account.LoginJobsTest.userInfoOrNull;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.selnerel.platform.R;
import com.selnerel.platform.bean.AnnouncementBean;
import com.selnerel.platform.bean.AuthBean;
import com.selnerel.platform.bean.BleScanBean;
import com.selnerel.platform.room.AppDataBase;
import com.selnerel.platform.ui.home.home_page.msg.MsgHomeAct;
import com.selnerel.platform.ui.home.home_page.HomeActivity;
import com.selnerel.platform.ui.login.login.ui.ActivityLogin;
import com.selnerel.platform.ui.login.register.ui.CreateAccountActivity;
import com.selnerel.platform.ui.mine.LoginSafeActivity;
import com.selnerel.platform.ui.mine.SetActivity;
import com.selnerel.platform.ui.mine.bind_account.BindAccountYzmCheckActivity;
import com.selnerel.platform.ui.mine.bind_account.ChangePhoneYzmCheckActivity;
import com.selnerel.platform.ui.mine.bind_account.MineBindEmailActivity;
import com.selnerel.platform.ui.mine.bind_account.MineBindPhoneActivity;
import com.selnerel.platform.ui.mine.change_pwd.ChangePwdCheckActivity;
import com.selnerel.platform.ui.mine.change_pwd.SetNewPwdActivity;
import com.selnerel.platform.ui.mine.create_qr.CreateQrActivity;
import com.selnerel.platform.ui.mine.destroy_account.ui.DestroyActivity;
import com.selnerel.platform.ui.mine.notice.SystemNoticeActivity;
import com.selnerel.platform.ui.mine.viewmodel.AuthVm;
import com.selnerel.platform.ui.mine.viewmodel.UserHeadAndNikeNameVm;
import com.selnerel.platform.utils.DataUtils;
import com.selnerel.platform.utils.LangComm;

import java.time.Duration;
import java.util.List;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicReference;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import standin.server.AppServer;

/** The "mine" screens of a signed-in user against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class MineJobsTest {
    /**
     * Created fresh in startServer for each test; stopServer hands this same instance back to
     * LoginJobsTest.stop.
     */
    private AppServer server;

    @Before
    public void startServer() throws Exception {
        server = LoginJobsTest.start();
    }

    @After
    public void stopServer() {
        LoginJobsTest.stop(server);
    }

    @Test
    public void userInfoAndNicknameChange() throws Exception {
        // A newly registered account's nickname is its phone number, so the later change to "Mimi"
        // is visible as a real difference.
        signedIn("13900000001");
        assertEquals("13900000001", userInfo().getNickname());
        // A bare Activity is enough to give the view model a context; the nickname call is not
        // tied to any screen.
        Activity screen = Robolectric.buildActivity(Activity.class).setup().get();
        UserHeadAndNikeNameVm vm = new UserHeadAndNikeNameVm();
        vm.changeUserNikeName(screen, "Mimi");
        // Comparing with Boolean.TRUE also copes with the null value the LiveData holds before the
        // server has answered.
        until("the change is answered", () -> Boolean.TRUE.equals(vm.isSucceed().getValue()));
        assertEquals("Mimi", userInfo().getNickname());
    }

    @Test
    public void changePasswordChecksTheOldOne() throws Exception {
        signedIn("13900000002");
        // The ACCOUNTINFO extra tells the check screen which account's old password it is
        // checking.
        Intent intent = new Intent().putExtra(CreateAccountActivity.Companion.getACCOUNTINFO(), "13900000002");
        ChangePwdCheckActivity check = Robolectric.buildActivity(ChangePwdCheckActivity.class, intent).setup().get();
        check.getBinding().edAccount.setText("wrong9");
        check.getBinding().btnNext.performClick();
        // The loading state returning to hidden marks that the server's answer to the wrong
        // password has been handled, so the assertion below cannot run too early.
        until("the wrong one is answered", () -> !check.getMViewModel().isLoading().getValue().getShow());
        assertNull("a wrong old password goes no further", shadowOf(check).getNextStartedActivity());

        Thread.sleep(700); // the button ignores a second tap within 600 ms
        check.getBinding().edAccount.setText("abc123");
        check.getBinding().btnNext.performClick();
        // next returns the Intent the check screen started, so the new-password screen is built
        // with whatever extras the check screen passed on.
        SetNewPwdActivity set = Robolectric.buildActivity(SetNewPwdActivity.class, next(check, SetNewPwdActivity.class)).setup().get();
        set.getBinding().edPwd.setText("new456");
        set.getBinding().edPwd2.setText("new456");
        set.getBinding().btConfirm.performClick();
        // Confirming the new password leads back to home; the two logins that follow prove the
        // server replaced the old password rather than adding a second one.
        next(set, HomeActivity.class);
        assertFalse(logIn("13900000002", "abc123"));
        assertTrue(logIn("13900000002", "new456"));
    }

    @Test
    public void bindPhoneAndEmailByCode() throws Exception {
        signedIn("13900000003");
        // Area code "86" goes with the phone number; the e-mail bind on the next line passes an
        // empty area.
        bind("13900000033", "86");
        bind("bind@example.com", "");
        AtomicReference<AuthBean> auth = new AtomicReference<>();
        // getAuthData takes a loading callback and a result callback, and both must return Unit
        // because they are Kotlin function types; only the result is kept.
        AuthVm.getInstance().getAuthData(Robolectric.buildActivity(Activity.class).setup().get(), l -> kotlin.Unit.INSTANCE, a -> {
            auth.set(a);
            return kotlin.Unit.INSTANCE;
        });
        until("the bind state is answered", () -> auth.get() != null);
        // After both binds, the bind state reports an e-mail, and the user info holds the new
        // phone and address.
        assertTrue(auth.get().isEmail());
        assertEquals("13900000033", userInfo().getMobile());
        assertEquals("bind@example.com", userInfo().getEmail());
        // The bound phone logs in with the password set at sign-up, so binding added a login name
        // without changing the password.
        assertTrue("the bound phone logs in", logIn("13900000033", "abc123"));
    }

    /** Changing the e-mail: once the old address's code is checked, "get code" sends one to the new address. */
    @Test
    public void changingTheEmailSendsACodeToTheNewAddress() throws Exception {
        signedIn("old@example.com");
        Intent intent = new Intent().putExtra(CreateAccountActivity.Companion.getACCOUNTINFO(), "old@example.com")
                .putExtra(ChangePhoneYzmCheckActivity.Companion.getCODE(), "1");
        ChangePhoneYzmCheckActivity check = Robolectric.buildActivity(ChangePhoneYzmCheckActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(121)); // the sign-up code was the last one sent: wait, then resend
        // The mark is taken just before the resend, so codeFor skips the sign-up code and reads
        // the one this tap asks for.
        int mark = mark();
        check.getBinding().tvCountdown.performClick();
        check.getBinding().edYzm.setText(codeFor("old@example.com", mark));
        check.getBinding().bt.performClick();
        MineBindEmailActivity change = Robolectric.buildActivity(MineBindEmailActivity.class,
                next(check, MineBindEmailActivity.class)).setup().get();
        // A second mark separates the new address's code request from the old address's code read
        // above.
        int asked = mark();
        change.getBinding().edAccount.setText("new@example.com");
        change.getBinding().btGetYzm.performClick();
        codeFor("new@example.com", asked); // fails unless the server got a code request for the new address
    }

    @Test
    public void logOutClearsTheTokenAndTheServerDropsIt() throws Exception {
        signedIn("13900000004");
        // The settings screen holds the quit button; confirming it happens in a separate dialog.
        SetActivity set = Robolectric.buildActivity(SetActivity.class).setup().get();
        set.getBinding().btQuit.performClick();
        // Quitting first asks for confirmation in a dialog, so the test presses that dialog's
        // confirm view.
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_confirm).performClick();
        Intent login = next(set, ActivityLogin.class);
        // The login screen is opened with the re-login flag set, not as a fresh start.
        assertTrue(login.getBooleanExtra(ActivityLogin.Companion.getISRELOGIN(), false));
        // The stored token is cleared asynchronously, so the test waits for it rather than
        // checking at once.
        until("the token is dropped", () -> DataUtils.getInstance(set).getUserToke().isEmpty());
        assertNull("no token, no user info", userInfoOrNull());
    }

    @Test
    public void destroyAccountNeedsThePasswordAndRemovesTheAccount() throws Exception {
        signedIn("13900000005");
        // The first screen carries a wrong password, so the server must refuse and leave the
        // account in place.
        DestroyActivity wrong = destroyScreen("wrong9");
        wrong.getMViewModel().destroy(wrong, "wrong9", null, "1");
        until("the wrong one is answered", () -> !wrong.getMViewModel().isLoading().getValue().getShow());
        // The account still answers user info after the refused attempt, proving nothing was
        // removed.
        assertEquals("13900000005", userInfo().getAccount());

        DestroyActivity screen = destroyScreen("abc123");
        screen.getMViewModel().destroy(screen, "abc123", null, "1");
        // An empty stored token is the sign that the destroy call succeeded and the app signed
        // out.
        until("the token is dropped", () -> DataUtils.getInstance(screen).getUserToke().isEmpty());
        assertFalse("the account is gone", logIn("13900000005", "abc123"));
    }

    @Test
    public void loginDevicesProtectionSwitch() throws Exception {
        signedIn("13900000006");
        LoginSafeActivity screen = Robolectric.buildActivity(LoginSafeActivity.class).setup().get();
        until("the devices are answered", () -> screen.getMViewModel().getTerminalInfo().getValue() != null);
        // A new account starts with login protection off.
        assertFalse(screen.getMViewModel().getTerminalInfo().getValue().isAuthorizeSecurity());
        screen.getMViewModel().setLoginSafeStatus(screen, true);
        until("the switch is answered", () -> screen.getMViewModel().getTerminalInfo().getValue().isAuthorizeSecurity());
        // A second screen reads the state from the server again, so its value cannot come from the
        // first screen's view model.
        LoginSafeActivity again = Robolectric.buildActivity(LoginSafeActivity.class).setup().get();
        until("the devices are answered", () -> again.getMViewModel().getTerminalInfo().getValue() != null);
        assertTrue("the server keeps the switch", again.getMViewModel().getTerminalInfo().getValue().isAuthorizeSecurity());
    }

    @Test
    public void pushSettingIsKeptByTheServer() throws Exception {
        signedIn("13900000007");
        userInfo();
        SystemNoticeActivity screen = Robolectric.buildActivity(SystemNoticeActivity.class).setup().get();
        // Push starts on for a new account, and the test waits until the screen has read that from
        // the server.
        until("the push state is answered", () -> Boolean.TRUE.equals(screen.getMViewModel().getPushIsOn().getValue()));
        screen.getMViewModel().setPush(screen, false);
        until("the change is answered", () -> Boolean.FALSE.equals(screen.getMViewModel().getPushIsOn().getValue()));
        // The local value is forced back to true before querying, so only the server's answer can
        // turn it to false, and the final wait proves the server stored off.
        screen.getMViewModel().getPushIsOn().setValue(true);
        screen.getMViewModel().queryPushStatus(screen);
        until("the server answers off", () -> Boolean.FALSE.equals(screen.getMViewModel().getPushIsOn().getValue()));
    }

    @Test
    public void theMessageCentresTabsKeepTheirPlaceInDeleteMode() throws Exception {
        signedIn("13900000008");
        AnnouncementBean news = new AnnouncementBean(); // an announcement the app fetched before
        news.setId(1);
        news.setTitle("News");
        // The insert runs off the main thread and get() blocks until it finishes, so the row is
        // stored before the message centre opens.
        Executors.newSingleThreadExecutor().submit(() -> AppDataBase.get().getAnnouncementDao().insert(List.of(news))).get();
        // visible() attaches the window so the views are laid out and getTop returns real
        // positions.
        MsgHomeAct centre = Robolectric.buildActivity(MsgHomeAct.class).setup().visible().get();
        View tabs = centre.findViewById(R.id.lay);
        RecyclerView list = centre.findViewById(R.id.recycler);
        // Waiting until the row has its title view ensures the row is bound, not only created,
        // before it is long-pressed.
        until("the announcement is listed", () -> list.getChildCount() == 1 && list.getChildAt(0).findViewById(R.id.item_notice_title) != null);
        // The tabs' position is recorded before delete mode so it can be compared with the
        // position after.
        int top = tabs.getTop();
        list.getChildAt(0).performLongClick(); // delete mode
        until("delete mode shows", () -> centre.findViewById(R.id.iv_close).isShown());
        assertTrue("the tabs are laid out below the top", top > 0);
        assertEquals(top, tabs.getTop());
    }

    @Test
    public void aScannedC6aCollarIsListedUnderItsOwnName() throws Exception {
        CreateQrActivity screen = Robolectric.buildActivity(CreateQrActivity.class).setup().visible().get();
        BleScanBean collar = new BleScanBean();
        // The advertised name starts with "DgnsC6A"; the row must show the localized name under
        // lang_key_931 instead of this raw string.
        collar.name = "DgnsC6A_01_02_AABBCCDDEEFF";
        collar.mac = "AA:BB:CC:DD:EE:FF";
        // Setting the view model's data directly fills the list without any Bluetooth scan.
        screen.getMViewModel().getData().setValue(List.of(collar));
        RecyclerView list = screen.findViewById(R.id.recycler);
        until("the collar is listed", () -> list.getChildCount() == 1);
        assertEquals(LangComm.getString("lang_key_931"), ((TextView) list.getChildAt(0).findViewById(R.id.item_device_name)).getText().toString());
    }

    /**
     * Every account gets the password "abc123", which the tests rely on when they log in again or
     * pass "wrong9" as a wrong password.
     */
    private static void signedIn(String phone) throws Exception {
        register(phone, "abc123");
        assertTrue(logIn(phone, "abc123"));
    }

    /** The bind screens: "get code" for the new account, then the code, as MineBindPhone/Email do. */
    private static void bind(String account, String area) throws Exception {
        MineBindPhoneActivity screen = Robolectric.buildActivity(MineBindPhoneActivity.class).setup().get();
        // The mark comes before the code request so codeFor reads the code sent to this account,
        // not an earlier one.
        int mark = mark();
        screen.getMViewModel().sendYzm(screen, account, area, true, "BindME");
        BindAccountYzmCheckActivity check = Robolectric.buildActivity(BindAccountYzmCheckActivity.class,
                next(screen, BindAccountYzmCheckActivity.class)).setup().get();
        check.getBinding().edYzm.setText(codeFor(account, mark));
        check.getBinding().bt.performClick();
        // The loading value is checked for null first, because it may not be set yet when the
        // check screen has only just started.
        until("the bind is answered", () -> check.getMViewModel().isLoading().getValue() != null
                && !check.getMViewModel().isLoading().getValue().getShow());
        // Moves the main looper's clock 121 seconds forward, the same wait used before a resend,
        // so the next bind's code request is not held back.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(121));
    }

    /**
     * Opens the destroy screen with the password handed in through its PWD extra.
     */
    private static DestroyActivity destroyScreen(String pwd) {
        return Robolectric.buildActivity(DestroyActivity.class, new Intent().putExtra(DestroyActivity.Companion.getPWD(), pwd)).setup().get();
    }
}
