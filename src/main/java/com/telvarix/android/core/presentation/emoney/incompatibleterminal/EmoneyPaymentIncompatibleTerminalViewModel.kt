/*
 * Loads the shop's support information once, when the view model is created, and lets the screen
 * ask to open that information's terminal purchase URL. Requests go into a state flow that the
 * screen reads as LiveData, and clearNavigateToUrl sets the URL back to null. A request made
 * before the load has finished is ignored.
 */
package com.telvarix.android.core.presentation.emoney.incompatibleterminal

import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.asLiveData
import androidx.lifecycle.viewModelScope
import com.telvarix.android.core.domain.model.dataOrNull
import com.telvarix.android.core.domain.model.shop.SupportInformation
import com.telvarix.android.core.domain.usecase.shop.ObserveShopSettingsUseCase
import dagger.assisted.AssistedFactory
import dagger.assisted.AssistedInject
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.firstOrNull
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

/**
 * ViewModel for a terminal that is incompatible with E-Money payment.
 *
 */
class EmoneyPaymentIncompatibleTerminalViewModel
@AssistedInject constructor(
    private val loadSupportInformationUseCase: ObserveShopSettingsUseCase
) : ViewModel() {

    @AssistedFactory
    interface Factory {
        fun create(): EmoneyPaymentIncompatibleTerminalViewModel
    }

    private lateinit var supportInformation: SupportInformation

    private val uiStateFlow: MutableStateFlow<EmoneyPaymentIncompatibleUiState> =
        MutableStateFlow(EmoneyPaymentIncompatibleUiState())
    // The LiveData mirrors the state flow and starts from the empty initial state, whose URL is
    // null.
    private val uiStateLiveData: LiveData<EmoneyPaymentIncompatibleUiState> = uiStateFlow.asLiveData(viewModelScope.coroutineContext)
    val uiState: LiveData<EmoneyPaymentIncompatibleUiState>
        get() = uiStateLiveData

    init {
        viewModelScope.launch {
            // Only the first emission is read. If the flow ends without emitting, or the result
            // carries no data, supportInformation stays unset for the life of the view model.
            val result = loadSupportInformationUseCase.execute().firstOrNull()
            result?.dataOrNull()?.let {
                supportInformation = it
            }
        }
    }

    // copy changes only navigateToUrl, so any other fields added to the state keep their values.
    fun clearNavigateToUrl() {
        uiStateFlow.update { it.copy(navigateToUrl = null) }
    }

    // Does nothing until supportInformation has been set by the load in init, since reading an
    // unset lateinit property throws.
    fun publishSupportUrl() {
        if (!::supportInformation.isInitialized) return
        uiStateFlow.update { it.copy(navigateToUrl = supportInformation.terminalPurchaseUrl) }
    }
}
