package com.telvarix.android.storespaymentssdk.internal

import com.telvarix.android.core.application.UserSessionScope
import com.telvarix.android.core.presentation.service.ShopFetchService
import javax.inject.Inject

/**
 * Holds the shop fetch service within the user-session scope so that initialization can start
 * fetching.
 */
@UserSessionScope
class ShopFetchController @Inject constructor(
    val shopFetchService: ShopFetchService
)
