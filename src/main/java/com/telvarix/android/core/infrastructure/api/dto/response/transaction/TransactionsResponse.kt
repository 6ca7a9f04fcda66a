/*
 * Wraps one page of transactions and flattens it into domain lists of transactions, their
 * revisions, the users behind those revisions, and links. Each list method walks the transactions
 * in order and treats null lists as empty.
 */
package com.telvarix.android.core.infrastructure.api.dto.response.transaction

import com.telvarix.android.core.domain.model.transaction.Link
import com.telvarix.android.core.domain.model.transaction.Transaction
import com.telvarix.android.core.domain.model.transaction.TransactionRevision
import com.telvarix.android.core.domain.model.user.User

class TransactionsResponse(
        val transactions: List<TransactionResponse>?,
        val currentPage: Int,
        val totalPages: Int
) {
    fun toModelList(): List<Transaction> {
        return transactions?.map { it.toModel() } ?: emptyList()
    }

    fun toRevisionModelList(): List<TransactionRevision> {
        val result = ArrayList<TransactionRevision>()
        transactions?.forEach { responseItem ->
            responseItem.revisions?.forEach {
                // Each revision is keyed by its transaction's identifier, falling back to an empty
                // string when that is null, so unlike toModelList this never throws on a missing
                // identifier.
                result.add(it.toModel(responseItem.identifier ?: ""))
            }
        }

        return result
    }

    fun toUserModelList(shopIdentifier: String): List<User> {
        val result = ArrayList<User>()

        transactions?.forEach { responseItem ->
            responseItem.revisions?.forEach { revision ->
                val user = revision.user
                // Revisions made by a device alone add nothing, and a user who appears on several
                // revisions is added once per revision.
                user?.let {
                    result.add(it.toModel(shopIdentifier))
                }
            }
        }

        return result
    }

    /**
     * Links are keyed the same way as revisions, with an empty-string fallback for a missing
     * transaction identifier.
     */
    fun toLinksModelList(): List<Link> {
        val result = ArrayList<Link>()
        transactions?.forEach { transactionResponse ->
            transactionResponse.links?.forEach { LinkResponse ->
                result.add(LinkResponse.toModel(transactionResponse.identifier ?: ""))
            }
        }
        return result
    }
}
