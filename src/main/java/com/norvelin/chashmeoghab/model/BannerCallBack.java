package com.norvelin.chashmeoghab.model;

import java.util.List;

/**
 * Wraps the list of Banner entries in a response; it has only a getter.
 */
public class BannerCallBack {
    private List<Banner> banners;

    public List<Banner> getBanners() {
        return banners;
    }
}
