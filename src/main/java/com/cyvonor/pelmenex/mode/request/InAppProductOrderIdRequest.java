/*
 * Describes an order-id call: an outer gameid and sign, plus a nested payload of order details.
 * Per the class note, data travels as its JSON form. No method here builds that JSON or any text
 * to sign.
 */
package com.cyvonor.pelmenex.mode.request;

import com.cyvonor.pelmenex.mode.BaseMode;

/**
 * Order id request; data is sent as its JSON.
 */
public class InAppProductOrderIdRequest extends BaseMode {

    /**
     * Separate from data.gameid, and nothing keeps the two in step, so a caller that needs them
     * equal sets both.
     */
    private String gameid;
    private String sign;
    /**
     * OrderIdRequestPayload is an inner, non-static class, so it is created through an enclosing
     * instance, e.g. request.new OrderIdRequestPayload(). It stays null until setData is called.
     */
    private OrderIdRequestPayload data;

    public String getGameid() {
        return gameid;
    }

    public void setGameid(String gameid) {
        this.gameid = gameid;
    }

    public String getSign() {
        return sign;
    }

    public void setSign(String sign) {
        this.sign = sign;
    }

    public OrderIdRequestPayload getData() {
        return data;
    }

    public void setData(OrderIdRequestPayload data) {
        this.data = data;
    }

    /**
     * Order data.
     */
    public class OrderIdRequestPayload extends BaseMode {

        /**
         * All payload fields are strings, ids included, and any field left unset stays null.
         */
        private String clientip;
        private String gameid;
        private String name;
        private String passuid;
        private String serverid;
        private String source;
        private String currency;

        public String getClientip() {
            return clientip;
        }

        public void setClientip(String clientip) {
            this.clientip = clientip;
        }

        public String getGameid() {
            return gameid;
        }

        public void setGameid(String gameid) {
            this.gameid = gameid;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getPassuid() {
            return passuid;
        }

        public void setPassuid(String passuid) {
            this.passuid = passuid;
        }

        public String getServerid() {
            return serverid;
        }

        public void setServerid(String serverid) {
            this.serverid = serverid;
        }

        public String getSource() {
            return source;
        }

        public void setSource(String source) {
            this.source = source;
        }

        public String getCurrency() {
            return currency;
        }

        public void setCurrency(String currency) {
            this.currency = currency;
        }
    }
}
