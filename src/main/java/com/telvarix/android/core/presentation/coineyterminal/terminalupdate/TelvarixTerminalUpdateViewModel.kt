/*
 * Runs the screen for a payment terminal firmware update. It keeps the current
 * TerminalUpdateStatus in LiveData and sends one-shot error events. checkForUpdate first checks
 * availability and whether an update is pending. A Flex terminal is then handed to an external
 * launcher app, and any other model resumes the step recorded in status. After that, the monitor's
 * progress, error and connection callbacks move the status through Download, Transfer, Reboot and
 * Latest, and isNotAllowed drops reports that do not fit the current status. The three listeners
 * registered in init are removed in onCleared.
 */
package com.telvarix.android.core.presentation.coineyterminal.terminalupdate

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.telvarix.android.core.emv.TelvarixTerminalEventSource
import com.telvarix.android.core.emv.TelvarixTerminalMonitor
import com.telvarix.android.core.emv.EmvDeviceModel
import com.telvarix.android.core.emv.NoOpTerminalEventListener
import com.telvarix.android.core.emv.Terminal
import com.telvarix.android.core.emv.command.EmvCommandProxy
import com.telvarix.android.core.emv.command.EmvCommandProxyFactory
import com.telvarix.android.core.presentation.Event
import com.telvarix.android.core.presentation.viewmodel.SavedStateViewModelFactory
import com.telvarix.android.core.service.ExternalDeviceService
import dagger.assisted.Assisted
import dagger.assisted.AssistedFactory
import dagger.assisted.AssistedInject
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch

