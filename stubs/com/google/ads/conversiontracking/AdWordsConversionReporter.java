// Stand-in for Google's AdWords conversion tracking: records each conversion reported (getReportedConversions).
package com.google.ads.conversiontracking;

import android.content.Context;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class AdWordsConversionReporter {
    private static final List<Bundle> conversions = Collections.synchronizedList(new ArrayList<>());

    public static List<Bundle> getReportedConversions() {
        return conversions;
    }

    public static void reportWithConversionId(Context context, String conversionId, String label, String value,
            boolean isRepeatable) {
        Bundle conversion = new Bundle();
        conversion.putString("conversion_id", conversionId);
        conversion.putString("label", label);
        conversion.putString("value", value);
        conversion.putBoolean("repeatable", isRepeatable);
        // Nothing is sent to Google here; the real reporter sends the conversion over the network.
        conversions.add(conversion);
    }
}
