/*
 * Wraps a list of shops as a Parcelable by writing the element count and then each shop's own
 * parcel data back to back, which createFromParcel reads in the same order.
 */
package com.telvarix.android.core.infrastructure.api.dto.response.authentication

import kotlinx.parcelize.parcelableCreator
import android.os.Parcel
import android.os.Parcelable

data class MajaShopListResponse(
    val shops: List<MajaShopResponse>,
) : Parcelable {
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(shops.size)
        shops.forEach { it.writeToParcel(parcel, flags) }
    }

    companion object CREATOR : Parcelable.Creator<MajaShopListResponse> {
        override fun createFromParcel(parcel: Parcel): MajaShopListResponse {
            // The count comes first, so for two shops the parcel holds 2 followed by two shop
            // records; it also presizes the list.
            val size = parcel.readInt()
            return MajaShopListResponse(
                shops = ArrayList<MajaShopResponse>(size).apply {
                    repeat(size) {
                        add(parcelableCreator<MajaShopResponse>().createFromParcel(parcel))
                    }
                }
            )
        }

        override fun newArray(size: Int) = arrayOfNulls<MajaShopListResponse>(size)
    }
}
