/*
 * Creates an e-money payment on the server, inside useCaseHandler.handleApiResult. It first
 * attaches credentials for the injected shop identifier and the terminal serial number, and takes
 * the terminal ID from them. It then posts that ID together with the payment details and the
 * location. The created EmoneyPayments is returned as Result.success, and exceptions from either
 * repository call are left to the handler.
 */
package com.telvarix.android.core.domain.usecase.emoney.impl

import com.telvarix.android.core.domain.model.Location
import com.telvarix.android.core.domain.model.Result
import com.telvarix.android.core.domain.model.emoney.EmoneyCredentialsRepository
import com.telvarix.android.core.domain.model.transaction.EmoneyBrand
import com.telvarix.android.core.domain.model.transaction.EmoneyPayments
import com.telvarix.android.core.domain.model.transaction.EmoneyPaymentsRepository
import com.telvarix.android.core.domain.usecase.emoney.CreateEmoneyPaymentUseCase
import com.telvarix.android.core.infrastructure.api.dto.request.emoney.EmoneyPaymentPostRequest
import com.telvarix.android.core.presentation.domain.UseCaseHandler
import javax.inject.Inject
import javax.inject.Named

class CreateEmoneyPaymentUseCaseImpl @Inject constructor(
    private val emoneyPaymentsRepository: EmoneyPaymentsRepository,
    private val emoneyCredentialsRepository: EmoneyCredentialsRepository,
    private val useCaseHandler: UseCaseHandler,
    @Named("shopIdentifier") private val shopIdentifier: String
) : CreateEmoneyPaymentUseCase {

    override suspend fun createPayment(
        terminalModel: String,
        terminalSerialNumber: String,
        brand: EmoneyBrand,
        amount: Int,
        memo: String,
        location: Location
    ): Result<EmoneyPayments> {
        return useCaseHandler.handleApiResult(this) {
            // This must run first because the request needs emoneyCredentials.terminalId; if it
            // throws, no payment is posted.
            val emoneyCredentials = emoneyCredentialsRepository.attachCredentials(
                shopIdentifier,
                terminalSerialNumber
            )

            // The arguments are positional, so their order must match the EmoneyPaymentPostRequest
            // constructor. The brand is sent as its tag, and the amount is passed as given, so
            // this code does not reject zero or negative values.
            val emoneyPayments = emoneyPaymentsRepository.createPayment(
                EmoneyPaymentPostRequest(
                    emoneyCredentials.terminalId,
                    terminalModel,
                    terminalSerialNumber,
                    brand.tag,
                    amount,
                    memo,
                    location.latitude,
                    location.longitude
                )
            )

            Result.success(emoneyPayments)
        }
    }
}
