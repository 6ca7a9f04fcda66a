package com.telvarix.android.core.domain.usecase.shop

import com.telvarix.android.core.domain.usecase.UseCase

/**
 * The presentation UseCase responsible for synchronizing information relative to the parent Shop
 */
interface ShopSyncUseCase: UseCase {
}
