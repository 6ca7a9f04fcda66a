/*
 * Declares the Retrofit calls that move a transaction through its server-side steps: abort,
 * authorise, fail, charge and refund, each a POST addressed by the transaction identifier in the
 * path. Three authorise methods share one URL and two charge methods share another, and they
 * differ only in the body type sent and the response type parsed. All are suspend functions, so
 * Retrofit throws HttpException on a non-2xx status instead of returning it.
 */
package com.telvarix.android.core.infrastructure.api.client

import com.telvarix.android.core.infrastructure.api.dto.request.transaction.CreditCardTransactionChargeRequest
import com.telvarix.android.core.infrastructure.api.dto.request.transaction.TransactionAbortRequest
import com.telvarix.android.core.infrastructure.api.dto.request.transaction.TransactionAuthoriseRequest
import com.telvarix.android.core.infrastructure.api.dto.request.transaction.TransactionFailRequest
import com.telvarix.android.core.infrastructure.api.dto.request.transaction.WechatPayTransactionChargeRequest
import com.telvarix.android.core.infrastructure.api.dto.response.transaction.CreditCardTransactionChargeResponse
import com.telvarix.android.core.infrastructure.api.dto.response.transaction.TransactionAuthoriseWithArqcResponse
import com.telvarix.android.core.infrastructure.api.dto.response.transaction.TransactionAuthoriseWithMagstripeResponse
import com.telvarix.android.core.infrastructure.api.dto.response.transaction.TransactionAuthoriseWithTcResponse
import com.telvarix.android.core.infrastructure.api.dto.response.transaction.TransactionRefundResponse
import com.telvarix.android.core.infrastructure.api.dto.response.transaction.WechatPayTransactionChargeResponse

import javax.inject.Singleton

import retrofit2.http.Body
import retrofit2.http.POST
import retrofit2.http.Path

@Singleton
interface TransactionApi {
    /**
     * Returns Unit, so whatever body the server sends back is discarded, and the identifier is
     * percent-encoded into a single path segment.
     */
    @POST("transactions/{transactionIdentifier}/abort")
    suspend fun abortTransaction(
        @Path("transactionIdentifier") transactionIdentifier: String,
        @Body body: TransactionAbortRequest
    )

    /**
     * The ARQC variant of authorise: the body subtype the caller picks, not the URL, is what tells
     * it apart from the magstripe and TC calls.
     */
    @POST("transactions/{transactionIdentifier}/authorise")
    suspend fun authoriseTransactionWithArqc(
        @Path("transactionIdentifier") transactionIdentifier: String,
        @Body body: TransactionAuthoriseRequest.WithARQC
    ): TransactionAuthoriseWithArqcResponse

    @POST("transactions/{transactionIdentifier}/authorise")
    suspend fun authoriseTransactionWithMagstripe(
        @Path("transactionIdentifier") transactionIdentifier: String,
        @Body body: TransactionAuthoriseRequest.WithMagstripe
    ): TransactionAuthoriseWithMagstripeResponse

    @POST("transactions/{transactionIdentifier}/authorise")
    suspend fun authoriseTransactionWithTc(
        @Path("transactionIdentifier") transactionIdentifier: String,
        @Body body: TransactionAuthoriseRequest.WithTC
    ): TransactionAuthoriseWithTcResponse

    /**
     * Like abort, it yields nothing on success and reports failure only by throwing.
     */
    @POST("transactions/{transactionIdentifier}/fail")
    suspend fun failTransaction(
        @Path("transactionIdentifier") transactionIdentifier: String,
        @Body body: TransactionFailRequest
    )

    /**
     * Shares its URL with the WeChat Pay charge, and the request and response types decide which
     * payload is sent and parsed.
     */
    @POST("transactions/{transactionIdentifier}/charge")
    suspend fun chargeCreditCardTransaction(
        @Path("transactionIdentifier") transactionIdentifier: String,
        @Body body: CreditCardTransactionChargeRequest
    ): CreditCardTransactionChargeResponse

    @POST("transactions/{transactionIdentifier}/charge")
    suspend fun chargeWechatPayTransaction(
        @Path("transactionIdentifier") transactionIdentifier: String,
        @Body body: WechatPayTransactionChargeRequest
    ): WechatPayTransactionChargeResponse

    /**
     * Sends no request body, so the path identifier alone selects what is refunded.
     */
    @POST("transactions/{transactionIdentifier}/refund")
    suspend fun refundTransaction(
        @Path("transactionIdentifier") transactionIdentifier: String
    ): TransactionRefundResponse
}
