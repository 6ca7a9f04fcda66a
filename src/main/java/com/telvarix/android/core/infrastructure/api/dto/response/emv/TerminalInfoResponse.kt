/*
 * Carries a terminal's serial number and model from an API response.
 */
package com.telvarix.android.core.infrastructure.api.dto.response.emv

data class TerminalInfoResponse(
    val terminalSerial: String?,
    val terminalModel: String?,
)
