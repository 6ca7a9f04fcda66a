/*
 * Lets Gson map a SemanticVersion to and from a single JSON string holding its version text, and a
 * JSON null to and from a Kotlin null.
 */
package com.telvarix.android.core.infrastructure.persistence.update

import com.telvarix.android.core.domain.model.update.SemanticVersion
import com.google.gson.TypeAdapter
import com.google.gson.stream.JsonReader
import com.google.gson.stream.JsonToken
import com.google.gson.stream.JsonWriter
import java.io.IOException
import java.util.Objects

class UpdateAppTypeAdapter: TypeAdapter<SemanticVersion?>() {
    @Throws(IOException::class)
    override fun read(`in`: JsonReader): SemanticVersion? {
        if (`in`.peek() == JsonToken.NULL) {
            `in`.nextNull()
            return null
        }

        // nextString also accepts a number token and returns its text. Any other token, such as an
        // object, makes it throw.
        val version = `in`.nextString()
        return SemanticVersion(Objects.requireNonNull(version))
    }

    @Throws(IOException::class)
    override fun write(out: JsonWriter, value: SemanticVersion?) {
        if (value == null) {
            out.nullValue()
            return
        }

        out.value(value.version)
    }
}
