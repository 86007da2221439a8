package com.obvifen.x3dgame.lib;

import static android.Manifest.permission.*;
import static android.content.pm.PackageManager.PERMISSION_DENIED;
import static android.content.pm.PackageManager.PERMISSION_GRANTED;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.provider.Settings;

import com.elmelix.obba2.google.AppTestSupport;
import com.elmelix.obba2.google.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity.PermissionsRequest;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class PermissionCheckerTest {
    private MainActivity activity;

    // Answers the last request as the system would, through MainActivity, and returns the next request.
    private PermissionsRequest answer(String expected, int result) {
        PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        assertArrayEquals(new String[] {expected}, request.requestedPermissions);
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, new int[] {result});
        AppTestSupport.idle();
        return shadowOf(activity).getLastRequestedPermission();
    }

    private void click(Dialog dialog, String idName) {
        dialog.findViewById(X3DResUtil.getId(activity, idName)).performClick();
        AppTestSupport.idle();
    }

    // Permission job: prompt -> chain of four requests, refuse dialog after GET_ACCOUNTS, its three buttons, one restart, end.
    @Test
    public void promptStartsTheChainAndLateDenialsShowTheRefuseDialog() throws Exception {
        // A new process: the checker's static flags start as the class declares them.
        ReflectionHelpers.setStaticField(PermissionChecker.class, "isContinueRequest", false);
        ReflectionHelpers.setStaticField(PermissionChecker.class, "isShowPermissionDenied", false);
        ReflectionHelpers.setStaticField(PermissionChecker.class, "isReRequest", true);
        activity = AppTestSupport.launchMain();
        Dialog prompt = ShadowDialog.getLatestDialog();
        assertTrue(prompt.isShowing());
        click(prompt, "x3d_agree_btn");

        // An empty answer stops at the step; a denial before GET_ACCOUNTS just moves on.
        PermissionsRequest first = shadowOf(activity).getLastRequestedPermission();
        activity.onRequestPermissionsResult(first.requestCode, new String[0], new int[0]);
        assertSame(first, shadowOf(activity).getLastRequestedPermission());
        answer(RECORD_AUDIO, PERMISSION_GRANTED);
        answer(WRITE_EXTERNAL_STORAGE, PERMISSION_DENIED);
        answer(GET_ACCOUNTS, PERMISSION_GRANTED);

        // From now on a denial shows the refuse dialog instead of moving on.
        shadowOf(activity.getPackageManager()).setShouldShowRequestPermissionRationale(CAMERA, true);
        PermissionsRequest camera = answer(CAMERA, PERMISSION_DENIED);
        Dialog refuse = ShadowDialog.getLatestDialog();
        assertTrue(refuse instanceof PermissionDenied && refuse.isShowing());
        assertSame(shadowOf(activity).getLastRequestedPermission(), camera);

        click(refuse, "btnSetting");
        Intent settings = shadowOf(activity).getNextStartedActivity();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, settings.getAction());
        assertEquals("package:" + activity.getPackageName(), settings.getData().toString());

        click(refuse, "btnExitGame");
        assertTrue(activity.isFinishing());

        click(refuse, "btnRequestPermission");
        assertFalse(camera == shadowOf(activity).getLastRequestedPermission());

        // Granting closes the refuse dialog and restarts the chain once; the second round ends it.
        answer(CAMERA, PERMISSION_GRANTED);
        assertFalse(refuse.isShowing());
        answer(RECORD_AUDIO, PERMISSION_GRANTED);
        answer(WRITE_EXTERNAL_STORAGE, PERMISSION_GRANTED);
        answer(GET_ACCOUNTS, PERMISSION_GRANTED);
        PermissionsRequest last = answer(CAMERA, PERMISSION_GRANTED);
        assertArrayEquals(new String[] {CAMERA}, last.requestedPermissions);
        assertFalse(prompt.isShowing());
    }
}
