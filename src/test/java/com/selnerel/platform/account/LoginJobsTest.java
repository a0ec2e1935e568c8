/*
 * Robolectric tests that drive the sign-in screens the way a user does, against a local AppServer.
 * start tees System.out into a log, starts the server, points the app's test URL at it and stores
 * privacy consent; stop restores the output. codeFor finds verification codes in the log after a
 * mark, which is a byte offset taken just before the step that sends them. next and until poll
 * while advancing the main looper in 100 ms steps, with a ten-second real-time limit. register,
 * logIn and logOutLocally are package-visible static building blocks.
 */
package com.selnerel.platform.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.widget.TextView;

import com.selnerel.platform.R;
import com.selnerel.platform.api.HttpApi;
import com.selnerel.platform.bean.CountryData;
import com.selnerel.platform.bean.UserLoginInfoBean;
import com.selnerel.platform.databinding.ActivityYzmBinding;
import com.selnerel.platform.ui.home.home_page.HomeActivity;
import com.selnerel.platform.ui.login.login.ui.ActivityLogin;
import com.selnerel.platform.ui.login.login.ui.ForgetPwdActivity;
import com.selnerel.platform.ui.login.login.ui.YzmLoginActivity;
import com.selnerel.platform.ui.login.login.ui.YzmLoginCheckActivity;
import com.selnerel.platform.ui.login.register.ui.CreateAccountActivity;
import com.selnerel.platform.ui.login.register.ui.SetPwdActivity;
import com.selnerel.platform.ui.login.register.ui.YzmActivity;
import com.selnerel.platform.ui.login.register.viewmodel.YzmViewModel;
import com.selnerel.platform.ui.mine.StoreActivity;
import com.selnerel.platform.ui.mine.viewmodel.UserVm;
import com.selnerel.platform.ui.pet.utils.ShareUtil;
import com.selnerel.platform.ui.splash.SplashActivity;
import com.selnerel.platform.ui.splash.SplashMode;
import com.selnerel.platform.utils.AppUtils;
import com.selnerel.platform.utils.DataUtils;
import com.selnerel.platform.utils.LangComm;

import java.io.ByteArrayOutputStream;
import java.io.OutputStream;
import java.io.PrintStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.BooleanSupplier;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import standin.server.AppServer;

/**
 * The login and register screens against the stand-in server: register by phone and by e-mail,
 * log in by password and by code, reset a forgotten password, the third-party buttons. The codes
 * the server issues are read from its log, where it prints them instead of sending an SMS.
 */
@RunWith(RobolectricTestRunner.class)
public class LoginJobsTest {
    /**
     * askCode picks CN for phone numbers and US for e-mail accounts, and the code requests below
     * pass CN directly.
     */
    static final CountryData CN = new CountryData("Z", "CN", "zh", "86", "+86"), US = new CountryData("M", "US", "en", "1", "+1");
    /**
     * Holds every byte printed since the class loaded and is never cleared, so it spans tests.
     * Marks into it keep each lookup to later output.
     */
    private static final ByteArrayOutputStream log = new ByteArrayOutputStream();
    /**
     * The real System.out, saved by start so that stop can put it back.
     */
    private static PrintStream stdout;
    private AppServer server;

    @Before
    public void startServer() throws Exception {
        server = start();
    }

    @After
    public void stopServer() {
        stop(server);
    }

    /** Starts the stand-in server with its log copied for the codes, and points the app at it. */
    static AppServer start() throws Exception {
        stdout = System.out;
        // Each byte goes both to the real output and to the log, with autoflush on.
        System.setOut(new PrintStream(new OutputStream() {
            @Override
            public void write(int b) {
                stdout.write(b);
                log.write(b);
            }

            @Override
            public void write(byte[] b, int off, int len) {
                stdout.write(b, off, len);
                log.write(b, off, len);
            }
        }, true));
        // baseUrl() is the address the app is pointed at below.
        AppServer server = AppServer.start(0);
        ShareUtil.saveBoolean(ShareUtil.DEBUG_MODE, true);
        HttpApi.INSTANCE.setNET_BASE_URL_TEST(server.baseUrl());
        // SplashMode.setBaseUrl is called after the debug flag and the test URL are stored, with a
        // throwaway activity as context.
        new SplashMode().setBaseUrl(Robolectric.buildActivity(Activity.class).setup().get());
        // Each test starts as a fresh process: no resend window of the shared code sender runs.
        YzmViewModel.INSTANCE.getCountDown().setValue(0);
        // Consent is stored, so these screens start past the privacy dialog that AppStartTest
        // meets on a fresh install.
        DataUtils.getInstance(Robolectric.buildActivity(Activity.class).get()).saveValue(DataUtils.AGREE_PRIVACY, true);
        return server;
    }

