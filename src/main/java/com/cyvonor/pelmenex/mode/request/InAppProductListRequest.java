/*
 * Three integer query values for a product list lookup; there is no sign field and no signing
 * text.
 */
package com.cyvonor.pelmenex.mode.request;

import com.cyvonor.pelmenex.mode.BaseMode;

/**
 * Product list request (GET parameters).
 */
public class InAppProductListRequest extends BaseMode {

    /**
     * The ints default to 0 when never set, so an unset value reads as 0 rather than missing.
     */
    private int gameid;
    private int serverid;
    private int typeid;

    public int getGameid() {
        return gameid;
    }

    public void setGameid(int gameid) {
        this.gameid = gameid;
    }

    public int getServerid() {
        return serverid;
    }

    public void setServerid(int serverid) {
        this.serverid = serverid;
    }

    public int getTypeid() {
        return typeid;
    }

    public void setTypeid(int typeid) {
        this.typeid = typeid;
    }
}
