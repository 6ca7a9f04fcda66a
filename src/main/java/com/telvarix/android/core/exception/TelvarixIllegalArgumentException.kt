package com.telvarix.android.core.exception

/**
 * Extends IllegalArgumentException, not TelvarixException, so TelvarixException handlers never catch
 * it.
 */
class TelvarixIllegalArgumentException(message: String) : IllegalArgumentException(message)
