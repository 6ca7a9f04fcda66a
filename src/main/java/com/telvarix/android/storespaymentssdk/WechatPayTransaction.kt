/*
 * Wraps an internal core transaction, its charge revision and an optional refund revision as the
 * SDK's public transaction type for WeChat Pay, and makes the result Parcelable. Most properties
 * read straight from the wrapped transaction. The dates come from the revisions, and the refund
 * status depends only on whether a refund revision exists. writeToParcel writes the three objects
 * in the order transaction, charge, refund. The private Parcel constructor, reached through
 * CREATOR, reads them back in that same order, so the two must change together.
 */
package com.telvarix.android.storespaymentssdk

import android.os.Parcel
import android.os.Parcelable
import com.telvarix.android.core.domain.model.transaction.Transaction
import com.telvarix.android.core.domain.model.transaction.TransactionRevision
import com.telvarix.android.core.emv.EmvDeviceModel
import java.util.Date

/**
 * @suppress
 */
@Deprecated(
    message = "WechatPayTransaction is deprecated. Use QRCodeTransaction.",
    replaceWith = ReplaceWith("QRCodeTransaction", "com.telvarix.android.storespaymentssdk.QRCodeTransaction"),
    level = DeprecationLevel.WARNING
)
class WechatPayTransaction(
    internal val transaction: Transaction,
    internal val chargeRevision: TransactionRevision,
    internal val refundRevision: TransactionRevision?
) : com.telvarix.android.storespaymentssdk.Transaction {

    /**
     * The first two reads are asserted non-null with !!, so a parcel that lacks the transaction or
     * the charge revision throws here. Only the third read, the refund, may come back null.
     */
    private constructor(parcel: Parcel) : this(
        parcel.readParcelable(WechatPayTransaction::class.java.classLoader)!!,
        parcel.readParcelable(WechatPayTransaction::class.java.classLoader)!!,
        parcel.readParcelable(WechatPayTransaction::class.java.classLoader)
    )

    override val amount: Int
        get() = transaction.amount

    override val fee: Int?
        get() = transaction.fee

    override val identifier: String
        get() = transaction.identifier

    override val humanReadableIdentifier: String
        get() = transaction.humanReadableIdentifier

    override val paymentMethod: PaymentMethod
        get() = PaymentMethod.WECHAT_PAY

    /**
     * Throws IllegalStateException when the charge revision carries no date, unlike refundDate,
     * which just yields null.
     */
    override val chargeDate: Date
        get() = checkNotNull(chargeRevision.date).toDate()

    override val hasBeenRefunded: Boolean
        get() = refundRevision != null

    override val refundDate: Date?
        get() = refundRevision?.date?.toDate()

    override val memo: String?
        get() = transaction.memo

    override val longitude: Double
        get() = transaction.longitude

    override val latitude: Double
        get() = transaction.latitude

    /**
     * This when is used as an expression and has no else branch, so any new device model must be
     * given a branch here.
     */
    override val terminalModel: TerminalModel?
        get() = when (transaction.terminalModel) {
            is EmvDeviceModel.M010Series -> TerminalModel.STORES_PAYMENTS_TERMINAL
            is EmvDeviceModel.Flex -> TerminalModel.STORES_PAYMENTS_TERMINAL2
            null -> null
        }

    override val terminalSerial: String?
        get() = transaction.terminalSerial

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeParcelable(transaction, flags)
        parcel.writeParcelable(chargeRevision, flags)
        // A null refund revision is written as a null entry, which the matching readParcelable
        // returns as null.
        parcel.writeParcelable(refundRevision, flags)
    }

    companion object {

        @JvmField
        val CREATOR = object : Parcelable.Creator<WechatPayTransaction> {
            override fun createFromParcel(parcel: Parcel): WechatPayTransaction {
                return WechatPayTransaction(parcel)
            }

            override fun newArray(size: Int): Array<WechatPayTransaction?> {
                return arrayOfNulls(size)
            }
        }
    }
}
