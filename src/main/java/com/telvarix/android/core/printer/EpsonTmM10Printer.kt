/*
 * Describes a Bluetooth receipt printer driven through ESCPOSPrinterDevice with Shift_JIS text and
 * a BluetoothDeviceConnector. It supplies its model strings and printer profile, and overrides the
 * line to 34 characters and 408 dots. The static matches check lets callers choose this class from
 * the device's Bluetooth name before constructing it.
 */
package com.telvarix.android.core.printer

import android.bluetooth.BluetoothDevice
import com.telvarix.android.core.emv.BluetoothDeviceConnector
import com.telvarix.android.core.utils.StringUtils
import jp.telvarix.escpos.Printer
import kotlin.jvm.JvmStatic

class EpsonTmM10Printer(
    device: BluetoothDevice
) : ESCPOSPrinterDevice(
    StringUtils.CharacterEncoding.SHIFT_JIS,
    BluetoothDeviceConnector(device)
) {
    val manufacturer: String = "Epson"
    override val model: String = "TM-m10"
    override val displayName: String = "Epson TM-m10"

    override val printer: Printer = Printer.Printer_Epson_TMM10

    override val charsPerLine: Int
        get() = 34

    override val paperWidthDots: Int
        get() = 408

    companion object {
        @JvmStatic
        fun matches(device: BluetoothDevice?): Boolean {
            val deviceName = StringUtils.nullToEmpty(device?.name)
            // A prefix test, so a name with any suffix after the model string also matches.
            return deviceName.startsWith("TM-m10")
        }
    }
}
