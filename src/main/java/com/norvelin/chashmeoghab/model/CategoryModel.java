/*
 * One category row as returned by DbHandler's queries and shown by CategoryAdapter. It holds an
 * id, a parent id, a title, an icon file name, a favourite flag, a file name and an end flag, and
 * every field is settable.
 */
package com.norvelin.chashmeoghab.model;

public class CategoryModel {
    private int id;
    /**
     * CategoryActivity asks for rows whose parent matches the intent's mainCatId.
     */
    private int parentId;
    private String title;
    /**
     * A bare file name, not a full address. CategoryAdapter prefixes a server path to it, and
     * shows the bundled image when the name is null or empty.
     */
    private String icon;
    private int fav;
    private String fileName;
    private int isEndUp;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getParentId() {
        return parentId;
    }

    public void setParentId(int parentId) {
        this.parentId = parentId;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public int getFav() {
        return fav;
    }

    public void setFav(int fav) {
        this.fav = fav;
    }

    public String getFileName() {
        return fileName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public int getIsEndUp() {
        return isEndUp;
    }

    public void setIsEndUp(int isEndUp) {
        this.isEndUp = isEndUp;
    }
}
