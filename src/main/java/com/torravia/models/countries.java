package com.torravia.models;

import java.util.List;

/**
 * A country of getCountries with its cities. Field names are the JSON keys.
 */
public class countries {
    private String id;
    private String name;
    private String name_en;
    private List<cities> cities;

    public countries(String name, String name_en) {
        this.name = name;
        this.name_en = name_en;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getName_en() {
        return name_en;
    }

    public List<cities> getCities() {
        return cities;
    }
}
