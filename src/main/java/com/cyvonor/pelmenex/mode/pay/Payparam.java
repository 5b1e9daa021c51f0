/*
 * Holds a Play purchase's success flag, order id, token, sku and package name as plain properties
 * extending BaseMode, with getters and setters and no checks.
 */
package com.cyvonor.pelmenex.mode.pay;

import com.cyvonor.pelmenex.mode.BaseMode;

/**
 * Google Play purchase data kept for the platform notification.
 */
public class Payparam extends BaseMode {

    /**
     * This is a primitive boolean, so it is false until setSuc is called; its accessors are named
     * isSuc and setSuc.
     */
    private boolean isSuc;
    /**
     * Spelled orderID with a capital D, unlike orderId in Purchase and Receipt.
     */
    private String orderID;
    private String purchaseToken;
    private String sku;
    private String packageName;

    public boolean isSuc() {
        return isSuc;
    }

    public void setSuc(boolean suc) {
        this.isSuc = suc;
    }

    public String getOrderID() {
        return orderID;
    }

    public void setOrderID(String orderID) {
        this.orderID = orderID;
    }

    public String getPurchaseToken() {
        return purchaseToken;
    }

    public void setPurchaseToken(String purchaseToken) {
        this.purchaseToken = purchaseToken;
    }

    public String getSku() {
        return sku;
    }

    public void setSku(String sku) {
        this.sku = sku;
    }

    public String getPackageName() {
        return packageName;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }
}
