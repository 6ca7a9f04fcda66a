package com.telvarix.android.core.domain.usecase.shop

import com.telvarix.android.core.domain.model.Result
import com.telvarix.android.core.domain.usecase.UseCase

/**
 * The presentation UseCase responsible for fetching the parent Shop
 */
interface FetchShopUseCase: UseCase {

    /**
     * Succeeds with Unit, so callers never receive the refreshed Shop itself.
     */
    suspend fun execute(): Result<Unit>

}
