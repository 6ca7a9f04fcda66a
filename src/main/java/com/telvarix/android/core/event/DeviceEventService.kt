package com.telvarix.android.core.event

import android.content.Context
import com.telvarix.android.core.R
import com.telvarix.android.core.analytics.AnalyticsTracker
import com.telvarix.android.core.application.ForApplication
import com.telvarix.android.core.emv.TelvarixTerminalMonitor
import com.telvarix.android.core.exception.TerminalContactlessError
import com.telvarix.android.core.presentation.common.NotificationContent
import javax.inject.Inject
import javax.inject.Singleton
import org.greenrobot.eventbus.EventBus

/**
 * A service that is getting data from all types of devices
 * and handing them over to an Event bus and analytics when necessary.
 */
@Singleton
class DeviceEventService @Inject constructor(
    @ForApplication private val context: Context,
    private val eventBus: EventBus,
    private val terminalMonitor: TelvarixTerminalMonitor,
    private val analyticsContract: AnalyticsTracker
) {
    /**
     * Track when printer dock status has been changed.
     */
    fun trackPrinterDockStatus(status: Int) {
        analyticsContract.trackEvent(
            "HardwarePrinterDockStatusChanged",
            mapOf("Printer Dock Status" to status)
        )
    }

    /**
     * Track when a new printer dock has been selected.
     */
    fun trackSelectPrinterDock(address: String) {
        analyticsContract.trackEvent(
            "HardwareSelectPrinterDock",
            mapOf("Bluetooth Address" to address)
        )
    }

    /**
     * Track when printer dock unpair action success.
     */
    fun trackUnpairPrinterDockSuccess(address: String) {
        analyticsContract.trackEvent(
            "HardwareUnpairPrinterDockSuccess",
            mapOf("Bluetooth Address" to address)
        )
    }

    /**
     * Track when printer dock unpair action failed.
     */
    fun trackUnpairPrinterDockFailed(address: String, error: String?) {
        // A null error is recorded as "-" so the property always carries a string.
        analyticsContract.trackEvent(
            "HardwareUnpairPrinterDockFailed",
            mapOf(
                "Bluetooth Address" to address,
                "Error" to if (error == null) "-" else error
            )
        )
    }

    /**
     * Track when receipt has been sent to printer and printing.
     */
    fun trackPrinterReceiptPrinted(printerName: String) {
        analyticsContract.trackEvent(
            "HardwarePrinterReceiptPrinted",
            mapOf("Printer Model" to printerName)
        )
    }

    /**
     * Handle a contactless error.
     * If [notSendToMixpanel] is set, post the error immediately.
     * Otherwise, add analytics.
     */
    fun trackContactlessError(code: String, notSendToMixpanel: Boolean) {
        // The two paths never overlap. When notSendToMixpanel is true, only an ErrorEvent is
        // posted and nothing is tracked. Otherwise only analytics receive the code, and the bus
        // gets nothing.
        if (notSendToMixpanel) {
            postContactlessError(code)
        } else {
            analyticsContract.trackEvent(
                "TerminalContactlessError",
                mapOf("code" to code)
            )
        }
    }

    /**
     * Track printing fail error.
     */
    fun trackPrinterReceiptPrintFailed(printerName: String?, error: String?) {
        // Both a null printer name and a null error fall back to "-".
        analyticsContract.trackEvent(
            "HardwarePrinterReceiptPrintFailed",
            mapOf(
                "Printer Model" to if (printerName == null) "-" else printerName,
                "Error" to if (error == null) "-" else error
            )
        )
    }

    /**
     * Track the Total data of a print.
     */
    fun trackPrintTotal(total: String?, totalFromESCPOSDecoded: String?, totalFromESCPOS: String?) {
        // Unlike the other tracking methods, null totals are passed through as null map values
        // rather than replaced with "-".
        analyticsContract.trackEvent(
            "HardwarePrinterPrintTotal",
            mapOf(
                "Total" to total,
                "TotalFromESCPOSDecoded" to totalFromESCPOSDecoded,
                "TotalFromESCPOS" to totalFromESCPOS
            )
        )
    }

    /**
     * Track the list of Printer Docks.
     */
    fun trackPrinterDockList(count: Int, list: String) {
        analyticsContract.trackEvent(
            "HardwarePrinterDockList",
            mapOf(
                "Printer Dock Count" to count,
                "Printer Dock List" to list
            )
        )
    }

    /**
     * Post the contactless error.
     */
    fun postContactlessError(code: String?) {
        // The code may be null. The string template then yields "TerminalContactlessError(null)",
        // and TerminalContactlessError gets the text "null".
        eventBus.post(
            ErrorEvent(
                shopIdentifier = null,
                userIdentifier = null,
                throwable = TerminalContactlessError(code.toString()),
                message = "TerminalContactlessError($code)"
            )
        )
    }

    /**
     * Track the new Terminal versions.
     */
    fun trackTerminalVersions(installedOsVersion: String, installedMpiVersion: String) {
        // Versions are stored as user properties, not tracked as events.
        analyticsContract.setUserProperty("TerminalOSVersion", installedOsVersion)
        analyticsContract.setUserProperty("TerminalMPIVersion", installedMpiVersion)
    }

    /**
     * Track the timeout of the Terminal update.
     */
    fun trackTerminalUpdateTimeout() {
        analyticsContract.trackEvent("TerminalUpdateTimeout")
    }

    /**
     * Post the [TerminalUpdateErrorEvent].
     */
    fun postTerminalUpdateError(
        type: TerminalUpdateBaseEvent.Type,
        step: TerminalUpdateBaseEvent.Step,
        errorType: TerminalUpdateErrorEvent.ErrorType
    ) {
        // Update errors go through terminalMonitor rather than the event bus, so bus subscribers
        // never see them.
        terminalMonitor.publishTerminalUpdateErrorEvent(
            TerminalUpdateErrorEvent(
                type = type,
                step = step,
                errorType = errorType
            )
        )
    }

    /**
     * Track the result of the Terminal update.
     */
    fun trackTerminalUpdateResult(
        type: TerminalUpdateBaseEvent.Type,
        isSucceeded: Boolean,
        fromVersion: String? = null,
        toVersion: String? = null
    ) {
        // Only OS and MPI updates produce analytics, and other types are dropped. Versions are
        // sent only on success and default to null when omitted.
        when (type) {
            TerminalUpdateBaseEvent.Type.OS -> {
                if (isSucceeded) {
                    analyticsContract.trackEvent(
                        "TerminalOSUpdateSucceeded",
                        mapOf("from" to fromVersion, "to" to toVersion)
                    )
                } else {
                    analyticsContract.trackEvent("TerminalOSUpdateFailed")
                }
            }
            TerminalUpdateBaseEvent.Type.MPI -> {
                if (isSucceeded) {
                    analyticsContract.trackEvent(
                        "TerminalMPIUpdateSucceeded",
                        mapOf("from" to fromVersion, "to" to toVersion)
                    )
                } else {
                    analyticsContract.trackEvent("TerminalMPIUpdateFailed")
                }
            }
            else -> Unit // do nothing
        }
    }

    /**
     * Post the Terminal update processing progress.
     */
    fun postTerminalUpdateProgress(
        type: TerminalUpdateBaseEvent.Type,
        step: TerminalUpdateBaseEvent.Step,
        progress: Int,
        totalUpdateFirmwareCount: Int,
        updatedFirmwareCount: Int
    ) {
        // Values are forwarded unchanged. No check is made that progress is a valid percentage or
        // that updatedFirmwareCount stays within totalUpdateFirmwareCount.
        terminalMonitor.publishTerminalUpdateProgressEvent(
            TerminalUpdateProgressEvent(
                type = type,
                step = step,
                progress = progress,
                totalFirmwareCount = totalUpdateFirmwareCount,
                updatedFirmwareCount = updatedFirmwareCount
            )
        )
    }

    /**
     * Post the cancel of notification by the device notification's id.
     */
    fun postNotificationCancel(notificationId: Int) {
        // This is a device-level event, so both identifiers are null.
        eventBus.post(
            NotificationCancelEvent(
                null,
                null,
                notificationId
            )
        )
    }

    /**
     * Post the EMV Update notification.
     */
    fun postEmvUpdateNotification(serialNumber: String, messageRes: Int) {
        // The serial number fills the title format. messageRes must be a string resource id, and
        // it is resolved with the application context.
        eventBus.post(
            NotificationRegistrationEvent(
                shopIdentifier = null,
                userIdentifier = null,
                content = NotificationContent.Text(
                    contentTitle = context.getString(
                        R.string.cy__notifications_emv_update_common_title_format,
                        serialNumber
                    ),
                    contentText = context.getString(messageRes)
                )
            )
        )
    }
}
