/*
 * Holds one market as Gson parses it from JSON, filling the private fields by name, so renaming a
 * field stops it from being read. Every value is a String, including numeric ones such as
 * distance, lat, lng, rating and the fees, so callers parse them. There are no setters or
 * constructor; the object is only read.
 */
package com.torravia.models;

/**
 * A market of the getMarkets "markets" array (also cached raw in the Generic pref "markets").
 * Field names are the JSON keys.
 */
public class Market {
    private String id;
    private String name;
    private String logo;
    /**
     * Kept as the raw JSON string; this class does not interpret it.
     */
    private String is_open;
    private String distance;
    private String address;
    private String lat;
    private String lng;
    private String mobile;
    private String rating;
    private String spinner_value;
    private String currency;
    /**
     * These three are strings as received; any arithmetic with them needs parsing by the caller.
     */
    private String fee;
    private String delivery_fee;
    private String fee_threshold;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getLogo() {
        return logo;
    }

    public String getIs_open() {
        return is_open;
    }

    public String getDistance() {
        return distance;
    }

    public String getAddress() {
        return address;
    }

    public String getLat() {
        return lat;
    }

    public String getLng() {
        return lng;
    }

    public String getMobile() {
        return mobile;
    }

    public String getRating() {
        return rating;
    }

    public String getSpinner_value() {
        return spinner_value;
    }

    public String getCurrency() {
        return currency;
    }

    public String getFee() {
        return fee;
    }

    public String getDelivery_fee() {
        return delivery_fee;
    }

    public String getFee_threshold() {
        return fee_threshold;
    }
}
