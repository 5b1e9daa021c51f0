/*
 * Parses the JSON text of one purchase into its order id, package name, sku, token and developer
 * payload, which the getters then return.
 */
package com.cyvonor.pelmenex.inappbilling;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * An in-app purchase as the Play Store reports it (its purchase data JSON).
 */
public class Purchase {

    private String orderId;
    private String packageName;
    private String sku;
    private String token;
    private String developerPayload;

    public Purchase(String jsonPurchaseInfo) throws JSONException {
        JSONObject o = new JSONObject(jsonPurchaseInfo);
        // optString returns an empty string for a missing key, so a field absent from the JSON is
        // never null. Text that is not a JSON object makes the constructor throw JSONException.
        orderId = o.optString("orderId");
        packageName = o.optString("packageName");
        sku = o.optString("productId");
        token = o.optString("purchaseToken");
        developerPayload = o.optString("developerPayload");
    }

    public String getOrderId() {
        return orderId;
    }

    public String getPackageName() {
        return packageName;
    }

    public String getSku() {
        return sku;
    }

    public String getToken() {
        return token;
    }

    public String getDeveloperPayload() {
        return developerPayload;
    }
}
