// Stand-in for the Play Downloader library's DownloaderService: checks the licence (the stand-in refuses) and reports the state to its client; Play's file servers are not rebuilt.
package com.google.android.vending.expansion.downloader.impl;

import android.app.Service;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;
import android.os.Messenger;
import android.os.RemoteException;
import android.provider.Settings;
import android.util.Log;

import com.android.vending.licensing.AESObfuscator;
import com.android.vending.licensing.APKExpansionPolicy;
import com.android.vending.licensing.LicenseChecker;
import com.android.vending.licensing.LicenseCheckerCallback;
import com.google.android.vending.expansion.downloader.DownloaderClientMarshaller;
import com.google.android.vending.expansion.downloader.DownloaderServiceMarshaller;
import com.google.android.vending.expansion.downloader.IDownloaderClient;

public abstract class DownloaderService extends Service {
    private static final String TAG = "DownloaderService";

    private Messenger client;
    private int state;

    private final Messenger serviceMessenger = new Messenger(new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            // The library's service also acts on abort, continue, flag and status requests; here
            // any other message is ignored.
            switch (msg.what) {
                case DownloaderServiceMarshaller.MSG_REQUEST_CLIENT_UPDATE:
                    client = msg.getData().getParcelable(DownloaderServiceMarshaller.PARAM_MESSENGER);
                    // A client that links later still learns the state reached so far.
                    if (state != 0) {
                        sendState();
                    }
                    break;
                case DownloaderServiceMarshaller.MSG_REQUEST_PAUSE_DOWNLOAD:
                    // No download runs here, so there is nothing to pause.
                    break;
            }
        }
    });

    public abstract String getPublicKey();

    public abstract byte[] getSALT();

    public abstract String getAlarmReceiverClassName();

    @Override
    public IBinder onBind(Intent intent) {
        return serviceMessenger.getBinder();
    }

    /** Only a licensed check lists the files to download, so each start asks the licence first. */
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        String deviceId = Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID);
        APKExpansionPolicy policy = new APKExpansionPolicy(this, new AESObfuscator(getSALT(), getPackageName(), deviceId));
        policy.resetPolicy();
        new LicenseChecker(this, policy, getPublicKey()).checkAccess(new LicenseCheckerCallback() {
            @Override
            public void allow(int policyReason) {
                // There is no download server to fetch the listed files from.
                setState(IDownloaderClient.STATE_FAILED_FETCHING_URL);
            }

            @Override
            public void dontAllow(int policyReason) {
                setState(IDownloaderClient.STATE_FAILED_UNLICENSED);
            }

            @Override
            public void applicationError(int errorCode) {
                setState(IDownloaderClient.STATE_FAILED_FETCHING_URL);
            }
        });
        return START_NOT_STICKY;
    }

    private void setState(int newState) {
        state = newState;
        if (client != null) {
            sendState();
        }
    }

    private void sendState() {
        Message msg = Message.obtain(null, DownloaderClientMarshaller.MSG_ONDOWNLOADSTATE_CHANGED);
        Bundle data = new Bundle();
        data.putInt(DownloaderClientMarshaller.PARAM_NEW_STATE, state);
        msg.setData(data);
        try {
            client.send(msg);
        } catch (RemoteException e) {
            Log.w(TAG, e);
        }
    }
}
