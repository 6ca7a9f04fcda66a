/*
 * Runs the shared status-update flow of UpdateEmoneyPaymentStatusUseCaseImpl with OnPaymentLogger
 * as its event logger. The repository, connectivity check and handler pass straight to the parent
 * constructor.
 */
package com.telvarix.android.core.domain.usecase.emoney.impl

import com.telvarix.android.core.domain.model.transaction.EmoneyPaymentsRepository
import com.telvarix.android.core.presentation.domain.UseCaseHandler
import com.telvarix.android.core.utils.NetworkConnectivity

import javax.inject.Inject

/**
 * OnPaymentUpdateEmoneyPaymentStatusUseCase: Implementation of [UpdateEmoneyPaymentStatusUseCaseImpl] which uses
 * the [OnPaymentLogger]
 */
class OnPaymentUpdateEmoneyPaymentStatusUseCase @Inject constructor(
    emoneyPaymentsRepository: EmoneyPaymentsRepository,
    networkConnectivity: NetworkConnectivity,
    useCaseHandler: UseCaseHandler,
    private val logger: OnPaymentLogger
) : UpdateEmoneyPaymentStatusUseCaseImpl(emoneyPaymentsRepository, networkConnectivity, useCaseHandler) {
    /**
     * Overrides the parent's logger hook, so any event the parent logs through getEmoneyLogger
     * goes to OnPaymentLogger.
     */
    override fun getEmoneyLogger() = logger
}
