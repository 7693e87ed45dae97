/*
 * Holds the untyped "data" member of a push payload that Gson parses.
 */
package de.galvovio.core.network.model.gcm;

import com.google.gson.annotations.SerializedName;

public class PushPayload
{
	@SerializedName("data")
	public Object data;

}
