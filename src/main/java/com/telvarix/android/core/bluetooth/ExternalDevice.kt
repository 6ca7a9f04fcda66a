/*
 * Wraps a Bluetooth card terminal or receipt printer around a TerminalConnection and chooses the
 * concrete class for a given BluetoothDevice. Address, Bluetooth device and connection state are
 * read from the connector on every access rather than stored. Connecting hands the connector a
 * callback that routes bytes through onDataReceived to handleResponse, which subclasses override.
 * The companion's of() builds terminals through the user object graph and printers directly.
 */
package com.telvarix.android.core.bluetooth

import android.bluetooth.BluetoothDevice
import com.telvarix.android.core.application.CoreApplication
import com.telvarix.android.core.emv.BluetoothDeviceConnector
import com.telvarix.android.core.emv.TerminalConnection
import com.telvarix.android.core.emv.device.FlexEmvDevice
import com.telvarix.android.core.emv.device.TelvarixEmvDevice
import com.telvarix.android.core.event.TerminalConnectionFlowEvent
import com.telvarix.android.core.printer.EpsonTmM10Printer
import com.telvarix.android.core.printer.EpsonTmM30IIHPrinter
import com.telvarix.android.core.printer.EpsonTmM30IIIHPrinter
import com.telvarix.android.core.printer.EpsonTmM30IISLPrinter
import com.telvarix.android.core.printer.EpsonTmM30IISPrinter
import com.telvarix.android.core.printer.EpsonTmM30Printer
import com.telvarix.android.core.printer.EpsonTmP20IIPrinter
import com.telvarix.android.core.printer.EpsonTmP20Printer
import com.telvarix.android.core.printer.EpsonTmP60IIPrinter
import com.telvarix.android.core.printer.EpsonTmP80IIPrinter
import com.telvarix.android.core.printer.EpsonTmT20IIPrinter
import com.telvarix.android.core.printer.SiiMpB20Printer
import com.telvarix.android.core.printer.SiiRpD10Printer
import com.telvarix.android.core.printer.SiiRpE10SeriesPrinter
import com.telvarix.android.core.printer.StarL200Printer
import com.telvarix.android.core.printer.StarMcPrint3Printer
import com.telvarix.android.core.printer.StarSmS210iPrinter
import com.telvarix.android.core.service.ExternalDeviceService.ConnectionState
import java.io.Serializable

/**
 * A Bluetooth accessory (card terminal or receipt printer) reached through a [TerminalConnection].
 * Bytes received from the connection arrive in [onDataReceived].
 */
abstract class ExternalDevice(private val connector: TerminalConnection) {

    enum class DeviceType : Serializable {
        EMV,
        PRINTER
    }

    abstract val deviceType: DeviceType

    /**
     * Defaults to getDeviceName(), which in turn defaults to the connector's name, so a subclass
     * can change the shown name by overriding either one.
     */
    open val displayName: String get() = getDeviceName()

    val address: String get() = connector.address

    val bluetoothDevice: BluetoothDevice? get() = connector.bluetoothDevice

    val connectionState: ConnectionState get() = connector.connectionState

    /**
     * Open, unlike connectionState, so a subclass can define being connected differently from the
     * connector reporting CONNECTED.
     */
    open val isConnected: Boolean get() = connector.connectionState == ConnectionState.CONNECTED

    open fun getDeviceName(): String = connector.name

    /**
     * The ID is the Bluetooth address itself, so it is the same string that address returns.
     */
    fun getDeviceId(): String = address

    open fun hasAutoCut(): Boolean = false

    /**
     * Opens the connection; [onFailed] runs when it cannot be established.
     */
    fun connect(onFailed: () -> Unit) {
        // The connector receives the failure callback unchanged and a lambda that forwards each
        // chunk it delivers to onDataReceived, so a subclass override of that method sees the
        // incoming bytes.
        connector.start(onFailed) { onDataReceived(it) }
    }

