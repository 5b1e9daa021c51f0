/*
 * Payment result model that holds a success flag, a message, an error type and an order id. The
 * int constants give the codes for the error type. It extends BaseMode, so its fields can be
 * turned into request parameters by reflection.
 */
package com.cyvonor.pelmenex.mode.pay;

import com.cyvonor.pelmenex.mode.BaseMode;

/**
* 类描述：   返回参数实体
*/
public class PayResult extends BaseMode {

    /**
     * 不做操作
     * */
    public static final int DO_NOTHING = 0;

    /**
     * 该笔订单不可出售，需要联系客服
     * */
    public static final int CUSTOMER_SERVICE = 1;

    /**
     * 该笔订单不可出售，需要重新请求
     * */
    public static final int REQUEST_AGAIN = 2;

    /**
     * 当前订单产品已拥有
     * */
    public static final int ITEM_OWNED = 3;

    /**
     * The setter for this flag is setSuc and the getter is isSuc, not setIsSuc or getIsSuc.
     */
    private boolean isSuc;
    private String msg;
    /**
     * Defaults to 0, which equals DO_NOTHING when the field is never set.
     */
    private int errorType;
    private String orderId;

    public boolean isSuc() {
        return isSuc;
    }

    public void setSuc(boolean suc) {
        isSuc = suc;
    }

    public int getErrorType() {
        return errorType;
    }

    public void setErrorType(int errorType) {
        this.errorType = errorType;
    }

    public String getOrderId() {
        return orderId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }
}
