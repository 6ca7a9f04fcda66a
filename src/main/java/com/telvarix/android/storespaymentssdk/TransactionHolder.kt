/*
 * Pairs one Transaction with a typed reference to the same object, so callers can test the payment
 * method and use the concrete type without casting. Each public constructor fills `transaction`
 * and exactly one typed slot. Parcelling writes the base transaction, then a 0/1 presence flag for
 * each typed slot, followed by that object's fields when the flag is 1.
 */
package com.telvarix.android.storespaymentssdk

import android.os.Parcel
import android.os.Parcelable

class TransactionHolder private constructor(
    val transaction: Transaction,
    val creditCardTransaction: CreditCardTransaction?,
    @Deprecated(
        level = DeprecationLevel.ERROR,
        message = "Use qrCodeTransaction instead",
        replaceWith = ReplaceWith("qrCodeTransaction")
    )
    val wechatPayTransaction: WechatPayTransaction?,
    val qrCodeTransaction: QRCodeTransaction?,
    val emoneyTransaction: EmoneyTransaction?
) : Parcelable {

    constructor(creditCardTransaction: CreditCardTransaction) : this(
        creditCardTransaction,
        creditCardTransaction,
        null,
        null,
        null
    )

    constructor(qrCodeTransaction: QRCodeTransaction) : this(
        qrCodeTransaction,
        null,
        null,
        qrCodeTransaction,
        null
    )

    constructor(emoneyTransaction: EmoneyTransaction) : this(
        emoneyTransaction,
        null,
        null,
        null,
        emoneyTransaction
    )

    val isCreditCardTransaction get() = creditCardTransaction != null
    val isQRCodeTransaction get() = qrCodeTransaction != null
    val isEmoneyTransaction get() = emoneyTransaction != null

    /**
     * qrCodeTransactionを使ってください
     */
    @Deprecated(
        level = DeprecationLevel.ERROR,
        message = "isWechatPayTransaction return always false.",
        replaceWith = ReplaceWith("isQRCodeTransaction")
    )
    /**
     * Always false. No public constructor sets wechatPayTransaction, so only a parcel with a 1
     * flag in that slot can fill it, and even then this stays false.
     */
    val isWechatPayTransaction get() = false

    override fun describeContents(): Int = 0

    @Suppress("DEPRECATION_ERROR")
    override fun writeToParcel(dest: Parcel, flags: Int) {
        // writeParcelable also records the class, which is why the reader uses readParcelable here
        // rather than a fixed CREATOR.
        dest.writeParcelable(transaction, flags)

        if (creditCardTransaction == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            // The object writes only its own fields with no class name, so the reader must call
            // CreditCardTransaction.CREATOR explicitly.
            creditCardTransaction.writeToParcel(dest, flags)
        }

        if (wechatPayTransaction == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            // The transaction and its two revisions are written field by field, and the reading
            // side hands them to WechatPayTransaction.CREATOR.
            dest.writeParcelable(wechatPayTransaction.transaction, flags)
            dest.writeParcelable(wechatPayTransaction.chargeRevision, flags)
            dest.writeParcelable(wechatPayTransaction.refundRevision, flags)
        }

        if (qrCodeTransaction == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            qrCodeTransaction.writeToParcel(dest, flags)
        }

        if (emoneyTransaction == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            emoneyTransaction.writeToParcel(dest, flags)
        }
    }

    class TransactionHolderCreator : Parcelable.Creator<TransactionHolder> {
        /**
         * Each flag decides whether the next bytes belong to that slot, so the slot order must
         * match writeToParcel exactly. For example, a QR holder's parcel is: base, 0, 0, 1, QR
         * fields, 0.
         */
        override fun createFromParcel(parcel: Parcel): TransactionHolder {
            return TransactionHolder(
                parcel.readParcelable<Transaction>(TransactionHolder::class.java.classLoader)!!,
                if (parcel.readInt() == 0) null else CreditCardTransaction.CREATOR.createFromParcel(parcel),
                if (parcel.readInt() == 0) null else WechatPayTransaction.CREATOR.createFromParcel(parcel),
                if (parcel.readInt() == 0) null else QRCodeTransaction.CREATOR.createFromParcel(parcel),
                if (parcel.readInt() != 0) EmoneyTransaction.CREATOR.createFromParcel(parcel) else null
            )
        }

        override fun newArray(size: Int): Array<TransactionHolder?> = arrayOfNulls(size)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<TransactionHolder> = TransactionHolderCreator()
    }
}
