package com.telvarix.android.core.exception

/**
 * Not a TelvarixException; the private code is readable only through the message text.
 */
class TerminalContactlessError(private val errorCode: String): RuntimeException(
    "Error Code: $errorCode"
)
