package com.norvelin.chashmeoghab.model;

/**
 * A single string value. MediaModel and ShoppingCategory hold lists of these.
 */
public class Fields {
    private String value;

    public String getValue() {
        return value;
    }
}
