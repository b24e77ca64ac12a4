/*
 * One comment: title, text, date and answer, all strings, exposed only through getters.
 */
package com.norvelin.chashmeoghab.model;

public class CommentModel {
    private String title;
    private String details;
    private String date;
    private String answer;

    public String getTitle() {
        return title;
    }

    public String getDetails() {
        return details;
    }

    public String getDate() {
        return date;
    }

    public String getAnswer() {
        return answer;
    }
}
