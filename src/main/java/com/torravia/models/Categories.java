package com.torravia.models;

import java.util.ArrayList;

/**
 * A category row (type "cat") or an ad row of a market's home, or a category of a list.
 * Field names are the JSON keys.
 */
public class Categories {
    private String id;
    private String name;
    private String type;
    private String image;
    private String url;
    private ArrayList<Meal> products;
    private ArrayList<String> images;
    private String subcats_names;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getType() {
        return type;
    }

    public String getImage() {
        return image;
    }

    public String getUrl() {
        return url;
    }

    public ArrayList<Meal> getProducts() {
        return products;
    }

    public ArrayList<String> getImages() {
        return images;
    }

    public String getSubcats_names() {
        return subcats_names;
    }
}
