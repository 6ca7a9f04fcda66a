/*
 * Sends the configuration query and returns the version string of the "emv.cfg" entry among the
 * 0xed children of the first 0xe1 TLV. The result is null when that TLV is absent, it has no 0xed
 * child, or no entry matches.
 */
package com.telvarix.android.core.emv

import com.telvarix.android.core.emv.command.EmvCommand
import com.telvarix.android.core.emv.command.MiuraMpi
import com.telvarix.android.core.emv.response.EmvResponse

internal data class ConfigVersion(val version: String) {

    companion object {
        fun configCommand(): EmvCommand = MiuraMpi.getConfiguration()

        fun parse(emvResponse: EmvResponse): ConfigVersion? {
            val data = emvResponse.getFirstTlv(0xe1)
            if (data == null || !data.hasChild(0xed)) {
                return null
            }
            val children = data.getChildren(0xed)
            // Entries are scanned in order and the first match returns at once.
            for (i in children.indices) {
                val child = children[i]
                if (child.getFirstChild(0xdf0d).valueAsString == "emv.cfg") {
                    return ConfigVersion(child.getFirstChild(0xdf7f).valueAsString)
                }
            }
            return null
        }
    }
}
