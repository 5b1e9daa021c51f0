// Stand-in for the APK Expansion Zip library's ZipResourceFile: reads the entry list of a real zip file with java.util.zip.
package com.android.vending.expansion.zipfile;

import java.io.File;
import java.io.IOException;
import java.util.zip.ZipFile;

public class ZipResourceFile {
    /** One entry of the zip; it names the zip file it lives in. */
    public static final class ZipEntryRO {
        public final String mZipFileName;

        ZipEntryRO(String zipFileName) {
            mZipFileName = zipFileName;
        }
    }

    private final ZipEntryRO[] entries;

    /** Throws IOException when the file is missing or not a zip. */
    public ZipResourceFile(String zipFileName) throws IOException {
        String path = new File(zipFileName).getAbsolutePath();
        // Only the entry count is read; the library's entries also hold names and offsets.
        try (ZipFile zip = new ZipFile(path)) {
            entries = new ZipEntryRO[zip.size()];
        }
        for (int i = 0; i < entries.length; i++) {
            entries[i] = new ZipEntryRO(path);
        }
    }

    public ZipEntryRO[] getAllEntries() {
        return entries;
    }
}
