/*
 * Turns a JSON primitive into a Joda DateTime for Gson, and yields null rather than failing when
 * the value is not a primitive or not a parsable date.
 */
package com.telvarix.android.core.infrastructure.api.dto

import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import com.google.gson.JsonPrimitive

import java.lang.reflect.Type
import java.text.ParseException

import org.joda.time.DateTime

class DateTimeDeserializer: JsonDeserializer<DateTime> {
    override fun deserialize(json: JsonElement, typeOfT: Type, context: JsonDeserializationContext): DateTime? {
        return if (json is JsonPrimitive) {
            return parseDateTime(json)
        } else {
            null
        }
    }

    fun parseDateTime(element: JsonElement): DateTime? {
        return try {
            // Numbers and booleans are read as their text, so a value such as true fails to parse
            // and gives null.
            DateTime.parse(element.asString)
        } catch (_: ParseException) {
            null
        } catch (_: IllegalArgumentException) {
            null
        }
    }
}
