/*
 * One recorded action on a transaction, with the acting user and an optional date. It can be
 * passed on through kotlinx.serialization, which uses NullableDateTimeSerializer for the date, or
 * through an Android Parcel via writeToParcel and CREATOR. Those two parcel methods must keep the
 * same field order, because a Parcel is read back by position.
 */
package com.telvarix.android.core.domain.model.transaction

import android.os.Parcel
import android.os.Parcelable
import com.telvarix.android.core.utils.serializer.NullableDateTimeSerializer
import kotlinx.serialization.Serializable
import org.joda.time.DateTime

/**
 * A transaction revision.
 */
@Serializable
data class TransactionRevision(
    val identifier: String,
    val action: String,
    @Serializable(with = NullableDateTimeSerializer::class)
    val date: DateTime?,
    val transactionIdentifier: String,
    val userIdentifier: String,
    val userName: String
) : Parcelable {

    override fun describeContents(): Int = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.apply {
            writeString(identifier)
            writeString(action)
            // The DateTime goes through Java serialization, so a null date is written as null and
            // read back as null.
            writeSerializable(date)
            writeString(transactionIdentifier)
            writeString(userIdentifier)
            writeString(userName)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<TransactionRevision> =
            object : Parcelable.Creator<TransactionRevision> {
                // Reads fields in writeToParcel order; the !! on each string makes a null string
                // in the parcel throw.
                override fun createFromParcel(source: Parcel): TransactionRevision =
                    TransactionRevision(
                        identifier = source.readString()!!,
                        action = source.readString()!!,
                        date = source.readSerializable() as DateTime?,
                        transactionIdentifier = source.readString()!!,
                        userIdentifier = source.readString()!!,
                        userName = source.readString()!!
                    )

                override fun newArray(size: Int): Array<TransactionRevision?> = arrayOfNulls(size)
            }
    }
}
