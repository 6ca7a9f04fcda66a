/*
 * Queries device information and reduces the 0xed name/value entries under the first 0xe1 TLV to a
 * serial number and an LED capability flag, logging each value it finds. Returns null when that
 * TLV is absent or has no 0xed child.
 */
package com.telvarix.android.core.emv

import com.telvarix.android.core.emv.command.EmvCommand
import com.telvarix.android.core.emv.command.MiuraMpi
import com.telvarix.android.core.emv.response.EmvResponse
import com.telvarix.android.core.utils.Logger2

internal data class DeviceInformation(
    val serialNumber: String?,
    val hasMulticoloredLEDs: Boolean,
) {

    companion object {
        fun deviceCommand(): EmvCommand = MiuraMpi.getDeviceInformation()

        fun parse(response: EmvResponse): DeviceInformation? {
            response.getFirstTlv(0xe1)?.let { data ->
                if (!data.hasChild(0xed)) {
                    return null
                }

                // serialNumber stays null unless a "Serial" entry appears; if several appear, the
                // last one is kept.
                var serialNumber: String?
                var hasMulticoloredLEDs = false

                val children = data.getChildren(0xed)
                serialNumber = null
                for (i in children.indices) {
                    val child = children[i]
                    // Each entry is keyed by its 0xdf0d string and its value is read from 0xdf7f;
                    // keys other than "Serial" and "LEDs" are ignored.
                    val key = child.getFirstChild(0xdf0d).valueAsString
                    if (key == "Serial") {
                        serialNumber = child.getFirstChild(0xdf7f).valueAsString
                        Logger2.logInfo("Serial number: $serialNumber.")
                    } else if (key == "LEDs") {
                        val value = child.getFirstChild(0xdf7f).valueAsString
                        Logger2.logInfo("LEDs: $value.")
                        // The last "LEDs" entry decides the result
                        hasMulticoloredLEDs = value.contains("B-A-G-R") || value.contains("MASP02")
                    }
                }
                return DeviceInformation(serialNumber, hasMulticoloredLEDs)
            }
            return null
        }
    }
}
