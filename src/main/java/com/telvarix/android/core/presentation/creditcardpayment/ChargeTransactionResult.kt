/*
 * Lists the outcomes a card charge can end in: one success case that carries the resulting
 * Transaction, and thirteen payload-free data objects for failure, authorisation, card and
 * terminal cases. Because the interface is sealed, a when over it can be exhaustive without an
 * else branch.
 */
package com.telvarix.android.core.presentation.creditcardpayment

import com.telvarix.android.core.domain.model.transaction.Transaction

sealed interface ChargeTransactionResult {
    /**
     * This is the only case that carries data; every other case is a singleton compared by
     * identity.
     */
    data class ChargeTransactionSuccess(val transaction: Transaction) : ChargeTransactionResult
    data object ChargeTransactionRecoverableFailure : ChargeTransactionResult
    data object ChargeTransactionUnrecoverableFailure : ChargeTransactionResult
    data object AuthoriseUnaffectedCreditFailure : ChargeTransactionResult
    data object AuthoriseAffectedCreditFailure : ChargeTransactionResult
    data object AuthoriseFailureWithoutResponse : ChargeTransactionResult
    data object FailTransactionRequest : ChargeTransactionResult
    data object FailureTransactionSuccess : ChargeTransactionResult
    data object FailureTransactionFail : ChargeTransactionResult
    data object FailureTransactionStart : ChargeTransactionResult
    data object TransactionAuthoriseWithARQCDeclined : ChargeTransactionResult
    data object CardNotInserted : ChargeTransactionResult
    data object TerminalDisconnected : ChargeTransactionResult
    data object TerminalDisconnectedAbortTransaction : ChargeTransactionResult
}
