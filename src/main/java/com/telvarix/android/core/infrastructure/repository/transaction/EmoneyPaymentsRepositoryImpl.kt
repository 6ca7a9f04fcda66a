/*
 * Coordinates e-money payment records between a remote API client and a local DAO-backed table,
 * and converts between response, entity and domain model forms. Creating a payment and marking it
 * succeeded or unconfirmed write the server's response into the local table. Marking it failed or
 * refunded returns the server result without touching local storage. Reads by status, identifier
 * or refund executability go to the server, while lookup by deal number and the observed status
 * flow read the local table. If marking a payment unconfirmed throws, a locally stamped
 * unconfirmedAt is saved and the error is rethrown.
 */
package com.telvarix.android.core.infrastructure.repository.transaction

import com.telvarix.android.core.database.user.dao.EmoneyPaymentDao
import com.telvarix.android.core.database.user.entity.EmoneyPaymentsEntity
import com.telvarix.android.core.domain.model.emoney.EmoneyRefundExecutable
import com.telvarix.android.core.domain.model.transaction.EmoneyBrand
import com.telvarix.android.core.domain.model.transaction.EmoneyPayments
import com.telvarix.android.core.domain.model.transaction.EmoneyPaymentsRepository
import com.telvarix.android.core.emv.EmvDeviceModel
import com.telvarix.android.core.infrastructure.api.client.EmoneyClient
import com.telvarix.android.core.infrastructure.api.client.queryEmoneyPaymentsByStatus
import com.telvarix.android.core.infrastructure.api.dto.request.emoney.EmoneyPaymentPatchRequest
import com.telvarix.android.core.infrastructure.api.dto.request.emoney.EmoneyPaymentPostRequest
import com.telvarix.android.core.infrastructure.api.dto.request.emoney.PaymentRefundedRequest
import com.telvarix.android.core.infrastructure.api.dto.request.transaction.SendReceiptRequest
import com.telvarix.android.core.infrastructure.api.dto.request.transaction.SendRefundAlarmReceiptRequest
import com.telvarix.android.core.infrastructure.api.dto.response.emoney.EmoneyPaymentsResponse
import com.telvarix.android.core.infrastructure.api.dto.response.emoney.EmoneyRefundExecutableResponse
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map
import org.joda.time.DateTime
import javax.inject.Inject

/**
 * Both dependencies are constructor-injected, and the class keeps no state of its own beyond them.
 */
