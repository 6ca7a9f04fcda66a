/*
 * Tracks a terminal update for the current device name through an EmvUpdateState, an in-progress
 * flag and a timeout job that all methods share. onTypeUpdated advances a pending state and
 * restarts the timeout. If the timeout expires, the state returns to idle and UPDATE_TIMEOUT is
 * reported to the broadcast helper, the event repository and the device event service.
 * clearUpdate, reached directly, through resetUpdate or through onStatusChanged, cancels the timer
 * and resets everything. onDeviceChanged decides whether a pending update survives a reconnection.
 */
package com.telvarix.android.core.emv.update

import com.telvarix.android.core.application.ForApplication
import com.telvarix.android.core.application.UserSessionScope
import com.telvarix.android.core.domain.model.emv.EmvEventRepository
import com.telvarix.android.core.emv.broadcast.EmvBroadcast
import com.telvarix.android.core.emv.broadcast.EmvBroadcastHelper
import com.telvarix.android.core.emv.status.EmvStatus
import com.telvarix.android.core.event.DeviceEventService
import com.telvarix.android.core.utils.Logger2
import javax.inject.Inject
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

@UserSessionScope
class EmvFirmwareUpdateChecker @Inject constructor(
    @ForApplication private val scope: CoroutineScope,
    private val emvBroadcastHelper: EmvBroadcastHelper,
    private val emvEventRepository: EmvEventRepository,
    private val deviceEventService: DeviceEventService,
) {
    private var deviceName: String? = null
    private var updateInProgress = false
    private var timeoutJob: Job? = null

    private var updateState: EmvUpdateState = EmvUpdateState.IdleState

    fun isUpdateInProgress(): Boolean {
        return updateInProgress
    }

    fun resetUpdate() {
        clearUpdate()
    }

    /**
     * Any earlier timer is cancelled first, so only the most recent call can fire.
     */
    fun startReConnectionTimeoutCheck() {
        timeoutJob?.cancel()
        timeoutJob = scope.launch {
            // 30_000 ms times 10 is 300,000 ms, five minutes. A cancel before then means no error
            // is sent.
            delay(30_000L * 10)

            Logger2.logDebug("$updateState update is timeout")

            // Only updateState is reset here, and updateInProgress keeps its current value.
            updateState = EmvUpdateState.IdleState

            emvBroadcastHelper.sendError(EmvBroadcast.ErrorType.UPDATE_TIMEOUT)
            emvEventRepository.onError(EmvBroadcast.ErrorType.UPDATE_TIMEOUT)
            deviceEventService.trackTerminalUpdateTimeout()
        }
    }

    fun onDeviceChanged(deviceName: String?): EmvUpdateState {
        timeoutJob?.cancel()
        // A different name, including null versus a name, resets to idle. The same name keeps an
        // unfinished pending update, such as OS done with MPI still outstanding. Any other case
        // resets to idle.
        return when {
            this.deviceName != deviceName -> {
                this.deviceName = deviceName

                updateState = EmvUpdateState.IdleState

                updateState
            }
            updateState is EmvUpdateState.PendingUpdateState && !(updateState as EmvUpdateState.PendingUpdateState).isComplete() -> {
                updateState
            }
            else -> {
                updateState = EmvUpdateState.IdleState

                updateState
            }
        }
    }

    fun setManualUpdate(manualUpdate: EmvUpdateState.PendingUpdateState) {
        updateState = manualUpdate
    }

    fun onStatusChanged(status: EmvStatus) {
        // A failed initialisation, a failed update or reaching ReadyForTransaction all end
        // tracking through clearUpdate.
        when (status) {
            is EmvStatus.InitialisingFailed, is EmvStatus.UpdateFailed, EmvStatus.ReadyForTransaction -> clearUpdate()
            else -> {
                // Do nothing
            }
        }
    }

    /**
     * When the state is idle, no new state is built and no timer starts.
     */
    fun onTypeUpdated(updatedType: EmvUpdateType) {
        (updateState as? EmvUpdateState.PendingUpdateState)?.let {
            updateState = it.withUpdatedType(updatedType)

            startReConnectionTimeoutCheck()
        }

        // Set to true even when updateState was not pending.
        updateInProgress = true
    }

    fun clearUpdate() {
        timeoutJob?.cancel()
        updateState = EmvUpdateState.IdleState
        updateInProgress = false

        Logger2.logDebug("clear")
    }

    companion object
}
