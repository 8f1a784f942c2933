/*
 * Checks the channel payment from the order result screen through to its result dialog. With
 * ExpensesType false, only the channel method is offered. Tapping it starts WebPayActivity with a
 * pay URL on the server. Each round builds that screen from the intent, fetches the page it loaded
 * over HTTP, and follows its cancel or pay link without redirects to learn the result address.
 * That address is handed to the WebView client as if the page had navigated there, and the round
 * reads the dialog's message and presses OK, which closes the page. The three rounds cover a
 * cancel, a refused payment and, after the server is set to accept, a paid one.
 */
package com.quaritia.android.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;

import com.quaritia.android.R;
import com.quaritia.android.TestSupport;
import com.quaritia.android.business.account.UserInfoRequest;
import com.quaritia.android.business.account.UserInfoResponse;
import com.quaritia.android.storage.DataCache;
import com.quaritia.android.user.api.UserApi;
import com.quaritia.stub.PaymentArea;
import com.quaritia.stub.StubServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

@RunWith(RobolectricTestRunner.class)
public class WebPayActivityTest {

    /** Opens the pay page of a channel payment from the order result screen. */
    private static WebPayActivity openPayPage(OrderResultActivity result, StubServer server) {
        OrderResultActivityTest.click(result, R.id.alipay_view);
        // peek leaves the intent queued, so the next line can still take it.
        TestSupport.waitFor(() -> shadowOf(result).peekNextStartedActivity() != null);
        Intent intent = shadowOf(result).getNextStartedActivity();
        assertEquals(WebPayActivity.class.getName(), intent.getComponent().getClassName());
        assertTrue(intent.getStringExtra("URL").startsWith(server.getBaseUrl() + "MobilePay/AliPay?TradeNo="));
        // Robolectric does not launch started screens, so the pay page is built here from the
        // intent the result screen started.
        WebPayActivity page = Robolectric.buildActivity(WebPayActivity.class, intent).setup().get();
        // The page loads the URL from its "URL" extra unchanged.
        assertEquals(intent.getStringExtra("URL"), shadowOf(webView(page)).getLastLoadedUrl());
        return page;
    }

    private static WebView webView(WebPayActivity page) {
        return (WebView) page.findViewById(R.id.web_view);
    }

    /** Follows the page's link of that id as the WebView would: the address it leads to. */
    private static String follow(WebPayActivity page, String linkId) throws IOException {
        // The page's own address is the last one the WebView loaded; the link is resolved against
        // it.
        URI url = URI.create(shadowOf(webView(page)).getLastLoadedUrl());
        // The pattern expects id before href in double quotes. linkId is placed into the regex
        // raw, which holds for plain ids such as "cancel" and "pay".
        Matcher link = Pattern.compile("id=\"" + linkId + "\" href=\"([^\"]+)\"").matcher(get(url, true));
        assertTrue(link.find());
        // The body is not read here; the redirect address is returned instead.
        return get(url.resolve(link.group(1)), false);
    }

    /** The page's text, or the address it redirects to. */
    private static String get(URI url, boolean body) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) url.toURL().openConnection();
        // Redirects are not followed, so the Location header gives the result address itself. For
        // a response that is not a redirect, getHeaderField gives null.
        connection.setInstanceFollowRedirects(false);
        try (InputStream in = connection.getInputStream()) {
            return body ? new String(in.readAllBytes(), StandardCharsets.UTF_8) : connection.getHeaderField("Location");
        }
    }

    /** Hands the address to the page, then presses OK on the result dialog: its message. */
    private static String result(WebPayActivity page, String address) {
        // Calls the client's shouldOverrideUrlLoading directly, as the WebView would when the page
        // moves to this address.
        shadowOf(webView(page)).getWebViewClient().shouldOverrideUrlLoading(webView(page), address);
        TestSupport.waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null
                && ShadowAlertDialog.getLatestAlertDialog().isShowing());
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        String message = shadowOf(dialog).getMessage().toString();
        // The page must stay open while its result shows; it closes only once OK is pressed.
        assertFalse(page.isFinishing());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        TestSupport.waitFor(page::isFinishing);
        // Clears the dialog record so the next round's wait cannot pick up this dialog.
        ShadowAlertDialog.reset();
        return message;
    }

    @Test
    public void theChannelPaymentOpensThePayPageWhoseResultShowsAndOkCloses() throws IOException {
        StubServer server = TestSupport.server();
        TestSupport.login("zhangsan", "123456");
        DataCache.getInstance().saveUserInfo(RuntimeEnvironment.getApplication(),
                (UserInfoResponse) TestSupport.await(UserApi.getUserInfo(new UserInfoRequest())));
        // ExpensesType false, so both corporate methods are hidden, as checked next.
        OrderResultActivity order = OrderResultActivityTest.start(OrderResultActivityTest.order(0, "F26120101", "1280", false));
        OrderResultActivityTest.methodsLoaded(order);
        assertEquals(View.GONE, order.findViewById(R.id.corp_pay_advance_view).getVisibility());
        assertEquals(View.GONE, order.findViewById(R.id.corp_pay_credit_view).getVisibility());

        WebPayActivity cancelled = openPayPage(order, server);
        String failure = follow(cancelled, "cancel");
        // The result address starts with PaymentArea.RESULT_URL and ends with a status: "00" in
        // both failed rounds and "01" in the paid one.
        assertTrue(failure.startsWith(PaymentArea.RESULT_URL) && failure.endsWith("00"));
        assertEquals("支付失败", result(cancelled, failure));

        WebPayActivity unpaid = openPayPage(order, server);
        String refused = follow(unpaid, "pay");
        // The pay link is also refused while the server does not accept channel payments.
        assertTrue(refused.endsWith("00"));
        assertEquals("支付失败", result(unpaid, refused));

        // Makes the server accept channel payments, so the third pay link leads to a success.
        server.payment.channelPaysAccepted = true;
        WebPayActivity paid = openPayPage(order, server);
        String success = follow(paid, "pay");
        assertTrue(success.endsWith("01"));
        assertEquals("支付成功", result(paid, success));
    }
}
