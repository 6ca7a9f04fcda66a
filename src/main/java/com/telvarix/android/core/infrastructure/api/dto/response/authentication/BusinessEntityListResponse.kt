/*
 * Carries a total count and a list of business entities across Android Parcels. Writing and
 * reading follow one order: totalCount, list size, then each entity in BusinessEntityResponse's
 * own parcel format.
 */
package com.telvarix.android.core.infrastructure.api.dto.response.authentication

import android.os.Parcel
import android.os.Parcelable

data class BusinessEntityListResponse(
    val totalCount: Int,
    val businessEntities: List<BusinessEntityResponse>
) : Parcelable {
    
    override fun describeContents(): Int = 0
    
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeInt(totalCount)
        // totalCount is stored apart from the list size, so both values survive the round trip
        // even when they differ.
        dest.writeInt(businessEntities.size)
        businessEntities.forEach {
            it.writeToParcel(dest, flags)
        }
    }
    
    class Creator : Parcelable.Creator<BusinessEntityListResponse> {
        override fun createFromParcel(parcel: Parcel): BusinessEntityListResponse {
            val totalCount = parcel.readInt()
            val cnt = parcel.readInt()
            val businessEntities = ArrayList<BusinessEntityResponse>(cnt)
            // For cnt 0 this range is empty, so an empty list results.
            for (i in 0..(cnt-1)) {
                businessEntities.add(BusinessEntityResponse.CREATOR.createFromParcel(parcel))
            }
            return BusinessEntityListResponse(totalCount, businessEntities)
        }
        
        override fun newArray(size: Int): Array<BusinessEntityListResponse?> {
            return arrayOfNulls(size)
        }
    }
    
    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<BusinessEntityListResponse> = Creator()
    }
}
