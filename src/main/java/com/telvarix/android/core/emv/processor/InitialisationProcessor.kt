/*
 * Runs the terminal start-up sequence as a fixed chain of steps, each of which sends one command
 * and then waits for the terminal's reply. start moves to the first step, and every reply goes
 * through handleErrorResponse or handleResponse to the active step held in currentStep. A step
 * that is done calls proceedAfterFailure, which takes the next step from a single-use iterator.
 * Values captured by earlier steps (originalSystemClockDate, remoteTerminalSettings) are read by
 * later ones, so the list order matters. When the list runs out, control passes to the listener's
 * remote update; failures end the chain through abortInitialisation or handleError.
 */
package com.telvarix.android.core.emv.processor

import android.content.Context
import android.content.Intent
import com.telvarix.android.core.analytics.monitor.usecase.CrashLogger
import com.telvarix.android.core.domain.model.Result
import com.telvarix.android.core.domain.model.emv.EmvEventRepository
import com.telvarix.android.core.domain.model.emv.EmvState.PrinterDockEvent
import com.telvarix.android.core.domain.model.error.Error
import com.telvarix.android.core.domain.usecase.emv.FetchEmvTerminalSettingsUseCase
import com.telvarix.android.core.emv.BatteryInformation
import com.telvarix.android.core.emv.DeviceInformation
import com.telvarix.android.core.emv.broadcast.EmvBroadcast
import com.telvarix.android.core.emv.broadcast.EmvBroadcastHelper
import com.telvarix.android.core.emv.command.EmvCommand
import com.telvarix.android.core.emv.command.MiuraMpi
import com.telvarix.android.core.emv.device.EmvDeviceInfo
import com.telvarix.android.core.emv.device.RemoteTerminalSettings
import com.telvarix.android.core.emv.notification.EmvUpdateNotifier
import com.telvarix.android.core.emv.processor.analytics.MPIInitializationLogger
import com.telvarix.android.core.emv.response.EmvResponse
import com.telvarix.android.core.emv.response.PrinterDockResponse
import com.telvarix.android.core.emv.status.EmvStatus
import com.telvarix.android.core.emv.telemetry.EmvProcessorStateDriftException
import com.telvarix.android.core.emv.update.EmvUpdateState
import com.telvarix.android.core.event.MPIInitializationProcessEvent
import com.telvarix.android.core.infrastructure.preferences.ApplicationPreferences
import com.telvarix.android.core.utils.BcdDateUtils
import com.telvarix.android.core.utils.Logger2
import java.text.SimpleDateFormat
import java.util.Locale
import java.util.TimeZone
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/**
 * Acts as the callback adapter for one initialisation run: the terminal layer feeds replies in,
 * and results go out through processorListener, the broadcast helper and the event repository.
 */
