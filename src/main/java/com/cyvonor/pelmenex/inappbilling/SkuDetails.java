/*
 * Parses one product entry's JSON into its sku, type and price, and keeps the original text, which
 * getmJson and toString return unchanged.
 */
package com.cyvonor.pelmenex.inappbilling;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * One product as the store describes it (an entry of DETAILS_LIST); the raw JSON is kept.
 */
public class SkuDetails {
    private final String mJson;
    private final String mSku;
    private final String mType;
    private final String mPrice;

    public SkuDetails(String json) throws JSONException {
        mJson = json;
        JSONObject o = new JSONObject(json);
        // A key missing from the JSON becomes an empty string through optString; malformed text
        // throws JSONException before any field is read.
        mSku = o.optString("productId");
        mType = o.optString("type");
        mPrice = o.optString("price");
    }

    public String getmJson() {
        return mJson;
    }

    public String getSku() {
        return mSku;
    }

    public String getType() {
        return mType;
    }

    public String getPrice() {
        return mPrice;
    }

    @Override
    public String toString() {
        return "SkuDetails:" + mJson;
    }
}
