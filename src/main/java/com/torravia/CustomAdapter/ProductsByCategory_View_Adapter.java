/*
 * Adds no behaviour of its own; the constructor hands the activity and meals to
 * Products_View_Adapter.
 */
package com.torravia.CustomAdapter;

import android.app.Activity;

import com.torravia.models.Meal;

import java.util.ArrayList;

/**
 * The same product rows as Products_View_Adapter.
 */
public class ProductsByCategory_View_Adapter extends Products_View_Adapter {

    public ProductsByCategory_View_Adapter(Activity context, ArrayList<Meal> arrayList) {
        super(context, arrayList);
    }
}
