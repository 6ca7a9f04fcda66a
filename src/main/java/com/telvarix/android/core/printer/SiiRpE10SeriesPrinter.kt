/*
 * Describes the SII RP-E10 series as one Bluetooth ESC/POS printer type with Shift_JIS text, 48
 * columns and 576 dots, matched by a short name prefix.
 */
package com.telvarix.android.core.printer

import android.bluetooth.BluetoothDevice
import com.telvarix.android.core.emv.BluetoothDeviceConnector
import com.telvarix.android.core.utils.StringUtils
import jp.telvarix.escpos.Printer

class SiiRpE10SeriesPrinter(device: BluetoothDevice) :
    ESCPOSPrinterDevice(StringUtils.CharacterEncoding.SHIFT_JIS, BluetoothDeviceConnector(device)) {
    val manufacturer: String = "SII"
    public override val model: String = "RP-E10 Series"
    public override val displayName: String = "SII RP-E10 Series"
    public override val printer: Printer
        get() = Printer.Printer_Epson_TMM10

    override val charsPerLine: Int
        get() = 48

    override val paperWidthDots: Int
        get() = 576

    companion object {
        const val DEFAULT_PADDING = 8

        @JvmStatic
        fun matchesDevice(device: BluetoothDevice?): Boolean {
            // The prefix stops at "RP-E1", so "RP-E10", "RP-E11" and any other name beginning that
            // way all match. A null device goes through nullToEmpty via the safe call.
            return StringUtils.nullToEmpty(device?.name).startsWith("RP-E1")
        }
    }
}
