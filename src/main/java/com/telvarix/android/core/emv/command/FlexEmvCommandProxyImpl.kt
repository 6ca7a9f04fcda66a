/*
 * Routes EMV, printer, NFC and device-control requests from the proxy interface to
 * ExternalDeviceService for the Flex terminal. Most requests are built as MiuraMpi commands and
 * placed on an unbounded channel. One coroutine started in init drains that channel in order,
 * finishing each send before it takes the next. Printing an image and FeliCa state changes call
 * the service directly. Terminal updates and FeliCa card commands each run in their own coroutine
 * on the application scope, so none of these is ordered against the queued commands.
 */
package com.telvarix.android.core.emv.command

import android.os.Process
import android.util.Base64
import com.telvarix.android.core.application.ForApplication
import com.telvarix.android.core.emv.processor.operation.CutType
import com.telvarix.android.core.emv.status.DeviceCommand
import com.telvarix.android.core.service.ExternalDeviceService
import com.telvarix.android.core.utils.Logger2
import java.io.File
import java.util.Calendar
import java.util.concurrent.CancellationException
import javax.inject.Inject
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

/**
 * [EmvCommandProxy] implementation for the Flex terminal, backed by
 * [ExternalDeviceService].
 *
 * Display and LED methods are no-ops on this terminal.
 *
 * Commands are enqueued into [commandChannel] and sent one at a time by a
 * dedicated consumer coroutine.
 */
