// Stand-in for Google Mobile Ads' banner AdView: a blank view (see BaseAdView).
package com.google.android.gms.ads;

import android.content.Context;

public final class AdView extends BaseAdView {
    public AdView(Context context) {
        super(context);
    }

    /** A blank banner has nothing to refresh. */
    public void resume() {
    }
}
