/*
 * Exposes the shop picked by the injected shop identifier as a stream. The repository's flow for
 * that identifier goes through the flow use case handler, which yields Results.
 */
package com.telvarix.android.core.domain.usecase.shop.impl

import com.telvarix.android.core.domain.model.Result
import com.telvarix.android.core.domain.model.shop.Shop
import com.telvarix.android.core.domain.model.shop.ShopRepository
import com.telvarix.android.core.domain.usecase.shop.ObserveShopUseCase
import com.telvarix.android.core.presentation.domain.FlowUseCaseHandler
import javax.inject.Inject
import javax.inject.Named
import kotlinx.coroutines.flow.Flow

class LoadShopUseCaseImpl @Inject constructor(
    @Named("shopIdentifier") private val shopIdentifier: String,
    private val shopRepository: ShopRepository,
    private val flowUseCaseHandler: FlowUseCaseHandler
) :
    ObserveShopUseCase {
    /**
     * The repository call runs inside the handler's block, so the handler decides when that block
     * runs.
     */
    override fun execute(): Flow<Result<Shop>> = flowUseCaseHandler.handleFlow(this) {
        shopRepository.loadShop(shopIdentifier)
    }
}
