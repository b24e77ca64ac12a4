package com.norvelin.chashmeoghab.model;

/**
 * The support category list response; it has the same shape as ErrorCallBack.
 */
public class SupportCallBack extends ErrorCallBack {}
