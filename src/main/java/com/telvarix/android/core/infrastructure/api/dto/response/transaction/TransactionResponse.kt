/*
 * Describes one transaction as received from the API and converts it into the domain Transaction.
 * toModel requires only the identifier; other missing strings become empty strings or pass through
 * as null. That identifier is handed down to each nested RevisionResponse so its revisions are
 * tied to the parent. Line items feed only the memo, and terminal info supplies the serial and
 * model.
 */
package com.telvarix.android.core.infrastructure.api.dto.response.transaction

import com.telvarix.android.core.domain.model.transaction.Link
import com.telvarix.android.core.domain.model.transaction.Transaction
import com.telvarix.android.core.domain.model.transaction.TransactionRevision
import com.telvarix.android.core.domain.model.transaction.TransactionStatus
import com.telvarix.android.core.emv.EmvDeviceModel
import com.telvarix.android.core.infrastructure.api.dto.response.device.DeviceResponse
import com.telvarix.android.core.infrastructure.api.dto.response.emv.TerminalInfoResponse
import com.telvarix.android.core.infrastructure.api.dto.response.user.UserResponse
import com.google.gson.annotations.SerializedName
import org.joda.time.DateTime
import java.util.Locale

class TransactionResponse(
        val identifier: String?,
        val paymentMethod: String?,
        val status: String?,
        val latitude: Double,
        val longitude: Double,
        val amount: Int,
        val createdAt: DateTime?,
        val updatedAt: DateTime?,
        val emoneyBrand: String?,
        @SerializedName("qr_brand")
        val qrCodeBrand: String?,
        val fee: Int?,
        val financingType: String?,
        val numberOfInstallments: Int,
        val cardBrand: String?,
        val cardSuffix: String?,
        val approvalCode: String?,
        val pinVerified: Boolean,
        val signatureReceived: Boolean,
        val applicationIdentifier: String?,
        val applicationLabel: String?,
        val transactionMode: String?,
        val lineItems: List<LineItemResponse>?,
        val revisions: List<RevisionResponse>?,
        val links: List<LinkResponse>?,
        val terminalInfo: TerminalInfoResponse?
) {
    /**
     * Fails with IllegalArgumentException if identifier is null. A null revisions list becomes
     * empty, while a null lineItems list leaves memo null.
     */
    fun toModel(): Transaction {
        // Mode is upper-cased with Locale.US so the result does not depend on the device locale.
        // Memos are joined with an ideographic comma and a null memo counts as empty, so memos A,
        // null, B give A、、B. EmvDeviceModel.from is called even when terminalInfo is absent, and
        // then receives null.
        return Transaction(
                identifier = requireNotNull(identifier),
                paymentMethod = paymentMethod ?: "",
                latitude = latitude,
                longitude = longitude,
                status = TransactionStatus.fromString(status),
                amount = amount,
                createdAt = createdAt,
                updatedAt = updatedAt,
                emoneyBrand = emoneyBrand ?: "",
                qrCodeBrand = qrCodeBrand ?: "",
                fee = fee,
                financingType = financingType ?: "",
                numberOfInstallments = numberOfInstallments,
                cardBrand = cardBrand,
                cardSuffix = cardSuffix,
                approvalCode = approvalCode,
                pinVerified = pinVerified,
                signatureReceived = signatureReceived,
                applicationIdentifier = applicationIdentifier,
                applicationLabel = applicationLabel,
                transactionMode = transactionMode?.uppercase(Locale.US),
                memo = lineItems?.joinToString("、") { it.memo ?: "" },
                revisions = revisions?.map {
                    // identifier is already non-null here because requireNotNull above smart-casts
                    // it, so that argument must stay before this one.
                    it.toModel(identifier)
                } ?: emptyList(),
                terminalSerial = terminalInfo?.terminalSerial,
                terminalModel = terminalInfo?.terminalModel.let { EmvDeviceModel.from(it) }
        )
    }

    /**
     * Revision entry nested in a transaction; unlike the refund mapping it tolerates a missing
     * identifier or action.
     */
    class RevisionResponse(
            val identifier: String?,
            val action: String?,
            val date: DateTime?,
            val user: UserResponse?,
            val device: DeviceResponse?
    ) {
        /**
         * Missing identifier or action become empty strings; the actor comes from user, else
         * device, else an empty string.
         */
        fun toModel(transactionIdentifier: String): TransactionRevision {
            return TransactionRevision(
                    identifier = identifier ?: "",
                    action = action ?: "",
                    date = date,
                    transactionIdentifier = transactionIdentifier,
                    userIdentifier = user?.identifier ?: device?.identifier ?: "",
                    userName = user?.fullName ?: device?.name ?: ""
            )
        }
    }

    /**
     * Only memo is read during conversion; unitPrice and quantity are carried but not used by
     * toModel.
     */
    class LineItemResponse(
            val identifier: String?,
            val unitPrice: Int,
            val quantity: Int,
            val memo: String?
    )

    class LinkResponse(
            val rel: String?,
            val href: String?
    ) {
        /**
         * Null rel or href become empty strings; the owning transaction identifier is passed in by
         * the caller.
         */
        fun toModel(transactionIdentifier: String): Link {
            return Link(
                    rel ?: "",
                    href ?: "",
                    transactionIdentifier
            )
        }
    }
}
