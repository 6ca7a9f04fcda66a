/*
 * Reads the body of a terminal reply as UTF-8 JSON holding an array of printer dock entries. Keys
 * the class does not declare are ignored, and a missing docked value defaults to false. Any decode
 * failure is logged with the body and yields an empty list.
 */
package com.telvarix.android.core.emv.response

import com.telvarix.android.core.utils.Logger2
import kotlinx.serialization.Serializable
import kotlinx.serialization.builtins.ListSerializer
import kotlinx.serialization.json.Json

@Serializable
data class PrinterDockResponse(
    val name: String,
    val address: String,
    val selected:   Boolean,
    val docked: Boolean = false,
) {

    companion object {
        val json = Json { ignoreUnknownKeys = true }
        fun parseList(emvResponse: EmvResponse): List<PrinterDockResponse> {
            val body = emvResponse.bodyBytes.toString(Charsets.UTF_8)
            return try {
                json.decodeFromString(ListSerializer(PrinterDockResponse.serializer()), body)
            } catch (e: Exception) {
                Logger2.logError("Failed to parse PrinterDockResponse from JSON: $body", e)
                emptyList()
            }
        }
    }
}
