package com.torravia.models;

/**
 * A line of an order's "items" array. Field names are the JSON keys.
 */
public class MealOrder {
    private String id;
    private String name;
    private String quantity;
    private String price;
    private String image;

    public String getName() {
        return name;
    }

    public String getQuantity() {
        return quantity;
    }

    public String getPrice() {
        return price;
    }

    public String getImage() {
        return image;
    }
}
