/*
 * Takes the whole EmoneyPayments record rather than an identifier and reports only success or
 * failure.
 */
package com.telvarix.android.core.domain.usecase.emoney

import com.telvarix.android.core.domain.model.Result
import com.telvarix.android.core.domain.model.transaction.EmoneyPayments
import com.telvarix.android.core.domain.usecase.UseCase

/**
 * 決済の取消を行う。
 */
interface ReverseEmoneyPaymentUseCase : UseCase {
    suspend fun reverse(emoneyPayments: EmoneyPayments): Result<Unit>
}
