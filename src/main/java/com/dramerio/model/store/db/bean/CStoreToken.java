/*
 * Holds a device play token as parsed from the server: the customer, plus a live part and a
 * playback part handed out through their interfaces. Live carries the rates list and an upload
 * rate that can be changed in place. Back carries the device auto id and the play type.
 */
package com.dramerio.model.store.db.bean;

/**
 * A device token as the server sends it (field names are the JSON names).
 */
public class CStoreToken implements IStoreToken {
    private String customer;
    private Live live;
    /**
     * getLive and getBack return these fields as they are, without a null check.
     */
    private Back back;

    @Override
    public String getCustomer() {
        return customer;
    }

    @Override
    public IStoreTokenLive getLive() {
        return live;
    }

    @Override
    public IStoreTokenBack getBack() {
        return back;
    }

    public static class Live implements IStoreTokenLive {
        private String device_id;
        private String channel_id;
        private String device_token;
        /**
         * getRates returns this same array, so a caller that writes into it changes the token.
         */
        private String[] rates;
        private String upload_rate;

        @Override
        public String getDeviceID() {
            return device_id;
        }

        @Override
        public String getChannel_id() {
            return channel_id;
        }

        @Override
        public String getDeviceToken() {
            return device_token;
        }

        @Override
        public String[] getRates() {
            return rates;
        }

        @Override
        public String getUpload_rate() {
            return upload_rate;
        }

        @Override
        public void setUpload_rate(String rate) {
            // The only setter in the token: upload_rate is its one value changed in place.
            upload_rate = rate;
        }
    }

    public static class Back implements IStoreTokenBack {
        private String device_id;
        /**
         * Back keeps channel_id as an int while Live keeps it as a String, and their getters
         * differ to match.
         */
        private int channel_id;
        private String device_token;
        private String device_auto_id;
        private String play_type;

        @Override
        public String getDeviceID() {
            return device_id;
        }

        @Override
        public int getChannelID() {
            return channel_id;
        }

        @Override
        public String getDeviceToken() {
            return device_token;
        }

        @Override
        public String getDevice_auto_id() {
            return device_auto_id;
        }

        @Override
        public String getPlayType() {
            return play_type;
        }
    }
}
