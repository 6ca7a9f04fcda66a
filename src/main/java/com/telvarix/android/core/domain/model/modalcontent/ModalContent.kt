/*
 * Holds one modal's text, links, optional image, display interval and order. It writes itself to
 * and reads itself back from a Parcel, so it can be passed as an Android Parcelable.
 */
package com.telvarix.android.core.domain.model.modalcontent

import android.os.Parcel
import android.os.Parcelable

data class ModalContent(
    val id: String,
    val title: String,
    val description: String,
    val detailUrl: String?,
    val buttonText: String,
    val buttonUrl: String,
    val imageUrl: String?,
    val displayIntervalSeconds: Long,
    val order: Int
) : Parcelable {

    override fun describeContents() = 0

    /**
     * Field order is the parcel layout. createFromParcel reads the same nine values in this order,
     * so any change must be made in both places.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        with(dest) {
            writeString(id)
            writeString(title)
            writeString(description)
            writeString(detailUrl)
            writeString(buttonText)
            writeString(buttonUrl)
            writeString(imageUrl)
            writeLong(displayIntervalSeconds)
            writeInt(order)
        }
    }

    class ParcelCreator : Parcelable.Creator<ModalContent> {

        override fun createFromParcel(source: Parcel): ModalContent {
            // The !! reads match the non-null properties, which are never written as null. The two
            // nullable URLs are read as they are.
            return ModalContent(
                source.readString()!!,
                source.readString()!!,
                source.readString()!!,
                source.readString(),
                source.readString()!!,
                source.readString()!!,
                source.readString(),
                source.readLong(),
                source.readInt()
            )
        }

        override fun newArray(size: Int): Array<ModalContent?> = arrayOfNulls(size)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<ModalContent> = ParcelCreator()
    }
}
