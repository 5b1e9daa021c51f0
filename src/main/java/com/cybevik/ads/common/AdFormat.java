package com.cybevik.ads.common;

/**
 * The kinds of ad a view of this library shows.
 */
public enum AdFormat {
    /**
     * NATIVE is the only format, so every view shows native ads.
     */
    NATIVE
}
