/*
 * Keeps the terminal information screen's state in a StateFlow. The state is seeded from the
 * terminal monitor at construction and then refreshed by the monitor's status and battery
 * callbacks. The view model registers for both listener types in init and unregisters both in
 * onCleared. restartMonitoring picks one battery source based on Configuration.usesDeviceBattery:
 * a flow from the battery use case, or a loop that asks the terminal to refresh every minute.
 * Error statuses become a Message2 in the state, which onMessageAction runs and then clears. Retry
 * and dismiss callbacks given to the error factory append actions to the state.
 */
package com.telvarix.android.core.presentation.coineyterminal

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.telvarix.android.core.Configuration
import com.telvarix.android.core.domain.usecase.battery.GetBatteryLevelUseCase
import com.telvarix.android.core.domain.usecase.emv.FetchEmvTerminalSettingsUseCase
import com.telvarix.android.core.domain.usecase.update.CheckUpdateAppAvailableUseCase
import com.telvarix.android.core.domain.usecase.update.GetUpdateAppNecessityUseCase
import com.telvarix.android.core.emv.TelvarixTerminalMonitor
import com.telvarix.android.core.emv.Terminal
import com.telvarix.android.core.emv.command.EmvCommandProxyFactory
import com.telvarix.android.core.presentation.common.ErrorMessageFactory
import com.telvarix.android.core.presentation.common.Message2
import com.telvarix.android.core.presentation.common.MessageActionListener
import com.telvarix.android.core.presentation.common.MessageDialog
import dagger.assisted.AssistedFactory
import dagger.assisted.AssistedInject
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch

