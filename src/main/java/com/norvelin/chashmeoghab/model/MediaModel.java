package com.norvelin.chashmeoghab.model;

import java.util.List;

/**
 * One topic: its id, title, details, date, and file references for a photo, video, audio and an
 * attachment, plus a list of Fields values and its UserInfo. SupportActivity lists topics by title
 * and requests their details by id.
 */
public class MediaModel {
    private int id;
    private String title;
    private String details;
    private String date;
    private String photo_file;
    private String video_file;
    private String audio_file;
    private String attach_file;
    private List<Fields> fields;
    private UserInfo userInfo;

    public int getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    /**
     * When shown by SupportActivity, this text is parsed as HTML.
     */
    public String getDetails() {
        return details;
    }

    public String getDate() {
        return date;
    }

    public String getPhoto_file() {
        return photo_file;
    }

    public String getVideo_file() {
        return video_file;
    }

    public String getAudio_file() {
        return audio_file;
    }

    public String getAttach_file() {
        return attach_file;
    }

    public List<Fields> getFields() {
        return fields;
    }

    public UserInfo getUserInfo() {
        return userInfo;
    }

    /**
     * A static nested class, so it holds no reference to an enclosing MediaModel; it carries only
     * a name.
     */
    public static class UserInfo {
        private String name;

        public String getName() {
            return name;
        }
    }
}
