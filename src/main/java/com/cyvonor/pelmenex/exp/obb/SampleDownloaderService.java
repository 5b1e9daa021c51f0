/*
 * Gives the expansion downloader library the public key, salt and alarm receiver class it needs.
 * ObbHelper names this class when it creates its client stub and starts the download service.
 */
package com.cyvonor.pelmenex.exp.obb;

import com.cyvonor.pelmenex.exp.util.XAPKConstant;
import com.google.android.vending.expansion.downloader.impl.DownloaderService;

public class SampleDownloaderService extends DownloaderService {

	
    @Override
    public String getPublicKey() {
        return XAPKConstant.BASE64_PUBLIC_KEY;
    }

    @Override
    public byte[] getSALT() {
        return XAPKConstant.SALT;
    }

    @Override
    public String getAlarmReceiverClassName() {
        return SampleAlarmReceiver.class.getName();
    }
}
