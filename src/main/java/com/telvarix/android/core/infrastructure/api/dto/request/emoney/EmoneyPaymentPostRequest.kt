package com.telvarix.android.core.infrastructure.api.dto.request.emoney

/**
 * Describes a new e-money payment; terminalModel defaults to null so callers may omit it, and
 * latitude and longitude are nullable.
 */
data class EmoneyPaymentPostRequest(
        val terminalId: String,
        val terminalModel: String? = null,
        val terminalSerial: String,
        val brand: String,
        val amount: Int,
        val memo: String,
        val latitude: Double?,
        val longitude: Double?
)
