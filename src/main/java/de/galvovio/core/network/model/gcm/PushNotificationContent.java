/*
 * Builds the content of a push notification from its string data map. Title and message are copied
 * when their keys are present and otherwise stay empty strings. An optional sound name is turned
 * into an android.resource URI for a raw resource in the app's own package. Any failure while
 * resolving the sound leaves soundUri null, so the caller falls back to no custom sound.
 */
package de.galvovio.core.network.model.gcm;

import android.content.ContentResolver;
import android.content.Context;
import android.net.Uri;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.Map;

public class PushNotificationContent
{
	@NonNull
	public String title = "";

    @NonNull
	public String message = "";

    @Nullable
    public Uri soundUri = null;

	private static final String EXTRA_TITLE = "title";

	private static final String EXTRA_MESSAGE = "message";

	private static final String EXTRA_SOUND_URI = "s";


	public PushNotificationContent(@NonNull Context context, @NonNull Map<String, String> data)
	{
		if (data.containsKey(EXTRA_TITLE))
			title = data.get(EXTRA_TITLE);

		if (data.containsKey(EXTRA_MESSAGE))
			message = data.get(EXTRA_MESSAGE);

        // Check if "sound" is given
		if (data.containsKey(EXTRA_SOUND_URI))
            try
            {
                String rawSound = data.get(EXTRA_SOUND_URI);
                // Every ".caf" occurrence is stripped, so "bell.caf" is looked up as the raw
                // resource "bell".
                rawSound = rawSound.replace(".caf", "");
                // getIdentifier returns 0 when no raw resource matches, and the URI would then end
                // in "/0", which is why the resource is opened below.
                int soundId = context.getResources().getIdentifier(rawSound, "raw", context.getPackageName());
                soundUri = Uri.parse(ContentResolver.SCHEME_ANDROID_RESOURCE + "://" + context.getPackageName() + "/" + soundId);
                // Throws if the raw resource does not exist
                context.getResources().openRawResource(soundId);
            }
            catch (Exception ex)
            {
                // A key mapped to a null value also lands here, because replace on null throws, so
                // soundUri is reset to null.
                soundUri = null;
            }
	}

}
