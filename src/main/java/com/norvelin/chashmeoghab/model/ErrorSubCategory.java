package com.norvelin.chashmeoghab.model;

/**
 * A subcategory entry that holds only a title, with a getter.
 */
public class ErrorSubCategory {
    private String title;

    public String getTitle() {
        return title;
    }
}
