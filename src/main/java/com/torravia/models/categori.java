package com.torravia.models;

/**
 * A category of get_categories_ios. Field names are the JSON keys.
 */
public class categori {
    private String id;
    private String name;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }
}
