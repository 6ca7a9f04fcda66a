/*
 * Holds an optional latitude and longitude as a Parcelable. Each value is written as an int
 * presence flag, followed by the double only when present. The private constructor reads in the
 * same flag-then-value order, so both sides must change together.
 */
package com.telvarix.android.core.domain.model

import android.os.Parcel
import android.os.Parcelable

data class Location(val latitude: Double?, val longitude: Double?) : Parcelable {

    /**
     * A flag of 0 gives null; any other flag reads the next double.
     */
    private constructor(parcel: Parcel) : this(
        if (parcel.readInt() == 0) null else parcel.readDouble(),
        if (parcel.readInt() == 0) null else parcel.readDouble(),
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        if (latitude == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeDouble(latitude)
        }
        if (longitude == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeDouble(longitude)
        }
    }

    override fun describeContents(): Int = 0

    companion object CREATOR : Parcelable.Creator<Location> {
        override fun createFromParcel(parcel: Parcel): Location {
            return Location(parcel)
        }

        override fun newArray(size: Int): Array<Location?> {
            return arrayOfNulls(size)
        }
    }
}
