/*
 * Receives the downloader's retry alarm and passes its intent to the downloader library, which
 * starts SampleDownloaderService only if a download is still needed.
 */
package com.cyvonor.pelmenex.exp.obb;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;

import com.cyvonor.pelmenex.exp.util.LogUtil;
import com.google.android.vending.expansion.downloader.DownloaderClientMarshaller;

/**
 * The downloader's alarm target: restarts SampleDownloaderService when a download is to be retried.
 */
public class SampleAlarmReceiver extends BroadcastReceiver {
	private static final String TAG = SampleAlarmReceiver.class.getName();

	@Override
	public void onReceive(Context context, Intent intent) {
		try {
			// If the package cannot be found, the error is logged only when XAPKConstant.isDebug
			// is on.
			DownloaderClientMarshaller.startDownloadServiceIfRequired(context, intent, SampleDownloaderService.class);
		} catch (PackageManager.NameNotFoundException e) {
			LogUtil.e(TAG, "Cannot find own package", e);
		}
	}
}
