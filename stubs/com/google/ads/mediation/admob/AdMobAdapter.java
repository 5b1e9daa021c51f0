// Stand-in for Google Mobile Ads' AdMob mediation adapter; only its class names network extras in a request.
package com.google.ads.mediation.admob;

public final class AdMobAdapter {
}
