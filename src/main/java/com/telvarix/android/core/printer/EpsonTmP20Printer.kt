/*
 * Describes a portable Bluetooth printer run through ESCPOSPrinterDevice with Shift_JIS text, with
 * a 32-character, 384-dot line and the shared portable profile. matches wants an underscore right
 * after the model number, so names belonging to EpsonTmP20IIPrinter, which have letters there, are
 * not taken here.
 */
package com.telvarix.android.core.printer

import android.bluetooth.BluetoothDevice
import com.telvarix.android.core.emv.BluetoothDeviceConnector
import com.telvarix.android.core.utils.StringUtils
import jp.telvarix.escpos.Printer
import kotlin.jvm.JvmStatic

class EpsonTmP20Printer(
    device: BluetoothDevice
) : ESCPOSPrinterDevice(
    StringUtils.CharacterEncoding.SHIFT_JIS,
    BluetoothDeviceConnector(device)
) {
    val manufacturer: String = "Epson"
    override val model: String = "TM-P20"
    override val displayName: String = "Epson TM-P20"

    override val printer: Printer = Printer.Printer_Epson_Portable

    override val charsPerLine: Int
        get() = 32

    override val paperWidthDots: Int
        get() = 384

    companion object {
        @JvmStatic
        fun matches(device: BluetoothDevice?) =
            StringUtils.nullToEmpty(device?.name).startsWith("TM-P20_")
    }
}
