// Stand-in for Play Licensing's APKExpansionPolicy: no licensed response ever lists a file, so it holds none.
package com.android.vending.licensing;

import android.content.Context;

public class APKExpansionPolicy {
    public APKExpansionPolicy(Context context, AESObfuscator obfuscator) {
    }

    public void resetPolicy() {
    }

    public int getExpansionURLCount() {
        return 0;
    }

    public String getExpansionFileName(int index) {
        return null;
    }

    public String getExpansionURL(int index) {
        return null;
    }

    public long getExpansionFileSize(int index) {
        return 0;
    }
}
