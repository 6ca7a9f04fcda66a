/*
 * Runs the shared status-update flow of UpdateEmoneyPaymentStatusUseCaseImpl with a logger held in
 * a private lateinit field instead of an injected one.
 */
package com.telvarix.android.core.domain.usecase.emoney.impl

import com.telvarix.android.core.domain.model.transaction.EmoneyPaymentsRepository
import com.telvarix.android.core.presentation.domain.UseCaseHandler
import com.telvarix.android.core.utils.NetworkConnectivity

import javax.inject.Inject

/**
 * OnRefundUpdateEmoneyPaymentStatusUseCase: Implementation of [UpdateEmoneyPaymentStatusUseCaseImpl]
 */
class OnRefundUpdateEmoneyPaymentStatusUseCase @Inject constructor(
    emoneyPaymentsRepository: EmoneyPaymentsRepository,
    networkConnectivity: NetworkConnectivity,
    useCaseHandler: UseCaseHandler
) : UpdateEmoneyPaymentStatusUseCaseImpl(emoneyPaymentsRepository, networkConnectivity, useCaseHandler) {
    /**
     * Reading a lateinit property before it has been assigned throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var logger: PaymentEventLogger
    override fun getEmoneyLogger(): PaymentEventLogger {
        return logger
    }
}