class EmoneyPaymentsRepositoryImpl @Inject constructor(
    private val emoneyApiClient: EmoneyClient,
    private val emoneyPaymentsDao: EmoneyPaymentDao,
) : EmoneyPaymentsRepository {

    override suspend fun checkDeviceCompatibility(
        model: String,
        os: String,
        version: String
    ) {
        // Forwards the three strings unchanged; nothing from the client call is returned to the
        // caller.
        emoneyApiClient.checkDeviceCompatibility(
            model,
            os,
            version
        )
    }

    override suspend fun getEmoneyPaymentsWith(status: EmoneyPayments.Status): List<EmoneyPayments> {
        // A response whose payments list is null yields an empty list rather than null.
        return emoneyApiClient.queryEmoneyPaymentsByStatus(status).payments?.map { it.toModel() }.orEmpty()
    }

    override suspend fun getPaymentBy(transactionIdentifier: String): EmoneyPayments {
        // Reads straight from the server and writes nothing to the local table.
        return emoneyApiClient.getEmoneyPayment(transactionIdentifier).toModel()
    }

    override suspend fun createPayment(request: EmoneyPaymentPostRequest): EmoneyPayments {
        return emoneyApiClient.createEmoneyPayment(request)
            .apply {
                // The response is converted with responseToEntity, whose requireNotNull throws
                // when the server omits the identifier, so neither the insert nor the returned
                // model happens in that case.
                emoneyPaymentsDao.insert(responseToEntity())
            }.toModel()
    }

    override suspend fun updateEmoneyPaymentSuccess(
        emoneyPayments: EmoneyPayments,
        errorCode: Int
    ): EmoneyPayments {
        // The local row is replaced with the server's view after a successful mark, so local
        // fields follow the server's values rather than the caller's.
        return emoneyApiClient.markPaymentSuccess(emoneyPayments.identifier, emoneyPayments.toPatchRequest(errorCode)).apply {
            emoneyPaymentsDao.update(responseToEntity())
        }.toModel()
    }

    override suspend fun updateEmoneyPaymentFailed(emoneyPayments: EmoneyPayments, errorCode: Int): EmoneyPayments {
        // Unlike the success and unconfirmed paths, nothing is written locally here, so the local
        // row keeps whatever it held before.
        return emoneyApiClient.markPaymentFailed(emoneyPayments.identifier, emoneyPayments.toPatchRequest(errorCode)).toModel()
    }

    override suspend fun updateEmoneyPaymentUnconfirmed(emoneyPayments: EmoneyPayments, errorCode: Int): EmoneyPayments {
        // The try covers both the API call and the local update, so a failure in either one
        // reaches the catch branch.
        return try {
            emoneyApiClient.markPaymentUnconfirmed(emoneyPayments.identifier, emoneyPayments.toPatchRequest(errorCode)).apply {
                emoneyPaymentsDao.update(responseToEntity())
            }.toModel()
        } catch(exception: Exception) {
            // Keep the unconfirmed time locally before rethrowing
            emoneyPayments.copy(unconfirmedAt = DateTime.now()).apply {
                emoneyPaymentsDao.update(toEntity())
            }
            // Rethrown so the caller still learns that the server was not updated, even though the
            // local timestamp was saved.
            throw exception
        }
    }

    override suspend fun updateEmoneyPaymentRefunded(emoneyPayments: EmoneyPayments): EmoneyPayments {
        // The refund request carries refundedApprovalCode, not the original approvalCode.
        val request = PaymentRefundedRequest(
            thincaDealNumber = emoneyPayments.thincaDealNumber,
            approvalCode = emoneyPayments.refundedApprovalCode
        )
        return emoneyApiClient.markPaymentRefunded(emoneyPayments.identifier, request).toModel()
    }

    override suspend fun updateEmoneyPayment(emoneyPayments: EmoneyPayments) {
        // Writes every field of the given model over the local row and makes no server call.
        emoneyPaymentsDao.update(emoneyPayments.toEntity())
    }

    override suspend fun deleteBy(transactionIdentifier: String) {
        emoneyPaymentsDao.deleteByIdentifier(transactionIdentifier)
    }

    override suspend fun getPaymentByThincaDealNumber(thincaDealNumber: String): EmoneyPayments? {
        // Returns null when no local row has this deal number; the server is not consulted.
        return emoneyPaymentsDao.findByThincaDealNumber(thincaDealNumber)?.toModel()
    }

    override fun load(status: EmoneyPayments.Status): Flow<List<EmoneyPayments>> {
        // status.tag is the same string that toEntity stores, so the filter matches rows saved
        // through this class. Each emission from the DAO is remapped into a fresh list of models.
        return emoneyPaymentsDao.observeByStatus(status.tag).map { entities -> entities.map { it.toModel() } }
    }

    override suspend fun getRefundExecutability(paymentIdentifier: String): EmoneyRefundExecutable {
        // Only the isExecutable flag is carried over, via the private mapper at the end of this
        // class.
        return emoneyApiClient.getRefundExecutability(paymentIdentifier).toModel()
    }

    override suspend fun sendRefundAlarmReceipt(
        transactionIdentifier: String,
        email: String,
        thincaDealNumber: String,
        executedAt: String
    ) {
        // executedAt is passed through as the caller's string without parsing or formatting.
        emoneyApiClient.sendRefundAlarmReceipt(
            transactionIdentifier = transactionIdentifier,
            requestBody = SendRefundAlarmReceiptRequest(
                email = email,
                thincaDealNumber = thincaDealNumber,
                executedAt = executedAt
            )
        )
    }

    override suspend fun sendReceipt(transactionIdentifier: String, email: String) {
        // The email is wrapped in a SendReceiptRequest and sent for the given transaction.
        emoneyApiClient.sendPaymentReceipt(transactionIdentifier, SendReceiptRequest(email))
    }

    /**
     * errorCode is sent as its decimal string, so 12 becomes "12". The other fields are copied
     * from the payment as they are.
     */
    private fun EmoneyPayments.toPatchRequest(errorCode: Int): EmoneyPaymentPatchRequest {
        return EmoneyPaymentPatchRequest(
            thincaDealNumber = thincaDealNumber,
            initialCardBalance = initialCardBalance,
            finalCardBalance = finalCardBalance,
            cardNumber = cardNumber,
            sprwid = sprwid,
            errorCode = errorCode.toString(),
            approvalCode = approvalCode
        )
    }

    /**
     * Null status, brand and terminalId become empty strings, while an absent identifier throws.
     * The name fields fall back in order: a user full name of null with a device name of "Front
     * desk" stores "Front desk", and if both are null the stored value is null.
     */
    private fun EmoneyPaymentsResponse.responseToEntity(): EmoneyPaymentsEntity {
        return EmoneyPaymentsEntity(
            identifier = requireNotNull(identifier),
            status = status.orEmpty(),
            brand = brand.orEmpty(),
            amount = amount,
            memo = memo,
            latitude = latitude,
            longitude = longitude,
            terminalId = terminalId.orEmpty(),
            initialCardBalance = initialCardBalance,
            finalCardBalance = finalCardBalance,
            cardNumber = cardNumber,
            sprwid = sprwid,
            thincaDealNumber = thincaDealNumber,
            refundedThincaDealNumber = refundedThincaDealNumber,
            succeededAt = succeededAt,
            unconfirmedAt = unconfirmedAt,
            refundedAt = refundedAt,
            approvalCode = approvalCode,
            fee = fee,
            terminalSerial = terminalSerial,
            terminalModel = terminalModel,
            userName = user?.fullName ?: device?.name,
            refundUserName = refundUser?.fullName ?: refundDevice?.name,
            refundedApprovalCode = refundedApprovalCode
        )
    }

    /**
     * A null amount or fee becomes 0, and null coordinates become 0f, so callers never see nulls
     * for these four. Status and brand strings are resolved through their fromTag functions.
     */
    private fun EmoneyPaymentsEntity.toModel(): EmoneyPayments {
        return EmoneyPayments(
            identifier = identifier,
            status = EmoneyPayments.Status.fromTag(status),
            brand = EmoneyBrand.fromTag(brand),
            amount = amount ?: 0,
            memo = memo,
            latitude = latitude ?: 0f,
            longitude = longitude ?: 0f,
            terminalId = terminalId,
            initialCardBalance = initialCardBalance,
            finalCardBalance = finalCardBalance,
            cardNumber = cardNumber,
            sprwid = sprwid,
            thincaDealNumber = thincaDealNumber,
            refundedThincaDealNumber = refundedThincaDealNumber,
            succeededAt = succeededAt,
            unconfirmedAt = unconfirmedAt,
            refundedAt = refundedAt,
            approvalCode = approvalCode,
            fee = fee ?: 0,
            terminalSerial = terminalSerial,
            terminalModel = EmvDeviceModel.from(terminalModel),
            userName = userName,
            refundUserName = refundUserName,
            refundedApprovalCode = refundedApprovalCode
        )
    }

    /**
     * Reverses toModel for storage. terminalModel is stored by its name, which toModel later
     * passes back to EmvDeviceModel.from, and a null model stays null.
     */
    private fun EmoneyPayments.toEntity(): EmoneyPaymentsEntity {
        return EmoneyPaymentsEntity(
            identifier = identifier,
            status = status.tag,
            brand = brand.tag,
            amount = amount,
            memo = memo,
            latitude = latitude,
            longitude = longitude,
            terminalId = terminalId,
            initialCardBalance = initialCardBalance,
            finalCardBalance = finalCardBalance,
            cardNumber = cardNumber,
            sprwid = sprwid,
            thincaDealNumber = thincaDealNumber,
            refundedThincaDealNumber = refundedThincaDealNumber,
            succeededAt = succeededAt,
            unconfirmedAt = unconfirmedAt,
            refundedAt = refundedAt,
            approvalCode = approvalCode,
            fee = fee,
            terminalSerial = terminalSerial,
            terminalModel = terminalModel?.name,
            userName = userName,
            refundUserName = refundUserName,
            refundedApprovalCode = refundedApprovalCode
        )
    }

    /**
     * Maps the refund-executability response by copying its single flag.
     */
    private fun EmoneyRefundExecutableResponse.toModel(): EmoneyRefundExecutable {
        return EmoneyRefundExecutable(
            isExecutable = isExecutable
        )
    }
}
