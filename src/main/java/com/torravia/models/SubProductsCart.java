/*
 * Holds one picked product of the basket being built. It has no setters, so a quantity change
 * means replacing the entry, which is what ViewTabAddProductToCartFragment.setQuantity does.
 */
package com.torravia.models;

/**
 * A product picked, with its quantity, into a basket being made (MainActivity.listSubProductsCart).
 */
public class SubProductsCart {
    private String id;
    private String name;
    private int quantity;
    /**
     * The unit price fixed when the entry was made, which is the offer price if the product was on
     * offer then.
     */
    private double price;

    public SubProductsCart(String id, String name, int quantity, double price) {
        this.id = id;
        this.name = name;
        this.quantity = quantity;
        this.price = price;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public int getQuantity() {
        return quantity;
    }

    public double getPrice() {
        return price;
    }
}