    fun write(bytes: ByteArray) {
        connector.write(bytes)
    }

    fun closeConnection() {
        connector.disconnect()
    }

    /** Closes the connection at once; subclasses route [disconnect] with a delay here. */
    fun disconnect() {
        closeConnection()
    }

    /**
     * The base version ignores the flag and closes at once; only an override can act on
     * delayDisconnectIfWorking.
     */
    open fun disconnect(delayDisconnectIfWorking: Boolean) {
        closeConnection()
    }

    open fun onDataReceived(bytes: ByteArray) {
        handleResponse(bytes)
    }

    /**
     * No-op by default, so unless a subclass overrides this or onDataReceived, incoming bytes are
     * dropped.
     */
    open fun handleResponse(response: ByteArray) = Unit

    protected fun reportConnectionStep(step: TerminalConnectionFlowEvent.Step) {
        // Both lookups are null-checked, so with no user object graph the step is quietly not
        // reported.
        CoreApplication.userObjectGraph?.userEventService()?.trackTerminalConnectionFlow(step)
    }

    companion object {
        /**
         * Creates the device matching a Bluetooth device's name: a Flex or M010 terminal, or one of
         * the supported receipt printers. Null when the device is null or not supported, or when
         * a terminal is found with no user session.
         */
        @JvmStatic
        fun of(device: BluetoothDevice?): ExternalDevice? {
            // Branches run top to bottom and the first match wins, so reordering them can change
            // which class a device gets; a matching terminal branch that yields null still ends
            // the search rather than falling through to the printer checks.
            device ?: return null
            val graph = CoreApplication.userObjectGraph
            return when {
                // Flex terminals take a BluetoothDeviceConnector wrapping the device, whereas the
                // M010 factory on the next branch receives the raw BluetoothDevice.
                FlexEmvDevice.isStoresPt2Device(device) -> graph?.emvDeviceFactoryForFlex()?.createDevice(BluetoothDeviceConnector(device))
                TelvarixEmvDevice.matches(device) -> graph?.emvDeviceFactoryForM010()?.createDevice(device)
                // Printers are constructed directly, with no dependency on the user object graph.
                EpsonTmM10Printer.matches(device) -> EpsonTmM10Printer(device)
                EpsonTmM30IIHPrinter.matches(device) -> EpsonTmM30IIHPrinter(device)
                EpsonTmM30IIIHPrinter.matches(device) -> EpsonTmM30IIIHPrinter(device)
                EpsonTmM30IISLPrinter.matches(device) -> EpsonTmM30IISLPrinter(device)
                EpsonTmM30IISPrinter.matches(device) -> EpsonTmM30IISPrinter(device)
                EpsonTmM30Printer.matches(device) -> EpsonTmM30Printer(device)
                EpsonTmP20IIPrinter.matches(device) -> EpsonTmP20IIPrinter(device)
                EpsonTmP20Printer.matches(device) -> EpsonTmP20Printer(device)
                EpsonTmP60IIPrinter.matches(device) -> EpsonTmP60IIPrinter(device)
                EpsonTmP80IIPrinter.matches(device) -> EpsonTmP80IIPrinter(device)
                EpsonTmT20IIPrinter.matchesDevice(device) -> EpsonTmT20IIPrinter(device)
                SiiMpB20Printer.matchesDevice(device) -> SiiMpB20Printer(device)
                SiiRpD10Printer.matchesDevice(device) -> SiiRpD10Printer(device)
                SiiRpE10SeriesPrinter.matchesDevice(device) -> SiiRpE10SeriesPrinter(device)
                StarL200Printer.matchesDevice(device) -> StarL200Printer(device)
                StarMcPrint3Printer.matchesDevice(device) -> StarMcPrint3Printer(device)
                StarSmS210iPrinter.matchesDevice(device) -> StarSmS210iPrinter(device)
                else -> null
            }
        }
    }
}
