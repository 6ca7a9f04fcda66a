/*
 * Describes the Star Micronics SM-L200 as a Bluetooth ESC/POS printer with Shift_JIS text and a
 * 32-column, 384-dot line, recognised by its Bluetooth name prefix.
 */
package com.telvarix.android.core.printer

import android.bluetooth.BluetoothDevice
import com.telvarix.android.core.emv.BluetoothDeviceConnector
import com.telvarix.android.core.utils.StringUtils
import jp.telvarix.escpos.Printer

class StarL200Printer(device: BluetoothDevice) :
    ESCPOSPrinterDevice(StringUtils.CharacterEncoding.SHIFT_JIS, BluetoothDeviceConnector(device)) {
    val manufacturer: String = "Star Micronics"
    public override val model: String = "SM-L200"
    override val displayName: String = "Star Micronics SM-L200"
    public override val printer: Printer
        get() = Printer.Printer_StarMicronics_L200

    override val charsPerLine: Int
        get() = 32

    override val paperWidthDots: Int
        get() = 384

    companion object {
        const val DEFAULT_PADDING = 8

        @JvmStatic
        fun matchesDevice(device: BluetoothDevice?): Boolean {
            // The prefix includes a space and the test is case-sensitive, so "STAR L200-1" matches
            // but "Star L200" does not.
            return StringUtils.nullToEmpty(device?.name).startsWith("STAR L200");
        }
    }
}
