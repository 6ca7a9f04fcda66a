/*
 * Describes a Bluetooth printer run through ESCPOSPrinterDevice with Shift_JIS text, with its own
 * printer profile and inherited characters per line. The dot width is read from the inherited
 * paperWidthDot on each access: a value of 0 or less gives 384, while 576 stays 576. matches
 * selects the class by Bluetooth name prefix.
 */
package com.telvarix.android.core.printer

import android.bluetooth.BluetoothDevice
import com.telvarix.android.core.emv.BluetoothDeviceConnector
import com.telvarix.android.core.utils.StringUtils
import jp.telvarix.escpos.Printer
import kotlin.jvm.JvmStatic

class EpsonTmP80IIPrinter(
    device: BluetoothDevice
) : ESCPOSPrinterDevice(
    StringUtils.CharacterEncoding.SHIFT_JIS,
    BluetoothDeviceConnector(device)
) {
    val manufacturer: String = "Epson"
    override val model: String = "TM-P80II"
    override val displayName: String = "Epson TM-P80II"

    // Falls back to 384 dots when no positive width is configured
    override val paperWidthDots: Int
        get() = paperWidthDot.takeIf { it > 0 } ?: 384

    override val printer: Printer = Printer.Printer_Epson_TMP80II

    companion object {
        @JvmStatic
        fun matches(device: BluetoothDevice?) =
            StringUtils.nullToEmpty(device?.name).startsWith("TM-P80II")
    }
}
