package com.telvarix.android.core.infrastructure.service.googleplay

/**
 * Base class for [Exception]s thrown by the Google Play service availability checks.
 */
abstract class GooglePlayCheckException(
    val statusCode: Int,
    message: String,
) : Exception(message) {

    /**
     * Exception thrown when a Google Play Services update is available.
     */
    class GooglePlayUpdateAvailableException(statusCode: Int) : GooglePlayCheckException(
        statusCode,
        "Google Play Services update available: $statusCode",
    )

    /**
     * Exception thrown when the security provider could not be updated.
     */
    class SecurityProviderUpdateException(statusCode: Int) : GooglePlayCheckException(
        statusCode,
        "Failed to update security provider: $statusCode",
    )

    /**
     * The empty companion object lets extension functions and properties be declared on
     * GooglePlayCheckException itself.
     */
    companion object

}
