package com.norvelin.chashmeoghab.model;

/**
 * A main category with an id, title and icon. It has setters but no getters.
 */
public class MainCategoryModel {
    private int id;
    private String title;
    private String icon;

    public void setId(int id) {
        this.id = id;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }
}
