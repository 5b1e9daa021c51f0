// Stand-in for the Facebook SDK's LoginBehavior: how a login may be done.
package com.facebook.login;

public enum LoginBehavior {
    NATIVE_WITH_FALLBACK
}
