/*
 * Checks paid-service flows against a local AppServer that each test starts, after registering and
 * logging in one account. pay sends a buy message through the purchase page's JS bridge and
 * returns the Intent for the result screen the page opens. weizhifu opens the order screen from a
 * WeizhifuBean built by hand, and statusScreen with assertFailureShown checks what the result
 * screen shows once it has asked the server. Calls to the server are checked by reading the log
 * text after a mark, through logSince.
 */
package com.selnerel.platform.account;

import static com.selnerel.platform.account.LoginJobsTest.logIn;
import static com.selnerel.platform.account.LoginJobsTest.mark;
import static com.selnerel.platform.account.LoginJobsTest.next;
import static com.selnerel.platform.account.LoginJobsTest.register;
import static com.selnerel.platform.account.LoginJobsTest.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.selnerel.platform.R;
import com.selnerel.platform.ui.order.BaseJavaScript;
import com.selnerel.platform.ui.order.OrderStatusActivity;
import com.selnerel.platform.ui.order.WebViewOrderNormalActivity;
import com.selnerel.platform.ui.order.WeizhifuActivity;
import com.selnerel.platform.ui.order.bean.WeizhifuBean;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import standin.server.AppServer;

/**
 * Paid services: the purchase page's "pay" goes through the JS bridge to an order on the server;
 * the payment services are stand-ins that answer unpaid, and the server never marks an order paid.
 */
@RunWith(RobolectricTestRunner.class)
public class OrderJobsTest {
    /**
     * Created in startServer for each test and handed back to LoginJobsTest.stop afterwards.
     */
    private AppServer server;

    @Before
    public void startServer() throws Exception {
        server = LoginJobsTest.start();
        // Every test in this class acts as this one account; its orders and payments are made as
        // that user.
        register("13700000001", "abc123");
        assertTrue(logIn("13700000001", "abc123"));
    }

    @After
    public void stopServer() {
        LoginJobsTest.stop(server);
    }

    @Test
    public void buyingOnThePageMakesAnOrderThatStaysUnpaid() throws Exception {
        Intent status = pay("CS-1");
        // The bridge's pay reports failure and names the order it made, matching the order id sent
        // in the page's data.
        assertEquals("PAY_FAIL", status.getStringExtra("payResult"));
        assertEquals("CS-1", status.getStringExtra("orderID"));
        // Even a screen told the payment went through asks the server, and the server says no.
        assertFailureShown(statusScreen("CS-1"));
    }

    @Test
    public void resumingAnUnpaidOrderPaysTheSameOrderAgainAndAFreeOneIsNotConfirmedEither() throws Exception {
        // Paying first puts CS-2 on the server, so the order screen below resumes an existing
        // order.
        pay("CS-2");
        int mark = mark();
        // A non-zero amount takes the paying path; a payment time of 0 ms left is enough because
        // only the pay click matters here.
        WeizhifuActivity unpaid = weizhifu("CS-2", 990, 0);
        unpaid.findViewById(R.id.quzfte).performClick();
        // (?s) lets .* cross line breaks, so the pattern requires the three payment calls in this
        // order after the mark, each answered with 1000.
        until("the same order is paid again, unpaid", () -> logSince(mark).matches(
                "(?s).*/service/payment/createPaymentRecord .*-> 1000.*/service/payment/generate_payment .*-> 1000.*/service/order/isPay .*-> 1000.*"));

        // An amount of 0 makes the order free, so the screen goes straight to the result screen
        // reporting success.
        WeizhifuActivity free = weizhifu("CS-3", 0, 0);
        free.findViewById(R.id.quzfte).performClick();
        Intent status = next(free, OrderStatusActivity.class);
        assertEquals("PAY_SUCCESS", status.getStringExtra("payResult"));
        OrderStatusActivity screen = Robolectric.buildActivity(OrderStatusActivity.class, status).setup().get();
        // Even after a free order reports success, the result screen asks the server for the
        // order's status.
        until("the server is asked", () -> logSince(mark).contains("/service/order/status [orderId] -> 1000"));
        Thread.sleep(300);
        // The pause and the idle give the server's answer time to arrive and be handled on the
        // main thread before the success view is checked.
        LoginJobsTest.idle();
        assertTrue("still waiting for the server", screen.findViewById(R.id.view_success).getVisibility() != View.VISIBLE);
    }

