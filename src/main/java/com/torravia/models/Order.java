package com.torravia.models;

/**
 * An order of an "orders" array. Field names are the JSON keys.
 */
public class Order {
    private String id;
    private String image;
    private String without_delivery;
    private String date;
    private String created_at;

    public String getId() {
        return id;
    }

    public String getImage() {
        return image;
    }

    public String getWithout_delivery() {
        return without_delivery;
    }

    public String getDate() {
        return date;
    }

    public String getCreated_at() {
        return created_at;
    }
}
