package com.norvelin.chashmeoghab.model;

import java.util.List;

/**
 * Wraps a list of ErrorCategory entries; SupportCallBack reuses it unchanged.
 */
public class ErrorCallBack {
    private List<ErrorCategory> categories;

    public List<ErrorCategory> getCategories() {
        return categories;
    }
}
