/*
 * Runs the shared status-update flow of UpdateEmoneyPaymentStatusUseCaseImpl with
 * OnUnconfirmedLogger as its event logger. The repository, connectivity check and handler pass
 * straight to the parent constructor.
 */
package com.telvarix.android.core.domain.usecase.emoney.impl

import com.telvarix.android.core.domain.model.transaction.EmoneyPaymentsRepository
import com.telvarix.android.core.presentation.domain.UseCaseHandler
import com.telvarix.android.core.utils.NetworkConnectivity

import javax.inject.Inject

/**
 * OnUnconfirmedEmoneyPaymentStatusUseCase: Implementation of [UpdateEmoneyPaymentStatusUseCaseImpl] which uses
 * the [OnUnconfirmedLogger]
 */
class OnUnconfirmedEmoneyPaymentStatusUseCase @Inject constructor(
    emoneyPaymentsRepository: EmoneyPaymentsRepository,
    networkConnectivity: NetworkConnectivity,
    useCaseHandler: UseCaseHandler,
    private val logger: OnUnconfirmedLogger
) : UpdateEmoneyPaymentStatusUseCaseImpl(emoneyPaymentsRepository, networkConnectivity, useCaseHandler) {
    /**
     * Overrides the parent's logger hook, so any event the parent logs through getEmoneyLogger
     * goes to OnUnconfirmedLogger's confirm-payment events.
     */
    override fun getEmoneyLogger() = logger
}
