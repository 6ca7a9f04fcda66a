/*
 * Describes a Bluetooth printer run through ESCPOSPrinterDevice with Shift_JIS text, supplying
 * model strings and a printer profile with inherited widths. This prefix extends the one
 * EpsonTmM30IISPrinter.matches checks, so that matcher accepts these names too. Whichever matcher
 * a caller tries first decides the class.
 */
package com.telvarix.android.core.printer

import android.bluetooth.BluetoothDevice
import com.telvarix.android.core.emv.BluetoothDeviceConnector
import com.telvarix.android.core.utils.StringUtils
import jp.telvarix.escpos.Printer
import kotlin.jvm.JvmStatic

class EpsonTmM30IISLPrinter(
    device: BluetoothDevice
) : ESCPOSPrinterDevice(
    StringUtils.CharacterEncoding.SHIFT_JIS,
    BluetoothDeviceConnector(device)
) {
    val manufacturer: String = "Epson"
    override val model: String = "TM-m30II-SL"
    override val displayName: String = "Epson TM-m30II-SL"

    override val printer: Printer = Printer.Printer_Epson_TMM30II_SL

    companion object {
        @JvmStatic
        fun matches(device: BluetoothDevice?): Boolean =
            StringUtils.nullToEmpty(device?.name).startsWith("TM-m30II-SL")
    }
}
