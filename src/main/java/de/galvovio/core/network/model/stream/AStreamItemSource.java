package de.galvovio.core.network.model.stream;

import androidx.annotation.Nullable;

import com.google.gson.annotations.SerializedName;

/**
 * Base of all payloads. Fields are package-private: wrappers in this package read them directly,
 * wrappers in other packages go through AStreamItemSource$$PackageHelper.
 */
public abstract class AStreamItemSource implements IStreamItemSource {

    @Nullable
    @SerializedName("id")
    String id;

    @Nullable
    @SerializedName("comment")
    String comment;

    @Nullable
    @Override
    public String getId() {
        return id;
    }

    @Nullable
    @Override
    public String getComment() {
        return comment;
    }
}
