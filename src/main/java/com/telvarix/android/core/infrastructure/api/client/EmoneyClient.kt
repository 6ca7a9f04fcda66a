/*
 * Retrofit endpoints for e-money payments and credentials. createEmoneyPayment creates a payment.
 * PATCH calls on its transaction identifier then mark it success, failed, unconfirmed or refunded,
 * and each returns the updated EmoneyPaymentsResponse. Other calls read payments, send receipts,
 * check refund executability and device compatibility, and revoke or attach credentials. The
 * interface itself imposes no order on these calls.
 */
package com.telvarix.android.core.infrastructure.api.client

import com.telvarix.android.core.infrastructure.api.dto.request.emoney.CredentialAttachmentRequest
import com.telvarix.android.core.infrastructure.api.dto.request.emoney.EmoneyPaymentPatchRequest
import com.telvarix.android.core.infrastructure.api.dto.request.emoney.EmoneyPaymentPostRequest
import com.telvarix.android.core.infrastructure.api.dto.request.emoney.PaymentRefundedRequest
import com.telvarix.android.core.infrastructure.api.dto.request.transaction.SendReceiptRequest
import com.telvarix.android.core.infrastructure.api.dto.request.transaction.SendRefundAlarmReceiptRequest
import com.telvarix.android.core.infrastructure.api.dto.response.emoney.CredentialAttachmentResponse
import com.telvarix.android.core.infrastructure.api.dto.response.emoney.EmoneyPaymentsResponse
import com.telvarix.android.core.infrastructure.api.dto.response.emoney.EmoneyRefundExecutableResponse
import com.telvarix.android.core.infrastructure.api.dto.response.emoney.QueriedEmoneyPaymentsResponse
import javax.inject.Singleton
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.PATCH
import retrofit2.http.POST
import retrofit2.http.Path
import retrofit2.http.Query

@Singleton
interface EmoneyClient {
    @POST("e-money/payments")
    suspend fun createEmoneyPayment(
        @Body requestBody: EmoneyPaymentPostRequest
    ): EmoneyPaymentsResponse

    /**
     * Retrofit URL-encodes transactionIdentifier and puts it in place of {transactionIdentifier};
     * the other methods with a path parameter work the same way.
     */
    @PATCH("e-money/payments/{transactionIdentifier}/success")
    suspend fun markPaymentSuccess(
        @Path("transactionIdentifier") transactionIdentifier: String,
        @Body requestBody: EmoneyPaymentPatchRequest
    ): EmoneyPaymentsResponse

    @PATCH("e-money/payments/{transactionIdentifier}/failed")
    suspend fun markPaymentFailed(
        @Path("transactionIdentifier") transactionIdentifier: String,
        @Body requestBody: EmoneyPaymentPatchRequest
    ): EmoneyPaymentsResponse

    @PATCH("e-money/payments/{transactionIdentifier}/unconfirmed")
    suspend fun markPaymentUnconfirmed(
        @Path("transactionIdentifier") transactionIdentifier: String,
        @Body requestBody: EmoneyPaymentPatchRequest
    ): EmoneyPaymentsResponse

    /**
     * Unlike the other status changes, a refund takes a PaymentRefundedRequest body.
     */
    @PATCH("e-money/payments/{transactionIdentifier}/refunded")
    suspend fun markPaymentRefunded(
        @Path("transactionIdentifier") transactionIdentifier: String,
        @Body requestBody: PaymentRefundedRequest
    ): EmoneyPaymentsResponse

    /**
     * status and brand are plain strings. queryEmoneyPaymentsByStatus builds them from enum tags,
     * with the brands joined by a comma.
     */
    @GET("e-money/payments")
    suspend fun getEmoneyPayments(
        @Query("status") status: String,
        @Query("brand") brand: String
    ): QueriedEmoneyPaymentsResponse

    @GET("e-money/payments/{transactionIdentifier}")
    suspend fun getEmoneyPayment(
        @Path("transactionIdentifier") transactionIdentifier: String
    ): EmoneyPaymentsResponse

    /**
     * This path segment uses underscores while the prefix uses a hyphen, so the exact spelling has
     * to be kept.
     */
    @POST("e-money/payments/{transactionIdentifier}/send_receipt")
    suspend fun sendPaymentReceipt(
        @Path("transactionIdentifier") transactionIdentifier: String,
        @Body requestBody: SendReceiptRequest
    )

    @POST("e-money/payments/{transactionIdentifier}/send_refund_alarm_receipt")
    suspend fun sendRefundAlarmReceipt(
        @Path("transactionIdentifier") transactionIdentifier: String,
        @Body requestBody: SendRefundAlarmReceiptRequest
    )

    /**
     * Fetches whether a refund can be executed for this payment.
     */
    @GET(value = "e-money/payments/{transactionIdentifier}/refunded/executability")
    suspend fun getRefundExecutability(
        @Path("transactionIdentifier") transactionIdentifier: String
    ): EmoneyRefundExecutableResponse

    /**
     * Returns nothing, so the only outcomes are a normal return or an exception, such as an
     * HttpException on a non-2xx status.
     */
    @GET("e-money/device-compatibility")
    suspend fun checkDeviceCompatibility(
        @Query("model") model: String,
        @Query("os") os: String,
        @Query("version") version: String,
    )

    /**
     * PATCH with no request body; the credential is identified by the path alone.
     */
    @PATCH("e-money/credentials/{credentialIdentifier}/revocation")
    suspend fun revokeCredential(
        @Path("credentialIdentifier") credentialIdentifier: String
    )

    @PATCH("e-money/credentials/attachment")
    suspend fun updateCredentialAttachment(
        @Body credentialAttachmentRequest: CredentialAttachmentRequest
    ): CredentialAttachmentResponse
}
