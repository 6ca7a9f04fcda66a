/*
 * Turns the shop use case's stream into LiveData for the practice screen. mapNotNull drops results
 * without data, so observers only ever receive shops. Collection runs in the view model's scope
 * and starts when the LiveData gains an active observer.
 */
package com.telvarix.android.core.presentation.practice

import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.asLiveData
import androidx.lifecycle.viewModelScope
import com.telvarix.android.core.domain.model.dataOrNull
import com.telvarix.android.core.domain.model.shop.Shop
import com.telvarix.android.core.domain.usecase.shop.ObserveShopUseCase
import dagger.assisted.AssistedFactory
import dagger.assisted.AssistedInject
import kotlinx.coroutines.flow.mapNotNull

/**
 * Gives the card practice the shop, whose accepted card brands the screen shows.
 */
class CreditCardPracticeViewModel @AssistedInject constructor(
    loadShopUseCase: ObserveShopUseCase,
) : ViewModel() {

    val shop: LiveData<Shop> = loadShopUseCase.execute()
        .mapNotNull { it.dataOrNull() }
        .asLiveData(viewModelScope.coroutineContext)

    @AssistedFactory
    interface Factory {
        fun create(): CreditCardPracticeViewModel
    }
}
