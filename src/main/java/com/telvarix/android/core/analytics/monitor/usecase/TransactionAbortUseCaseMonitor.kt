/*
 * Maps the outcome of SubmitTransactionDataUseCase to credit-card abort events, leaving all
 * handling to the base monitor and its type checker.
 */
package com.telvarix.android.core.analytics.monitor.usecase

import com.telvarix.android.core.analytics.MixpanelAnalyticsTracker
import com.telvarix.android.core.domain.usecase.transaction.SubmitTransactionDataUseCase
import javax.inject.Inject
import javax.inject.Singleton

@Singleton
class TransactionAbortUseCaseMonitor @Inject constructor(
    mixpanelTracker: MixpanelAnalyticsTracker
) : TrackingUseCaseMonitor<SubmitTransactionDataUseCase>(
    mixpanelTracker,
    UseCaseTypeChecker(SubmitTransactionDataUseCase::class)
) {

    /**
     * Only the event names are supplied; no handler is overridden in this class.
     */
    override val successEventName: String? = "CreditCardTransactionAborted"

    override val failedEventName: String? = "CreditCardTransactionAbortFailed"

}
