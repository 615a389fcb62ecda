package com.torravia.models;

/**
 * A notification of get_notifications. Field names are the JSON keys.
 */
public class Notifications {
    private String title;
    private String text;
    private String date;
    private String order_id;

    public String getTitle() {
        return title;
    }

    public String getText() {
        return text;
    }

    public String getDate() {
        return date;
    }

    public String getOrder_id() {
        return order_id;
    }
}