internal class InitialisationProcessor(
    private val emvDevice: EmvDeviceInfo,
    private val processorListener: EmvProcessorListener,
    private val emvUpdateMethod: EmvUpdateState,
    private val fetchEmvTerminalSettingsUseCase: FetchEmvTerminalSettingsUseCase,
    private val emvEventRepository: EmvEventRepository,
    private val emvBroadcastHelper: EmvBroadcastHelper,
    private val emvEventServiceHelper: EmvUpdateNotifier,
    private val coroutineScope: CoroutineScope,
    private val applicationPreferences: ApplicationPreferences,
    private val logger: MPIInitializationLogger,
    private val crashLogger: CrashLogger
) : EmvCallbackAdapter() {

    /**
     * The iterator is consumed once and cannot be rewound, so calling start again after completion
     * skips straight to startRemoteUpdate. Time zone is set to GMT before the clock is written and
     * to the second zone afterwards, so the terminal ends with the later one. Both clock steps
     * must come after GetSystemClockStep and GetRemoteTerminalSettingsStep, because they read the
     * lateinit fields those steps fill.
     */
    private val stepIterator = listOf(
        EnableCardStatusStep(),
        EnablePrinterStatusStep(),
        GetPairedPrinterDocksStep(),
        CheckBatteryStatusStep(),
        RemoveSystemLogStep(),
        GetDeviceInfoStep(),
        SetAndroidUiControlStep(),
        GetSystemClockStep(),
        GetRemoteTerminalSettingsStep(),
        SetTimeZoneStep("GMT"),
        SetSystemClockStep(),
        SetTimeZoneStep("Asia/Tokyo"),
        HardResetStep()
    ).iterator()

    /**
     * Stays null until the first step runs, and keeps pointing at the last step after the iterator
     * is exhausted, because runNextStep never clears it.
     */
    private var currentStep: EmvResponseHandler? = null

    /**
     * Set only by GetRemoteTerminalSettingsStep on a successful fetch. If it is read before then,
     * for example when the sequence ends without that step succeeding, a lateinit access exception
     * is thrown.
     */
    private lateinit var remoteTerminalSettings: RemoteTerminalSettings
    /**
     * Holds the terminal's clock date as a six-character yyMMdd string in UTC, written by
     * GetSystemClockStep and compared by HardResetStep.
     */
    private lateinit var originalSystemClockDate: String

    /**
     * The status is published before the first command is sent, so listeners see Initialising even
     * when early steps are skipped synchronously.
     */
    override fun start(context: Context) {
        processorListener.onStatusChanged(EmvStatus.Initialising)
        runNextStep(context)
    }

    /**
     * Every reply that arrives here goes to the active step's onError. In the shown steps, only
     * EnableCardStatusStep overrides onError, and it uses that to spot its status notification.
     */
    override fun handleResponse(context: Context, response: EmvResponse) {
        currentStep?.onError(context, response)
    }

    /**
     * Successful replies go to the active step's onResponse. A non-success status moves on to the
     * next step only when the active step reports isActive, and otherwise fails the whole run.
     */
    override fun handleErrorResponse(context: Context, response: EmvResponse) {
        if (response.isSuccess) {
            val currentStep = this.currentStep
            // A reply with no step to receive it means the processor's state has drifted, so it is
            // recorded as a non-fatal exception and treated as an initialisation failure.
            if (currentStep == null) {
                Logger2.logError("Cannot handle response data when there is no active processor step.")
                crashLogger.recordException(EmvProcessorStateDriftException("processor=Initialisation"))
                notifyInitialisationFailed()
                return
            }
            currentStep.onResponse(context, response)
        } else {
            Logger2.logWarning("Response received with non-success status '${Integer.toHexString(
                response.status
            )}' received.")
            // In the shown steps, only the two printer steps set isActive to true, so a failed
            // printer command is logged and skipped rather than aborting start-up.
            if (currentStep != null && currentStep?.isActive == true) {
                Logger2.logWarning("Ignoring failure in ${currentStep?.step}: error code=${Integer.toHexString(response.status)}.")
                proceedAfterFailure(context)
            } else {
                notifyInitialisationFailed()
            }
        }
    }

    /**
     * Terminal commands from outside are logged and dropped while initialisation is running.
     */
    override fun processCommand(command: EmvCommand) {
        Logger2.logWarning("Initialisation processor received an external command but does not process these.")
    }

    /**
     * On release, the event repository is told that the MPI is restarting; no step state is reset
     * here.
     */
    override fun release() {
        emvEventRepository.onMPIRestarting()
    }

    /**
     * currentStep is assigned before onContext runs, so any reply, or any synchronous skip made
     * inside onContext, is credited to the right step. Skipped steps recurse through here, at most
     * once per remaining list entry.
     */
    private fun runNextStep(context: Context) {
        if (stepIterator.hasNext()) {
            (stepIterator.next().also { currentStep = it }).onContext(context)
        } else {
            // Reached only after every step has advanced. This hands the fetched settings to the
            // update flow, which needs remoteTerminalSettings to have been set.
            processorListener.startRemoteUpdate(remoteTerminalSettings, emvUpdateMethod)
        }
    }

    /**
     * Despite its name, this is the only way any step moves forward, on success, on skip and on
     * tolerated failure alike.
     */
    private fun proceedAfterFailure(context: Context) = runNextStep(context)

    /**
     * Logs which step failed, then reports the generic failure; the error carries no detail.
     */
    private fun abortInitialisation() {
        logger.logInitializationFailed(currentStep?.step)
        notifyInitialisationFailed()
    }

    /**
     * Reports the failure three ways: as a status change, as a broadcast with only the error type,
     * and to the event repository. broadcastError does the same but also carries an Error object.
     */
    private fun notifyInitialisationFailed() {
        processorListener.onStatusChanged(EmvStatus.InitialisingFailed())
        val errorType = EmvBroadcast.ErrorType.INITIALISATION_FAILED
        emvBroadcastHelper.sendError(errorType)
        emvEventRepository.onError(errorType)
    }

    // region: Initialisation Steps

    private inner class CheckBatteryStatusStep : EmvResponseHandler() {
        override val step: MPIInitializationProcessEvent.Step = MPIInitializationProcessEvent.Step.CheckBatteryStatusStep

        override fun onContext(context: Context) {
            Logger2.logInfo("Checking battery.")
            processorListener.sendCommand(BatteryInformation.batteryCommand())
        }

        /**
         * A missing battery payload aborts, since the parsed level and status are needed to decide
         * whether to continue.
         */
        override fun onResponse(context: Context, response: EmvResponse) {
            val batteryInfo = BatteryInformation.parse(response)
            if (batteryInfo == null) {
                Logger2.logError("Expected data (battery level and status) not included in response.")
                abortInitialisation()
            } else {
                processorListener.onBatteryUpdate(batteryInfo.level, batteryInfo.status)

                Logger2.logInfo("Battery level: ${batteryInfo.level}, status: ${Integer.toHexString(batteryInfo.status.toInt())}.")

                // Only a status whose Int value is exactly -1 stops start-up; any other status,
                // whatever the level, lets the sequence continue.
                if (batteryInfo.status.toInt() == -1) {
                    Logger2.logWarning("Battery level too low - cannot interact safely with terminal.")
                    abortInitialisation()
                } else {
                    proceedAfterFailure(context)
                }
            }
        }
    }

    private inner class EnableCardStatusStep : EmvResponseHandler() {
        override val step: MPIInitializationProcessEvent.Step = MPIInitializationProcessEvent.Step.EnableCardStatusStep

        override fun onContext(context: Context) {
            Logger2.logInfo("Enable card status change notifications.")
            processorListener.sendCommand(MiuraMpi.enableCardStatusChanges())
        }

        /**
         * Waits for a reply whose identification template contains the card status tag. Any other
         * reply is ignored, and the step stays current.
         */
        override fun onError(context: Context, response: EmvResponse) {
            val identification = response.getFirstTlv(cardIdentificationTag)
            if (identification != null && identification.hasChild(cardStatusTag)) {
                proceedAfterFailure(context)
            }
        }
    }

    private inner class EnablePrinterStatusStep : EmvResponseHandler() {
        /**
         * Marked active so that a non-success reply to this command skips ahead rather than
         * failing start-up.
         */
        override val isActive: Boolean = true
        override val step: MPIInitializationProcessEvent.Step = MPIInitializationProcessEvent.Step.EnablePrinterStatusStep

        override fun onContext(context: Context) {
            // The command is sent only while the device reports charging; otherwise the step
            // advances at once without talking to the terminal.
            if (emvDevice.isCharging()) {
                Logger2.logInfo("Enable printer status change notifications.")
                processorListener.sendCommand(MiuraMpi.enablePrinterStatus())
            } else {
                Logger2.logInfo("Skip enabling printer status change notifications for non-Flex.")
                proceedAfterFailure(context)
            }
        }

        /**
         * A successful reply without the printer status child leaves this step current, so the
         * sequence waits for a later matching reply.
         */
        override fun onResponse(context: Context, response: EmvResponse) {
            val identification = response.getFirstTlv(cardIdentificationTag)
            if (identification != null) {
                if (identification.hasChild(printerStatusTag)) {
                    proceedAfterFailure(context)
                }
            }
        }
    }

    private inner class GetPairedPrinterDocksStep : EmvResponseHandler() {
        /**
         * As with the printer status step, a failed dock query is tolerated and the sequence moves
         * on.
         */
        override val isActive: Boolean = true
        override val step: MPIInitializationProcessEvent.Step = MPIInitializationProcessEvent.Step.GetPairedPrinterDocksStep

        override fun onContext(context: Context) {
            if (emvDevice.isCharging()) {
                Logger2.logInfo("Getting paired printer docks.")
                processorListener.sendCommand(MiuraMpi.getPairedPrinterDocks())
            } else {
                Logger2.logInfo("Skip GetPairedPrinterDocks for non-Flex.")
                proceedAfterFailure(context)
            }
        }

        /**
         * Any successful response is reported as a dock search success, whatever
         * PrinterDockResponse.parseList returns.
         */
        override fun onResponse(context: Context, response: EmvResponse) {
            val printerDockResponse = PrinterDockResponse.parseList(response)
            emvEventRepository.onPrinterDock(PrinterDockEvent.PrinterDockSearch.Success(printerDockResponse))
            // The dock list goes to the repository before advancing, so listeners have it before
            // later steps run.
            proceedAfterFailure(context)
        }
    }

    private inner class RemoveSystemLogStep : EmvResponseHandler() {
        override val step: MPIInitializationProcessEvent.Step = MPIInitializationProcessEvent.Step.RemoveSystemLogStep

        override fun onContext(context: Context) {
            Logger2.logInfo("Removing system log.")
            processorListener.sendCommand(MiuraMpi.removeSystemLog())
        }

        /**
         * The content of the reply is not checked; any successful reply counts as done.
         */
        override fun onResponse(context: Context, response: EmvResponse) {
            proceedAfterFailure(context)
        }
    }

    private inner class GetDeviceInfoStep : EmvResponseHandler() {
        override val step: MPIInitializationProcessEvent.Step = MPIInitializationProcessEvent.Step.GetDeviceInfoStep

        override fun onContext(context: Context) {
            Logger2.logInfo("Getting terminal serial number.")
            processorListener.sendCommand(DeviceInformation.deviceCommand())
        }

        /**
         * Both a missing payload and a payload without a serial number abort, because later steps
         * and crash reports depend on the serial.
         */
        override fun onResponse(context: Context, response: EmvResponse) {
            val info = DeviceInformation.parse(response)
            if (info == null) {
                Logger2.logError("Expected data (configuration information) not included in response.")
                abortInitialisation()
            } else {
                val serialNumber = info.serialNumber
                if (serialNumber != null) {
                    processorListener.onDeviceInfo(serialNumber, info.hasMulticoloredLEDs)
                    // The serial is attached to crash reports before the update notification is
                    // shown and the next step starts.
                    crashLogger.setTerminalSerialNumber(serialNumber)
                    emvEventServiceHelper.showUpdateNotification()
                    proceedAfterFailure(context)
                } else {
                    Logger2.logError("Could not determine serial number of terminal.")
                    abortInitialisation()
                }
            }
        }
    }

    private inner class SetAndroidUiControlStep : EmvResponseHandler() {
        override val step: MPIInitializationProcessEvent.Step = MPIInitializationProcessEvent.Step.SetAndroidUiControlStep

        override fun onContext(context: Context) {
            // The UI control command is sent only when the device is charging and the debug
            // preference does not disable it; each other case advances with no command.
            if (emvDevice.isCharging()) {
                if (applicationPreferences.isDisableAndroidUIControl) {
                    Logger2.logInfo("Skip terminal android ui control by debug setting.")
                    proceedAfterFailure(context)
                } else {
                    Logger2.logInfo("Setting terminal android ui control.")
                    processorListener.sendCommand(
                        MiuraMpi.androidUiControl(
                            true,
                            true,
                            true
                        )
                    )
                }
            } else {
                Logger2.logInfo("Skip terminal android ui control for non-Flex.")
                proceedAfterFailure(context)
            }
        }

        override fun onResponse(context: Context, response: EmvResponse) {
            proceedAfterFailure(context)
        }
    }

    private inner class GetSystemClockStep : EmvResponseHandler() {
        override val step: MPIInitializationProcessEvent.Step = MPIInitializationProcessEvent.Step.GetSystemClockStep

        override fun onContext(context: Context) {
            Logger2.logInfo("Getting terminal system clock.")
            processorListener.sendCommand(MiuraMpi.getSystemClock())
        }

        /**
         * Needs the identification template to hold both a date child and a time child; if either
         * is missing, start-up aborts.
         */
        override fun onResponse(context: Context, response: EmvResponse) {
            val configurationInformation = response.getFirstTlv(cardIdentificationTag)

            if (configurationInformation != null &&
                configurationInformation.hasChild(systemClockDateTag) &&
                configurationInformation.hasChild(systemClockTimeTag)) {

                val date = configurationInformation.getFirstChild(systemClockDateTag).value
                val time = configurationInformation.getFirstChild(systemClockTimeTag).value

                // A null result from the BCD parse also aborts, so originalSystemClockDate is set
                // only from a valid parsed date.
                val systemDate = BcdDateUtils.parseDateTime(date, time)
                if (systemDate != null) {
                    // The pattern keeps only two-digit year, month and day, with hour and minute
                    // dropped. Two clock readings on the same UTC day therefore produce equal
                    // strings.
                    val dateFormat = SimpleDateFormat(dateFormatPattern, Locale.US)
                    dateFormat.timeZone = TimeZone.getTimeZone("UTC")
                    originalSystemClockDate = dateFormat.format(systemDate)

                    Logger2.logInfo("System clock date: $originalSystemClockDate.")

                    proceedAfterFailure(context)
                } else {
                    Logger2.logError("System clock received from terminal could not be processed.")
                    abortInitialisation()
                }
            } else {
                Logger2.logError("Expected data (system clock) not included in response.")
                abortInitialisation()
            }
        }
    }

    private inner class GetRemoteTerminalSettingsStep : EmvResponseHandler() {
        override val step: MPIInitializationProcessEvent.Step = MPIInitializationProcessEvent.Step.GetRemoteTerminalSettingsStep

        override fun onContext(context: Context) {
            Logger2.logInfo("Getting remote terminal settings.")
            // The fetch runs in a coroutine, so this step sends no terminal command and advances
            // only when the fetch returns. Replies arriving in the meantime still go to this step.
            coroutineScope.launch {
                val terminalManufacturer = emvDevice.manufacturer
                val firmwareVersion = emvDevice.firmwareVersion
                // If the device has no serial number, this throws inside the coroutine; the run
                // then neither advances nor reports a failure through this processor.
                val serialNumber = checkNotNull(emvDevice.serialNumber)

                when (val settingsResult = fetchEmvTerminalSettingsUseCase.fetchSettings(terminalManufacturer, firmwareVersion, serialNumber)) {
                    is Result.Success -> {
                        remoteTerminalSettings = settingsResult.data
                        Logger2.logInfo("Remote reports required BDK index: ${remoteTerminalSettings.bdkIndex}")
                        Logger2.logInfo("Remote reports required OS version: ${remoteTerminalSettings.osVersion}")
                        Logger2.logInfo("Remote reports required MPI version: ${remoteTerminalSettings.mpiVersion}")
                        Logger2.logInfo("Remote reports required configuration version: ${remoteTerminalSettings.configurationVersion}")
                        Logger2.logInfo("Remote reports required terminal system date: ${remoteTerminalSettings.systemDate}")
                        Logger2.logInfo("Remote reports required terminal system time: ${remoteTerminalSettings.systemTime}")

                        proceedAfterFailure(context)
                    }
                    is Result.Failure -> {
                        Logger2.logError("Error encountered while attempting to retrieve remote terminal settings from back end.")
                        // A failed fetch ends the sequence with the back-end error attached, and
                        // no later step runs.
                        handleError(settingsResult.error)
                    }
                }
            }
        }
    }

    private inner class SetSystemClockStep : EmvResponseHandler() {
        override val step: MPIInitializationProcessEvent.Step = MPIInitializationProcessEvent.Step.SetSystemClockStep

        override fun onContext(context: Context) {
            Logger2.logInfo("Setting system clock to ${remoteTerminalSettings.systemDate} ${remoteTerminalSettings.systemTime}.")
            // Relies on remoteTerminalSettings from the fetch step; the date and time strings are
            // passed to the command as received.
            processorListener.sendCommand(MiuraMpi.setSystemClock(remoteTerminalSettings.systemDate, remoteTerminalSettings.systemTime))
        }

        override fun onResponse(context: Context, response: EmvResponse) {
            proceedAfterFailure(context)
        }
    }

    /**
     * Used twice in the step list with different zone names. Each instance sends its command only
     * while the device is charging.
     */
    private inner class SetTimeZoneStep constructor(private val timeZone: String) : EmvResponseHandler() {
        override val step: MPIInitializationProcessEvent.Step = MPIInitializationProcessEvent.Step.SetTimeZoneStep

        override fun onContext(context: Context) {
            if (emvDevice.isCharging()) {
                Logger2.logInfo("Setting terminal time zone to $timeZone.")
                // The zone name is passed straight into the command; the boolean flags are the
                // same for every instance.
                processorListener.sendCommand(MiuraMpi.setTimeZone(true, true, false, false, timeZone))
            } else {
                Logger2.logInfo("Skipping time zone setting for non-Flex.")
                proceedAfterFailure(context)
            }
        }

        override fun onResponse(context: Context, response: EmvResponse) {
            proceedAfterFailure(context)
        }
    }

    private inner class HardResetStep : EmvResponseHandler() {
        override val step: MPIInitializationProcessEvent.Step = MPIInitializationProcessEvent.Step.HardResetStep

        override fun onContext(context: Context) {
            // Plain string comparison of the terminal's yyMMdd date with the remote systemDate.
            // Any difference, including a different format, triggers the hard reset, while equal
            // strings skip straight to the end.
            if (originalSystemClockDate != remoteTerminalSettings.systemDate) {
                Logger2.logInfo("Hard resetting due to change in system clock date.")
                processorListener.sendCommand(MiuraMpi.resetDevice(MiuraMpi.ResetDevice.HARD_RESET))
            } else {
                proceedAfterFailure(context)
            }
        }

        override fun onResponse(context: Context, response: EmvResponse) {
            proceedAfterFailure(context)
        }
    }

    // endregion

    private fun broadcastError(error: Error) {
        // Like notifyInitialisationFailed, but the Error is placed in the status, the broadcast
        // intent extras and the repository call, so receivers can see the cause.
        processorListener.onStatusChanged(EmvStatus.InitialisingFailed(error))
        val errorType = EmvBroadcast.ErrorType.INITIALISATION_FAILED
        emvBroadcastHelper.sendIntent(
            Intent("com.telvarix.core.emv.error")
                .putExtra("com.telvarix.core.emv.extra.error_type", errorType)
                .putExtra("com.telvarix.core.emv.extra.error", error)
        )
        emvEventRepository.onError(errorType, error)
    }

    private fun handleError(error: Error) {
        // Used for back-end failures. The failing step is logged first so that analytics link the
        // error to the step that was current.
        logger.logInitializationFailed(currentStep?.step)
        broadcastError(error)
    }

    /**
     * The tag constants are matched against TLV nodes in terminal replies with getFirstTlv,
     * hasChild and getFirstChild.
     */
    private companion object {
        const val dateFormatPattern: String = "yyMMdd"

        // TLV tags read from terminal responses
        const val cardIdentificationTag: Int = 0xE1
        /**
         * Both the card status tag and the printer status tag are looked up as children of the
         * identification template, not at the top level of the reply.
         */
        const val cardStatusTag: Int = 0x48
        const val printerStatusTag: Int = 0xDFA401
        const val systemClockDateTag: Int = 0x9A
        const val systemClockTimeTag: Int = 0x9F21
    }
}
