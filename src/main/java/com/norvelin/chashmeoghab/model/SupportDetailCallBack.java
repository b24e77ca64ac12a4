package com.norvelin.chashmeoghab.model;

/**
 * Support topic details; it inherits type, msg and topic from CallBackFindErrorModels.
 */
public class SupportDetailCallBack extends CallBackFindErrorModels {}
