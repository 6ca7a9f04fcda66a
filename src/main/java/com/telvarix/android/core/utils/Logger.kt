package com.telvarix.android.core.utils

/**
 * Logger2 is the one logger with a body; these names delegate to it.
 */
typealias Logger = Logger2

fun logDebug(message: String) = Logger2.logDebug(message)

fun logInfo(message: String) = Logger2.logInfo(message)

fun logWarning(message: String, t: Throwable? = null) = Logger2.logWarning(message, t)

fun logError(message: String, t: Throwable? = null) = Logger2.logError(message, t)
