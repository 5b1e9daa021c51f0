/*
 * Groups what is reported after a purchase: an integer gameid, a sign, an extend string, and a
 * payload. The payload holds the order numbers, package name, product id and purchase token. Per
 * the class note, the payload goes out as JSON; no signing text is built here.
 */
package com.cyvonor.pelmenex.mode.request;

import com.cyvonor.pelmenex.mode.BaseMode;

/**
 * Tells the platform a purchase was paid; data is sent as its JSON.
 */
public class InAppProductPayNotifyRequest extends BaseMode {

    /**
     * An int here, while the order-id request keeps gameid as a string, so convert when copying
     * between them.
     */
    private int gameid;
    private String sign;
    /**
     * An inner class, so it is built with request.new RequestPayload(); it stays null until
     * setData is called.
     */
    private RequestPayload data;
    private String extend;

    public int getGameid() {
        return gameid;
    }

    public void setGameid(int gameid) {
        this.gameid = gameid;
    }

    public String getSign() {
        return sign;
    }

    public void setSign(String sign) {
        this.sign = sign;
    }

    public RequestPayload getData() {
        return data;
    }

    public void setData(RequestPayload data) {
        this.data = data;
    }

    public String getExtend() {
        return extend;
    }

    public void setExtend(String extend) {
        this.extend = extend;
    }

    /**
     * Purchase data.
     */
    public class RequestPayload extends BaseMode {

        /**
         * orderid and orderno are two separate values kept side by side; neither is derived from
         * the other here.
         */
        private String orderid;
        private String orderno;
        private String packageName;
        private String productId;
        private String purchaseToken;

        public String getOrderid() {
            return orderid;
        }

        public void setOrderid(String orderid) {
            this.orderid = orderid;
        }

        public String getOrderno() {
            return orderno;
        }

        public void setOrderno(String orderno) {
            this.orderno = orderno;
        }

        public String getPackageName() {
            return packageName;
        }

        public void setPackageName(String packageName) {
            this.packageName = packageName;
        }

        public String getProductId() {
            return productId;
        }

        public void setProductId(String productId) {
            this.productId = productId;
        }

        public String getPurchaseToken() {
            return purchaseToken;
        }

        public void setPurchaseToken(String purchaseToken) {
            this.purchaseToken = purchaseToken;
        }
    }
}
