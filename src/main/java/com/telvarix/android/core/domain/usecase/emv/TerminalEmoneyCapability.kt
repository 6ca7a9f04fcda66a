package com.telvarix.android.core.domain.usecase.emv

/**
 * Whether the connected card terminal can take e-money payments.
 */
enum class TerminalEmoneyCapability {
    Capable,
    FirmwareUpdateRequired,
    Incompatible,
    NotConnected
}
