/*
 * Tracks receipt sending outcomes: automatic sends are passed to the base class handlers, while
 * manual sends emit separate transaction-details events directly. Any other use case type falls
 * through to the base class unchanged.
 */
package com.telvarix.android.core.analytics.monitor.usecase

import com.telvarix.android.core.analytics.MixpanelAnalyticsTracker
import com.telvarix.android.core.domain.model.error.Error
import com.telvarix.android.core.domain.usecase.UseCase
import com.telvarix.android.core.domain.usecase.transaction.SendReceiptUseCase
import javax.inject.Inject
import javax.inject.Singleton

@Singleton
class SendReceiptUseCaseMonitor @Inject constructor(
    private val tracker: MixpanelAnalyticsTracker
) : TrackingUseCaseMonitor<SendReceiptUseCase>(
    tracker,
    UseCaseTypeChecker(SendReceiptUseCase::class)
) {

    override val successEventName: String? = "ReceiptSent"

    override val failedEventName: String? = "ReceiptFailedToSend"

    /**
     * Returns after the receipt branch so the base handler never runs a second time for the same
     * receipt use case.
     */
    override fun handleSuccess(useCase: UseCase) {
        if (useCase is SendReceiptUseCase) {
            if (useCase.isAutoSendReceipt) {
                super.handleSuccess(useCase)
            } else {
                tracker.trackEvent("TransactionDetailsReceiptSent")
            }
            return
        }

        // Reached only for use cases that are not a SendReceiptUseCase.
        super.handleSuccess(useCase)
    }

    /**
     * Mirrors handleSuccess: auto-sent receipts use the base failure event, and other sends use
     * TransactionDetailsReceiptSendFailed.
     */
    override fun onError(useCase: UseCase, error: Error)  {
        if (useCase is SendReceiptUseCase) {
            if (useCase.isAutoSendReceipt) {
                super.onError(useCase, error)
            } else {
                tracker.trackEvent("TransactionDetailsReceiptSendFailed")
            }
            return
        }

        super.onError(useCase, error)
    }

}
