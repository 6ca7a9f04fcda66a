/*
 * Request body pairing a device's manufacturer, model and serial with a nested payload, serialized
 * through Gson annotations.
 */
package com.telvarix.android.core.infrastructure.api.dto.request.emv

import com.google.gson.annotations.SerializedName

data class EmvRkiRequest(
    val manufacturer: String,
    val model: String,
    val serial: String,

    val data: Data
) {
    /**
     * Gson writes the string fields under file-like keys such as terminal.crt, while bdkIndex
     * keeps its property name.
     */
    data class Data(
        val bdkIndex: Int,

        @SerializedName("prod-sign.crt")
        val productSigningCertificate: String,
        @SerializedName("terminal.crt")
        val terminalCertificate: String,
        @SerializedName("temp-keyload.crt")
        val keyLoadingCertificate: String,
        @SerializedName("suggested-iksn.txt")
        val suggestedIksn: String
    )
}
