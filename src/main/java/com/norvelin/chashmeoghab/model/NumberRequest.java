package com.norvelin.chashmeoghab.model;

/**
 * The answer of getShopping, which no screen calls: the user's remaining error-code credits.
 */
public class NumberRequest {
    private String code;
    private String msg;
    private int number;
}
