/*
 * Describes the Epson TM-T20II as a Bluetooth ESC/POS printer that uses Shift_JIS text, and
 * recognises it by its Bluetooth device name.
 */
package com.telvarix.android.core.printer

import android.bluetooth.BluetoothDevice
import com.telvarix.android.core.emv.BluetoothDeviceConnector
import com.telvarix.android.core.utils.StringUtils
import jp.telvarix.escpos.Printer

class EpsonTmT20IIPrinter(device: BluetoothDevice) : ESCPOSPrinterDevice(StringUtils.CharacterEncoding.SHIFT_JIS, BluetoothDeviceConnector(device)) {
    val manufacturer: String = "Epson"
    override val model: String = "TM-T20II"
    override val displayName: String = "Epson TM-T20II"
    /**
     * This is the fixed library profile for this model. Neither charsPerLine nor paperWidthDots is
     * overridden here, so ESCPOSPrinterDevice supplies both.
     */
    override val printer: Printer
        get() = Printer.Printer_Epson_TMT20II

    companion object {
        const val DEFAULT_PADDING = 8
        @JvmStatic
        fun matchesDevice(device: BluetoothDevice?): Boolean {
            // This is a prefix test, so a name that starts with "TM-T20II" and has anything after
            // it still matches.
            return StringUtils.nullToEmpty(device?.getName()).startsWith("TM-T20II")
        }
    }
}
