/*
 * Reports the submit-cryptogram use case through the base tracking monitor. Its success sends the
 * transaction-failed event, and its own failure sends the fail-failed event with the error. One
 * instance is shared.
 */
package com.telvarix.android.core.analytics.monitor.usecase

import com.telvarix.android.core.analytics.MixpanelAnalyticsTracker
import com.telvarix.android.core.domain.usecase.transaction.SubmitCryptogramUseCase
import javax.inject.Inject
import javax.inject.Singleton

@Singleton
class TransactionFailUseCaseMonitor @Inject constructor(
    tracker: MixpanelAnalyticsTracker
) : TrackingUseCaseMonitor<SubmitCryptogramUseCase>(
    tracker = tracker,
    typeChecker = UseCaseTypeChecker(SubmitCryptogramUseCase::class)
) {

    override val successEventName: String = "CreditCardTransactionFailed"
    override val failedEventName: String = "CreditCardTransactionFailFailed"
}
