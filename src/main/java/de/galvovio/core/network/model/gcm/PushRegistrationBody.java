package de.galvovio.core.network.model.gcm;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.gson.annotations.SerializedName;

import java.util.List;
import java.util.Locale;

/**
 * Body of the push device registration: the device's token, its locale and the push tags.
 */
public class PushRegistrationBody {

    @SerializedName("token")
    final String token;

    @SerializedName("locale")
    final Locale locale;

    @Nullable
    @SerializedName("tags")
    final List<String> tags;

    public PushRegistrationBody(@NonNull String token, @NonNull Locale locale, @Nullable List<String> tags) {
        this.token = token;
        this.locale = locale;
        this.tags = tags;
    }
}
