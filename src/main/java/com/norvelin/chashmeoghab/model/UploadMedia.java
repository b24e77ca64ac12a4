package com.norvelin.chashmeoghab.model;

/**
 * An upload response with a code and a message string, getters only.
 */
public class UploadMedia {
    private String code;
    private String msg;

    public String getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }
}
