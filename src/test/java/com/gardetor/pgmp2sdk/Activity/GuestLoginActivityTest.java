/*
 * Tests of the guest login screen. Each test launches the game afresh, calls guestLogin on the SDK
 * and takes the screen request that MainActivity received. It then builds that screen from the
 * same intent. The tests check the login kept by the SDK, the game message, the screen's text, its
 * result codes, and that nothing opens when the server is down.
 */
package com.gardetor.pgmp2sdk.Activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import com.elmelix.obba2.google.AppTestSupport;
import com.elmelix.obba2.google.MainActivity;
import com.gardetor.pgmp2sdk.Pgmp2Sdk;
import com.gardetor.pgmp2sdk.model.LoginVO;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity.IntentForResult;

@RunWith(RobolectricTestRunner.class)
public class GuestLoginActivityTest {

    /**
     * Depth-first search of a view tree, the view itself included. It returns the first view of
     * the given type, or null if there is none; the web-screen tests reuse it.
     */
    static <T extends View> T find(View view, Class<T> type) {
        if (type.isInstance(view)) return type.cast(view);
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            T found = find(((ViewGroup) view).getChildAt(i), type);
            if (found != null) return found;
        }
        return null;
    }

    private GuestLoginActivity openGuestScreen() throws Exception {
        MainActivity main = AppTestSupport.launchMain();
        Pgmp2Sdk.getInstance().guestLogin();
        IntentForResult started = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(GuestLoginActivity.class.getName(), started.intent.getComponent().getClassName());
        // The test fixes the guest screen's request code at 501.
        assertEquals(501, started.requestCode);
        return Robolectric.buildActivity(GuestLoginActivity.class, started.intent).setup().get();
    }

    // Job: guest login registers a guest, reports it, shows its id, and game start closes with 630.
    @Test
    public void guestLoginShowsTheGuestAndGameStartClosesTheScreen() throws Exception {
        GuestLoginActivity screen = openGuestScreen();
        LoginVO login = Pgmp2Sdk.getInstance().getLoginVO();
        assertEquals(1, login.getIdsort());
        // The fields are pipe-separated: 1, the guid, idsort 1, guest flag 1, then an empty email.
        // For "GameMain.Pgmp2UnityLoginListener(1|42|1|1|)", lastGameMessage gives "1|42|1|1|".
        assertEquals("1|" + login.getGuid() + "|1|1|", AppTestSupport.lastGameMessage("Pgmp2UnityLoginListener"));
        Intent extras = screen.getIntent();
        assertEquals(login.getGuid(), extras.getLongExtra("guid", 0));
        assertEquals(login.getLoginkey(), extras.getStringExtra("loginkey"));
        View root = screen.getWindow().getDecorView();
        // The first TextView in the tree shows the label followed by "Guest" and the guid.
        assertEquals("게스트 아이디 : Guest" + login.getGuid(), find(root, TextView.class).getText().toString());

        // The screen's first ImageButton is the one whose click finishes it with result 630.
        find(root, ImageButton.class).performClick();
        assertTrue(screen.isFinishing());
        assertEquals(630, shadowOf(screen).getResultCode());
    }

    // Back closes the screen; only without a login it reports the no-login close and result 666.
    @Test
    public void backReportsNoLoginCloseOnlyWithoutALogin() throws Exception {
        GuestLoginActivity kept = openGuestScreen();
        kept.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(kept.isFinishing());
        // With a login kept, back finishes with result code 0 and sends no no-login close.
        assertEquals(0, shadowOf(kept).getResultCode());
        assertNull(AppTestSupport.lastGameMessage("Pgmp2UnityNoLoginCloseListener"));

        GuestLoginActivity dropped = openGuestScreen();
        // Dropping the login after the screen has opened sends the same back key down the no-login
        // path.
        Pgmp2Sdk.getInstance().deleteLoginVO();
        dropped.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(dropped.isFinishing());
        assertEquals(666, shadowOf(dropped).getResultCode());
        assertEquals("1", AppTestSupport.lastGameMessage("Pgmp2UnityNoLoginCloseListener"));
    }

    // With the server down, guest login keeps no login, tells the game nothing and opens no screen.
    @Test
    public void guestLoginWithTheServerDownOpensNothing() throws Exception {
        MainActivity main = AppTestSupport.launchMain();
        // The server stops after launch, so init has already run and only the guest registration
        // meets the dead server.
        AppTestSupport.stopServer();
        try {
            Pgmp2Sdk.getInstance().guestLogin();
            assertFalse(Pgmp2Sdk.getInstance().isLogined());
            assertNull(AppTestSupport.lastGameMessage("Pgmp2UnityLoginListener"));
            assertNull(shadowOf(main).getNextStartedActivityForResult());
        } finally {
            // Restarts the shared server so later tests find it on the manifest's port.
            AppTestSupport.server();
        }
    }
}
