/*
 * Records SDK method calls as analytics events through the injected tracker, one logging method
 * per call, attaching the dock address or cut type where the call has one.
 */
package com.telvarix.android.core.analytics

import com.telvarix.android.core.emv.processor.operation.CutType
import javax.inject.Inject
import javax.inject.Singleton

@Singleton
class SdkMethodCallLogger @Inject constructor(private val tracker: AnalyticsTracker) {

    /**
     * Track SDK method calls for telemetry purposes.
     */

    // ===================================================================================
    // Printer Dock
    // ===================================================================================

    fun logRemovePrinterDock(address: String) {
        tracker.trackEvent(
            "RemovePrinterDock",
            mapOf("Address" to address)
        )
    }

    fun logIsPrinterDockAvailable() {
        tracker.trackEvent("IsPrinterDockAvailable")
    }

    /**
     * A null cut type is sent as "-", so the CutType property is always present; FULL and PARTIAL
     * become full and partial.
     */
    fun logPrintReceiptImageWithPrinterDock(cutType: CutType?) {
        tracker.trackEvent(
            "PrintReceiptImageWithPrinterDock",
            mapOf("CutType" to (cutType?.cutTypeLabel() ?: "-"))
        )
    }

    fun logPrinterDockList() {
        tracker.trackEvent("PrinterDockList")
    }

}
