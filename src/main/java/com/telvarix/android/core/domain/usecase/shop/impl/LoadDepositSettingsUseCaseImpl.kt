/*
 * Declares an injectable ShopStatusUseCase implementation that receives a ShopRepository and a
 * FlowUseCaseHandler but declares no members of its own.
 */
package com.telvarix.android.core.domain.usecase.shop.impl

import com.telvarix.android.core.domain.model.shop.ShopRepository
import com.telvarix.android.core.domain.usecase.shop.ShopStatusUseCase
import com.telvarix.android.core.presentation.domain.FlowUseCaseHandler
import javax.inject.Inject

class LoadDepositSettingsUseCaseImpl @Inject constructor(
    private val shopRepository: ShopRepository,
    private val flowUseCaseHandler: FlowUseCaseHandler
) : ShopStatusUseCase
