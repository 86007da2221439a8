/*
 * Tests of the web screen the SDK opens after a guest upgrade. upgradeSuccessIntent goes through
 * the real path: a guest login, an upgrade on the local server, then the SDK's request to open the
 * screen. open builds the screen from that intent and finds its WebView and the JavaScript bridge
 * object. The tests then call the bridge and the web view client directly, as the page would. They
 * check the SDK's login, game messages, result codes, alerts, clipboard and started activities.
 * The fields hold the current screen so that a test can reopen it.
 */
package com.gardetor.pgmp2sdk.Activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.view.KeyEvent;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.elmelix.obba2.google.AppTestSupport;
import com.elmelix.obba2.google.MainActivity;
import com.gardetor.pgmp2sdk.Pgmp2Sdk;
import com.gardetor.pgmp2sdk.model.LoginVO;
import com.gardetor.pgmp2sdk.snsApi.lib.PgpGoogle;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.simple.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowWebView;

@RunWith(RobolectricTestRunner.class)
public class LoginAfterNoticeActivityTest {
    /**
     * Two tests compare the alert message with this text exactly.
     */
    static final String NETWORK_WARNING = "네트워크 상태가 원활하지 않습니다. 잠시 후 다시 시도해 주세요.";
    MainActivity main;
    LoginAfterNoticeActivity screen;
    WebView webView;
    ShadowWebView web;
    LoginAfterNoticeActivity.JavaScriptMethods bridge;

    // A guest upgraded to a new Google account through the API, then the SDK's upgrade-success screen intent.
    private Intent upgradeSuccessIntent() throws Exception {
        main = AppTestSupport.launchMain();
        Pgmp2Sdk.getInstance().guestLogin();
        // Takes the guest screen's request off the queue, so the next request read is the success
        // screen's.
        shadowOf(main).getNextStartedActivityForResult();
        JSONObject google = new JSONObject();
        // The nanoTime suffix gives each run a Google id not yet linked on the shared server; the
        // Google tests show that a linked id is refused.
        google.put("id", "google" + System.nanoTime());
        Pgmp2Sdk.getInstance().openGuestUpgradeSuccessActivity(PgpGoogle.getInstance().upgradeGuestToGoogle(google, "user@example.com"));
        Intent intent = shadowOf(main).getNextStartedActivityForResult().intent;
        assertEquals(LoginAfterNoticeActivity.class.getName(), intent.getComponent().getClassName());
        return intent;
    }

    private void open(Intent intent) throws Exception {
        screen = Robolectric.buildActivity(LoginAfterNoticeActivity.class, intent).setup().get();
        webView = GuestLoginActivityTest.find(screen.getWindow().getDecorView(), WebView.class);
        web = shadowOf(webView);
        // Waits, up to the helper's 15 seconds, for the first load to be recorded; the bridge is
        // then read under the name pgmpsdk_bridge.
        AppTestSupport.idleUntil(() -> web.getLastLoadedUrl() != null);
        bridge = (LoginAfterNoticeActivity.JavaScriptMethods) web.getJavascriptInterface("pgmpsdk_bridge");
    }

