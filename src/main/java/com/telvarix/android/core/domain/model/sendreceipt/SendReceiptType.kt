/*
 * Models the receipt to send as one of four Parcelable variants so it can travel in an Android
 * Parcel, for example inside a Bundle. Emoney, QRCode and Transaction each write one identifier
 * string and read it back through their own CREATOR, while RefundAlarm hands the whole parcel to
 * EmoneyPayments. writeToParcel writes no tag naming the variant, so the CREATOR used for reading
 * decides which class comes back and must match the writer.
 */
package com.telvarix.android.core.domain.model.sendreceipt

import android.os.Parcel
import android.os.Parcelable
import com.telvarix.android.core.domain.model.transaction.EmoneyPayments

/**
 * SendReceiptType defines which kind of receipt is sent.
 *
 * There are 4 types:
 * - Emoney
 * - Transaction
 * - QR Code
 * - Refund alarm
 *
 * SendReceiptType.Emoney, SendReceiptType.QRCode and SendReceiptType.Transaction only carry the transaction identifier,
 * while SendReceiptType.RefundAlarm carries an EmoneyPayments object.
 */
interface SendReceiptType : Parcelable {

    data class Emoney(val transactionIdentifier: String) : SendReceiptType {
        /**
         * Zero means the parcel carries no file descriptors.
         */
        override fun describeContents(): Int = 0

        override fun writeToParcel(dest: Parcel, flags: Int) {
            dest.writeString(transactionIdentifier)
        }

        companion object {
            /**
             * JvmField exposes CREATOR as a static Java field, which is where the Android
             * framework looks for it when rebuilding the object.
             */
            @JvmField
            val CREATOR = object : Parcelable.Creator<Emoney> {
                // The non-null assertion throws if readString returns null at this position, so
                // the parcel must hold the string written above.
                override fun createFromParcel(parcel: Parcel) = Emoney(parcel.readString()!!)
                override fun newArray(size: Int): Array<Emoney?> = arrayOfNulls(size)
            }
        }
    }

    data class QRCode(val transactionIdentifier: String) : SendReceiptType {
        override fun describeContents(): Int = 0

        override fun writeToParcel(dest: Parcel, flags: Int) {
            dest.writeString(transactionIdentifier)
        }

        companion object {
            @JvmField
            val CREATOR = object : Parcelable.Creator<QRCode> {
                override fun createFromParcel(parcel: Parcel) = QRCode(parcel.readString()!!)
                override fun newArray(size: Int): Array<QRCode?> = arrayOfNulls(size)
            }
        }
    }

    data class Transaction(val transactionIdentifier: String) : SendReceiptType {
        override fun describeContents(): Int = 0

        override fun writeToParcel(dest: Parcel, flags: Int) {
            dest.writeString(transactionIdentifier)
        }

        companion object {
            @JvmField
            val CREATOR = object : Parcelable.Creator<Transaction> {
                override fun createFromParcel(parcel: Parcel) = Transaction(parcel.readString()!!)
                override fun newArray(size: Int): Array<Transaction?> = arrayOfNulls(size)
            }
        }
    }

    data class RefundAlarm(val emoneyPayments: EmoneyPayments) : SendReceiptType {
        override fun describeContents(): Int = 0

        override fun writeToParcel(dest: Parcel, flags: Int) {
            // Adds nothing of its own, so the parcel layout is exactly that of EmoneyPayments and
            // has to be read back through EmoneyPayments.CREATOR, as createFromParcel below does.
            emoneyPayments.writeToParcel(dest, flags)
        }

        companion object {
            @JvmField
            val CREATOR = object : Parcelable.Creator<RefundAlarm> {
                override fun createFromParcel(parcel: Parcel) =
                    RefundAlarm(EmoneyPayments.CREATOR.createFromParcel(parcel))

                override fun newArray(size: Int): Array<RefundAlarm?> = arrayOfNulls(size)
            }
        }
    }
}
