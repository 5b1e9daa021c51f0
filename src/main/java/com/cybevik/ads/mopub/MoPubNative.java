package com.cybevik.ads.mopub;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.location.Location;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;
import android.webkit.WebViewDatabase;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cybevik.ads.common.AdFormat;
import com.cybevik.ads.common.logging.Logger;
import com.cybevik.ads.common.util.SdkInitializer;
import com.cybevik.ads.common.util.VisibilityUtil;
import com.cybevik.ads.mobileads.FluteAdPosition;
import com.cybevik.ads.mobileads.FluteErrorCode;

import java.util.Map;
import java.util.TreeMap;

/**
 * If the WebView cache is unavailable, no controller is created. Every method below then does
 * nothing or returns a default: 0, null, false or an empty map.
 */
public class MoPubNative extends FrameLayout {

    public interface NativeAdListener {
        void onNativeClicked(MoPubNative mopubNative);

        void onNativeCollapsed(MoPubNative mopubNative);

        void onNativeExpanded(MoPubNative mopubNative);

        void onNativeFailed(MoPubNative mopubNative, FluteErrorCode errorCode);

        void onNativeLoaded(MoPubNative mopubNative);
    }

    private int visibility;

    private BroadcastReceiver screenStateReceiver;

    private Context context;

    @Nullable
    protected AdViewController mAdViewController;
    private NativeAdListener nativeAdListener;

    public MoPubNative(Context context) {
        this(context, null);
    }

    public MoPubNative(Context context, AttributeSet attrs) {
        super(context, attrs);

        // Runs before any controller is created.
        SdkInitializer.initialize(context);

        this.context = context;

        this.visibility = getVisibility();

        setHorizontalScrollBarEnabled(false);
        setVerticalScrollBarEnabled(false);

        // Make sure external caches are enabled
        if (WebViewDatabase.getInstance(context) == null) {
            Logger.error("Disabling MoPub. " +
                    "Local cache file is inaccessible so MoPub will fail if we try to create a " +
                    "WebView. Details of this Android bug found at:" +
                    "https://code.google.com/p/android/issues/detail?id=10789");

            // Leaves mAdViewController null and the receiver unregistered; destroy still works
            // because unregistering failures are caught.
            return;
        }

        mAdViewController = AdControllerFactory.create(context, this);
        registerScreenStateReceiver();

        if (attrs != null) {
            // Check for pre-defined layout
            try {
                String nameSpace = "http://schemas.android.com/apk/res/android";
                String w = attrs.getAttributeValue(nameSpace, "layout_width");
                String h = attrs.getAttributeValue(nameSpace, "layout_height");
                // Non-numeric characters are stripped before parsing, e.g. "320dp" gives 320 and
                // "50.5dip" gives 50. The number is used as is, with no density conversion.
                int width = (int) Float.parseFloat(w.replaceAll("[^-.0-9]", ""));
                int height = (int) Float.parseFloat(h.replaceAll("[^-.0-9]", ""));
                // Set view to predefined layout
                setAdSize(width, height);
            } catch (Exception e) {
                e.printStackTrace();
                setAdSize(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
            }
        }
    }

    /**
     * Registered on the constructor's context. It stays registered until destroy is called.
     */
    private void registerScreenStateReceiver() {
        screenStateReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // checks for the correct conditions before handling the broadcast
                if (VisibilityUtil.isVisible(visibility) && intent != null) {
                    String action = intent.getAction();
                    // Refresh resumes on unlock (USER_PRESENT), not on screen on, so it stays
                    // paused while the lock screen shows.
                    if (Intent.ACTION_USER_PRESENT.equals(action)) {
                        setAdVisibility(View.VISIBLE);
                    } else if (Intent.ACTION_SCREEN_OFF.equals(action)) {
                        setAdVisibility(View.GONE);
                    }
                }
            }
        };

