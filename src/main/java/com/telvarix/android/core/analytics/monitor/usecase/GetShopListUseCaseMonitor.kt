/*
 * Sends analytics events for the shop list use case: one fixed event name on success, another on
 * failure.
 */
package com.telvarix.android.core.analytics.monitor.usecase

import com.telvarix.android.core.analytics.MixpanelAnalyticsTracker
import com.telvarix.android.core.domain.model.error.Error
import com.telvarix.android.core.domain.usecase.UseCase
import com.telvarix.android.core.domain.usecase.login.GetShopListUseCase
import javax.inject.Inject

class GetShopListUseCaseMonitor @Inject constructor(
    private val tracker: MixpanelAnalyticsTracker
) : TrackingUseCaseMonitor<GetShopListUseCase>(
    tracker,
    UseCaseTypeChecker(GetShopListUseCase::class)
) {

    /**
     * Tracks only when the use case is a GetShopListUseCase, with no properties attached.
     */
    override fun handleSuccess(useCase: UseCase) {
        if (useCase is GetShopListUseCase) {
            tracker.trackEvent("GetMajaShops")
        }
    }

    /**
     * The error argument is not read; every failure yields the same event name.
     */
    override fun onError(useCase: UseCase, error: Error) {
        if (useCase is GetShopListUseCase) {
            tracker.trackEvent("GetMajaShopsFailed")
        }
    }

}
