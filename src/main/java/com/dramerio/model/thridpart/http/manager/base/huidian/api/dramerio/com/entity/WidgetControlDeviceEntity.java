/*
 * The devices parsed from the widget control device answer, plus StoreBean, which groups those
 * devices under a store for a picker. Both carry an isCheck flag for the picker's selection.
 * WidgetControlDeviceBean is Serializable, so it can travel in an Intent or Bundle.
 */
package com.dramerio.model.thridpart.http.manager.base.huidian.api.dramerio.com.entity;

import com.dramerio.model.thridpart.volley.BaseEntity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * The devices (positions) a widget can control, and the store groups the picker shows them in.
 */
public class WidgetControlDeviceEntity extends BaseEntity {
    public List<WidgetControlDeviceBean> data;

    public static class WidgetControlDeviceBean implements Serializable {
        public String device_auto_id;
        public String alias;
        public String channel_id;
        public String store_id;
        /** "1" while the device is open for the widget. */
        public String status;
        /**
         * Defaults to false.
         */
        public boolean isCheck;

        public WidgetControlDeviceBean(String device_auto_id, String alias, String channel_id) {
            this.device_auto_id = device_auto_id;
            this.alias = alias;
            this.channel_id = channel_id;
        }

        public boolean isOpen() {
            // Comparing against the literal first makes a null status give false instead of
            // throwing.
            return "1".equals(status);
        }
    }

    public static class StoreBean {
        public String storename;
        public String storeid;
        public boolean isCheck;
        /**
         * Starts as an empty list, so devices can be added straight after construction.
         */
        public List<WidgetControlDeviceBean> devices = new ArrayList<>();

        public StoreBean(String storename, String storeid) {
            this.storename = storename;
            this.storeid = storeid;
        }
    }
}
