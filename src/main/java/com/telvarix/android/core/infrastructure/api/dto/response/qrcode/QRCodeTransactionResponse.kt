/*
 * Holds a QR-code payment transaction as Gson deserializes it from a server response, and turns it
 * into the domain Transaction. The caller supplies terminal details that the payload does not
 * carry, and all conversion happens in toModelTransaction.
 */
package com.telvarix.android.core.infrastructure.api.dto.response.qrcode

import com.telvarix.android.core.domain.model.transaction.Transaction
import com.telvarix.android.core.domain.model.transaction.TransactionStatus
import com.telvarix.android.core.emv.EmvDeviceModel
import com.telvarix.android.core.infrastructure.api.dto.response.transaction.TransactionResponse
import com.google.gson.annotations.SerializedName
import java.util.Locale
import org.joda.time.DateTime

/**
 * Only qrCodeBrand sets its JSON key explicitly, as qr_brand.
 */
data class QRCodeTransactionResponse(
    val identifier: String?,
    val paymentMethod: String?,
    val status: String?,
    val latitude: Double,
    val longitude: Double,
    val amount: Int,
    val createdAt: DateTime?,
    val updatedAt: DateTime?,
    val emoneyBrand: String?,
    @SerializedName("qr_brand") val qrCodeBrand: String?,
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
    val lineItems: List<TransactionResponse.LineItemResponse>?,
    val revisions: List<TransactionResponse.RevisionResponse>?,
    val links: List<TransactionResponse.LinkResponse>?,
    val isWechatPay: Boolean
) {
    /**
     * Throws IllegalArgumentException when identifier is null, via requireNotNull. The
     * terminalModel string is resolved through EmvDeviceModel.from, and terminalSerial is passed
     * through unchanged.
     */
    fun toModelTransaction(terminalSerial: String? = null, terminalModel: String? = null): Transaction {
        // Null strings become empty, a null fee becomes 0 and null revisions become an empty list,
        // while the card fields stay nullable. Locale.US uppercasing keeps locale rules such as
        // Turkish dotted i out of transactionMode. Line-item memos are joined with the ideographic
        // comma, so memos a, null and b give a、、b, and null lineItems give a null memo.
        return Transaction(
            identifier = requireNotNull(identifier),
            paymentMethod = paymentMethod ?: "",
            latitude = latitude,
            longitude = longitude,
            status = TransactionStatus.from(status),
            amount = amount,
            createdAt = createdAt,
            updatedAt = updatedAt,
            emoneyBrand = emoneyBrand ?: "",
            qrCodeBrand = qrCodeBrand ?: "",
            fee = fee ?: 0,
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
            revisions = revisions?.map { it.toModel(identifier) } ?: listOf(),
            terminalSerial = terminalSerial,
            terminalModel = EmvDeviceModel.from(terminalModel)
        )
    }
}
