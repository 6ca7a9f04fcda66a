/*
 * Holds an organization's id, display name and creation time, decoded from JSON (the DateTime
 * through DateTimeSerializer) and handed between Android components as a Parcelable. writeToParcel
 * and CREATOR must keep the same field order: id, name, then timestamp.
 */
package com.telvarix.android.core.infrastructure.api.dto.response.authentication

import android.os.Parcel
import android.os.Parcelable
import com.telvarix.android.core.utils.serializer.DateTimeSerializer
import kotlinx.serialization.Serializable
import org.joda.time.DateTime

@Serializable
data class BusinessEntityResponse(
    val organizationId: String,
    val displayName: String,
    @Serializable(with = DateTimeSerializer::class)
    val createdAt: DateTime,
) : Parcelable {
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(organizationId)
        parcel.writeString(displayName)
        parcel.writeSerializable(createdAt)
    }

    companion object {
        @JvmField val CREATOR =
            object : Parcelable.Creator<BusinessEntityResponse> {
                // Reads the fields back in write order; the !! throws if a string slot holds null,
                // and the cast fails if the serialized object is not a DateTime.
                override fun createFromParcel(parcel: Parcel) =
                    BusinessEntityResponse(
                        organizationId = parcel.readString()!!,
                        displayName = parcel.readString()!!,
                        createdAt = parcel.readSerializable() as DateTime,
                    )

                override fun newArray(size: Int) = arrayOfNulls<BusinessEntityResponse>(size)
            }
    }
}