class TerminalInformationViewModel @AssistedInject constructor(
    private val telvarixTerminalMonitor: TelvarixTerminalMonitor,
    private val fetchEmvTerminalSettingsUseCase: FetchEmvTerminalSettingsUseCase,
    private val getUpdateAppNecessityUseCase: GetUpdateAppNecessityUseCase,
    private val checkUpdateAppAvailableUseCase: CheckUpdateAppAvailableUseCase,
    private val emvCommandProxyFactory: EmvCommandProxyFactory,
    private val getBatteryUseCase: GetBatteryLevelUseCase,
) : ViewModel(), TelvarixTerminalMonitor.Listener, TelvarixTerminalMonitor.BatteryListener,
    MessageActionListener {
    /**
     * Only restartMonitoring assigns this. Jobs returned by calling the start functions directly
     * are not stored here, so cancelPolling does not stop them.
     */
    private var pollingJob: Job? = null

    /**
     * The message is left unset here; the init block fills it right after through
     * onTerminalStatusChange.
     */
    private val mutableState: MutableStateFlow<TerminalInformationState> = MutableStateFlow(
        TerminalInformationState(
            terminal = telvarixTerminalMonitor.terminal,
            hasTerminalUpdate = telvarixTerminalMonitor.existsTerminalUpdate(),
            connectionStatus = telvarixTerminalMonitor.terminalStatus,
            isUpdateAvailable = checkUpdateAppAvailableUseCase.isUpdateAvailable(Configuration.clientVersion)
        )
    )
    val state: StateFlow<TerminalInformationState> = mutableState.asStateFlow()

    init {
        // Runs before the listeners are registered, so any error in the current status is already
        // in the state.
        onTerminalStatusChange(telvarixTerminalMonitor.terminalStatus)
        // The casts pick the matching addListener overload, since this class implements both
        // listener interfaces.
        telvarixTerminalMonitor.addListener(this as TelvarixTerminalMonitor.Listener)
        telvarixTerminalMonitor.addListener(this as TelvarixTerminalMonitor.BatteryListener)
    }

    private fun addRetryAction() {
        mutableState.update {
            // Each call appends one more entry; nothing removes duplicates.
            it.copy(actions = it.actions + RetryAction)
        }
    }

    private fun addDismissAction() {
        mutableState.update {
            it.copy(actions = it.actions + DismissAction)
        }
    }

    override fun doAction(info: Message2, action: MessageDialog.ButtonType) {
        // The explicit supertype qualifier runs the default implementation from
        // MessageActionListener.
        super<MessageActionListener>.doAction(info, action)
    }

    /**
     * Contacts the terminal every 60 seconds to refresh the battery status
     * while it is connected or active.
     */
    fun startTerminalBatteryPolling() = viewModelScope.launch {
        // The first refresh happens only after one full delay. Because delay is cancellable,
        // cancelling the job also ends the loop during the wait.
        while (isActive) {
            delay(POLLING_DELAY)
            val status = telvarixTerminalMonitor.terminalStatus
            // Any other status skips this round, but the loop keeps running.
            if (status == TelvarixTerminalMonitor.TerminalStatus.ConnectedStatus || status ==
                TelvarixTerminalMonitor.TerminalStatus.ActiveStatus
            ) {
                // A proxy is chosen anew on every round rather than cached.
                createCommandProxy().refreshBatteryStatus()
            }
        }
    }

    /**
     * Cancels the running battery monitoring job.
     */
    fun cancelPolling() {
        // Works when no job exists, and clears the field so the next restart begins fresh.
        pollingJob?.cancel()
        pollingJob = null
    }

    override fun onCleared() {
        super.onCleared()
        // Stop the battery monitoring job
        cancelPolling()
        // Unregister from the terminal monitor
        telvarixTerminalMonitor.removeListener(this as TelvarixTerminalMonitor.Listener)
        telvarixTerminalMonitor.removeListener(this as TelvarixTerminalMonitor.BatteryListener)
    }

    override fun onMessageAction(messageId: String, action: MessageDialog.ButtonType) {
        // With no message in the state the action is dropped, and messageId is not checked.
        val info = mutableState.value.message ?: return
        doAction(info, action)
        resetError()
    }

    override fun onTerminalStatusChange(status: TelvarixTerminalMonitor.TerminalStatus) {
        // Only connectionStatus comes from the argument; the other fields are re-read from the
        // monitor. copy keeps batteryLevel and actions as they were.
        mutableState.update {
            it.copy(
                terminal = telvarixTerminalMonitor.terminal,
                hasTerminalUpdate = telvarixTerminalMonitor.existsTerminalUpdate(),
                connectionStatus = status,
                isUpdateAvailable = checkUpdateAppAvailableUseCase.isUpdateAvailable(Configuration.clientVersion),
                message = createErrorAction(status)
            )
        }
    }

    override fun onTerminalAvailabilityStatusChange(
        terminal: Terminal?,
        status: TelvarixTerminalMonitor.AvailabilityStatus
    ) {
    }

    /**
     * Also writes batteryLevel, the same field the device flow updates.
     */
    override fun onBatteryChanged(chargePercentage: Int) {
        mutableState.update {
            it.copy(batteryLevel = chargePercentage)
        }
    }

    private fun createCommandProxy() = emvCommandProxyFactory.selectProxy()

    /**
     * Clears the current message.
     */
    fun resetError() {
        mutableState.update {
            it.copy(message = null)
        }
    }

    /**
     * Builds the message to show when the terminal status carries an initialization error.
     */
    private fun createErrorAction(
        terminalStatus: TelvarixTerminalMonitor.TerminalStatus
    ): Message2? {
        // Every other status returns null, and onTerminalStatusChange stores that result, so any
        // change to such a status clears a shown message.
        if (terminalStatus !is TelvarixTerminalMonitor.TerminalStatus.ConnectedState) {
            return null
        }
        if (Configuration.usesDeviceBattery()) {
            // Passes the retry and dismiss callbacks, which append RetryAction or DismissAction to
            // the state.
            return ErrorMessageFactory.createErrorMessage(
                id = TERMINAL_INFORMATION_VIEW_MODEL_TERMINAL_INITIALIZATION_FAILED,
                error = terminalStatus.error,
                requestFlexReconnect = ::addRetryAction,
                screenClose = ::addDismissAction
            )
        }
        val error = terminalStatus.error
        // Without device battery, a message is built only when the error has a code; a null error
        // or a null code yields no message.
        return if (error?.code != null) {
            Message2.fromError(error, TERMINAL_INFORMATION_VIEW_MODEL_TERMINAL_INITIALIZATION_FAILED)
        } else {
            null
        }
    }

    /**
     * Collects the battery level from [getBatteryUseCase] into the state.
     */
    fun startDeviceBatteryMonitoring() = getBatteryUseCase().onEach { level ->
        mutableState.update {
            it.copy(batteryLevel = level)
        }
    }.launchIn(viewModelScope)

    /**
     * (Re)starts the battery monitoring, from the device or by polling the terminal.
     */
    fun restartMonitoring() {
        // Cancelling first means only one battery source started here runs at a time.
        cancelPolling()
        pollingJob = if (Configuration.usesDeviceBattery()) {
            startDeviceBatteryMonitoring()
        } else {
            startTerminalBatteryPolling()
        }
    }

    @AssistedFactory
    interface Factory {
        fun create(): TerminalInformationViewModel
    }

    private companion object {
        /**
         * 60,000 ms, so the terminal is asked for its battery at most once a minute.
         */
        private const val POLLING_DELAY = 60_000L
        private const val TERMINAL_INFORMATION_VIEW_MODEL_TERMINAL_INITIALIZATION_FAILED =
            "TerminalInformationViewModel_terminal_initialization_failed"
    }
}
