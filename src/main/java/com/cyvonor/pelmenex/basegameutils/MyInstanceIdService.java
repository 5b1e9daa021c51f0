/*
 * Firebase instance-ID service whose token refresh does only the base-class handling.
 */
package com.cyvonor.pelmenex.basegameutils;

import com.google.firebase.iid.FirebaseInstanceIdService;

public class MyInstanceIdService extends FirebaseInstanceIdService {
	@Override
	public void onTokenRefresh() {
		super.onTokenRefresh();
	}
}
