package com.norvelin.chashmeoghab.model;

public class Sub2CategoryModel {
    private int id;
    private int mainCatId;
    private int catId;
    private int subCatId;
    private String title;
    private String icon;
    private int fav;
    private String fileName;
    private int is2Level;

    public void setId(int id) {
        this.id = id;
    }

    public void setMainCatId(int mainCatId) {
        this.mainCatId = mainCatId;
    }

    public void setCatId(int catId) {
        this.catId = catId;
    }

    public void setSubCatId(int subCatId) {
        this.subCatId = subCatId;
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

    public void setIs2Level(int is2Level) {
        this.is2Level = is2Level;
    }
}
