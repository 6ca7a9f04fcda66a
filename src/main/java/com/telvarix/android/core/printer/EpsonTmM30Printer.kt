/*
 * Describes the base model of a Bluetooth printer family run through ESCPOSPrinterDevice with
 * Shift_JIS text, using inherited widths. Its matches accepts the shared family prefix but leaves
 * the longer variant prefixes to their own classes.
 */
package com.telvarix.android.core.printer

import android.bluetooth.BluetoothDevice
import com.telvarix.android.core.emv.BluetoothDeviceConnector
import com.telvarix.android.core.utils.StringUtils
import jp.telvarix.escpos.Printer
import kotlin.jvm.JvmStatic

class EpsonTmM30Printer(
    device: BluetoothDevice
) : ESCPOSPrinterDevice(
    StringUtils.CharacterEncoding.SHIFT_JIS,
    BluetoothDeviceConnector(device)
) {
    val manufacturer: String = "Epson"
    override val model: String = "TM-m30"
    override val displayName: String = "Epson TM-m30"

    override val printer: Printer = Printer.Printer_Epson_TMM30

    companion object {
        @JvmStatic
        fun matches(device: BluetoothDevice?): Boolean {
            val deviceName = StringUtils.nullToEmpty(device?.name)
            // Example: a name that starts with the EpsonTmM30IISLPrinter prefix also starts with
            // the EpsonTmM30IISPrinter prefix, so it is rejected here. A name with only the family
            // prefix, or any other suffix, returns true.
            return deviceName.startsWith("TM-m30") && !(
                    deviceName.startsWith("TM-m30II-H") ||
                            deviceName.startsWith("TM-m30II-S") ||
                            deviceName.startsWith("TM-m30III-H")
                    )
        }
    }
}
