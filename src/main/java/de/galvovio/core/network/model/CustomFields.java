/*
 * Carries the CustomField array Gson reads from the response's data key and exposes it through
 * IBackendResponse; it may be null.
 */
package de.galvovio.core.network.model;

import androidx.annotation.Nullable;

import com.google.gson.annotations.SerializedName;

import de.galvovio.core.network.IBackendResponse;

public class CustomFields implements IBackendResponse<CustomField[]>
{
	@SerializedName("data")
	@Nullable
	CustomField[] data;

	@Override
	@Nullable
	public CustomField[] getData()
	{
		return data;
	}
}
