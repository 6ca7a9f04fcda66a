package com.telvarix.android.core.domain.usecase.shop

import com.telvarix.android.core.domain.model.Result
import com.telvarix.android.core.domain.model.shop.SupportInformation
import com.telvarix.android.core.domain.usecase.UseCase
import kotlinx.coroutines.flow.Flow

/**
 * The presentation UseCase responsible for observing the support information of the parent Shop
 */
interface ObserveShopSettingsUseCase: UseCase {

    /**
     * A success may carry null, so handle missing SupportInformation apart from failure.
     */
    fun execute(): Flow<Result<SupportInformation?>>

}
