/*
 * Sends a created transaction's card data to one of three injected use cases and turns the Result
 * into an AuthoriseEvent. The three are ARQC, TC and magstripe, and each public method picks its
 * own. Each method calls processData with the transaction identifier and the raw bytes, then
 * passes the Result and a lambda to map. On success the lambda accepts only its expected result
 * type; any other type makes map throw IllegalStateException. Failures are sorted by HTTP status
 * alone.
 */
package com.telvarix.android.core.transaction.service

import com.telvarix.android.core.domain.model.Result
import com.telvarix.android.core.domain.model.transaction.AuthorisationResult
import com.telvarix.android.core.domain.model.transaction.AuthoriseWithMagstripeTransaction
import com.telvarix.android.core.domain.model.transaction.AuthoriseWithTCTransaction
import com.telvarix.android.core.domain.model.transaction.Transaction
import com.telvarix.android.core.domain.model.transaction.TransactionBase
import com.telvarix.android.core.domain.usecase.transaction.ProcessTransactionDataUseCase
import com.telvarix.android.core.transaction.event.AuthoriseEvent
import javax.inject.Inject
import javax.inject.Named
import retrofit2.HttpException

/**
 * Authorises a created transaction with the card's ARQC, TC or magstripe data.
 */
class AuthoriseTransactionService @Inject constructor(
    @Named("authorise_with_arqc") private val authoriseWithArqcUseCase: ProcessTransactionDataUseCase,
    @Named("authorise_with_tc") private val authoriseWithTcUseCase: ProcessTransactionDataUseCase,
    @Named("authorise_with_magstripe") private val authoriseWithMagstripeUseCase: ProcessTransactionDataUseCase
) {
    /**
     * Approved copies card brand, suffix, approval code, application identifier and label, PIN
     * verification and update time into the transaction; Declined passes the transaction on
     * unchanged.
     */
    suspend fun authoriseWithArqc(transaction: Transaction, arqcData: ByteArray): AuthoriseEvent =
        map(transaction, authoriseWithArqcUseCase.processData(transaction.identifier, arqcData)) {
            // Any other result type gives null, which map turns into an IllegalStateException.
            when (it) {
                is AuthorisationResult.Approved -> AuthoriseEvent.ApprovedWithArqc(transaction.copy(cardBrand = it.cardBrand,
                    cardSuffix = it.cardSuffix, approvalCode = it.approvalCode, applicationIdentifier = it.applicationIdentifier,
                    applicationLabel = it.applicationLabel, pinVerified = it.isPinVerified, updatedAt = it.updatedAt), it)
                is AuthorisationResult.Declined -> AuthoriseEvent.DeclinedWithArqc(transaction, it)
                else -> null
            }
        }

    /**
     * Only an AuthoriseWithTCTransaction is accepted, and only its updatedAt is copied into the
     * transaction.
     */
    suspend fun authoriseWithTc(transaction: Transaction, tcData: ByteArray): AuthoriseEvent =
        map(transaction, authoriseWithTcUseCase.processData(transaction.identifier, tcData)) {
            (it as? AuthoriseWithTCTransaction)?.let { tc -> AuthoriseEvent.ApprovedWithTc(transaction.copy(updatedAt = tc.updatedAt), tc) }
        }

    /**
     * Unlike ARQC, a magstripe approval leaves the application identifier, label and PIN flag as
     * they were.
     */
    suspend fun authoriseWithMagstripe(transaction: Transaction, magstripeData: ByteArray): AuthoriseEvent =
        map(transaction, authoriseWithMagstripeUseCase.processData(transaction.identifier, magstripeData)) {
            (it as? AuthoriseWithMagstripeTransaction)?.let { ms -> AuthoriseEvent.ApprovedWithMagstripe(transaction.copy(
                cardBrand = ms.cardBrand, cardSuffix = ms.cardSuffix, approvalCode = ms.approvalCode, updatedAt = ms.updatedAt), ms) }
        }

    /**
     * A 4xx answer leaves the card's credit untouched, any other HTTP answer may have affected it,
     * and no answer at all is a failure without response.
     */
    private fun map(
        transaction: Transaction,
        result: Result<TransactionBase>,
        onSuccess: (TransactionBase) -> AuthoriseEvent?
    ): AuthoriseEvent = when (result) {
        is Result.Success -> onSuccess(result.data)
            ?: throw IllegalStateException("Unexpected authorisation result ${result.data::class.simpleName}")
        is Result.Failure -> {
            val throwable = result.throwable
            when {
                // For example, 404 gives UnaffectedCreditFailure with the transaction and true,
                // 500 or 302 gives AffectedCreditFailure, and a throwable that is not an
                // HttpException gives FailureWithoutResponse.
                throwable is HttpException && throwable.code() in 400..499 ->
                    AuthoriseEvent.UnaffectedCreditFailure(transaction, result.error, true)
                // This branch matches every HttpException, so it must stay after the 400..499
                // check.
                throwable is HttpException -> AuthoriseEvent.AffectedCreditFailure(result.error)
                else -> AuthoriseEvent.FailureWithoutResponse(result.error)
            }
        }
    }
}
