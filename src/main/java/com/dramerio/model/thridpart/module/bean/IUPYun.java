package com.dramerio.model.thridpart.module.bean;

/**
 * The picture storage settings the server hands out: where and with which signed policy files are
 * uploaded.
 */
public interface IUPYun {
    String getBucket();

    String getUrl();

    String getPolicy();

    String getSignature();
}
