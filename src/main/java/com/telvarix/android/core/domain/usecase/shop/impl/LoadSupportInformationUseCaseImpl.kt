/*
 * Streams the shop's support information by handing the repository flow to the flow use case
 * handler, so callers receive it wrapped in Results.
 */
package com.telvarix.android.core.domain.usecase.shop.impl

import com.telvarix.android.core.domain.model.Result
import com.telvarix.android.core.domain.model.shop.ShopRepository
import com.telvarix.android.core.domain.model.shop.SupportInformation
import com.telvarix.android.core.domain.usecase.shop.ObserveShopSettingsUseCase
import com.telvarix.android.core.presentation.domain.FlowUseCaseHandler
import javax.inject.Inject
import kotlinx.coroutines.flow.Flow

class LoadSupportInformationUseCaseImpl @Inject constructor(
    private val shopRepository: ShopRepository,
    private val flowUseCaseHandler: FlowUseCaseHandler
) : ObserveShopSettingsUseCase {
    override fun execute(): Flow<Result<SupportInformation>> {
        // Unlike the shop stream, this needs no shop identifier, because the repository call takes
        // no arguments.
        return flowUseCaseHandler.handleFlow(this) {
            shopRepository.loadSupportInformation()
        }
    }
}
