package com.norvelin.chashmeoghab.model;

/**
 * A subcategory row linked to a main category and a category, with a title, icon, favourite flag
 * and file name. It has setters only. Sub2CategoryModel extends it with a subcategory id and a
 * level flag.
 */
public class SubCategoryModel {
    private int id;
    private int mainCatId;
    private int catId;
    private String title;
    private String icon;
    private int fav;
    private String fileName;

    public void setId(int id) {
        this.id = id;
    }

    public void setMainCatId(int mainCatId) {
        this.mainCatId = mainCatId;
    }

    public void setCatId(int catId) {
        this.catId = catId;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public void setFav(int fav) {
        this.fav = fav;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }
}
