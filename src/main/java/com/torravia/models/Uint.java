/*
 * Holds one unit of a product, built only through the constructor and never changed afterwards.
 * Unlike Meal, its prices are doubles and its offer flag is an int, so values are parsed before
 * they reach it.
 */
package com.torravia.models;

/**
 * A content (unit) of a product being made or edited: name, price, offer and barcode.
 */
public class Uint {
    private String id;
    private String name;
    /**
     * Kept as a String; this class does not parse it.
     */
    private String offer_days;
    private double price;
    private double offer_price;
    /**
     * An int flag here, where Meal keeps is_offer as a String.
     */
    private int is_offer;
    private String barcode;

    public Uint(String id, String name, String offer_days, double price, double offer_price, int is_offer, String barcode) {
        this.id = id;
        this.name = name;
        this.offer_days = offer_days;
        this.price = price;
        this.offer_price = offer_price;
        this.is_offer = is_offer;
        this.barcode = barcode;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getOffer_days() {
        return offer_days;
    }

    public double getPrice() {
        return price;
    }

    public double getOffer_price() {
        return offer_price;
    }

    public int getIs_offer() {
        return is_offer;
    }

    public String getBarcode() {
        return barcode;
    }
}
