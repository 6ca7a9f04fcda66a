/*
 * Models the payment methods a store accepts as a sealed set of parcelable types: a single card
 * object, and QR code and e-money classes that each carry a brand. Each type writes its own data
 * to a parcel, and its creator reads the data back in the same order. The QR code and e-money
 * types store only the brand's enum name. Equality and hash codes for these two classes depend
 * only on the brand.
 */
package com.telvarix.android.storespaymentssdk

import android.os.Parcel
import android.os.Parcelable

sealed interface AcceptedPaymentMethod : Parcelable {
  object CreditCard :
    AcceptedPaymentMethod {
    override fun toString(): String = "CreditCard"

    override fun describeContents(): Int = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
      // This int carries no data, and the creator reads it and discards it, so both sides use the
      // same bytes.
      dest.writeInt(1)
    }

    @JvmField
    val CREATOR: Parcelable.Creator<CreditCard> = object : Parcelable.Creator<CreditCard> {
      override fun createFromParcel(parcel: Parcel): CreditCard {
        @Suppress("UNUSED_VARIABLE") val x = parcel.readInt()
        // Returns the existing object rather than a new instance, so identity checks against
        // CreditCard still hold.
        return CreditCard
      }

      override fun newArray(size: Int): Array<CreditCard?> = arrayOfNulls(size)
    }
  }

  class QRCode(val qrCodeBrand: QRCodeBrand) :
    AcceptedPaymentMethod {
    override fun equals(other: Any?): Boolean {
      if (this === other) return true
      if (javaClass != other?.javaClass) return false

      other as QRCode

      return qrCodeBrand == other.qrCodeBrand
    }

    override fun hashCode(): Int {
      return qrCodeBrand.hashCode()
    }

    override fun toString(): String = "QRCode($qrCodeBrand)"

    override fun describeContents(): Int = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
      dest.writeString(qrCodeBrand.name)
    }

    /**
     * Without an argument, the brand defaults to UNKNOWN.
     */
    constructor() : this(QRCodeBrand.UNKNOWN)

    /**
     * Naming the companion CREATOR gives the class the static CREATOR field that Android needs.
     */
    companion object CREATOR : Parcelable.Creator<QRCode> {
      // Throws if the string is null or the stored name no longer matches a QRCodeBrand constant.
      override fun createFromParcel(parcel: Parcel): QRCode = QRCode(QRCodeBrand.valueOf(parcel.readString()!!))
      override fun newArray(size: Int): Array<QRCode?> = arrayOfNulls(size)
    }
  }

  class EMoney(val eMoneyBrand: EMoneyBrand) :
    AcceptedPaymentMethod {
    override fun equals(other: Any?): Boolean {
      if (this === other) return true
      if (javaClass != other?.javaClass) return false

      other as EMoney

      return eMoneyBrand == other.eMoneyBrand
    }

    override fun hashCode(): Int {
      return eMoneyBrand.hashCode()
    }

    override fun toString(): String = "EMoney($eMoneyBrand)"

    override fun describeContents(): Int = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
      dest.writeString(eMoneyBrand.name)
    }

    companion object CREATOR : Parcelable.Creator<EMoney> {
      /**
       * Throws if the string is null or the stored name no longer matches an EMoneyBrand constant.
       */
      override fun createFromParcel(parcel: Parcel): EMoney = EMoney(EMoneyBrand.valueOf(parcel.readString()!!))
      override fun newArray(size: Int): Array<EMoney?> = arrayOfNulls(size)
    }
  }
}
