/*
 * Adds the current e-money initialization status, as a short camel-case name, to event properties
 * when a user object graph exists. Otherwise the properties pass through untouched.
 */
package com.telvarix.android.core.analytics.mutation

import com.telvarix.android.core.application.CoreApplication
import com.telvarix.android.core.infrastructure.service.emoney.EmoneyInitializationStatus
import javax.inject.Inject

class EmoneyInitializationStatusMutation @Inject constructor(
) : AnalyticsMutation {

    override fun mutate(properties: Map<String, Any?>): Map<String, Any?> {
        // This is null while no user object graph is present, and then the key is skipped.
        val service = CoreApplication.userObjectGraph?.emoneyInitializationService()
        return if (service != null) {
            // Map plus returns a new map, and this entry replaces any existing key with the same
            // name; for example, AUTHENTICATED is sent as authenticated.
            properties + mapOf("e-money-initialization-status" to service.status.value.toStatusName())
        } else {
            properties
        }
    }

    fun EmoneyInitializationStatus.toStatusName(): String {
        // The when has no else branch, so adding a new status value stops this from compiling
        // until the value gets a name.
        return when(this) {
            EmoneyInitializationStatus.AUTHENTICATING -> "authenticating"
            EmoneyInitializationStatus.AUTHENTICATED -> "authenticated"
            EmoneyInitializationStatus.AUTHENTICATION_FAILED -> "authenticationFailed"
            EmoneyInitializationStatus.CERTIFICATE_EXHAUSTED -> "certificateExhausted"
            EmoneyInitializationStatus.UNSUPPORTED_SHOP -> "unsupportedShop"
            EmoneyInitializationStatus.UNSUPPORTED_DEVICE -> "unsupportedDevice"
            EmoneyInitializationStatus.UNSUPPORTED_TERMINAL -> "unsupportedTerminal"
            EmoneyInitializationStatus.AUTHENTICATION_PROCESS_NOT_PERFORMED -> "authenticationProcessNotPerformed"
        }
    }
}
