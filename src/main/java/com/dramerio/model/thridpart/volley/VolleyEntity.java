package com.dramerio.model.thridpart.volley;

/**
 * Why a request failed: the server's code and message, or the transport error.
 */
public class VolleyEntity {
    private String code;
    private String msg;

    public VolleyEntity(String code, String msg) {
        this.code = code;
        this.msg = msg;
    }

    public String getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }
}
