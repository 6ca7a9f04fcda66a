/*
 * Models a payment transaction that can be carried by kotlinx.serialization, with custom
 * serializers for the two timestamps and the terminal model, and by an Android Parcel. Codes such
 * as payment method, card brand, QR brand and transaction mode are kept as raw strings and turned
 * into enums only when the computed properties are read. The hand-written writeToParcel and
 * CREATOR must read and write fields in exactly the same order. Each nullable primitive is
 * preceded by a 0/1 presence flag, and revisions are written as a count followed by each
 * revision's own parcel data.
 */
package com.telvarix.android.core.domain.model.transaction

import android.os.Parcel
import android.os.Parcelable
import com.telvarix.android.core.database.legacy.`object`.CardBrand
import com.telvarix.android.core.domain.model.FinancingType
import com.telvarix.android.core.domain.model.PaymentMethod
import com.telvarix.android.core.emv.EmvDeviceModel
import com.telvarix.android.core.utils.serializer.EmvDeviceModelSerializer
import com.telvarix.android.core.utils.serializer.NullableDateTimeSerializer
import kotlinx.serialization.Serializable
import org.joda.time.DateTime
import java.util.Locale

@Serializable
data class Transaction @JvmOverloads constructor(
    val identifier: String,
    val paymentMethod: String,
    val latitude: Double,
    val longitude: Double,
    val status: TransactionStatus?,
    val amount: Int,
    @Serializable(with = NullableDateTimeSerializer::class)
    val createdAt: DateTime?,
    @Serializable(with = NullableDateTimeSerializer::class)
    val updatedAt: DateTime?,
    val emoneyBrand: String?,
    val qrCodeBrand: String?,
    val fee: Int?,
    val financingType: String?,
    val numberOfInstallments: Int?,
    val cardBrand: String?,
    val cardSuffix: String?,
    val approvalCode: String?,
    val pinVerified: Boolean?,
    val signatureReceived: Boolean?,
    val applicationIdentifier: String?,
    val applicationLabel: String?,
    val transactionMode: String?,
    val memo: String?,
    val revisions: List<TransactionRevision> = emptyList(),
    val terminalSerial: String?,
    @Serializable(with = EmvDeviceModelSerializer::class)
    val terminalModel: EmvDeviceModel?
) : Parcelable {

    /**
     * Recomputed from the raw cardBrand string on every read rather than cached.
     */
    val cardBrandAsEnum: CardBrand
        get() = CardBrand.fromValue(cardBrand)

    /**
     * The financing enum depends on both the raw financing type and the installment count, so
     * changing either field can change the result.
     */
    val financingTypeAsEnum: FinancingType
        get() = FinancingType.fromValues(financingType, numberOfInstallments)

    // First eight characters of the identifier, upper-cased and split as XXXX-XXXX.
    val humanReadableIdentifier: String
        get() = identifier.substring(0, 8).uppercase(Locale.US).let { "${it.substring(0, 4)}-${it.substring(4)}" }

    val paymentMethodAsEnum: PaymentMethod
        get() = PaymentMethod.fromValue(paymentMethod)

    val qrCodeBrandAsEnum: QRCodeBrand
        get() = QRCodeBrand.fromValue(qrCodeBrand)

    val transactionModeAsEnum: TransactionMode
        get() = TransactionMode.fromValue(transactionMode)

    /**
     * Contactless is decided from the transaction mode code, independently of the payment method.
     */
    val isContactlessPayment: Boolean
        get() = transactionModeAsEnum == TransactionMode.CL

    val isCreditCardPayment: Boolean
        get() = paymentMethodAsEnum == PaymentMethod.CREDIT_CARD

    val isWechatPayPayment: Boolean
        get() = paymentMethodAsEnum == PaymentMethod.WECHAT_PAY

    /**
     * Lazy, so it is computed on first access only. Because it is declared in the class body
     * rather than the constructor, it takes no part in equals or hashCode, and a copy() computes
     * its own value.
     */
    val chargedRevision: TransactionRevision? by lazy {
        // If several revisions share the "charge" action, the first in list order is returned; no
        // match yields null.
        revisions.firstOrNull { it.action == "charge" }
    }

    val refundedRevision: TransactionRevision? by lazy {
        // Same first-match rule as the charge lookup, using the "refund" action.
        revisions.firstOrNull { it.action == "refund" }
    }

    /**
     * Zero declares that the parcel holds no file descriptors.
     */
    override fun describeContents(): Int = 0

    /**
     * Every write here has a matching read in CREATOR.createFromParcel in the same position, so
     * adding, removing or reordering a field means changing both places together.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(identifier)
        dest.writeString(paymentMethod)
        dest.writeDouble(latitude)
        dest.writeDouble(longitude)
        // Status
        if (status == null) {
            // A 0 flag alone marks null; the reader checks this flag before deciding whether a
            // name follows.
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            // Status is stored by enum constant name, and the reader uses valueOf, so renaming a
            // constant makes older parcels fail with IllegalArgumentException.
            dest.writeString(status.name)
        }
        dest.writeInt(amount)
        // DateTime goes through Java serialization here, and a null timestamp is written as null.
        dest.writeSerializable(createdAt)
        dest.writeSerializable(updatedAt)
        dest.writeString(emoneyBrand)
        dest.writeString(qrCodeBrand)
        // Fee
        if (fee == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            // The fee field is written only after a 1 flag, so a null fee takes one int and a
            // present fee takes two.
            dest.writeInt(fee)
        }
        dest.writeString(financingType)
        // Number of Installments
        if (numberOfInstallments == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            dest.writeInt(numberOfInstallments)
        }
        dest.writeString(cardBrand)
        dest.writeString(cardSuffix)
        dest.writeString(approvalCode)
        // Pin Verified
        if (pinVerified == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            // Booleans become two ints. For example, false is written as 1 then 0, true as 1 then
            // 1, and null as a single 0.
            dest.writeInt(if (pinVerified) 1 else 0)
        }
        // Signature Received
        if (signatureReceived == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            dest.writeInt(if (signatureReceived) 1 else 0)
        }
        dest.writeString(applicationIdentifier)
        dest.writeString(applicationLabel)
        dest.writeString(transactionMode)
        dest.writeString(memo)

        val revisionCount = revisions.size
        // The count is written first so the reader knows how many revision records follow.
        dest.writeInt(revisionCount)
        // Each revision is written inline with no class information, so the reader must rebuild it
        // with TransactionRevision.CREATOR.
        revisions.forEach { it.writeToParcel(dest, flags) }

        dest.writeString(terminalSerial)
        // writeParcelable accepts null. Reading it back needs a class loader that can find
        // EmvDeviceModel.
        dest.writeParcelable(terminalModel, flags)
    }

    companion object {

        @JvmField
        val CREATOR: Parcelable.Creator<Transaction> = object : Parcelable.Creator<Transaction> {
            override fun createFromParcel(parcel: Parcel): Transaction {
                // identifier and paymentMethod are non-null, so a parcel holding null for either
                // one throws NullPointerException here.
                val identifier = parcel.readString()!!
                val paymentMethod = parcel.readString()!!
                val latitude = parcel.readDouble()
                val longitude = parcel.readDouble()
                val status = if (parcel.readInt() == 0) {
                    null
                } else {
                    // This read happens only when the flag was 1, matching the writer.
                    TransactionStatus.valueOf(parcel.readString()!!)
                }
                // Amount is a plain Int, so it is read directly.
                val amount = parcel.readInt()
                // readSerializable returns null for a timestamp that was written as null, so the
                // nullable cast succeeds.
                val createdAt = parcel.readSerializable() as DateTime?
                val updatedAt = parcel.readSerializable() as DateTime?
                val emoneyBrand = parcel.readString()
                val qrCodeBrand = parcel.readString()
                // Fee
                val fee = if (parcel.readInt() == 0) {
                    null
                } else {
                    // The second int is read only after a non-zero flag, which keeps the parcel
                    // position aligned with the writer.
                    parcel.readInt()
                }
                val financingType = parcel.readString()
                // Number of installments
                val numberOfInstallments = if (parcel.readInt() == 0) {
                    null
                } else {
                    parcel.readInt()
                }
                val cardBrand = parcel.readString()
                val cardSuffix = parcel.readString()
                val approvalCode = parcel.readString()
                // Pin Verified
                val pinVerified = if (parcel.readInt() == 0) {
                    null
                } else {
                    // Any non-zero value reads as true, not only the 1 the writer emits.
                    parcel.readInt() != 0
                }
                // Signature Received
                val signatureReceived = if (parcel.readInt() == 0) {
                    null
                } else {
                    parcel.readInt() != 0
                }
                val applicationIdentifier = parcel.readString()
                val applicationLabel = parcel.readString()
                val transactionMode = parcel.readString()
                val memo = parcel.readString()
                val revisionCount = parcel.readInt()
                // The list is pre-sized to the count that was read, then filled by calling the
                // revision creator exactly that many times.
                val revisions = ArrayList<TransactionRevision>(revisionCount)
                for (i in 0 until revisionCount) {
                    val revision = TransactionRevision.CREATOR.createFromParcel(parcel)
                    revisions.add(revision)
                }
                val terminalSerial = parcel.readString()
                // Transaction's own class loader is passed so the parcel can find the
                // EmvDeviceModel creator.
                val terminalModel: EmvDeviceModel? =
                    parcel.readParcelable<EmvDeviceModel>(Transaction::class.java.classLoader)

                // Every constructor argument is passed by name, so the revisions read from the
                // parcel replace the empty-list default.
                return Transaction(
                    identifier = identifier,
                    paymentMethod = paymentMethod,
                    latitude = latitude,
                    longitude = longitude,
                    status = status,
                    amount = amount,
                    createdAt = createdAt,
                    updatedAt = updatedAt,
                    emoneyBrand = emoneyBrand,
                    qrCodeBrand = qrCodeBrand,
                    fee = fee,
                    financingType = financingType,
                    numberOfInstallments = numberOfInstallments,
                    cardBrand = cardBrand,
                    cardSuffix = cardSuffix,
                    approvalCode = approvalCode,
                    pinVerified = pinVerified,
                    signatureReceived = signatureReceived,
                    applicationIdentifier = applicationIdentifier,
                    applicationLabel = applicationLabel,
                    transactionMode = transactionMode,
                    memo = memo,
                    revisions = revisions,
                    terminalSerial = terminalSerial,
                    terminalModel = terminalModel
                )
            }

            // Returns an array of nulls of the requested size, as the Parcelable.Creator contract
            // expects.
            override fun newArray(size: Int): Array<Transaction?> = arrayOfNulls<Transaction>(size)
        }
    }

}
