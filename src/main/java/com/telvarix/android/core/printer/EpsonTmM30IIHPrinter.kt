/*
 * Describes a Bluetooth printer run through ESCPOSPrinterDevice with Shift_JIS text. It supplies
 * its model strings and printer profile and keeps the inherited characters per line and dot width.
 * matches selects this class by Bluetooth name prefix, and EpsonTmM30Printer.matches rejects the
 * same names, so the two never both accept a device.
 */
package com.telvarix.android.core.printer

import android.bluetooth.BluetoothDevice
import com.telvarix.android.core.emv.BluetoothDeviceConnector
import com.telvarix.android.core.utils.StringUtils
import jp.telvarix.escpos.Printer
import kotlin.jvm.JvmStatic

class EpsonTmM30IIHPrinter(
    device: BluetoothDevice
) : ESCPOSPrinterDevice(
    StringUtils.CharacterEncoding.SHIFT_JIS,
    BluetoothDeviceConnector(device)
) {
    val manufacturer: String = "Epson"
    override val model: String = "TM-m30II-H"
    override val displayName: String = "Epson TM-m30II-H"

    override val printer: Printer = Printer.Printer_Epson_TMM30II_H

    companion object {
        @JvmStatic
        fun matches(device: BluetoothDevice?): Boolean =
            StringUtils.nullToEmpty(device?.name).startsWith("TM-m30II-H")
    }
}
