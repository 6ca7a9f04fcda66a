/*
 * Keeps the picker's UI state in a state flow and fills in the shop by observing a shop stream for
 * as long as the view model lives. Observation starts in init, and each emission copies the shop
 * into the current state. The same state is exposed as a StateFlow and as LiveData; the activity
 * observes the LiveData. Dagger builds instances through the assisted Factory, which takes no
 * arguments.
 */
package com.telvarix.android.core.presentation.creditcardpayment

import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.asLiveData
import androidx.lifecycle.viewModelScope
import com.telvarix.android.core.domain.model.dataOrNull
import com.telvarix.android.core.domain.usecase.shop.ObserveShopUseCase
import dagger.assisted.AssistedFactory
import dagger.assisted.AssistedInject
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

class FinancingTypeSelectionViewModel @AssistedInject constructor(
    loadShopUseCase: ObserveShopUseCase,
) : ViewModel() {

    private val _state = MutableStateFlow(FinancingTypeSelectionUiState())
    val state: StateFlow<FinancingTypeSelectionUiState> = _state.asStateFlow()
    /**
     * Collects the state flow in viewModelScope's context while the LiveData has active observers.
     */
    val liveState: LiveData<FinancingTypeSelectionUiState> = _state.asLiveData(viewModelScope.coroutineContext)

    init {
        viewModelScope.launch {
            loadShopUseCase.execute().collect { result ->
                _state.update {
                    // update replaces only the shop and keeps every other field. A result with no
                    // data sets shop to null.
                    it.copy(
                        shop = result.dataOrNull(),
                    )
                }
            }
        }
    }

    @AssistedFactory
    interface Factory {

        fun create(): FinancingTypeSelectionViewModel
    }
}
