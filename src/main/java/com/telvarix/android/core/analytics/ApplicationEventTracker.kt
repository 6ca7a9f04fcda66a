/*
 * Turns card-terminal and Bluetooth broadcasts into Mixpanel events. register() attaches two
 * receivers through the BroadcastRegistry. The first is filtered on EMV actions and maps each
 * terminal step, such as a swipe, a PIN result or an approval, to a fixed event name. The second
 * is filtered on Bluetooth actions and reports printer connects and disconnects along with the
 * printer's name. Nothing is tracked until register() is called, and both receivers read their
 * serializable extras with the typed API 33 overload where it is available.
 */
package com.telvarix.android.core.analytics

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Build
import com.telvarix.android.core.bluetooth.ExternalDevice
import com.telvarix.android.core.emv.broadcast.EmvBroadcast
import com.telvarix.android.core.factory.BroadcastManagerHolder
import com.telvarix.android.core.service.ExternalDeviceService
import javax.inject.Inject
import javax.inject.Singleton

/**
 * Singleton, so one instance owns the two receivers; a second registered instance would report
 * every broadcast twice.
 */
@Singleton
@Deprecated(message = "")
class ApplicationEventTracker @Inject constructor(
    private val broadcastManager: BroadcastManagerHolder.BroadcastRegistry,
    private val mixpanelTracker: MixpanelAnalyticsTracker
) {

    /**
     * Held as a property so the same receiver object reaches both unregister and register, which
     * lets register() replace an earlier registration.
     */
    private val emvReceiver = object : BroadcastReceiver() {
        // INITIALISATION_FAILED, RKI_FAILED and UPDATE_FAILED all report under one event name and
        // differ only in the Error Type property; any other error type records nothing.
        private fun handleError(error: EmvBroadcast.ErrorType) {
            when (error) {
                EmvBroadcast.ErrorType.INITIALISATION_FAILED -> {
                    mixpanelTracker.trackEvent("HardwareTerminalInitializationFailed", mapOf("Error Type" to error.toString()))
                }
                EmvBroadcast.ErrorType.RKI_FAILED -> {
                    mixpanelTracker.trackEvent("HardwareTerminalInitializationFailed", mapOf("Error Type" to error.toString()))
                }
                EmvBroadcast.ErrorType.UPDATE_FAILED -> {
                    mixpanelTracker.trackEvent("HardwareTerminalInitializationFailed", mapOf("Error Type" to error.toString()))
                }
                else -> {
                }
            }
        }

        override fun onReceive(context: Context, intent: Intent) {
            // Broadcasts without an action are ignored, and registered actions with no branch
            // below, such as ready_for_transactions, also pass through without an event.
            if (intent.action == null) return

            when (intent.action) {
                "com.telvarix.core.emv.card_swiped" -> {
                    mixpanelTracker.trackEvent("HardwareTerminalCardSwipe")
                }
                "com.telvarix.core.emv.application_selection_required" -> {
                    mixpanelTracker.trackEvent("HardwareTerminalRequestedApplicationSelection")
                }
                "com.telvarix.core.emv.pin_entry_ok" -> {
                    mixpanelTracker.trackEvent("HardwareTerminalPINCorrect")
                }
                "com.telvarix.core.emv.card_inserted" -> {
                    mixpanelTracker.trackEvent("HardwareTerminalCardInserted")
                }
                "com.telvarix.core.emv.online_authorisation_required" -> {
                    mixpanelTracker.trackEvent("HardwareTerminalCardRequestedOnlineAuthorization")
                }
                "com.telvarix.core.emv.error" -> {
                    // On API 33 and later the typed getSerializableExtra is used. Older versions
                    // use the deprecated untyped call plus a cast, where an extra of another type
                    // would throw ClassCastException.
                    val errorType = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                        intent.getSerializableExtra("com.telvarix.core.emv.extra.error_type", EmvBroadcast.ErrorType::class.java)
                    } else {
                        @Suppress("deprecation")
                        intent.getSerializableExtra("com.telvarix.core.emv.extra.error_type") as EmvBroadcast.ErrorType?
                    }

                    // A missing error_type extra gives null, and no event is tracked.
                    errorType?.let { handleError(it) }
                }
                "com.telvarix.core.emv.transaction_declined" -> {
                    mixpanelTracker.trackEvent("HardwareTerminalCardDeclined")
                }
                "com.telvarix.core.emv.transaction_approved" -> {
                    // Defaults to false when the extra is absent, so the event records "false"
                    // rather than leaving the property out.
                    val signatureRequired = intent.getBooleanExtra(
                        "com.telvarix.core.emv.extra.signature_required",
                        false)
                    mixpanelTracker.trackEvent("HardwareTerminalCardApproved",
                        mapOf("Signature Required" to signatureRequired.toString()))
                }
                "com.telvarix.core.emv.pin_entry_incorrect" -> {
                    mixpanelTracker.trackEvent("HardwareTerminalPINIncorrect")
                }
            }
        }
    }

    /**
     * Reports only printer connection changes; Printer Model comes from the device_name extra and
     * is null in the property map when that extra is missing.
     */
    private val bluetoothReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            // The service_state action also reaches this receiver but is dropped by this check.
            if (intent.action == "com.telvarix.core.bluetooth.connection") {

                // Same API 33 split as the EMV error extra; a missing device_type gives null,
                // which fails the PRINTER check below.
                val deviceType = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                   intent.getSerializableExtra("device_type", ExternalDevice.DeviceType::class.java)
                } else {
                   @Suppress("deprecation")
                   intent.getSerializableExtra("device_type") as ExternalDevice.DeviceType?
                }

                if (deviceType == ExternalDevice.DeviceType.PRINTER) {
                    val state = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                       intent.getSerializableExtra("connection_state", ExternalDeviceService.ConnectionState::class.java)
                    } else {
                       @Suppress("deprecation")
                       intent.getSerializableExtra("connection_state") as ExternalDeviceService.ConnectionState?
                    }

                    // States other than CONNECTED and DISCONNECTED, including a missing extra,
                    // produce no event.
                    when (state) {
                        ExternalDeviceService.ConnectionState.CONNECTED -> {
                            mixpanelTracker.trackEvent("HardwarePrinterConnected",
                                mapOf("Printer Model" to intent.getStringExtra("device_name")))
                        }
                        ExternalDeviceService.ConnectionState.DISCONNECTED -> {
                            mixpanelTracker.trackEvent("HardwarePrinterDisconnected",
                                mapOf("Printer Model" to intent.getStringExtra("device_name")))
                        }
                        else -> { }
                    }
                }
            }
        }
    }

    private fun registerBluetoothReceiver() {
        val bluetoothFilter = IntentFilter()
        bluetoothFilter.addAction("com.telvarix.core.bluetooth.service_state")
        bluetoothFilter.addAction("com.telvarix.core.bluetooth.connection")
        broadcastManager.register(bluetoothReceiver, bluetoothFilter)
    }

    /**
     * Unregisters both receivers before registering them again, so calling register() more than
     * once does not stack registrations that would duplicate events.
     */
    fun register() {
        broadcastManager.unregister(emvReceiver)
        broadcastManager.unregister(bluetoothReceiver)
        registerEmvReceiver()
        registerBluetoothReceiver()
    }

    /**
     * Lists every action that emvReceiver's when handles, plus ready_for_transactions, which is
     * delivered but not tracked.
     */
    private fun registerEmvReceiver() {
        val emvIntentFilter = IntentFilter()
        emvIntentFilter.addAction("com.telvarix.core.emv.application_selection_required")
        emvIntentFilter.addAction("com.telvarix.core.emv.card_inserted")
        emvIntentFilter.addAction("com.telvarix.core.emv.card_swiped")
        emvIntentFilter.addAction("com.telvarix.core.emv.error")
        emvIntentFilter.addAction("com.telvarix.core.emv.online_authorisation_required")
        emvIntentFilter.addAction("com.telvarix.core.emv.pin_entry_incorrect")
        emvIntentFilter.addAction("com.telvarix.core.emv.pin_entry_ok")
        emvIntentFilter.addAction("com.telvarix.core.emv.ready_for_transactions")
        emvIntentFilter.addAction("com.telvarix.core.emv.transaction_approved")
        emvIntentFilter.addAction("com.telvarix.core.emv.transaction_declined")
        broadcastManager.register(emvReceiver, emvIntentFilter)
    }
}
