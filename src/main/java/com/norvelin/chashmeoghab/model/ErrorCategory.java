package com.norvelin.chashmeoghab.model;

import java.util.List;

/**
 * A category with an id, title, description and subcategories. SupportActivity lists categories by
 * title and uses the id to fetch their topics.
 */
public class ErrorCategory {
    private int id;
    private String title;
    private String desc;
    private List<ErrorSubCategory> sub_categories;

    public int getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getDesc() {
        return desc;
    }

    public List<ErrorSubCategory> getSub_categories() {
        return sub_categories;
    }
}
