/*
 * Converts a JSON primitive into a SemanticVersion for Gson. Any non-primitive is rejected with
 * JsonParseException, which stops the surrounding parse instead of leaving the field null.
 */
package com.telvarix.android.core.infrastructure.api.dto

import com.telvarix.android.core.domain.model.update.SemanticVersion
import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import com.google.gson.JsonParseException
import com.google.gson.JsonPrimitive

import java.lang.reflect.Type
import java.util.Objects

class SemanticVersionNameDeserializer : JsonDeserializer<SemanticVersion> {
    override fun deserialize(json: JsonElement, typeOfT: Type, context: JsonDeserializationContext): SemanticVersion {
        if (json !is JsonPrimitive) {
            throw JsonParseException("Expected JsonPrimitive for SemanticVersionName but got: $json")
        }

        // The raw text goes to SemanticVersion unchanged, and that constructor decides whether it
        // is a valid version.
        return SemanticVersion(Objects.requireNonNull(json.asString))
    }
}
