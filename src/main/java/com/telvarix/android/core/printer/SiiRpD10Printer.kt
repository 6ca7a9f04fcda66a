/*
 * Describes the SII RP-D10 as a Bluetooth ESC/POS printer with Shift_JIS text, using the
 * Printer_Epson_TMM10 library profile with 48 columns on 576 dots, and recognises it by its
 * Bluetooth name.
 */
package com.telvarix.android.core.printer

import android.bluetooth.BluetoothDevice
import com.telvarix.android.core.emv.BluetoothDeviceConnector
import com.telvarix.android.core.utils.StringUtils
import jp.telvarix.escpos.Printer

class SiiRpD10Printer(device: BluetoothDevice) : ESCPOSPrinterDevice(StringUtils.CharacterEncoding.SHIFT_JIS, BluetoothDeviceConnector(device)) {
    val manufacturer: String = "SII"
    override val model: String = "RP-D10"
    override val displayName: String = "SII RP-D10"
    override val printer: Printer
        get() = Printer.Printer_Epson_TMM10
    /**
     * 576 dots over 48 columns gives 12 dots per character, the same ratio as the 32-column,
     * 384-dot models.
     */
    override val charsPerLine: Int
        get() = 48
    override val paperWidthDots: Int
        get() = 576

    companion object {
        const val DEFAULT_PADDING = 8
        @JvmStatic
        fun matchesDevice(device: BluetoothDevice?): Boolean {
            // The test is case-sensitive, and the name must begin with "RP-D10".
            return StringUtils.nullToEmpty(device?.getName()).startsWith("RP-D10")
        }
    }
}
