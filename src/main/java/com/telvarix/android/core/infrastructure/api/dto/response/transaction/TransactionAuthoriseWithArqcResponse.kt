/*
 * Models the API reply to an ARQC authorisation as a sealed type with two subtypes, Approved and
 * Declined. Both subtypes share the card, application, PIN and ARPC fields, and only Declined
 * carries a Reason. The nested Gson factory lets a caller ask for the base type. It reads the JSON
 * "result" field and then hands the same JSON to Gson's normal adapter for the matching subtype.
 */
package com.telvarix.android.core.infrastructure.api.dto.response.transaction

import com.google.gson.Gson
import com.google.gson.TypeAdapter
import com.google.gson.internal.Streams
import com.google.gson.reflect.TypeToken
import com.google.gson.stream.JsonReader
import com.google.gson.stream.JsonWriter
import org.joda.time.DateTime

sealed class TransactionAuthoriseWithArqcResponse(
    val identifier: String?,
    val cardBrand: String?,
    val cardSuffix: String?,
    val approvalCode: String?,
    val applicationIdentifier: String?,
    val applicationLabel: String?,
    val cardNetworkDeviceIdentifier: String?,
    val pinVerified: Boolean,
    val updatedAt: DateTime?,
    val arpcData: String?
) {
    /**
     * Explains a decline with a code and an optional localized title and detail.
     */
    class Reason(
        val code: String?,
        val localizedDescription: LocalizedDescription?
    ) {
        class LocalizedDescription(
            val title: String?,
            val detail: String?
        )
    }

    class Approved(
        identifier: String?,
        cardBrand: String?,
        cardSuffix: String?,
        approvalCode: String?,
        applicationIdentifier: String?,
        applicationLabel: String?,
        cardNetworkDeviceIdentifier: String?,
        pinVerified: Boolean,
        updatedAt: DateTime?,
        arpcData: String?
    ) : TransactionAuthoriseWithArqcResponse(
        identifier = identifier,
        cardBrand = cardBrand,
        cardSuffix = cardSuffix,
        approvalCode = approvalCode,
        applicationIdentifier = applicationIdentifier,
        applicationLabel = applicationLabel,
        cardNetworkDeviceIdentifier = cardNetworkDeviceIdentifier,
        pinVerified = pinVerified,
        updatedAt = updatedAt,
        arpcData = arpcData
    )

    /**
     * Adds the decline reason to the shared fields.
     */
    class Declined(
        identifier: String?,
        cardBrand: String?,
        cardSuffix: String?,
        approvalCode: String?,
        applicationIdentifier: String,
        applicationLabel: String,
        cardNetworkDeviceIdentifier: String?,
        pinVerified: Boolean,
        updatedAt: DateTime?,
        arpcData: String?,
        val reason: Reason?
    ) : TransactionAuthoriseWithArqcResponse(
        identifier = identifier,
        cardBrand = cardBrand,
        cardSuffix = cardSuffix,
        approvalCode = approvalCode,
        applicationIdentifier = applicationIdentifier,
        applicationLabel = applicationLabel,
        cardNetworkDeviceIdentifier = cardNetworkDeviceIdentifier,
        pinVerified = pinVerified,
        updatedAt = updatedAt,
        arpcData = arpcData
    )

    // Deserializes the base type as Approved or Declined depending on the "result" field.
    object TypeAdapterFactory : com.google.gson.TypeAdapterFactory {
        // Returns an adapter for the base type only. Requests for Approved, Declined or any other
        // type get null, so Gson builds those with its other factories.
        override fun <T : Any?> create(gson: Gson, type: TypeToken<T>): TypeAdapter<T>? {
            if (type.rawType != Approved::class.java &&
                type.rawType != Declined::class.java &&
                type.rawType == TransactionAuthoriseWithArqcResponse::class.java) {
                // Writing goes through the adapter Gson would use if this factory were skipped, so
                // serialized output gets no special handling.
                val delegate = gson.getDelegateAdapter(this, type)
                return object : TypeAdapter<T>() {
                    override fun write(out: JsonWriter, value: T) {
                        delegate.write(out, value)
                    }

                    override fun read(input: JsonReader): T {
                        // The whole object is parsed into a tree first, because "result" must be
                        // read before the subtype is chosen and the stream cannot be rewound.
                        // Non-object JSON throws here.
                        val element = Streams.parse(input)
                        // A missing "result" field makes this throw instead of choosing a subtype.
                        val result = element.asJsonObject["result"].asString
                        // Only the exact value "approved" selects Approved. Any other value, such
                        // as "Approved" or "declined", selects Declined.
                        val tokenType = if (result == "approved") {
                            TypeToken.get(Approved::class.java)
                        } else {
                            TypeToken.get(Declined::class.java)
                        }
                        // Skipping this factory means the chosen subtype's adapter is Gson's
                        // default reflective one, and it reads the already parsed tree.
                        val tokenAdapter = gson.getDelegateAdapter(TypeAdapterFactory, tokenType)
                        // The cast holds because both subtypes extend the base type that was
                        // requested as T.
                        @Suppress("UNCHECKED_CAST") return tokenAdapter.fromJsonTree(element) as T
                    }
                }
            }
            // Tells Gson this factory does not handle the type.
            return null
        }
    }

}
