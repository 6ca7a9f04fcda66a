/*
 * Builds a soft-reset command and reads OS and MPI version strings from the 0xef name/value
 * entries under the first 0xe1 TLV, logging both. Returns null when that TLV is absent or has no
 * 0xef child.
 */
package com.telvarix.android.core.emv

import com.telvarix.android.core.emv.command.EmvCommand
import com.telvarix.android.core.emv.command.MiuraMpi
import com.telvarix.android.core.emv.response.EmvResponse
import com.telvarix.android.core.utils.Logger2

internal data class SoftwareInformation(
    val osVersion: String?,
    val mpiVersion: String?,
) {

    companion object {
        fun softResetCommand(): EmvCommand = MiuraMpi.resetDevice(MiuraMpi.ResetDevice.SOFT_RESET)

        fun parse(emvResponse: EmvResponse): SoftwareInformation? {
            emvResponse.getFirstTlv(0xe1)?.let { data ->
                if (!data.hasChild(0xef)) {
                    return null
                }

                var osVersion: String?
                var mpiVersion: String?

                osVersion = null

                mpiVersion = null
                val children = data.getChildren(0xef)
                for (i in children.indices) {
                    val child = children[i]
                    val key = child.getFirstChild(0xdf0d).valueAsString
                    val value = child.getFirstChild(0xdf7f).valueAsString
                    // A "MASP02-OS" key always overwrites the OS version, while any other key
                    // containing "OS" fills it only while it is still null or empty. So "X-OS"
                    // followed by "MASP02-OS" ends with the MASP02 value. Other keys containing
                    // "MPI" set the MPI version, and the last one wins.
                    if (key == "MASP02-OS" || (key.contains("OS") && (osVersion == null || osVersion.isEmpty()))) {
                        osVersion = value
                    } else if (key.contains("MPI")) {
                        mpiVersion = value
                    }
                }
                Logger2.logInfo("Terminal reports OS version '$osVersion' installed.")
                Logger2.logInfo("Terminal reports MPI version '$mpiVersion' installed.")
                return SoftwareInformation(osVersion, mpiVersion)
            }
            return null
        }
    }
}
