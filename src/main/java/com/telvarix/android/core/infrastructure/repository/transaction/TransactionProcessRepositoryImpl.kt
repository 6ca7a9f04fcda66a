/*
 * Sends payment-processing steps for an existing transaction to the remote TransactionApi and
 * turns the replies into domain models. Each overridden method passes the transaction identifier
 * and its request to exactly one client call. Charge and refund replies are mapped with toModel,
 * which receives the identifier, and the three authorise replies go through toTcResult,
 * toMagstripeResult or toArqcResult. Fail and abort return nothing. The injected client is the
 * only state, so calls need no particular order here.
 */
package com.telvarix.android.core.infrastructure.repository.transaction

import com.telvarix.android.core.domain.model.transaction.AuthoriseWithMagstripeTransaction
import com.telvarix.android.core.domain.model.transaction.AuthoriseWithTCTransaction
import com.telvarix.android.core.domain.model.transaction.AuthorisationResult
import com.telvarix.android.core.domain.model.transaction.TransactionCharge
import com.telvarix.android.core.domain.model.transaction.TransactionProcessRepository
import com.telvarix.android.core.domain.model.transaction.TransactionRevision
import com.telvarix.android.core.domain.model.transaction.WeChatPayTransactionCharge
import com.telvarix.android.core.infrastructure.api.client.TransactionApi
import com.telvarix.android.core.infrastructure.api.dto.request.transaction.CreditCardTransactionChargeRequest
import com.telvarix.android.core.infrastructure.api.dto.request.transaction.TransactionAbortRequest
import com.telvarix.android.core.infrastructure.api.dto.request.transaction.TransactionAuthoriseRequest
import com.telvarix.android.core.infrastructure.api.dto.request.transaction.TransactionFailRequest
import com.telvarix.android.core.infrastructure.api.dto.request.transaction.WechatPayTransactionChargeRequest

import javax.inject.Inject

class TransactionProcessRepositoryImpl @Inject constructor(
    private val transactionProcessApiClient: TransactionApi
) : TransactionProcessRepository {

    /**
     * The two charge overloads are chosen at compile time by the request type: credit card here,
     * WeChat Pay below. Each returns its own charge model.
     */
    override suspend fun charge(
        transactionIdentifier: String,
        request: CreditCardTransactionChargeRequest
    ): TransactionCharge {
        val response = transactionProcessApiClient.chargeCreditCardTransaction(transactionIdentifier, request)
        // The mapper is given the same identifier that was sent with the request, so the returned
        // charge carries the caller's identifier.
        return response.toModel(transactionIdentifier)
    }

    override suspend fun charge(
        transactionIdentifier: String,
        request: WechatPayTransactionChargeRequest
    ): WeChatPayTransactionCharge {
        val response = transactionProcessApiClient.chargeWechatPayTransaction(transactionIdentifier, request)
        return response.toModel(transactionIdentifier)
    }

    /**
     * The three authorise overloads are picked by the nested subtype of
     * TransactionAuthoriseRequest. The TC and magstripe variants return specific models, while
     * ARQC returns the general AuthorisationResult.
     */
    override suspend fun authorise(
        transactionIdentifier: String,
        request: TransactionAuthoriseRequest.WithTC
    ): AuthoriseWithTCTransaction {
        val response = transactionProcessApiClient.authoriseTransactionWithTc(transactionIdentifier, request)
        return toTcResult(response)
    }

    override suspend fun authorise(
        transactionIdentifier: String,
        request: TransactionAuthoriseRequest.WithMagstripe
    ): AuthoriseWithMagstripeTransaction {
        val response = transactionProcessApiClient.authoriseTransactionWithMagstripe(transactionIdentifier, request)
        return toMagstripeResult(response)
    }

    override suspend fun authorise(
        transactionIdentifier: String,
        request: TransactionAuthoriseRequest.WithARQC
    ): AuthorisationResult {
        val response = transactionProcessApiClient.authoriseTransactionWithArqc(transactionIdentifier, request)
        return toArqcResult(response)
    }

    /**
     * The response is not read, so completing without an exception is the only sign of success.
     */
    override suspend fun fail(transactionIdentifier: String, request: TransactionFailRequest) {
        transactionProcessApiClient.failTransaction(transactionIdentifier, request)
    }

    /**
     * Refund sends no request body, only the identifier, and maps the reply into a
     * TransactionRevision.
     */
    override suspend fun refund(transactionIdentifier: String): TransactionRevision {
        val response = transactionProcessApiClient.refundTransaction(transactionIdentifier)
        return response.toModel(transactionIdentifier)
    }

    /**
     * Like fail, abort returns Unit and maps nothing.
     */
    override suspend fun abort(transactionIdentifier: String, request: TransactionAbortRequest) {
        transactionProcessApiClient.abortTransaction(transactionIdentifier, request)
    }
}
