package com.telvarix.android.core.exception

/**
 * Extends IllegalStateException, not TelvarixException, so TelvarixException handlers never catch it.
 */
class TelvarixIllegalStateException(message: String) : IllegalStateException(message)
