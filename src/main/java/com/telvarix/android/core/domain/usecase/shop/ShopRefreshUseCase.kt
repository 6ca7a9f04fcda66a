package com.telvarix.android.core.domain.usecase.shop

import com.telvarix.android.core.domain.usecase.UseCase

/**
 * The presentation UseCase responsible for fetching the parent Shop
 */
interface ShopRefreshUseCase: UseCase {
}
