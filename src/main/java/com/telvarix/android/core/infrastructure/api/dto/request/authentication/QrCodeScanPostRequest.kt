/*
 * Serializable request body holding only a challenge code, serialized through
 * kotlinx.serialization.
 */
package com.telvarix.android.core.infrastructure.api.dto.request.authentication

import kotlinx.serialization.Serializable

@Serializable
data class QrCodeScanPostRequest(
    val challengeCode: String,
)
