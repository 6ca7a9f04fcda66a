/*
 * Loads the shop for the injected shop identifier from the repository's stream, takes only its
 * first emission and returns it as a success inside the use-case handler.
 */
package com.telvarix.android.core.domain.usecase.shop.impl

import com.telvarix.android.core.domain.model.Result
import com.telvarix.android.core.domain.model.shop.Shop
import com.telvarix.android.core.domain.model.shop.ShopRepository
import com.telvarix.android.core.domain.usecase.shop.GetShopUseCase
import com.telvarix.android.core.presentation.domain.UseCaseHandler
import kotlinx.coroutines.flow.first
import javax.inject.Inject
import javax.inject.Named

class GetShopUseCaseImpl @Inject constructor(
    @Named("shopIdentifier") private val shopIdentifier: String,
    private val shopRepository: ShopRepository,
    private val useCaseHandler: UseCaseHandler
) : GetShopUseCase {

    override suspend fun execute(): Result<Shop> =
        useCaseHandler.handleApiResult(this) {
            // first() suspends until the flow emits once and then cancels collection, so later
            // shop updates are ignored; an empty flow makes it throw NoSuchElementException.
            val shop = shopRepository.loadShop(shopIdentifier).first()
            Result.success(shop)
        }
}
