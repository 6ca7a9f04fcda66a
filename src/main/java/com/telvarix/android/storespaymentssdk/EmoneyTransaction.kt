package com.telvarix.android.storespaymentssdk

import android.annotation.SuppressLint
import android.os.Parcel
import android.os.Parcelable
import com.telvarix.android.core.domain.model.transaction.EmoneyBrand
import com.telvarix.android.core.domain.model.transaction.EmoneyPayments
import com.telvarix.android.core.emv.EmvDeviceModel
import java.math.BigDecimal
import java.util.Date

/**
 * An object representing a processed transaction
 *
 * This object contains all details about a e-money transaction which has been processed.
 */
class EmoneyTransaction @SuppressLint("ParcelClassLoader") internal constructor(
        internal val emoneyPayments: EmoneyPayments
) : Transaction {

    override val amount: Int get() {
        return emoneyPayments.amount
    }

    /**
     * Terminal ID
     * @return the identifier of the terminal.
     */
    val terminalId: String get() {
        return emoneyPayments.terminalId
    }

    /**
     * EMONEY BRAND
     * @return The brand used for this transaction
     * @see EMoneyBrand
     */
    val brand: EMoneyBrand? get() {
        // Brands other than these three fall through the when and return null.
        when (emoneyPayments.brand) {
            EmoneyBrand.TRANSPORT -> return EMoneyBrand.TRANSPORT
            EmoneyBrand.QUICPAY -> return EMoneyBrand.QUICPay
            EmoneyBrand.ID -> return EMoneyBrand.ID
            else -> {}
        }
        return null
    }

    /**
     * Card Number
     * @return the card number of transaction which has been processed.
     */
    val cardNumber: String? get() {
        // TRANSPORT exposes the raw card number, while QUICPay and iD expose the salesclerk
        // variant. Any other brand gives null.
        when (emoneyPayments.brand) {
            EmoneyBrand.TRANSPORT -> return emoneyPayments.cardNumber
            EmoneyBrand.QUICPAY, EmoneyBrand.ID -> return emoneyPayments.cardNumberForSalesclerk
            else -> return null
        }
    }

    /**
     * Masked Number
     * @return the masked number of transaction which has been processed.
     */
    val maskedCardNumber: String? get() {
        return emoneyPayments.maskedCardNumber()
    }

    /**
     * Human Readable Card Number
     * @return the human readable card number of transaction which has been processed.
     */
    val humanReadableCardNumber: String? get() {
        // Only TRANSPORT has a human-readable number. For other brands use
        // getCustomerReceiptCardNumber.
        when (emoneyPayments.brand) {
            EmoneyBrand.TRANSPORT -> return emoneyPayments.cardNumberForSalesclerk
            else -> return null
        }
    }

    /**
     * Customer Receipt Card Number
     * @return the card number for the customer receipt of transaction which has been processed.
     */
    val customerReceiptCardNumber: String? get() {
        when (emoneyPayments.brand) {
            // Only QUICPay and iD carry a separate customer-receipt number. This is the complement
            // of getHumanReadableCardNumber.
            EmoneyBrand.QUICPAY, EmoneyBrand.ID -> return emoneyPayments.cardNumberForCustomer
            else -> return null
        }
    }

    /**
     * Initial Card Balance
     * @return The initial card balance of Emoney.
     */
    val initialCardBalance: Int? get() {
        return emoneyPayments.initialCardBalance
    }

    /**
     * Final Card Balance
     * @return The final card balance of Emoney.
     */
    val finalCardBalance: Int? get() {
        return emoneyPayments.finalCardBalance
    }

    /**
     * Emoney Transaction Status
     * @return Transaction status of Emoney.
     */
    val status: EMoneyPaymentStatus? get() {
        // The mapping is one-to-one over every status, so a new status must be added here before
        // this compiles.
        return when(emoneyPayments.status) {
            EmoneyPayments.Status.STARTED -> EMoneyPaymentStatus.STARTED
            EmoneyPayments.Status.SUCCESS -> EMoneyPaymentStatus.SUCCESS
            EmoneyPayments.Status.FAILED -> EMoneyPaymentStatus.FAILED
            EmoneyPayments.Status.UNCONFIRMED -> EMoneyPaymentStatus.UNCONFIRMED
            EmoneyPayments.Status.REFUNDED -> EMoneyPaymentStatus.REFUNDED
            EmoneyPayments.Status.UNKNOWN -> EMoneyPaymentStatus.UNKNOWN
        }
    }

    /**
     * UnConfirmed Transaction Status
     * @return True if status is UNCONFIRMED.
     */
    val isUnconfirmed: Boolean get() {
        return emoneyPayments.isUnconfirmed
    }

    /**
     * Charge date
     * @return Date of the charge
     */
    override val chargeDate: Date get() {
        // Throws IllegalStateException when succeededAt is null, so call this only for payments
        // that record a success time.
        return checkNotNull(emoneyPayments.succeededAt).toDate()
    }

    override val fee: Int? get() {
        return emoneyPayments.fee
    }

    override val hasBeenRefunded: Boolean get() {
        // Unlike the credit-card case, refund status is read from a flag on the payment itself.
        return emoneyPayments.isRefunded
    }

    override val humanReadableIdentifier: String get() {
        return emoneyPayments.humanReadableIdentifier
    }

    override val identifier: String get() {
        return emoneyPayments.identifier
    }

    override val latitude: Double get() {
        // Converting through the decimal string keeps the printed digits. For example, if latitude
        // is a Float, 35.1f gives 35.1 instead of 35.09999847.
        return BigDecimal(emoneyPayments.latitude.toString()).toDouble()
    }

    override val longitude: Double get() {
        return BigDecimal(emoneyPayments.longitude.toString()).toDouble()
    }

    override val memo: String? get() {
        return emoneyPayments.memo
    }

    override val paymentMethod: PaymentMethod get() {
        return PaymentMethod.EMONEY
    }

    override val refundDate: Date? get() {
        return emoneyPayments.refundedAt?.toDate()
    }

    /**
     * Approval code of the payment, null when none was given.
     */
    val approvalCode: String? get() {
        return emoneyPayments.approvalCode
    }

    val refundedApprovalCode: String? get() {
        return emoneyPayments.refundedApprovalCode
    }

    val refundedThincaDealNumber: String? get() {
        return emoneyPayments.refundedThincaDealNumber
    }

    val sprwid: String? get() {
        return emoneyPayments.sprwid
    }

    val thincaDealNumber: String? get() {
        return emoneyPayments.thincaDealNumber
    }

    override val terminalModel: TerminalModel? get() {
        return when (emoneyPayments.terminalModel) {
            is EmvDeviceModel.M010Series -> TerminalModel.STORES_PAYMENTS_TERMINAL
            is EmvDeviceModel.Flex -> TerminalModel.STORES_PAYMENTS_TERMINAL2
            null -> null
        }
    }

    override val terminalSerial: String? get() {
        return emoneyPayments.terminalSerial
    }

    val unconfirmedDate: Date? get() {
        return emoneyPayments.unconfirmedAt?.toDate()
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        // This is the only value written, and createFromParcel reads it back asserting non-null.
        dest.writeParcelable(emoneyPayments, flags)
    }

    companion object CREATOR : Parcelable.Creator<EmoneyTransaction> {
        override fun createFromParcel(parcel: Parcel): EmoneyTransaction {
            return EmoneyTransaction(
                parcel.readParcelable<EmoneyPayments>(EmoneyTransaction::class.java.classLoader)!!
            )
        }

        override fun newArray(size: Int): Array<EmoneyTransaction?> {
            return arrayOfNulls(size)
        }
    }
}
