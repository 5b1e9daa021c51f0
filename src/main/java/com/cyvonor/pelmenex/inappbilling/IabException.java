package com.cyvonor.pelmenex.inappbilling;

/**
 * Thrown by IabHelper.queryInventory when the store query fails; carries the failed result.
 */
public class IabException extends Exception {
    private final IabResult mResult;

    public IabException(int response, String message) {
        super(message);
        // The code is either a store response or one of IabHelper's negative codes. The message
        // serves as both the exception message and the result message.
        mResult = new IabResult(response, message);
    }

    public IabResult getResult() {
        return mResult;
    }
}
