package com.dramerio.model.thridpart.http.manager.customer.entity;

/**
 * A store in the customer (face) store picker.
 */
public class CusStoreList {
}
