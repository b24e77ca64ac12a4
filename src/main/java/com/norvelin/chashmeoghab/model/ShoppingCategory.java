package com.norvelin.chashmeoghab.model;

import java.util.List;

/**
 * A shop category with an id, title, photo file and a list of Fields values, all read-only through
 * getters.
 */
public class ShoppingCategory {
    private int id;
    private String title;
    private String photo_file;
    private List<Fields> fields;

    public int getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getPhoto_file() {
        return photo_file;
    }

    public List<Fields> getFields() {
        return fields;
    }
}
