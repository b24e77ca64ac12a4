package com.norvelin.chashmeoghab.model;

import java.util.List;

/**
 * Wraps a topics list of MediaModel entries; SupportSubCallBack reuses it unchanged.
 */
public class MediaResponce {
    private List<MediaModel> topics;

    public List<MediaModel> getTopics() {
        return topics;
    }
}
