/*
 * Tests of Google login, guest upgrade and logout through the SDK. Each test launches the game and
 * signs out any Google account. answerSignIn builds the sign-in screen that MainActivity
 * requested, catches that screen's request to the Google sign-in client and answers it with extras
 * that describe the account. Outcomes are read from the SDK's login, the PgpGoogle account field,
 * the game messages and the activities started afterwards. The shared server keeps accounts
 * between tests, so each test instance takes a fresh Google id from nanoTime.
 */
package com.gardetor.pgmp2sdk.snsApi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.elmelix.obba2.google.AppTestSupport;
import com.elmelix.obba2.google.MainActivity;
import com.gardetor.pgmp2sdk.Activity.GuestLoginActivity;
import com.gardetor.pgmp2sdk.Activity.LoginAfterNoticeActivity;
import com.gardetor.ProjectConfig;
import com.gardetor.pgmp2sdk.Pgmp2Sdk;
import com.gardetor.pgmp2sdk.SdkConst;
import com.gardetor.pgmp2sdk.model.LoginVO;
import com.gardetor.pgmp2sdk.snsApi.lib.PgpGoogle;
import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInClient;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.sun.net.httpserver.HttpServer;

import java.nio.charset.StandardCharsets;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class GoogleLoginTest {
    private MainActivity main;
    private final Pgmp2Sdk sdk = Pgmp2Sdk.getInstance();
    private final PgpGoogle google = PgpGoogle.getInstance();
    private final String gid = "g-" + System.nanoTime();

    @Before
    public void start() throws Exception {
        main = AppTestSupport.launchMain();
        // Signing out first keeps an account signed in by an earlier test from being found.
        GoogleSignIn.getClient(main, GoogleSignInOptions.DEFAULT_SIGN_IN).signOut();
    }

    // The sign-in screen MainActivity was asked to start, built; its sign-in answered with extras.
    static GooglePlusSignInActivity answerSignIn(MainActivity main, Intent answer) {
        Intent started = shadowOf(main).getNextStartedActivityForResult().intent;
        assertEquals(GooglePlusSignInActivity.class.getName(), started.getComponent().getClassName());
        GooglePlusSignInActivity screen = Robolectric.buildActivity(GooglePlusSignInActivity.class, started).setup().get();
        // The built screen must already have asked for the Google sign-in intent. That request is
        // answered with RESULT_OK and the given extras.
        Intent signIn = shadowOf(screen).getNextStartedActivityForResult().intent;
        assertEquals(GoogleSignInClient.ACTION_SIGN_IN, signIn.getAction());
        shadowOf(screen).receiveResult(signIn, Activity.RESULT_OK, answer);
        AppTestSupport.idle();
        return screen;
    }

    static Intent account(String id) {
        return new Intent().putExtra("id", id).putExtra("email", id + "@gmail.com").putExtra("displayName", "Tester");
    }

    private void startGuest() {
        sdk.guestLogin();
        assertEquals(GuestLoginActivity.class.getName(), shadowOf(main).getNextStartedActivityForResult().intent.getComponent().getClassName());
        // A guest login carries guest flag 1.
        assertEquals(1, sdk.getLoginVO().getIs_guest());
    }

    // Job: Google login through the sign-in screen, kept by the SDK and reported to the game.
    @Test
    public void googleSignInLogsInAndReportsToTheGame() {
        google.openGooglePlusSignInActivity();
        GooglePlusSignInActivity screen = answerSignIn(main, account(gid));

        LoginVO login = sdk.getLoginVO();
        assertEquals(8, login.getIdsort());
        assertEquals(0, login.getIs_guest());
        assertEquals(gid + "@gmail.com", login.getEmail());
        assertEquals("1|" + login.getGuid() + "|8|0|" + gid + "@gmail.com", AppTestSupport.lastGameMessage("Pgmp2UnityLoginListener"));
        assertEquals(gid, google.account.getId());
        assertTrue(screen.isFinishing());
    }

    // A cancelled sign-in closes the screen without a login or a login message.
    @Test
    public void cancelledSignInClosesWithoutLogin() {
        google.openGooglePlusSignInActivity();
        // An answer without extras carries no account id, and the screen closes with nothing kept.
        GooglePlusSignInActivity screen = answerSignIn(main, new Intent());

        assertTrue(screen.isFinishing());
        assertFalse(sdk.isLogined());
        assertNull(google.account);
        assertNull(AppTestSupport.lastGameMessage("Pgmp2UnityLoginListener"));
    }

    // A login that the server answers with code 1104 is kept and reported, with no no-login close.
    @Test
    public void loginAnsweredWith1104IsKeptAndReported() throws Exception {
        // Reads the private HttpServer field of the shared server to add a handler on the Google
        // login API path. The handler answers code 1104 with guid 777.
        HttpServer http = ReflectionHelpers.getField(AppTestSupport.server(), "server");
        String path = ProjectConfig.SDK_PGMP_contextPath + "/" + SdkConst.DIRNAME_API + "/" + SdkConst.API_GOOGLE_LOGIN;
        http.createContext(path, exchange -> {
            byte[] body = ("{\"api_result\":1104,\"api_result_msg\":\"\",\"guid\":777,\"loginkey\":\"k\",\"idsort\":8,\"is_guest\":0,\"email\":\""
                    + gid + "@gmail.com\"}").getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        try {
            google.openGooglePlusSignInActivity();
            assertTrue(answerSignIn(main, account(gid)).isFinishing());
        } finally {
            // Removing the handler in finally leaves the shared server as later tests expect.
            http.removeContext(path);
        }
        assertEquals(777, sdk.getLoginVO().getGuid());
        assertEquals("1|777|8|0|" + gid + "@gmail.com", AppTestSupport.lastGameMessage("Pgmp2UnityLoginListener"));
        // A 1104 answer sends the login message and no no-login close.
        assertNull(AppTestSupport.lastGameMessage("Pgmp2UnityNoLoginCloseListener"));
    }

    // googleLoginApi: one account per Google id, no second login over a kept one, nothing sent without id or name.
    @Test
    public void googleLoginApiFindsOrCreatesTheAccountOfTheGoogleId() {
        // An empty id sends nothing and answers 0.
        assertEquals(0, google.googleLoginApi("", null, "x@gmail.com"));
        assertFalse(sdk.isLogined());

        // 1 is success: the id gets an account with idsort 8.
        assertEquals(1, google.googleLoginApi(gid, "Tester", gid + "@gmail.com"));
        long guid = sdk.getLoginVO().getGuid();
        assertEquals(8, sdk.getLoginVO().getIdsort());
        // While a login is kept, a second call answers 0 and the kept guid stays.
        assertEquals(0, google.googleLoginApi("g-other-" + gid, "Other", "o@gmail.com"));
        assertEquals(guid, sdk.getLoginVO().getGuid());

        sdk.deleteLoginVO();
        // After the login is dropped, the same id finds the same account, so the guid repeats.
        assertEquals(1, google.googleLoginApi(gid, "Tester", gid + "@gmail.com"));
        assertEquals(guid, sdk.getLoginVO().getGuid());
    }

    // Job: a guest becomes the Google account on the server and the success page opens.
    @Test
    public void guestUpgradesToGoogleAndOpensTheSuccessPage() {
        startGuest();
        long guestGuid = sdk.getLoginVO().getGuid();
        google.openUpgradeGuestToGooglePlusSignInActivity();
        GooglePlusSignInActivity screen = answerSignIn(main, account(gid));

        assertTrue(screen.isFinishing());
        Intent success = shadowOf(main).getNextStartedActivityForResult().intent;
        assertEquals(LoginAfterNoticeActivity.class.getName(), success.getComponent().getClassName());
        // The success screen's intent holds the page path, appdata and netdata. Fetching that page
        // through getWebViewUrl gives code "1".
        assertEquals("/upgrade_guest_success.jsp", success.getStringExtra("path"));
        assertEquals("1", sdk.getWebViewUrl("pgmp/webview" + success.getStringExtra("path"),
                success.getStringExtra("appdata"), success.getStringExtra("netdata")).getString("code"));

        sdk.deleteLoginVO();
        // Logging in with the upgraded id returns the guest's guid, so the guest account itself
        // became the Google account.
        assertEquals(1, google.googleLoginApi(gid, "Tester", gid + "@gmail.com"));
        assertEquals(guestGuid, sdk.getLoginVO().getGuid());
    }

    // A Google id that already has an account is refused: the server's message shows, the guest stays.
    @Test
    public void refusedUpgradeShowsTheMessageAndKeepsTheGuest() {
        // Linking gid to an account first means the later upgrade uses an id that is already
        // taken.
        assertEquals(1, google.googleLoginApi(gid, "Tester", gid + "@gmail.com"));
        sdk.deleteLoginVO();
        startGuest();
        long guestGuid = sdk.getLoginVO().getGuid();

        google.openUpgradeGuestToGooglePlusSignInActivity();
        GooglePlusSignInActivity screen = answerSignIn(main, account(gid));

        // The server's refusal text shows as a toast. The screen closes and no success screen is
        // requested.
        assertTrue(ShadowToast.showedToast("이미 다른 계정에 연결된 구글 계정입니다."));
        assertTrue(screen.isFinishing());
        assertNull(shadowOf(main).getNextStartedActivityForResult());
        assertEquals(guestGuid, sdk.getLoginVO().getGuid());
        assertEquals(1, sdk.getLoginVO().getIs_guest());
        assertNull(google.account);
    }

    // Job: Google logout signs the account out and closes its screen.
    @Test
    public void logoutSignsTheAccountOut() {
        google.openGooglePlusSignInActivity();
        answerSignIn(main, account(gid));
        // The answered sign-in also leaves the account as Google's last signed-in one.
        assertEquals(gid, GoogleSignIn.getLastSignedInAccount(main).getId());

        // Logout goes through the sign-in screen too: building the requested screen signs the
        // account out and finishes it.
        google.logout();
        Intent started = shadowOf(main).getNextStartedActivityForResult().intent;
        GooglePlusSignInActivity screen = Robolectric.buildActivity(GooglePlusSignInActivity.class, started).setup().get();

        assertTrue(screen.isFinishing());
        assertNull(GoogleSignIn.getLastSignedInAccount(main));
        assertNull(google.account);
    }
}
