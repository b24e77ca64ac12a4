package com.norvelin.chashmeoghab.model;

import java.util.List;

/**
 * Wraps a topics list of ShoppingCategory entries, exposed through a getter only.
 */
public class ShoppingCallBack {
    private List<ShoppingCategory> topics;

    public List<ShoppingCategory> getTopics() {
        return topics;
    }
}
