package com.dramerio.model.thridpart.volley;

/**
 * The fields every server answer carries; "0" in code means success.
 */
public class BaseEntity {
    public String code;
    public String msg;

    public String getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }
}
