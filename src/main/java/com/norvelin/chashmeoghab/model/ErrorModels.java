package com.norvelin.chashmeoghab.model;

/**
 * An error-code record: an id, an error code, a system code and name, a total and a description.
 * All fields except the id are strings. There are only setters, so this class offers no way to
 * read the values back.
 */
public class ErrorModels {
    private int id;
    private String errorCode;
    private String systemCode;
    private String systemName;
    private String total;
    private String description;

    public void setId(int id) {
        this.id = id;
    }

    public void setErrorCode(String errorCode) {
        this.errorCode = errorCode;
    }

    public void setSystemCode(String systemCode) {
        this.systemCode = systemCode;
    }

    public void setSystemName(String systemName) {
        this.systemName = systemName;
    }

    public void setTotal(String total) {
        this.total = total;
    }

    public void setDescription(String description) {
        this.description = description;
    }
}
