package com.norvelin.chashmeoghab.model;

import java.util.List;

/**
 * A response with a type code, a message and a topic list. SupportActivity treats type 0 as
 * success and shows the first topic.
 */
public class CallBackFindErrorModels {
    private int type;
    private String msg;
    private List<MediaModel> topic;

    public int getType() {
        return type;
    }

    public String getMsg() {
        return msg;
    }

    public List<MediaModel> getTopic() {
        return topic;
    }
}