class FlexEmvCommandProxyImpl @Inject constructor(
  @ForApplication private val scope: CoroutineScope,
) : EmvCommandProxy {

  /**
   * Unlimited capacity means trySend never fails for lack of room; it fails only once the channel
   * is closed.
   */
  private val commandChannel = Channel<EmvCommand>(Channel.UNLIMITED)

  init {
    // The consumer lives as long as the application scope; because each send is awaited before the
    // next command is read, commands reach the device one at a time in enqueue order.
    scope.launch {
      try {
        for (command in commandChannel) {
          sendCommandSafely(command)
        }
      } finally {
        // The loop normally ends through scope cancellation; closing the channel then makes later
        // sendCommand calls fail and log a warning rather than queue commands that nobody will
        // read.
        commandChannel.close()
      }
    }
  }

  override fun getPairedPrinterDocks() =
      sendCommand(MiuraMpi.getPairedPrinterDocks())

  override fun refreshBatteryStatus() =
      sendCommand(MiuraMpi.getBatteryStatus(false))

  // --- Device commands ---

  override fun startTransaction(amount: Double) =
      sendCommand(MiuraMpi.startTransaction(amount, Calendar.getInstance()))

  override fun abortTransaction() =
      sendCommand(MiuraMpi.abortTransaction())

  override fun openNfc() =
      sendCommand(MiuraMpi.openNfc())

  override fun stopNfc() =
      sendCommand(MiuraMpi.stopNfc())

  /**
   * Not queued: the service prints straight away, so this can overtake commands still waiting in
   * the channel.
   */
  override fun printImage(file: File, cutType: CutType) =
      ExternalDeviceService.printImage(file, cutType)

  override fun clearSpool() =
      sendCommand(MiuraMpi.clearSpool())

  override fun spoolText(text: String) =
      sendCommand(MiuraMpi.spoolText(text))

  override fun spoolImage(fileName: String, folder: MiuraMpi.SpoolImage) =
      sendCommand(MiuraMpi.spoolImage(fileName, folder))

  override fun spoolPrint() =
      sendCommand(MiuraMpi.spoolPrint())

  override fun selectDefaultPrinterDock(bluetoothAddress: String) =
      sendCommand(MiuraMpi.selectDefaultPrinterDock(bluetoothAddress))

  override fun unpairPrinterDock(bluetoothAddress: String) =
      sendCommand(MiuraMpi.unpairPrinterDock(bluetoothAddress))

  /**
   * Each call starts a separate coroutine, so two quick calls, such as an update and its cancel,
   * are not guaranteed to reach the service in call order.
   */
  override fun requestTerminalUpdate() {
    scope.launch {
      ExternalDeviceService.requestTerminalUpdate()
    }
  }

  override fun requestTerminalUpdateCancel() {
    scope.launch {
      ExternalDeviceService.requestTerminalUpdateCancel()
    }
  }

  /**
   * Kills the app's own process 500 ms after queuing the launcher change; the consumer has only
   * that window to deliver the command, since anything still queued is lost with the process.
   */
  override fun setMASPLauncherApp(packageName: String, applicationMainClass: String) {
    sendCommand(MiuraMpi.setMASPLauncherApp(packageName, applicationMainClass))
    // Kill this process shortly after the command has been queued
    scope.launch {
      delay(500)
      Process.killProcess(Process.myPid())
    }
  }

  override fun launchAndroidApp(packageName: String, params: String, closeConnection: Boolean) =
      sendCommand(MiuraMpi.launchAndroidApp(packageName, params, closeConnection))

  override fun androidUiControl(
    disableExpandingStatusBar: Boolean,
    disableNotificationAlerts: Boolean,
    hideNavigationControls: Boolean,
  ) = sendCommand(
      MiuraMpi.androidUiControl(
          disableExpandingStatusBar,
          disableNotificationAlerts,
          hideNavigationControls,
      ))

  // --- FeliCa commands ---

  override fun felicaCancelCommand() =
      sendFelicaStatus(DeviceCommand.Stop)

  override fun felicaClaimDevice() =
      sendFelicaStatus(DeviceCommand.Start)

  override fun felicaResetCancelCommand() =
      sendFelicaStatus(DeviceCommand.Restart)

  override fun felicaReleaseDevice(skipResetDisplay: Boolean) =
      sendFelicaStatus(DeviceCommand.ReleaseDevice(skipResetDisplay))

  /**
   * Runs synchronously on the caller's thread and bypasses the queue.
   */
  private fun sendFelicaStatus(status: DeviceCommand) {
    ExternalDeviceService.changeFelicaState(status)
  }

  override fun sendFelicaCommand(feliCaCardDataCommand: FelicaCardDataCommand) {
    scope.launch {
      ExternalDeviceService.sendFelicaCommand(feliCaCardDataCommand)
    }
  }

  // --- MPI EMV transaction commands ---

  override fun startContactlessTransaction(amount: Double) =
      sendCommand(MiuraMpi.startContactlessTransaction(amount, Calendar.getInstance()))

  override fun continueTransaction(issuerResponse: ByteArray) =
      sendCommand(MiuraMpi.continueTransaction(issuerResponse))

  /**
   * Continues the transaction with a fixed issuer response decoded from a Base64 constant instead
   * of one received from a host.
   */
  override fun continueTransactionOfflineDeclined() =
      sendCommand(MiuraMpi.continueTransaction(Base64.decode("igJaMw==", Base64.DEFAULT)))

  override fun flexScreenDisplay(command: DisplayCommand) =
      sendCommand(MiuraMpi.displayScreen(command.toDisplayElements()))

  override fun displayIdleScreen() =
      flexScreenDisplay(DisplayCommand.DisplayScreen.IDLE)

  override fun disablePowerButton() =
      sendCommand(MiuraMpi.setPowerButtonDisabled(true))

  override fun enablePowerButton() =
      sendCommand(MiuraMpi.setPowerButtonDisabled(false))

  // --- No-op methods ---

  override fun displayText(text: List<String>) {}
  override fun illuminateLED(red: Boolean, green: Boolean, blue: Boolean, white: Boolean) {}
  override fun displayImage(image: EmvImage) {}
  override fun displayImageWithText(image: EmvImage, line1: String, line2: String, shouldBlink: Boolean) {}

  // --- Send helper ---

  private fun sendCommand(command: EmvCommand) {
    // Non-suspending, so callers on any thread can enqueue without waiting; if the channel is
    // already closed, the command type is logged in hex.
    val enqueueResult = commandChannel.trySend(command)
    if (enqueueResult.isFailure) {
      Logger2.logWarning(
          "FlexEmvCommandProxyImpl: enqueue failed type=0x${Integer.toHexString(command.type)}",
          enqueueResult.exceptionOrNull(),
      )
    }
  }

  private suspend fun sendCommandSafely(command: EmvCommand) {
    try {
      ExternalDeviceService.sendEmvCommand(command)
    } catch (e: CancellationException) {
      throw e
    } catch (e: Exception) {
      Logger2.logError("FlexEmvCommandProxyImpl: sendEmvCommand failed", e)
    }
  }
}
