package com.telvarix.android.core.exception

/**
 * Unchecked through TelvarixException, so callers need not declare or catch it.
 */
class TelvarixCryptoException(message: String) : TelvarixException(message)
