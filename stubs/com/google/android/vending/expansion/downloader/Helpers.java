// Stand-in for the Play Downloader library's Helpers: expansion file names, where they are kept, and state texts.
package com.google.android.vending.expansion.downloader;

import android.content.Context;

import com.cyvonor.pelmenex.exp.R;

import java.io.File;

public class Helpers {
    /** e.g. main.12.com.example.app.obb */
    public static String getExpansionAPKFileName(Context c, boolean mainFile, int versionCode) {
        return (mainFile ? "main." : "patch.") + versionCode + "." + c.getPackageName() + ".obb";
    }

    /** The file's path in the app's OBB folder. */
    public static String generateSaveFileName(Context c, String fileName) {
        return c.getObbDir().getPath() + File.separator + fileName;
    }

    /** True when the file is in the OBB folder with exactly the given size. */
    public static boolean doesFileExist(Context c, String fileName, long fileSize, boolean deleteFileOnMismatch) {
        File file = new File(generateSaveFileName(c, fileName));
        if (file.exists()) {
            if (file.length() == fileSize) {
                return true;
            }
            if (deleteFileOnMismatch) {
                file.delete();
            }
        }
        return false;
    }

    /** A string resource for every state, unknown ones included. */
    public static int getDownloaderStringResourceIDFromState(int state) {
        // The library gives each of its states its own text; here all but these three get
        // state_unknown.
        switch (state) {
            case IDownloaderClient.STATE_COMPLETED:
                return R.string.state_completed;
            case IDownloaderClient.STATE_FAILED_UNLICENSED:
                return R.string.state_failed_unlicensed;
            case IDownloaderClient.STATE_FAILED_FETCHING_URL:
                return R.string.state_failed_fetching_url;
            default:
                return R.string.state_unknown;
        }
    }
}
