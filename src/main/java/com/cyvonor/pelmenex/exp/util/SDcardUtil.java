package com.cyvonor.pelmenex.exp.util;

import android.os.Environment;
import android.os.StatFs;

/**
 * External storage (SD card) state and free space.
 */
public class SDcardUtil
{
    public static boolean isExsitSDcard() {
        return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
    }

    /**
     * Free space on external storage in bytes, compared with the expansion file size.
     */
    public static long getSDFreeSize() {
        StatFs stat = new StatFs(Environment.getExternalStorageDirectory().getPath());
        // Multiplied as long: 1,000,000 blocks of 4096 bytes is 4,096,000,000, beyond int range.
        return stat.getAvailableBlocksLong() * stat.getBlockSizeLong();
    }
}
