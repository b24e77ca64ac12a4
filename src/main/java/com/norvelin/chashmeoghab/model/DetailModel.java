/*
 * A detail record tied to a main category and a category, with text content and a picture. The
 * three ids can only be set; only content and pic have getters.
 */
package com.norvelin.chashmeoghab.model;

public class DetailModel {
    private int id;
    private int mainCatId;
    private int catId;
    private String content;
    private String pic;

    public void setId(int id) {
        this.id = id;
    }

    public void setMainCatId(int mainCatId) {
        this.mainCatId = mainCatId;
    }

    public void setCatId(int catId) {
        this.catId = catId;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getPic() {
        return pic;
    }

    public void setPic(String pic) {
        this.pic = pic;
    }
}
