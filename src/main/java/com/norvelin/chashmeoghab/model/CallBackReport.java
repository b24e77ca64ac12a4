package com.norvelin.chashmeoghab.model;

/**
 * A response that holds only a string code, exposed through its getter.
 */
public class CallBackReport {
    private String code;

    public String getCode() {
        return code;
    }
}
