package com.norvelin.chashmeoghab.model;

import java.util.List;

/**
 * Wraps the list of CommentModel entries held in its data field.
 */
public class CommentResponce {
    private List<CommentModel> data;

    public List<CommentModel> getData() {
        return data;
    }
}
