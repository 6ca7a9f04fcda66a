/*
 * Defines signature-request events that each carry a byte payload. Each event can be passed
 * through an Android Parcel or kotlinx serialization. Each subclass's writeToParcel writes its
 * fields in a fixed order, and its CREATOR must read them back in that same order. ByteArray
 * equality is by reference, so every subclass overrides equals and hashCode to compare array
 * contents. toString returns only the type name, so the payload bytes never show up in string
 * output.
 */
package com.telvarix.android.core.transaction.event

import android.os.Parcel
import android.os.Parcelable
import kotlinx.serialization.Serializable

@Serializable
sealed class SignatureEvent : UserAction, Parcelable {
    /**
     * Every subclass writes this payload to the parcel first and reads it back first.
     */
    abstract val tlvData: ByteArray

    @Serializable
    class RequestWithMagstripe(override val tlvData: ByteArray) : SignatureEvent() {
        companion object {
            @JvmField
            val CREATOR: Parcelable.Creator<RequestWithMagstripe> = object : Parcelable.Creator<RequestWithMagstripe> {
                override fun createFromParcel(parcel: Parcel): RequestWithMagstripe = RequestWithMagstripe(
                    tlvData = parcel.createByteArray()!!
                )

                override fun newArray(size: Int): Array<RequestWithMagstripe?> = arrayOfNulls(size)
            }
        }

        /**
         * Zero means the parceled contents hold no file descriptors.
         */
        override fun describeContents(): Int = 0

        override fun writeToParcel(dest: Parcel, flags: Int) {
            dest.writeByteArray(tlvData)
        }

        override fun toString() = "SignatureEvent.RequestWithMagstripe"

        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            // Comparing javaClass rejects null and also rejects the other subclasses, even when
            // their payload bytes match.
            if (javaClass != other?.javaClass) return false

            other as RequestWithMagstripe

            // Contents are compared element by element, so an instance rebuilt from a parcel
            // equals the one that was written.
            return tlvData.contentEquals(other.tlvData)
        }

        override fun hashCode(): Int {
            // Matches equals: instances with equal contents always get equal hashes.
            return tlvData.contentHashCode()
        }
    }

    @Serializable
    class RequestWithArqc(override val tlvData: ByteArray, val requireSignature: Boolean) : SignatureEvent() {
        companion object {
            @JvmField
            val CREATOR: Parcelable.Creator<RequestWithArqc> = object : Parcelable.Creator<RequestWithArqc> {
                override fun createFromParcel(parcel: Parcel): RequestWithArqc = RequestWithArqc(
                    tlvData = parcel.createByteArray()!!,
                    requireSignature = parcel.readInt() != 0
                )

                override fun newArray(size: Int): Array<RequestWithArqc?> = arrayOfNulls(size)
            }
        }

        override fun describeContents(): Int = 0

        override fun writeToParcel(dest: Parcel, flags: Int) {
            dest.writeByteArray(tlvData)
            // The flag is stored as an int (1 or 0) after the array, matching the read order in
            // createFromParcel.
            dest.writeInt(if (requireSignature) 1 else 0)
        }

        override fun toString() = "SignatureEvent.RequestWithArqc"

        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (javaClass != other?.javaClass) return false

            other as RequestWithArqc

            if (!tlvData.contentEquals(other.tlvData)) return false
            return requireSignature == other.requireSignature
        }

        override fun hashCode(): Int {
            var result = tlvData.contentHashCode()
            // Folds the flag into the array hash with the usual multiplier of 31. Instances
            // differing only in requireSignature then usually hash apart.
            result = 31 * result + requireSignature.hashCode()
            return result
        }
    }

    @Serializable
    class RequestWithTc(override val tlvData: ByteArray) : SignatureEvent() {
        companion object {
            @JvmField
            val CREATOR: Parcelable.Creator<RequestWithTc> = object : Parcelable.Creator<RequestWithTc> {
                // Same single-field layout as RequestWithMagstripe: only the byte array is stored.
                override fun createFromParcel(parcel: Parcel): RequestWithTc = RequestWithTc(
                    tlvData = parcel.createByteArray()!!
                )

                override fun newArray(size: Int): Array<RequestWithTc?> = arrayOfNulls(size)
            }
        }

        override fun describeContents(): Int = 0

        override fun writeToParcel(dest: Parcel, flags: Int) {
            dest.writeByteArray(tlvData)
        }

        override fun toString() = "SignatureEvent.RequestWithTc"

        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (javaClass != other?.javaClass) return false

            other as RequestWithTc

            // Element-wise comparison, as in the other subclasses.
            return tlvData.contentEquals(other.tlvData)
        }

        override fun hashCode(): Int {
            return tlvData.contentHashCode()
        }
    }

}
