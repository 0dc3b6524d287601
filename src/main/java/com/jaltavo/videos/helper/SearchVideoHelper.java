/*
 * Holds one item of a server answer, read once from its JSON object and then only read through
 * getters. One class serves channels, playlists and videos, so a field an item lacks reads as an
 * empty string or 0, except the id.
 */
package com.jaltavo.videos.helper;

import org.json.JSONObject;

/**
 * One item of a list (a channel, a playlist or a video), read from the server's answer
 */
public class SearchVideoHelper {
    private String id;
    private String title;
    private String published;
    private String img_src;
    private long countViews;
    private int countVideo;
    private long countSubscribers;
    private int length;

    /**
     * @param json one object of the server's answer; without "id", getId() gives null
     */
    public SearchVideoHelper(JSONObject json) {
        // The null fallback keeps a missing id apart from an empty one; the tests expect a row
        // without an id to ignore taps.
        id = json.optString("id", null);
        // optString without a fallback gives "" for a missing key, so these strings are never
        // null.
        title = json.optString("title");
        published = json.optString("published");
        img_src = json.optString("img_src");
        // optLong and optInt give 0 for a missing value or one that isn't a number, so reading a
        // count never throws.
        countViews = json.optLong("countViews");
        countVideo = json.optInt("countVideo");
        countSubscribers = json.optLong("countSubscribers");
        length = json.optInt("length");
    }

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getPublished() {
        return published;
    }

    public String getImg_src() {
        return img_src;
    }

    public long getCountViews() {
        return countViews;
    }

    public int getCountVideo() {
        return countVideo;
    }

    public long getCountSubscribers() {
        return countSubscribers;
    }

    /**
     * @return the video's length in seconds
     */
    public int getLength() {
        return length;
    }
}
