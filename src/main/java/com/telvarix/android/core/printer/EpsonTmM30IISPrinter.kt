/*
 * Describes a Bluetooth printer run through ESCPOSPrinterDevice with Shift_JIS text, supplying
 * model strings and a printer profile with inherited widths. matches also returns true for names
 * carrying the EpsonTmM30IISLPrinter prefix, because that prefix begins with this one. The order
 * in which a caller tries the two matchers therefore matters.
 */
package com.telvarix.android.core.printer

import android.bluetooth.BluetoothDevice
import com.telvarix.android.core.emv.BluetoothDeviceConnector
import com.telvarix.android.core.utils.StringUtils
import jp.telvarix.escpos.Printer
import kotlin.jvm.JvmStatic

class EpsonTmM30IISPrinter(
    device: BluetoothDevice
) : ESCPOSPrinterDevice(
    StringUtils.CharacterEncoding.SHIFT_JIS,
    BluetoothDeviceConnector(device)
) {
    val manufacturer: String = "Epson"
    override val model: String = "TM-m30II-S"
    override val displayName: String = "Epson TM-m30II-S"

    override val printer: Printer = Printer.Printer_Epson_TMM30II_S

    companion object {
        @JvmStatic
        fun matches(device: BluetoothDevice?): Boolean =
            StringUtils.nullToEmpty(device?.name).startsWith("TM-m30II-S")
    }
}
