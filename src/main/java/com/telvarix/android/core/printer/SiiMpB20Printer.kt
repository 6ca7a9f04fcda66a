/*
 * Describes the SII MP-B20 as a Bluetooth ESC/POS printer with Shift_JIS text and a 32-column,
 * 384-dot line, and recognises it by a Bluetooth name prefix.
 */
package com.telvarix.android.core.printer

import android.bluetooth.BluetoothDevice
import com.telvarix.android.core.emv.BluetoothDeviceConnector
import com.telvarix.android.core.utils.StringUtils
import jp.telvarix.escpos.Printer

class SiiMpB20Printer(device: BluetoothDevice) :
    ESCPOSPrinterDevice(StringUtils.CharacterEncoding.SHIFT_JIS, BluetoothDeviceConnector(device)) {
    val manufacturer: String = "SII"
    public override val model: String = "MP-B20"
    override val displayName: String = "SII MP-B20"
    public override val printer: Printer
        get() = Printer.Printer_Seiko_Instruments_MPB20

    /**
     * 384 dots over 32 columns leaves 12 dots for each character.
     */
    override val charsPerLine: Int
        get() = 32

    override val paperWidthDots: Int
        get() = 384

    companion object {
        const val DEFAULT_PADDING = 8

        @JvmStatic
        fun matchesDevice(device: BluetoothDevice?): Boolean {
            // Any name starting with "MP-B20" matches. The safe call turns a null device into
            // null, which goes through nullToEmpty before the prefix test.
            return StringUtils.nullToEmpty(device?.name).startsWith("MP-B20")
        }
    }
}
