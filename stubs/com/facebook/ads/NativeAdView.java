// Stand-in for Audience Network's NativeAdView: only its view types.
package com.facebook.ads;

public final class NativeAdView {
    private NativeAdView() {
    }

    public enum Type {
        HEIGHT_300
    }
}
