/*
 * Refreshes the shop through the repository inside the use-case handler, reports whether it has
 * corporate settings, then gives the refreshed shop to the corporate-settings monitor and returns
 * success with no payload. If the refresh throws, neither later step runs.
 */
package com.telvarix.android.core.domain.usecase.shop.impl

import com.telvarix.android.core.application.CorporateSettingsMonitor
import com.telvarix.android.core.domain.model.Result
import com.telvarix.android.core.domain.model.shop.ShopRepository
import com.telvarix.android.core.domain.usecase.shop.FetchShopUseCase
import com.telvarix.android.core.event.ApplicationEventService
import com.telvarix.android.core.presentation.domain.UseCaseHandler
import javax.inject.Inject

class FetchShopUseCaseImpl @Inject constructor(
    private val shopRepository: ShopRepository,
    private val useCaseHandler: UseCaseHandler,
    private val applicationEventService: ApplicationEventService,
    private val corporateSettingsMonitor: CorporateSettingsMonitor
) : FetchShopUseCase {

    override suspend fun execute(): Result<Unit> =
        useCaseHandler.handleApiResult(this) {
            val shop = shopRepository.refresh()

            // Reports true only when the shop has settings and those settings hold a corporate
            // value; null settings count as false.
            applicationEventService.trackCorporateSetting(shop.settings?.corporate != null)

            corporateSettingsMonitor.updateFromShop(shop)

            Result.success(Unit)
        }
}
