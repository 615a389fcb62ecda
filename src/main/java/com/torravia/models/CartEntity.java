package com.torravia.models;

import com.torravia.App;
import com.torravia.utils.Utility;

/**
 * One cart line, stored as a JSON array under the main pref "cart". The market is the one chosen
 * ("rest_id") when the line is made.
 */
public class CartEntity {
    private Meal meal;
    private int quantity;
    private String market_id;

    public CartEntity(Meal meal, int quantity) {
        this.meal = meal;
        this.quantity = quantity;
        this.market_id = Utility.getStringFromPref(App.getInstance(), "rest_id");
    }

    public Meal getMeal() {
        return meal;
    }

    public void setMeal(Meal meal) {
        this.meal = meal;
    }

    public int getQuantity() {
        return quantity;
    }

    public void setQuantity(int quantity) {
        this.quantity = quantity;
    }

    public String getMarket_id() {
        return market_id;
    }
}