    /**
     * A byte offset into the log. Output after it belongs to the steps that follow.
     */
    static int mark() {
        return log.size();
    }

    static String logText() {
        return log.toString();
    }

    static void stop(AppServer server) {
        server.stop();
        // Puts the real System.out back after the server has stopped.
        System.setOut(stdout);
    }

    @Test
    public void registerByPhoneAndByEmailThenLogIn() throws Exception {
        // Each account registers and signs in with the same password. userInfo then asks the
        // server as that user, with the stored token.
        for (String account : new String[] {"13800000001", "reg@example.com"}) {
            register(account, "abc123");
            assertTrue(account + " logs in with its new password", logIn(account, "abc123"));
            assertEquals(account, userInfo().getAccount());
        }
    }

    @Test
    public void logInByCode() throws Exception {
        register("13800000002", "abc123");
        logOutLocally();
        YzmLoginActivity screen = Robolectric.buildActivity(YzmLoginActivity.class).setup().get();
        int mark = log.size();
        // Requesting a code opens the check screen and starts the view model's countdown.
        screen.getMViewModel().getYzm(screen, "13800000002", CN);
        Intent check = next(screen, YzmLoginCheckActivity.class);
        Integer left = screen.getMViewModel().getCountDown().getValue();
        assertTrue("the code login screen's countdown runs", left != null && left > 0);
        YzmLoginCheckActivity checkScreen = Robolectric.buildActivity(YzmLoginCheckActivity.class, check).setup().get();
        // The register sent the last code to this number, so none is sent again until the user
        // waits out the window and taps resend.
        mark = resend(checkScreen.getBinding());
        // Uses the code issued by the resend, found after the resend's mark.
        checkScreen.getBinding().edYzm.setText(codeFor("13800000002", mark));
        checkScreen.getBinding().bt.performClick();
        next(checkScreen, HomeActivity.class);
        assertEquals("13800000002", userInfo().getAccount());
    }

