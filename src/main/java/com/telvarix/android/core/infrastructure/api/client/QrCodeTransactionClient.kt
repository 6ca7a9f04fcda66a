/*
 * Retrofit endpoints that create a QR-code transaction and then check, refund or abort it by
 * identifier. Create, check and refund return a Response wrapper, so a non-2xx status does not
 * throw. For those calls the caller reads code() and body(), and body() is null on an error
 * status. abortQrCodeTransaction has no return type and does throw an HttpException on a non-2xx
 * status.
 */
package com.telvarix.android.core.infrastructure.api.client

import com.telvarix.android.core.infrastructure.api.dto.request.qrcode.QRCodePostTransactionRequest
import com.telvarix.android.core.infrastructure.api.dto.response.qrcode.QRCodeTransactionResponse
import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.PATCH
import retrofit2.http.POST
import retrofit2.http.Path

interface QrCodeTransactionClient {
    @POST("qr/transactions")
    suspend fun createQrCodeTransaction(
        @Body body: QRCodePostTransactionRequest
    ): Response<QRCodeTransactionResponse>

    @PATCH("qr/transactions/{transactionIdentifier}/check")
    suspend fun checkQrCodeTransaction(
        @Path("transactionIdentifier") transactionIdentifier: String
    ): Response<QRCodeTransactionResponse>

    @PATCH("qr/transactions/{transactionIdentifier}/refund")
    suspend fun refundQrCodeTransaction(
        @Path("transactionIdentifier") transactionIdentifier: String
    ): Response<QRCodeTransactionResponse>

    @PATCH("qr/transactions/{transactionIdentifier}/abort")
    suspend fun abortQrCodeTransaction(
        @Path("transactionIdentifier") transactionIdentifier: String
    )
}
