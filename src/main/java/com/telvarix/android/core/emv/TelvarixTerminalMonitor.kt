/*
 * Tracks the connected card terminal and reports changes to three groups of listeners.
 * startMonitoring registers for the Bluetooth and update-complete broadcasts and runs refresh
 * once. Each broadcast and each terminal status change runs refresh again. refresh reads
 * ExternalDeviceService.connectedEmvTerminal, moves the status listener onto that terminal, and
 * maps its status to a TerminalStatus. It derives availability from that status and from the last
 * service state. Listeners are told only when a value has changed, and the same holds for the
 * battery level. Update progress and errors come in through the publish methods and go to
 * availability listeners on the main thread. The update type from the last progress event is kept
 * so that update_complete can report which update finished.
 */
package com.telvarix.android.core.emv

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Handler
import android.os.Looper
import com.telvarix.android.core.application.ForApplication
import com.telvarix.android.core.domain.model.error.Error
import com.telvarix.android.core.event.TerminalUpdateBaseEvent
import com.telvarix.android.core.event.TerminalUpdateErrorEvent
import com.telvarix.android.core.event.TerminalUpdateProgressEvent
import com.telvarix.android.core.factory.BroadcastManagerHolder.BroadcastRegistry
import com.telvarix.android.core.infrastructure.persistence.emv.PreferencesTerminalRepository
import com.telvarix.android.core.service.ExternalDeviceService
import java.util.concurrent.CopyOnWriteArraySet
import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow

/**
 * Follows the connected card terminal: whether one is available ([availabilityStatus]) and what
 * it is doing ([terminalStatus]), from the Bluetooth service broadcasts and the terminal's own
 * status changes.
 */
