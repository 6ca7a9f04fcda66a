/*
 * Writes a nullable EmvDeviceModel as its name string and reads it back through
 * EmvDeviceModel.from.
 */
package com.telvarix.android.core.utils.serializer

import com.telvarix.android.core.emv.EmvDeviceModel

import kotlinx.serialization.KSerializer
import kotlinx.serialization.descriptors.PrimitiveKind
import kotlinx.serialization.descriptors.PrimitiveSerialDescriptor
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder

class EmvDeviceModelSerializer : KSerializer<EmvDeviceModel?> {
    override val descriptor: SerialDescriptor =
        PrimitiveSerialDescriptor("EmvDeviceModel", PrimitiveKind.STRING)

    override fun serialize(encoder: Encoder, value: EmvDeviceModel?) {
        // A null model is written as an empty string rather than as a format-level null, because
        // the descriptor is a non-nullable STRING.
        encoder.encodeString(value?.name ?: "")
    }

    override fun deserialize(decoder: Decoder): EmvDeviceModel? {
        // Every decoded string, including an empty one, is handed unchanged to
        // EmvDeviceModel.from, which decides the result.
        return decoder.decodeString().let { EmvDeviceModel.from(it) }
    }
}
