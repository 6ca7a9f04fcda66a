/*
 * Builds the battery-status command and turns its reply into a level and a status byte, both read
 * from children of the first 0xe1 TLV.
 */
package com.telvarix.android.core.emv

import com.telvarix.android.core.emv.command.EmvCommand
import com.telvarix.android.core.emv.command.MiuraMpi
import com.telvarix.android.core.emv.response.EmvResponse

internal data class BatteryInformation(val level: Int, val status: Byte) {

    companion object {
        fun batteryCommand(): EmvCommand = MiuraMpi.getBatteryStatus(false)

        fun parse(response: EmvResponse): BatteryInformation? {
            response.getFirstTlv(0xe1)?.let { data ->
                if (!data.hasChild(0xdfa20a) || !data.hasChild(0xdfa209)) {
                    return null
                }
                val level = data.getFirstChild(0xdfa20a).valueAsInt
                val status = data.getFirstChild(0xdfa209).valueAsByte
                return BatteryInformation(level, status)
            }
            return null
        }
    }
}
