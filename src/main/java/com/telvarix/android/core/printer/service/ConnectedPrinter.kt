package com.telvarix.android.core.printer.service

import android.os.Parcel
import android.os.Parcelable
import kotlinx.serialization.Serializable

/**
 * Represents a printer that is connected to the application.
 */
@Serializable
sealed interface ConnectedPrinter : Parcelable {
    /**
     * Models a Bluetooth printer.
     * @property address The address of the Bluetooth device
     * @property name The name of the Bluetooth device
     * @property hasAutoCutSetting Whether the printer is capable of auto-cutting
     */
    @Serializable
    data class Bluetooth(
        override val address: String,
        override val name: String,
        override val hasAutoCutSetting: Boolean,
    ) : ConnectedPrinter {
        override fun describeContents(): Int = 0

        /**
         * Field order here must match the read order in CREATOR, since a parcel carries no field
         * names.
         */
        override fun writeToParcel(dest: Parcel, flags: Int) {
            dest.apply {
                writeString(address)
                writeString(name)
                // Booleans travel as 1 or 0; the reader treats any nonzero value as true.
                writeInt(if (hasAutoCutSetting) 1 else 0)
            }
        }

        companion object {
            @JvmField
            val CREATOR: Parcelable.Creator<Bluetooth> = object : Parcelable.Creator<Bluetooth> {
                // Both strings were written from non-null properties, so a null read means a
                // mismatched parcel and throws.
                override fun createFromParcel(parcel: Parcel): Bluetooth = Bluetooth(
                    address = parcel.readString()!!,
                    name = parcel.readString()!!,
                    hasAutoCutSetting = parcel.readInt() != 0,
                )

                override fun newArray(size: Int): Array<Bluetooth?> = arrayOfNulls(size)
            }
        }
    }

    /**
     * Models a printer and its associated dock.
     * @property address The address of the device
     * @property name The name of the device
     * @property isSelected Whether the printer is currently selected
     * @property isDocked Whether the printer is currently docked
     * @property hasAutoCutSetting Whether the printer is capable of auto-cutting
     */
    @Serializable
    data class PrinterDock(
        override val address: String,
        override val name: String,
        val isSelected: Boolean,
        val isDocked: Boolean,
    ) : ConnectedPrinter {
        // Not part of the constructor, so it is left out of equals/hashCode/toString/copy and the parcel.
        override val hasAutoCutSetting: Boolean = true

        override fun describeContents(): Int = 0

        /**
         * Order must match createFromParcel below: address, name, isSelected, isDocked.
         */
        override fun writeToParcel(dest: Parcel, flags: Int) {
            dest.apply {
                writeString(address)
                writeString(name)
                writeInt(if (isSelected) 1 else 0)
                writeInt(if (isDocked) 1 else 0)
            }
        }

        companion object {
            @JvmField
            val CREATOR: Parcelable.Creator<PrinterDock> = object : Parcelable.Creator<PrinterDock> {
                // hasAutoCutSetting is not read; every rebuilt dock gets the constant true again.
                override fun createFromParcel(parcel: Parcel): PrinterDock = PrinterDock(
                    address = parcel.readString()!!,
                    name = parcel.readString()!!,
                    isSelected = parcel.readInt() != 0,
                    isDocked = parcel.readInt() != 0,
                )

                override fun newArray(size: Int): Array<PrinterDock?> = arrayOfNulls(size)
            }
        }
    }

    /** The address of the device. */
    val address: String

    /** The name of the device. */
    val name: String

    /** Whether the printer is capable of auto-cutting. */
    val hasAutoCutSetting: Boolean
}
