package com.torravia.CustomAdapter;

import android.app.Activity;

import com.torravia.models.Meal;

import java.util.ArrayList;

/**
 * The market's products of one sub-category, rows as in ProductsMarket_View_Adapter; a tap opens
 * the product for editing.
 */
public class ProductsByCategoryMarket_View_Adapter extends ProductsMarket_View_Adapter {

    public ProductsByCategoryMarket_View_Adapter(Activity context, ArrayList<Meal> arrayList) {
        super(context, arrayList);
    }
}
