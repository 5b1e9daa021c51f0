// Stand-in for the Play Downloader library's IDownloaderService: the client's requests to the download service.
package com.google.android.vending.expansion.downloader;

import android.os.Messenger;

/**
 * The library's interface also has abort, continue, flag and status calls.
 */
public interface IDownloaderService {
    void onClientUpdated(Messenger clientMessenger);

    void requestPauseDownload();
}
