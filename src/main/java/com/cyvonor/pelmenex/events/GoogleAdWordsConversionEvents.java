/*
 * Reports two Google Ads conversions, app activation and completed registration, through
 * AdWordsConversionReporter. Each uses the id in Constant.GG_AD_CODE, a fixed label and a value of
 * 0.00.
 */
package com.cyvonor.pelmenex.events;

import com.cyvonor.pelmenex.constant.Constant;
import com.google.ads.conversiontracking.AdWordsConversionReporter;

public class GoogleAdWordsConversionEvents {
 
	private static GoogleAdWordsConversionEvents appEvents = null;

	private GoogleAdWordsConversionEvents() {

	}

	public static GoogleAdWordsConversionEvents getInstances() {
		if (appEvents == null) {
			appEvents = new GoogleAdWordsConversionEvents();
		}
		return appEvents;
	}

	public void logEventActivatedApp() {
		AdWordsConversionReporter.reportWithConversionId(Constant.applicationContext,
				Constant.GG_AD_CODE, "f3f1CNPE62UQ8b6-wAM", "0.00", false);
	}

	public void logEventPurchased(String currency) {
	}

	// 注册
	public void logEventCompletedRegistration() {
		// The final argument marks this conversion repeatable, while activation passes false.
		AdWordsConversionReporter.reportWithConversionId(Constant.applicationContext, 
				Constant.GG_AD_CODE,"uGhUCObltmsQ8b6-wAM", "0.00", true);
	}

}
