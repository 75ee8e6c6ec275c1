/*
 * Holds the device, channel and time range of a cloud-history query and signs them as a lowercase
 * hex MD5 of the four values joined by "&". A field left null enters the joined text as "null".
 */
package com.dramerio.model.thridpart.http.req;

import java.security.MessageDigest;

/** A cloud-history query of a channel, signed over its fields. */
public class CloudHistoryReq {
    private String device_id;
    private String channel_id;
    private String start_time;
    private String end_time;

    public String getDevice_id() {
        return device_id;
    }

    public void setDevice_id(String device_id) {
        this.device_id = device_id;
    }

    public String getChannel_id() {
        return channel_id;
    }

    public void setChannel_id(String channel_id) {
        this.channel_id = channel_id;
    }

    public String getStart_time() {
        return start_time;
    }

    public void setStart_time(String start_time) {
        this.start_time = start_time;
    }

    public String getEnd_time() {
        return end_time;
    }

    public void setEnd_time(String end_time) {
        this.end_time = end_time;
    }

    /** MD5 (hex) of device, channel, start and end joined by "&". */
    public String getSign() {
        return md5(device_id + "&" + channel_id + "&" + start_time + "&" + end_time);
    }

    /**
     * Each digest byte is printed as two lowercase hex digits, so the result has 32 characters.
     * Any exception, including a null input, yields an empty string instead of being thrown.
     */
    public static String md5(String s) {
        try {
            StringBuilder sb = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(s.getBytes("UTF-8"))) {
                sb.append(String.format("%02x", b));
            }
            return sb.toString();
        } catch (Exception e) {
            return "";
        }
    }
}
