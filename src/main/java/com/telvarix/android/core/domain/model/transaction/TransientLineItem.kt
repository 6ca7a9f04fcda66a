/*
 * Parcelable line item holding a unit price, an optional memo and a quantity. writeToParcel and
 * CREATOR use the order double, string, double, and the two must match because Parcel reads are
 * positional.
 */
package com.telvarix.android.core.domain.model.transaction

import android.os.Parcel
import android.os.Parcelable

class TransientLineItem(
    val unitPrice: Double,
    val memo: String?,
    val quantity: Double
) : Parcelable {

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.run {
            writeDouble(unitPrice)
            writeString(memo)
            writeDouble(quantity)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<TransientLineItem> = object : Parcelable.Creator<TransientLineItem> {
            override fun newArray(size: Int): Array<TransientLineItem?> {
                return arrayOfNulls(size)
            }

            override fun createFromParcel(source: Parcel): TransientLineItem {
                return source.let {
                    // Arguments are evaluated left to right, matching the write order; memo may
                    // come back null.
                    TransientLineItem(it.readDouble(), it.readString(), it.readDouble())
                }
            }
        }
    }
}
