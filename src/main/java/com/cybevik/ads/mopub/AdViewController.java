/*
 * loadAd builds the configuration URL from Flute.getConfig_server and the encoded ad unit id and
 * sends it on the shared Volley queue. onConfig accepts only status 0 with a non-empty waterfall,
 * stores it from index 0 and calls MoPubNative.nativeAdLoaded. loadFailUrl steps the index to the
 * next entry, and the tracking calls fire the URLs of the entry at that index. Calling this
 * class's nativeAdLoaded arms a main-thread timer whose runnable calls loadAd again. The
 * native-view setters keep each view and pass it on whenever the layout set by setNativeAdView is
 * an FSAdViewLayout.
 */
package com.cybevik.ads.mopub;

import android.content.Context;
import android.graphics.Color;
import android.location.Location;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.NetworkError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.StringRequest;
import com.cybevik.ads.common.logging.Logger;
import com.cybevik.ads.mobileads.Flute;
import com.cybevik.ads.mobileads.FluteAdPosition;
import com.cybevik.ads.mobileads.FluteErrorCode;
import com.cybevik.ads.network.Networking;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.Map;
import java.util.TreeMap;

/**
 * Keeps what a MoPubNative is set to, lays out its native views, gets its ad unit's configuration
 * from Flute's configuration server and refreshes it. The ad networks of the configuration's
 * waterfall are served by their adapters, which report back through MoPubNative.
 */
public class AdViewController {

    // Used when the configuration names no refreshTime; in seconds, like refreshTime.
    static final int DEFAULT_REFRESH_TIME_SECONDS = 60;

    /**
     * Used only to reach the shared request queue.
     */
    private final Context mContext;
    /**
     * destroy sets this to null, after which loadAd returns at once.
     */
    private MoPubNative mMoPubNative;
    /**
     * Bound to the main looper, so the refresh runs on the main thread whichever thread scheduled
     * it.
     */
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    /**
     * Posted only by scheduleRefresh; loadAd, pauseRefresh, scheduleRefresh and destroy remove it,
     * so at most one refresh is ever pending.
     */
    private final Runnable mRefreshRunnable = new Runnable() {
        @Override
        public void run() {
            loadAd();
        }
    };

    private String mAdUnitId;
    private String mKeywords;
    private Location mLocation;
    /**
     * Held as a private TreeMap copy; getLocalExtras hands out another copy, so callers never
     * change this map.
     */
    private Map<String, Object> mLocalExtras = new TreeMap<String, Object>();
    private boolean mTesting;
    private boolean mAutoRefreshEnabled = true;
    private int mAdWidth;
    private int mAdHeight;

    private View mContentView;
    private RelativeLayout mNativeAdView;
    private TextView mNativeAdTitle;
    private TextView mNativeAdBody;
    private Button mNativeAdCallToAction;
    private ImageView mNativeAdIcon;
    private ImageView mNativeAdMedia;

    /**
     * Kept so that a newer load or destroy can cancel the request still in flight.
     */
    private Request<?> mConfigRequest;
    private JSONArray mWaterfall;
    /**
     * Index into mWaterfall of the network being served; each accepted configuration resets it to
     * 0.
     */
    private int mWaterfallIndex;
    /**
     * Stays 60 until a configuration gives refreshTime.
     */
    private int mRefreshTimeSeconds = DEFAULT_REFRESH_TIME_SECONDS;
    /**
     * Only nativeAdLoaded sets this, and nothing here clears it.
     */
    private boolean mIsLoaded;
    private boolean mIsPaused;
    /**
     * One flag each for impression and click. Each new configuration and each move along the
     * waterfall resets both, so every entry fires its URLs at most once.
     */
    private boolean mImpressionTracked;
    private boolean mClickTracked;

    public AdViewController(Context context, MoPubNative moPubNative) {
        mContext = context;
        mMoPubNative = moPubNative;
    }

