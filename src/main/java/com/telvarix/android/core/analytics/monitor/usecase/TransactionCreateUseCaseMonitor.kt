/*
 * Reports the create-transaction use case through the base tracking monitor. Success sends one
 * fixed-name event, and failure sends another with the error attached. A single instance is
 * shared.
 */
package com.telvarix.android.core.analytics.monitor.usecase

import com.telvarix.android.core.analytics.MixpanelAnalyticsTracker
import com.telvarix.android.core.domain.usecase.transaction.CreateTransactionUseCase
import javax.inject.Inject
import javax.inject.Singleton

@Singleton
class TransactionCreateUseCaseMonitor @Inject constructor(
    tracker: MixpanelAnalyticsTracker
) : TrackingUseCaseMonitor<CreateTransactionUseCase>(
    tracker = tracker,
    typeChecker = UseCaseTypeChecker(CreateTransactionUseCase::class)
) {

    override val successEventName: String = "CreditCardTransactionCreated"
    override val failedEventName: String = "CreditCardTransactionCreationFailed"
}
