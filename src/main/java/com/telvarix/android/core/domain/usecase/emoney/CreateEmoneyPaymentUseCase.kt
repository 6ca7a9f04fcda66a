/*
 * Declares how an e-money payment record is created from the terminal model and serial number, the
 * brand, amount, memo and location, returning the created EmoneyPayments inside a Result.
 */
package com.telvarix.android.core.domain.usecase.emoney

import com.telvarix.android.core.domain.model.Location
import com.telvarix.android.core.domain.model.Result
import com.telvarix.android.core.domain.model.transaction.EmoneyBrand
import com.telvarix.android.core.domain.model.transaction.EmoneyPayments
import com.telvarix.android.core.domain.usecase.UseCase

interface CreateEmoneyPaymentUseCase : UseCase {
    /**
     * 決済作成を行う
     */
    suspend fun createPayment(
        terminalModel: String,
        terminalSerialNumber: String,
        brand: EmoneyBrand,
        amount: Int,
        memo: String,
        location: Location
    ): Result<EmoneyPayments>
}