    // Job: the screen loads the upgrade-success page, and its link keeps and reports the upgraded login.
    @Test
    public void upgradePageLinkKeepsTheUpgradedLogin() throws Exception {
        open(upgradeSuccessIntent());
        long guid = Pgmp2Sdk.getInstance().getLoginVO().getGuid();
        String url = web.getLastLoadedUrl();
        // The page URL is the SDK's API base plus the upgrade-success path, with appdata and
        // netdata query parameters.
        assertTrue(url, url.startsWith(Pgmp2Sdk.getInstance().getApiUrl() + "/pgp4/pgmp/webview/upgrade_guest_success.jsp?appdata="));
        assertTrue(url, url.contains("&netdata="));

        // Fetches the page from the local server directly, because the Robolectric web view
        // renders no HTML and runs no script.
        HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
        String html;
        try (InputStream in = conn.getInputStream()) {
            html = new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
        // Captures the three quoted arguments of the page's first webViewResponse call. They are
        // handed to the bridge as the link would hand them.
        Matcher link = Pattern.compile("webViewResponse\\('([^']*)', '([^']*)', '([^']*)'\\)").matcher(html);
        assertTrue(html, link.find());
        bridge.webViewResponse(link.group(1), link.group(2), link.group(3));
        // Idling runs whatever the bridge queued on the main looper before the checks.
        AppTestSupport.idle();

        LoginVO login = Pgmp2Sdk.getInstance().getLoginVO();
        assertEquals(guid, login.getGuid());
        // The upgrade keeps the guest's guid but sets idsort 8 and clears the guest flag. The game
        // then gets the upgrade's email.
        assertEquals(8, login.getIdsort());
        assertEquals(0, login.getIs_guest());
        assertEquals("1|" + guid + "|8|0|user@example.com", AppTestSupport.lastGameMessage("Pgmp2UnityLoginListener"));
        assertTrue(screen.isFinishing());
    }

    // Back, forward and refresh act on the web view; a finished page clears cache and history;
    // the back key closes with 601, reporting the login only when there is one.
    @Test
    public void toolbarDrivesTheWebViewAndBackKeyClosesWithTheLogin() throws Exception {
        open(upgradeSuccessIntent());
        // Two history entries give the web view something to move back and forward over.
        web.pushEntryToHistory("http://127.0.0.1/a");
        web.pushEntryToHistory("http://127.0.0.1/b");
        // Ids 2, 3 and 4 are the toolbar buttons; together they must cause one back, one forward
        // and one reload.
        screen.findViewById(2).performClick();
        screen.findViewById(3).performClick();
        screen.findViewById(4).performClick();
        assertEquals(1, web.getGoBackInvocations());
        assertEquals(1, web.getGoForwardInvocations());
        assertEquals(1, web.getReloadInvocations());
        // Calls onPageFinished directly, as a finished load would.
        web.getWebViewClient().onPageFinished(webView, web.getLastLoadedUrl());
        assertTrue(web.wasClearCacheCalled());
        assertTrue(web.wasClearHistoryCalled());

        // Clearing the log means lastGameMessage sees only messages sent after this point.
        ShadowLog.clear();
        LoginVO login = Pgmp2Sdk.getInstance().getLoginVO();
        screen.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(screen.isFinishing());
        assertEquals(601, shadowOf(screen).getResultCode());
        assertEquals("1|" + login.getGuid() + "|8|0|user@example.com", AppTestSupport.lastGameMessage("Pgmp2UnityLoginListener"));

        ShadowLog.clear();
        Pgmp2Sdk.getInstance().deleteLoginVO();
        // A screen reopened from the same intent, now without a login, still ends with 601 but
        // sends no login message.
        open(screen.getIntent());
        screen.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertEquals(601, shadowOf(screen).getResultCode());
        assertNull(AppTestSupport.lastGameMessage("Pgmp2UnityLoginListener"));
    }

    // The bridge's answers: level products set on the login, logout drops it, a failed answer changes nothing.
    @Test
    public void bridgeSetsLevelProductsAndLogsOut() throws Exception {
        open(upgradeSuccessIntent());
        LoginVO login = Pgmp2Sdk.getInstance().getLoginVO();
        // The arguments are the response type, a URL-encoded JSON answer as the page sends it, and
        // a flag. The logout answer that follows is a failed one, so the login and the screen
        // stay.
        bridge.webViewResponse("webview_response_level_product_json",
                "%7B%22api_result%22%3A1%2C%22level_product_json%22%3A%5B%7B%22level%22%3A3%7D%5D%7D", "false");
        bridge.webViewResponse("webview_response_logout", "%7B%22api_result%22%3A0%7D", "false");
        AppTestSupport.idle();
        // The products are set on the same LoginVO object the test read before the calls.
        assertEquals("[{\"level\":3}]", login.getLevel_product_json().toJSONString());
        assertTrue(Pgmp2Sdk.getInstance().isLogined());
        assertFalse(screen.isFinishing());

        // A successful logout drops the login, tells the game and finishes the screen with 603.
        bridge.webViewResponse("webview_response_logout", "%7B%22api_result%22%3A1%7D", "true");
        AppTestSupport.idle();
        assertFalse(Pgmp2Sdk.getInstance().isLogined());
        assertEquals("1", AppTestSupport.lastGameMessage("Pgmp2UnityLogoutListener"));
        assertEquals(603, shadowOf(screen).getResultCode());
        assertTrue(screen.isFinishing());
    }

    // webViewClose: a failed answer shows the network warning; without a login it reports the no-login close (666).
    @Test
    public void bridgeCloseWarnsOnFailureAndReportsNoLogin() throws Exception {
        open(upgradeSuccessIntent());
        // A failed close answer shows the alert and keeps the screen open until OK is pressed.
        bridge.webViewClose("%7B%22api_result%22%3A0%7D");
        AppTestSupport.idle();
        AlertDialog warning = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(warning.isShowing());
        assertEquals(NETWORK_WARNING, shadowOf(warning).getMessage().toString());
        assertFalse(screen.isFinishing());
        warning.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        AppTestSupport.idle();
        assertTrue(screen.isFinishing());
        // With a login still kept, closing from the alert gives result 0 and no no-login message.
        assertEquals(0, shadowOf(screen).getResultCode());
        assertNull(AppTestSupport.lastGameMessage("Pgmp2UnityNoLoginCloseListener"));

        Pgmp2Sdk.getInstance().deleteLoginVO();
        // An empty answer still closes the screen; without a login it reports the no-login close
        // with result 666.
        bridge.webViewClose("");
        AppTestSupport.idle();
        assertEquals(666, shadowOf(screen).getResultCode());
        assertEquals("1", AppTestSupport.lastGameMessage("Pgmp2UnityNoLoginCloseListener"));
    }

    // Links: the SDK server's pages open in the screen; another site goes out to another app, so it
    // never gets the bridge; a link that no app handles leaves the screen as it was.
    @Test
    public void onlyTheServersPagesOpenInTheBridgedWebView() throws Exception {
        open(upgradeSuccessIntent());
        WebViewClient client = web.getWebViewClient();
        // Clears earlier starts so that each check sees only what its own link starts.
        shadowOf(screen).clearNextStartedActivities();
        String own = Pgmp2Sdk.getInstance().getApiUrl() + "/pgp4/pgmp/webview/notice.jsp";
        // A link on the SDK's API base loads in this web view, and true tells the web view that
        // the link was handled.
        assertTrue(client.shouldOverrideUrlLoading(webView, own));
        assertEquals(own, web.getLastLoadedUrl());
        assertNull(shadowOf(screen).getNextStartedActivity());

        // A foreign site also answers true, but the web view keeps its last URL and an activity is
        // started with the link as its data.
        assertTrue(client.shouldOverrideUrlLoading(webView, "https://example.com/"));
        assertEquals(own, web.getLastLoadedUrl());
        assertEquals("https://example.com/", shadowOf(screen).getNextStartedActivity().getDataString());

        // checkActivities(true) makes Robolectric refuse an intent that no activity resolves. The
        // market link then has no taker, and the screen must stay open.
        shadowOf(main.getApplication()).checkActivities(true);
        assertTrue(client.shouldOverrideUrlLoading(webView, "market://details?id=x"));
        assertNull(shadowOf(screen).getNextStartedActivity());
        assertFalse(screen.isFinishing());
    }

    // webViewClipBoard copies the page's text to the clipboard.
    @Test
    public void bridgeCopiesToTheClipboard() throws Exception {
        open(upgradeSuccessIntent());
        // Idling lets the copy run; the clipboard is then read through the main activity's
        // context.
        bridge.webViewClipBoard("Guest100001");
        AppTestSupport.idle();
        ClipboardManager clipboard = (ClipboardManager) main.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("Guest100001", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
    }

    // With the server down the page does not answer: the screen shows its network alert, whose OK closes it.
    @Test
    public void serverDownShowsTheNetworkAlert() throws Exception {
        Intent intent = upgradeSuccessIntent();
        // The server stops after the intent is built, so only the page load meets the dead server.
        AppTestSupport.stopServer();
        try {
            open(intent);
            AlertDialog alert = ShadowAlertDialog.getLatestAlertDialog();
            assertTrue(alert.isShowing());
            assertEquals(NETWORK_WARNING, shadowOf(alert).getMessage().toString());
            alert.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
            AppTestSupport.idle();
            assertTrue(screen.isFinishing());
        } finally {
            // Restarts the shared server for later tests.
            AppTestSupport.server();
        }
    }
}
