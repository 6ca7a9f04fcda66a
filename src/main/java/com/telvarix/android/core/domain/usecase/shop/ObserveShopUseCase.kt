package com.telvarix.android.core.domain.usecase.shop

import com.telvarix.android.core.domain.model.Result
import com.telvarix.android.core.domain.model.shop.Shop
import com.telvarix.android.core.domain.usecase.UseCase
import kotlinx.coroutines.flow.Flow

/**
 * The presentation UseCase responsible for observing the parent Shop
 */
interface ObserveShopUseCase: UseCase {

    /**
     * Not a suspend function; callers collect the Flow to receive each Result.
     */
    fun execute(): Flow<Result<Shop>>

}
