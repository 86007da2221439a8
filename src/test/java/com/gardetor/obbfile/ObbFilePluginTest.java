/*
 * Tests of the OBB download plugin against a local HTTP server that serves numbered parts. Each
 * part is 3000 bytes worked out from its index, so the test can rebuild the expected merged file
 * and its MD5. The server records each requested part index and answers 404 for indexes put in
 * broken. Downloads go through the plugin singleton. The outcome is read from the game messages
 * logged after the call, the target file, the parts folder and the saved continue index.
 */
package com.gardetor.obbfile;

import static com.elmelix.obba2.google.AppTestSupport.gameMessages;
import static com.elmelix.obba2.google.AppTestSupport.idleUntil;
import static org.junit.Assert.*;

import com.elmelix.obba2.google.AppTestSupport;
import com.elmelix.obba2.google.MainActivity;
import com.gardetor.pgmp2sdk.AppConst;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.math.BigInteger;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ObbFilePluginTest {
    private HttpServer http;
    private final List<Integer> fetched = new CopyOnWriteArrayList<>();
    private final Set<Integer> broken = ConcurrentHashMap.newKeySet();
    private MainActivity activity;
    private File partDir, targetDir;

    @Before
    public void setUp() throws Exception {
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        // Paths are "/part" followed by the index, so substring(5) drops the prefix: "/part12"
        // gives 12.
        http.createContext("/part", exchange -> {
            int i = Integer.parseInt(exchange.getRequestURI().getPath().substring(5));
            fetched.add(i);
            boolean ok = !broken.contains(i);
            // A length of -1 sends the 404 with no body; a good part declares exactly 3000 bytes.
            exchange.sendResponseHeaders(ok ? 200 : 404, ok ? 3000 : -1);
            if (ok) exchange.getResponseBody().write(part(i));
            exchange.close();
        });
        http.start();
        activity = AppTestSupport.launchMain();
        partDir = new File(activity.getCacheDir(), "parts");
        targetDir = new File(activity.getFilesDir(), "obb");
        // mkdirs answers false when a folder already exists, so this also checks that each test
        // starts with neither folder present.
        assertTrue(partDir.mkdirs() && targetDir.mkdirs());
    }

    @After
    public void tearDown() {
        http.stop(0);
    }

    private static byte[] part(int i) {
        byte[] b = new byte[3000];
        // Byte j of part i is 37i + 7j cut to a byte, so parts differ and a part merged out of
        // place changes the result. Part 1 starts 37, 44, 51.
        for (int j = 0; j < b.length; j++) b[j] = (byte) (i * 37 + j * 7);
        return b;
    }

    private static byte[] merged(int n) {
        ByteArrayOutputStream all = new ByteArrayOutputStream();
        for (int i = 0; i < n; i++) all.writeBytes(part(i));
        return all.toByteArray();
    }

    // Starts a download as the game does and idles until it reports complete or fail; answers which.
    private String download(String name, int n) throws Exception {
        String[] urls = new String[n];
        for (int i = 0; i < n; i++) urls[i] = "http://127.0.0.1:" + http.getAddress().getPort() + "/part" + i;
        // Counting the messages first lets the wait and the answer look only at this download's
        // messages.
        int before = gameMessages().size();
        ObbFilePlugin.getInstance().downloadObbFile(activity, partDir.getPath(), targetDir.getPath(), name, urls, activity);
        // Stops at the first message in the window that contains Complete or Fail; the newest
        // message at that moment is returned.
        idleUntil(() -> gameMessages().subList(before, gameMessages().size()).stream()
                .anyMatch(m -> m.contains("Complete") || m.contains("Fail")));
        List<String> last = gameMessages().subList(before, gameMessages().size());
        return last.get(last.size() - 1);
    }

    private static int index(String name) {
        return ObbFilePlugin.getInstance().obbFileGetPrefContinueIndex(name);
    }

    private static String md5(byte[] data) throws Exception {
        // %032x pads the unsigned digest to 32 hex digits, keeping the leading zeros that
        // BigInteger drops.
        return String.format("%032x", new BigInteger(1, MessageDigest.getInstance("MD5").digest(data)));
    }

    // Download job: 4 parts (one group) and 8 parts (two groups) merge in order, report rising progress and the MD5.
    @Test
    public void partsDownloadMergeInOrderAndReportProgressAndMd5() throws Exception {
        for (int n : new int[] {4, 8}) {
            String name = "main" + n + ".obb";
            int before = gameMessages().size();
            assertEquals("GameMain.ObbFileDownloadCompleteListener(" + md5(merged(n)) + ")", download(name, n));
            assertArrayEquals(merged(n), Files.readAllBytes(new File(targetDir, name).toPath()));
            assertEquals(AppConst.DOWNLOAD_FILE_COMPLETE_INDEX, index(name));
            // No part file is left after a successful merge.
            assertEquals(0, partDir.list().length);
            List<Integer> progress = new ArrayList<>();
            for (String m : gameMessages().subList(before, gameMessages().size())) {
                // Stripping every non-digit leaves the percentage:
                // "GameMain.ObbFileDownloadProgressListener(75)" gives 75.
                if (m.startsWith("GameMain.ObbFileDownloadProgressListener(")) progress.add(Integer.parseInt(m.replaceAll("\\D", "")));
            }
            // At least one progress message per group of four parts: one for 4 parts, two for 8.
            assertTrue(progress.toString(), progress.size() >= n / 4);
            for (int k = 1; k < progress.size(); k++) assertTrue(progress.toString(), progress.get(k) >= progress.get(k - 1));
            assertEquals(progress.toString(), 100, (int) progress.get(progress.size() - 1));
        }
    }

    // Resume rule: a broken part fails the run, keeps the last whole group's index, and the next run fetches from there.
    @Test
    public void aFailedPartKeepsTheGroupIndexAndTheNextRunResumes() throws Exception {
        broken.add(5);
        // Part 5 lies in the second group (parts 4 to 7), so only the first group finishes. The
        // saved index is 4, the first part of the unfinished group.
        assertEquals("GameMain.ObbFileDownloadFailListener()", download("resume.obb", 8));
        assertEquals(4, index("resume.obb"));

        broken.clear();
        fetched.clear();
        assertEquals("GameMain.ObbFileDownloadCompleteListener(" + md5(merged(8)) + ")", download("resume.obb", 8));
        // The resumed run requests only parts 4 and up, yet the merge still equals all eight
        // parts, so parts 0 to 3 come from the kept part files.
        assertTrue(fetched.toString(), fetched.stream().allMatch(i -> i >= 4));
        assertArrayEquals(merged(8), Files.readAllBytes(new File(targetDir, "resume.obb").toPath()));
        assertEquals(AppConst.DOWNLOAD_FILE_COMPLETE_INDEX, index("resume.obb"));

        // A finished file is not fetched again.
        fetched.clear();
        assertTrue(download("resume.obb", 8).startsWith("GameMain.ObbFileDownloadCompleteListener("));
        // Once the index holds the complete mark, a third run reports complete without requesting
        // any part.
        assertTrue(fetched.isEmpty());
    }

    // A merge that cannot read a part (the parts folder was cleared between runs) fails, not completes.
    @Test
    public void aMergeMissingAPartFails() throws Exception {
        broken.add(5);
        assertEquals("GameMain.ObbFileDownloadFailListener()", download("lost.obb", 8));
        broken.clear();
        // Deletes what the failed run kept. The next run resumes at index 4, so it never fetches
        // the earlier parts that it needs to merge.
        for (File f : partDir.listFiles()) assertTrue(f.delete());
        assertEquals("GameMain.ObbFileDownloadFailListener()", download("lost.obb", 8));
        // A merge that fails must not leave the complete mark.
        assertNotEquals(AppConst.DOWNLOAD_FILE_COMPLETE_INDEX, index("lost.obb"));
    }
}
