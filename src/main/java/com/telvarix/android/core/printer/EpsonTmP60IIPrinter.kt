/*
 * Describes a portable Bluetooth printer run through ESCPOSPrinterDevice with Shift_JIS text,
 * using the shared portable profile but a wider 34-character, 408-dot line. matches selects it by
 * Bluetooth name prefix, and any suffix after the model string is accepted.
 */
package com.telvarix.android.core.printer

import android.bluetooth.BluetoothDevice
import com.telvarix.android.core.emv.BluetoothDeviceConnector
import com.telvarix.android.core.utils.StringUtils
import jp.telvarix.escpos.Printer
import kotlin.jvm.JvmStatic

class EpsonTmP60IIPrinter(
    device: BluetoothDevice
) : ESCPOSPrinterDevice(
    StringUtils.CharacterEncoding.SHIFT_JIS,
    BluetoothDeviceConnector(device)
) {
    val manufacturer: String = "Epson"
    override val model: String = "TM-P60II"
    override val displayName: String = "Epson TM-P60II"

    override val printer: Printer = Printer.Printer_Epson_Portable

    override val charsPerLine: Int
        get() = 34

    override val paperWidthDots: Int
        get() = 408

    companion object {
        @JvmStatic
        fun matches(device: BluetoothDevice?) =
            StringUtils.nullToEmpty(device?.name).startsWith("TM-P60II")
    }
}
