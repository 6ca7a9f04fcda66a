/*
 * Builds a URL that lists a shop's accepted QR code brands. It reads the support information's
 * brands URL and the shop's brand names once each, inside the use case handler, which produces the
 * Result.
 */
package com.telvarix.android.core.domain.usecase.shop.impl

import com.telvarix.android.core.domain.model.Result
import com.telvarix.android.core.domain.model.shop.ShopRepository
import com.telvarix.android.core.domain.usecase.shop.GetShopIdentifierUseCase
import com.telvarix.android.core.presentation.domain.UseCaseHandler
import javax.inject.Inject
import javax.inject.Named
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.mapNotNull

class GetSupportedQRCodeBrandsUrlUseCaseImpl @Inject constructor(
    @Named("shopIdentifier") private val shopIdentifier: String,
    private val shopRepository: ShopRepository,
    private val useCaseHandler: UseCaseHandler
) :
    GetShopIdentifierUseCase {

    override suspend fun execute(): Result<String?> = useCaseHandler.handleApiResult(this) {
        // mapNotNull drops emissions with no URL, so first suspends until one arrives that has it.
        val url = shopRepository.loadSupportInformation()
            .mapNotNull {
                it.supportedQRCodeBrandsUrl
            }
            .first()

        // A URL of U with names ["A", "B"] gives U?brands=A,B, and an empty list gives U?brands=.
        return@handleApiResult Result.success(
            url + "?brands=" + shopRepository.loadShop(shopIdentifier)
                .map {
                    it.acceptedQRCodeBrandNames
                }
                .first()
                .joinToString(",")
        )
    }

    companion object
}
