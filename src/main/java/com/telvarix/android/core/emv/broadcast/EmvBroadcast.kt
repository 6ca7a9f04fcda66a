/*
 * Holds the error types sent with the terminal's error broadcast, which
 * TelvarixTerminalEventSource sorts into swipe, card-read and processing errors.
 */
package com.telvarix.android.core.emv.broadcast

object EmvBroadcast {

    /**
     * Sent as the "com.telvarix.core.emv.extra.error_type" extra of the error broadcast.
     */
    enum class ErrorType {
        BATTERY_CHARGE_REQUIRED,
        CARD_ASKED_FOR_CHIP_INTERFACE,
        CARD_NOT_INSERTED,
        CARD_SWIPE_FAILED,
        HARDWARE_ERROR,
        ICC_PRESENT_DURING_SWIPE,
        ICC_READ_ERROR,
        INITIALISATION_FAILED,
        INVALID_CARD,
        INVALID_CONFIGURATION_INSIDE_TAG_80,
        INVALID_PARAMETER,
        NO_APPLICATIONS_FOR_TRANSACTION_CONDITIONS,
        PIN_TRY_LIMIT_EXCEEDED,
        RKI_FAILED,
        SEQUENCE_INCONSISTENCY,
        TRANSACTION_NOT_POSSIBLE,
        TRANSACTION_TIMEOUT,
        UNSUPPORTED_CARD,
        UPDATE_FAILED,
        UPDATE_TIMEOUT,
        USER_CANCELLED
    }
}
