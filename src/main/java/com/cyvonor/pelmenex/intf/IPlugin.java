package com.cyvonor.pelmenex.intf;

/**
 * Base of the SDK's plugin interfaces.
 */
public interface IPlugin {

    /**
     * Lets a caller ask by name before calling something the plugin may not have.
     */
    public boolean isSupportMethod(String methodName);
}
