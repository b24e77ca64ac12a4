package com.norvelin.chashmeoghab.model;

/**
 * The support topics of one category; it inherits the topics list from MediaResponce.
 */
public class SupportSubCallBack extends MediaResponce {}
