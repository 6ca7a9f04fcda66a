/*
 * Turns update events into calls on DeviceEventService, mapping EmvUpdateType to the event's own
 * Type before each post. Progress, errors and results are posted at once. A terminal notification
 * needs the serial number from EmvDeviceInfo; without it the message waits in pendingMessage until
 * showUpdateNotification is called.
 */
package com.telvarix.android.core.emv.notification

import androidx.annotation.StringRes
import com.telvarix.android.core.emv.device.EmvDeviceInfo
import com.telvarix.android.core.emv.update.EmvUpdateState
import com.telvarix.android.core.emv.update.EmvUpdateType
import com.telvarix.android.core.event.DeviceEventService
import com.telvarix.android.core.event.TerminalUpdateBaseEvent
import com.telvarix.android.core.event.TerminalUpdateErrorEvent

/**
 * Reports terminal update progress and shows the terminal's update notifications. A notification
 * asked for before the terminal's serial number is known is shown by [showUpdateNotification].
 */
class EmvUpdateNotifier(
    private val emvDeviceStatusProxy: EmvDeviceInfo,
    private val deviceEventService: DeviceEventService,
) {
    /**
     * Holds at most one waiting message; a second request while the serial number is unknown
     * replaces the first.
     */
    @StringRes
    private var pendingMessage: Int? = null

    fun showNotification(@StringRes messageRes: Int) {
        val serialNumber = emvDeviceStatusProxy.serialNumber
        if (serialNumber == null) {
            pendingMessage = messageRes
        } else {
            deviceEventService.postEmvUpdateNotification(serialNumber, messageRes)
        }
    }

    /**
     * Does nothing when no message waits. The field is cleared before the retry, so if the serial
     * number is still null, showNotification stores the same message again instead of losing it.
     */
    fun showUpdateNotification() {
        val messageRes = pendingMessage ?: return
        pendingMessage = null
        showNotification(messageRes)
    }

    /**
     * A start is posted as progress 0, carrying the same totals from state.
     */
    fun notifyUpdateStarted(type: EmvUpdateType, step: TerminalUpdateBaseEvent.Step, state: EmvUpdateState) {
        notifyUpdateProgress(type, step, 0, state)
    }

    fun notifyUpdateProgress(type: EmvUpdateType, step: TerminalUpdateBaseEvent.Step, progress: Int, state: EmvUpdateState) {
        // The total and completed counts are read from state at the moment of the call.
        deviceEventService.postTerminalUpdateProgress(type.toEventType(), step, progress, state.totalCount, state.completedCount)
    }

    fun notifyUpdateError(
        type: EmvUpdateType,
        step: TerminalUpdateBaseEvent.Step,
        errorType: TerminalUpdateErrorEvent.ErrorType
    ) {
        deviceEventService.postTerminalUpdateError(type.toEventType(), step, errorType)
    }

    /** The update of [type] ended without the new version. */
    fun notifyUpdateFinished(type: EmvUpdateType) {
        deviceEventService.trackTerminalUpdateResult(type.toEventType(), false)
    }

    /** The update of [type] was installed: [fromVersion] was replaced by [toVersion]. */
    fun notifyVersionChanged(type: EmvUpdateType, fromVersion: String?, toVersion: String?) {
        deviceEventService.trackTerminalUpdateResult(type.toEventType(), true, fromVersion, toVersion)
    }

    fun reportInstalledVersions(osVersion: String, mpiVersion: String) {
        deviceEventService.trackTerminalVersions(osVersion, mpiVersion)
    }

    /**
     * The when names every EmvUpdateType entry, so adding an entry fails to compile here until it
     * is mapped.
     */
    private fun EmvUpdateType.toEventType() = when (this) {
        EmvUpdateType.OS -> TerminalUpdateBaseEvent.Type.OS
        EmvUpdateType.MPI -> TerminalUpdateBaseEvent.Type.MPI
        EmvUpdateType.CONFIGURATION -> TerminalUpdateBaseEvent.Type.CONFIGURATION
    }
}
