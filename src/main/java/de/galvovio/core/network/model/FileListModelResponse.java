/*
 * Wraps the backend's file list: Gson fills data with payloads, and callers pick files by asking
 * each payload whether its keyword strings contain a given FileListKeyword. The enum ties each
 * constant to the exact lowercase string the backend sends, so matching is a plain case-sensitive
 * list lookup.
 */
package de.galvovio.core.network.model;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.gson.annotations.SerializedName;

import de.galvovio.core.network.IBackendResponse;

import java.util.List;

/**
 * The club's file list; each file is tagged with keywords telling what it is for.
 */
public class FileListModelResponse implements IBackendResponse<FileListModelResponse.FileListModelPayload[]> {

    @Nullable
    @SerializedName("data")
    FileListModelPayload[] data;

    @Nullable
    @Override
    public FileListModelPayload[] getData() {
        return data;
    }

    /**
     * Lookups compare the keyword field, not name(), so a constant can be renamed safely, but
     * changing its string breaks matching.
     */
    public enum FileListKeyword {
        BACKGROUND_JEOPARDY("background_jeopardy"),
        BACKGROUND_SELFIE("background_selfie"),
        BUTTON_JEOPARDY("button_jeopardy"),
        BUTTON_SELFIE("button_selfie"),
        SELFIE_FILTER("selfie_filter"),
        SELFIE_FILTER_LOCATION("selfie_filter_location"),
        SELFIE_FILTER_LOCATION_IMAGE("selfie_filter_location_image"),
        SELFIE_FILTER_STATIC("selfie_filter_static"),
        SIZE_LARGE("size_large"),
        SIZE_MEDIUM("size_medium"),
        SIZE_SMALL("size_small");

        /**
         * The keyword as the backend writes it.
         */
        @NonNull
        final String keyword;

        FileListKeyword(@NonNull String keyword) {
            this.keyword = keyword;
        }
    }

    public static class FileListModelPayload {
        @Nullable
        @SerializedName("handle")
        String handle;

        @Nullable
        @SerializedName("url")
        String url;

        @Nullable
        @SerializedName("keywords")
        List<String> keywords;

        @Nullable
        public String getHandle() {
            return handle;
        }

        @Nullable
        public String getUrl() {
            return url;
        }

        /**
         * False when the payload sent no keywords. For example, keywords ["selfie_filter",
         * "size_small"] contain SELFIE_FILTER but not SELFIE_FILTER_STATIC, because List.contains
         * needs an exact string match.
         */
        public boolean containsKeyword(@NonNull FileListKeyword keyword) {
            return keywords != null && keywords.contains(keyword.keyword);
        }
    }
}
