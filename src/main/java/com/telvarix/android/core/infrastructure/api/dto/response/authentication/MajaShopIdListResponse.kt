/*
 * Wraps a single organization id, decoded from JSON and passed between Android components as a
 * Parcelable that writes and reads just that one string.
 */
package com.telvarix.android.core.infrastructure.api.dto.response.authentication

import android.os.Parcel
import android.os.Parcelable
import kotlinx.serialization.Serializable

@Serializable
data class MajaShopIdListResponse(
    val organizationId: String,
) : Parcelable {
    override fun describeContents() = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(organizationId)
    }

    companion object {
        @JvmField val CREATOR =
            object : Parcelable.Creator<MajaShopIdListResponse> {
                // The !! throws if the parcel holds a null string here.
                override fun createFromParcel(parcel: Parcel) = MajaShopIdListResponse(parcel.readString()!!)
                override fun newArray(size: Int) = arrayOfNulls<MajaShopIdListResponse>(size)
            }
    }
}
