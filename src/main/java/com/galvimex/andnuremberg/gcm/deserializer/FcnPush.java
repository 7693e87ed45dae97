/*
 * Gson model of the push JSON: a tag whose wire names map to three enum constants through
 * SerializedName, and a data block holding the news id under news_id.
 */
package com.galvimex.andnuremberg.gcm.deserializer;

import com.google.gson.annotations.SerializedName;

public class FcnPush {
    public Tag tag;
    public PushData data;

    public enum Tag {
        @SerializedName("fcn_news") NEWS,
        @SerializedName("matchday_start") MATCHDAY_START,
        @SerializedName("matchday_activity") MATCHDAY_ACTIVITY;
    }

    public static class PushData {
        @SerializedName("news_id")
        Integer newsId;

        public int getNewsId() {
            return newsId;
        }

        @Override
        public String toString() {
            return "PushData{" + "news_id=" + newsId + '}';
        }
    }
}
