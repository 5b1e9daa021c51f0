// Stand-in for Play Licensing's LicenseCheckerCallback: the answer of a licence check.
package com.android.vending.licensing;

public interface LicenseCheckerCallback {
    void allow(int policyReason);

    void dontAllow(int policyReason);

    void applicationError(int errorCode);
}
