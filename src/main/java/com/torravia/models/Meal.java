/*
 * Holds a product, or a basket whose items are in products, either filled by Gson from JSON keys
 * or built by the constructor. Prices, flags and counts are Strings.
 * ViewTabAddProductToCartFragment.price parses price or offer_price, depending on whether is_offer
 * is exactly "1".
 */
package com.torravia.models;

import java.util.ArrayList;

/**
 * A product (or a basket, whose contents are in products). Field names are the JSON keys.
 */
public class Meal {
    private String id;
    private String name;
    /**
     * "1" means on offer for the basket price; any other value uses price.
     */
    private String is_offer;
    private String price;
    private String offer_price;
    /**
     * A String here, unlike the int quantity of SubProductsCart.
     */
    private String quantity;
    private String featured_image;
    private String cat_name;
    private String sub_cat_name;
    private String rating;
    private String liked;
    private String reviewd;
    /**
     * The nested items of a basket. Stays null unless the JSON carries this key.
     */
    private ArrayList<Meal> products;

    /**
     * Leaves cat_name, sub_cat_name, rating, liked, reviewd and products null.
     */
    public Meal(String id, String name, String is_offer, String price, String offer_price, String quantity, String featured_image) {
        this.id = id;
        this.name = name;
        this.is_offer = is_offer;
        this.price = price;
        this.offer_price = offer_price;
        this.quantity = quantity;
        this.featured_image = featured_image;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getIs_offer() {
        return is_offer;
    }

    public String getPrice() {
        return price;
    }

    public String getOffer_price() {
        return offer_price;
    }

    public String getQuantity() {
        return quantity;
    }

    public String getFeatured_image() {
        return featured_image;
    }

    public String getCat_name() {
        return cat_name;
    }

    public String getSub_cat_name() {
        return sub_cat_name;
    }

    public String getRating() {
        return rating;
    }

    public String getLiked() {
        return liked;
    }

    public String getReviewd() {
        return reviewd;
    }

    public ArrayList<Meal> getProducts() {
        return products;
    }
}
