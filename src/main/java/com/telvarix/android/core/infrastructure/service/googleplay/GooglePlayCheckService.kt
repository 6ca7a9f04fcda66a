package com.telvarix.android.core.infrastructure.service.googleplay

import android.content.Intent

/**
 * Service that checks Google Play Service status.
 */
interface GooglePlayCheckService {

    /**
     * Checks if Google Play Service is available on the device. Returns [Result.success] if it is
     * available, [Result.failure] with a [GooglePlayCheckException] otherwise. The exception type
     * indicates the reason of the failure.
     */
    suspend fun ensurePlayServiceAvailable(): Result<Unit>

    /**
     * Updates the security provider of the device.
     *
     * @param callback Optional callback to be notified of the update result.
     */
    fun updateSecurityProvider(callback: Callback? = null)

    /**
     * Receives the outcome of updateSecurityProvider. Passing no callback there drops the outcome.
     * When installation fails, errorCode carries the failure status and intent, if not null, can
     * be used to resolve it.
     */
    interface Callback {
        /**
         * Called when the security provider has been installed.
         */
        fun onProviderInstalled()

        /**
         * Called when the security provider installation has failed.
         *
         * @param errorCode the error code of the failure
         * @param intent the intent to fix the problem if available and null if not available
         */
        fun onProviderInstallFailed(errorCode: Int, intent: Intent?)

    }

}
