package com.norvelin.chashmeoghab.model;

/**
 * One shop item as ShoppingAdapter shows it: an id, title, price and photo file, plus a discount
 * value that can be set but not read here.
 */
public class ShoppingModelist {
    private int id;
    private String title;
    /**
     * Kept as a string and shown as given after the label, so any formatting has to come with the
     * value.
     */
    private String price;
    /**
     * ShoppingAdapter loads this as a complete address, and shows the bundled image when it is
     * null or empty.
     */
    private String photo_file;
    private String descount;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getPhoto_file() {
        return photo_file;
    }

    public void setPhoto_file(String photo_file) {
        this.photo_file = photo_file;
    }

    public void setDescount(String descount) {
        this.descount = descount;
    }
}
