/*
 * Base for monitors that send one named tracker event when a matched use case succeeds, and an
 * error event carrying the error when it fails.
 */
package com.telvarix.android.core.analytics.monitor.usecase

import com.telvarix.android.core.analytics.MixpanelAnalyticsTracker
import com.telvarix.android.core.domain.model.error.Error
import com.telvarix.android.core.domain.usecase.UseCase

abstract class TrackingUseCaseMonitor<T : UseCase>(
    private val tracker: MixpanelAnalyticsTracker,
    typeChecker: UseCaseTypeChecker<T>
) : UseCaseMonitor<T>(typeChecker) {

    /**
     * A null name, the default, sends nothing for that outcome.
     */
    open val successEventName: String? = null
    open val failedEventName: String? = null

    override fun onError(useCase: UseCase, error: Error) {
        failedEventName?.let {
            tracker.trackError(it, error)
        }
    }

    override fun handleSuccess(useCase: UseCase) {
        successEventName?.let {
            tracker.trackEvent(it)
        }
    }
}
