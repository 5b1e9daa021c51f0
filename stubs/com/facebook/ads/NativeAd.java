// Stand-in for Audience Network's NativeAd: a blank ad (empty texts, no icon) that loads with no network.
package com.facebook.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;

import java.util.EnumSet;
import java.util.List;

public class NativeAd implements Ad {
    private final Handler main = new Handler(Looper.getMainLooper());
    private final String placementId;
    private AdListener listener;
    private View registeredView;
    private List<View> clickableViews;

    public NativeAd(Context context, String placementId) {
        this.placementId = placementId;
    }

    public void setAdListener(AdListener listener) {
        this.listener = listener;
    }

    /**
     * The cache flags are ignored and the load always succeeds on the main thread. The listener's
     * onError is never called, unlike the SDK, which reports a failed fetch there.
     */
    public void loadAd(EnumSet<MediaCacheFlag> cacheFlags) {
        main.post(() -> {
            if (listener != null) listener.onAdLoaded(this);
        });
    }

    public void registerViewForInteraction(View view) {
        registerViewForInteraction(view, null);
    }

    /**
     * Unlike the SDK, which makes the views clickable and reports clicks through onAdClicked, this
     * only keeps the views.
     */
    public void registerViewForInteraction(View view, List<View> clickableViews) {
        registeredView = view;
        this.clickableViews = clickableViews;
    }

    public void unregisterView() {
        registeredView = null;
        clickableViews = null;
    }

    public String getAdTitle() {
        return "";
    }

    public String getAdSocialContext() {
        return "";
    }

    public String getAdBody() {
        return "";
    }

    public String getAdCallToAction() {
        return "";
    }

    /** A blank ad has no icon. */
    public Image getAdIcon() {
        return null;
    }

    /** Nothing is fetched: with no image the view is left empty. */
    public static void downloadAndDisplayImage(Image image, ImageView imageView) {
        imageView.setImageDrawable(null);
    }

    public static class Image {
    }

    public enum MediaCacheFlag {
        ICON, IMAGE;

        public static final EnumSet<MediaCacheFlag> ALL = EnumSet.allOf(MediaCacheFlag.class);
    }
}
