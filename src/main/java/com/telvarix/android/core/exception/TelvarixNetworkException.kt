package com.telvarix.android.core.exception

/**
 * Unchecked network failure; any TelvarixException handler also catches this one.
 */
class TelvarixNetworkException(message: String) : TelvarixException(message)
