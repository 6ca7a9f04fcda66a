/*
 * Round-trips an optional Joda DateTime as an epoch-millisecond long, with a sentinel value
 * standing for null.
 */
package com.telvarix.android.core.utils.serializer

import kotlinx.serialization.KSerializer
import kotlinx.serialization.descriptors.PrimitiveKind
import kotlinx.serialization.descriptors.PrimitiveSerialDescriptor
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder

import org.joda.time.DateTime

/**
 * A null DateTime is encoded as NULL, and NULL is decoded back to null.
 */
object NullableDateTimeSerializer : KSerializer<DateTime?> {
    override val descriptor: SerialDescriptor =
        PrimitiveSerialDescriptor("DateTime", PrimitiveKind.LONG)

    override fun serialize(encoder: Encoder, value: DateTime?) {
        if (value == null) {
            // A real DateTime one millisecond before the epoch also has millis -1, so it encodes
            // the same way and decodes as null.
            encoder.encodeLong(NULL)
        } else {
            encoder.encodeLong(value.millis)
        }
    }

    override fun deserialize(decoder: Decoder): DateTime? {
        val millis = decoder.decodeLong()
        return if (millis == NULL) {
            null
        } else {
            // The decoded instant is placed in the default time zone.
            DateTime(millis)
        }
    }

    /**
     * Public, so other code can compare raw stored longs against the same sentinel.
     */
    const val NULL = -1L
}
