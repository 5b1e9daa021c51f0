package com.cyvonor.pelmenex.mode;

/**
 * Access code answer of the OAuth code request.
 */
public class AuthCode {

    /**
     * This is the code that AccessTokenRequest carries when asking for a token.
     */
    private String code;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }
}
