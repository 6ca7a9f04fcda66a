/*
 * Creates a credit-card transaction by turning the caller's location, line items, financing choice
 * and optional terminal details into a PostTransactionRequest and passing it to the repository.
 * The whole body runs inside useCaseHandler.handleApiResult, which receives this use case and the
 * Result the block produces.
 */
package com.telvarix.android.core.domain.usecase.transaction.impl

import com.telvarix.android.core.domain.model.FinancingType
import com.telvarix.android.core.domain.model.Location
import com.telvarix.android.core.domain.model.PaymentMethod
import com.telvarix.android.core.domain.model.Result
import com.telvarix.android.core.domain.model.transaction.TransactionRepository
import com.telvarix.android.core.domain.model.transaction.TransientLineItem
import com.telvarix.android.core.domain.usecase.transaction.CreateTransactionUseCase
import com.telvarix.android.core.emv.response.result.ContactlessTransactionCardMode
import com.telvarix.android.core.infrastructure.api.dto.request.transaction.LineItemRequest
import com.telvarix.android.core.infrastructure.api.dto.request.transaction.PostTransactionRequest
import com.telvarix.android.core.presentation.domain.UseCaseHandler
import javax.inject.Inject

class CreditCardCreateTransactionUseCaseImpl @Inject constructor(
    private val repository: TransactionRepository,
    private val useCaseHandler: UseCaseHandler
) : CreateTransactionUseCase {

    /**
     * Nullable inputs stay null in the request: a null cardMode gives a null contactlessType, and
     * null terminal model or serial values are passed on unchanged.
     */
    override suspend fun createTransaction(location: Location, lineItems: List<TransientLineItem>, financingType: FinancingType, cardMode: ContactlessTransactionCardMode?, terminalModel: String?, terminalSerial: String?) = useCaseHandler.handleApiResult(this) {
        val tag = PaymentMethod.CREDIT_CARD.tag
        // Each TransientLineItem maps to exactly one LineItemRequest with the same unit price,
        // quantity and memo, so count and order are kept; an empty list gives an empty list.
        val list = lineItems.map { LineItemRequest(it.unitPrice, it.quantity, it.memo) }
        // Coordinates go through toFloat() only when present, so a missing latitude or longitude
        // stays null; installment count and financing type both come from the one financingType
        // argument.
        val transactionRequest = PostTransactionRequest(
            paymentMethod = tag,
            lineItems = list,
            latitude = location.latitude?.toFloat(),
            longitude = location.longitude?.toFloat(),
            numberOfInstallments = financingType.installmentCount,
            financingType = financingType.type,
            contactlessType = cardMode?.cardModeName,
            terminalModel = terminalModel,
            terminalSerial = terminalSerial
        )
        // Any exception thrown by repository.create propagates out of this block to
        // handleApiResult instead of becoming a success.
        return@handleApiResult Result.success(repository.create(transactionRequest))
    }

}
