package com.torravia.models;

/**
 * A city of a country's "cities" list. Field names are the JSON keys.
 */
public class cities {
    private String id;
    private String name;
    private String name_en;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getName_en() {
        return name_en;
    }
}
