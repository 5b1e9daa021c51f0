// Stand-in for the Facebook SDK's AppLinkData: no install came through a deferred app link, so a fetch gives none.
package com.facebook.applinks;

import android.content.Context;

public class AppLinkData {
    public interface CompletionHandler {
        void onDeferredAppLinkDataFetched(AppLinkData appLinkData);
    }

    public static void fetchDeferredAppLinkData(Context context, CompletionHandler completionHandler) {
        // Always null and called at once, unlike the SDK's background fetch.
        completionHandler.onDeferredAppLinkDataFetched(null);
    }
}
