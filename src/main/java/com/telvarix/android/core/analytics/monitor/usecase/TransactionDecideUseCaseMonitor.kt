/*
 * Reports the use case that decodes a transaction response. Success sends the acquirer-determined
 * event, and failure sends the acquirer-determination-failed event with its error. It uses the
 * base tracking monitor as one shared instance.
 */
package com.telvarix.android.core.analytics.monitor.usecase

import com.telvarix.android.core.analytics.MixpanelAnalyticsTracker
import com.telvarix.android.core.domain.usecase.transaction.DecodeTransactionResponseUseCase
import javax.inject.Inject
import javax.inject.Singleton

@Singleton
class TransactionDecideUseCaseMonitor @Inject constructor(
    tracker: MixpanelAnalyticsTracker
) : TrackingUseCaseMonitor<DecodeTransactionResponseUseCase>(
    tracker = tracker,
    typeChecker = UseCaseTypeChecker(DecodeTransactionResponseUseCase::class)
) {

    override val successEventName: String = "CreditCardTransactionAcquirerDetermined"
    override val failedEventName: String = "CreditCardTransactionAcquirerDeterminationFailed"
}
