/*
 * Robolectric tests of the game activity's start. After a fresh launch, the SDK singleton must
 * have run its client API against the local server. It must also hold a 16-character net key, the
 * manifest's Google games id and the use_play_games setting, and a dialog must be showing. A
 * second init with a wrong key leaves the client API marked as not executed.
 */
package com.elmelix.obba2.google;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;

import com.gardetor.pgmp2sdk.Pgmp2Sdk;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Test
    public void startInitsTheSdkAgainstTheServerAndShowsThePermissionPrompt() throws Exception {
        MainActivity activity = AppTestSupport.launchMain();

        Pgmp2Sdk sdk = Pgmp2Sdk.getInstance();
        assertTrue(sdk.isClientApiExecute());
        assertEquals(16, sdk.getInitGameVO().getNetkey().length());
        assertEquals("734508291665", sdk.getMeta_data_google_games_app_id());
        assertEquals(1, sdk.getInitGameVO().getGoogleApiMap().getInt("use_play_games"));
        Dialog prompt = ShadowDialog.getLatestDialog();
        assertTrue(prompt.isShowing());
    }

    @Test
    public void anUnknownAppIsRefused() throws Exception {
        MainActivity activity = AppTestSupport.launchMain();
        // Running init again on the same activity, with a wrong key, turns the flag back off after
        // the good start.
        Pgmp2Sdk.getInstance().init(activity, activity, activity, "{\"no\":1001,\"key\":\"wrong\",\"mk\":\"google\"}");
        assertFalse(Pgmp2Sdk.getInstance().isClientApiExecute());
    }
}
