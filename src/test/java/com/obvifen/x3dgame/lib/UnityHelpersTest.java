/*
 * Robolectric tests for the static helpers a Unity game calls: ImagePickerHelper for the gallery
 * and camera pickers and JPEG resizing, SoundRecorderHelper for recording and playback, and
 * DeviceInfoHelper. Results go back to the game as messages read with lastGameMessage under names
 * such as ImagePicker_OnPickFinish. Picker results are fed in by delivering activity results to
 * the launched MainActivity. Before each call, shadows set the permissions, the camera feature,
 * intent resolvers, the network state and build properties, and the helper's static mRecorder is
 * read through reflection. Test images are encoded with ImageIO, so formats and sizes can be
 * checked on the bytes written.
 */
package com.obvifen.x3dgame.lib;

import static android.Manifest.permission.*;
import static android.telephony.TelephonyManager.*;
import static com.elmelix.obba2.google.AppTestSupport.lastGameMessage;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.media.MediaRecorder;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.provider.MediaStore;

import com.elmelix.obba2.google.AppTestSupport;
import com.elmelix.obba2.google.MainActivity;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.file.Files;

import javax.imageio.ImageIO;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowMediaRecorder;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowPackageManager;
import org.robolectric.shadows.ShadowSystemProperties;
import org.robolectric.shadows.ShadowWifiInfo;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class UnityHelpersTest {

    /**
     * Encodes a blank w×h image in the named ImageIO format. For example, image(40, 30, "png")
     * gives the PNG bytes of a 40×30 picture. TYPE_INT_RGB has no alpha channel, so the same call
     * also works for "jpg".
     */
    private static byte[] image(int w, int h, String format) throws Exception {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(new BufferedImage(w, h, BufferedImage.TYPE_INT_RGB), format, out);
        return out.toByteArray();
    }

    // Answers the picker's pending request through MainActivity and returns what Unity got.
    private static String answer(Activity activity, int resultCode, Intent data) {
        // get removes the pending request, so each answer consumes exactly one picker launch. The
        // result is then delivered as if the picker returned.
        IntentForResult request = shadowOf(activity).getNextStartedActivityForResult();
        shadowOf(activity).receiveResult(request.intent, resultCode, data);
        return lastGameMessage("ImagePicker_OnPickFinish");
    }

    // Gallery job: picker intent; the picked image is saved as JPEG in the cache folder, its name to Unity.
    @Test
    public void photoLibraryPickSavesJpegAndReportsItsName() throws Exception {
        MainActivity activity = AppTestSupport.launchMain();
        // Both storage permissions are needed. The refusal test shows that WRITE alone is not
        // enough.
        shadowOf(activity.getApplication()).grantPermissions(WRITE_EXTERNAL_STORAGE, READ_EXTERNAL_STORAGE);
        assertTrue(ImagePickerHelper.openPhotoLibrary());
        IntentForResult request = shadowOf(activity).peekNextStartedActivityForResult();
        assertEquals(Intent.ACTION_GET_CONTENT, request.intent.getAction());
        assertEquals("image/*", request.intent.getType());
        assertEquals(ImagePickerHelper.INTENT_GET_PHOTO, request.requestCode);

        Uri picked = Uri.parse("content://media/external/images/media/7");
        // Registers PNG bytes under the picked content uri, so the helper reads a real image and
        // has to convert it to JPEG.
        shadowOf(activity.getContentResolver()).registerInputStream(picked, new ByteArrayInputStream(image(40, 30, "png")));
        String name = answer(activity, Activity.RESULT_OK, new Intent().setData(picked));
        // The name is passed as the assertion message, so a mismatch shows what was reported.
        assertTrue(name, name.matches("imagepicker_\\d+\\.jpg"));
        File saved = new File(Unity3DHelper.getSdcardCachePath(), name);
        byte[] jpeg = Files.readAllBytes(saved.toPath());
        // The bytes ff d8 are the JPEG start-of-image marker, which proves the saved file was
        // re-encoded from the PNG source.
        assertEquals("ffd8", String.format("%02x%02x", jpeg[0], jpeg[1]));
        // The 40-pixel source width is kept in the saved file.
        assertEquals(40, ImageIO.read(saved).getWidth());

        // Cancelled: an empty name.
        ImagePickerHelper.openPhotoLibrary();
        // A cancelled pick still reports to the game, but with an empty name.
        assertEquals("", answer(activity, Activity.RESULT_CANCELED, null));
    }

    // Refusals: gallery without WRITE or READ, camera without CAMERA, a camera app or the camera feature.
    @Test
    public void pickersRefuseWithoutPermissionOrCamera() throws Exception {
        MainActivity activity = AppTestSupport.launchMain();
        ShadowApplication app = shadowOf(activity.getApplication());
        ShadowPackageManager pm = shadowOf(activity.getPackageManager());
        // With no permission granted, the gallery refuses. With only WRITE granted (next lines),
        // it still refuses, so READ is required too.
        app.denyPermissions(WRITE_EXTERNAL_STORAGE, READ_EXTERNAL_STORAGE, CAMERA);
        assertFalse(ImagePickerHelper.openPhotoLibrary());
        app.grantPermissions(WRITE_EXTERNAL_STORAGE);
        assertFalse(ImagePickerHelper.openPhotoLibrary());

        // The camera feature alone is not enough without the CAMERA permission. With the
        // permission but no app resolving ACTION_IMAGE_CAPTURE, openCamera still refuses.
        pm.setSystemFeature(PackageManager.FEATURE_CAMERA, true);
        assertFalse(ImagePickerHelper.openCamera());
        app.grantPermissions(CAMERA);
        assertFalse(ImagePickerHelper.openCamera());
        // An app that can capture is now present, but the device lacks the camera feature, so the
        // call is still refused.
        pm.addResolveInfoForIntent(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), new ResolveInfo());
        pm.setSystemFeature(PackageManager.FEATURE_CAMERA, false);
        assertFalse(ImagePickerHelper.openCamera());
        // Idling first makes sure that none of the refusals started an activity later on.
        AppTestSupport.idle();
        assertNull(shadowOf(activity).peekNextStartedActivityForResult());
    }

    // Camera job: the capture intent names a file in the cache folder; its name goes to Unity once the file is there.
    @Test
    public void cameraCaptureReportsTheFileItWrote() throws Exception {
        MainActivity activity = AppTestSupport.launchMain();
        shadowOf(activity.getApplication()).grantPermissions(CAMERA);
        ShadowPackageManager pm = shadowOf(activity.getPackageManager());
        pm.setSystemFeature(PackageManager.FEATURE_CAMERA, true);
        // An empty ResolveInfo is enough for the capture intent to resolve to some app.
        pm.addResolveInfoForIntent(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), new ResolveInfo());
        assertTrue(ImagePickerHelper.openCamera());
        IntentForResult request = shadowOf(activity).peekNextStartedActivityForResult();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, request.intent.getAction());
        assertEquals(ImagePickerHelper.INTENT_TAKE_PICTURE, request.requestCode);
        // The helper picks the output file and passes it as EXTRA_OUTPUT. The camera app writes
        // the photo there, in the cache folder.
        File photo = new File(((Uri) request.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath());
        assertEquals(new File(Unity3DHelper.getSdcardCachePath()), photo.getParentFile());

        // An OK result before the file exists reports an empty name.
        assertEquals("", answer(activity, Activity.RESULT_OK, null));
        Files.write(photo.toPath(), image(8, 8, "jpg"));
        // The same OK result, once the file is written, reports the file's name.
        shadowOf(activity).receiveResult(request.intent, Activity.RESULT_OK, null);
        assertEquals(photo.getName(), lastGameMessage("ImagePicker_OnPickFinish"));
    }

    // resizeJpegImage: the longer side takes its bound, the other keeps the ratio; smaller images keep their size.
    @Test
    public void resizeKeepsAspectRatioWithinBounds() throws Exception {
        MainActivity activity = AppTestSupport.launchMain();
        File src = new File(activity.getCacheDir(), "src.jpg"), dest = new File(activity.getCacheDir(), "dest.jpg");
        // Each row is {source width, source height, expected width, expected height} with bounds
        // of 100×100. For 400×300 the scale is 100/400 = 0.25, giving 100×75. For 300×400 it gives
        // 75×100. A 60×40 image is already within bounds and stays 60×40.
        for (int[] c : new int[][] {{400, 300, 100, 75}, {300, 400, 75, 100}, {60, 40, 60, 40}}) {
            Files.write(src.toPath(), image(c[0], c[1], "jpg"));
            assertTrue(ImagePickerHelper.resizeJpegImage(src.getPath(), dest.getPath(), 100, 100, 80));
            BufferedImage out = ImageIO.read(dest);
            assertEquals(c[2] + "x" + c[3], out.getWidth() + "x" + out.getHeight());
        }
    }

    // Sound job: record into record/local, stop sends "file@seconds" to Unity, the file plays and endRecord stops it.
    @Test
    public void recordStopPlayAndEnd() throws Exception {
        MainActivity activity = AppTestSupport.launchMain();
        String base = activity.getFilesDir().getPath();
        shadowOf(activity.getApplication()).denyPermissions(RECORD_AUDIO);
        // Without RECORD_AUDIO, recording is refused and answers false.
        assertFalse(SoundRecorderHelper.startRecord(base));
        shadowOf(activity.getApplication()).grantPermissions(RECORD_AUDIO);
        assertTrue(SoundRecorderHelper.startRecord(base));
        AppTestSupport.idle();
        // Recordings go to record/local under the base path given to startRecord, and the folder
        // is created by the start.
        File local = new File(base, "record/local");
        assertTrue(local.isDirectory());
        MediaRecorder recorder = ReflectionHelpers.getStaticField(SoundRecorderHelper.class, "mRecorder");
        assertEquals(ShadowMediaRecorder.STATE_RECORDING, shadowOf(recorder).getState());

        // Sleeping a second gives the recording a measurable length. The pattern accepts 1 or 2
        // seconds to allow for timing.
        Thread.sleep(1000);
        SoundRecorderHelper.stopRecord();
        AppTestSupport.idle();
        String finish = lastGameMessage("SoundRecorderHelper_OnRecordFinish");
        // The game gets "file@seconds". The part before '@' is the file name that playRecord
        // expects.
        assertTrue(finish, finish.matches("record_android_\\d+\\.amr@[12]"));
        String file = finish.substring(0, finish.indexOf('@'));

        ShadowMediaPlayer[] player = new ShadowMediaPlayer[1];
        // Captures the shadow of the MediaPlayer that playRecord creates, so its state can be
        // checked afterwards.
        ShadowMediaPlayer.setCreateListener((mp, shadow) -> player[0] = shadow);
        // Robolectric's MediaPlayer needs media info registered for the exact data source. This
        // row gives a 3000 ms duration and no preparation delay.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(local + "/" + file), new ShadowMediaPlayer.MediaInfo(3000, 0));
        SoundRecorderHelper.playRecord(file, local.getPath());
        AppTestSupport.idle();
        assertEquals(ShadowMediaPlayer.State.STARTED, player[0].getState());
        SoundRecorderHelper.endRecord();
        AppTestSupport.idle();
        // endRecord also stops playback, not only recording.
        assertEquals(ShadowMediaPlayer.State.STOPPED, player[0].getState());
    }

    // A recorder that, as on a device, fails to stop right after it started.
    @Implements(MediaRecorder.class)
    public static class ShadowRecorderStopFails extends ShadowMediaRecorder {
        @Implementation
        protected void stop() {
            throw new IllegalStateException("stop failed");
        }
    }

    // Recorder faults: a second start releases the first recorder; a start whose folder cannot be made
    // answers false and holds no recorder; a failed stop still releases it and tells the game.
    @Test
    @Config(shadows = ShadowRecorderStopFails.class)
    public void recorderIsReleasedOnRestartAndWhenStartOrStopFails() throws Exception {
        MainActivity activity = AppTestSupport.launchMain();
        shadowOf(activity.getApplication()).grantPermissions(RECORD_AUDIO);
        String base = activity.getFilesDir().getPath();
        assertTrue(SoundRecorderHelper.startRecord(base));
        MediaRecorder first = ReflectionHelpers.getStaticField(SoundRecorderHelper.class, "mRecorder");
        // A second start while recording releases the first recorder rather than keeping two open.
        assertTrue(SoundRecorderHelper.startRecord(base));
        assertEquals(ShadowMediaRecorder.STATE_RELEASED, shadowOf(first).getState());

        // A plain file stands where the base folder should be, so record/local cannot be created
        // under it.
        File notAFolder = new File(base, "plain.txt");
        Files.write(notAFolder.toPath(), new byte[1]);
        assertFalse(SoundRecorderHelper.startRecord(notAFolder.getPath()));
        // A failed start leaves mRecorder null, not a half-prepared recorder.
        assertNull(ReflectionHelpers.getStaticField(SoundRecorderHelper.class, "mRecorder"));

        assertTrue(SoundRecorderHelper.startRecord(base));
        MediaRecorder started = ReflectionHelpers.getStaticField(SoundRecorderHelper.class, "mRecorder");
        // This stop throws, but the recorder is still released and cleared, and the game is told
        // the length is 0.
        SoundRecorderHelper.stopRecord();
        AppTestSupport.idle();
        assertEquals(ShadowMediaRecorder.STATE_RELEASED, shadowOf(started).getState());
        assertNull(ReflectionHelpers.getStaticField(SoundRecorderHelper.class, "mRecorder"));
        String finish = lastGameMessage("SoundRecorderHelper_OnRecordFinish");
        assertTrue(finish, finish.matches("record_android_\\d+\\.amr@0"));
    }

    // Device info: each getter answers what the device says, "default" where it says nothing.
    @Test
    public void deviceInfoAnswersFromTheDevice() throws Exception {
        MainActivity activity = AppTestSupport.launchMain();
        WifiInfo wifi = ShadowWifiInfo.newInstance();
        shadowOf(wifi).setMacAddress("12:34:56:78:9a:bc");
        shadowOf((WifiManager) activity.getSystemService(Context.WIFI_SERVICE)).setConnectionInfo(wifi);
        assertEquals("12:34:56:78:9a:bc", DeviceInfoHelper.getLocalMacAddress(activity));
        shadowOf(wifi).setMacAddress("");
        // With an empty MAC, the helper answers either "default" or some upper-case hex pairs. The
        // pattern accepts both, since the fallback source is not pinned down.
        assertTrue(DeviceInfoHelper.getLocalMacAddress(activity).matches("default|[0-9A-F]{2}(:[0-9A-F]{2})*"));

        ShadowBuild.setVersionRelease("15");
        assertEquals("15", DeviceInfoHelper.getSystemVersion());
        ShadowBuild.setModel("Pixel 9");
        // The serial number is read from the ro.serialno system property, which is overridden
        // here.
        ShadowSystemProperties.override("ro.serialno", "R5CT91XYZ");
        assertEquals("Pixel 9", DeviceInfoHelper.getDevType());
        assertEquals("R5CT91XYZ", DeviceInfoHelper.getSerialNumber());
        // An empty release string falls back to "default".
        ShadowBuild.setVersionRelease("");
        assertEquals("default", DeviceInfoHelper.getSystemVersion());

        // Sets versionName on the installed package's info, which getSdkVersion reports.
        shadowOf(activity.getPackageManager()).getInternalMutablePackageInfo(activity.getPackageName()).versionName = "2.7.1";
        assertEquals("2.7.1", DeviceInfoHelper.getSdkVersion(activity));

        ConnectivityManager cm = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(null);
        assertEquals("default", DeviceInfoHelper.getNetworkType(activity));
        int mobile = ConnectivityManager.TYPE_MOBILE;
        // Each row is {network type, subtype, subtype name, expected answer}. Case matters:
        // TD-SCDMA must give "3G", while HSPA gives "3g". An unknown mobile subtype gives
        // "default".
        Object[][] networks = {{ConnectivityManager.TYPE_WIFI, 0, "", "wifi"}, {mobile, NETWORK_TYPE_EDGE, "EDGE", "2g"},
            {mobile, NETWORK_TYPE_HSPA, "HSPA", "3g"}, {mobile, NETWORK_TYPE_LTE, "LTE", "4g"}, {mobile, NETWORK_TYPE_TD_SCDMA, "TD-SCDMA", "3G"},
            {mobile, NETWORK_TYPE_NR, "NR", "NR"}, {mobile, NETWORK_TYPE_UNKNOWN, "", "default"}};
        for (Object[] n : networks) {
            NetworkInfo info = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, (int) n[0], (int) n[1], true, NetworkInfo.State.CONNECTED);
            info.setSubtype((int) n[1], (String) n[2]);
            shadowOf(cm).setActiveNetworkInfo(info);
            // The subtype name is the assertion message, so a failing row names itself.
            assertEquals(n[2].toString(), n[3], DeviceInfoHelper.getNetworkType(activity));
        }
    }
}
