package com.telvarix.android.core.domain.usecase.shop

import com.telvarix.android.core.domain.model.Result
import com.telvarix.android.core.domain.usecase.UseCase

/**
 * The presentation UseCase responsible for getting the stored shopIdentifier
 */
interface GetShopIdentifierUseCase: UseCase {

    /**
     * A successful result may still hold null, so callers must check both.
     */
    suspend fun execute(): Result<String?>

}
