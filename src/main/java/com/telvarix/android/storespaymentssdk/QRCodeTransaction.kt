/*
 * Presents a core transaction record, with its charge revision and optional refund revision, as
 * the SDK's Transaction for QR-code payments. Most properties forward to the core record. Dates
 * come from the revisions, and refund state is whether a refund revision is present. Parcelling
 * writes the three parts in order, and the nested creator reads them back in that same order.
 */
package com.telvarix.android.storespaymentssdk

import android.os.Parcel
import android.os.Parcelable

import com.telvarix.android.core.domain.model.transaction.TransactionRevision
import com.telvarix.android.core.emv.EmvDeviceModel

class QRCodeTransaction constructor(
    internal val transaction: com.telvarix.android.core.domain.model.transaction.Transaction,
    private val chargeRevision: TransactionRevision,
    private val refundRevision: TransactionRevision?,
) : Transaction {

    val brand: QRCodeBrand
        get() = when {
            // The WeChat Pay flag is checked before any tag, so a record with that flag reports
            // WECHAT_PAY whatever its tag holds.
            transaction.isWechatPayPayment -> QRCodeBrand.WECHAT_PAY

            // Each remaining branch compares the raw tag with one core brand's tag; a tag that
            // matches none of them falls through to UNKNOWN.
            transaction.qrCodeBrand == com.telvarix.android.core.domain.model.transaction.QRCodeBrand.SMART_CODE.tag -> {
                QRCodeBrand.SMART_CODE
            }
            transaction.qrCodeBrand == com.telvarix.android.core.domain.model.transaction.QRCodeBrand.PAYPAY.tag -> {
                QRCodeBrand.PAYPAY
            }
            transaction.qrCodeBrand == com.telvarix.android.core.domain.model.transaction.QRCodeBrand.D_PAYMENT.tag -> {
                QRCodeBrand.D_PAYMENT
            }
            transaction.qrCodeBrand == com.telvarix.android.core.domain.model.transaction.QRCodeBrand.RAKUTEN_PAY.tag -> {
                QRCodeBrand.RAKUTEN_PAY
            }
            transaction.qrCodeBrand == com.telvarix.android.core.domain.model.transaction.QRCodeBrand.ALIPAY.tag -> {
                QRCodeBrand.ALIPAY
            }
            else -> QRCodeBrand.UNKNOWN
        }

    override val identifier: String get() = transaction.identifier
    override val amount get() = transaction.amount
    override val fee get() = transaction.fee
    override val memo get() = transaction.memo
    /**
     * checkNotNull throws IllegalStateException if the charge revision's date is null.
     */
    override val chargeDate get() = checkNotNull(chargeRevision.date).toDate()
    override val refundDate get() = refundRevision?.date?.toDate()
    override val humanReadableIdentifier get() = transaction.humanReadableIdentifier
    override val paymentMethod: PaymentMethod get() = PaymentMethod.QR_CODE
    /**
     * Any M010Series model maps to STORES_PAYMENTS_TERMINAL and any Flex model to
     * STORES_PAYMENTS_TERMINAL2. The when is an expression with no else, so it must stay
     * exhaustive over EmvDeviceModel.
     */
    override val terminalModel: TerminalModel?
        get() = when (transaction.terminalModel) {
            is EmvDeviceModel.M010Series -> TerminalModel.STORES_PAYMENTS_TERMINAL
            is EmvDeviceModel.Flex -> TerminalModel.STORES_PAYMENTS_TERMINAL2
            null -> null
        }
    override val terminalSerial: String? get() = transaction.terminalSerial
    override val latitude get() = transaction.latitude
    override val longitude get() = transaction.longitude
    /**
     * This is true whenever a refund revision exists, even if that revision's date is null and
     * refundDate is therefore null.
     */
    override val hasBeenRefunded get() = refundRevision != null

    override fun describeContents() = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeParcelable(transaction, flags)
        dest.writeParcelable(chargeRevision, flags)
        dest.writeParcelable(refundRevision, flags)
    }

    class QRCodeTransactionCreator : Parcelable.Creator<QRCodeTransaction> {
        override fun createFromParcel(parcel: Parcel): QRCodeTransaction {
            // Reads follow the write order: transaction, charge revision, then refund revision.
            // The first two are asserted with !! and throw if absent, while a null refund revision
            // round-trips as null.
            return QRCodeTransaction(
                parcel.readParcelable<com.telvarix.android.core.domain.model.transaction.Transaction>(
                    QRCodeTransaction::class.java.classLoader
                )!!,
                parcel.readParcelable<TransactionRevision>(QRCodeTransaction::class.java.classLoader)!!,
                parcel.readParcelable<TransactionRevision>(QRCodeTransaction::class.java.classLoader)
            )
        }

        override fun newArray(size: Int): Array<QRCodeTransaction?> = arrayOfNulls(size)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<QRCodeTransaction> = QRCodeTransactionCreator()
    }
}
