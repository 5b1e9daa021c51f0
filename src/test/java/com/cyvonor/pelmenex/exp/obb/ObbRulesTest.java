package com.cyvonor.pelmenex.exp.obb;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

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
        Files.write(obb.toPath(), new byte[10]);
        ObbHelper helper = ObbHelper.getInstance();
        assertTrue(helper.checkObbResource(a, new XAPKFile[] {new XAPKFile(true, 7, 10)}));
        assertFalse(helper.checkObbResource(a, new XAPKFile[] {new XAPKFile(true, 7, 11)}));
        assertFalse(helper.checkObbResource(a, new XAPKFile[] {new XAPKFile(true, 8, 10)}));
        assertFalse(helper.checkObbResource(a, new XAPKFile[] {new XAPKFile(false, 7, 10)}));
    }

    @Test
    public void unzipWritesNestedEntriesAndSkipsOneLeavingTheTargetFolder() throws Exception {
        File zip = tmp.newFile("x.obb");
        try (ZipOutputStream out = new ZipOutputStream(new FileOutputStream(zip))) {
            for (String name : new String[] {"../escape.txt", "dir/", "dir/sub/a.txt"}) {
                out.putNextEntry(new ZipEntry(name));
                if (!name.endsWith("/")) {
                    out.write(name.getBytes("UTF-8"));
                }
            }
        }
        File target = new File(tmp.getRoot(), "out");
        assertTrue(ZipHelper.upZipFile(zip.getPath(), target.getPath() + "/", new Handler(Looper.getMainLooper())));
        assertEquals("dir/sub/a.txt", new String(Files.readAllBytes(new File(target, "dir/sub/a.txt").toPath()), "UTF-8"));
        assertFalse(new File(tmp.getRoot(), "escape.txt").exists());
    }
}
