/*
 * Serializable request body that pairs a challenge code with a PIN, and kotlinx.serialization
 * generates its serializer.
 */
package com.telvarix.android.core.infrastructure.api.dto.request.authentication

import kotlinx.serialization.Serializable

@Serializable
data class QrCodePinVerificationRequest(
    val challengeCode: String,
    val pin: String,
)