        IntentFilter filter = new IntentFilter(Intent.ACTION_SCREEN_OFF);
        filter.addAction(Intent.ACTION_USER_PRESENT);
        context.registerReceiver(screenStateReceiver, filter);
    }

    private void unregisterScreenStateReceiver() {
        try {
            // Throws when the receiver was never registered, as after the early return in the
            // constructor.
            context.unregisterReceiver(screenStateReceiver);
        } catch (Exception ex) {
            Logger.log("Failed to unregister screen " +
                    "state broadcast receiver (never registered).");
        }
    }

    /**
     * Only the visibility passed in is checked, not the stored field.
     */
    private void setAdVisibility(int visibility) {
        if (mAdViewController != null) {
            if (VisibilityUtil.isVisible(visibility)) {
                mAdViewController.unpauseRefresh();
            } else {
                mAdViewController.pauseRefresh();
            }
        }
    }

    protected void adClicked() {
        if (nativeAdListener != null) {
            nativeAdListener.onNativeClicked(this);
        }
    }

    protected void adClosed() {
        if (nativeAdListener != null) {
            nativeAdListener.onNativeCollapsed(this);
        }
    }

    protected void adFailed(FluteErrorCode errorCode) {
        if (nativeAdListener != null) {
            nativeAdListener.onNativeFailed(this, errorCode);
        }
    }

    protected void adLoaded() {
        Logger.log("adLoaded");
        if (nativeAdListener != null) {
            nativeAdListener.onNativeLoaded(this);
        }
    }

    protected void adPresentedOverlay() {
        if (nativeAdListener != null) {
            nativeAdListener.onNativeExpanded(this);
        }
    }

    /**
     * Unregisters the screen state receiver and releases the ad controller of this view.
     */
    public void destroy() {
        // Unregistered first so no screen broadcast reaches the controller during teardown.
        unregisterScreenStateReceiver();

        removeAllViews();
        if (mAdViewController != null) {
            mAdViewController.destroy();
            // Nulling the controller turns later calls into no-ops.
            mAdViewController = null;
        }
    }

    /**
     * Forces an immediate refresh of the ad.
     */
    public void forceRefresh() {
        if (mAdViewController != null) {
            mAdViewController.forceRefresh();
        }
    }

    public Activity getActivity() {
        // Throws ClassCastException if the view was built with a non-Activity context.
        return (Activity) context;
    }

    /**
     * Returns the ad format associated with this view.
     *
     * @return - NATIVE
     */
    public AdFormat getAdFormat() {
        return AdFormat.NATIVE;
    }

    /**
     * Returns the height of the ad.
     *
     * @return - the height in pixels
     */
    public int getAdHeight() {
        return mAdViewController != null ? mAdViewController.getAdHeight() : 0;
    }

    Integer getAdTimeoutDelay() {
        // Returns null, not 0, when there is no controller.
        return mAdViewController != null ? mAdViewController.getAdTimeoutDelay() : null;
    }

    /**
     * Returns the ad unit ID associated with this view.
     *
     * @return - the ad unit ID as a string
     */
    public String getAdUnitId() {
        return mAdViewController != null ? mAdViewController.getAdUnitId() : null;
    }

    AdViewController getAdViewController() {
        return mAdViewController;
    }

    /**
     * Returns the width of the ad.
     *
     * @return - the width in pixels
     */
    public int getAdWidth() {
        return mAdViewController != null ? mAdViewController.getAdWidth() : 0;
    }

    /**
     * Returns whether or not this view will automatically refresh its ads.
     *
     * @return - true if auto refresh is enabled
     */
    public boolean getAutorefreshEnabled() {
        if (mAdViewController != null) {
            return mAdViewController.getAutorefreshEnabled();
        } else {
            Logger.log("Can't get autorefresh status for destroyed MoPubView. Returning false.");
            return false;
        }
    }

    /**
     * Returns a string containing the keywords to be used for ad targeting.
     *
     * @return - the keywords string
     */
    public String getKeywords() {
        return mAdViewController != null ? mAdViewController.getKeywords() : null;
    }

    /**
     * @return - map containing additional parameters to be used in the ad network request
     */
    public Map<String, Object> getLocalExtras() {
        // The fallback map is new on each call, so changes to it are not kept.
        return mAdViewController != null ?
                mAdViewController.getLocalExtras() : new TreeMap<String, Object>();
    }

    /**
     * Returns the location to be used for ad targeting.
     *
     * @return - the location used for ad targeting
     */
    public Location getLocation() {
        return mAdViewController != null ? mAdViewController.getLocation() : null;
    }

    /**
     * Returns the native listener for this view.
     *
     * @return - the ad listener
     */
    public NativeAdListener getNativeAdListener() {
        return nativeAdListener;
    }

    /**
     * Returns if testing mode is enabled.
     *
     * @return - true if testing mode is on
     */
    public boolean getTesting() {
        if (mAdViewController != null) {
            return mAdViewController.getTesting();
        } else {
            Logger.log("Can't get testing status for destroyed MoPubView. Returning false.");
            return false;
        }
    }

    /**
     * Loads a new ad to be displayed.
     */
    public void loadAd() {
        if (mAdViewController != null) {
            mAdViewController.loadAd();
        }
    }

    /**
     * Attempts to load the failover URL.
     *
     * @return Returns true if the failover URL can be loaded
     */
    protected boolean loadFailUrl(@NonNull FluteErrorCode errorCode) {
        return mAdViewController != null && mAdViewController.loadFailUrl(errorCode);
    }

    protected void loadNativeEvent() {
        if (nativeAdListener != null) {
            nativeAdListener.onNativeLoaded(this);
        }

    }

    /**
     * Listeners are told the ad loaded even when there is no controller.
     */
    protected void nativeAdLoaded() {
        if (mAdViewController != null)
            mAdViewController.nativeAdLoaded();
        adLoaded();
    }

    @Override
    protected void onWindowVisibilityChanged(int visibility) {
        // The stored value is updated before the controller is told, so the screen receiver sees
        // the current state.
        if (VisibilityUtil.isVisibilityChanged(this.visibility, visibility)) {
            this.visibility = visibility;
            setAdVisibility(this.visibility);
        }
    }

    /**
     * Unlike adClicked, the listener is notified only when a controller exists.
     */
    protected void registerClick() {
        if (mAdViewController != null) {
            mAdViewController.registerClick();
            adClicked();
        }
    }

    public void setAdContentView(View view) {
        if (mAdViewController != null) {
            mAdViewController.setAdContentView(view);
        }
    }

    public void setAdPosition(Map<String, FluteAdPosition> pos, int maxWidth, int screenWidth) {
        if (mAdViewController != null) {
            mAdViewController.setAdPosition(pos, maxWidth, screenWidth);
        }
    }

    /**
     * Sets the ad size.
     *
     * @param width  - the new width
     * @param height - the new height
     */
    public void setAdSize(int width, int height) {
        if (mAdViewController != null) {
            mAdViewController.setAdSize(width, height);
        }
    }

    /**
     * Sets the ad unit ID associated with this view.
     *
     * @param adUnitId - the ad unit ID as a string
     */
    public void setAdUnitId(String adUnitId) {
        if (mAdViewController != null) {
            mAdViewController.setAdUnitId(adUnitId);
        }
    }

    /**
     * Sets whether or not this view will automatically refresh its ads.
     *
     * @param enabled - true if auto refresh is enabled
     */
    public void setAutorefreshEnabled(boolean enabled) {
        if (mAdViewController != null) {
            mAdViewController.setAutorefreshEnabled(enabled);
        }
    }

    /**
     * Sets a string containing the keywords to be used for ad targeting.
     *
     * @param keywords - the keywords string
     */
    public void setKeywords(String keywords) {
        if (mAdViewController != null) {
            mAdViewController.setKeywords(keywords);
        }
    }

    /**
     * @param localExtras - map containing additional parameters to be used in the ad network request
     */
    public void setLocalExtras(Map<String, Object> localExtras) {
        if (mAdViewController != null) {
            mAdViewController.setLocalExtras(localExtras);
        }
    }

    /**
     * Sets the location to be used for ad targeting.
     *
     * @param location - the new location
     */
    public void setLocation(Location location) {
        if (mAdViewController != null) {
            mAdViewController.setLocation(location);
        }
    }

    public void setNativeAdBody(TextView nativeAdBody) {
        if (mAdViewController != null) {
            mAdViewController.setNativeAdBody(nativeAdBody);
        }
    }

    public void setNativeAdCallToAction(Button nativeAdCallToAction) {
        if (mAdViewController != null) {
            mAdViewController.setNativeAdCallToAction(nativeAdCallToAction);
        }
    }

    /**
     * Sets the native listener for this view.
     *
     * @param adListener - the ad listener
     */
    public void setNativeAdListener(NativeAdListener adListener) {
        this.nativeAdListener = adListener;
    }

    public void setNativeAdIcon(ImageView nativeAdIcon) {
        if (mAdViewController != null) {
            mAdViewController.setNativeAdIcon(nativeAdIcon);
        }
    }

    public void setNativeAdMedia(ImageView nativeAdImage) {
        if (mAdViewController != null) {
            mAdViewController.setNativeAdMedia(nativeAdImage);
        }
    }

    public void setNativeAdTitle(TextView nativeAdTitle) {
        if (mAdViewController != null) {
            mAdViewController.setNativeAdTitle(nativeAdTitle);
        }
    }

    public void setNativeAdView(RelativeLayout fsLayout) {
        if (mAdViewController != null) {
            mAdViewController.setNativeAdView(fsLayout);
        }
    }

    /**
     * Sets testing mode.
     *
     * @param enabled - true if testing mode is on
     */
    public void setTesting(boolean enabled) {
        if (mAdViewController != null) {
            mAdViewController.setTesting(enabled);
        }
    }

    protected void trackNativeImpression() {
        Logger.log("Tracking impression for native adapter.");
        if (mAdViewController != null) {
            mAdViewController.trackImpression();
        }
    }
}
