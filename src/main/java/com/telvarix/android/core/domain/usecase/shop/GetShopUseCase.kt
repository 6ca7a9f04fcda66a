package com.telvarix.android.core.domain.usecase.shop

import com.telvarix.android.core.domain.model.Result
import com.telvarix.android.core.domain.model.shop.Shop
import com.telvarix.android.core.domain.usecase.UseCase

/**
 * The presentation UseCase responsible for getting the parent Shop from local storage
 */
interface GetShopUseCase: UseCase {

    /**
     * Reads the stored Shop, whereas FetchShopUseCase refreshes it and returns only Unit.
     */
    suspend fun execute(): Result<Shop>

}
