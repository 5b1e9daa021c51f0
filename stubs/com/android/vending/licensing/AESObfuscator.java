// Stand-in for Play Licensing's AESObfuscator: no licence data is ever stored, so there is nothing to obfuscate.
package com.android.vending.licensing;

public class AESObfuscator {
    public AESObfuscator(byte[] salt, String applicationId, String deviceId) {
    }
}
