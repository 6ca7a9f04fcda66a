/*
 * Holds one e-money payment with its status and brand parsed into enums, checks on its refund
 * state, and Parcelable support for passing it between Android components. writeToParcel and
 * CREATOR.createFromParcel must handle the fields in the same order with matching write and read
 * calls. Adding, removing or reordering a field on one side only shifts every later read. Status
 * and brand cross the parcel as enum constant names, not as server tags.
 */
package com.telvarix.android.core.domain.model.transaction

import android.os.Parcel
import android.os.Parcelable
import com.telvarix.android.core.emv.EmvDeviceModel
import org.joda.time.DateTime
import java.util.Locale

/**
 * An e-money payment. Parcel values are read back in the order writeToParcel writes them.
 */
data class EmoneyPayments(
    val identifier: String,
    val status: Status,
    val brand: EmoneyBrand,
    val amount: Int,
    val memo: String?,
    val latitude: Float,
    val longitude: Float,
    val terminalId: String,
    val initialCardBalance: Int?,
    val finalCardBalance: Int?,
    val cardNumber: String?,
    val sprwid: String?,
    val thincaDealNumber: String?,
    val refundedThincaDealNumber: String?,
    val succeededAt: DateTime?,
    val unconfirmedAt: DateTime?,
    val refundedAt: DateTime?,
    val approvalCode: String?,
    val fee: Int?,
    val terminalSerial: String?,
    val terminalModel: EmvDeviceModel?,
    val userName: String?,
    val refundUserName: String?,
    val refundedApprovalCode: String?
) : Parcelable {

    enum class Status(val tag: String) {
        STARTED("started"),
        SUCCESS("success"),
        FAILED("failed"),
        UNCONFIRMED("unconfirmed"),
        REFUNDED("refunded"),
        UNKNOWN("unknown");

        companion object {
            /**
             * Case-insensitive tag match. For example, "SUCCESS" gives SUCCESS, while null or
             * "pending" gives UNKNOWN.
             */
            @JvmStatic
            fun fromValue(value: String?): Status = entries.firstOrNull { it.tag.equals(value, ignoreCase = true) } ?: UNKNOWN

            /**
             * Same lookup as fromValue under another name.
             */
            @JvmStatic
            fun fromTag(tag: String?): Status = fromValue(tag)
        }
    }

    val isRefunded: Boolean
        get() = status == Status.REFUNDED

    val isUnconfirmed: Boolean
        get() = status == Status.UNCONFIRMED

    /**
     * Only SUCCESS can be refunded; REFUNDED, UNCONFIRMED and every other status return false.
     */
    fun canRefund(): Boolean = status == Status.SUCCESS

    // First eight characters of the identifier, upper-cased and split as XXXX-XXXX.
    val humanReadableIdentifier: String
        get() = identifier.take(8).uppercase(Locale.US).let { if (it.length > 4) "${it.substring(0, 4)}-${it.substring(4)}" else it }

    /**
     * Returns cardNumber unchanged, as cardNumberForCustomer does; maskedCardNumber gives the
     * masked form.
     */
    val cardNumberForSalesclerk: String?
        get() = cardNumber

    val cardNumberForCustomer: String?
        get() = cardNumber

    /**
     * Every character but the last four is replaced by '*'; null stays null.
     */
    fun maskedCardNumber(): String? =
        cardNumber?.let { number -> number.mapIndexed { i, c -> if (i < number.length - 4) '*' else c }.joinToString("") }

    override fun describeContents(): Int = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(identifier)
        // Writes the constant name, not the tag, because createFromParcel rebuilds it with
        // Status.valueOf, which throws on a string that names no constant.
        dest.writeString(status.name)
        // Brand is written by constant name as well and read back with EmoneyBrand.valueOf.
        dest.writeString(brand.name)
        dest.writeInt(amount)
        dest.writeString(memo)
        dest.writeFloat(latitude)
        dest.writeFloat(longitude)
        dest.writeString(terminalId)
        // writeValue keeps null apart from 0 for the nullable balances and fee; readValue in
        // CREATOR restores them as Int or null.
        dest.writeValue(initialCardBalance)
        dest.writeValue(finalCardBalance)
        dest.writeString(cardNumber)
        dest.writeString(sprwid)
        dest.writeString(thincaDealNumber)
        dest.writeString(refundedThincaDealNumber)
        // DateTime values go through Java serialization, and a null timestamp is written and read
        // back as null.
        dest.writeSerializable(succeededAt)
        dest.writeSerializable(unconfirmedAt)
        dest.writeSerializable(refundedAt)
        dest.writeString(approvalCode)
        dest.writeValue(fee)
        dest.writeString(terminalSerial)
        // Written as a Parcelable and read back with this class's class loader.
        dest.writeParcelable(terminalModel, flags)
        dest.writeString(userName)
        dest.writeString(refundUserName)
        dest.writeString(refundedApprovalCode)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<EmoneyPayments> = object : Parcelable.Creator<EmoneyPayments> {
            override fun createFromParcel(parcel: Parcel): EmoneyPayments {
                // The class loader lets readValue and readParcelable rebuild the boxed Ints and
                // the EmvDeviceModel.
                val loader = EmoneyPayments::class.java.classLoader
                // Reads follow writeToParcel's order exactly. The !! on identifier, status, brand
                // and terminalId relies on those non-null properties having been written.
                return EmoneyPayments(
                    identifier = parcel.readString()!!,
                    status = Status.valueOf(parcel.readString()!!),
                    brand = EmoneyBrand.valueOf(parcel.readString()!!),
                    amount = parcel.readInt(),
                    memo = parcel.readString(),
                    latitude = parcel.readFloat(),
                    longitude = parcel.readFloat(),
                    terminalId = parcel.readString()!!,
                    initialCardBalance = parcel.readValue(loader) as Int?,
                    finalCardBalance = parcel.readValue(loader) as Int?,
                    cardNumber = parcel.readString(),
                    sprwid = parcel.readString(),
                    thincaDealNumber = parcel.readString(),
                    refundedThincaDealNumber = parcel.readString(),
                    succeededAt = parcel.readSerializable() as DateTime?,
                    unconfirmedAt = parcel.readSerializable() as DateTime?,
                    refundedAt = parcel.readSerializable() as DateTime?,
                    approvalCode = parcel.readString(),
                    fee = parcel.readValue(loader) as Int?,
                    terminalSerial = parcel.readString(),
                    terminalModel = parcel.readParcelable<EmvDeviceModel>(loader),
                    userName = parcel.readString(),
                    refundUserName = parcel.readString(),
                    refundedApprovalCode = parcel.readString()
                )
            }

            // Required by Parcelable.Creator; gives an array of nulls of the requested size.
            override fun newArray(size: Int): Array<EmoneyPayments?> = arrayOfNulls(size)
        }
    }
}
