/*
 * Wraps a core credit card transaction, its charge revision and an optional refund revision, and
 * presents them through the SDK's public Transaction type. The getters read the wrapped objects on
 * each access and translate core enums for card brand, financing type, transaction mode and
 * terminal model into the SDK's own enums. Card brand and financing type fall back to UNKNOWN.
 * Refund status and both dates come from the revisions, not from the transaction. Parcelling
 * writes the three parts in a fixed order, and CREATOR reads them back in that same order, with
 * the refund revision allowed to be null.
 */
package com.telvarix.android.storespaymentssdk

import android.annotation.SuppressLint
import android.os.Parcel
import android.os.Parcelable
import com.telvarix.android.core.domain.model.FinancingType
import com.telvarix.android.core.domain.model.transaction.TransactionRevision
import com.telvarix.android.core.emv.EmvDeviceModel
import com.telvarix.android.core.utils.StringUtils
import java.util.Date

/**
 * An object representing a processed transaction
 *
 * This object contains all details about a credit card transaction which has been processed.
 */
class CreditCardTransaction @SuppressLint("ParcelClassLoader") constructor(
    internal val transaction: com.telvarix.android.core.domain.model.transaction.Transaction,
    chargeRevision: TransactionRevision,
    refundRevision: TransactionRevision?
) : Transaction {
    /**
     * Amount, fee, identifiers, location, memo and terminal serial are read straight from the
     * wrapped transaction on every access.
     */
    override val amount: Int get() {
        return transaction.amount
    }

    /**
     * Approval code
     * @return the approval code of this transaction
     */
    val approvalCode: String?
        get() = transaction.approvalCode

    /**
     * Card brand
     * @return the enum identifying the card brand
     * @see CardBrand
     */
    val cardBrand: CardBrand
        get() = when (transaction.cardBrandAsEnum) {
            // Both DINERS and DINERS_CLUB collapse into the single public DINERS brand. Any core
            // brand not listed below, including ones added later, reports UNKNOWN through the else
            // branch.
            com.telvarix.android.core.database.legacy.`object`.CardBrand.DINERS,
            com.telvarix.android.core.database.legacy.`object`.CardBrand.DINERS_CLUB -> CardBrand.DINERS
            com.telvarix.android.core.database.legacy.`object`.CardBrand.DISCOVER -> CardBrand.DISCOVER
            com.telvarix.android.core.database.legacy.`object`.CardBrand.JCB -> CardBrand.JCB
            com.telvarix.android.core.database.legacy.`object`.CardBrand.MASTER -> CardBrand.MASTER
            com.telvarix.android.core.database.legacy.`object`.CardBrand.AMEX -> CardBrand.AMEX
            com.telvarix.android.core.database.legacy.`object`.CardBrand.VISA -> CardBrand.VISA
            else -> CardBrand.UNKNOWN
        }

    /**
     * Charge date
     * @return Date of the charge
     */
    override val chargeDate: Date get() {
        // checkNotNull throws IllegalStateException when the charge revision has no date, so the
        // non-null chargeDate relies on every charge revision carrying a date.
        return checkNotNull(chargeRevision.date).toDate()
    }

    /**
     * EMV application identifier (AID)
     * @return An EMV application identifier
     */
    val emvApplicationIdentifier: String?
        get() = transaction.applicationIdentifier

    /**
     * EMV application label (AL)
     * @return An EMV application label
     */
    val emvApplicationLabel: String?
        get() = transaction.applicationLabel

    override val fee: Int? get() {
        return transaction.fee
    }

    /**
     * Financing type
     * @return the financing type
     * @see Financing
     */
    val financingType: Financing
        get() {
            // Every branch returns and there is no else, so the getter compiles only while these
            // branches cover every FinancingType value plus null. A new financing type must get a
            // branch here.
            when (transaction.financingTypeAsEnum) {
                FinancingType.ONE_INSTALLMENT -> return Financing.ONE_INSTALLMENT
                FinancingType.TWO_INSTALLMENTS -> return Financing.TWO_INSTALLMENTS
                FinancingType.THREE_INSTALLMENTS -> return Financing.THREE_INSTALLMENTS
                FinancingType.FIVE_INSTALLMENTS -> return Financing.FIVE_INSTALLMENTS
                FinancingType.SIX_INSTALLMENTS -> return Financing.SIX_INSTALLMENTS
                FinancingType.TEN_INSTALLMENTS -> return Financing.TEN_INSTALLMENTS
                FinancingType.TWELVE_INSTALLMENTS -> return Financing.TWELVE_INSTALLMENTS
                FinancingType.FIFTEEN_INSTALLMENTS -> return Financing.FIFTEEN_INSTALLMENTS
                FinancingType.EIGHTEEN_INSTALLMENTS -> return Financing.EIGHTEEN_INSTALLMENTS
                FinancingType.TWENTY_INSTALLMENTS -> return Financing.TWENTY_INSTALLMENTS
                FinancingType.TWENTY_FOUR_INSTALLMENTS -> return Financing.TWENTY_FOUR_INSTALLMENTS
                FinancingType.REVOLVING -> return Financing.REVOLVING
                FinancingType.BONUS -> return Financing.BONUS
                // A missing financing type on the transaction is reported as UNKNOWN rather than
                // as null.
                null -> return Financing.UNKNOWN
            }
        }

    /**
     * Refunded status depends only on whether a refund revision was supplied, not on any field of
     * the wrapped transaction.
     */
    override val hasBeenRefunded: Boolean get() {
        return refundRevision != null
    }

    override val humanReadableIdentifier: String get() {
        return transaction.humanReadableIdentifier
    }

    override val identifier: String get() {
        return transaction.identifier
    }

    override val latitude: Double get() {
        return transaction.latitude
    }

    override val longitude: Double get() {
        return transaction.longitude
    }

    override val memo: String? get() {
        return transaction.memo
    }

    /**
     * Fixed to CREDIT_CARD whatever the wrapped transaction contains.
     */
    override val paymentMethod: PaymentMethod get() {
        return PaymentMethod.CREDIT_CARD
    }

    val pinVerified: Boolean?
        get() = transaction.pinVerified

    /**
     * Null when there is no refund revision or when that revision has no date. Unlike chargeDate,
     * a missing date here never throws.
     */
    override val refundDate: Date? get() {
        return refundRevision?.date?.toDate()
    }

    val signatureReceived: Boolean?
        get() = transaction.signatureReceived

    override val terminalModel: TerminalModel? get() {
        // This when is used as a value and has no else, so it compiles only while M010Series, Flex
        // and null cover every case. Adding a device model requires a new branch.
        return when (transaction.terminalModel) {
            is EmvDeviceModel.M010Series -> TerminalModel.STORES_PAYMENTS_TERMINAL
            is EmvDeviceModel.Flex -> TerminalModel.STORES_PAYMENTS_TERMINAL2
            null -> null
        }
    }

    override val terminalSerial: String? get() {
        return transaction.terminalSerial
    }

    /**
     * Transaction mode
     * @return The mode used for this transaction
     * @see TransactionMode
     */
    val transactionMode: TransactionMode
        get() = when (transaction.transactionModeAsEnum) {
            // There is no null branch, so transactionModeAsEnum must be non-null, and every core
            // mode must keep a matching public mode.
            com.telvarix.android.core.domain.model.transaction.TransactionMode.CL -> TransactionMode.CL
            com.telvarix.android.core.domain.model.transaction.TransactionMode.IC -> TransactionMode.IC
            com.telvarix.android.core.domain.model.transaction.TransactionMode.MS -> TransactionMode.MS
            com.telvarix.android.core.domain.model.transaction.TransactionMode.UNKNOWN -> TransactionMode.UNKNOWN
        }

    /**
     * Holds the constructor parameter. The getters above read it only when called, so declaring it
     * after them does no harm.
     */
    private val chargeRevision: TransactionRevision = chargeRevision

    private val refundRevision: TransactionRevision? = refundRevision

    /**
     * Card suffix
     * @return the card suffix
     */
    val cardSuffix: String
        get() = StringUtils.emptyToHyphen(transaction.cardSuffix)

    /**
     * Zero because no file descriptors are written into the parcel.
     */
    override fun describeContents(): Int {
        return 0
    }

    /**
     * The three parcelables are written in a fixed order that createFromParcel reads back by
     * position. Changing the order on only one side breaks round-tripping.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeParcelable(transaction, flags)
        dest.writeParcelable(chargeRevision, flags)
        // refundRevision may be null. writeParcelable records the null, so the third read in
        // createFromParcel returns null for an unrefunded transaction.
        dest.writeParcelable(refundRevision, flags)
    }

    /**
     * Naming the companion CREATOR exposes the static CREATOR field through which Android finds
     * the creator during unparcelling.
     */
    companion object CREATOR: Parcelable.Creator<CreditCardTransaction> {
        @SuppressLint("ParcelClassLoader")
        override fun createFromParcel(parcel: Parcel): CreditCardTransaction {
            // The first two reads are forced non-null with !!, so a parcel without the transaction
            // or the charge revision throws NullPointerException. The third read keeps a null
            // refund revision.
            return CreditCardTransaction(
                parcel.readParcelable(CreditCardTransaction::class.java.classLoader)!!,
                parcel.readParcelable(CreditCardTransaction::class.java.classLoader)!!,
                parcel.readParcelable(CreditCardTransaction::class.java.classLoader)
            )
        }

        /**
         * Android uses this to allocate typed arrays when unparcelling, and every slot starts as
         * null.
         */
        override fun newArray(size: Int): Array<CreditCardTransaction?> {
            return arrayOfNulls(size)
        }
    }

}
