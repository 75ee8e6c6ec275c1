package com.dramerio.model.thridpart.http.manager.stats.huidian.api.dramerio.com.entity;

import com.dramerio.model.thridpart.volley.BaseEntity;

/** The company's bank account that charges are paid into. */
public class AccountBankNoEntity extends BaseEntity {
    public AccountBankNo data;

    public static class AccountBankNo {
        public String account;
        public String bank_no;
    }
}