    @Test
    public void thePurchasePageIsLoadedWithTheAppVersionAsItsQuery() {
        ActivityController<WebViewOrderNormalActivity> page = Robolectric.buildActivity(WebViewOrderNormalActivity.class, new Intent()
                .putExtra("html", server.baseUrl() + "/h5/FCloudStorage/CloudStorage.html").putExtra("fromWay", "buyCloud")).setup();
        // Read before teardown, because the WebView is gone once the page is destroyed.
        String loaded = shadowOf((WebView) page.get().findViewById(R.id.webview)).getLastLoadedUrl();
        // Each lifecycle step is run so the page and its WebView are torn down properly.
        page.pause().stop().destroy();
        assertTrue(loaded, loaded.contains("CloudStorage.html?version="));
    }

    @Test
    public void tenMinutesLeftToPayCountDownBySeconds() throws Exception {
        // 10 * 60 * 1000 is 600000 ms, ten minutes, so the screen starts at minutes "10" and
        // seconds "0".
        WeizhifuActivity detail = weizhifu("CS-4", 990, 10 * 60 * 1000);
        TextView minutes = detail.findViewById(R.id.fente), seconds = detail.findViewById(R.id.miaote);
        assertEquals("10", minutes.getText().toString());
        until("a second passes", () -> !"0".equals(seconds.getText().toString()));
        // One second later 599000 ms are left, which is 9 minutes 59 seconds, shown as "09" and
        // "59".
        assertEquals("09:59", minutes.getText() + ":" + seconds.getText());
    }

    /**
     * The purchase page's buy button: it sends phonegap://pay#{jscallback, data} through the
     * bridge. Returns the result screen the page opens; the page is closed afterwards.
     */
    private Intent pay(String orderId) throws Exception {
        ActivityController<WebViewOrderNormalActivity> page = Robolectric.buildActivity(WebViewOrderNormalActivity.class, new Intent()
                .putExtra("html", server.baseUrl() + "/h5/FCloudStorage/CloudStorage.html").putExtra("fromWay", "buyCloud")).setup();
        // The order data is a JSON object that is then embedded as a string inside the bridge
        // message.
        String data = "{\"orderId\":\"" + orderId + "\",\"payType\":\"alipay\",\"description\":\"Cloud storage\",\"free\":false}";
        // JSONObject.quote escapes the inner JSON, so the "data" field arrives as one string; the
        // jscallback is left empty.
        new BaseJavaScript().checkAndCall(null, "phonegap://pay#{\"jscallback\":\"\",\"data\":" + JSONObject.quote(data) + "}");
        // The page opens the result screen in answer to the bridge call, so its Intent is taken
        // from the page activity.
        Intent status = next(page.get(), OrderStatusActivity.class);
        page.pause().stop().destroy();
        return status;
    }

    private static WeizhifuActivity weizhifu(String orderId, int payMoney, long msLeft) {
        WeizhifuBean bean = new WeizhifuBean();
        bean.orderId = orderId;
        bean.currency = "CNY";
        bean.payMoney = payMoney;
        bean.monthCount = 1;
        bean.name = "Cloud storage";
        bean.remainPaymentTime = msLeft;
        // The hand-built bean is passed in the "mBindCheck" extra, which the order screen reads on
        // start.
        return Robolectric.buildActivity(WeizhifuActivity.class, new Intent().putExtra("mBindCheck", bean).putExtra("code", "F1")).setup().get();
    }

    /**
     * The Intent claims success, so a failure shown on screen can only come from the server's
     * answer.
     */
    private static OrderStatusActivity statusScreen(String orderId) {
        return Robolectric.buildActivity(OrderStatusActivity.class,
                new Intent().putExtra("payResult", "PAY_SUCCESS").putExtra("orderID", orderId)).setup().get();
    }

    private static void assertFailureShown(OrderStatusActivity screen) throws Exception {
        // Waits for the failure view to appear, then confirms the success view is not visible
        // alongside it.
        until("the server's answer is shown", () -> screen.findViewById(R.id.view_failure).getVisibility() == View.VISIBLE);
        assertTrue(screen.findViewById(R.id.view_success).getVisibility() != View.VISIBLE);
    }

    private static String logSince(int mark) {
        // The mark is a character offset into the whole log text, so the substring holds only what
        // was logged after it.
        return LoginJobsTest.logText().substring(mark);
    }
}
