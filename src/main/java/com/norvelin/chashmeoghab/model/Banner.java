/*
 * One banner entry: an image file name and a link address, read-only through getters.
 */
package com.norvelin.chashmeoghab.model;

public class Banner {
    private String file;
    private String link_url;

    public String getFile() {
        return file;
    }

    public String getLink_url() {
        return link_url;
    }
}