@Singleton
class TelvarixTerminalMonitor @Inject constructor(
    @ForApplication private val context: Context,
    private val broadcastManager: BroadcastRegistry,
    private val preferences: PreferencesTerminalRepository
) {
    /**
     * Computed only in refresh, from the terminal status and then, with no terminal, from the
     * Bluetooth service state.
     */
    enum class AvailabilityStatus {
        READY,
        INITIALISING,
        SEARCHING,
        NOT_FOUND,
        DISCONNECTED
    }

    sealed interface TerminalStatus {
        /** No terminal connected. */
        data object DisconnectState : TerminalStatus

        /**
         * Used both while the terminal initialises and while it performs RKI.
         */
        data object InitialisingState : TerminalStatus

        /** Connected, but initialisation, RKI or update failed with [error]. */
        data class ConnectedState(val error: Error? = null) : TerminalStatus

        /** Updating its firmware. */
        data object ActiveStatus : TerminalStatus

        /** Ready for transactions. */
        data object ConnectedStatus : TerminalStatus
    }

    enum class TerminalUpdateType {
        OS,
        MPI,
        CONFIGURATION
    }

    enum class TerminalUpdateStep {
        DOWNLOAD,
        TRANSFER,
        REBOOT,
        LATEST
    }

    enum class TerminalErrorType {
        LOW_DISK_SPACE
    }

    /**
     * Called from refresh, on the thread refresh runs on, and only when the value differs from the
     * last one.
     */
    interface Listener {
        fun onTerminalAvailabilityStatusChange(terminal: Terminal?, status: AvailabilityStatus)

        fun onTerminalStatusChange(status: TerminalStatus)
    }

    interface BatteryListener {
        fun onBatteryChanged(chargePercentage: Int)
    }

    /**
     * Both callbacks are made from main-looper posts or from the update_complete broadcast.
     */
    interface TerminalAvailabilityListener {
        fun onTerminalUpdateProgress(
            type: TerminalUpdateType,
            step: TerminalUpdateStep,
            progress: Int,
            totalUpdateFirmwareCount: Int,
            updatedFirmwareCount: Int
        )

        fun onTerminalUpdateError(type: TerminalUpdateType, step: TerminalUpdateStep, errorType: TerminalErrorType)
    }

    /**
     * Copy-on-write sets, so listeners can be added or removed while refresh or a post is going
     * through them.
     */
    private val listeners = CopyOnWriteArraySet<Listener>()
    private val batteryListeners = CopyOnWriteArraySet<BatteryListener>()
    private val availabilityListeners = CopyOnWriteArraySet<TerminalAvailabilityListener>()

    /**
     * These start out disconnected, and a refresh that finds no terminal changes nothing, so in
     * that case listeners hear no first event.
     */
    private val mutableAvailability = MutableStateFlow(AvailabilityStatus.DISCONNECTED)
    private val mutableTerminalStatus = MutableStateFlow<TerminalStatus>(TerminalStatus.DisconnectState)

    /** Availability as a flow; [availabilityStatus] is its current value. */
    val availability: StateFlow<AvailabilityStatus> = mutableAvailability

    /** Terminal status as a flow; [terminalStatus] is its current value. */
    val terminalStatusFlow: StateFlow<TerminalStatus> = mutableTerminalStatus

    val availabilityStatus: AvailabilityStatus get() = mutableAvailability.value

    val terminalStatus: TerminalStatus get() = mutableTerminalStatus.value

    /** The connected terminal, or null. */
    var terminal: Terminal? = null
        private set

    /**
     * Holds STOPPED until a service_state broadcast arrives; refresh reads it only when no
     * terminal is connected.
     */
    private var serviceState = ExternalDeviceService.ServiceState.STOPPED
    /**
     * Starts unknown, so a refresh with no terminal leaves battery listeners silent.
     */
    private var batteryChargePercentage = Terminal.BATTERY_CHARGE_PERCENTAGE_UNKNOWN

    private val mainHandler = Handler(Looper.getMainLooper())

    /** The type of the update in progress, which its completion reports as [TerminalUpdateStep.LATEST]. */
    private var updateType = TerminalUpdateType.OS

    /** Terminal changes and update reports arrive on the terminal's thread; listeners are told on the main thread. */
    private val terminalListener = Terminal.StatusChangedListener { mainHandler.post { refresh() } }

    /**
     * Every action ends in refresh, including connection broadcasts, whose extras are not read
     * here.
     */
    private val receiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            // A service_state broadcast with a missing or non-ServiceState extra keeps the
            // previous serviceState.
            @Suppress("DEPRECATION")
            if (intent.action == "com.telvarix.core.bluetooth.service_state") {
                (intent.getSerializableExtra("service_state") as? ExternalDeviceService.ServiceState)
                    ?.let { serviceState = it }
            }
            // Completion is reported as LATEST at 100 with both firmware counts 0, and with the
            // type from the last progress event, or OS if none has arrived.
            if (intent.action == "com.telvarix.core.emv.update_complete") {
                availabilityListeners.forEach { it.onTerminalUpdateProgress(updateType, TerminalUpdateStep.LATEST, 100, 0, 0) }
            }
            refresh()
        }
    }

    fun startMonitoring() {
        broadcastManager.register(
            receiver,
            IntentFilter().apply {
                addAction("com.telvarix.core.bluetooth.connection")
                addAction("com.telvarix.core.bluetooth.service_state")
                addAction("com.telvarix.core.emv.update_complete")
            }
        )
        // Picks up a terminal that connected before the receiver was registered.
        refresh()
    }

    /**
     * Reads the connected terminal again and tells the listeners what changed.
     */
    @Synchronized
    fun refresh() {
        // Identity comparison: a new Terminal object gets the status listener and the old one
        // loses it, so only the current terminal triggers refreshes.
        val current = ExternalDeviceService.connectedEmvTerminal
        if (current !== terminal) {
            terminal?.removeStatusChangedListener(terminalListener)
            current?.addStatusChangedListener(terminalListener)
            terminal = current
        }
        // Each failure status keeps its error in ConnectedState; for example RkiFailed(error)
        // gives ConnectedState(error), and availability below then gives INITIALISING.
        val newStatus = when (val status = current?.status) {
            null, Terminal.Status.Offline -> TerminalStatus.DisconnectState
            Terminal.Status.Initialising, Terminal.Status.PerformingRki -> TerminalStatus.InitialisingState
            Terminal.Status.Updating -> TerminalStatus.ActiveStatus
            Terminal.Status.ReadyForTransaction -> TerminalStatus.ConnectedStatus
            is Terminal.Status.InitialisationFailed -> TerminalStatus.ConnectedState(status.error)
            is Terminal.Status.RkiFailed -> TerminalStatus.ConnectedState(status.error)
            is Terminal.Status.UpdateFailed -> TerminalStatus.ConnectedState(status.error)
        }
        // Branch order matters: a connected terminal decides first, and the service state is used
        // only for DisconnectState. Example: no terminal with service IDLE gives NOT_FOUND,
        // SEARCHING or STARTED gives SEARCHING, and STOPPED gives DISCONNECTED.
        val newAvailability = when {
            newStatus == TerminalStatus.ConnectedStatus -> AvailabilityStatus.READY
            newStatus != TerminalStatus.DisconnectState -> AvailabilityStatus.INITIALISING
            serviceState == ExternalDeviceService.ServiceState.SEARCHING ||
                serviceState == ExternalDeviceService.ServiceState.STARTED -> AvailabilityStatus.SEARCHING
            serviceState == ExternalDeviceService.ServiceState.IDLE -> AvailabilityStatus.NOT_FOUND
            else -> AvailabilityStatus.DISCONNECTED
        }
        // The flow is updated before listeners are called, so a listener that reads
        // availabilityStatus already sees the new value.
        if (newAvailability != mutableAvailability.value) {
            mutableAvailability.value = newAvailability
            listeners.forEach { it.onTerminalAvailabilityStatusChange(current, newAvailability) }
        }
        // Compared with equals, so ConnectedState with an equal error is not reported again.
        if (newStatus != mutableTerminalStatus.value) {
            mutableTerminalStatus.value = newStatus
            listeners.forEach { it.onTerminalStatusChange(newStatus) }
        }
        // With no terminal the level becomes unknown, and battery listeners are told this when a
        // known level was held before.
        val battery = current?.batteryChargePercentage ?: Terminal.BATTERY_CHARGE_PERCENTAGE_UNKNOWN
        if (battery != batteryChargePercentage) {
            batteryChargePercentage = battery
            batteryListeners.forEach { it.onBatteryChanged(battery) }
        }
    }

    /**
     * True when the versions the back end requires (saved by the terminal settings fetch) differ
     * from those installed on the connected terminal.
     */
    fun existsTerminalUpdate(): Boolean {
        // Returns false when no versions are saved or no terminal is connected; only OS and MPI
        // versions are compared.
        val required = preferences.getTerminalVersion() ?: return false
        val current = terminal ?: return false
        return required.osVersion != current.terminalOsVersion || required.mpiVersion != current.terminalMpiVersion
    }

    fun addListener(listener: Listener) {
        listeners.add(listener)
    }

    fun removeListener(listener: Listener) {
        listeners.remove(listener)
    }

    /** A listener added after the terminal reported its battery is told the level at once. */
    fun addListener(listener: BatteryListener) {
        batteryListeners.add(listener)
        // The immediate call happens on the caller's thread, before addListener returns.
        if (batteryChargePercentage != Terminal.BATTERY_CHARGE_PERCENTAGE_UNKNOWN) listener.onBatteryChanged(batteryChargePercentage)
    }

    fun removeListener(listener: BatteryListener) {
        batteryListeners.remove(listener)
    }

    fun addAvailabilityListener(listener: TerminalAvailabilityListener) {
        availabilityListeners.add(listener)
    }

    fun removeAvailabilityListener(listener: TerminalAvailabilityListener) {
        availabilityListeners.remove(listener)
    }

    /**
     * Returns the result of Handler.post. updateType is written inside the post, so it is set
     * before the listeners are called on the main thread.
     */
    fun publishTerminalUpdateProgressEvent(event: TerminalUpdateProgressEvent) = mainHandler.post {
        updateType = event.type.toUpdateType()
        availabilityListeners.forEach {
            it.onTerminalUpdateProgress(
                updateType,
                event.step.toUpdateStep(),
                event.progress,
                event.totalFirmwareCount,
                event.updatedFirmwareCount
            )
        }
    }

    /**
     * The when covers the only error type the event has, so a new event error type needs a mapping
     * here; this path leaves updateType unchanged.
     */
    fun publishTerminalUpdateErrorEvent(event: TerminalUpdateErrorEvent) = mainHandler.post {
        val errorType = when (event.errorType) {
            TerminalUpdateErrorEvent.ErrorType.LOW_DISK_SPACE -> TerminalErrorType.LOW_DISK_SPACE
        }
        availabilityListeners.forEach {
            it.onTerminalUpdateError(event.type.toUpdateType(), event.step.toUpdateStep(), errorType)
        }
    }

    private fun TerminalUpdateBaseEvent.Type.toUpdateType() = when (this) {
        TerminalUpdateBaseEvent.Type.OS -> TerminalUpdateType.OS
        TerminalUpdateBaseEvent.Type.MPI -> TerminalUpdateType.MPI
        TerminalUpdateBaseEvent.Type.CONFIGURATION -> TerminalUpdateType.CONFIGURATION
    }

    /**
     * Events have no LATEST step; listeners get LATEST only from the update_complete broadcast.
     */
    private fun TerminalUpdateBaseEvent.Step.toUpdateStep() = when (this) {
        TerminalUpdateBaseEvent.Step.DOWNLOAD -> TerminalUpdateStep.DOWNLOAD
        TerminalUpdateBaseEvent.Step.TRANSFER -> TerminalUpdateStep.TRANSFER
        TerminalUpdateBaseEvent.Step.REBOOT -> TerminalUpdateStep.REBOOT
    }
}
