/*
 * Maps the outcome of ProcessTransactionDataUseCase to credit-card authorization events, supplying
 * only the event names to the base tracking monitor and its type checker.
 */
package com.telvarix.android.core.analytics.monitor.usecase

import com.telvarix.android.core.analytics.MixpanelAnalyticsTracker
import com.telvarix.android.core.domain.usecase.transaction.ProcessTransactionDataUseCase
import javax.inject.Inject
import javax.inject.Singleton

@Singleton
class TransactionAuthoriseUseCaseMonitor @Inject constructor(
    mixpanelTracker: MixpanelAnalyticsTracker
) : TrackingUseCaseMonitor<ProcessTransactionDataUseCase>(
    mixpanelTracker,
    UseCaseTypeChecker(ProcessTransactionDataUseCase::class)
) {

    /**
     * The success and failure names are the only members; all handling stays in the base class.
     */
    override val successEventName: String? = "CreditCardTransactionAuthorized"

    override val failedEventName: String? = "CreditCardTransactionAuthorizationFailed"

}
