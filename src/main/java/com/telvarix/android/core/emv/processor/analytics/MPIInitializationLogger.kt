/*
 * Sends fixed-name analytics events for the initialisation and RKI flows through the injected
 * AnalyticsTracker, with each method building its own attribute map from its arguments.
 */
package com.telvarix.android.core.emv.processor.analytics

import com.telvarix.android.core.analytics.AnalyticsTracker
import com.telvarix.android.core.emv.processor.P2peStepResult
import com.telvarix.android.core.event.MPIInitializationProcessEvent
import javax.inject.Inject

class MPIInitializationLogger @Inject constructor(
    private val analytics: AnalyticsTracker,
) {

    fun logInitializationFailed(step: MPIInitializationProcessEvent.Step?) {
        // A null step sends nothing, so callers can pass an unknown step without a guard.
        if (step == null) return

        analytics.trackEvent(
            "InitializationProcessFailed",
            mapOf("ProcessName" to step.name),
        )
    }

    fun logRkiRetry(serialNumber: String?) {
        analytics.trackEvent(
            "RKIProcessRetry",
            mapOf("Serial" to serialNumber),
        )
    }

    fun logInitializationCompleted() {
        analytics.trackEvent("InitializationProcessCompleted")
    }

    /**
     * The flag goes under the lowercase key "retry" beside "Serial", so first and retried starts
     * share one event name and differ only in that attribute.
     */
    fun logRkiStart(serialNumber: String?, isRetry: Boolean) {
        analytics.trackEvent(
            "RKIProcessStart",
            mapOf(
                "Serial" to serialNumber,
                "retry" to isRetry,
            ),
        )
    }

    fun logRkiCompleted(serialNumber: String?) {
        analytics.trackEvent(
            "RKIProcessCompleted",
            mapOf(
                "Serial" to serialNumber,
            ),
        )
    }

    /**
     * Reports sw2 as "status" and describe() as "error"; a null serial still goes into the map as
     * a null value.
     */
    fun logRkiFailed(serialNumber: String?, error: P2peStepResult) {
        analytics.trackEvent(
            "RKIProcessFailed",
            mapOf(
                "Serial" to serialNumber,
                "status" to error.sw2,
                "error" to error.describe(),
            ),
        )
    }
}
