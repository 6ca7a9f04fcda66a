/*
 * Declares the general transaction operations: creating a transaction from a post request, reading
 * one by identifier and emailing its receipt. It also covers submitting a decide request, which
 * returns the API response type directly rather than a domain model.
 */
package com.telvarix.android.core.domain.model.transaction

import com.telvarix.android.core.infrastructure.api.dto.request.transaction.PostTransactionRequest
import com.telvarix.android.core.infrastructure.api.dto.request.transaction.TransactionDecideRequest
import com.telvarix.android.core.infrastructure.api.dto.response.transaction.TransactionDecideResponse

interface TransactionRepository {
    suspend fun create(request: PostTransactionRequest): Transaction
    suspend fun findTransactionById(transactionIdentifier: String): Transaction
    suspend fun sendReceipt(transactionIdentifier: String, email: String)
    suspend fun decide(request: TransactionDecideRequest): TransactionDecideResponse
}
