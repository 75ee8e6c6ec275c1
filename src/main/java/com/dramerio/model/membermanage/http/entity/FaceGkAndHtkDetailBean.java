package com.dramerio.model.membermanage.http.entity;

/**
 * One age bucket of a day: its customers and, of them, the returning ones.
 */
public class FaceGkAndHtkDetailBean {
    public String ages;
    public String gk_num;
    public String htk_num;
}
