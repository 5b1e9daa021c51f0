// Stand-in for the APK Expansion Zip library's APKExpansionSupport: opens the main expansion file in the app's OBB folder.
package com.android.vending.expansion.zipfile;

import android.content.Context;

import java.io.File;
import java.io.IOException;

public class APKExpansionSupport {
    /**
     * The zip of {@code main.<mainVersion>.<package>.obb}, or null when it is not there. Patch files are not read.
     */
    public static ZipResourceFile getAPKExpansionZipFile(Context ctx, int mainVersion, int patchVersion)
            throws IOException {
        File main = new File(ctx.getObbDir(), "main." + mainVersion + "." + ctx.getPackageName() + ".obb");
        return main.isFile() ? new ZipResourceFile(main.getPath()) : null;
    }
}
