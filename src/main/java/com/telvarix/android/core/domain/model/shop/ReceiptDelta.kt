package com.telvarix.android.core.domain.model.shop

import android.os.Parcel
import android.os.Parcelable

/**
 * Helps modifies a Receipt with specific data
 *
 * @param address partial delta of the [Receipt] model
 * @param comment partial delta of the [Receipt] model
 * @param email partial delta of the [Receipt] model
 * @param phoneNumber partial delta of the [Receipt] model
 * @param url partial delta of the [Receipt] model
 */
data class ReceiptDelta(
    val address: String = "",
    val comment: String = "",
    val email: String = "",
    val phoneNumber: String = "",
    val url: String = ""
) : Parcelable {

    override fun describeContents(): Int = 0

    /**
     * This write order must match the positional arguments in createFromParcel. All five values
     * are strings, so reordering one side silently swaps the fields.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(address)
        dest.writeString(comment)
        dest.writeString(email)
        dest.writeString(phoneNumber)
        dest.writeString(url)
    }

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<ReceiptDelta> {
            // Arguments are read in the order address, comment, email, phoneNumber, url. The !!
            // cannot fail on parcels written by writeToParcel, since no field is null.
            override fun createFromParcel(parcel: Parcel) =
                ReceiptDelta(
                    parcel.readString()!!, parcel.readString()!!, parcel.readString()!!,
                    parcel.readString()!!, parcel.readString()!!
                )

            override fun newArray(size: Int) = arrayOfNulls<ReceiptDelta>(size)
        }
    }
}