class TelvarixTerminalUpdateViewModel @AssistedInject constructor(
        val terminalMonitor: TelvarixTerminalMonitor,
        val updateChecker: TerminalUpdateChecker,
        val emvCommandProxyFactory: EmvCommandProxyFactory,
        val terminalEventSource: TelvarixTerminalEventSource,
        @Assisted val savedStateHandle: SavedStateHandle,
) : ViewModel(), TelvarixTerminalMonitor.Listener, TelvarixTerminalMonitor.TerminalAvailabilityListener {

    /**
     * Initialised in init from the saved state, or None if nothing was saved.
     */
    private val mutableStatus = MutableLiveData<TerminalUpdateStatus>()
    val status: LiveData<TerminalUpdateStatus> = mutableStatus

    private val mutableError = MutableLiveData<Event<TerminalUpdateStatus.Error>>()
    val error: LiveData<Event<TerminalUpdateStatus.Error>> = mutableError

    private val mutableNotice = MutableLiveData<Event<Unit>>()
    val notice: LiveData<Event<Unit>> = mutableNotice

    /**
     * Connection events from the event source are forwarded as ConnectedState into
     * onTerminalStatusChange, so a reconnect during an active update step ends as an UPDATE_FAILED
     * error.
     */
    private val terminalEventListener = object : NoOpTerminalEventListener() {
        override fun onTerminalConnected() {
            onTerminalStatusChange(TelvarixTerminalMonitor.TerminalStatus.ConnectedState())
        }
    }

    /**
     * Falls back to DEFAULT when no terminal is attached, so every error event still carries a
     * model.
     */
    val deviceModel get() = terminalMonitor.terminal?.terminalModel ?: EmvDeviceModel.DEFAULT
    /**
     * A proxy is selected anew on each access, not cached.
     */
    private val commandProxy: EmvCommandProxy get() = emvCommandProxyFactory.selectProxy()

    /**
     * Holds the single Reboot auto-advance coroutine; cancelProgressJob clears it before any
     * replacement starts.
     */
    private var updateJob: Job? = null

    init {
        val savedStatus = savedStateHandle.get<TerminalUpdateStatus>(SAVED_STATE_KEY_UPDATE)
        mutableStatus.value = savedStatus ?: TerminalUpdateStatus.None
        // These registrations are undone in onCleared; removing them there keeps the monitor from
        // calling back into a cleared ViewModel.
        terminalMonitor.addListener(this)
        terminalMonitor.addAvailabilityListener(this)
        terminalEventSource.addListener(terminalEventListener)
    }

    @AssistedFactory
    interface Factory : SavedStateViewModelFactory<TelvarixTerminalUpdateViewModel> {
        override fun create(savedStateHandle: SavedStateHandle): TelvarixTerminalUpdateViewModel
    }

    fun checkForUpdate() {
        if (!canStartUpdate()) return

        val terminal = terminalMonitor.terminal
        val isFlex = (terminal?.terminalModel is EmvDeviceModel.Flex)

        // Flex terminals skip the resume-by-status logic entirely and only pass the checker before
        // the external app is launched.
        if (isFlex) {
            updateChecker.checkUpdate(object : TerminalUpdateChecker.UpdateCallback {
                override fun onError(error: TerminalUpdateStatus.Error) {
                    mutableError.postValue(Event(error))
                }

                override fun onSuccess() {
                    // Move to flex update activity
                    commandProxy.launchAndroidApp(
                            packageName = "inc.st.paymentslauncher",
                            params = "pmt-launcher://firmware-update"
                    )
                    // After this, status is FlexUpdateRequested, and onTerminalStatusChange
                    // ignores connection changes caused by the hand-off.
                    ExternalDeviceService.disableEmvConnecting()
                    postStatus(TerminalUpdateStatus.FlexUpdateRequested)
                }
            })

            return
        }

        // Resumes from the recorded step. Download reruns the battery and connection check from
        // scratch, and Error, Completed and FlexUpdateRequested do nothing.
        when (status.value) {
            is TerminalUpdateStatus.None, is TerminalUpdateStatus.Download -> {
                startDownload()
            }
            is TerminalUpdateStatus.Transfer -> {
                postTransferStatus()
            }
            is TerminalUpdateStatus.Reboot -> {
                postRebootStatus()
            }
            is TerminalUpdateStatus.Latest -> {
                markLatest()
            }
            else -> Unit
        }
    }

    fun resetToNone() {
        postStatus(TerminalUpdateStatus.None)
    }

    /**
     * Advances Reboot progress once per second while canAdvanceProgress holds, and stops itself on
     * any other status. These ticks go straight to mutableStatus, so they are not written to the
     * saved state.
     */
    fun startAutoAdvanceOnReboot() {
        cancelProgressJob()
        updateJob = viewModelScope.launch {
            while(isActive) {
                val currentStatus = mutableStatus.value
                if (currentStatus is TerminalUpdateStatus.Reboot && currentStatus.canAdvanceProgress()) {
                    mutableStatus.postValue(currentStatus.withAdvancedProgress())
                    delay(1000)
                } else {
                    cancelProgressJob()
                    return@launch
                }
            }
        }
    }

    private fun canStartUpdate(): Boolean {
        // A not-READY terminal blocks the update only when the current status is not Error, so a
        // retry from an Error status gets past this check.
        if (terminalMonitor.availabilityStatus != TelvarixTerminalMonitor.AvailabilityStatus.READY &&
                mutableStatus.value !is TerminalUpdateStatus.Error) {
            mutableError.postValue(Event(TerminalUpdateStatus.Error(TerminalUpdateStatus.ErrorType.UPDATE_FAILED, deviceModel)))
            return false
        }

        // With no pending update, the flow ends at Completed without contacting the checker.
        if (!terminalMonitor.existsTerminalUpdate()) {
            postStatus(TerminalUpdateStatus.Completed)
            return false
        }

        return true
    }

    /**
     * Reruns the full checker each time, including on every DOWNLOAD progress report. Failure
     * keeps the reported progress in CheckBatteryError, and success asks the terminal to proceed.
     */
    private fun startDownload(progress: Int = 0,
                              totalUpdateFirmwareCount: Int = 0,
                              updatedFirmwareCount: Int = 0) {
        updateChecker.checkUpdate(object : TerminalUpdateChecker.UpdateCallback {

            override fun onError(error: TerminalUpdateStatus.Error) {
                postStatus(TerminalUpdateStatus.Download.CheckBatteryError(progress))
                mutableError.postValue(Event(error))
            }

            override fun onSuccess() {
                postStatus(TerminalUpdateStatus.Download.Success(progress, totalUpdateFirmwareCount, updatedFirmwareCount))
                // Issued after every successful check, so each DOWNLOAD progress report that
                // passes the filter sends another request.
                commandProxy.requestTerminalUpdate()
            }
        })
    }

    private fun postTransferStatus(progress: Int = 0,
                                    totalUpdateFirmwareCount: Int = 0,
                                    updatedFirmwareCount: Int = 0) {
        postStatus(TerminalUpdateStatus.Transfer(
                progress = progress,
                totalUpdateFirmwareCount = totalUpdateFirmwareCount,
                updatedFirmwareCount = updatedFirmwareCount))
    }

    private fun postRebootStatus(totalUpdateFirmwareCount: Int = 0,
                                 updatedFirmwareCount: Int = 0) {
        postStatus(TerminalUpdateStatus.Reboot(
                totalUpdateFirmwareCount = totalUpdateFirmwareCount,
                updatedFirmwareCount = updatedFirmwareCount))
        // Entering Reboot always restarts the one-second auto-advance.
        startAutoAdvanceOnReboot()
    }

    private fun markLatest() {
        postStatus(TerminalUpdateStatus.Latest)
    }

    /**
     * postValue applies later on the main thread, so status.value may still show the old status
     * right after this call, while the saved state is written immediately.
     */
    private fun postStatus(status: TerminalUpdateStatus) {
        mutableStatus.postValue(status)
        savedStateHandle[SAVED_STATE_KEY_UPDATE] = status
    }

    private fun cancelProgressJob() {
        updateJob?.cancel()
        updateJob = null
    }

    override fun onTerminalUpdateProgress(type: TelvarixTerminalMonitor.TerminalUpdateType,
                                          step: TelvarixTerminalMonitor.TerminalUpdateStep,
                                          progress: Int,
                                          totalUpdateFirmwareCount: Int,
                                          updatedFirmwareCount: Int) {
        // The running Reboot ticker is cancelled so that its next tick cannot overwrite the status
        // set below.
        if (step.isNotAllowed(type)) return
        cancelProgressJob()

        when (step) {
            TelvarixTerminalMonitor.TerminalUpdateStep.DOWNLOAD -> {
                startDownload(progress, totalUpdateFirmwareCount, updatedFirmwareCount)
            }
            TelvarixTerminalMonitor.TerminalUpdateStep.TRANSFER -> {
                postTransferStatus(progress, totalUpdateFirmwareCount, updatedFirmwareCount)
            }
            TelvarixTerminalMonitor.TerminalUpdateStep.REBOOT -> {
                postRebootStatus(totalUpdateFirmwareCount, updatedFirmwareCount)
            }
            TelvarixTerminalMonitor.TerminalUpdateStep.LATEST -> {
                markLatest()
            }
        }
    }

    override fun onTerminalUpdateError(type: TelvarixTerminalMonitor.TerminalUpdateType,
                                       step: TelvarixTerminalMonitor.TerminalUpdateStep,
                                       errorType: TelvarixTerminalMonitor.TerminalErrorType) {
        // Only LOW_DISK_SPACE maps to a user-visible error; other error types produce nothing.
        if (step.isNotAllowed(type)) return

        when (errorType) {
            TelvarixTerminalMonitor.TerminalErrorType.LOW_DISK_SPACE -> {
                mutableError.postValue(Event(TerminalUpdateStatus.Error(TerminalUpdateStatus.ErrorType.LOW_DEVICE_STORAGE, deviceModel)))
            }
        }
    }

    override fun onTerminalAvailabilityStatusChange(terminal: Terminal?,
                                                    status: TelvarixTerminalMonitor.AvailabilityStatus) {
        //Nothing to do
    }

    override fun onTerminalStatusChange(status: TelvarixTerminalMonitor.TerminalStatus) {
        // A handful of status should not be updated
        val currentStatus = this.status.value
        // Branch order matters: the first four branches suppress any reaction for statuses that
        // must not be disturbed.
        when {
            currentStatus is TerminalUpdateStatus.Error -> Unit
            currentStatus is TerminalUpdateStatus.Latest -> Unit
            // A disconnect is expected while the terminal reboots, so it is not treated as an
            // abort here.
            currentStatus is TerminalUpdateStatus.Reboot && status == TelvarixTerminalMonitor.TerminalStatus.DisconnectState -> Unit
            currentStatus is TerminalUpdateStatus.FlexUpdateRequested -> Unit

            // Disconnecting aborts the update
            status == TelvarixTerminalMonitor.TerminalStatus.DisconnectState -> {
                cancelProgressJob()
                mutableError.postValue(Event(TerminalUpdateStatus.Error(TerminalUpdateStatus.ErrorType.TERMINAL_DISCONNECT, deviceModel)))
            }

            // Reached only outside the suppressed statuses. Example: a reconnect while in Transfer
            // emits UPDATE_FAILED.
            status is TelvarixTerminalMonitor.TerminalStatus.ConnectedState -> {
                cancelProgressJob()
                mutableError.postValue(Event(TerminalUpdateStatus.Error(TerminalUpdateStatus.ErrorType.UPDATE_FAILED, deviceModel)))
            }
        }
    }

    override fun onCleared() {
        super.onCleared()
        terminalMonitor.removeAvailabilityListener(this)
        terminalMonitor.removeListener(this)
        terminalEventSource.removeListener(terminalEventListener)
        // Stops the ticker in case the scope cancellation has not yet reached it.
        cancelProgressJob()
    }

    // Whether a progress or error report for this step is ignored in the current update status
    private fun TelvarixTerminalMonitor.TerminalUpdateStep.isNotAllowed(type: TelvarixTerminalMonitor.TerminalUpdateType): Boolean {
        // Example: an OS update in Transfer accepts TRANSFER and REBOOT and drops DOWNLOAD. With
        // status None or Completed, every report of every type is dropped, and other update types
        // pass only LATEST during Reboot.
        return when(type) {
            TelvarixTerminalMonitor.TerminalUpdateType.OS, TelvarixTerminalMonitor.TerminalUpdateType.MPI -> {
                when(val status = status.value) {
                    is TerminalUpdateStatus.Download ->
                        this != TelvarixTerminalMonitor.TerminalUpdateStep.DOWNLOAD && this != TelvarixTerminalMonitor.TerminalUpdateStep.TRANSFER
                    is TerminalUpdateStatus.Transfer ->
                        this != TelvarixTerminalMonitor.TerminalUpdateStep.TRANSFER && this != TelvarixTerminalMonitor.TerminalUpdateStep.REBOOT
                    is TerminalUpdateStatus.Reboot ->
                        this != TelvarixTerminalMonitor.TerminalUpdateStep.REBOOT &&
                                this != TelvarixTerminalMonitor.TerminalUpdateStep.DOWNLOAD && this != TelvarixTerminalMonitor.TerminalUpdateStep.LATEST
                    is TerminalUpdateStatus.Latest ->
                        this != TelvarixTerminalMonitor.TerminalUpdateStep.LATEST
                    else -> true
                }
            }
            else -> { // Other update types
                when(val status = status.value) {
                    is TerminalUpdateStatus.Reboot ->
                        this != TelvarixTerminalMonitor.TerminalUpdateStep.LATEST
                    else -> true
                }
            }
        }
    }

    companion object {
        /**
         * The saved-state key under which postStatus stores the latest status.
         */
        const val SAVED_STATE_KEY_UPDATE = "update"
    }
}
