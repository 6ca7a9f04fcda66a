/*
 * Declares moving an e-money payment to a target status together with an error code and a retry
 * flag, returning the updated record in a Result.
 */
package com.telvarix.android.core.domain.usecase.emoney

import com.telvarix.android.core.domain.model.Result
import com.telvarix.android.core.domain.model.transaction.EmoneyPayments
import com.telvarix.android.core.domain.usecase.UseCase

/**
 * canRetry defaults to false, so a caller must pass true to mark an update retryable.
 */
interface UpdateEmoneyPaymentUseCase : UseCase {
    /**
     * EMoneyの決済ステータスを更新する
     * @param [emoneyPayments] 更新する情報
     * @param [updateTo] 更新が必要なステータス
     */
    suspend fun updatePayment(
        emoneyPayments: EmoneyPayments,
        updateTo: EmoneyPayments.Status,
        errorCode: Int,
        canRetry: Boolean = false
    ): Result<EmoneyPayments>
}
