/*
 * Reads and writes transactions through TransactionClient and maps the replies to domain models.
 * Looking up a transaction by id also stores the user or device behind each revision in the local
 * UserDao, tagged with the injected shop identifier. Create, decide and sendReceipt touch only the
 * remote client.
 */
package com.telvarix.android.core.infrastructure.repository.transaction

import com.telvarix.android.core.database.user.dao.UserDao
import com.telvarix.android.core.domain.model.transaction.Transaction
import com.telvarix.android.core.domain.model.transaction.TransactionRepository
import com.telvarix.android.core.infrastructure.api.client.TransactionClient
import com.telvarix.android.core.infrastructure.api.dto.request.transaction.PostTransactionRequest
import com.telvarix.android.core.infrastructure.api.dto.request.transaction.SendReceiptRequest
import com.telvarix.android.core.infrastructure.api.dto.request.transaction.TransactionDecideRequest
import com.telvarix.android.core.infrastructure.api.dto.response.transaction.TransactionDecideResponse
import com.telvarix.android.core.infrastructure.api.dto.response.transaction.TransactionResponse

import javax.inject.Inject
import javax.inject.Named

class TransactionRepositoryImpl @Inject constructor(
    private val transactionApiClient: TransactionClient,
    @Named("shopIdentifier") private val shopIdentifier: String,
    private val userDao: UserDao
) : TransactionRepository {

    /**
     * The terminal serial and model are copied from the outgoing request into the mapped
     * Transaction.
     */
    override suspend fun create(request: PostTransactionRequest): Transaction {
        return transactionApiClient.createTransaction(request).toTransaction(
            terminalSerial = request.terminalSerial,
            terminalModel = request.terminalModel
        )
    }

    /**
     * Returns the API response DTO directly, without mapping it to a domain model.
     */
    override suspend fun decide(request: TransactionDecideRequest): TransactionDecideResponse {
        return transactionApiClient.decideTransaction(request)
    }

    override suspend fun findTransactionById(transactionIdentifier: String): Transaction {
        val transactionResponse = transactionApiClient.getTransaction(transactionIdentifier)

        // Storing happens before mapping, so an exception from insertAll stops the lookup from
        // returning a transaction.
        saveRevisionParties(listOf(transactionResponse))

        return transactionResponse.toModel()
    }

    override suspend fun sendReceipt(transactionIdentifier: String, email: String) {
        transactionApiClient.sendTransactionReceipt(
            transactionIdentifier,
            SendReceiptRequest(email = email)
        )
    }

    // Stores the user (or, failing that, the device) behind each revision.
    private suspend fun saveRevisionParties(transactions: List<TransactionResponse>?) {
        // A null or empty list returns without calling the DAO.
        if (transactions.isNullOrEmpty()) return

        val parties = transactions
            .flatMap { it.revisions.orEmpty() }
            .mapNotNull { it.user?.toEntity(shopIdentifier) ?: it.device?.toEntity(shopIdentifier) }
            .distinct()

        // This can pass an empty list when no revision has a user or a device.
        userDao.insertAll(parties)
    }
}
