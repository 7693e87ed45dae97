package com.galvimex.andnuremberg.gcm.deserializer

import com.google.gson.Gson
import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement

import java.lang.reflect.Type

class UDataDeserializer : JsonDeserializer<FcnPush> {

    override fun deserialize(json: JsonElement, typeOfT: Type, context: JsonDeserializationContext): FcnPush? {
        val gson = Gson()
        val `object` = json.asJsonObject
        // Taken out before the base fields are parsed: an empty array would not parse as the payload.
        val data = `object`.remove("data")
        // A new Gson has no adapter registered for this type, so parsing the base fields does not
        // recurse into this deserializer.
        val push = gson.fromJson<FcnPush>(`object`, typeOfT)
        // Missing data, or an empty array, leaves the push without data.
        if (data == null || data.isJsonArray && data.asJsonArray.size() == 0) {
            push!!.data = null
        } else if (push?.tag != null) {
            // The payload is only parsed for pushes that carry a tag
            push.data = gson.fromJson(data, FcnPush.PushData::class.java)
        }
        return push
    }

    companion object
}
