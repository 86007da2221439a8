package com.elmelix.obba2.google;

import static org.robolectric.Shadows.shadowOf;

import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Looper;

import com.gardetor.pgmp2sdk.Pgmp2Sdk;
import com.gardetor.pgmp2sdk.snsApi.lib.PgpGoogle;
import com.gardetor.pgmpserver.PgmpServerStub;
import com.zenbevio.androidmanager.Pgmp2Plugin;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.util.ReflectionHelpers;

/**
 * What the tests share: the server stand-in on the manifest's port, a fresh start of the game's
 * activity, and the messages that reached the game.
 */
public class AppTestSupport {
    private static PgmpServerStub server;

    public static synchronized PgmpServerStub server() throws Exception {
        if (server == null) server = PgmpServerStub.start(manifestApiPort());
        return server;
    }

    public static synchronized void stopServer() {
        if (server != null) server.stop();
        server = null;
    }

    public static int manifestApiPort() throws Exception {
        String url = RuntimeEnvironment.getApplication().getPackageManager()
                .getApplicationInfo("com.elmelix.obba2.google", PackageManager.GET_META_DATA).metaData.getString("pgmp_api_url");
        return Uri.parse(url).getPort();
    }

    // A new process: the singletons that outlive an activity are dropped, then MainActivity starts.
    public static MainActivity launchMain() throws Exception {
        server();
        dropPlugin();
        Pgmp2Sdk.getInstance().deleteLoginVO();
        PgpGoogle.getInstance().account = null;
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        idle();
        return activity;
    }

    // The payment plugin as a new process has it: none until the game's first getInstance.
    public static void dropPlugin() {
        ReflectionHelpers.setStaticField(Pgmp2Plugin.class, "_plugin", null);
    }

    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    public static void idleUntil(BooleanSupplier done) throws InterruptedException {
        long end = System.currentTimeMillis() + 15000;
        while (!done.getAsBoolean()) {
            if (System.currentTimeMillis() > end) throw new AssertionError("timed out");
            idle();
            Thread.sleep(20);
        }
    }

    // The messages sent to the game, as "GameMain.callback(arguments)".
    public static List<String> gameMessages() {
        return logs("Unity");
    }

    public static List<String> logs(String tag) {
        List<String> logs = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) logs.add(item.msg);
        return logs;
    }

    public static String lastGameMessage(String callback) {
        String last = null;
        for (String message : gameMessages()) {
            if (message.startsWith("GameMain." + callback + "(")) last = message.substring(callback.length() + 10, message.length() - 1);
        }
        return last;
    }
}