    @Test
    @Config(qualifiers = "zh-rCN")
    public void thePrivacyDialogsAgreementLinkOpensTheUserAgreement() throws Exception {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        idle();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_agreement).performClick();
        // The web screen's html extra must be the user agreement address.
        assertEquals(AppUtils.getUserAgreementUrlStr(splash), next(splash, StoreActivity.class).getStringExtra("html"));
    }

    /** The agreement text's first link (the user agreement) opens the user agreement on each sign-in screen. */
    @Test
    public void theAgreementTextsFirstLinkOpensTheUserAgreement() throws Exception {
        List<String> wrong = new ArrayList<>();
        for (Class<? extends Activity> screen : List.of(YzmLoginActivity.class, ActivityLogin.class, CreateAccountActivity.class, ForgetPwdActivity.class)) {
            Activity a = Robolectric.buildActivity(screen).setup().get();
            TextView agreement = a.findViewById(R.id.tv_agreement);
            ((Spanned) agreement.getText()).getSpans(7, 13, ClickableSpan.class)[0].onClick(agreement);
            Intent web = next(a, StoreActivity.class);
            // A screen counts as wrong when the web screen gets another address or a title other
            // than string lang_key_113. Names are gathered so that every failing screen shows in
            // one assertion.
            if (!AppUtils.getUserAgreementUrlStr(a).equals(web.getStringExtra("html")) || !LangComm.getString("lang_key_113").equals(web.getStringExtra("web_title")))
                wrong.add(screen.getSimpleName());
        }
        assertEquals(List.of(), wrong);
    }

    @Test
    public void forgottenPasswordIsResetByCode() throws Exception {
        register("13800000003", "abc123");
        logOutLocally();
        ForgetPwdActivity screen = Robolectric.buildActivity(ForgetPwdActivity.class).setup().get();
        int mark = log.size();
        screen.getMViewModel().setPwd(screen, "13800000003", CN);
        YzmActivity yzm = Robolectric.buildActivity(YzmActivity.class, next(screen, YzmActivity.class)).setup().get();
        mark = resend(yzm.getBinding());
        // The code from the resend is checked, which must open the new-password screen.
        SetPwdActivity setPwd = checkCode(yzm, codeFor("13800000003", mark));
        setPwd.getBinding().edPwd.setText("xyz789");
        setPwd.getBinding().edPwd2.setText("xyz789");
        setPwd.getBinding().btConfirm.performClick();
        next(setPwd, ActivityLogin.class);
        // Both passwords are tried through the login screen, and only the new one reaches home.
        assertFalse("the old password is refused", logIn("13800000003", "abc123"));
        assertTrue(logIn("13800000003", "xyz789"));
    }

    @Test
    public void thirdPartyLoginReportsNotAvailable() throws Exception {
        logOutLocally();
        ActivityLogin screen = Robolectric.buildActivity(ActivityLogin.class).setup().get();
        // WeChat sign-in is requested directly through the view model rather than through a
        // button.
        screen.getMViewModel().otherLogin(screen, "Wechat");
        idle();
        // Loading must be off again, no screen started, and no token stored.
        assertFalse("the sign-in ends at once", screen.getMViewModel().isLoading().getValue().getShow());
        assertNull("and nothing is opened", shadowOf(screen).getNextStartedActivity());
        assertEquals("", DataUtils.getInstance(screen).getUserToke());
    }

    @Test
    public void wrongCodesAreRefused() throws Exception {
        // Register: the code check fails and the password screen is not reached.
        int mark = log.size();
        Intent yzm = next(askCode("13800000004"), YzmActivity.class);
        // A wrong code is anything but the real one: 000000, or 111111 when the real code is
        // 000000.
        String wrong = codeFor("13800000004", mark).equals("000000") ? "111111" : "000000";
        YzmActivity yzmScreen = Robolectric.buildActivity(YzmActivity.class, yzm).setup().get();
        yzmScreen.getBinding().edYzm.setText(wrong);
        yzmScreen.getBinding().bt.performClick();
        // Waits until checkPass turns false. Null means no answer yet, so the wait goes on.
        until("the check fails", () -> Boolean.FALSE.equals(yzmScreen.getMViewModel().getCheckPass().getValue()));
        assertNull(shadowOf(yzmScreen).getNextStartedActivity());

        // Log in by code: refused, no token is stored and home is not opened.
        register("13800000005", "abc123");
        // The token is dropped so that the empty-token check at the end shows this login stored
        // nothing.
        logOutLocally();
        YzmLoginActivity login = Robolectric.buildActivity(YzmLoginActivity.class).setup().get();
        mark = log.size();
        login.getMViewModel().getYzm(login, "13800000005", CN);
        Intent check = next(login, YzmLoginCheckActivity.class);
        YzmLoginCheckActivity checkScreen = Robolectric.buildActivity(YzmLoginCheckActivity.class, check).setup().get();
        mark = resend(checkScreen.getBinding());
        wrong = codeFor("13800000005", mark).equals("000000") ? "111111" : "000000";
        checkScreen.getBinding().edYzm.setText(wrong);
        checkScreen.getBinding().bt.performClick();
        until("the login fails", () -> Boolean.FALSE.equals(checkScreen.getMViewModel().getCheckPass().getValue()));
        assertNull(shadowOf(checkScreen).getNextStartedActivity());
        assertEquals("", DataUtils.getInstance(login).getUserToke());
    }

    @Test
    public void passwordLoginRefusesWrongPasswordAndUnknownAccountAndAnExistingAccountIsNotRegisteredAgain() throws Exception {
        register("13800000006", "abc123");
        logOutLocally();
        // A wrong password and an unknown account both fail, and neither leaves a token.
        assertFalse(logIn("13800000006", "abc124"));
        assertEquals("no token after a refused login", "", DataUtils.getInstance(Robolectric.buildActivity(Activity.class).get()).getUserToke());
        assertFalse(logIn("13800000099", "abc123"));

        CreateAccountActivity create = askCode("13800000006");
        // Once loading ends, the code screen must not have started.
        until("the check ends", () -> !create.getMViewModel().isLoading().getValue().getShow());
        assertNull("no code is sent for a taken account", shadowOf(create).getNextStartedActivity());
    }

    @Test
    public void theTokenOfALoginIsStoredAndSentWithLaterCalls() throws Exception {
        register("13800000007", "abc123");
        logOutLocally();
        // Without a token the user-info call delivers no user, so userInfoOrNull gives null.
        assertNull("without a token the server refuses", userInfoOrNull());
        assertTrue(logIn("13800000007", "abc123"));
        // After the login the stored token is non-empty, and userInfo succeeds with it.
        String token = DataUtils.getInstance(Robolectric.buildActivity(Activity.class).get()).getUserToke();
        assertFalse(token.isEmpty());
        assertEquals("13800000007", userInfo().getAccount());
    }

    // ------------------------------------------------------------------ the screens, step by step

    /** CreateAccount → code screen → password screen → back to login, as a user goes. */
    static void register(String account, String pwd) throws Exception {
        // The mark is taken before the request, so codeFor sees only this account's newest code.
        int mark = log.size();
        Intent yzm = next(askCode(account), YzmActivity.class);
        SetPwdActivity setPwd = checkCode(Robolectric.buildActivity(YzmActivity.class, yzm).setup().get(), codeFor(account, mark));
        setPwd.getBinding().edPwd.setText(pwd);
        setPwd.getBinding().edPwd2.setText(pwd);
        setPwd.getBinding().btConfirm.performClick();
        // Registration ends when the set-password screen starts the login screen.
        next(setPwd, ActivityLogin.class);
        // The code sender's resend window runs out before the next flow.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(121));
    }

    /** The register screen: area, agreement, account, "get code". E-mail accounts pick another area than +86. */
    private static CreateAccountActivity askCode(String account) {
        // The country picker is opened for a result. The test answers it with request code 101 and
        // a select_country extra instead of showing it.
        CreateAccountActivity create = Robolectric.buildActivity(CreateAccountActivity.class).setup().get();
        create.getBinding().tvSelect.performClick();
        Intent pick = shadowOf(create).getNextStartedActivityForResult().intent;
        // The same start is also queued as a plain started activity. Taking it off here means
        // next() later meets only the flow's own screens.
        shadowOf(create).getNextStartedActivity();
        shadowOf(create).receiveResult(pick, 101, new Intent().putExtra("select_country", account.contains("@") ? US : CN));
        // The agreement is ticked and the account filled before the get-code tap.
        create.getBinding().ckAgree.setChecked(true);
        create.getBinding().edAccount.setText(account);
        create.getBinding().btGetYzm.performClick();
        return create;
    }

    private static SetPwdActivity checkCode(YzmActivity screen, String code) throws Exception {
        screen.getBinding().edYzm.setText(code);
        screen.getBinding().bt.performClick();
        // The check must open SetPwdActivity, which is built from that intent and returned.
        return Robolectric.buildActivity(SetPwdActivity.class, next(screen, SetPwdActivity.class)).setup().get();
    }

    /** The login screen: account, password, the button. True when it goes on to home. */
    static boolean logIn(String account, String pwd) throws Exception {
        ActivityLogin screen = Robolectric.buildActivity(ActivityLogin.class).setup().get();
        // The token from before the tap, used to tell a newly stored token from an old one.
        String before = DataUtils.getInstance(screen).getUserToke();
        screen.getBinding().ckAgree.setChecked(true);
        screen.getBinding().edAccount.setText(account);
        screen.getBinding().edPwd.setText(pwd);
        screen.getBinding().btLogin.performClick();
        // Once loading ends, a refused login has started nothing, so false is returned without the
        // token wait.
        until("the login ends", () -> !screen.getMViewModel().isLoading().getValue().getShow());
        Intent next = shadowOf(screen).getNextStartedActivity();
        // Only HomeActivity counts as success; any other screen gives false.
        boolean home = next != null && next.getComponent().getClassName().equals(HomeActivity.class.getName());
        // The token is stored asynchronously; home asks for the user only seconds later.
        if (home) until("the new token is stored", () -> !DataUtils.getInstance(screen).getUserToke().equals(before));
        return home;
    }

    /** Waits out the resend window on a code screen and taps resend; returns the log mark. */
    private static int resend(ActivityYzmBinding b) {
        // 121 seconds of looper time pass at once with no real waiting, which outlasts the resend
        // window.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(121));
        // The mark is taken before the tap, so the code from this resend lies after it.
        int mark = log.size();
        b.tvCountdown.performClick();
        return mark;
    }

    /** Drops the stored token as a new install would have none. */
    static void logOutLocally() throws Exception {
        DataUtils data = DataUtils.getInstance(Robolectric.buildActivity(Activity.class).get());
        data.removeValue(DataUtils.USER_TOKEN);
        // Returns only once getUserToke reads empty.
        until("the token is dropped", () -> data.getUserToke().isEmpty());
    }

    static UserLoginInfoBean userInfo() throws Exception {
        UserLoginInfoBean u = userInfoOrNull();
        assertNotNull("the server answers the user's info", u);
        return u;
    }

    static UserLoginInfoBean userInfoOrNull() throws Exception {
        Activity ac = Robolectric.buildActivity(Activity.class).setup().get();
        // Starts as true, so the wait lasts until the loading callback reports false.
        AtomicReference<Boolean> loading = new AtomicReference<>(true);
        AtomicReference<UserLoginInfoBean> got = new AtomicReference<>();
        // The first callback receives loading changes and the second the user. got stays null when
        // no user arrives.
        UserVm.getInstance().getUser(ac, false, l -> {
            loading.set(l);
            return kotlin.Unit.INSTANCE;
        }, u -> {
            got.set(u);
            return kotlin.Unit.INSTANCE;
        });
        until("the user info call ends", () -> !loading.get());
        return got.get();
    }

    /** The last code the server issued for the account after the log mark. */
    static String codeFor(String account, int mark) throws Exception {
        // Matches a line such as "verification code for 13800000001 (x): 123456" and captures the
        // digits. The account is quoted, so its dots and plus signs match literally.
        Pattern p = Pattern.compile("verification code for " + Pattern.quote(account) + " \\([^)]*\\): (\\d+)");
        AtomicReference<String> code = new AtomicReference<>();
        until("a code for " + account, () -> {
            // Only the log after the mark is searched, and every match overwrites the previous
            // one, so the newest code wins. Polling repeats until one appears.
            Matcher m = p.matcher(log.toString().substring(mark));
            while (m.find()) code.set(m.group(1));
            return code.get() != null;
        });
        return code.get();
    }

    static Intent next(Activity from, Class<?> screen) throws Exception {
        AtomicReference<Intent> next = new AtomicReference<>();
        until(screen.getSimpleName() + " opens", () -> {
            // Each poll takes one started intent off the queue. An intent for another class is
            // dropped, not kept.
            Intent i = shadowOf(from).getNextStartedActivity();
            if (i != null && i.getComponent().getClassName().equals(screen.getName())) next.set(i);
            return next.get() != null;
        });
        return next.get();
    }

    static void idle() {
        // Runs the tasks due now without moving the looper clock.
        shadowOf(Looper.getMainLooper()).idle();
    }

    static void until(String what, BooleanSupplier ok) throws InterruptedException {
        // The limit is ten seconds of real time.
        long end = System.nanoTime() + 10_000_000_000L;
        while (true) {
            // The app's own clock moves on too, for its delays and timers.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            // The condition is checked before the deadline, so a condition met on the last round
            // still passes.
            if (ok.getAsBoolean()) return;
            if (System.nanoTime() > end) fail("timed out: " + what);
            // A short real sleep gives the server and background threads time to answer.
            Thread.sleep(20);
        }
    }
}
