/*
 * Describes the Star Micronics SM-S210i as a Bluetooth ESC/POS printer with Shift_JIS text and a
 * 32-column, 384-dot line, recognised by its exact Bluetooth name.
 */
package com.telvarix.android.core.printer

import android.bluetooth.BluetoothDevice
import com.telvarix.android.core.emv.BluetoothDeviceConnector
import com.telvarix.android.core.utils.StringUtils
import jp.telvarix.escpos.Printer

class StarSmS210iPrinter(device: BluetoothDevice) : ESCPOSPrinterDevice(StringUtils.CharacterEncoding.SHIFT_JIS, BluetoothDeviceConnector(device)) {
    val manufacturer: String = "Star Micronics"
    public override val model: String = "SM-S210i"
    override val displayName: String = "Star Micronics SM-S210i"
    public override val printer: Printer
        get() = Printer.Printer_StarMicronics_S210I
    override val charsPerLine: Int
        get() = 32
    override val paperWidthDots: Int
        get() = 384

    companion object {
        const val DEFAULT_PADDING = 8
        @JvmStatic
        fun matchesDevice(device: BluetoothDevice?): Boolean {
            // Unlike the other matchers this is an exact, case-sensitive comparison, so "Star
            // Micronics SM-S210i" would not match. A null device or a null name makes the ==
            // comparison false.
            return "Star Micronics" == device?.getName()
        }
    }
}
