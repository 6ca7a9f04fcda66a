/*
 * Creates a transaction on the server and maps the Result to a CreateTransactionEvent. create
 * forwards the line items, location, financing type, card mode and terminal details to the use
 * case. transactionData is kept only for mapping, and cardMode is used for mapping as well. On
 * success the returned transaction is copied with a two-letter card type code and paired with
 * transactionData. On failure the event records whether the attempt was contactless, along with
 * the status code and the error.
 */
package com.telvarix.android.core.transaction.service

import com.telvarix.android.core.application.UserSessionScope
import com.telvarix.android.core.domain.model.FinancingType
import com.telvarix.android.core.domain.model.Location
import com.telvarix.android.core.domain.model.Result
import com.telvarix.android.core.domain.model.transaction.Transaction
import com.telvarix.android.core.domain.model.transaction.TransientLineItem
import com.telvarix.android.core.domain.usecase.transaction.CreateTransactionUseCase
import com.telvarix.android.core.emv.response.result.ContactlessTransactionCardMode
import com.telvarix.android.core.transaction.data.TransactionData
import com.telvarix.android.core.transaction.data.TransactionRequest
import com.telvarix.android.core.transaction.event.CreateTransactionEvent
import javax.inject.Inject
import retrofit2.HttpException

@UserSessionScope
class CreateTransactionService @Inject constructor(
    private val creditCardCreateTransactionUseCase: CreateTransactionUseCase
) {
    suspend fun create(
        lineItems: List<TransientLineItem>,
        location: Location,
        financingType: FinancingType,
        transactionData: TransactionData,
        cardMode: ContactlessTransactionCardMode?,
        terminalModel: String?,
        terminalSerial: String?
    ): CreateTransactionEvent {
        // terminalModel and terminalSerial only reach the use case; they do not affect the
        // resulting event.
        return mapCreateResult(
            transactionData = transactionData,
            cardMode = cardMode,
            result = creditCardCreateTransactionUseCase.createTransaction(
                location = location,
                lineItems = lineItems,
                financingType = financingType,
                cardMode = cardMode,
                terminalModel = terminalModel,
                terminalSerial = terminalSerial
            )
        )
    }

    /**
     * On success the transactionMode of the returned transaction is set to the card type code.
     * On failure the flag is true when the attempt was contactless, and the code is the HTTP
     * status, or -1 for non-HTTP errors.
     */
    fun mapCreateResult(
        result: Result<Transaction>,
        transactionData: TransactionData,
        cardMode: ContactlessTransactionCardMode?
    ): CreateTransactionEvent {
        return when (result) {
            is Result.Success -> CreateTransactionEvent.Success(
                result.data.copy(transactionMode = cardTypeCode(
                    transactionData = transactionData,
                    cardMode = cardMode
                )),
                transactionData
            )
            is Result.Failure -> CreateTransactionEvent.Failure(
                cardMode != null,
                if (result.throwable is HttpException) result.throwable.code() else -1,
                result.error
            )
        }
    }

    // Contactless, magstripe or IC chip
    fun cardTypeCode(
        transactionData: TransactionData,
        cardMode: ContactlessTransactionCardMode?
    ): String =
        if (cardMode != null) "CL"
        else when (transactionData.request) {
            // A non-null cardMode takes priority over the request type, so a contactless read
            // gives "CL" even when the request is MAGSTRIPE. Otherwise MAGSTRIPE gives "MS", and
            // every other request value gives "IC".
            TransactionRequest.MAGSTRIPE -> "MS"
            else -> "IC"
        }
}
