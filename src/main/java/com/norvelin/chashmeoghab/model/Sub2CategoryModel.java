package com.norvelin.chashmeoghab.model;

/** A subcategory2 row: a SubCategoryModel under a subcategory. */
public class Sub2CategoryModel extends SubCategoryModel {
    private int subCatId;
    private int is2Level;

    public void setSubCatId(int subCatId) {
        this.subCatId = subCatId;
    }

    public void setIs2Level(int is2Level) {
        this.is2Level = is2Level;
    }
}
