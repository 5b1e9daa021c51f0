/*
 * Pairs a store Purchase with its Payparam, an order id and an extend string in one object with
 * plain accessors and no checks; every field is null until set.
 */
package com.cyvonor.pelmenex.mode;

import com.cyvonor.pelmenex.inappbilling.Purchase;
import com.cyvonor.pelmenex.mode.pay.Payparam;

/**
 * A purchase kept until the platform has confirmed it (stored as Gson JSON).
 */
public class Receipt {

    private Purchase purchase;
    private Payparam payparam;
    /**
     * This is a separate field from the order ids inside purchase and payparam, and nothing in
     * this class keeps the three in step.
     */
    private String orderId;
    private String extend;

    public Purchase getPurchase() {
        return purchase;
    }

    public void setPurchase(Purchase purchase) {
        this.purchase = purchase;
    }

    public Payparam getPayparam() {
        return payparam;
    }

    public void setPayparam(Payparam payparam) {
        this.payparam = payparam;
    }

    public String getOrderId() {
        return orderId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public String getExtend() {
        return extend;
    }

    public void setExtend(String extend) {
        this.extend = extend;
    }
}
