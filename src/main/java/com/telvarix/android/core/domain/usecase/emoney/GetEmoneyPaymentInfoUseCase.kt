/*
 * Declares a lookup of e-money payment information by payment identifier, yielding an
 * EmoneyRefundExecutable wrapped in a Result.
 */
package com.telvarix.android.core.domain.usecase.emoney

import com.telvarix.android.core.domain.model.Result
import com.telvarix.android.core.domain.model.emoney.EmoneyRefundExecutable
import com.telvarix.android.core.domain.usecase.UseCase

interface GetEmoneyPaymentInfoUseCase : UseCase {
    /**
     * EMoneyの支払い情報を取得する
     */
    suspend fun execute(paymentIdentifier: String): Result<EmoneyRefundExecutable>
}
