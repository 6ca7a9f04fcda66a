/*
 * Carries an organization id and its shop id lists, usable with kotlinx.serialization and a
 * hand-written Parcelable. Writing and reading follow one order: id string, shop count, then each
 * shop's own parcel data.
 */
package com.telvarix.android.core.infrastructure.api.dto.response.authentication

import android.os.Parcel
import android.os.Parcelable
import kotlinx.serialization.Serializable

@Serializable
data class BusinessEntityIdListResponse(
    val organizationId: String,
    val shops: List<MajaShopIdListResponse>
): Parcelable {
    
    override fun describeContents(): Int = 0
    
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(organizationId)
        // The count tells the reader how many shop records follow. With two shops the parcel holds
        // the id, then 2, then both shops in list order.
        dest.writeInt(shops.size)
        shops.forEach {
            it.writeToParcel(dest, flags)
        }
    }
    
    class Creator : Parcelable.Creator<BusinessEntityIdListResponse> {
        override fun createFromParcel(parcel: Parcel): BusinessEntityIdListResponse {
            val organizationId = parcel.readString()!!
            val count = parcel.readInt()
            val shops = ArrayList<MajaShopIdListResponse>(count)
            // For count 0 this range is empty, so no shops are read and the list stays empty.
            for (i in 0..count-1) { 
                shops.add(MajaShopIdListResponse.CREATOR.createFromParcel(parcel))
            }
            return BusinessEntityIdListResponse(organizationId, shops)
        }
        
        override fun newArray(size: Int): Array<BusinessEntityIdListResponse?> {
            return arrayOfNulls(size)
        }
    }
    
    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<BusinessEntityIdListResponse> = Creator()
    }
}