    /**
     * Asks the configuration server for the ad unit's configuration. A configuration with status 0
     * and a waterfall counts as loaded; anything else is reported to the view as a failure.
     */
    public void loadAd() {
        if (mMoPubNative == null) {
            return;
        }
        // Drops any pending refresh, so a forced load is not followed early by the old timer.
        mHandler.removeCallbacks(mRefreshRunnable);
        // Covers both null and "".
        if (TextUtils.isEmpty(mAdUnitId)) {
            mMoPubNative.adFailed(FluteErrorCode.MISSING_AD_UNIT_ID);
            return;
        }
        // A cancelled Volley request delivers nothing, so an older answer cannot overwrite the
        // configuration this load asks for.
        if (mConfigRequest != null) {
            mConfigRequest.cancel();
        }
        // Uri.encode escapes the id; for example "a b" is sent as "a%20b".
        String url = Flute.getConfig_server() + "?adUnitId=" + Uri.encode(mAdUnitId);
        mConfigRequest = new JsonObjectRequest(url, null, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject config) {
                onConfig(config);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Logger.error("No ad configuration: " + error);
                // Network and timeout failures map to NO_CONNECTION. Every other VolleyError, such
                // as an error status or a body that is not JSON, maps to SERVER_ERROR.
                mMoPubNative.adFailed(error instanceof NetworkError || error instanceof TimeoutError
                        ? FluteErrorCode.NO_CONNECTION : FluteErrorCode.SERVER_ERROR);
            }
        });
        // With caching off, each load fetches a fresh configuration.
        mConfigRequest.setShouldCache(false);
        Networking.getRequestQueue(mContext).add(mConfigRequest);
    }

    private void onConfig(JSONObject config) {
        JSONArray waterfall = config.optJSONArray("waterfall");
        // Because the default is -1, a missing status fails. For example,
        // {"status":0,"waterfall":[]} ends as NO_FILL.
        if (config.optInt("status", -1) != 0 || waterfall == null || waterfall.length() == 0) {
            mMoPubNative.adFailed(FluteErrorCode.NO_FILL);
            return;
        }
        mWaterfall = waterfall;
        mWaterfallIndex = 0;
        // The new configuration starts untracked, so its first network can fire its impression and
        // click URLs.
        mImpressionTracked = false;
        mClickTracked = false;
        // refreshTime may come as text ("30"); optInt reads both.
        mRefreshTimeSeconds = config.optInt("refreshTime", DEFAULT_REFRESH_TIME_SECONDS);
        mMoPubNative.nativeAdLoaded();
    }

    /**
     * Moves on to the next network of the waterfall; false when none is left.
     */
    public boolean loadFailUrl(FluteErrorCode errorCode) {
        Logger.log("Waterfall entry " + mWaterfallIndex + " failed: " + errorCode);
        // Example: with three entries at index 2, 3 >= 3 so the result is false. At index 0 the
        // index moves to 1 and the result is true.
        if (mWaterfall == null || mWaterfallIndex + 1 >= mWaterfall.length()) {
            return false;
        }
        mWaterfallIndex++;
        mImpressionTracked = false;
        mClickTracked = false;
        return true;
    }

    public void nativeAdLoaded() {
        mIsLoaded = true;
        // The refresh is armed only now, after a load succeeded, not when the configuration
        // arrived.
        scheduleRefresh();
    }

    public void forceRefresh() {
        loadAd();
    }

    public void pauseRefresh() {
        mIsPaused = true;
        // Removing the runnable here stops a refresh that is already pending from running while
        // paused.
        mHandler.removeCallbacks(mRefreshRunnable);
    }

    public void unpauseRefresh() {
        mIsPaused = false;
        scheduleRefresh();
    }

    private void scheduleRefresh() {
        mHandler.removeCallbacks(mRefreshRunnable);
        // Arms the timer only when refresh is enabled, an ad has loaded and refresh is not paused.
        // For example, refreshTime 30 gives 30000 ms. The long multiplication keeps large values
        // from overflowing int.
        if (mAutoRefreshEnabled && mIsLoaded && !mIsPaused) {
            mHandler.postDelayed(mRefreshRunnable, mRefreshTimeSeconds * 1000L);
        }
    }

    public void destroy() {
        // The null token removes every callback and message on this handler, the refresh runnable
        // included.
        mHandler.removeCallbacksAndMessages(null);
        if (mConfigRequest != null) {
            mConfigRequest.cancel();
        }
        // With the view fields cleared, the controller no longer holds the MoPubNative or its
        // child views.
        mMoPubNative = null;
        mContentView = null;
        mNativeAdView = null;
        mNativeAdTitle = null;
        mNativeAdBody = null;
        mNativeAdCallToAction = null;
        mNativeAdIcon = null;
        mNativeAdMedia = null;
    }

    /**
     * Fires the serving network's impression URLs, once per configuration.
     */
    public void trackImpression() {
        if (!mImpressionTracked) {
            // The flag is set only when the entry had an "imp" array, so a call on an entry
            // without one fires nothing and stays open for the next call.
            mImpressionTracked = fireTrackingUrls("imp");
        }
    }

    /**
     * Fires the serving network's click URLs, once per configuration.
     */
    public void registerClick() {
        if (!mClickTracked) {
            mClickTracked = fireTrackingUrls("clk");
        }
    }

    private boolean fireTrackingUrls(String key) {
        // optJSONObject gives null when the index is out of range or the element is not an object,
        // so no waterfall or a bad entry fires nothing.
        JSONObject entry = mWaterfall == null ? null : mWaterfall.optJSONObject(mWaterfallIndex);
        JSONArray urls = entry == null ? null : entry.optJSONArray(key);
        if (urls == null) {
            return false;
        }
        RequestQueue queue = Networking.getRequestQueue(mContext);
        for (int i = 0; i < urls.length(); i++) {
            // Each URL becomes a GET whose listeners are both null, so the answers are ignored.
            queue.add(new StringRequest(urls.optString(i), null, null));
        }
        return true;
    }

    /**
     * The configuration names no timeout, so the adapters keep their own.
     */
    public Integer getAdTimeoutDelay() {
        return null;
    }

    public String getAdUnitId() {
        return mAdUnitId;
    }

    public void setAdUnitId(String adUnitId) {
        mAdUnitId = adUnitId;
    }

    public String getKeywords() {
        return mKeywords;
    }

    public void setKeywords(String keywords) {
        mKeywords = keywords;
    }

    public Location getLocation() {
        return mLocation;
    }

    public void setLocation(Location location) {
        mLocation = location;
    }

    public Map<String, Object> getLocalExtras() {
        // A copy, so changes made by the caller do not reach the stored extras.
        return new TreeMap<String, Object>(mLocalExtras);
    }

    public void setLocalExtras(Map<String, Object> localExtras) {
        // null becomes an empty map, so the getter never copies from null.
        mLocalExtras = localExtras != null
                ? new TreeMap<String, Object>(localExtras) : new TreeMap<String, Object>();
    }

    public boolean getTesting() {
        return mTesting;
    }

    public void setTesting(boolean testing) {
        mTesting = testing;
    }

    public boolean getAutorefreshEnabled() {
        return mAutoRefreshEnabled;
    }

    public void setAutorefreshEnabled(boolean enabled) {
        mAutoRefreshEnabled = enabled;
        // Takes effect at once: turning refresh off removes a pending refresh, and turning it on
        // arms one if an ad has loaded and refresh is not paused.
        scheduleRefresh();
    }

    public int getAdWidth() {
        return mAdWidth;
    }

    public int getAdHeight() {
        return mAdHeight;
    }

    /**
     * Sizes are used as given (pixels, MATCH_PARENT or WRAP_CONTENT); 0 means not set.
     */
    public void setAdSize(int width, int height) {
        mAdWidth = width;
        mAdHeight = height;
        // Re-sizes the view already shown; a later setAdContentView picks up the size through
        // contentLayoutParams.
        if (mContentView != null) {
            mContentView.setLayoutParams(contentLayoutParams());
        }
    }

    private FrameLayout.LayoutParams contentLayoutParams() {
        // Example: with both sizes 0 the content is MATCH_PARENT wide, WRAP_CONTENT tall and
        // centred.
        return new FrameLayout.LayoutParams(
                mAdWidth != 0 ? mAdWidth : ViewGroup.LayoutParams.MATCH_PARENT,
                mAdHeight != 0 ? mAdHeight : ViewGroup.LayoutParams.WRAP_CONTENT,
                Gravity.CENTER);
    }

    /**
     * Shows view as the only content of the MoPubNative, centred in it.
     */
    public void setAdContentView(View view) {
        // Clearing the MoPubNative first keeps the new view as its only child.
        mMoPubNative.removeAllViews();
        mContentView = view;
        mMoPubNative.addView(view, contentLayoutParams());
    }

    /**
     * Shows fsLayout and hands it the native views set so far.
     */
    public void setNativeAdView(RelativeLayout fsLayout) {
        mNativeAdView = fsLayout;
        // Native views set before the layout are replayed into it here, so setters may be called
        // in either order.
        FSAdViewLayout layout = fsAdViewLayout();
        if (layout != null) {
            if (mNativeAdTitle != null) layout.setNativeAdTitle(mNativeAdTitle);
            if (mNativeAdBody != null) layout.setNativeAdBody(mNativeAdBody);
            if (mNativeAdCallToAction != null) layout.setNativeAdCallToAction(mNativeAdCallToAction);
            if (mNativeAdIcon != null) layout.setNativeAdIcon(mNativeAdIcon);
            if (mNativeAdMedia != null) layout.setNativeAdMedia(mNativeAdMedia);
        }
        setAdContentView(fsLayout);
    }

    private FSAdViewLayout fsAdViewLayout() {
        // A plain RelativeLayout yields null, and then the native-view setters only store their
        // view.
        return mNativeAdView instanceof FSAdViewLayout ? (FSAdViewLayout) mNativeAdView : null;
    }

    public void setNativeAdTitle(TextView nativeAdTitle) {
        mNativeAdTitle = nativeAdTitle;
        if (fsAdViewLayout() != null) fsAdViewLayout().setNativeAdTitle(nativeAdTitle);
    }

    public void setNativeAdBody(TextView nativeAdBody) {
        mNativeAdBody = nativeAdBody;
        if (fsAdViewLayout() != null) fsAdViewLayout().setNativeAdBody(nativeAdBody);
    }

    public void setNativeAdCallToAction(Button nativeAdCallToAction) {
        mNativeAdCallToAction = nativeAdCallToAction;
        if (fsAdViewLayout() != null) fsAdViewLayout().setNativeAdCallToAction(nativeAdCallToAction);
    }

    public void setNativeAdIcon(ImageView nativeAdIcon) {
        mNativeAdIcon = nativeAdIcon;
        if (fsAdViewLayout() != null) fsAdViewLayout().setNativeAdIcon(nativeAdIcon);
    }

    public void setNativeAdMedia(ImageView nativeAdMedia) {
        mNativeAdMedia = nativeAdMedia;
        if (fsAdViewLayout() != null) fsAdViewLayout().setNativeAdMedia(nativeAdMedia);
    }

    /**
     * Lays the native views out from the positions FluteAdPosition.getFsAdPosition gives, which it
     * always files under "audience-network". No positions (an empty adPosition) means no layout.
     * The canvas gives the layout its colour and, being screenWidth wide, its height from its
     * width-to-height scale. FSAdViewLayout adds every view but the media view, so that is added
     * here.
     */
    public void setAdPosition(Map<String, FluteAdPosition> pos, int maxWidth, int screenWidth) {
        FSAdViewLayout layout = fsAdViewLayout();
        // Positions are read only under the "audience-network" key.
        FluteAdPosition adPosition = pos == null ? null : pos.get("audience-network");
        if (layout == null || adPosition == null || adPosition.getPositions().isEmpty()) {
            return;
        }
        Map<String, FluteAdPosition.Position> positions = adPosition.getPositions();
        layout.setAdsPosition(positions, maxWidth);
        // The cover image goes into the layout's nativeAdImage, using the same maxWidth as the
        // other positions.
        if (positions.get("coverImage") != null) {
            layout.setAdViewPosition(layout.nativeAdImage, positions.get("coverImage"), maxWidth, "coverImage");
        }
        FluteAdPosition.Position canvas = positions.get("canvas");
        if (canvas != null) {
            // bgcolor must be in a form Color.parseColor accepts, such as "#RRGGBB"; otherwise
            // parseColor throws IllegalArgumentException.
            layout.setBackgroundColor(Color.parseColor(canvas.bgcolor));
            if (canvas.scale > 0) {
                // Example: with screenWidth 1080 and scale 2, the ad is sized 1080 by 540. A scale
                // of 0 or less leaves the size unchanged.
                setAdSize(screenWidth, (int) (screenWidth / canvas.scale));
            }
        }
    }
}
