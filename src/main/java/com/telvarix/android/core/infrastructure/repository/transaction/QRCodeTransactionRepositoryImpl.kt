/*
 * Implements QRCodeTransactionRepository on top of the Retrofit QrCodeTransactionClient. create,
 * check and refund follow one pattern: call the endpoint, require a response body, then map the
 * HTTP status. A 202 becomes PaymentState.InProgress, a 200 becomes PaymentState.Completed with a
 * domain transaction, and anything else throws an HttpException carrying the response. abort
 * returns the client's result without inspecting it.
 */
package com.telvarix.android.core.infrastructure.repository.transaction

import com.telvarix.android.core.domain.model.qrcode.PaymentState
import com.telvarix.android.core.domain.model.transaction.QRCodeTransactionRepository
import com.telvarix.android.core.infrastructure.api.client.QrCodeTransactionClient
import com.telvarix.android.core.infrastructure.api.dto.request.qrcode.QRCodePostTransactionRequest

import javax.inject.Inject

import retrofit2.HttpException

class QRCodeTransactionRepositoryImpl @Inject constructor(
    val qrCodeApiClient: QrCodeTransactionClient
) : QRCodeTransactionRepository {

    /**
     * No status or body check is done here; the caller gets whatever the client returns.
     */
    override suspend fun abort(transactionIdentifier: String) =
        qrCodeApiClient.abortQrCodeTransaction(transactionIdentifier)

    override suspend fun check(transactionIdentifier: String) =
        qrCodeApiClient.checkQrCodeTransaction(transactionIdentifier).run {
            // Retrofit's body() is null for a non-2xx response, so errors such as 404 or 500 throw
            // here before the status code is examined.
            val responseBody = body() ?: throw HttpException(this)
            // Only 200 and 202 are accepted. A 201 that has a body still reaches the else branch
            // and throws.
            when (code()) {
                // The transaction has not finished yet. The identifier is reused from the
                // argument, so the body only has to supply isWechatPay.
                202 ->
                    PaymentState.InProgress(
                        identifier = transactionIdentifier,
                        isWechatPay = responseBody.isWechatPay
                    )
                200 ->
                    PaymentState.Completed(
                        transaction = responseBody.toModelTransaction()
                    )
                else -> throw HttpException(this)
            }
        }

    override suspend fun create(request: QRCodePostTransactionRequest) =
        qrCodeApiClient.createQrCodeTransaction(request).run {
            val responseBody = body() ?: throw HttpException(this)
            when (code()) {
                // A new transaction has no identifier until the server assigns one, so it comes
                // from the body. A null identifier throws IllegalArgumentException with the given
                // message.
                202 ->
                    PaymentState.InProgress(
                        identifier = requireNotNull(responseBody.identifier) { "Transaction identifier must not be null." },
                        isWechatPay = responseBody.isWechatPay
                    )
                // The payment finished immediately. The terminal serial and model are taken from
                // the request and added to the model, which check and refund do not supply.
                200 ->
                    PaymentState.Completed(
                        transaction = responseBody.toModelTransaction(
                            terminalSerial = request.terminalSerial,
                            terminalModel = request.terminalModel
                        )
                    )
                else -> throw HttpException(this)
            }
        }

    override suspend fun refund(transactionIdentifier: String) =
        qrCodeApiClient.refundQrCodeTransaction(transactionIdentifier).run {
            val responseBody = body() ?: throw HttpException(this)
            when (code()) {
                // The refund was accepted but has not finished. It is reported under the original
                // transaction identifier.
                202 ->
                    PaymentState.InProgress(
                        identifier = transactionIdentifier,
                        isWechatPay = responseBody.isWechatPay
                    )
                200 ->
                    PaymentState.Completed(
                        transaction = responseBody.toModelTransaction()
                    )
                else -> throw HttpException(this)
            }
        }
}
