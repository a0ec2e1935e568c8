/*
 * Runs a C9 collar's sport reply through the home screen's sync callback and checks that the app
 * uploads it to a local AppServer. Setup has to run in order. The server starts first so its URL
 * can be set as the app's base URL. The login token is then stored for both the test's helper and
 * the app, and the collar is bound before the test body runs. The post helper serves both setup
 * and the polling loop, which asks the server how many footstep records it holds for the collar.
 */
package com.selnerel.platform.protocol;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.selnerel.platform.api.HttpApi;
import com.selnerel.platform.ui.home.home_page.vm.HomeC9Vm;
import com.selnerel.platform.ui.home.home_page.vm.HomeC9VmIsBindPetSyncCallback;
import com.selnerel.platform.ui.pet.utils.ShareUtil;
import com.selnerel.platform.utils.DataUtils;

import java.time.Duration;

import kotlin.jvm.internal.Ref;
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

import standin.server.AppServer;

/** The C9 collar's answer to REQFOOTSTEP (its sport data) is uploaded for the device it came from. */
@RunWith(RobolectricTestRunner.class)
public class C9SportSyncTest {
    private static final String C9 = "860000000000091";
    private AppServer server;
    private String token;

    @Before
    public void startServer() throws Exception {
        server = AppServer.start(0);
        ShareUtil.saveBoolean(ShareUtil.DEBUG_MODE, true);
        HttpApi.INSTANCE.setNET_BASE_URL_TEST(server.baseUrl());
        HttpApi.NET_BASE_URL = HttpApi.INSTANCE.getNET_BASE_URL_TEST(); // as the splash does in debug mode
        // The token is still null during this call, so the helper sends no auth header; the
        // returned data.accessToken authorizes every later request.
        token = post("/service/authentication/login/social", "platform", "wechat", "openid", "c9-user")
                .getAsJsonObject("data").get("accessToken").getAsString();
        // Storing the token in DataUtils is what lets the app's own upload, made from the
        // callback, carry the same login as the test's helper.
        DataUtils.getInstance(RuntimeEnvironment.getApplication()).saveUserToken(token);
        post("/service/device/info/collar/C6A/bindDevice", "deviceCode", C9);
    }

    @After
    public void stopServer() {
        server.stop();
    }

    @Test
    public void sportReplyIsUploadedForTheCollar() throws Exception {
        Activity home = Robolectric.buildActivity(Activity.class).setup().get();
        // The callback takes the mac in a Kotlin Ref holder, so the test fills element itself.
        Ref.ObjectRef<String> mac = new Ref.ObjectRef<>();
        mac.element = "C9:00:00:00:00:91";
        // call() receives one reply frame, just as it would arrive from the collar.
        new HomeC9VmIsBindPetSyncCallback(new HomeC9Vm(), home, C9, mac)
                .call("<WBHRT,082442,000080,0,0,0,000000,194280,060293,0,001,001>");
        int size = 0;
        // This polls for up to 100 rounds and stops as soon as the server reports a record. Each
        // round advances the main looper by 100 ms of simulated time for posted work, then sleeps
        // 20 ms of real time for work on other threads.
        for (int i = 0; i < 100 && size == 0; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(20);
            size = post("/service/device/control/collar/footstep/data", "deviceCode", C9).getAsJsonObject("data").get("size").getAsInt();
        }
        assertEquals("one sport record reached the server", 1, size);
    }

    private JsonObject post(String path, String... kv) throws Exception {
        FormBody.Builder f = new FormBody.Builder();
        for (int i = 0; i < kv.length; i += 2) f.add(kv[i], kv[i + 1]);
        Request.Builder b = new Request.Builder().url(server.baseUrl() + path).post(f.build());
        // The only request sent without this header is the login in setup.
        if (token != null) b.header("x-auth-token", token);
        // try-with-resources closes the response, and a body that is not a JSON object makes the
        // parse throw.
        try (okhttp3.Response r = new OkHttpClient().newCall(b.build()).execute()) {
            return JsonParser.parseString(r.body().string()).getAsJsonObject();
        }
    }
}
