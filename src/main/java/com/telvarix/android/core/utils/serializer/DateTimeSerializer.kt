/*
 * Encodes a Joda DateTime as its epoch-millisecond long and decodes that long back to a DateTime.
 */
package com.telvarix.android.core.utils.serializer

import kotlinx.serialization.KSerializer
import kotlinx.serialization.descriptors.PrimitiveKind
import kotlinx.serialization.descriptors.PrimitiveSerialDescriptor
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder

import org.joda.time.DateTime

object DateTimeSerializer : KSerializer<DateTime> {
    /**
     * The primitive LONG kind makes formats such as JSON write a bare number.
     */
    override val descriptor: SerialDescriptor =
        PrimitiveSerialDescriptor("DateTime", PrimitiveKind.LONG)

    override fun serialize(encoder: Encoder, value: DateTime) {
        encoder.encodeLong(value.millis)
    }

    override fun deserialize(decoder: Decoder): DateTime {
        // The single-argument constructor uses the default time zone, so only the instant survives
        // a round trip, not the original zone.
        return DateTime(decoder.decodeLong())
    }
}
