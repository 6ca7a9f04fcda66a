/*
 * Declares the processing steps for an existing transaction, addressed by its identifier:
 * authorise, charge, abort, fail and refund. Authorise and charge are overloaded, so the request
 * type picks the variant at compile time and fixes its result type. Abort and fail return nothing.
 */
package com.telvarix.android.core.domain.model.transaction

import com.telvarix.android.core.infrastructure.api.dto.request.transaction.CreditCardTransactionChargeRequest
import com.telvarix.android.core.infrastructure.api.dto.request.transaction.TransactionAbortRequest
import com.telvarix.android.core.infrastructure.api.dto.request.transaction.TransactionAuthoriseRequest
import com.telvarix.android.core.infrastructure.api.dto.request.transaction.TransactionFailRequest
import com.telvarix.android.core.infrastructure.api.dto.request.transaction.WechatPayTransactionChargeRequest

interface TransactionProcessRepository {
    /**
     * An ARQC request yields an AuthorisationResult, a TC request an AuthoriseWithTCTransaction
     * and a magstripe request an AuthoriseWithMagstripeTransaction.
     */
    suspend fun authorise(
        transactionIdentifier: String,
        request: TransactionAuthoriseRequest.WithARQC
    ): AuthorisationResult
    suspend fun authorise(
        transactionIdentifier: String,
        request: TransactionAuthoriseRequest.WithTC
    ): AuthoriseWithTCTransaction
    suspend fun authorise(
        transactionIdentifier: String,
        request: TransactionAuthoriseRequest.WithMagstripe
    ): AuthoriseWithMagstripeTransaction
    /**
     * A credit card request returns a TransactionCharge, while a WeChat Pay request returns a
     * WeChatPayTransactionCharge.
     */
    suspend fun charge(
        transactionIdentifier: String,
        request: CreditCardTransactionChargeRequest
    ): TransactionCharge
    suspend fun charge(
        transactionIdentifier: String,
        request: WechatPayTransactionChargeRequest
    ): WeChatPayTransactionCharge
    suspend fun abort(
        transactionIdentifier: String,
        request: TransactionAbortRequest
    )
    suspend fun fail(
        transactionIdentifier: String,
        request: TransactionFailRequest
    )
    /**
     * Refund takes only the identifier, with no request body, and yields a TransactionRevision.
     */
    suspend fun refund(
        transactionIdentifier: String
    ): TransactionRevision
}
