package com.cyvonor.pelmenex.exp.obb;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.cyvonor.pelmenex.exp.util.SharedPrefUtil;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/**
 * Rules of ObbHelper and ZipHelper, checked without the download flow.
 */
@RunWith(RobolectricTestRunner.class)
public class ObbRulesTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @Test
    public void obbCountsOnlyUnderItsMainNameWithItsExactSize() throws Exception {
        ShadowEnvironment.addExternalDir("sdcard");
        Activity a = Robolectric.buildActivity(Activity.class).setup().get();
        File obb = new File(a.getObbDir(), "main.7." + a.getPackageName() + ".obb");
        obb.getParentFile().mkdirs();
        // Ten zero bytes; only the file's length matters to the check.
        Files.write(obb.toPath(), new byte[10]);
        ObbHelper helper = ObbHelper.getInstance();
        // Only the combination of a first argument of true, version 7 and size 10 matches; size
        // 11, version 8 or a first argument of false each fail.
        assertTrue(helper.checkObbResource(a, new XAPKFile[] {new XAPKFile(true, 7, 10)}));
        assertFalse(helper.checkObbResource(a, new XAPKFile[] {new XAPKFile(true, 7, 11)}));
        assertFalse(helper.checkObbResource(a, new XAPKFile[] {new XAPKFile(true, 8, 10)}));
        assertFalse(helper.checkObbResource(a, new XAPKFile[] {new XAPKFile(false, 7, 10)}));
    }

    @Test
    public void unzipWritesNestedEntriesAndSkipsOneLeavingTheTargetFolder() throws Exception {
        File zip = tmp.newFile("x.obb");
        try (ZipOutputStream out = new ZipOutputStream(new FileOutputStream(zip))) {
            // The ../ entry would resolve outside the target; a name ending in / is a directory
            // entry and gets no data.
            for (String name : new String[] {"../escape.txt", "dir/", "dir/sub/a.txt"}) {
                out.putNextEntry(new ZipEntry(name));
                if (!name.endsWith("/")) {
                    out.write(name.getBytes("UTF-8"));
                }
            }
        }
        File target = new File(tmp.getRoot(), "out");
        // Still returns true even though one entry is skipped.
        assertTrue(ZipHelper.upZipFile(zip.getPath(), target.getPath() + "/", new Handler(Looper.getMainLooper())));
        assertEquals("dir/sub/a.txt", new String(Files.readAllBytes(new File(target, "dir/sub/a.txt").toPath()), "UTF-8"));
        // The skipped entry would have landed in the temp root, next to out.
        assertFalse(new File(tmp.getRoot(), "escape.txt").exists());
    }

    /** The messages an unzip of these OBB bytes sends, up to its success or failure. */
    private static List<Integer> unzip(Activity a, byte[] obbBytes) throws Exception {
        File obb = new File(a.getObbDir(), "main.7." + a.getPackageName() + ".obb");
        obb.getParentFile().mkdirs();
        Files.write(obb.toPath(), obbBytes);
        List<Integer> got = new ArrayList<>();
        Handler h = new Handler(Looper.getMainLooper()) {
            @Override public void handleMessage(Message m) { got.add(m.what); }
        };
        ObbHelper.getInstance().validateXAPKZipFiles(a, h, new XAPKFile[] {new XAPKFile(true, 7, obbBytes.length)}, "/obb/");
        // Waits up to 3 s and stops at the first success or failure message.
        for (int i = 0; i < 300 && !got.contains(ObbHelper.OBBUNZIPSUCCESS) && !got.contains(ObbHelper.OBBUNZIPFAIL); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        return got;
    }

    @Test
    public void unzipOfANonZipOrACorruptEntryReportsFailureAndIsNotMarkedDone() throws Exception {
        ShadowEnvironment.addExternalDir("sdcard");
        Activity a = Robolectric.buildActivity(Activity.class).setup().get();
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (ZipOutputStream out = new ZipOutputStream(bytes)) {
            out.putNextEntry(new ZipEntry("a.txt"));
            out.write("game".getBytes("UTF-8"));
        }
        byte[] corrupt = bytes.toByteArray();
        // The local header is 30 bytes, then the 5-byte name "a.txt", then the extra field whose
        // length is stored at offset 28; the data starts after that.
        corrupt[30 + 5 + (corrupt[28] & 0xff)] = (byte) 0xFF; // first byte of the entry's data: no valid deflate block
        List<Integer> last = new ArrayList<>();
        for (byte[] obb : new byte[][] {"not a zip".getBytes("UTF-8"), corrupt}) {
            List<Integer> got = unzip(a, obb);
            // Only the last message is compared, since progress messages may come before the
            // failure.
            last.add(got.get(got.size() - 1));
        }
        assertEquals(Arrays.asList(ObbHelper.OBBUNZIPFAIL, ObbHelper.OBBUNZIPFAIL), last);
        // The default here is true, so reading false means the failed unzip left UnZip marked
        // false.
        assertFalse(new SharedPrefUtil(a, "pelmenex").getSharedBoolean("UnZip", true));
    }
}
