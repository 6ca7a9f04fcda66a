package com.telvarix.android.core.infrastructure.api.client

import com.telvarix.android.core.infrastructure.api.dto.request.transaction.PostTransactionRequest
import com.telvarix.android.core.infrastructure.api.dto.request.transaction.SendReceiptRequest
import com.telvarix.android.core.infrastructure.api.dto.request.transaction.TransactionDecideRequest
import com.telvarix.android.core.infrastructure.api.dto.response.transaction.PostTransactionResponse
import com.telvarix.android.core.infrastructure.api.dto.response.transaction.TransactionDecideResponse
import com.telvarix.android.core.infrastructure.api.dto.response.transaction.TransactionResponse
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Path

interface TransactionClient {
    @POST("transactions")
    suspend fun createTransaction(@Body body: PostTransactionRequest): PostTransactionResponse

    @GET("transactions/{transactionIdentifier}")
    suspend fun getTransaction(
        @Path("transactionIdentifier") transactionIdentifier: String
    ): TransactionResponse

    /**
     * Takes the same SendReceiptRequest type as EmoneyClient.sendPaymentReceipt and ignores the
     * response body.
     */
    @POST("transactions/{transactionIdentifier}/send_receipt")
    suspend fun sendTransactionReceipt(
        @Path("transactionIdentifier") transactionIdentifier: String,
        @Body sendReceiptRequest: SendReceiptRequest
    )

    /**
     * Posts to a fixed path, so everything the server needs goes in the TransactionDecideRequest
     * body.
     */
    @POST("transactions/decide")
    suspend fun decideTransaction(@Body body: TransactionDecideRequest): TransactionDecideResponse
}
