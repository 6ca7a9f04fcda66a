/*
 * Describes the Star Micronics mC-Print3 as a Bluetooth ESC/POS printer with Shift_JIS text and a
 * 576-dot line, recognised by its Bluetooth name prefix.
 */
package com.telvarix.android.core.printer

import android.bluetooth.BluetoothDevice
import com.telvarix.android.core.emv.BluetoothDeviceConnector
import com.telvarix.android.core.utils.StringUtils
import jp.telvarix.escpos.Printer

class StarMcPrint3Printer(device: BluetoothDevice) :
    ESCPOSPrinterDevice(StringUtils.CharacterEncoding.SHIFT_JIS, BluetoothDeviceConnector(device)) {
    val manufacturer: String = "Star Micronics"
    public override val model: String = "mC-Print3"
    override val displayName: String = "Star Micronics mC-Print3"

    public override val printer: Printer
        get() = Printer.Printer_StarMicronics_MCPtrint3

    /**
     * Only the dot width is set for this model. charsPerLine is not overridden, so it comes from
     * ESCPOSPrinterDevice.
     */
    override val paperWidthDots: Int
        get() = 576

    companion object {
        const val DEFAULT_PADDING = 8

        @JvmStatic
        fun matchesDevice(device: BluetoothDevice?): Boolean {
            // The test is case-sensitive, so the name must begin with "mC-Print3" exactly as
            // written.
            return StringUtils.nullToEmpty(device?.name).startsWith("mC-Print3")
        }
    }
}
