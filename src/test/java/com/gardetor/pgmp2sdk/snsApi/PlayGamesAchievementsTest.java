/*
 * Robolectric tests that drive GoogleServiceObj's achievement calls on a launched MainActivity and
 * check two records: the "PlayGames" log lines counting unlocks sent, and the unlock entries the
 * test server collects in achievementLogs. Each test starts signed out of Google Sign-In. Signing
 * in happens through signIn or, in the first test, through the sign-in screen that the unlock
 * itself opens. The nanoTime tag makes the achievement ids and the Google id distinct for each
 * test instance, so entries left by other tests cannot match them. Server entries arrive
 * asynchronously, so server counts are awaited before they are asserted.
 */
package com.gardetor.pgmp2sdk.snsApi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.elmelix.obba2.google.AppTestSupport;
import com.elmelix.obba2.google.MainActivity;
import com.gardetor.pgmp2sdk.Pgmp2Sdk;
import com.gardetor.pgmp2sdk.lib.SharedPreferencesUtils;
import com.gardetor.pgmp2sdk.snsApi.lib.GoogleServiceObj;
import com.gardetor.pgmp2sdk.snsApi.lib.PgpGoogle;
import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.games.AchievementsClient;

import java.util.Collections;

import org.json.simple.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class PlayGamesAchievementsTest {
    private MainActivity main;
    private GoogleServiceObj games;
    private final String tag = "-" + System.nanoTime();
    private final String gid = "g" + tag;

    @Before
    public void start() throws Exception {
        main = AppTestSupport.launchMain();
        // The test signs out first so that an unlock with no account has to open the sign-in
        // screen rather than reuse a session from an earlier test.
        GoogleSignIn.getClient(main, GoogleSignInOptions.DEFAULT_SIGN_IN).signOut();
        // A fresh GoogleServiceObj is built for each test from the SDK singleton, with the
        // activity passed in both remaining places.
        games = new GoogleServiceObj(Pgmp2Sdk.getInstance(), main, main);
    }

    // A Google login through the sign-in screen.
    private void signIn(String googleId) {
        // Opens the sign-in activity, and then answers it as if the user picked an account with
        // this id.
        PgpGoogle.getInstance().openGooglePlusSignInActivity();
        GoogleLoginTest.answerSignIn(main, GoogleLoginTest.account(googleId));
    }

    // Unlocks sent to Play Games for achievement and account.
    private static int unlocks(String achievement, String googleId) {
        // Counts only exact lines. Two unlocks of a1 for gid give 2, and a line for the same
        // achievement under another account is not counted.
        return Collections.frequency(AppTestSupport.logs("PlayGames"), "unlock " + achievement + " for " + googleId);
    }

    // Unlock logs the server received for achievement and account.
    private static int serverLogs(String achievement, String googleId) throws Exception {
        int n = 0;
        // The loop holds the list's monitor, so any writer that locks the same list waits until
        // counting ends.
        synchronized (AppTestSupport.server().achievementLogs) {
            for (JSONObject log : AppTestSupport.server().achievementLogs) {
                // All three fields must match. An entry for another account, or with a method
                // other than "unlock", is skipped.
                if (achievement.equals(log.get("achievements_id")) && googleId.equals(log.get("google_id"))
                        && "unlock".equals(log.get("method"))) n++;
            }
        }
        return n;
    }

    private void idleUntilServerLogs(String achievement, String googleId, int count) throws Exception {
        // Polls until at least count entries exist. The lambda cannot throw checked exceptions, so
        // they are rethrown as AssertionError.
        AppTestSupport.idleUntil(() -> {
            try { return serverLogs(achievement, googleId) >= count; } catch (Exception e) { throw new AssertionError(e); }
        });
        // After the wait, checks for exactly count, so an extra entry (for example, a third unlock
        // of a1) still fails the test.
        assertEquals(count, serverLogs(achievement, googleId));
    }

    // Job: an unlock without a signed-in account signs in first (type 38051), then unlocks and logs it.
    @Test
    public void unlockWithoutAccountSignsInFirstThenUnlocks() throws Exception {
        String ach = "ach" + tag;
        games.googleAchievementsUnlock(new String[]{ach});

        // peek leaves the pending sign-in request in place for answerSignIn to answer.
        Intent started = shadowOf(main).peekNextStartedActivityForResult().intent;
        // getIntExtra defaults to 0 when the extra is missing, so an intent without playGamesType
        // fails here.
        assertEquals(PgpGoogle.getInstance().GOOGLE_PLAY_GAMES_ACHIEVEMENTS_UNLOCK, started.getIntExtra("playGamesType", 0));
        GoogleLoginTest.answerSignIn(main, GoogleLoginTest.account(gid));

        assertEquals(1, unlocks(ach, gid));
        idleUntilServerLogs(ach, gid, 1);
    }

    // Each id unlocks at most achievements_max_unlock (2) times per Google account; empty ids are dropped.
    @Test
    public void unlocksAreCountedPerAchievementAndAccount() throws Exception {
        String a1 = "a1" + tag, a2 = "a2" + tag, other = "o" + tag;
        signIn(gid);
        // Each call drops "" and null. a1 counts 1, then 2, and the third call is refused at the
        // limit of 2.
        for (int i = 0; i < 3; i++) games.googleAchievementsUnlock(new String[]{"", null, a1});
        // a1 is already at 2, so only a2 unlocks, and its count becomes 1.
        games.googleAchievementsUnlock(new String[]{a1, a2});
        assertEquals(2, unlocks(a1, gid));
        assertEquals(1, unlocks(a2, gid));

        // Both the SDK login and the Google session are cleared, so the next signIn makes other
        // the account. Its a1 count starts again from 0.
        Pgmp2Sdk.getInstance().deleteLoginVO();
        GoogleSignIn.getClient(main, GoogleSignInOptions.DEFAULT_SIGN_IN).signOut();
        signIn(other);
        games.googleAchievementsUnlock(new String[]{a1});
        assertEquals(1, unlocks(a1, other));

        idleUntilServerLogs(a1, gid, 2);
        idleUntilServerLogs(a2, gid, 1);
        idleUntilServerLogs(a1, other, 1);
    }

    // Stored counts that cannot be read stop the unlock with the toast; nothing is sent.
    @Test
    public void unreadableStoredCountsStopTheUnlock() throws Exception {
        signIn(gid);
        // Counts are stored per app number and Google id under this key. A value that cannot be
        // parsed makes the next unlock for gid fail.
        SharedPreferencesUtils.getInstance().write("gpg_achievements_unlock_" + Pgmp2Sdk.getInstance().getAppInfoVO().getAppno() + "_" + gid, "unreadable", main);
        games.googleAchievementsUnlock(new String[]{"a" + tag});
        assertTrue(ShadowToast.showedToast("구글 업적 등록할 수 없습니다."));
        // The failed read stops the unlock before any line is logged.
        assertEquals(0, unlocks("a" + tag, gid));
    }

    // Job: openGoogleAchievements opens Play Games' achievements screen for the signed-in account.
    @Test
    public void openAchievementsStartsTheAchievementsScreen() {
        signIn(gid);

        games.openGoogleAchievements(main, main);
        // get, unlike peek, consumes the started request, so it is read only once.
        ShadowActivity.IntentForResult shown = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(AchievementsClient.ACTION_SHOW_ACHIEVEMENTS, shown.intent.getAction());
        assertEquals(PgpGoogle.getInstance().GOOGLE_PLAY_GAMES_ACHIEVEMENTS_VIEW, shown.requestCode);
    }
}
