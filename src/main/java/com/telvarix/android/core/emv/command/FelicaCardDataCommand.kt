/*
 * Holds a FeliCa card command both as its raw bytes and as a copy without the first byte, together
 * with a timeout and a retry count. It implements Parcelable by hand. create builds the trimmed
 * copy from the raw bytes, while the parcel constructor restores both arrays exactly as they were
 * written.
 */
package com.telvarix.android.core.emv.command

import android.os.Parcel
import android.os.Parcelable

class FelicaCardDataCommand(
    val rawCommand: ByteArray,
    val command: ByteArray,
    val timeout: Int,
    val retryCount: Int
) : Parcelable {

    /**
     * The first byte of [rawCommand] is not part of [command]; this checks whether the byte after it is zero.
     */
    val isSecondByteZero: Boolean
        get() = rawCommand[1].toInt() == 0

    /**
     * Arrays are compared by content, so two commands holding equal bytes are equal even when they
     * are different array instances; hashCode follows the same rule.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false

        other as FelicaCardDataCommand

        if (!rawCommand.contentEquals(other.rawCommand)) return false
        if (!command.contentEquals(other.command)) return false
        if (timeout != other.timeout) return false
        if (retryCount != other.retryCount) return false

        return true
    }

    override fun hashCode(): Int {
        var result = rawCommand.contentHashCode()
        result = 31 * result + command.contentHashCode()
        result = 31 * result + timeout
        result = 31 * result + retryCount
        return result
    }

    override fun describeContents(): Int = 0

    override fun toString(): String =
        "FelicaCardDataCommand(rawCommand=${rawCommand.contentToString()}, command=${command.contentToString()}, " +
            "timeout=$timeout, retryCount=$retryCount)"

    /**
     * The order of fields written here must match the order in which createFromParcel reads them.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeByteArray(rawCommand)
        dest.writeByteArray(command)
        dest.writeInt(timeout)
        dest.writeInt(retryCount)
    }

    companion object CREATOR : Parcelable.Creator<FelicaCardDataCommand> {

        /**
         * Derives command from rawCommand. For example, raw bytes [0x05, 0x06, 0x07] give the
         * command [0x06, 0x07], and an empty raw array gives an empty command.
         */
        fun create(rawCommand: ByteArray, timeout: Int, retryCount: Int): FelicaCardDataCommand =
            FelicaCardDataCommand(
                rawCommand,
                dropFirstByte(rawCommand),
                timeout,
                retryCount
            )

        /**
         * Expects both arrays to have been written as non-null; a null array read back here throws
         * through the !! operator.
         */
        override fun createFromParcel(parcel: Parcel): FelicaCardDataCommand {
            return FelicaCardDataCommand(
                parcel.createByteArray()!!,
                parcel.createByteArray()!!,
                parcel.readInt(),
                parcel.readInt()
            )
        }

        override fun newArray(size: Int): Array<FelicaCardDataCommand?> {
            return arrayOfNulls(size)
        }

        private fun dropFirstByte(rawCommand: ByteArray): ByteArray {
            return rawCommand.drop(1).toByteArray()
        }
    }
}
