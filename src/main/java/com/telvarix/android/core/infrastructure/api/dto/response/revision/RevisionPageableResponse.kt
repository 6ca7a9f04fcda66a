/*
 * Maps one page of revision history from the API into domain objects: the outer class keeps page
 * position and page count, and each RevisionResponse converts itself to RevisionPage.Revision
 * through toModel.
 */
package com.telvarix.android.core.infrastructure.api.dto.response.revision

import com.telvarix.android.core.database.legacy.`object`.CardBrand
import com.telvarix.android.core.domain.model.FinancingType
import com.telvarix.android.core.domain.model.PaymentMethod
import com.telvarix.android.core.domain.model.revision.RevisionPage
import com.telvarix.android.core.domain.model.revision.TransactionAction
import com.telvarix.android.core.domain.model.transaction.EmoneyBrand
import com.telvarix.android.core.domain.model.transaction.QRCodeBrand
import com.google.gson.annotations.SerializedName
import org.joda.time.DateTime

/**
 * Has no mapping method of its own, so the revisions list must be converted entry by entry with
 * RevisionResponse.toModel.
 */
class RevisionPageableResponse(val currentPage: Int,
                               val revisions: List<RevisionResponse>,
                               val totalPages: Int) {

    /**
     * Gson reads qrCodeBrand from the JSON key qr_brand; numberOfInstallments has no field in the
     * model and only feeds the financing type.
     */
    data class RevisionResponse(val action: String?,
                                val amount: Int,
                                val cardBrand: String?,
                                val cardSuffix: String?,
                                val date: DateTime?,
                                val emoneyBrand: String?,
                                @SerializedName("qr_brand")
                                val qrCodeBrand: String?,
                                val financingType: String?,
                                val identifier: String?,
                                val method: String?,
                                val numberOfInstallments: Int,
                                val transactionIdentifier: String?,
                                val memo: String?) {

        /**
         * Each string code goes through its type's fromValue, and financingType combines the code
         * with numberOfInstallments. A null memo becomes an empty string, while cardSuffix, date
         * and both identifiers pass through unchanged, nulls included.
         */
        fun toModel() = RevisionPage.Revision(
                action = TransactionAction.fromValue(action),
                amount = amount,
                cardBrand = CardBrand.fromValue(cardBrand),
                cardSuffix = cardSuffix,
                date = date,
                emoneyBrand = EmoneyBrand.fromValue(emoneyBrand),
                qrCodeBrand = QRCodeBrand.fromValue(qrCodeBrand),
                financingType = FinancingType.fromValue(financingType, numberOfInstallments),
                identifier = identifier,
                method = PaymentMethod.fromValue(method),
                transactionIdentifier = transactionIdentifier,
                memo = memo ?: ""
        )

    }
}
