/*
 * Holds one trade as Gson parses it, with every field named after its json key, so renaming a
 * field stops it being filled. The class and its nested element types are Serializable, and Gson
 * supplies ArrayList for the lists, so a whole trade can be serialized as it stands.
 */
package com.dramerio.model.thridpart.http.manager.pos.api.dramerio.com.entity;

import java.io.Serializable;
import java.util.List;

/**
 * One POS trade as the trade queries return it: the receipt's fields, its commodities, payments
 * (settlements) and promotions. Amounts and counts are kept as the server's strings.
 */
public class PosTrade implements Serializable {
    public String trade_no;
    public String trade_time;
    public String trade_type;
    public String trade_places;
    public String original_trade_no;
    public String store_id;
    public String store_name;
    public String device_auto_id;
    public String device_sn;
    public String cashier_name;
    public String salesman_name;
    public String vip_code;
    public String vip_balance;
    public String vip_score;
    public String total_account;
    public String total_count;
    public String total_benefit_account;
    public String total_payment;
    public String change;
    public String coupon;
    public String pay_type;
    public String pay_card;
    public String ship_address;
    public String ship_tel;
    /**
     * Each list is null, not empty, when the answer omits it, and must be checked before
     * iterating. Amounts such as standard_price must be parsed before any arithmetic.
     */
    public List<Commodities> commodities;
    public List<Settlements> settlements;
    public List<Promotions> promotions;

    public static class Commodities implements Serializable {
        public String commodity_title;
        public String standard_price;
        public String commodity_discount;
        public String count;
        public String discount_payment;
    }

    public static class Settlements implements Serializable {
        public String settlement_name;
        public String settlement_payment;
    }

    public static class Promotions implements Serializable {
        public String promotion_title;
    }
}
