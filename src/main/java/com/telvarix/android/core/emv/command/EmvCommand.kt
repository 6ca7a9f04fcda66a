/*
 * Models commands bound for an EMV terminal as parcelable wrappers around one or more raw byte
 * arrays. Subtypes mark plain, FeliCa and printer-dock control commands, and every subtype shares
 * the type derived from its first array. The factory companion only builds Standard commands; the
 * other subtypes are constructed directly.
 */
package com.telvarix.android.core.emv.command

import android.os.Parcel
import android.os.Parcelable
import com.telvarix.android.core.utils.ByteUtils2
import kotlinx.parcelize.Parcelize

sealed interface EmvCommand : Parcelable {

    companion object EmvCommandFactory {

        fun create(command: ByteArray): Standard =
            Standard(command)

        fun create(commands: List<ByteArray>): Standard =
            Standard(commands)
    }

    val commands: List<ByteArray>
    /**
     * Reads bytes 3 and 4 of the first command as an integer through ByteUtils2. An empty list
     * throws NoSuchElementException, and a first command shorter than five bytes makes copyOfRange
     * throw.
     */
    val type: Int
        get() = ByteUtils2.bytesToInt(commands.first().copyOfRange(3, 5))

    @Parcelize
    data class Standard(override val commands: List<ByteArray>) : EmvCommand {

        constructor(command: ByteArray) : this(listOf(command))
    }

    @Parcelize
    data class Felica(override val commands: List<ByteArray>) : EmvCommand {

        constructor(command: ByteArray) : this(listOf(command))
    }

    sealed interface PrinterDockControl : EmvCommand {

        @Parcelize
        data class GetPairedPrinterDocks(override val commands: List<ByteArray>) : PrinterDockControl {

            constructor(command: ByteArray) : this(listOf(command))
        }

        @Parcelize
        data class SelectDefault(override val commands: List<ByteArray>) : PrinterDockControl {

            constructor(command: ByteArray) : this(listOf(command))
        }

        @Parcelize
        data class Unpair(val address: String, override val commands: List<ByteArray>) : PrinterDockControl {

            constructor(address: String, command: ByteArray) : this(address, listOf(command))
        }
    }
}
