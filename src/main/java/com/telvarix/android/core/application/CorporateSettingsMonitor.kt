/*
 * Keeps a single app-wide flag that records whether the latest shop response carried corporate
 * settings.
 */
package com.telvarix.android.core.application

import com.telvarix.android.core.infrastructure.api.dto.response.shop.ShopResponse
import javax.inject.Inject
import javax.inject.Singleton

@Singleton
class CorporateSettingsMonitor @Inject constructor() {

    var corporateSettingsPresent: Boolean = false
        private set

    fun updateFromShop(shopResponse: ShopResponse?) {
        // A null response, null settings or null corporate section all set the flag to false, and
        // only a non-null corporate section sets it to true. Each call overwrites the previous
        // result.
        corporateSettingsPresent = shopResponse?.settings?.corporate != null
    }
}
