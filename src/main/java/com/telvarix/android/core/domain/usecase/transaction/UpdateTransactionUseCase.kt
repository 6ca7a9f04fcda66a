/*
 * Declares transaction updates: a payment method is set through a plain, non-suspending setter,
 * and a suspending call takes a Transaction and returns a Transaction inside a Result.
 */
package com.telvarix.android.core.domain.usecase.transaction

import com.telvarix.android.core.domain.model.PaymentMethod
import com.telvarix.android.core.domain.model.Result
import com.telvarix.android.core.domain.model.transaction.Transaction
import com.telvarix.android.core.domain.usecase.UseCase

interface UpdateTransactionUseCase : UseCase {

    fun setPaymentMethod(paymentMethod: PaymentMethod)

    suspend fun updateTransaction(transaction: Transaction): Result<Transaction>

}
