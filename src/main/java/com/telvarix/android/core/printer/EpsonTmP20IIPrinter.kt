/*
 * Describes a portable Bluetooth printer run through ESCPOSPrinterDevice with Shift_JIS text, with
 * a 32-character, 384-dot line. It shares the portable printer profile with EpsonTmP20Printer and
 * EpsonTmP60IIPrinter. The EpsonTmP20Printer prefix needs an underscore right after the model
 * number, so names accepted here never satisfy that matcher.
 */
package com.telvarix.android.core.printer

import android.bluetooth.BluetoothDevice
import com.telvarix.android.core.emv.BluetoothDeviceConnector
import com.telvarix.android.core.utils.StringUtils
import jp.telvarix.escpos.Printer
import kotlin.jvm.JvmStatic

class EpsonTmP20IIPrinter(
    device: BluetoothDevice
) : ESCPOSPrinterDevice(
    StringUtils.CharacterEncoding.SHIFT_JIS,
    BluetoothDeviceConnector(device)
) {
    val manufacturer: String = "Epson"
    override val model: String = "TM-P20II"
    override val displayName: String = "Epson TM-P20II"

    override val printer: Printer = Printer.Printer_Epson_Portable

    override val charsPerLine: Int
        get() = 32

    override val paperWidthDots: Int
        get() = 384

    companion object {
        @JvmStatic
        fun matches(device: BluetoothDevice?) =
            StringUtils.nullToEmpty(device?.name).startsWith("TM-P20II")
    }
}
