package com.cybevik.ads.mobileads;

/**
 * Why an ad did not load.
 */
public enum FluteErrorCode {
    /** No ad unit id was set before loading. */
    MISSING_AD_UNIT_ID,
    /** The configuration server could not be reached. */
    NO_CONNECTION,
    /** The configuration server answered with an error or with something that is not a configuration. */
    SERVER_ERROR,
    /** The configuration has no ad network to try. */
    NO_FILL
}
