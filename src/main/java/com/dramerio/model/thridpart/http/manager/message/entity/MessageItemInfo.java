package com.dramerio.model.thridpart.http.manager.message.entity;

/**
 * One message type's row: its latest message (format_text, text or title) and how many are unread.
 */
public class MessageItemInfo {
    public String type;
    public String title;
    public String text;
    public String format_text;
    public String unread_count;
    public String create_time;
}
