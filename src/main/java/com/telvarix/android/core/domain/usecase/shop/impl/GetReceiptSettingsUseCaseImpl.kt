/*
 * Injectable receipt-settings use case that holds a shop repository and a use-case handler but
 * defines no methods or overrides of its own.
 */
package com.telvarix.android.core.domain.usecase.shop.impl

import com.telvarix.android.core.domain.model.shop.ShopRepository
import com.telvarix.android.core.domain.usecase.shop.GetReceiptSettingsUseCase
import com.telvarix.android.core.presentation.domain.UseCaseHandler
import javax.inject.Inject

class GetReceiptSettingsUseCaseImpl @Inject constructor(
    private val shopRepository: ShopRepository,
    private val useCaseHandler: UseCaseHandler,
) : GetReceiptSettingsUseCase
