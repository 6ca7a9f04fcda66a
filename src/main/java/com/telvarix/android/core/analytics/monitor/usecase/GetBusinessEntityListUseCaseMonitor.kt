/*
 * Sends analytics events for the business entity list use case: one fixed event name on success,
 * another on failure.
 */
package com.telvarix.android.core.analytics.monitor.usecase

import com.telvarix.android.core.analytics.MixpanelAnalyticsTracker
import com.telvarix.android.core.domain.model.error.Error
import com.telvarix.android.core.domain.usecase.UseCase
import com.telvarix.android.core.domain.usecase.login.GetBusinessEntityListUseCase
import javax.inject.Inject

class GetBusinessEntityListUseCaseMonitor @Inject constructor(
    private val tracker: MixpanelAnalyticsTracker
) : TrackingUseCaseMonitor<GetBusinessEntityListUseCase>(
    tracker,
    UseCaseTypeChecker(GetBusinessEntityListUseCase::class)
) {

    /**
     * Other use case types are ignored, so nothing is tracked for them here; the event carries no
     * extra properties.
     */
    override fun handleSuccess(useCase: UseCase) {
        if (useCase is GetBusinessEntityListUseCase) {
            tracker.trackEvent("GetMajaBusinessEntities")
        }
    }

    /**
     * Error details are not attached; every failure of this use case yields the same fixed event.
     */
    override fun onError(useCase: UseCase, error: Error) {
        if (useCase is GetBusinessEntityListUseCase) {
            tracker.trackEvent("GetMajaBusinessEntitiesFailed")
        }
    }

}
